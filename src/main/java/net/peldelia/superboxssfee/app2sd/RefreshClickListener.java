package net.peldelia.superboxssfee.app2sd;

import android.view.View;

/**
 * Button callback that passes every click to refresh on the activity.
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
		activity.refresh();
	}
	
	final APP2SD activity;
}
