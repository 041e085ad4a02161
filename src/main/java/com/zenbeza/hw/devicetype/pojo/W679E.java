/*
 * Configures this device model like W179C and also sets canSupportWinxinJieRu to VISIBLE, all
 * applied after super() has set the BaseDeviceProduct defaults.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W679E extends BaseDeviceProduct{
	public W679E() {
		super();
		canShowLightView=INVISIBLE;
		canShowTakePhotoView=VISIBLE;
		canShowKeptView=VISIBLE;
        canShowHeartReateModule=VISIBLE;
        canShowQQWeiXinRemind=VISIBLE;
        controlPlayer=true;
        updateFirewareWay=0;
        bindDeviceWay=1;
        canSupportWinxinJieRu=VISIBLE;
	}

}
