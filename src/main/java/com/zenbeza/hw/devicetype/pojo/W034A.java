/*
 * Shows canShowHeartReateModule and sets updateFirewareWay to 1. Every other flag stays inherited.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W034A extends BaseDeviceProduct {
	public W034A() {
		this.canShowHeartReateModule = VISIBLE;
		this.updateFirewareWay = 1;
	}
}
