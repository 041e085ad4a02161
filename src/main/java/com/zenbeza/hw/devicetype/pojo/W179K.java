/*
 * Configures this device model like W179C, but also shows text remind and blood oxygen and leaves
 * bindDeviceWay at its inherited value.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W179K extends BaseDeviceProduct {
	public W179K() {
		super();
		canShowLightView=INVISIBLE;
		canShowTakePhotoView=VISIBLE;
		canShowKeptView=VISIBLE;
        canShowHeartReateModule=VISIBLE;
        canShowQQWeiXinRemind=VISIBLE;
        canShowTextRemind=VISIBLE;
        canShowBloodOxygen=VISIBLE;
        controlPlayer=true;
        updateFirewareWay=0;
	}
}
