/*
 * Hides the light, find-device, power, long-sitting, call and SMS views and canShowQQWeiXinRemind.
 * Shows the kept view and the sleep module, and uses updateFirewareWay 2.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W007L extends BaseDeviceProduct {

	public W007L() {
		this.canShowLightView=INVISIBLE;
		this.canShowFindDeviceView=INVISIBLE;
		this.canShowKeptView=VISIBLE;
		this.canShowPowerView=INVISIBLE;
		
		this.canShowSleepModule = VISIBLE;
		this.canShowLongSittingRemindView=INVISIBLE;
		// Light and power are assigned INVISIBLE a second time here. Because the last write wins,
		// editing only the earlier assignments would not change their final value.
		this.canShowLightView=INVISIBLE;
		this.canShowPowerView=INVISIBLE;
		this.canShowQQWeiXinRemind = INVISIBLE;
		this.canShowCallRemindView = INVISIBLE;
		this.canShowSmsRemindView = INVISIBLE;
		this.updateFirewareWay=2;
	}
	
	
}
