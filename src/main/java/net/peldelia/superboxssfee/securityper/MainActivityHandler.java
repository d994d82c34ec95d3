package net.peldelia.superboxssfee.securityper;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;

import net.peldelia.superboxssfee.R;

/**
 * Created with the no-argument constructor, so it runs on the thread that built it; scan results
 * reach the views only through these message codes.
 */
class MainActivityHandler extends Handler
{
	final MainActivity activity;
	MainActivityHandler(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 1001 repaints progress from the activity's current scanProgress value.
        case 1001:
        	activity.updateScanProgress(activity.scanProgress);
            break;
        // 1003 is sent by ScanThread once scanInstalledApps returns; found items are copied into
        // the adapter-backed lists before the adapters are notified.
        case 1003:
            for (Object item: activity.foundHighRiskItems) {
                activity.highRiskItems.add((HashMap) item);
            }
            for (Object item: activity.foundLowRiskItems) {
                activity.lowRiskItems.add((HashMap) item);
            }
            for (Object item: activity.foundMiddleRiskItems) {
                activity.middleRiskItems.add((HashMap) item);
            }
            activity.highRiskAdapter.notifyDataSetChanged();
            activity.middleRiskAdapter.notifyDataSetChanged();
            activity.lowRiskAdapter.notifyDataSetChanged();
            activity.scanButton.setEnabled(true);
            activity.loadingView.setVisibility(View.GONE);
            activity.statusText.setText("");
            // Each label is the string resource followed by the count in parentheses, so a count
            // of 3 ends in "(3)".
            activity.highRiskButton.setText(activity.getString(R.string.high_risk_button) + "(" + MainActivity.highRiskCount + ")");
            activity.middleRiskButton.setText(activity.getString(R.string.middle_risk_button) + "(" + MainActivity.middleRiskCount + ")");
            activity.lowRiskButton.setText(activity.getString(R.string.low_risk_button) + "(" + MainActivity.lowRiskCount + ")");
            if (activity.selectedLevelId == R.id.level1) activity.statusText.setText(activity.getString(R.string.high_risk_show));
            else if (activity.selectedLevelId == R.id.level2) activity.statusText.setText(activity.getString(R.string.middle_risk_show));
            else if (activity.selectedLevelId == R.id.level3) activity.statusText.setText(activity.getString(R.string.low_risk_show));
            break;
        // 1004 locks the scan button and shows the spinner while a scan runs.
        case 1004:
        	activity.scanButton.setEnabled(false);
            activity.loadingView.setVisibility(View.VISIBLE);
            break;
        }
        super.handleMessage(msg);
    }
}
