/*
 * Hides the light view and shows the photo, kept, text remind, blood oxygen, thermometer and blood
 * pressure views, plus canShowHeartReateModule and canShowQQWeiXinRemind. Turns on controlPlayer
 * and sets updateFirewareWay to 0.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W030A extends BaseDeviceProduct {

	public W030A() {
		this.canShowLightView=INVISIBLE;
		this.canShowTakePhotoView=VISIBLE;
		this.canShowKeptView=VISIBLE;
		this.canShowHeartReateModule=VISIBLE;
		this.canShowQQWeiXinRemind=VISIBLE;
		this.canShowTextRemind=VISIBLE;
		this.canShowBloodOxygen = VISIBLE;//血氧
		this.canShowThermometer = VISIBLE;//体温
		this.canShowBloodPressure = VISIBLE;//血压
		this.controlPlayer = true;
		this.updateFirewareWay=0;
		

	}
	
	
}
