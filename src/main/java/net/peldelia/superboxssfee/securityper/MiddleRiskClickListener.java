/*
 * Switches the main screen to the middle-risk view: the previous level button is reset, the
 * middle-risk caption shown, the icon view hidden and the level2 button highlighted.
 */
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
        // Called with the old selectedLevel, which is only replaced on the last line.
        activity.updateLevelButtons(activity.selectedLevel);
        // Page 1 of viewFlipper; level2 tells the ignore action to remove from the middle-risk
        // lists.
        activity.flipToPage(activity.viewFlipper, 1);
        activity.contentText.setText(activity.getString(R.string.middle_risk_show));
        activity.iconView.setVisibility(View.GONE);
        activity.level2Button.setBackgroundResource(R.drawable.middlebutton2);
        activity.selectedLevel = R.id.level2;
    }
}
