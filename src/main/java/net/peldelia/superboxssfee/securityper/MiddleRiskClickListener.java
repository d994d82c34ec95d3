package net.peldelia.superboxssfee.securityper;

import android.view.View;

import net.peldelia.superboxssfee.R;

class MiddleRiskClickListener implements View.OnClickListener
{
	final MainActivity activity;
	MiddleRiskClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
    {
        activity.resetLevelButton(activity.selectedLevelId);
        // Page 1 of levelSwitcher; level2 tells the ignore action to remove from the middle-risk
        // lists.
        activity.showRiskLevel(activity.levelSwitcher, 1);
        activity.statusText.setText(activity.getString(R.string.middle_risk_show));
        activity.loadingView.setVisibility(View.GONE);
        activity.middleRiskButton.setBackgroundResource(R.drawable.middlebutton2);
        activity.selectedLevelId = R.id.level2;
    }
}
