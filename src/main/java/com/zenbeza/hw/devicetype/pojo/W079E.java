/*
 * Same flags and values as W079C, in a different assignment order. Each field is written once, so
 * the order does not change the result.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W079E extends BaseDeviceProduct {

	public W079E() {
		this.canShowLightView = INVISIBLE;
		this.canShowTakePhotoView = VISIBLE;
		this.canShowKeptView = VISIBLE;
		this.canShowHeartReateModule = VISIBLE;
		this.controlPlayer = true;
		
		this.updateFirewareWay = 0;
		this.bindDeviceWay = 1;
		this.canShowQQWeiXinRemind = VISIBLE;
	}


}
