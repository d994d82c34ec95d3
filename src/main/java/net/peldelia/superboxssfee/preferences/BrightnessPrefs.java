/*
 * Reports whether the device has a light sensor by asking SensorManager for the default TYPE_LIGHT
 * sensor; null means there is none.
 */
package net.peldelia.superboxssfee.preferences;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class BrightnessPrefs {
	public static boolean hasLightSensor(Context context) {
		final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		return sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null;
	}
}
