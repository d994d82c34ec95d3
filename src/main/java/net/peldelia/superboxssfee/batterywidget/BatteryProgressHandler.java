/*
 * Redraws the main screen's battery bar by stretching a one-pixel-wide column of the activity's
 * bitmap sideways in proportion to the current progress.
 */
package net.peldelia.superboxssfee.batterywidget;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

/**
 * 电池信息更新
 */
class BatteryProgressHandler extends Handler {
	final Mytelinfo activity;
	
	BatteryProgressHandler(Mytelinfo activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		//更新UI
		float width = 0.5625f * (activity.screenWidth);
		int height = activity.bitmap.getHeight();
		float factor;
		if (activity.progress != 0) {
			// The full bar is 0.5625 of the screen width: a 480 px screen gives 270, so progress
			// 90 yields factor 243, a 243 px bar.
			factor = (width / 100 * activity.progress);
			Matrix matrix = new Matrix();
			//缩放操作
			matrix.postScale(factor, 1);
			Bitmap newBitmap = Bitmap.createBitmap(activity.bitmap, 0, 0, 1,
					height, matrix, true);
			activity.image.setImageBitmap(newBitmap);
		}
		super.handleMessage(msg);
	}
}
