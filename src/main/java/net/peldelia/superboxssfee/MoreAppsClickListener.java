/*
 * Click handler for the more-apps button that starts an ACTION_VIEW intent for a fixed web page
 * through SuperBox.
 */
package net.peldelia.superboxssfee;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class MoreAppsClickListener implements View.OnClickListener {
	final SuperBox superBox;
	
	public MoreAppsClickListener(SuperBox superBox) {
		super();
		this.superBox = superBox;
	}

	@Override
	public void onClick(View v) {
		superBox.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://203.0.113.10/blogger/appsinfor/bd/moreapps_su.html")));
	}

}
