/*
 * Listener for the paste button that holds a final FileBrowser reference; the clicked view is
 * ignored, so it can be attached to any view.
 */
package net.peldelia.superboxssfee.filescanner;

import android.view.View;

class PasteClickListener implements View.OnClickListener {
	PasteClickListener(FileBrowser owner) {
		this.owner = owner;
	}

	final FileBrowser owner;

	/**
	 * Delegates to the owner's paste action; this listener keeps no state.
	 */
	public void onClick(View view) {
		owner.pasteFile();
	}
}
