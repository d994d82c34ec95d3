/*
 * Acts on the option picked in a per-app dialog on the main screen. Option 0 opens the system's
 * details page for the package, and option 1 launches the app. Option 2 adds the package to the
 * comma-separated "ignorelist" preference and removes its row from the risk level now selected.
 * The dialog is dismissed after any choice, including an unknown one.
 */
package net.peldelia.superboxssfee.securityper;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import net.peldelia.superboxssfee.R;

class AppActionDialogListener implements DialogInterface.OnClickListener
{	
	final MainActivity activity;
	private final String packageName;
	/**
	 * Row position in the selected level's item list; only option 2 uses it, so it must still
	 * match that list when the dialog is clicked.
	 */
	private final int index;
	AppActionDialogListener(MainActivity activity, String packageName, int index)
	{
		this.activity = activity;
		this.packageName = packageName;
		this.index = index;
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
        	// SDK is the API level as a string, so it is parsed before being compared with FROYO
        	// (API 8); releases up to FROYO address the settings component directly, each with its
        	// own extra name.
        	String sdk = Build.VERSION.SDK;	//获取当前系统版本号
            if(Integer.parseInt(sdk) == Build.VERSION_CODES.FROYO){	//android 2.2 使用 "pkg" 参数
                Intent appIntent22 = new Intent(Intent.ACTION_VIEW); 
                appIntent22.setClassName("com.android.settings","com.android.settings.InstalledAppDetails"); 
                appIntent22.putExtra("pkg", packageName); 
                activity.startActivity(appIntent22); 
            }else if(Integer.parseInt(sdk) < Build.VERSION_CODES.FROYO){	//android 2.2以下版本
                Intent appIntent = new Intent(Intent.ACTION_VIEW); 
                appIntent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails"); 
                appIntent.putExtra("com.android.settings.ApplicationPkgName", packageName); 
                activity.startActivity(appIntent); 
            }else{	//android 2.3及以上版本，打开应用详情设置页
                Intent i = new Intent();
                i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", packageName, null)); 
                activity.startActivity(i);
            }  
        	break;
        case 1:
            try { 
                Intent i = new Intent(); 
                // This returns null for a package without a launch activity; the resulting
                // exception, like a failed start, is swallowed by the catch, so the option then
                // does nothing.
                i = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(i);
            } catch (Exception e) { }
            break;
        case 2:
        	String s = activity.preferences.getString("ignorelist", ""); 
            SharedPreferences.Editor e = activity.preferences.edit(); 
            // An empty list stores the name alone; otherwise it is appended after a comma, so "a"
            // becomes "a,b".
            if ("".equals(s)) e.putString("ignorelist", packageName);
            else e.putString("ignorelist", s + "," + packageName); 
            e.commit();
            // Only the selected level is changed; its adapter is notified right after its item
            // list shrinks, and its package list is pruned too.
            if (activity.selectedLevel == R.id.level1)
            {
                activity.highRiskItems.remove(index);
                activity.highRiskAdapter.notifyDataSetChanged(); 
                activity.highRiskPackages.remove(packageName);
            }
            else if (activity.selectedLevel == R.id.level2)
            {
                activity.middleRiskItems.remove(index);
                activity.middleRiskAdapter.notifyDataSetChanged(); 
                activity.middleRiskPackages.remove(packageName);
            }
            else if (activity.selectedLevel == R.id.level3)
            {
                activity.lowRiskItems.remove(index);
                activity.lowRiskAdapter.notifyDataSetChanged(); 
                activity.lowRiskPackages.remove(packageName);
            }
        	break;
        }
		dialog.dismiss(); 
	}
}
