/*
 * Shows the power view and canShowQQWeiXinRemind. Hides the sleep module, the remind module, the
 * drink, long-sitting and alarm reminder views, and the light and kept views.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W002M extends BaseDeviceProduct {

	public W002M() {
		this.canShowPowerView = VISIBLE;
		this.canShowSleepModule = INVISIBLE;
		this.canShowRemindModule = INVISIBLE;
		this.canShowDrinkRemindView = INVISIBLE;
		this.canShowLongSittingRemindView = INVISIBLE;
		this.canShowAlarmRemindView = INVISIBLE;
		
		this.canShowLightView = INVISIBLE;
		this.canShowKeptView = INVISIBLE;
		this.canShowQQWeiXinRemind = VISIBLE;

		// Uses updateFirewareWay 2 and turns on controlPlayer. bindDeviceWay is left inherited,
		// unlike W002C through W002K.
		this.updateFirewareWay = 2;
		this.controlPlayer = true;
	}

}
