package com.zenbeza.hw.bleservice.profile;

/**
 * GATT layout of the bracelets: a serial-style service with one characteristic the phone writes
 * commands to (TX) and one the bracelet notifies on (RX). Older "six" series bracelets use a
 * second layout; VLBleService takes whichever of the two the bracelet offers.
 */
public class BraceletGattAttributes {
	/**
	 * Named from the phone's side: the phone writes to TX and receives notifications on RX.
	 */
	public static final String BLE_SHIELD_SERVICE = "713d0000-503e-4c75-ba94-3148f18d941e";
	public static final String BLE_SHIELD_TX = "713d0003-503e-4c75-ba94-3148f18d941e";
	public static final String BLE_SHIELD_RX = "713d0002-503e-4c75-ba94-3148f18d941e";

	public static final String SIX_BLE_SHIELD_SERVICE = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
	public static final String SIX_BLE_SHIELD_TX = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";
	public static final String SIX_BLE_SHIELD_RX = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";

	/**
	 * The standard Client Characteristic Configuration descriptor; writing it turns notifications
	 * on.
	 */
	public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

	/** {service, tx, rx} of each layout, in the order they are looked for. */
	public String[][] supportedServices() {
		// Index 0 is the service, 1 TX and 2 RX, and VLBleService relies on this order. Each call
		// builds a new array.
		return new String[][] { { BLE_SHIELD_SERVICE, BLE_SHIELD_TX, BLE_SHIELD_RX },
				{ SIX_BLE_SHIELD_SERVICE, SIX_BLE_SHIELD_TX, SIX_BLE_SHIELD_RX } };
	}
}
