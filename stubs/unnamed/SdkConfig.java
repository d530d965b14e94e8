// Stand-in for the analytics/crash-report SDK's start-up builder (not served): does nothing observable.
package unnamed;

import android.content.Context;

public class SdkConfig {
    public static class Builder {
        public Builder setLogEnabled(boolean logEnabled) {
            return this;
        }

        public Builder setAutoInit(boolean autoInit) {
            return this;
        }

        public Builder setCrashReport(boolean crashReport) {
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            return this;
        }

        public Builder setOptions(SdkOptions options) {
            return this;
        }

        public void start(Context context, String apiKey) {
        }
    }
}
