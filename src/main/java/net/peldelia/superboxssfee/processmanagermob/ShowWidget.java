/*
 * Home-screen widget whose update starts UpdateService. The service builds the widget view, makes
 * tapping widget_image send the broadcast TASK_KILL_ACTION_SUPERBOX_FEE, and pushes the view to
 * every instance of this provider. Deleting a widget stops the service.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import net.peldelia.superboxssfee.R;

public class ShowWidget extends AppWidgetProvider {
	/**
	 * [类摘要] 更新Widget服务; 
	 * 这是一个服务，可以在后台运行 */
	public static class UpdateService extends Service {
		/**
		 * [函数摘要] 构造RemoteViews
		 * 
		 * */
		public RemoteViews createRemoteViews(Context context) {
			return new RemoteViews(context.getPackageName(),
					R.layout.update_widget_killer);
		}

		/**
		 * [函数摘要] 设定用户点击指定View后发送的广播
		 * 
		 * */
		public void setClickAction(RemoteViews rv, int resId, String action) {
			Intent intent = new Intent(action);
			// Request code 1 with flags 0 means repeated calls return the matching existing
			// PendingIntent for this action rather than creating a new one.
			rv.setOnClickPendingIntent(resId, PendingIntent.getBroadcast(this,
					1, intent, 0));

		}

		@Override
		public IBinder onBind(Intent intent) {
			// Returning null means the service can only be started, not bound.
			return null;
		}

		/**
		 * [函数摘要] 停止服务时自动调用
		 * 
		 * */
		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		/**
		 * 启动服务时自动调用;
		 * 设置Widget图片的点击动作并更新Widget
		 * 
		 * */
		@Override
		public void onStart(Intent intent, int startId) {
			super.onStart(intent, startId);
			RemoteViews rv = createRemoteViews(this);
			setClickAction(rv, R.id.widget_image, "TASK_KILL_ACTION_SUPERBOX_FEE");
			// Updating by the provider's ComponentName replaces the view on all of this provider's
			// widget instances at once.
			ComponentName me = new ComponentName(this, ShowWidget.class);
			AppWidgetManager.getInstance(this).updateAppWidget(me, rv);

		}
	}

	/**
	 * [函数摘要] 删除小部件时停止更新服务
	 * */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		context.stopService(new Intent(context, UpdateService.class));
	}

	/**
	 * [函数摘要] 更新Widget时启动更新服务
	 * 
	 * */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		context.startService(new Intent(context, UpdateService.class));

		Toast.makeText(context, "", Toast.LENGTH_LONG);

	}
}
