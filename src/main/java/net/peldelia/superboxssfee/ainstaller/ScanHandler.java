package net.peldelia.superboxssfee.ainstaller;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/**
 * Created with the activity, so it runs on the UI thread. Message 1 means a new APK was found, and
 * message 2 means the scan finished.
 */
class ScanHandler extends Handler {
    final ListAllFile owner;

    ScanHandler(ListAllFile listAllFile) {
	owner = listAllFile;
    }

    public void handleMessage(Message msg) {
	switch (msg.what) {
	case 1: // new APK found, update the list
	    HashMap obj;
	    if (owner.allItems.size() == 0) {
		obj = new HashMap();
		obj.put("processlabe", "No apps on SD Card");
		owner.displayedItems.add(obj);
	    } else if (owner.searchBar.length() > 0) {
		// A search is shown: filter again, so a new entry shows only if its label matches.
		owner.searchWatcher.afterTextChanged(owner.searchBar.getText());
	    } else {
		// Appends only entries past the length of displayedItems, which relies on displayedItems
		// still being a prefix of allItems, as it is while no search is shown.
		for (int i = owner.displayedItems.size(); i < owner.allItems
			.size(); i++) {
		    owner.displayedItems.add((HashMap) owner.allItems.get(i));
		}
	    }
	    owner.adapter.notifyDataSetChanged();
	    break;
	case 2: // scan finished
	    // The dialog may already be gone after a back press, so errors are ignored.
	    try {
		owner.progressDialog.dismiss();
	    } catch (Exception e) {
	    }
	    break;
	}
	super.handleMessage(msg);
    }
}
