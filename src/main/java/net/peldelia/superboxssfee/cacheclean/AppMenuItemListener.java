package net.peldelia.superboxssfee.cacheclean;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Handles the long-press menu. Only index 0 does anything: it opens the system details screen for
 * the package. Other entries do nothing.
 */
class AppMenuItemListener implements DialogInterface.OnClickListener {
    final CacheClear activity;
    private final String packageName;

    AppMenuItemListener(CacheClear cacheClear, String pkg) {
        this.activity=cacheClear;                
        this.packageName=pkg;                
    }

    public void onClick(DialogInterface dialogInterface,int index) 
                {
                        if(index==0) {
                               Intent intent = new Intent();
                               intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                               Uri uri = Uri.fromParts("package", packageName, null);
                               intent.setData(uri);
                               activity.startActivity(intent);                               
                        }
                }
}
