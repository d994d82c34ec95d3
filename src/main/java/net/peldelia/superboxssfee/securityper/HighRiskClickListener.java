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
        // Restores the previously selected button first; this relies on selectedLevelId still
        // holding the old level until the last line.
        activity.resetLevelButton(activity.selectedLevelId);
        activity.showRiskLevel(activity.levelSwitcher, 0);
        activity.statusText.setText(activity.getString(R.string.high_risk_show));
        activity.loadingView.setVisibility(View.GONE);
        activity.highRiskButton.setBackgroundResource(R.drawable.middlebutton2);
        activity.selectedLevelId = R.id.level1;
    }
}
