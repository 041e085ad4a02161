/*
 * Extends the W079C settings by also showing the text remind and blood oxygen views. controlPlayer
 * is on, updateFirewareWay is 0 and bindDeviceWay is 1.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W079K extends BaseDeviceProduct {

	public W079K() {
		this.canShowLightView=INVISIBLE;
		this.canShowTakePhotoView=VISIBLE;
		this.canShowKeptView=VISIBLE;
		this.canShowHeartReateModule=VISIBLE;
		this.canShowQQWeiXinRemind=VISIBLE;
		this.canShowTextRemind=VISIBLE;
		this.canShowBloodOxygen = VISIBLE;//血氧
		
		this.controlPlayer = true;
		
		this.updateFirewareWay=0;
		this.bindDeviceWay=1;
	}


}
