/*
 * When the GATT-disconnected broadcast arrives while the shared firmware-upgrade flag is set,
 * resets the stored OTA file names, file path and bootloader state to "Default". It also sets the
 * saved program row number to 0, so an interrupted upgrade is not resumed from stale state.
 */
package com.caltemex.cysmart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caltemex.cysmart.CommonUtils.Utils;
import com.caltemex.cysmart.OTAFirmwareUpdate.CySmartOTAHelper;

public class BLEStatusReceiver extends BroadcastReceiver{
	final static String ACTION_PAIRING_REQUEST =
			"android.bluetooth.device.action.PAIRING_REQUEST";
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if("com.zenbeza.bluetooth.ACTION_GATT_DISCONNECTED".equals(action)){
			if(CySmartOTAHelper.mFileupgradeStarted == true){
				Utils.setStringSharedPreference(context, "PREF_OTA_FILE_ONE_NAME", "Default");
				Utils.setStringSharedPreference(context, "PREF_OTA_FILE_TWO_PATH", "Default");
				Utils.setStringSharedPreference(context, "PREF_OTA_FILE_TWO_NAME", "Default");
				Utils.setStringSharedPreference(context, "PREF_BOOTLOADER_STATE", "Default");
				Utils.setIntSharedPreference(context, "PREF_PROGRAM_ROW_NO", 0);
			}
		}
	}
}
