/*
 * Shows two lists, bonded and found, and showDevices rebuilds each list completely whenever its
 * backing data changes. Device rows and the scan button call the BluetoothHelper singleton, which
 * reports back through the DeviceListener callbacks and through handler messages. A message saying
 * a socket exists starts connect, which runs socket.connect on a new thread and returns the result
 * to the UI. The last connection message is both shown and stored as a preference, so it is still
 * there when the screen is opened again.
 */
package com.lannelor.vanalyasis.view.setting;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.ble.BluetoothHelper;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;

import net.tsz.afinal.annotation.view.ViewInject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 探针设备:列出已配对和搜索到的蓝牙设备;点击一个设备,未配对的先配对,已配对的建立Socket并连接,
 * Socket保存在 VApplication.bluetoothSocket,连接状态写入 COMMON_USER_WIFI_STATUS
 */
public class BltTotalActivity extends BaseActivity implements View.OnClickListener, BluetoothHelper.DeviceListener {
    @ViewInject(id = R.id.back)
    TextView back;
    @ViewInject(id = R.id.title)
    TextView title;
    @ViewInject(id = R.id.tv_blt_status)
    TextView tvStatus;
    @ViewInject(id = R.id.btn_blt_scan)
    Button btnScan;
    @ViewInject(id = R.id.ll_blt_bonded)
    LinearLayout llBonded;
    @ViewInject(id = R.id.ll_blt_found)
    LinearLayout llFound;

    /**
     * bondedDevices copies the adapter's bonded set as of the last refresh. foundDevices holds
     * only scan results that are not bonded, with no duplicate addresses.
     */
    private final List<BluetoothDevice> bondedDevices = new ArrayList<>();
    private final List<BluetoothDevice> foundDevices = new ArrayList<>();

    /** BluetoothHelper 的消息:4 Socket已建立,5 建立失败 */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The handler runs on the main looper, so the helper may send from any thread. Codes
            // other than 4 and 5 are ignored. On code 5 the status is read again from the
            // preference, not from the message.
            if (msg.what == 4) {
                connect((BluetoothDevice) msg.obj);
            } else if (msg.what == 5) {
                showStatus(VanaUtils.getPreference(BltTotalActivity.this, "COMMON_USER_WIFI_STATUS"));
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blt_total);
        back.setText(R.string.back_name);
        title.setText(R.string.blt_title);
        back.setOnClickListener(this);
        btnScan.setOnClickListener(this);

