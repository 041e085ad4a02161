/*
 * Hides the light, kept, power and find-device views and the remind module. Only updateFirewareWay
 * is set, to 1, so bindDeviceWay stays inherited.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W002P extends BaseDeviceProduct {

	public W002P() {
		this.canShowLightView = INVISIBLE;
		this.canShowKeptView = INVISIBLE;
		this.canShowPowerView = INVISIBLE;
		this.canShowRemindModule = INVISIBLE;
		this.canShowFindDeviceView = INVISIBLE;
		this.updateFirewareWay = 1;
	}
	
	
}
