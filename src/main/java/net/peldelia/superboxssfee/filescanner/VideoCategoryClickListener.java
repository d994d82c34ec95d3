package net.peldelia.superboxssfee.filescanner;

import android.view.View;

class VideoCategoryClickListener implements View.OnClickListener {
	VideoCategoryClickListener(ListAllFile owner) {
		this.owner = owner;
	}

	final ListAllFile owner;

	public void onClick(View view) {
		owner.showTab(2);
		// if the videos have not been scanned then do so
		if (owner.videoItems.size() < 1) {
			owner.videoItems.clear();
			// Scan items are cleared too, keeping the incremental copy aligned at index zero.
			owner.videoScanItems.clear();
			owner.startScan(2);
		}
	}
}
