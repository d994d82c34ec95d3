/*
 * Handles the action chosen for a file picked in one of the four scanned category lists. Index 0
 * deletes selectedFile and rescans its category, and index 1 shares the file. The category comes
 * from selectedType, where 0 to 3 are apk, music, video and image, matching ScanResultHandler's
 * messages.
 */
package net.peldelia.superboxssfee.filescanner;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ListFileActionListener implements
		android.content.DialogInterface.OnClickListener {
	final ListAllFile owner;

	ListFileActionListener(ListAllFile owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				// delete the file
				owner.selectedFile.delete();
				// clear the entries of the selected category and rescan it
				if (owner.selectedType == 0) {
					// Both lists are emptied so that the handler's incremental copy, which starts
					// at the shown list's size, refills from index zero.
					owner.apkItems.clear();
					owner.apkScanItems.clear();
				} else if (owner.selectedType == 1) {
					owner.musicItems.clear();
					owner.musicScanItems.clear();
				} else if (owner.selectedType == 2) {
					owner.videoItems.clear();
					owner.videoScanItems.clear();
				} else if (owner.selectedType == 3) {
					owner.imageItems.clear();
					owner.imageScanItems.clear();
				}
				owner.startScan(owner.selectedType);
				break;
			case 1:
				Intent intent = new Intent("android.intent.action.SEND");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The file is sent as a file URI with the MIME type from getMimeType, through a
				// chooser.
				intent.setType(owner.getMimeType(owner.selectedFile));
				intent.putExtra("android.intent.extra.STREAM",
						Uri.fromFile(owner.selectedFile));
				owner.startActivity(Intent.createChooser(intent, null));
				break;
		}
		dialog.dismiss();
	}
}
