/*
 * Overrides the base defaults so the heart rate, photo, kept, charge and reminder views show, the
 * light view hides, and the player is not controlled.
 */
package com.zenbeza.hw.devicetype.pojo;

public class C066A extends BaseDeviceProduct {
	
	public C066A() {
		super();
		this.canShowLightView=INVISIBLE;
		this.canShowTakePhotoView=VISIBLE;
		this.canShowKeptView=VISIBLE;
		this.canShowHeartReateModule=VISIBLE;
		this.controlPlayer=false;
		this.canCharge=VISIBLE;
		// Only this value differs from P066A, which uses 0.
		this.updateFirewareWay=3;
		this.bindDeviceWay=1;
		this.canShowQQWeiXinRemind=VISIBLE;
		this.canShowCallRemindView=VISIBLE;
		this.canShowSmsRemindView=VISIBLE;
		this.canShowAlarmRemindView=VISIBLE;
		this.canShowLongSittingRemindView=VISIBLE;
	}
}
