/*
 * Tap handler for the APK category button: it moves the ListAllFile flipper to page 0 and, only
 * when no APKs are listed yet, empties both APK lists and starts a type 0 scan.
 */
package net.peldelia.superboxssfee.filescanner;

import android.view.View;

class ApkButtonClickListener implements View.OnClickListener {
    final ListAllFile activity;

    ApkButtonClickListener(ListAllFile listAllFile) {
        this.activity = listAllFile;
    }

    @Override
    public void onClick(View view) {
        this.activity.showTab(0);
        if (this.activity.apkItems.size() < 1) {
            this.activity.apkItems.clear();
            this.activity.apkScanItems.clear();
            this.activity.startScan(0);
        }
    }
}
