package net.peldelia.superboxssfee.uninstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED))
		{
			DebugLog.log("BroadcastReceivercome here");
			String packageName = intent.getDataString();
			// The data string is "package:<name>", so stripping the prefix leaves the bare name.
			packageName = packageName.replace("package:", "");

			// The row is removed by the last tapped position, not by name. The name is recorded so
			// that later searches skip it.
			uninstaller.filteredItems.remove(uninstaller.selectedPosition);
			uninstaller.adapter.notifyDataSetChanged();
			uninstaller.removedPackages.add(packageName);
		}
	}
}
