/*
 * Handles a choice in a per-package dialog: item 0 launches the app, item 1 opens its system
 * details screen, and the dialog is dismissed in every case.
 */
package net.peldelia.superboxssfee.app2sd;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

class PackageActionListener implements DialogInterface.OnClickListener 
{
	PackageActionListener(APP2SD app2sd,String packageName)
	{
		this.activity=app2sd;
		this.packageName=packageName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		switch (which)
		{
		case 0:
			//Run application
			try
			{
				// getLaunchIntentForPackage returns null for a package with no launcher activity,
				// so setFlags throws and the catch below ignores the choice.
				Intent launchIntent=activity.getPackageManager().getLaunchIntentForPackage(packageName);
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(launchIntent);				
			}
			catch (Exception e)
			{
				// no launchable activity: ignore
			}
			break;
		case 1:
			//Show application info
			if (Integer.parseInt(Build.VERSION.SDK)==Build.VERSION_CODES.FROYO)
			{
			    Intent intent = new Intent(Intent.ACTION_VIEW); 
			    intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails"); 
			    intent.putExtra("pkg", packageName); 
				activity.startActivity(intent); 
			}
			else if (Integer.parseInt(Build.VERSION.SDK)>Build.VERSION_CODES.FROYO)
			{
				Intent intent = new Intent(); 
				intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS); 
				Uri uri = Uri.fromParts("package", packageName, null); 
				intent.setData(uri); 
				activity.startActivity(intent);			
			}
			break;
		}
		dialog.dismiss();
	}
	final APP2SD activity;
	private final String packageName;
}
