/*
 * Holds the fixed UUID that BluetoothHelper uses when creating RFCOMM sockets.
 */
package com.lannelor.vanalyasis.ble;

import java.util.UUID;

public class SppUuid {

	/**
	 * 将蓝牙作为串口使用时约定的uuid
	 */
	public static UUID sppUuid = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
}
