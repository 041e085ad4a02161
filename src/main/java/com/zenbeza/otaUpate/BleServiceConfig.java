/*
 * Holds, in static fields shared by all callers, the service and characteristic UUIDs used for
 * over-the-air updates and the GATT objects resolved from them. A caller first fills seviceUuid,
 * UuidOtaWriteChar and UuidOtaNotificationChar, then calls initConfig with a connected
 * BluetoothGatt. initConfig looks the characteristics up in the VLBleService map and then again in
 * the GATT service, and the second lookup overwrites the first whenever that service is found.
 * getMtu and setMtu forward to the same VLBleService only while both it and the GATT are set.
 */
package com.zenbeza.otaUpate;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.zenbeza.hw.bleservice.VLBleService;
import com.zenbeza.hw.bleservice.VLBleServiceManager;
import com.zenbeza.hw.bleservice.util.Debug;

import java.util.UUID;

public class BleServiceConfig {

	/***各蓝牙项目的serviceUUID,ota存放蓝牙notify的char 的uuid,ota存放数据char 的uuid**/
	public static String seviceUuid = "";
	public static String UuidOtaWriteChar = "";
	public static String UuidOtaNotificationChar = "";

	public static UUID UUID_BLE_NOTIFY;
	public static UUID UUID_BLE_RX;


	public static  BluetoothGattCharacteristic OtaNotificationCharacteristicSave;
	/**
	 * Looked up with the same notification UUID as OtaNotificationCharacteristicSave.
	 */
	public static  BluetoothGattCharacteristic OtaCtrlCharacteristic;
	public static  BluetoothGattCharacteristic OtaCharacteristicSave;
	
	public static UUID UUID_BLE_SERVICE;
	public static UUID UUID_BLE_SHIELD_SERVICE = UUID
			.fromString(VLBleServiceManager.gattAttributes.BLE_SHIELD_SERVICE);
	public static BluetoothGatt bluetoothGatt;
	public static int connStateSave=BluetoothGatt.STATE_DISCONNECTED;

	protected static VLBleService mBluetoothLeService;
	static BleServiceConfig bleServiceConfig = null;

	public int mtu;

	public static BleServiceConfig getInstance() {
		if (null == bleServiceConfig) {
			bleServiceConfig = new BleServiceConfig();
		}
		return bleServiceConfig;

	}

	/**
	 * The three UUID strings must already hold valid UUID text, because UUID.fromString throws
	 * IllegalArgumentException otherwise; a null gatt is still stored but skips all lookups.
	 */
	public static void initConfig(BluetoothGatt mbluetoothGatt) {
		bluetoothGatt = mbluetoothGatt;
		if (bluetoothGatt != null) {
			mBluetoothLeService = VLBleServiceManager.getInstance()
					.getVLBleService();
			if (mBluetoothLeService != null) {
				UUID_BLE_NOTIFY = UUID.fromString(UuidOtaNotificationChar);
				UUID_BLE_RX = UUID.fromString(UuidOtaWriteChar);
				// A map lookup gives null for an absent UUID; these values are replaced below when
				// the GATT service exists.
				OtaCharacteristicSave = mBluetoothLeService.characteristicMap
						.get(UUID_BLE_RX);
				OtaNotificationCharacteristicSave = mBluetoothLeService.characteristicMap
						.get(UUID_BLE_NOTIFY);
				OtaCtrlCharacteristic = mBluetoothLeService.characteristicMap
						.get(UUID_BLE_NOTIFY);
				
				// The returned flag is only logged; when the service is null, the map lookups
				// above stay in place.
				BluetoothGattService bluetoothGattService = BleServiceConfig
						.getOneSupportedGattService();
				boolean isVLBGattService = BleServiceConfig
						.isContaioVLBGattService(bluetoothGattService);
				Log.i("", "isVLBGattService=" + isVLBGattService);

			}
		}
	}
	
	
	public int getMtu(){
		// Returns the service's MTU while connected, otherwise the BLE default of 23.
		if(bluetoothGatt!=null&&mBluetoothLeService!=null){
			return mBluetoothLeService.getMtu();
		}
		// default BLE ATT MTU
		return 23;
	}
	
	public static void setMtu(){
		if(bluetoothGatt!=null&&mBluetoothLeService!=null){
			mBluetoothLeService.onSetMtu(103);
		}
	}

	/**
	 * Once connected, get the first service that can match to UUID_BLE_SERVICE
	 * 
	 * @return
	 */
	@TargetApi(18)
	public static BluetoothGattService getOneSupportedGattService() {
		if (bluetoothGatt == null) {
			return null;
		}
		BluetoothGattService gattServiceTemp = null;

		// gattServiceTemp is always null at this point, so the block always runs, and it also
		// reassigns UUID_BLE_NOTIFY and UUID_BLE_RX as a side effect.
		if (gattServiceTemp == null) {
			UUID_BLE_NOTIFY = UUID.fromString(
					UuidOtaNotificationChar);
			UUID_BLE_RX = UUID.fromString(UuidOtaWriteChar);
			UUID_BLE_SERVICE = UUID.fromString(seviceUuid);
			gattServiceTemp = bluetoothGatt
					.getService(UUID_BLE_SERVICE);
		}
		return gattServiceTemp;
	}

	/**
	 * 从给定的 service 中取出 ota 所用的 characteristic
	 * @return service 不为空时返回 true
	 */
	@TargetApi(18)
	public static Boolean isContaioVLBGattService(BluetoothGattService gattService) {
		Boolean isSafeService = false;
		if (gattService == null) {
			isSafeService = false;
			
		} else {
			Debug.logBle("");
			// getCharacteristic gives null for an absent UUID, yet the method still returns true,
			// so each of the three statics may be null after a true result.
			OtaCtrlCharacteristic = gattService
					.getCharacteristic(UUID
							.fromString(
									BleServiceConfig.UuidOtaNotificationChar));
			
			OtaNotificationCharacteristicSave = gattService
					.getCharacteristic(UUID
							.fromString(
									BleServiceConfig.UuidOtaNotificationChar));
			OtaCharacteristicSave=gattService.getCharacteristic(UUID
					.fromString(
							BleServiceConfig.UuidOtaWriteChar));
			isSafeService = true;
		}
		
		return isSafeService;
	}

}
