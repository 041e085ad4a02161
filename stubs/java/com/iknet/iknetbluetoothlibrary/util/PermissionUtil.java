/*
 * Stand-in for the blood-pressure meter SDK com.iknet.iknetbluetoothlibrary (a vendor library
 * that no registry serves): only the members the app calls, written from those callers.
 */
package com.iknet.iknetbluetoothlibrary.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Location permission, which Bluetooth discovery needs from Android 6 on.
 */
public class PermissionUtil {

    /** Request code of the permission request; the activity gets it in onRequestPermissionsResult. */
    public static final int REQUEST_LOCATION = 101;

    /**
     * @return true when location may be used; otherwise the permission is requested from the
     *         user and false is returned
     */
    public static boolean checkLocationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_LOCATION);
        return false;
    }
}
