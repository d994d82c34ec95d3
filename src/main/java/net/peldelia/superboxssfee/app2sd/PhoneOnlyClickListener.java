package net.peldelia.superboxssfee.app2sd;

import android.view.View;

import net.peldelia.superboxssfee.R;

class PhoneOnlyClickListener implements View.OnClickListener
{
	PhoneOnlyClickListener(APP2SD app)
	{
		this.activity=app;
	}

	@Override
	public void onClick(View v) 
	{
		// The old tab's button is reset before checkedButtonId is overwritten at the end; page 2 holds
		// the phone-only list.
		activity.resetTabButton(activity.checkedButtonId);
		activity.setupPhoneOnlyList();
		activity.switchFlipperPage(activity.viewFlipper, 2);
		activity.tipText.setText(activity.getString(R.string.only_phone_tip));
        activity.showPhoneMemory();
        activity.phoneOnlyButton.setBackgroundResource(R.drawable.rightbutton2);
        activity.checkedButtonId=R.id.button_bar_phoneonly;
	}
	final APP2SD activity;
}
