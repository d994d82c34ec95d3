/*
 * Tap handler for the music category button: it moves the ListAllFile flipper to page 1 and, only
 * when no music is listed yet, empties both music lists and starts a type 1 scan.
 */
package net.peldelia.superboxssfee.filescanner;

import android.view.View;

class MusicButtonClickListener implements View.OnClickListener {
    final ListAllFile activity;

    MusicButtonClickListener(ListAllFile listAllFile) {
        this.activity = listAllFile;
    }

    @Override
    public void onClick(View view) {
        this.activity.showTab(1);
        if (this.activity.musicItems.size() < 1) {
            this.activity.musicItems.clear();
            this.activity.musicScanItems.clear();
            this.activity.startScan(1);
        }
    }
}
