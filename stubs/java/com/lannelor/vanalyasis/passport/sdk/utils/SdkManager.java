// Plain stand-in for the bundled card-reader SDK (a recognition device that can't be had here):
// its engine, which here only records that it was started.
package com.lannelor.vanalyasis.passport.sdk.utils;

public class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();
    private boolean initialized;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
