/*
 * Tests BltTotalActivity with Robolectric's Bluetooth shadows standing in for the adapter and the
 * devices. setUp initialises the process-wide helper, takes its adapter, turns it on and clears
 * the socket held statically by VApplication. device() makes a named remote device with a bond
 * state and, when bonded, adds it to the shared bonded set the adapter reports. Rows are found by
 * text prefix, and system broadcasts are sent and then idled so the screen's receivers run. The
 * tests connect a bonded probe, pair a probe found by discovery, and open the screen from the mine
 * tab, where the switch turns the adapter off and on.
 */
package com.lannelor.vanalyasis.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.setting.BltTotalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.HashSet;
import java.util.Set;

/** The probe device screen, with Robolectric's Bluetooth shadows playing the adapter and the probes. */
@RunWith(RobolectricTestRunner.class)
public class BltTotalActivityTest {
    private BluetoothAdapter adapter;
    /**
     * Grows during a test; the whole set is passed to the shadow each time, so the adapter reports
     * every bonded device so far.
     */
    private final Set<BluetoothDevice> bonded = new HashSet<>();

    @Before
    public void setUp() {
        // the helper is a process-wide singleton: use the adapter it holds (kept from the first test)
        BluetoothHelper.getInstance().init(RuntimeEnvironment.getApplication());
        adapter = BluetoothHelper.getInstance().getAdapter();
        shadowOf(adapter).setEnabled(true);
        // Cleared so a socket left by an earlier test cannot satisfy the connection checks.
        VApplication.bluetoothSocket = null;
    }

    private BluetoothDevice device(String address, String name, int bondState) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setBondState(bondState);
        // Only bonded devices are registered with the adapter; others exist just as remote
        // devices.
        if (bondState == BluetoothDevice.BOND_BONDED) {
            bonded.add(device);
            shadowOf(adapter).setBondedDevices(bonded);
        }
        return device;
    }

    private static View row(BltTotalActivity screen, int list, String name) {
        LinearLayout rows = screen.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Matches by prefix because a row's text can carry more than the name.
            if (((TextView) rows.getChildAt(i)).getText().toString().startsWith(name)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static void broadcast(String action, BluetoothDevice device) {
        Intent intent = new Intent(action);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling lets the registered receivers handle the broadcast before the test continues.
        AppDriver.idle();
    }

    private static void waitConnected(BltTotalActivity screen, String name) {
        TextView status = screen.findViewById(R.id.tv_blt_status);
        // Connection is asynchronous, so the status text is polled; the same text must also be
        // stored in the status preference.
        AppDriver.waitFor(() -> status.getText().toString().equals("已连接 " + name));
        assertNotNull(VApplication.bluetoothSocket);
        assertTrue(VApplication.bluetoothSocket.isConnected());
        assertEquals("已连接 " + name, VanaUtils.getPreference(screen, "COMMON_USER_WIFI_STATUS"));
    }

    @Test
    public void bondedProbeIsListedAndConnects() {
        device("00:11:22:33:44:01", "Probe-A", BluetoothDevice.BOND_BONDED);
        BltTotalActivity screen = AppDriver.start(BltTotalActivity.class, new Intent());
        row(screen, R.id.ll_blt_bonded, "Probe-A").performClick();
        waitConnected(screen, "Probe-A");
    }

    @Test
    public void foundProbeIsPairedThenConnected() {
        device("00:11:22:33:44:01", "Probe-A", BluetoothDevice.BOND_BONDED);
        BltTotalActivity screen = AppDriver.start(BltTotalActivity.class, new Intent());
        screen.findViewById(R.id.btn_blt_scan).performClick();
        // The scan button must start discovery on the shadow adapter.
        assertTrue(adapter.isDiscovering());
        BluetoothDevice probe = device("00:11:22:33:44:02", "Probe-B", BluetoothDevice.BOND_NONE);
        broadcast(BluetoothDevice.ACTION_FOUND, probe);
        // An already bonded device found again must not add a second row, so the found list keeps
        // only Probe-B.
        broadcast(BluetoothDevice.ACTION_FOUND, adapter.getRemoteDevice("00:11:22:33:44:01"));
        assertEquals("a bonded probe is not listed again as found", 1,
                ((LinearLayout) screen.findViewById(R.id.ll_blt_found)).getChildCount());

        // Makes createBond on this device report success.
        shadowOf(probe).setCreatedBond(true);
        row(screen, R.id.ll_blt_found, "Probe-B").performClick();
        // Tapping an unbonded probe starts pairing only; no socket exists yet.
        assertFalse("no socket before pairing", VApplication.bluetoothSocket != null);

        shadowOf(probe).setBondState(BluetoothDevice.BOND_BONDED); // the system finished pairing
        bonded.add(probe);
        shadowOf(adapter).setBondedDevices(bonded);
        // Once the bond change is broadcast, the probe moves to the bonded list and connects.
        broadcast(BluetoothDevice.ACTION_BOND_STATE_CHANGED, probe);
        row(screen, R.id.ll_blt_bonded, "Probe-B");
        waitConnected(screen, "Probe-B");
    }

    @Test
    public void mineTabOpensTheProbeScreenAndItsSwitchSendsCommands() throws Exception {
        device("00:11:22:33:44:01", "Probe-A", BluetoothDevice.BOND_BONDED);
        AppDriver.startServer();
        // This class has no @After, so the server is stopped in finally even when an assertion
        // fails.
        try {
            android.app.Activity login = AppDriver.start(com.lannelor.vanalyasis.view.login.LoginActivity.class, new Intent());
            AppDriver.grantPermissions(login);
            AppDriver.typeLogin(login, "13800000003", AppDriver.PASSWORD); // the account with a probe
            AppDriver.waitForStart(login);
            android.app.Activity main = AppDriver.next(login);
            main.findViewById(R.id.main_tab_mine).performClick();
            main.findViewById(R.id.tv_ble_device).performClick();
            BltTotalActivity screen = AppDriver.next(main);
            row(screen, R.id.ll_blt_bonded, "Probe-A").performClick();
            waitConnected(screen, "Probe-A");

            // The probe switch row is visible for this account; turning the switch off and on
            // toggles the adapter, and the status preference then reads as pairing.
            android.widget.Switch probe = main.findViewById(R.id.blue_switch);
            assertEquals(View.VISIBLE, ((View) main.findViewById(R.id.layout_setting_wifi_switch)).getVisibility());
            probe.setChecked(false);
            assertFalse("command 1001 turns the probe link off", adapter.isEnabled());
            probe.setChecked(true);
            assertTrue("command 1000 turns it on", adapter.isEnabled());
            assertEquals("正在配对中", VanaUtils.getPreference(main, "COMMON_USER_WIFI_STATUS"));
        } finally {
            AppDriver.stopServer();
        }
    }
}
