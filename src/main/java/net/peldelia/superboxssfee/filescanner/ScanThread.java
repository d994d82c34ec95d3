/*
 * Background thread that runs scanStorage for one category, then posts the matching completion
 * message to ListAllFile's scanHandler, so the list changes run on the handler's thread.
 */
package net.peldelia.superboxssfee.filescanner;

import android.os.Message;

class ScanThread extends Thread {
	/**
	 * Category 0 to 3, for apk, music, video and image, as the handler's messages number them.
	 */
	private final int category;

	ScanThread(ListAllFile owner, int category) {
		this.owner = owner;
		this.category = category;
	}

	final ListAllFile owner;

	public void run() {
		owner.scanStorage(category);
		Message scanMessage = null;
		// categories 0..3 report completion with messages 4..7
		switch (category) {
			case 0:
				scanMessage = owner.scanHandler
						.obtainMessage(4);
				break;
			case 1:
				scanMessage = owner.scanHandler
						.obtainMessage(5);
				break;
			case 2:
				scanMessage = owner.scanHandler
						.obtainMessage(6);
				break;
			case 3:
				scanMessage = owner.scanHandler
						.obtainMessage(7);
				break;
		}
		owner.scanHandler.sendMessage(scanMessage);
	}
}
