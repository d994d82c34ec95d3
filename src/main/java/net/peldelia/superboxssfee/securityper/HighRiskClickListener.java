package net.peldelia.superboxssfee.securityper;

import android.view.View;

import net.peldelia.superboxssfee.R;

class HighRiskClickListener implements View.OnClickListener
{
	final MainActivity activity;
	HighRiskClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
    {
        // Restores the previously selected button first; this relies on selectedLevel still
        // holding the old level until the last line.
        activity.updateLevelButtons(activity.selectedLevel);
        activity.flipToPage(activity.viewFlipper, 0);
        activity.contentText.setText(activity.getString(R.string.high_risk_show));
        activity.iconView.setVisibility(View.GONE);
        activity.level1Button.setBackgroundResource(R.drawable.middlebutton2);
        activity.selectedLevel = R.id.level1;
    }
}
