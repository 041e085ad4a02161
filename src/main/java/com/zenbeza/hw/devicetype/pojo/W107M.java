/*
 * Same configuration as W007M. Shows the alarm, drink, kept, call and SMS views and
 * canShowQQWeiXinRemind; hides the light, find-device, power and long-sitting views and the sleep
 * module; updateFirewareWay is -1.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W107M extends BaseDeviceProduct {

	public W107M() {
		this.canShowAlarmRemindView = VISIBLE;
		this.canShowDrinkRemindView = VISIBLE;
		this.canShowLightView = INVISIBLE;
		this.canShowFindDeviceView = INVISIBLE;
		this.canShowKeptView = VISIBLE;
		this.canShowPowerView = INVISIBLE;
		
		this.canShowSleepModule = INVISIBLE;
		this.canShowLongSittingRemindView = INVISIBLE;
		// These writes repeat the earlier INVISIBLE assignments for light and power and override
		// them, so the earlier pair alone never decides the final values.
		this.canShowLightView = INVISIBLE;
		this.canShowPowerView = INVISIBLE;
		this.canShowQQWeiXinRemind = VISIBLE;
		this.canShowCallRemindView = VISIBLE;
		this.canShowSmsRemindView = VISIBLE;
		
		this.updateFirewareWay = -1;

	}
	
	
}
