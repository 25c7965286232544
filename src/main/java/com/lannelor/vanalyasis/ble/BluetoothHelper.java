/*
 * Wraps the device Bluetooth adapter behind one shared instance: init looks up the adapter,
 * register listens for discovery and bonding broadcasts and forwards them to a DeviceListener, and
 * bondOrConnect either starts pairing or builds an RFCOMM socket with the serial-port UUID. As
 * pairing proceeds, status text is written to the COMMON_USER_WIFI_STATUS preference. Socket
 * results go to the caller's Handler as message 4 with the device, or as message 5 on failure.
 * init must run before the adapter-dependent methods, and register must run before any broadcast
 * can reach the listener.
 */
package com.lannelor.vanalyasis.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.VApplication;

import java.io.IOException;

@TargetApi(18)
public class BluetoothHelper {

	/**
	 * The holder class is loaded only when getInstance first runs, so the single instance is
	 * created lazily and once, relying on class initialization for thread safety.
	 */
	private static class SingletonHolder {
		private static BluetoothHelper instance = new BluetoothHelper();
	}
	private  BluetoothManager bluetoothManager;
	private  BluetoothAdapter bluetoothAdapter;
	/**
	 * 与设备通信用的Socket通道
	 */
	private  BluetoothSocket bluetoothSocket;

	private  DeviceListener listener;

	private  BluetoothHelper() {
	}

	public static BluetoothHelper getInstance() {
		return SingletonHolder.instance;
	}

	/*
	 * 获取唯一的蓝牙适配器对象
	 */
	public  BluetoothAdapter getAdapter() {
		return bluetoothAdapter;
	}

	public  BluetoothSocket getSocket() {
		return bluetoothSocket;
	}

	/*
	 * 初始化本地蓝牙适配器对象
	 */
	public  void init(Context context) {
		// Returns early once a manager exists, so repeated calls keep the first adapter; if the
		// lookup returned null, a later call tries again.
		if (bluetoothManager != null) {
			return;
		}
		bluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		if (bluetoothManager != null) {
			// 获取本地蓝牙适配器对象
			bluetoothAdapter = bluetoothManager.getAdapter();
		}
	}

	/*
	 * 注册蓝牙广播接收器
	 */
	public  void register(Context context, DeviceListener listener) {
		// 信息事件监听类
		this.listener = listener;
		// 信息事件过滤类
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// 注册广播接受者
		context.registerReceiver(receiver, filter);
	}

