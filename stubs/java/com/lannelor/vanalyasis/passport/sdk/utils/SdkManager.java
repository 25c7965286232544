// Plain stand-in for the bundled card-reader SDK (a recognition device that can't be had here):
// its engine, which here does nothing when started.
package com.lannelor.vanalyasis.passport.sdk.utils;

public class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init() {
    }
}
