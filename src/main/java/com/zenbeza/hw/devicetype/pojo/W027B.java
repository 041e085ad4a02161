/*
 * Starts from setAllModueInVisibleExceptStep(), hides the drink, long-sitting and alarm reminders,
 * shows the family number view, and sets updateFirewareWay to 1.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W027B extends BaseDeviceProduct {

	public W027B() {
		setAllModueInVisibleExceptStep();
		// The sleep, remind, kept, photo and SMS flags receive the raw literal 0 here rather than
		// a named constant.
		this.canShowSleepModule = 0;
		this.canShowRemindModule = 0;
		this.canShowDrinkRemindView = INVISIBLE;
		this.canShowLongSittingRemindView = INVISIBLE;
		this.canShowAlarmRemindView = INVISIBLE;
		this.canShowFamilyNumber=VISIBLE;
		this.canShowKeptView=0;
		this.canShowTakePhotoView=0;
		this.canShowSmsRemindView = 0;
		this.updateFirewareWay=1;
	}
	
	
}
