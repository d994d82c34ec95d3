/*
 * Dialog button handler that opens a mail composer through ACTION_SENDTO with the app's name as
 * the subject.
 */
package net.peldelia.superboxssfee;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class EmailToListener implements DialogInterface.OnClickListener {

	final SuperBox superBox;

	EmailToListener(SuperBox superBox) {
		this.superBox = superBox;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// No address is known, so the composer opens with only the subject filled in.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		// The subject is read from resources at click time, so it follows the current locale.
		intent.putExtra(Intent.EXTRA_SUBJECT, superBox.getString(R.string.app_name));

		superBox.startActivity(intent);
	}

}
