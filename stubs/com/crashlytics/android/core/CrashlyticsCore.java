// Stand-in for Crashlytics' CrashlyticsCore (+ Builder): crash reporting, here nothing; the
// disabled flag is accepted and dropped.
package com.crashlytics.android.core;

public class CrashlyticsCore {
    public static class Builder {
        public Builder disabled(boolean isDisabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
