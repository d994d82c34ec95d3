/*
 * Button listener bound to one FileBrowser, whose new-folder action runs on every click, whichever
 * view was clicked.
 */
package net.peldelia.superboxssfee.filescanner;

import android.view.View;

class NewFolderClickListener implements View.OnClickListener {
	NewFolderClickListener(FileBrowser owner) {
		this.owner = owner;
	}

	final FileBrowser owner;

	/**
	 * Delegates to the owner, which shows the new-folder dialog.
	 */
	public void onClick(View view) {
		this.owner.showNewFolderDialog();
	}
}
