package com.zenbeza.hw.devicetype.pojo;

/**
 * Sets the same flags as C066A, showing the photo, kept, heart rate, charge and reminder views and
 * hiding light, but uses updateFirewareWay 0 instead of 3.
 */
public class P066A extends BaseDeviceProduct {
	public P066A() {
		super();
		this.canShowLightView=INVISIBLE;
		this.canShowTakePhotoView=VISIBLE;
		this.canShowKeptView=VISIBLE;
		this.canShowHeartReateModule=VISIBLE;
		this.controlPlayer=false;
		this.canCharge=VISIBLE;
		this.updateFirewareWay=0;
		this.bindDeviceWay=1;
		this.canShowQQWeiXinRemind=VISIBLE;
		this.canShowCallRemindView=VISIBLE;
		this.canShowSmsRemindView=VISIBLE;
		this.canShowAlarmRemindView=VISIBLE;
		this.canShowLongSittingRemindView=VISIBLE;
	}




}
