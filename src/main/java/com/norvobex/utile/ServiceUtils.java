/*
 * Reports whether a service with the given fully qualified class name appears among the running
 * services that ActivityManager lists.
 */
package com.norvobex.utile;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ServiceUtils {

    public static boolean isRunningService(Context ctx,String className){
        ActivityManager mAM = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 running services are checked; a match beyond them reads as not
        // running.
        List<ActivityManager.RunningServiceInfo> mServiceList = mAM.getRunningServices(100);
        boolean isRunningService = false;
        for (ActivityManager.RunningServiceInfo info : mServiceList) {

            if (TextUtils.equals(info.service.getClassName(), className)) {
                isRunningService=true;
                break;
            }

        }
        return isRunningService;
    }
}
