/*
 * Identical flag values to W027M: light view hidden; photo, kept and text remind views and
 * canShowQQWeiXinRemind shown; controlPlayer on; updateFirewareWay 0.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W027N extends BaseDeviceProduct {

	public W027N() {
		this.canShowLightView=INVISIBLE;
		this.canShowTakePhotoView=VISIBLE;
		this.canShowKeptView=VISIBLE;
		this.canShowQQWeiXinRemind = VISIBLE;
		this.canShowTextRemind = VISIBLE;
		this.controlPlayer = true;
		this.updateFirewareWay=0;

	}
	
}
