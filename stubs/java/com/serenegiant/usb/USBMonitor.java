// Stand-in for the unserved UVCCamera library (com.serenegiant.usb): watches the USB devices the
// system's UsbManager lists and opens a permitted one as a camera.
package com.serenegiant.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public final class USBMonitor {

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    /** The opened connection to one device. */
    public static final class UsbControlBlock {
        private final UsbDevice device;

        /**
         * Unlike UVCCamera's control block, which opens a UsbDeviceConnection to the device, this
         * one opens nothing and only holds the device.
         */
        UsbControlBlock(UsbDevice device) {
            this.device = device;
        }

        public UsbDevice getDevice() {
            return device;
        }
    }

    private final Context context;
    private final UsbManager usbManager;
    private final OnDeviceConnectListener listener;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null) return;
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) listener.onAttach(device);
            else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) listener.onDettach(device);
        }
    };

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        this.context = context;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        this.listener = listener;
    }

    /** Starts watching; each device already attached is reported to onAttach. */
    public synchronized void register() {
        if (registered) return;
        registered = true;
        IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(receiver, filter);
        for (UsbDevice device : getDeviceList()) listener.onAttach(device);
    }

    public synchronized void unregister() {
        if (!registered) return;
        registered = false;
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // the context that held it is gone
        }
    }

    public List<UsbDevice> getDeviceList() {
        return usbManager == null ? new ArrayList<>() : new ArrayList<>(usbManager.getDeviceList().values());
    }

    public int getDeviceCount() {
        return getDeviceList().size();
    }

    /** Opens the device when the system has granted it, else reports onCancel. */
    public boolean requestPermission(UsbDevice device) {
        // Unlike UVCCamera's USBMonitor, which asks the user for access through
        // UsbManager.requestPermission, this stub never prompts: a null or ungranted device goes
        // straight to onCancel.
        if (device == null || usbManager == null || !usbManager.hasPermission(device)) {
            listener.onCancel(device);
            return true;
        }
        listener.onConnect(device, new UsbControlBlock(device), true);
        return false;
    }

    public void destroy() {
        unregister();
    }
}
