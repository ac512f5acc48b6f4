/*
 * Stand-in for Crashlytics / Fabric (io.fabric.sdk.android, com.crashlytics.android), which are not
 * served from Maven Central. Crash reporting is not rebuilt: the kits are set up and do nothing.
 * Written for this project from its call sites.
 */
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static class Builder {

        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
