package net.peldelia.superboxssfee.app2sd;

import android.view.View;

import net.peldelia.superboxssfee.R;

class OnPhoneTabClickListener implements View.OnClickListener
{
	OnPhoneTabClickListener(APP2SD app2sd)
	{
		this.activity=app2sd;
	}

	@Override
	public void onClick(View v) 
	{
		// The old tab's button is reset before checkedButtonId changes; the phone list on page 0 only
		// needs a data-change notice.
		activity.resetTabButton(activity.checkedButtonId);
		activity.switchFlipperPage(activity.viewFlipper, 0);
	    activity.onPhoneAdapter.notifyDataSetChanged();
	    activity.tipText.setText(activity.getString(R.string.on_phone_tip));
        activity.showPhoneMemory();
        activity.onPhoneButton.setBackgroundResource(R.drawable.leftbutton2);
        activity.checkedButtonId=R.id.button_bar_onphone;
	}
	
	final APP2SD activity;
}
