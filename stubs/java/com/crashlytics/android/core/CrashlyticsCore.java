/*
 * Stand-in for Crashlytics / Fabric (io.fabric.sdk.android, com.crashlytics.android), which are not
 * served from Maven Central. Crash reporting is not rebuilt: the kits are set up and do nothing.
 * Written for this project from its call sites.
 */
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {

    private CrashlyticsCore() {
    }

    public static class Builder {
        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
