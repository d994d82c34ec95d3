/*
 * Handles battery-changed broadcasts for the Mytelinfo screen. It copies level, scale and health
 * into that screen, writes a temperature line, and maps the health code to a label. It then
 * rebuilds three parallel row lists (icons, titles, subtitles) with six usage-time estimates, each
 * scaled by the current charge percentage. Finally it asks the screen to refresh its list and
 * battery display, so the rows must be complete before those two calls.
 */
package net.peldelia.superboxssfee.batterywidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import net.peldelia.superboxssfee.R;

/**
 * This class is using for detect battery status
 *
 */
class BatteryReceiver extends BroadcastReceiver {
  /**
   * Owner screen whose fields, temperature text view and row lists are overwritten on every
   * battery broadcast.
   */
  final Mytelinfo telinfo;

  BatteryReceiver(Mytelinfo telinfo) {
    this.telinfo = telinfo;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Any other action is ignored and leaves the screen untouched.
    if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
      // Missing extras fall back to level 0 of scale 100.
      telinfo.batteryLevel = intent.getIntExtra("level", 0);
      telinfo.batteryScale = intent.getIntExtra("scale", 100);
      telinfo.batteryHealth = intent.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN);
      // The extra is in tenths of a degree Celsius, and integer division truncates: 315 gives 31,
      // and the default 20 gives 2.
      int celsius = intent.getIntExtra("temperature", 20) / 10;

      
      // Above 70 the label shows only the bare Celsius number with no unit; otherwise 31 becomes
      // 31*9/5+32 = 55+32 = 87, shown as "87℉/31℃".
      if (celsius > 70) {
        telinfo.tempText.setText(telinfo.getString(R.string.bat_temp) + celsius);
      } else {
        int f = celsius * 9 / 5 + 32;
        telinfo.tempText.setText(telinfo.getString(R.string.bat_temp) + f +
            "\u2109/" + celsius + "\u2103");
      }

      
      // Codes without a case, such as unknown or cold, leave healthStatus at whatever it held
      // before.
      switch (telinfo.batteryHealth) {
      case BatteryManager.BATTERY_HEALTH_GOOD:
        telinfo.healthStatus = telinfo.getString(R.string.good);
        break;
      case BatteryManager.BATTERY_HEALTH_OVERHEAT:
        telinfo.healthStatus = telinfo.getString(R.string.over_heat);
        break;
      case BatteryManager.BATTERY_HEALTH_DEAD:
        telinfo.healthStatus = telinfo.getString(R.string.dead);
        break;
      case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
        telinfo.healthStatus = telinfo.getString(R.string.over_voltage);
        break;
      case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
        telinfo.healthStatus = telinfo.getString(R.string.failure);
        break;
      default:
        break;
      }
      
      // Truncated integer percent: level 57 of scale 100 gives 57, and level 3 of scale 4 gives
      // 75.
      int current = telinfo.batteryLevel * 100 / telinfo.batteryScale;

      SharedPreferences batteryPrefs = telinfo.getSharedPreferences("sampleuserbattery",
          Context.MODE_PRIVATE);
      int smallbat = 0;
      if (batteryPrefs != null) {
        smallbat = batteryPrefs.getInt("power", 0);
      }

      
      // All three lists are cleared together because each row below adds exactly one entry to
      // each, which keeps them index-aligned.
      telinfo.icons.clear();
      telinfo.titles.clear();
      telinfo.subtitles.clear();

     
      
