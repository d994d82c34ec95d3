/*
 * Switches the screen to the SD-card tab: it resets the previous tab's button, prepares the
 * SD-card list, shows flipper page 1 with its tip and memory figures, and then highlights this
 * tab's button.
 */
package net.peldelia.superboxssfee.app2sd;

import android.view.View;

import net.peldelia.superboxssfee.R;

class OnSdcardTabClickListener implements View.OnClickListener
{
	OnSdcardTabClickListener(APP2SD app2sd)
	{
		this.activity=app2sd;
	}

	@Override
	public void onClick(View v) 
	{
		activity.resetTabButton(activity.checkedButtonId);
		activity.setupSdCardList();         
		activity.switchFlipperPage(activity.viewFlipper, 1);
	    activity.tipText.setText(activity.getString(R.string.on_sdcard_tip));
        activity.showSdCardMemory();
		activity.onSdCardButton.setBackgroundResource(R.drawable.middlebutton2);
        activity.checkedButtonId=R.id.button_bar_onsdcard;
	}
	
	final APP2SD activity;
}
