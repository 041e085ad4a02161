/*
 * Same flag values as W030A: light view hidden; photo, kept, heart module, QQWeiXin, text, blood
 * oxygen, thermometer and blood pressure views shown; controlPlayer on; updateFirewareWay 0.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W030B extends BaseDeviceProduct {

	public W030B() {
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
