package net.peldelia.superboxssfee.uninstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import net.peldelia.superboxssfee.DebugLog;

class PackageRemovedReceiver extends BroadcastReceiver
{
	final Uninstaller uninstaller;

	PackageRemovedReceiver(Uninstaller uninstaller)
	{
		this.uninstaller = uninstaller;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// An update also sends a removal, with EXTRA_REPLACING set; the app stays.
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
				&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
		{
			DebugLog.log("BroadcastReceivercome here");
			String packageName = intent.getDataString();
			// The data string is "package:<name>", so stripping the prefix leaves the bare name.
			packageName = packageName.replace("package:", "");

			// The row of that package, if shown, is removed. The name is recorded so that later
			// searches skip it.
			for (int i = uninstaller.filteredItems.size() - 1; i >= 0; i--)
			{
				if (packageName.equals(((HashMap) uninstaller.filteredItems.get(i))
						.get("tempPackageName")))
				{
					uninstaller.filteredItems.remove(i);
				}
			}
			uninstaller.adapter.notifyDataSetChanged();
			uninstaller.removedPackages.add(packageName);
		}
	}
}
