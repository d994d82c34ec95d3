/*
 * Main battery screen: it shows charge percentage and health above a list and animates a bar from
 * zero to the current percentage. updateBattery starts a BatteryAnimThread whose steps reach
 * BatteryProgressHandler through the shared progress field and progressHandler. The battery
 * receiver is registered in onResume, and the temperature listener is registered in onResume and
 * removed in onPause. Each lifecycle callback runs the platform step first, then the matching Kiwi
 * call.
 */
package net.peldelia.superboxssfee.batterywidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.android.Kiwi;

import java.util.ArrayList;
import java.util.List;

import net.peldelia.superboxssfee.DebugLog;
import net.peldelia.superboxssfee.R;

/**
 * 主界面
 */
public class Mytelinfo extends Activity {

    int screenHeight;
    int screenWidth;

    /**
     * Written by BatteryAnimThread on its own thread and read by BatteryProgressHandler; 0 means
     * no bar is drawn.
     */
    int progress;
    ImageView image;
    /**
     * The source bitmap whose first pixel column is stretched into the bar shown in image.
     */
    Bitmap bitmap;

    private ListView timeList;
    View footerView;
    private TextView batteryText;

    int batteryHealth;
    TextView tempText;

    private TextView healthText;
    //电池当前信息
    int batteryScale;
    int batteryLevel;

    private ImageButton modifyButton;

    /**
     * The adapter gets these same list objects, so changes here show once refreshList or onResume
     * calls notifyDataSetChanged.
     */
    List titles = new ArrayList();
    List subtitles = new ArrayList();
    List icons = new ArrayList();
    BaseAdapter adapter;

    SharedPreferences prefs;

    String healthStatus = "Unknown";

    /**
     * 刷新列表
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 1 until the first updateBattery call and 2 afterwards, so only that first call starts the
     * bar animation.
     */
    private int animStep = 1;


    /**
     * Built with the activity, so it handles messages on the thread that constructs the activity;
     * BatteryAnimThread posts here so view changes happen on that thread.
     */
    Handler progressHandler = new BatteryProgressHandler(this);


    /**
     * 电池变化动态广播接收器
     */
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

    private final SensorEventListener sensorListener = new TemperatureSensorListener(this);

    /**
     * 更新主界面上的电池信息
     */
    public void updateBattery(int level, int scale) {
        // Integer percentage: level 45 on scale 50 gives 45*100/50 = 90, shown as "90%"; scale
        // must not be 0.
        String value = Integer.toString(level * 100 / scale) + "%";
        batteryText.setText(getResources().getText(R.string.batValue) + value);
        healthText.setText(getString(R.string.batt_health) + healthStatus);

        int progress = level * 100 / scale;
        // Later calls update only the text; the bar keeps the length the first animation reached.
        if (animStep == 1) {
            Thread t = new BatteryAnimThread(this, progress);
            t.start();
        }
        animStep = 2;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    	onCreateMytelinfo(savedInstanceState);
        Kiwi.onCreate(this, true);

    }

    public Dialog onCreateDialog(int id) {
        Dialog kiwiDialog = Kiwi.onCreateDialog(this, id);
        // Kiwi gets the first chance to build each dialog id; the platform default is used only
        // when it returns null.
        return kiwiDialog == null ? super.onCreateDialog(id) : kiwiDialog;
    }

    public void onCreateMytelinfo(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_battery);

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        // activityFlag in the default preferences stays 1 from here until onDestroyMytelinfo
        // resets it to 0.
        editor.putInt("activityFlag", 1);
        editor.commit();
        image = (ImageView) findViewById(R.id.myImageView1);
        // Decoded once here; BatteryProgressHandler scales this bitmap on every message, so it
        // relies on onCreate having run.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.power2);
        timeList = (ListView) findViewById(R.id.list_time);

        footerView = LayoutInflater.from(this)
                .inflate(R.layout.list_footer_process, null);
        // The footer layout goes in as a header, scrolling above the rows, and is added before
        // setAdapter.
        timeList.addHeaderView(footerView);
        adapter = new BatteryRowAdapter(this, titles, subtitles, icons);
        timeList.setAdapter(adapter);
        modifyButton = (ImageButton) findViewById(R.id.img_button_modify);
        batteryText = (TextView) findViewById(R.id.bat_text);
        tempText = (TextView) findViewById(R.id.text_bat_temp);
        healthText = (TextView) findViewById(R.id.text_bat_health);
        modifyButton.setOnClickListener(new ModifyClickListener(this));
    }

    /**
     * 期权
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.battery_menuforfile, menu);
        return true;
    }

    public void onDestroy() {
    	onDestroyMytelinfo();
        Kiwi.onDestroy(this);
    }

    public void onDestroyMytelinfo() {
        // Clearing these also empties the adapter's data, since it holds the same objects.
        titles.clear();
        subtitles.clear();
        icons.clear();
        DebugLog.log("onDestroy");
        SharedPreferences.Editor editor = prefs.edit();
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            //Already unregistered
        }
        editor.putInt("activityFlag", 0);
        editor.commit();
        super.onDestroy();
    }

    /**
     * 期权
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        Intent i;

        switch (item.getItemId()) {
            case R.id.useage:
                i = new Intent(Intent.ACTION_VIEW);
                // Both entries open system settings screens by explicit class name, so they depend
                // on the settings app providing those classes.
                i.setClassName("com.android.settings", "com.android.settings.BatteryInfo");
                startActivity(i);
                break;
            case R.id.useagetrue:
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setClassName("com.android.settings", "com.android.settings.fuelgauge.PowerUsageSummary");
                startActivity(it);
                break;
            case R.id.settings:
                i = new Intent(this, Preferences.class);
                startActivity(i);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    public void onPause() {
    	onPauseMytelinfo();
        Kiwi.onPause(this);
    }

    protected void onPauseMytelinfo() {
        super.onPause();
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(sensorListener);
    }

    public void onResume() {
    	onResumeMytelinfo();
        Kiwi.onResume(this);
    }

    protected void onResumeMytelinfo() {
        super.onResume();
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
        // once on each resume.
        registerReceiver(batteryReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE), SensorManager.SENSOR_DELAY_NORMAL);

        adapter.notifyDataSetChanged();
    }

    public void onStart() {
        super.onStart();
        Kiwi.onStart(this);
    }

    public void onStop() {
        super.onStop();
        Kiwi.onStop(this);
    }
}
