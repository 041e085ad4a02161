/*
 * Hides the light view, shows the kept view and canSupportWinxinJieRu, and sets updateFirewareWay
 * and bindDeviceWay to 1.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W002H extends BaseDeviceProduct {

	public W002H() {
		this.canShowLightView=INVISIBLE;
		this.canShowKeptView=VISIBLE;
		this.canSupportWinxinJieRu=VISIBLE;
		this.updateFirewareWay=1;
		this.bindDeviceWay=1;
	}
	
	
}
