/*
 * Positive button of the delete confirmation: removes the chosen file, then redraws the parent
 * directory through the FileBrowser held by the owning FileActionListener.
 */
package net.peldelia.superboxssfee.filescanner;

import android.content.DialogInterface;

import java.io.File;

class DeleteFileClickListener implements DialogInterface.OnClickListener {
	private final File fileToDelete;
	private final File parentDir;

	DeleteFileClickListener(FileActionListener fileActionListener,
			File fileToDelete, File parentDir) {
		this.owner = fileActionListener;
		this.fileToDelete = fileToDelete;
		this.parentDir = parentDir;
	}

	final FileActionListener owner;

	public void onClick(DialogInterface dialog,
			int which) {
		// The directory is redrawn whatever delete returns, so the listing shows the file system
		// as it now is.
		this.fileToDelete.delete();
		this.owner.owner.showDirectory(this.parentDir);
	}
}
