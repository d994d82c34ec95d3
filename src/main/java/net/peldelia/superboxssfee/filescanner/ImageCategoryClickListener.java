package net.peldelia.superboxssfee.filescanner;

import android.view.View;

class ImageCategoryClickListener implements View.OnClickListener {

	ImageCategoryClickListener(ListAllFile owner) {
		this.owner = owner;
	}

	final ListAllFile owner;

	public void onClick(View view) {
		owner.showTab(3);
		// if the images have not been scanned then do so
		if (owner.imageItems.size() < 1) {
			owner.imageItems.clear();
			// Scan items are cleared too, keeping the incremental copy aligned at index zero.
			owner.imageScanItems.clear();
			owner.startScan(3);
		}
	}

}
