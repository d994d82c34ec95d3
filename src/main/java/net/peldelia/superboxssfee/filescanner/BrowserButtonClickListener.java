package net.peldelia.superboxssfee.filescanner;

import android.view.View;

class BrowserButtonClickListener implements View.OnClickListener {
	BrowserButtonClickListener(FileBrowser owner) {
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
