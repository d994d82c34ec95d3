/*
 * Writes readings from a temperature sensor into the Mytelinfo screen's temperature text as
 * Fahrenheit and Celsius; events from other sensor types and accuracy changes are ignored.
 */
package net.peldelia.superboxssfee.batterywidget;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import net.peldelia.superboxssfee.R;

class TemperatureSensorListener implements SensorEventListener {

  final Mytelinfo telinfo;

  TemperatureSensorListener(Mytelinfo telinfo) {
    this.telinfo = telinfo;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    if (event.sensor.getType() == Sensor.TYPE_TEMPERATURE) {
      // Fahrenheit is truncated to an int while Celsius prints as the raw float, so 25.5 shows as
      // "77℉/25.5℃".
      int f = (int) (event.values[0] * 9 / 5 + 32);
      telinfo.tempText.setText(telinfo.getString(R.string.bat_temp) + f + "\u2109/" +
              event.values[0] + "\u2103");
    }
  }
}
