/*
 * Stand-in for Crashlytics / Fabric (io.fabric.sdk.android, com.crashlytics.android), which are not
 * served from Maven Central. Crash reporting is not rebuilt: the kits are set up and do nothing.
 * Written for this project from its call sites.
 */
package io.fabric.sdk.android;

/**
 * A part of Fabric that Fabric.with sets up.
 */
public abstract class Kit {
}
