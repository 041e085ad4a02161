/*
 * Shows the alarm, drink, kept, call and SMS views and canShowQQWeiXinRemind. Hides the light,
 * find-device, power and long-sitting views and the sleep module. Sets updateFirewareWay to -1.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W007M extends BaseDeviceProduct {

	public W007M() {
		this.canShowAlarmRemindView = VISIBLE;
		this.canShowDrinkRemindView = VISIBLE;
		this.canShowLightView = INVISIBLE;
		this.canShowFindDeviceView = INVISIBLE;
		this.canShowKeptView = VISIBLE;
		this.canShowPowerView = INVISIBLE;
		
		this.canShowSleepModule = INVISIBLE;
		this.canShowLongSittingRemindView = INVISIBLE;
		// Repeats the earlier INVISIBLE writes for light and power. These later assignments
		// override the first pair, so changing only the first pair has no effect.
		this.canShowLightView = INVISIBLE;
		this.canShowPowerView = INVISIBLE;
		this.canShowQQWeiXinRemind = VISIBLE;
		this.canShowCallRemindView = VISIBLE;
		this.canShowSmsRemindView = VISIBLE;
		
		this.updateFirewareWay = -1;

	}
	
	
}