        // The helper is initialized and this screen registered before the lists are built, so
        // callbacks from later scans arrive here.
        BluetoothHelper.getInstance().init(this);
        BluetoothHelper.getInstance().register(this, this);
        // The first status shown is whatever the last attempt stored, so it may describe a device
        // from an earlier visit.
        showStatus(VanaUtils.getPreference(this, "COMMON_USER_WIFI_STATUS"));
        showBondedDevices();
        // The found list starts empty, so this shows the placeholder row.
        showDevices(llFound, foundDevices);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the singleton from calling back into, or keeping a reference to,
        // this destroyed activity.
        BluetoothHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_blt_scan:
                // Clearing before a new scan lets earlier results appear again, because
                // onDeviceFound skips addresses that are already listed.
                foundDevices.clear();
                showDevices(llFound, foundDevices);
                // 1002:打开蓝牙并搜索,搜索到的设备由 onDeviceFound 回调
                BluetoothHelper.getInstance().handleCommand(this, 1002);
                break;
        }
    }

    private void showBondedDevices() {
        bondedDevices.clear();
        BluetoothAdapter adapter = BluetoothHelper.getInstance().getAdapter();
        // A missing adapter or a null bonded set leaves the list empty, which shows the
        // placeholder row.
        if (adapter != null && adapter.getBondedDevices() != null) {
            bondedDevices.addAll(adapter.getBondedDevices());
        }
        showDevices(llBonded, bondedDevices);
    }

    private void showDevices(LinearLayout container, List<BluetoothDevice> devices) {
        // The whole list is rebuilt on every call, which costs one inflate per device.
        container.removeAllViews();
        if (devices.isEmpty()) {
            TextView none = (TextView) getLayoutInflater().inflate(R.layout.item_blt_device, container, false);
            none.setText(R.string.blt_none);
            container.addView(none);
            return;
        }
        for (final BluetoothDevice device : devices) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_blt_device, container, false);
            // Each row shows the name, two spaces and the address. An unnamed device shows its
            // address twice.
            row.setText(deviceName(device) + "  " + device.getAddress());
            row.setOnClickListener(v -> {
                showStatus("正在连接 " + deviceName(device));
                // Each row's lambda captures its own device, so a click acts on that row's device
                // even after the lists are rebuilt.
                BluetoothHelper.getInstance().bondOrConnect(device, handler);
            });
            container.addView(row);
        }
    }

    private static String deviceName(BluetoothDevice device) {
        String name = device.getName();
        // getName can be null or empty, so the address is used as the name.
        return TextUtils.isEmpty(name) ? device.getAddress() : name;
    }

    private static boolean contains(List<BluetoothDevice> devices, BluetoothDevice device) {
        for (BluetoothDevice d : devices) {
            // Matching by address treats two BluetoothDevice objects for the same hardware as one
            // device.
            if (d.getAddress().equals(device.getAddress())) {
                return true;
            }
        }
        return false;
    }

    /** Socket已建立:在后台连接,结果回到界面 */
    private void connect(final BluetoothDevice device) {
        // The socket comes from the shared static field, not from the message. If it is null
        // nothing happens, and the status keeps its last text.
        final BluetoothSocket socket = VApplication.bluetoothSocket;
        if (socket == null) {
            return;
        }
        new Thread(() -> {
            String status;
            try {
                // Discovery is stopped before connecting, because an active scan slows down
                // Bluetooth connections.
                BluetoothHelper.getInstance().stopDiscovery();
                // connect blocks until it succeeds or throws, which is why it runs off the UI
                // thread.
                socket.connect();
                status = "已连接 " + deviceName(device);
            } catch (IOException e) {
                try {
                    // The failed socket is closed, but the static field still refers to it.
                    socket.close();
                } catch (IOException ignored) {
                }
                status = "无法连接 " + deviceName(device);
            }
            // The application context is used because this thread can outlive the activity.
            VanaUtils.putPreference(VApplication.context, "COMMON_USER_WIFI_STATUS", status);
            // status is assigned in both the try and the catch, so it is not effectively final.
            // The lambda needs this final copy.
            final String shown = status;
            runOnUiThread(() -> showStatus(shown));
        }).start();
    }

    private void showStatus(String status) {
        // A null or empty status, as on first use before any value is stored, shows "未连接".
        tvStatus.setText(TextUtils.isEmpty(status) ? "未连接" : status);
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        // Devices that are already bonded or already found are skipped, so repeated discovery
        // results for one device add only one row.
        if (device == null || contains(bondedDevices, device) || contains(foundDevices, device)) {
            return;
        }
        foundDevices.add(device);
        showDevices(llFound, foundDevices);
    }

    @Override
    public void onDeviceBonding(BluetoothDevice device) {
        showStatus("正在配对 " + deviceName(device));
    }

    @Override
    public void onDeviceBonded(BluetoothDevice device) {
        // 配对完成:移到已配对设备,再建立Socket
        for (int i = foundDevices.size() - 1; i >= 0; i--) {
            if (foundDevices.get(i).getAddress().equals(device.getAddress())) {
                foundDevices.remove(i);
            }
        }
        showDevices(llFound, foundDevices);
        // Reading the bonded set again moves the device into the bonded list on screen.
        showBondedDevices();
        // This is the same call a row click makes. With the device now bonded, this call builds
        // the socket instead of pairing.
        BluetoothHelper.getInstance().bondOrConnect(device, handler);
    }

    @Override
    public void onDeviceBondNone(BluetoothDevice device) {
        showStatus("无法配对 " + deviceName(device));
    }
}
