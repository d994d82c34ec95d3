/*
 * Dialog button handler that starts an ACTION_VIEW intent for a store page naming this app's
 * package, so the user can rate it.
 */
package net.peldelia.superboxssfee;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateAppListener implements DialogInterface.OnClickListener {
	
	final SuperBox superBox;
	
	RateAppListener(SuperBox superBox) {
		this.superBox = superBox;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=net.peldelia.superboxssfee");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		superBox.startActivity(intent);
	}

}
