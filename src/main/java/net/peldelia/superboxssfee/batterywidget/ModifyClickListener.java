/*
 * Opens ModifyActivity when the edit button on the main battery screen is clicked, using that
 * activity as the launching context.
 */
package net.peldelia.superboxssfee.batterywidget;

import android.content.Intent;
import android.view.View;

/**
 * 点击监听事件
 *
 * 编辑
 */
public class ModifyClickListener implements View.OnClickListener {
	final Mytelinfo activity;
	
	public ModifyClickListener(Mytelinfo activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		//监听 编辑 事件
		Intent intent = new Intent();
		intent.setClass(activity, ModifyActivity.class);
		activity.startActivity(intent);
	}
}