	/*
	 * 取消注册蓝牙广播接收器
	 */
	public  void unregister(Context context) {
		// Unregistering a receiver that was never registered throws IllegalArgumentException. The
		// catch lets unregister be called without a prior register, though discovery is then not
		// cancelled.
		try {
			context.unregisterReceiver(receiver);
			if (getAdapter() != null) {
				getAdapter().cancelDiscovery();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 蓝牙设备事件回调接口
	 */
	public interface DeviceListener {
		void onDeviceFound(BluetoothDevice device);

		void onDeviceBonding(BluetoothDevice device);

		void onDeviceBonded(BluetoothDevice device);

		void onDeviceBondNone(BluetoothDevice device);
	}

	private  BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Bundle bundle = intent.getExtras();
			// Every extra of every received broadcast is logged before dispatch.
			Object[] lstName = bundle.keySet().toArray();
			for (int i = 0; i < lstName.length; i++) {
				String keyName = lstName[i].toString();
				Log.e("bluetooth", keyName + ">>>" + bundle.get(keyName));
			}
			// ACTION_SCAN_MODE_CHANGED and ACTION_STATE_CHANGED match neither branch, so they are
			// only logged.
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// 回调发现的蓝牙设备
				listener.onDeviceFound(device);
			} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				switch (device.getBondState()) {
				case BluetoothDevice.BOND_BONDING:
						VanaUtils.putPreference(VApplication.context,"COMMON_USER_WIFI_STATUS","正在配对中");
					listener.onDeviceBonding(device);
					break;
				// The bonded state writes no status text; only the bonding and failed states
				// update the preference.
				case BluetoothDevice.BOND_BONDED:
					listener.onDeviceBonded(device);
					break;

				case BluetoothDevice.BOND_NONE:
						VanaUtils.putPreference(VApplication.context,"COMMON_USER_WIFI_STATUS","无法配对");
					listener.onDeviceBondNone(device);
					break;
				default:
					break;
				}
			}
		}
	};

	/*
	 * 通过蓝牙设备和UUID获取Socket通道
	 */
	private  void createSocket(BluetoothDevice device,
			Handler handler) {
		try {
			// This only creates the socket and makes no connect call, so the stored socket and
			// message 4 mean a socket object exists, not that a link is open.
			bluetoothSocket = device
					.createRfcommSocketToServiceRecord(SppUuid.sppUuid);
			if (bluetoothSocket!=null){
				VApplication.bluetoothSocket=bluetoothSocket;
			}
			VanaUtils.putPreference(VApplication.context,"COMMON_USER_WIFI_STATUS","蓝牙配对成功");
			if (handler == null) {
				return;
			}
			Message msg = new Message();
			msg.what = 4;
			msg.obj = device;
			handler.sendMessage(msg);
		} catch (Exception e) {
			// On failure the caller gets message 5 without a device. Any socket kept from an
			// earlier successful call is closed.
			VanaUtils.putPreference(VApplication.context,"COMMON_USER_WIFI_STATUS","无法配对");
			Message msg=new Message();
			msg.what = 5;
			if (handler != null) {
				handler.sendMessage(msg);
			}
			try {
				if (getSocket() != null) {
					getSocket().close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
	}

	/*
	 * 根据设备绑定状态：未绑定则发起绑定，已绑定则创建Socket通道
	 */
	public void bondOrConnect(BluetoothDevice device,
			Handler handler) {
		// A device that is still bonding falls through both branches and nothing happens.
		// createBond is only called on API 19 and above, where that method exists.
		if (device.getBondState() == BluetoothDevice.BOND_NONE) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// 绑定蓝牙设备
				device.createBond();
			}
		} else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
			// 创建Socket通道
			createSocket(device, handler);
		}
	}

	/*
	 * 根据指令码执行对应的蓝牙操作
	 */
	public void handleCommand(Context context, int cmd) {
		// Unknown command codes fall through the switch and do nothing.
		switch (cmd) {
		case 1000:
			// 打开蓝牙
			if (getAdapter() != null) {
				getAdapter().enable();
			}
			break;

		case 1001:
			// 关闭蓝牙
			if (getAdapter() != null) {
				getAdapter().disable();
			}
			break;

		case 1002:
			// 扫描蓝牙设备
			startScan(context);
			break;

		case 1003:
			// 请求本机蓝牙可被发现
			Intent intent=new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			// Asks for the device to stay discoverable for 300 seconds.
			intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
			context.startActivity(intent);
			break;

		case 1004:
			// 关闭Socket通道
			try {
				if (getSocket() != null) {
					getSocket().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/*
	 * 如果本地适配器没有打开，则请求用户开启蓝牙
	 */
	public   void requestEnable(Context context) {
		// 如果本地蓝牙适配器没有打开
		if (getAdapter() != null) {
			if (!getAdapter().isEnabled()) {
				// 请求开启蓝牙
				Intent intent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// NEW_TASK lets the request start from a Context that is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} else {
			Toast.makeText(context, "该手机不支持蓝牙", Toast.LENGTH_LONG).show();
			VanaUtils.putPreference(context,"COMMON_USER_WIFI_STATUS","无法配对");
		}
	}

	/*
	 * 请求开启蓝牙，并扫描蓝牙设备
	 */
	private boolean startScan(Context context) {
		// 请求开启蓝牙
		requestEnable(context);
		// requestEnable only launches the request, so discovery starts without waiting for the
		// user. The boolean result only tells whether an adapter exists; the value returned by
		// startDiscovery is not checked.
		if (getAdapter() == null) {
			return false;
		}
		// 本机蓝牙正在扫描中，则停止扫描
		if (getAdapter().isDiscovering()) {
			stopDiscovery();
		}
		// 打印本机蓝牙地址
		Log.i("bluetooth",
				"本机蓝牙地址：" + getAdapter().getAddress());
		// 开始搜索蓝牙设备，搜索到的蓝牙设备通过广播 ACTION_FOUND 返回
		getAdapter().startDiscovery();
		return true;
	}

	/*
	 * 停止扫描蓝牙
	 */
	public  boolean stopDiscovery() {
		// Has no null check, so init must have found an adapter first.
		return getAdapter().cancelDiscovery();
	}
}
