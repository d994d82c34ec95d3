package net.peldelia.superboxssfee.filescanner;

import android.content.Intent;
import android.view.View;

/**
 * Button listener that opens the ListAllFile activity from the file browser with an explicit
 * intent naming that class.
 */
class OpenListAllFileListener implements View.OnClickListener {
	OpenListAllFileListener(FileBrowser owner) {
		this.owner = owner;
	}

	final FileBrowser owner;

	public void onClick(View view) {
		Intent intent = new Intent(owner, ListAllFile.class);
		owner.startActivity(intent);
	}
}
