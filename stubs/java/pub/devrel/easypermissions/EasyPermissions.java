// Stand-in for the unserved EasyPermissions library (its pre-1.0 API): real
// permission checks and requests through ActivityCompat / ContextCompat.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions; shows the rationale first where the system says it should. */
    public static void requestPermissions(final Object host, String rationale, final int requestCode, final String... perms) {
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale |= shouldShowRationale(host, perm);
        }
        if (!showRationale) {
            request(host, requestCode, perms);
            return;
        }
        new AlertDialog.Builder(activity(host))
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> request(host, requestCode, perms))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (host instanceof PermissionCallbacks) {
                        ((PermissionCallbacks) host).onPermissionsDenied(requestCode, asList(perms));
                    }
                })
                .show();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // Only the two callbacks are called here, unlike the library, which also runs a receiver's
        // @AfterPermissionGranted methods for this request code once every permission is granted.
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) {
                continue;
            }
            PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
            if (!granted.isEmpty()) {
                callbacks.onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                callbacks.onPermissionsDenied(requestCode, denied);
            }
        }
    }

    /**
     * Where a denied permission may no longer be asked for, offers the app's settings screen.
     *
     * @return whether the settings dialog was shown
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(Object host, String rationale, int positiveButton, int negativeButton, List<String> deniedPerms) {
        for (String perm : deniedPerms) {
            if (!shouldShowRationale(host, perm)) {
                final Activity activity = activity(host);
                new AlertDialog.Builder(activity)
                        .setMessage(rationale)
                        .setPositiveButton(positiveButton, (dialog, which) -> activity.startActivity(
                                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity.getPackageName(), null))))
                        .setNegativeButton(negativeButton, null)
                        .show();
                return true;
            }
        }
        return false;
    }

    private static void request(Object host, int requestCode, String... perms) {
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity(host), perms, requestCode);
        }
    }

    private static boolean shouldShowRationale(Object host, String perm) {
        if (host instanceof Fragment) {
            return ((Fragment) host).shouldShowRequestPermissionRationale(perm);
        }
        return ActivityCompat.shouldShowRequestPermissionRationale(activity(host), perm);
    }

    private static Activity activity(Object host) {
        return host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
    }

    private static List<String> asList(String[] perms) {
        List<String> list = new ArrayList<>();
        for (String perm : perms) {
            list.add(perm);
        }
        return list;
    }
}
