/*
 * Applies scan progress on the main thread. Message 1 is sent per scanned package and shows new
 * entries. Message 2 is sent once the scan ends; it clears scanThread so startScan can run again,
 * and it sorts.
 */
package net.peldelia.superboxssfee.uninstaller;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class UninstallHandler extends Handler
{
	final Uninstaller uninstaller;

	UninstallHandler(Uninstaller uninstaller)
	{
		this.uninstaller = uninstaller;
	}

	@Override
	public void handleMessage(Message msg)
	{

		switch (msg.what)
		{
		case 1:
			if (uninstaller.searchText.length() > 0)
			{
				// A search is shown: filter again, so a new app shows only if its label matches.
				uninstaller.searchWatcher.afterTextChanged(uninstaller.searchBar.getText());
				break;
			}
			// Without a search, shown rows are copied from allItems in order, so only entries past
			// the shown count are added: with 3 shown of 5 scanned, indices 3 and 4 are added.
			for (int i = uninstaller.filteredItems.size(); i < uninstaller.allItems
					.size(); i++)
			{
				uninstaller.filteredItems.add((HashMap) uninstaller.allItems
						.get(i));
			}

			uninstaller.adapter.notifyDataSetChanged();
			break;
		case 2:
			try
			{
				uninstaller.progressDialog.dismiss();
			}
			catch (Exception e)
			{
			}
			uninstaller.scanThread = null;
			uninstaller.sortItems();
			uninstaller.adapter.notifyDataSetChanged();
			break;
		}

		super.handleMessage(msg);
	}
}
