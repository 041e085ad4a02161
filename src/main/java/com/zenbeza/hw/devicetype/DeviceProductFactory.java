/*
 * Builds a device product from a type name by reflectively loading the same-named class in the
 * pojo package, falling back to a plain BaseDeviceProduct with all modules hidden except step. A
 * static context, from init or from the BLE service, is read only to look up the stored ROM
 * version for W007M.
 */
package com.zenbeza.hw.devicetype;

import android.content.Context;
import android.view.View;

import com.zenbeza.hw.bleservice.VLBleServiceManager;
import com.zenbeza.hw.bleservice.util.Keeper;
import com.zenbeza.hw.devicetype.pojo.BaseDeviceProduct;

public class DeviceProductFactory {

    public static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static BaseDeviceProduct createDeviceProduct(String deviceTypeString) {
        BaseDeviceProduct deviceType;
        try {
            if (deviceTypeString.equals(""))
                deviceTypeString = BaseDeviceProduct.class.getSimpleName();
            // An empty name was renamed to the base class above, so it loads BaseDeviceProduct;
            // any other name needs a public no-argument class in this package.
            Class clazz = Class.forName("com.zenbeza.hw.devicetype.pojo."
                    + deviceTypeString);
            deviceType = (BaseDeviceProduct) clazz.newInstance();
        } catch (Exception e) {
            deviceType = new BaseDeviceProduct();
            deviceType.setAllModueInVisibleExceptStep();
        }
        if (deviceTypeString.equals(BaseDeviceProduct.class.getSimpleName()))
            deviceType.setAllModueInVisibleExceptStep();

        if (deviceTypeString.equals("W007M")) {
            int rom = 0;
            try {
                if(mContext == null) {
                    mContext = VLBleServiceManager.getInstance().getVLBleService().getApplicationContext();
                }
                // A missing or non-numeric version leaves rom at 0, so no views are hidden.
                rom = Integer.parseInt(Keeper.getDeviceRomVersion(mContext));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (rom == 30) {
                deviceType.canShowAlarmRemindView = View.GONE;
                deviceType.canShowDrinkRemindView = View.GONE;

                deviceType.canShowSleepModule = View.GONE;
            }
        }
        return deviceType;
    }

}
