package net.peldelia.superboxssfee.ainstaller;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Handles the long-press menu: choice 0 deletes the file and its row, and choice 1 shares the file
 * through a chooser.
 */
class FileOptionListener implements DialogInterface.OnClickListener {
    final ListAllFile owner;
    private final File file;
    private final int position;

    FileOptionListener(ListAllFile listAllFile, File file, int position) {
	owner = listAllFile;
	this.file = file;
	this.position = position;
    }

    public void onClick(DialogInterface dialog, int which) {
	switch (which) {
	case 0:
	    // The position was captured when the dialog opened, so it indexes displayedItems as it was
	    // then. A file that cannot be deleted keeps its row.
	    if (file.delete()) {
		owner.allItems.remove(owner.displayedItems.remove(position));
		owner.adapter.notifyDataSetChanged();
	    }
	    break;
	case 1:
	    Intent mIntent = new Intent(Intent.ACTION_SEND);
	    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    mIntent.setType(owner.getMimeType(file));
	    mIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
	    owner.startActivity(Intent.createChooser(mIntent, null));
	    break;
	}
	dialog.dismiss();
    }
}
