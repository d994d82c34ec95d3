/*
 * Switches the main screen to the low-risk view: the previous level button is reset, the low-risk
 * caption shown, the icon view hidden and the level3 button highlighted.
 */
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
        // Takes the level chosen before this click, so it must run ahead of the final assignment.
        activity.updateLevelButtons(activity.selectedLevel);
        // Page 2 of viewFlipper; level3 tells the ignore action to remove from the low-risk
        // lists.
        activity.flipToPage(activity.viewFlipper, 2);
        activity.contentText.setText(activity.getString(R.string.low_risk_show));
        activity.iconView.setVisibility(View.GONE);
        activity.level3Button.setBackgroundResource(R.drawable.middlebutton2);
        activity.selectedLevel = R.id.level3;
    }
}
