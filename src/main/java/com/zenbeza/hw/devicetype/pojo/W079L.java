/*
 * Shows the same views as W079K and turns on controlPlayer with updateFirewareWay 0. Unlike W079K,
 * it leaves bindDeviceWay inherited.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W079L extends BaseDeviceProduct {

	public W079L() {
		this.canShowLightView=INVISIBLE;
		this.canShowTakePhotoView=VISIBLE;
		this.canShowKeptView=VISIBLE;
		this.canShowHeartReateModule=VISIBLE;
		this.canShowQQWeiXinRemind=VISIBLE;
		this.canShowTextRemind=VISIBLE;
		this.canShowBloodOxygen = VISIBLE;//血氧
		this.controlPlayer = true;
		this.updateFirewareWay=0;
	}


}
