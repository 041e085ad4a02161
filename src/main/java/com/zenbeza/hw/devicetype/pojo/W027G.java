/*
 * Turns on controlPlayer, hides the light view, shows canShowQQWeiXinRemind and the text remind
 * view, and sets updateFirewareWay to 0.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W027G extends BaseDeviceProduct {

	public W027G() {
		this.controlPlayer = true;
		this.canShowLightView=INVISIBLE;
		this.canShowQQWeiXinRemind=VISIBLE;
		this.canShowTextRemind=VISIBLE;
		this.updateFirewareWay=0;
	}
	
	
}
