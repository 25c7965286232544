// Plain stand-in for the bundled card-reader SDK (a recognition device that can't be had here):
// its permission screen asks for the missing permissions and closes; the user then starts the
// card camera again.
package com.lannelor.vanalyasis.passport.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

public class PermissionActivity extends Activity {

    public static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0x5d;

    public static void start(Activity activity, int requestCode, int nMainId, String devCode,
                             int flag, int nCropType, int vehicleLicenseFlag, String[] permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra("nMainId", nMainId);
        intent.putExtra("devcode", devCode);
        intent.putExtra("flag", flag);
        intent.putExtra("nCropType", nCropType);
        intent.putExtra("VehicleLicenseflag", vehicleLicenseFlag);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        setResult(new PermissionChecker(this).lacksPermissions(permissions) ? RESULT_CANCELED : RESULT_OK);
        finish();
    }
}
