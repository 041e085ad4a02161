/*
 * Like W027G, but also hides canShowHeartReateModule. controlPlayer is on, the light view is
 * hidden, canShowQQWeiXinRemind and text remind are shown, and updateFirewareWay is 0.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W027L extends BaseDeviceProduct {

	public W027L() {
		this.controlPlayer = true;
		this.canShowLightView=INVISIBLE;
		this.canShowHeartReateModule=INVISIBLE;
		this.canShowQQWeiXinRemind=VISIBLE;
		this.canShowTextRemind=VISIBLE;
		this.updateFirewareWay=0;
	}
	
	
}
