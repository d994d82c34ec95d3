/*
 * Handles the choice made in one file's action list. Index 0 opens the entry, 1 and 2 put the file
 * in the browser's clipboard with mode 0 or 1, 3 opens the rename dialog, 4 asks for delete
 * confirmation and 5 shares the file. Each instance is built for one file and its parent
 * directory. The list dialog is dismissed after any choice.
 */
package net.peldelia.superboxssfee.filescanner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import net.peldelia.superboxssfee.R;

class FileActionListener implements DialogInterface.OnClickListener {

	/**
	 * Row position of the file in the browser's list, narrowed to int when the entry is opened.
	 */
	private final long position;
	private final File file;
	private final File parentDir;

	FileActionListener(FileBrowser owner, long position, File file, File parentDir) {
		this.owner = owner;
		this.position = position;
		this.file = file;
		this.parentDir = parentDir;
	}

	final FileBrowser owner;

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				this.owner.openEntry((int) this.position);
				break;
			case 1:
				// Only the reference and a mode are stored here; the file itself is not touched.
				this.owner.clipboardFile = this.file;
				this.owner.clipboardMode = 0;
				break;
			case 2:
				this.owner.clipboardFile = this.file;
				this.owner.clipboardMode = 1;
				break;
			case 3:
				this.owner.showRenameDialog(this.file);
				break;
			case 4:
				// Deletion waits for the confirm button, which then redraws parentDir.
				AlertDialog.Builder builder = new AlertDialog.Builder(this.owner);
				builder.setMessage(this.owner.getString(R.string.areusure));
				builder.setPositiveButton(this.owner.getString(R.string.confirm),
						new DeleteFileClickListener(this, this.file, this.parentDir));
				builder.setNegativeButton(this.owner.getString(R.string.cancel),
						new CancelClickListener(this));
				builder.create();
				builder.show();
				break;
			case 5:
				// The share intent carries the file as a file URI with the MIME type from
				// getMimeType, and the chooser lets the user pick the receiving app.
				Intent intent = new Intent("android.intent.action.SEND");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setType(this.owner.getMimeType(this.file));
				intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(this.file));
				this.owner.startActivity(Intent.createChooser(intent, null));
				break;
			default:
				break;
		}
		// Runs for every index, unknown ones included, so the list closes even when no action was
		// taken.
		dialog.dismiss();
	}
}
