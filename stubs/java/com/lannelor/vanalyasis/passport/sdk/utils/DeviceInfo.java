// Plain stand-in for the bundled card-reader SDK (a recognition device that can't be had here):
// the device code the app hands to the SDK's camera.
package com.lannelor.vanalyasis.passport.sdk.utils;

public class DeviceInfo {

    /** The code of this device, as the SDK's camera and permission screen receive it. */
    public static final String DEVICE_CODE = "VANA-STANDIN-0001";
}
