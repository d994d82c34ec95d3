package net.peldelia.superboxssfee.processmanagermob;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class ShowWidget extends AppWidgetProvider {
	/**
	 * [函数摘要] 删除小部件时停止更新服务
	 * */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Stops the update service when a widget instance is removed.
		super.onDeleted(context, appWidgetIds);
		context.stopService(new Intent(context, ShowWidget$UpdateService.class));
	}

	/**
	 * [函数摘要] 更新Widget时启动更新服务
	 * 
	 * */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// Each widget update starts UpdateService, which redraws every instance.
		context.startService(new Intent(context, ShowWidget$UpdateService.class));

		Toast.makeText(context, "", 1);

	}
}
