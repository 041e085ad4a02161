/*
 * Hides the light and photo views, shows the kept, QQWeiXin and text reminders, turns on player
 * control and uses updateFirewareWay 4.
 */
package com.zenbeza.hw.devicetype.pojo;

public class C001E extends BaseDeviceProduct {

	public C001E() {
		super();
		this.canShowLightView = INVISIBLE;
		this.canShowTakePhotoView = INVISIBLE;
		this.canShowKeptView =VISIBLE;
		this.canShowQQWeiXinRemind = VISIBLE;
		this.canShowTextRemind = VISIBLE;
		this.controlPlayer = true;
		this.updateFirewareWay = 4;
	}

}
