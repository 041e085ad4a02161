package com.norvobex.step.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Decides how steps are counted: the home screens start the step service only on a device with
 * a hardware step counter.
 */
public class StepCountModeDispatcher {

	/**
	 * Returns false when there is no sensor service or no step counter. StepService would count
	 * nothing on such a device.
	 */
	public static boolean isSupportStepCountSensor(Context context) {
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null;
	}
}
