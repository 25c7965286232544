// Stand-in for the unserved UVCCamera library (com.serenegiant.usb): the dialog that lists the
// attached USB devices; OK asks the monitor for the chosen one and reports to the parent.
package com.serenegiant.usb;

import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.usb.UsbDevice;

import java.util.List;

public class CameraDialog {

    public interface CameraDialogParent {
        USBMonitor getUSBMonitor();

        void onDialogResult(boolean canceled);
    }

    /** The activity must be a CameraDialogParent. */
    public static AlertDialog showDialog(Activity parent) {
        CameraDialogParent dialogParent = (CameraDialogParent) parent;
        USBMonitor monitor = dialogParent.getUSBMonitor();
        List<UsbDevice> devices = monitor == null ? null : monitor.getDeviceList();
        AlertDialog.Builder builder = new AlertDialog.Builder(parent).setTitle("选择摄像头");
        final int[] chosen = {0};
        if (devices == null || devices.isEmpty()) {
            builder.setMessage("未找到USB摄像头");
        } else {
            String[] names = new String[devices.size()];
            for (int i = 0; i < names.length; i++) names[i] = devices.get(i).getDeviceName();
            builder.setSingleChoiceItems(names, 0, (d, which) -> chosen[0] = which);
            builder.setPositiveButton("确定", (d, w) -> {
                monitor.requestPermission(devices.get(chosen[0]));
                dialogParent.onDialogResult(false);
            });
        }
        builder.setNegativeButton("取消", (d, w) -> dialogParent.onDialogResult(true));
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
