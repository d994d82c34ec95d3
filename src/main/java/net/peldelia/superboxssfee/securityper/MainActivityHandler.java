/*
 * Applies scan progress to MainActivity's views on the thread that created it, keyed by message
 * code. Code 1001 shows the package being scanned, and 1004 locks the button. Code 1003 publishes
 * the results and unlocks it. Other codes only reach the base handler.
 */
package net.peldelia.superboxssfee.securityper;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;

import net.peldelia.superboxssfee.R;

class MainActivityHandler extends Handler
{
	final MainActivity activity;
	MainActivityHandler(MainActivity activity)
	{
		// The no-argument Handler constructor binds to the constructing thread's looper, so
		// creating this on the UI thread is what lets handleMessage touch views.
		super();
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 1001 shows the package being scanned (currentPackage).
        case 1001:
        	activity.showAppInfo(activity.currentPackage);
            break;
        // 1003 is sent by ScanThread once scanInstalledPackages returns; the maps are copied into
        // the adapter-backed lists before the adapters are notified.
        case 1003:
            // Each raw map is cast to HashMap and added after any items already in the list;
            // nothing is cleared here.
            for (Object item: activity.highRiskMaps) {
                activity.highRiskItems.add((HashMap) item);
            }
            for (Object item: activity.lowRiskMaps) {
                activity.lowRiskItems.add((HashMap) item);
            }
            for (Object item: activity.middleRiskMaps) {
                activity.middleRiskItems.add((HashMap) item);
            }
            activity.highRiskAdapter.notifyDataSetChanged();
            activity.middleRiskAdapter.notifyDataSetChanged();
            activity.lowRiskAdapter.notifyDataSetChanged();
            activity.scannerButton.setEnabled(true);
            activity.iconView.setVisibility(View.GONE);
            activity.contentText.setText("");
            // Counts come from MainActivity's static fields, so a count of 3 shows the button
            // label followed by "(3)".
            activity.level1Button.setText(activity.getString(R.string.high_risk_button) + "(" + MainActivity.highRiskCount + ")");
            activity.level2Button.setText(activity.getString(R.string.middle_risk_button) + "(" + MainActivity.middleRiskCount + ")");
            activity.level3Button.setText(activity.getString(R.string.low_risk_button) + "(" + MainActivity.lowRiskCount + ")");
            // The caption cleared above is restored for the selected level; with none selected it
            // stays empty.
            if (activity.selectedLevel == R.id.level1) activity.contentText.setText(activity.getString(R.string.high_risk_show));
            else if (activity.selectedLevel == R.id.level2) activity.contentText.setText(activity.getString(R.string.middle_risk_show));
            else if (activity.selectedLevel == R.id.level3) activity.contentText.setText(activity.getString(R.string.low_risk_show));
            break;
        // 1004 locks the scan button and shows the icon view while a scan runs.
        case 1004:
        	activity.scannerButton.setEnabled(false);
            activity.iconView.setVisibility(View.VISIBLE);
            break;
        }
        super.handleMessage(msg);
    }
}
