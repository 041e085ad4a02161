/*
 * Pairs a scanned BluetoothDevice with its RSSI so results can be sorted strongest first and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * write and read the device and then the rssi in the same order.
 */
package com.zenbeza.bracelet.bean;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BluetoothDeviceBean implements Parcelable,
		Comparable<BluetoothDeviceBean> {
	private BluetoothDevice device;
	private int rssi;

	public BluetoothDeviceBean(BluetoothDevice device, int rssi) {

		this.device = device;
		this.rssi = rssi;

	}

	@TargetApi(5)
	public String getAddress() {
		return device.getAddress();
	}

	@TargetApi(5)
	public String getName() {
		// Returns a fixed label when the device reports no name.
		return device.getName() == null ? "unknow device" : device.getName();
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public int getRssi() {
		return rssi;
	}

	@Override
	public int compareTo(BluetoothDeviceBean another) {
		// The negated difference sorts in descending order; rssi -40 against -70 gives -(30) =
		// -30, so -40 comes first.
		return -(rssi - another.getRssi());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	@TargetApi(5)
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeParcelable(device, flags);
		dest.writeInt(rssi);

	}

	/**
	 * The Android Parcel framework uses this CREATOR to rebuild instances and arrays when it
	 * unmarshals them.
	 */
	public static final Parcelable.Creator<BluetoothDeviceBean> CREATOR = new Creator<BluetoothDeviceBean>() {

		@Override
		public BluetoothDeviceBean createFromParcel(Parcel source) {
			return new BluetoothDeviceBean(source);
		}

		@Override
		public BluetoothDeviceBean[] newArray(int size) {
			return new BluetoothDeviceBean[size];
		}
	};

	/**
	 * Reads the fields in the order writeToParcel wrote them; changing one order without the other
	 * would read the wrong value into rssi.
	 */
	protected BluetoothDeviceBean(Parcel in) {
		this.device = in.readParcelable(BluetoothDevice.class.getClassLoader());
		this.rssi = in.readInt();
	}

}
