/*
 * Single callback receiving a changed RSSI signal-strength reading as an int.
 */
package com.zenbeza.sdk;

public interface RssiListener {
	public void rssiChange(int rssi);
}
