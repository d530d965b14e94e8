// Stand-in for the analytics/crash-report SDK's options (not served): only the mode the app picks.
package unnamed;

public enum SdkOptions {
    DEFAULT_MODE
}
