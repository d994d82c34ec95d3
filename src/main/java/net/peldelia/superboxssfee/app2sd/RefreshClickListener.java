package net.peldelia.superboxssfee.app2sd;

import android.view.View;

/**
 * Button callback that passes every click to rescanApps on the activity.
 */
class RefreshClickListener implements View.OnClickListener
{
	RefreshClickListener(APP2SD app)
	{
		this.activity=app;
	}

	@Override
	public void onClick(View v) 
	{
		activity.rescanApps();
	}
	
	final APP2SD activity;
}
