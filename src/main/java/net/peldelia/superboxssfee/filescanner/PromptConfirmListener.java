package net.peldelia.superboxssfee.filescanner;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import net.peldelia.superboxssfee.R;

/**
 * Confirm button of the new-folder prompt. It reads the text typed into the dialog's EditText_PROM
 * field and passes it to createFolder. It then shows a success or failure toast according to the
 * boolean that createFolder returns.
 */
class PromptConfirmListener implements DialogInterface.OnClickListener {
	
	private final View dialogView;
	
	PromptConfirmListener(FileBrowser owner, View dialogView) {
		this.owner = owner;
		this.dialogView = dialogView;
	}

	final FileBrowser owner;

	public void onClick(DialogInterface dialog, int which) {
		String str = ((EditText) dialogView.findViewById(R.id.EditText_PROM)).getText().toString();
		if (this.owner.createFolder(str))
			Toast.makeText(this.owner, this.owner.getString(R.string.success), 2000).show();
		else {
			Toast.makeText(this.owner, this.owner.getString(R.string.failed), 2000).show();
		}
	}
}
