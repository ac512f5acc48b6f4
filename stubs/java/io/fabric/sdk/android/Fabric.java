/*
 * Stand-in for Crashlytics / Fabric (io.fabric.sdk.android, com.crashlytics.android), which are not
 * served from Maven Central. Crash reporting is not rebuilt: the kits are set up and do nothing.
 * Written for this project from its call sites.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the kits it was set up with; the first call wins.
 */
public class Fabric {

    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(Collections.unmodifiableList(Arrays.asList(kits)));
        }
        return singleton;
    }
}
