/*
 * Overrides the base defaults to show the photo, kept, heart rate and QQWeiXin views, hide light,
 * and control the player.
 */
package com.zenbeza.hw.devicetype.pojo;

public class C079E extends BaseDeviceProduct {
	
	public C079E() {
		super();
		this.canShowLightView=INVISIBLE;
		this.canShowTakePhotoView=VISIBLE;
		this.canShowKeptView=VISIBLE;
		this.canShowHeartReateModule=VISIBLE;
		this.controlPlayer=true;
		this.updateFirewareWay=3;
		this.bindDeviceWay=1;
		this.canShowQQWeiXinRemind=VISIBLE;
	}

}
