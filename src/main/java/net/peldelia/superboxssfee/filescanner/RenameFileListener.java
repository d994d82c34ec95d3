/*
 * Confirm button of the rename dialog. The typed name is joined to the browser's current path, and
 * the file is renamed only if nothing exists there, after which the current directory is redrawn.
 * If something already exists at that path, a rename_fail toast is shown instead.
 */
package net.peldelia.superboxssfee.filescanner;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import net.peldelia.superboxssfee.R;

class RenameFileListener implements DialogInterface.OnClickListener {
	
	private final View dialogView;
	private final File file;

	RenameFileListener(FileBrowser owner,
			View dialogView, File file) {
		this.owner = owner;
		this.dialogView = dialogView;
		this.file = file;
	}

	final FileBrowser owner;

	public void onClick(DialogInterface dialog, int which) {
		// For current path "/sdcard/docs" and typed "b.txt", the target is "/sdcard/docs/b.txt".
		String str = this.owner.getCurrentPath() + "/"
				+ ((EditText) this.dialogView.findViewById(R.id.EditText01)).getText().toString();
		if (new File(str).exists())
			Toast.makeText(this.owner, this.owner.getString(R.string.rename_fail), 2000)
					.show();
		else {
			this.file.renameTo(new File(str));
			this.owner.showDirectory(new File(this.owner.getCurrentPath()));
		}
	}
}
