/*
 * Holds an app icon and label for a FileBrowser; both fields stay null until a caller fills them.
 */
package net.peldelia.superboxssfee.filescanner;

import android.graphics.drawable.Drawable;

class ApkIconInfo {
    Drawable icon;
    String label;
    final FileBrowser browser;

    ApkIconInfo(FileBrowser fileBrowser) {
        this.browser = fileBrowser;
    }
}
