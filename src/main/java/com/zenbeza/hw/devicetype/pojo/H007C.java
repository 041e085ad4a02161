package com.zenbeza.hw.devicetype.pojo;

/**
 * Hides the light, find-device and power views and selects updateFirewareWay 2.
 */
public class H007C extends BaseDeviceProduct {
	
	public H007C() {
		super();
		this.canShowLightView=INVISIBLE;
		this.canShowFindDeviceView=INVISIBLE;
		this.canShowPowerView = INVISIBLE;
		this.updateFirewareWay=2;
	}

}
