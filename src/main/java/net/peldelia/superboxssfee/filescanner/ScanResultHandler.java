/*
 * Applies scan progress on the handler's thread. Messages 0 to 3 copy newly found apk, music,
 * video or image entries from that category's scan list into the list its adapter shows. Messages
 * 4 to 7 mark that category's scan as finished: they close the scan dialog, sort the shown list by
 * label and refresh the adapter. ScanThread posts messages 4 to 7 after scanStorage returns.
 */
package net.peldelia.superboxssfee.filescanner;

import android.os.Handler;
import android.os.Message;

import java.util.Collections;
import java.util.HashMap;

class ScanResultHandler extends Handler {
	ScanResultHandler(ListAllFile owner) {
		this.owner = owner;
	}

	final ListAllFile owner;

	public void handleMessage(Message message) {
		switch (message.what) {
			case 0: // apk list update
				// An empty scan list adds a placeholder row holding only a label, so the list
				// shows a message instead of nothing.
				if (owner.apkScanItems.size() == 0) {
					HashMap nofileMap = new HashMap();
					nofileMap.put("processlabe", "No apps on SD Card");
					owner.apkItems.add(nofileMap);
				}
				// Copying resumes at the shown list's current size, so each update adds only new
				// entries: with 3 shown and 5 scanned, indices 3 and 4 are copied.
				for (int idx = owner.apkItems.size(); idx < owner.apkScanItems
						.size(); idx++) {
					owner.apkItems.add((HashMap) owner.apkScanItems.get(idx));
				}
				owner.apkAdapter.notifyDataSetChanged();
				break;
			case 1: // music list update
				if (owner.musicScanItems.size() == 0) {
					HashMap nofileMap = new HashMap();
					nofileMap.put("processlabe", "No music on SD Card");
					owner.musicItems.add(nofileMap);
				}
				for (int idx = owner.musicItems.size(); idx < owner.musicScanItems
						.size(); idx++) {
					owner.musicItems.add((HashMap) owner.musicScanItems.get(idx));
				}
				owner.musicAdapter.notifyDataSetChanged();
				break;
			case 2: // video list update
				if (owner.videoScanItems.size() == 0) {
					HashMap nofileMap = new HashMap();
					nofileMap.put("processlabe", "No 3gp/mp4 on SD Card");
					owner.videoItems.add(nofileMap);
				}
				for (int idx = owner.videoItems.size(); idx < owner.videoScanItems
						.size(); idx++) {
					owner.videoItems.add((HashMap) owner.videoScanItems.get(idx));
				}
				owner.videoAdapter.notifyDataSetChanged();
				break;
			case 3: // image list update
				if (owner.imageScanItems.size() == 0) {
					HashMap nofileMap = new HashMap();
					nofileMap.put("processlabe", "No images on SD Card");
					owner.imageItems.add(nofileMap);
				}
				for (int idx = owner.imageItems.size(); idx < owner.imageScanItems
						.size(); idx++) {
					owner.imageItems.add((HashMap) owner.imageScanItems.get(idx));
				}
				owner.imageAdapter.notifyDataSetChanged();
				break;
			case 4: // apk scan finished
				// Any exception from dismiss is ignored so that the sort and refresh still happen.
				try {
					owner.scanDialog.dismiss();
				} catch (Exception e) {
				}
				java.util.Collections.sort(owner.apkItems,
						new ApkLabelComparator(this));
				owner.apkAdapter.notifyDataSetChanged();
				break;
			case 5: // music scan finished
				try {
					owner.scanDialog.dismiss();
				} catch (Exception e) {
				}
				java.util.Collections.sort(owner.musicItems, new MusicLabelComparator(this));
				owner.musicAdapter.notifyDataSetChanged();
				break;
			case 6: // video scan finished
				try {
					owner.scanDialog.dismiss();
				} catch (Exception e) {
				}
				java.util.Collections.sort(owner.videoItems, new VideoLabelComparator(this));
				owner.videoAdapter.notifyDataSetChanged();
				break;
			case 7: // image scan finished
				try {
					owner.scanDialog.dismiss();
				} catch (Exception e) {
				}
				java.util.Collections.sort(owner.imageItems, new ImageLabelComparator(this));
				owner.imageAdapter.notifyDataSetChanged();
				break;
		}
		super.handleMessage(message);
	}
}
