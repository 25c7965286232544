// Plain stand-in for the bundled card-reader SDK's recognition camera (a device that can't be had
// here): it recognises nothing and answers at once with the SDK's result extras, the
// "exception" extra telling that no recognition device is present. The app's own camera path
// with the server's recognition does the work instead.
package com.lannelor.vanalyasis.passportreader.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CameraActivity extends Activity {

    public static final String NO_DEVICE = "证件识别设备不可用，请使用拍照识别";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Intent result = new Intent();
        result.putExtra("recogResult", "");
        result.putExtra("devcode", in.getStringExtra("devcode"));
        result.putExtra("cutPagePath", "");
        result.putExtra("fullPagePath", "");
        result.putExtra("VehicleLicenseflag", in.getIntExtra("VehicleLicenseflag", 0));
        result.putExtra("nCropType", in.getIntExtra("nCropType", 0));
        result.putExtra("exception", NO_DEVICE);
        result.putExtra("importRecog", false);
        setResult(RESULT_OK, result);
        finish();
    }
}
