package com.zenbeza.hw.devicetype.pojo;

/**
 * Same settings as H007C: power, light and find-device hidden, updateFirewareWay 2.
 */
public class M007C  extends BaseDeviceProduct {
	
	public M007C() {
		super();
        this.canShowPowerView = INVISIBLE;
		this.canShowLightView=INVISIBLE;
		this.canShowFindDeviceView=INVISIBLE;
		this.updateFirewareWay=2;
	}

}
