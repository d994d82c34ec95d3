/*
 * Home-screen widget showing battery percentage as text and a bar. onUpdate starts UpdateService,
 * whose onStart registers one battery receiver and one screen receiver and pushes the first
 * update. Each battery change stores the percentage under "power" in sampleuserbattery, then calls
 * pushUpdate, which rebuilds the views from that stored value. onDeleted stops the service once
 * the last widget is removed.
 */
package net.peldelia.superboxssfee.batterywidget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import net.peldelia.superboxssfee.R;

/**
 * 小工具
 */
public class ShowWidget extends AppWidgetProvider {
    /**
     * Every buildViews call sets both to the same new RemoteViews.
     */
    static RemoteViews remoteViews;
    static RemoteViews sharedViews;

    /**
     * 更新小工具电量
     * 小parts电池监测
     */
    public static class UpdateService extends Service {

        /**
         * ScreenStateReceiver registers and clears this as the screen turns on and off; onStart
         * and setReceiverEnabled register only when it is null.
         */
        BatteryLevelReceiver batteryReceiver;
        private ScreenStateReceiver screenReceiver;

        public RemoteViews buildViews(Context context) {
            // A fresh RemoteViews per call, so nothing set by an earlier build carries over.
            remoteViews = null;
            remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.update_widget);

            // "power" holds the last percentage written by BatteryLevelReceiver, or 0 when nothing
            // has been stored yet.
            SharedPreferences prefs = context.getSharedPreferences(
                    "sampleuserbattery", Context.MODE_PRIVATE);
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            int progress = 0;
            if (prefs != null) {
                // With nothing stored, progress stays 0: only "0%" text is set and no bar is
                // drawn.
                progress = prefs.getInt("power", 0);
            }
            remoteViews.setTextViewText(R.id.myTextView1, progress + "%");
            if (progress != 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.power);
                //获取缩放系数k
                float k = (defaultPrefs.getInt("width", 320)) * 0.165625f / 100;
                float factor = k * progress;
                Matrix matrix = new Matrix();
                matrix.postScale(factor, 1);
                // If scaling fails, the views go out without a bar bitmap.
                try {
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, 1,
                            bitmap.getHeight(), matrix, true);
                    remoteViews.setBitmap(R.id.myImageView1, "setImageBitmap",
                            newBitmap);
                } catch (Exception e) {
                }
            }
            sharedViews = remoteViews;
            // A click anywhere on the battery layout opens Mytelinfo in a new task.
            setClickAction(sharedViews, R.id.layout_battery, new Intent(
                    this, Mytelinfo.class).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK));
            return remoteViews;

        }

        public void pushUpdate() {
            RemoteViews updateViews = buildViews(this);
            ComponentName thisWidget = new ComponentName(this, ShowWidget.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(this);
            // Updating by ComponentName sends the same views to every placed instance of this
            // widget.
            manager.updateAppWidget(thisWidget, updateViews);
        }

        public void setClickAction(RemoteViews remoteViews, int resId,
                                   Intent intent) {
            final PendingIntent pending = PendingIntent.getActivity(this, 0,
                    intent, 0);
            remoteViews.setOnClickPendingIntent(resId, pending);
        }

        @Override
        public IBinder onBind(Intent intent) {
            // Not used
            return null;
        }

        @Override
        public void onDestroy() {
            // Each check skips a receiver that was never registered or that ScreenStateReceiver
            // already unregistered and cleared.
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
            }
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
            }
            super.onDestroy();

        }

        @Override
        public void onStart(Intent intent, int startId) {
            super.onStart(intent, startId);

            // Register it
            IntentFilter batteryFilter = new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED);
            // A restart keeps the receivers that an earlier start registered.
            if (batteryReceiver == null) {
                batteryReceiver = new BatteryLevelReceiver(this);
                registerReceiver(batteryReceiver, batteryFilter);
            }
            // Register it
            if (screenReceiver == null) {
                screenReceiver = new ScreenStateReceiver(this);
                // One receiver registered twice, once per action; onReceive tells them apart by
                // action.
                registerReceiver(screenReceiver, new IntentFilter(
                        Intent.ACTION_SCREEN_OFF));
                registerReceiver(screenReceiver, new IntentFilter(
                        Intent.ACTION_SCREEN_ON));
            }
            // After building, the click action is set again and the views go to all instances, the
            // same steps pushUpdate performs.
            remoteViews = buildViews(this);
            setClickAction(remoteViews, R.id.layout_battery, new Intent(this,
                    Mytelinfo.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            ComponentName thisWidget = new ComponentName(this, ShowWidget.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(this);
            manager.updateAppWidget(thisWidget, remoteViews);
        }

        public static class BatteryLevelReceiver extends BroadcastReceiver {
            final UpdateService service;

            public BatteryLevelReceiver(UpdateService service) {
                this.service = service;
            }

            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // Missing extras give 0 of 100, so 0%; otherwise level*100/scale, e.g. 72 of
                    // 100 gives 72.
                    int level = intent.getIntExtra("level", 0);
                    int scale = intent.getIntExtra("scale", 100);

                    SharedPreferences batteryPrefs = context.getSharedPreferences(
                            "sampleuserbattery", Context.MODE_PRIVATE);
                    if (batteryPrefs != null) {
                        SharedPreferences.Editor editor = batteryPrefs.edit();
                        // Written before pushUpdate, because buildViews reads the percentage from
                        // this key, not from the intent.
                        editor.putInt("power", level * 100 / scale);
                        editor.commit();
                    }
                    Log.v("Battery percent", "=" + level * 100 / scale);
                    service.pushUpdate();
                }
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Unregister Intent Listener once no instance of this widget is left
        if (AppWidgetManager.getInstance(context).getAppWidgetIds(
                new ComponentName(context, ShowWidget.class)).length == 0) {
            context.stopService(new Intent(context, UpdateService.class));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Each widget update restarts the service, so onStart rebuilds and pushes the views every
        // time.
        context.startService(new Intent(context, UpdateService.class));
    }
}
