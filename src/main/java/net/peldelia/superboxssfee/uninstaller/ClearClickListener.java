/*
 * Empties the search bar, which makes SearchTextWatcher refill the list with every entry not
 * uninstalled.
 */
package net.peldelia.superboxssfee.uninstaller;

import android.view.View;

class ClearClickListener implements View.OnClickListener
{
	final Uninstaller uninstaller;

	ClearClickListener(Uninstaller uninstaller)
	{
		this.uninstaller = uninstaller;
	}

	public void onClick(View v)
	{
		uninstaller.searchBar.setText("");
	}
}
