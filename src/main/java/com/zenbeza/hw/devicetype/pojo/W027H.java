/*
 * Same configuration as W027G: controlPlayer on, light view hidden, canShowQQWeiXinRemind and text
 * remind shown, and updateFirewareWay 0.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W027H extends BaseDeviceProduct {

	public W027H() {
		this.controlPlayer = true;
		this.canShowLightView=INVISIBLE;
		this.canShowQQWeiXinRemind=VISIBLE;
		this.canShowTextRemind=VISIBLE;
		this.updateFirewareWay=0;
	}
	
	
}