      // Each rate is minutes per percent of charge. With the default 4.0 at 57%, the product is
      // 228, and 228/60 = 3 with 228%60 = 48, giving "3:48". This first row truncates through the
      // int cast.
      float tgtime = telinfo.prefs.getFloat("tgtime", 4.0F);
      telinfo.icons.add(R.drawable.phone1);
      telinfo.titles.add(telinfo.getResources().getText(R.string.twogtime)
          .toString());
      if (tgtime * current >= 60) {
        int tg_h = (int) (tgtime * current / 60);
        int tg_m = (int) (tgtime * current % 60);
        if (tg_m < 10) {
          String tg = "0" + tg_m;
          telinfo.subtitles.add(tg_h + ":" + tg);
        } else {
          telinfo.subtitles.add(tg_h + ":" + tg_m);
        }
      } else {
        // Under an hour, the hours part is written as "00"; 10% times 4.0 gives 40, shown as
        // "00:40".
        int tg_m = (int) (tgtime * current % 60);
        if (tg_m < 10) {
          String tg = "0" + tg_m;
          telinfo.subtitles.add("00" + ":" + tg);
        } else {
          telinfo.subtitles.add("00" + ":" + tg_m);
        }
      }
      
      
      float tgtime3 = telinfo.prefs.getFloat("tgtime3", 2.5F);
      telinfo.icons.add(R.drawable.tg);
      telinfo.titles.add(telinfo.getResources().getText(R.string.threegtime)
          .toString());
      // This row and those after it round instead of truncating: 2.5*57 = 142.5 rounds to 143,
      // giving 2:23.
      if (Math.round(tgtime3 * current) >= 60) {
        int tg_h = Math.round(tgtime3 * current) / 60;
        int tg_m = Math.round(tgtime3 * current) % 60;
        // Minutes under ten get a leading zero, so 3.2*57 = 182.4 rounds to 182 and shows as
        // "3:02".
        if (tg_m < 10) {
          String tg = "0" + tg_m;
          telinfo.subtitles.add(tg_h + ":" + tg);
        } else {
          telinfo.subtitles.add(tg_h + ":" + tg_m);
        }
      } else {
        int tg_m = Math.round(tgtime3 * current) % 60;
        if (tg_m < 10) {
          String tg = "0" + tg_m;
          telinfo.subtitles.add("00" + ":" + tg);
        } else {
          telinfo.subtitles.add("00" + ":" + tg_m);
        }
      }
      
      
      float videotime = telinfo.prefs.getFloat("videotime",
          3.2F);
      telinfo.icons.add(R.drawable.video);
      telinfo.titles.add(telinfo.getResources().getText(R.string.vediotime)
          .toString());
      if (Math.round(videotime * current) >= 60) {
        int tg_h = Math.round(videotime * current) / 60;
        int tg_m = Math.round(videotime * current) % 60;
        if (tg_m < 10) {
          String tg = "0" + tg_m;
          telinfo.subtitles.add(tg_h + ":" + tg);
        } else {
          telinfo.subtitles.add(tg_h + ":" + tg_m);
        }
      } else {
        int tg_m = Math.round(videotime * current) % 60;
        if (tg_m < 10) {
          String tg = "0" + tg_m;
          telinfo.subtitles.add("00" + ":" + tg);
        } else {
          telinfo.subtitles.add("00" + ":" + tg_m);
        }
      }
      
      
      float musictime = telinfo.prefs.getFloat("musictime",
          6.1F);
      telinfo.icons.add(R.drawable.music);
      telinfo.titles.add(telinfo.getResources().getText(R.string.musictime)
          .toString());
      if (Math.round(musictime * current) >= 60) {
        int tg_h = Math.round(musictime * current) / 60;
        int tg_m = Math.round(musictime * current) % 60;
        if (tg_m < 10) {
          String tg = "0" + tg_m;
          telinfo.subtitles.add(tg_h + ":" + tg);
        } else {
          telinfo.subtitles.add(tg_h + ":" + tg_m);
        }
      } else {
        int tg_m = Math.round(musictime * current) % 60;
        if (tg_m < 10) {
          String tg = "0" + tg_m;
          telinfo.subtitles.add("00" + ":" + tg);
        } else {
          telinfo.subtitles.add("00" + ":" + tg_m);
        }
      }
      
      
      float webtime = telinfo.prefs.getFloat("webtime", 6.1F);
      telinfo.icons.add(R.drawable.surface);
      telinfo.titles.add(telinfo.getResources().getText(R.string.webtime)
          .toString());
      if (Math.round(webtime * current) >= 60) {
        int tg_h = Math.round(webtime * current) / 60;
        int tg_m = Math.round(webtime * current) % 60;
        if (tg_m < 10) {
          String tg = "0" + tg_m;
          telinfo.subtitles.add(tg_h + ":" + tg);
        } else {
          telinfo.subtitles.add(tg_h + ":" + tg_m);
        }
      } else {
        int tg_m = Math.round(webtime * current) % 60;
        if (tg_m < 10) {
          String tg = "0" + tg_m;
          telinfo.subtitles.add("00" + ":" + tg);
        } else {
          telinfo.subtitles.add("00" + ":" + tg_m);
        }
      }
      
      
      // Unlike the other rows, this product is printed as whole hours with ":00" appended: 4.0*57
      // = 228 gives "228:00".
      float idletime = telinfo.prefs.getFloat("idletime", 4.0F);
      telinfo.icons.add(R.drawable.feixing);
      telinfo.titles.add(telinfo.getResources().getText(R.string.idletime)
          .toString());
      int idleHours = (int) (idletime * current);
      telinfo.subtitles.add(idleHours + ":00");
      
      
      
      
      
      // Called only after all six rows exist; the raw level and scale, not the percentage, go to
      // updateBattery.
      telinfo.refreshList();
      telinfo.updateBattery(telinfo.batteryLevel, telinfo.batteryScale);
    }
  }
}
