package net.peldelia.superboxssfee.securityper;

import android.view.View;

import net.peldelia.superboxssfee.R;

class LowRiskClickListener implements View.OnClickListener
{
	final MainActivity activity;
	LowRiskClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
    {
        activity.resetLevelButton(activity.selectedLevelId);
        // Page 2 of levelSwitcher; level3 tells the ignore action to remove from the low-risk
        // lists.
        activity.showRiskLevel(activity.levelSwitcher, 2);
        activity.statusText.setText(activity.getString(R.string.low_risk_show));
        activity.loadingView.setVisibility(View.GONE);
        activity.lowRiskButton.setBackgroundResource(R.drawable.middlebutton2);
        activity.selectedLevelId = R.id.level3;
    }
}
