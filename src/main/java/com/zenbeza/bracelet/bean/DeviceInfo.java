/*
 * Holds the device id, protocol and firmware versions and device type, with defaults that remain
 * until they are set; toString prints all four.
 */
package com.zenbeza.bracelet.bean;

public class DeviceInfo {
	public String deviceId = "";
	public int protocol_version = 0;
	public int firmware_version = -100;
	public String device_type = "0";
	@Override
	public String toString() {
		return "DeviceInfo [deviceId=" + deviceId + ", protocol_version="
				+ protocol_version + ", firmware_version=" + firmware_version
				+ ", device_type=" + device_type + "]";
	}
	
	
}
