/*
 * Matches W079L and additionally shows the thermometer view. The light view is hidden; photo,
 * kept, heart module, QQWeiXin, text remind and blood oxygen are shown; updateFirewareWay is 0.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W080A extends BaseDeviceProduct {

	public W080A() {
		this.canShowLightView=INVISIBLE;
		this.canShowTakePhotoView=VISIBLE;
		this.canShowKeptView=VISIBLE;
		this.canShowHeartReateModule=VISIBLE;
		this.canShowQQWeiXinRemind=VISIBLE;
		this.canShowTextRemind=VISIBLE;
		this.canShowBloodOxygen = VISIBLE;//血氧
		this.canShowThermometer = VISIBLE;//体温
		this.controlPlayer = true;
		this.updateFirewareWay=0;
	}


}
