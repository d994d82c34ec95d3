/*
 * Holds an archive's label and icon as resolved by ListAllFile.loadAppInfo.
 */
package net.peldelia.superboxssfee.ainstaller;

import android.graphics.drawable.Drawable;

class AppInfo {
    final ListAllFile owner;

    AppInfo(ListAllFile listAllFile) {
	owner = listAllFile;
    }

    Drawable icon;
    String label;
}
