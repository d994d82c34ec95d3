/*
 * Rebuilds the shown list from every scanned entry each time the search text changes. It drops
 * uninstalled packages and keeps entries whose label contains the search text. It runs on the main
 * thread and ends with notifyDataSetChanged, so the adapter sees the new list.
 */
package net.peldelia.superboxssfee.uninstaller;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.HashMap;

class SearchTextWatcher implements TextWatcher
{
	final Uninstaller uninstaller;

	SearchTextWatcher(Uninstaller uninstaller)
	{
		this.uninstaller = uninstaller;
	}

	public void afterTextChanged(Editable s)
	{
		uninstaller.searchText = uninstaller.searchBar.getText().toString();
		uninstaller.filteredItems.clear();

		try
		{
			for (int i = 0; i < uninstaller.allItems.size(); i++)
			{
				// Skip packages that have already been uninstalled.
				boolean removed = false;
				for (int j = 0; j < uninstaller.removedPackages.size(); j++)
				{
					if (((HashMap) uninstaller.allItems.get(i))
							.get("tempPackageName").equals(
									uninstaller.removedPackages.get(j)))
					{
						removed = true;
						break;
					}

				}
				if (removed)
				{
					continue;
				}
				// Both sides are lowercased and trimmed, so " Cam " matches "Camera 2.1". An empty
				// search matches every label, since contains("") is true.
				if (((HashMap) uninstaller.allItems.get(i)).get("processlabe")
						.toString()
						.toLowerCase()
						.trim()
						.contains(
								uninstaller.searchText.toLowerCase().trim()))
				{
					uninstaller.filteredItems
							.add((HashMap) uninstaller.allItems.get(i));
				}
			}
			uninstaller.adapter.notifyDataSetChanged();
		}
		catch (Exception e)
		{

		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
