/*
 * Shows a FileBrowser's entries list as icon-and-name views, choosing each icon from the entry's
 * type. getView treats entry 0 specially as the parent-directory link. For APK files it tries to
 * show the package's own icon, read through FileBrowser.loadPackageEntry on Froyo and later or
 * through the PackageManager on older releases. A FileIconView is built once per row and later
 * refilled in place when the list hands it back for reuse.
 */
package net.peldelia.superboxssfee.filescanner;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.File;

import net.peldelia.superboxssfee.R;

public class FileBrowserAdapter extends BaseAdapter {
    final FileBrowser browser;

    public FileBrowserAdapter(FileBrowser fileBrowser) {
        this.browser = fileBrowser;
    }

    /**
     * Checks run in a fixed order and the first match wins: directory, .apk, then the browser's
     * audio, archive, image, text and video suffix lists, with unfolder for anything else.
     * endsWith compares the name as it stands, so the match is case-sensitive.
     */
    private int iconForFile(int i) {
        File entry = (File) this.browser.entries.get(i);
        if (entry.isDirectory()) {
            return R.drawable.folder;
        }
        if (entry.getName().endsWith(".apk")) {
            return R.drawable.apk;
        }
        for (String extension : this.browser.audioExtensions) {
            if (entry.getName().endsWith(extension)) {
                return R.drawable.file_music;
            }
        }
        for (String extension : this.browser.archiveExtensions) {
            if (entry.getName().endsWith(extension)) {
                return R.drawable.winrar;
            }
        }
        for (String extension : this.browser.imageExtensions) {
            if (entry.getName().endsWith(extension)) {
                return R.drawable.file_photo;
            }
        }
        for (String extension : this.browser.textExtensions) {
            if (entry.getName().endsWith(extension)) {
                return R.drawable.txt;
            }
        }
        for (String extension : this.browser.videoExtensions) {
            if (entry.getName().endsWith(extension)) {
                return R.drawable.file_video;
            }
        }
        return R.drawable.unfolder;
    }

    @Override
    public int getCount() {
        return this.browser.entries.size();
    }

    @Override
    public Object getItem(int i) {
        return this.browser.entries.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id only points at the same entry while entries is
        // unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int iconRes;
        String name;
        FileIconView fileIconView;

        File entry = (File) this.browser.entries.get(i);
        // The first entry is shown as ".." unless it lies directly in the current directory
        if (i != 0 || (entry.getParentFile() != null && entry.getParentFile().getAbsolutePath().compareTo(this.browser.currentDir.getAbsolutePath()) == 0)) {
            iconRes = iconForFile(i);
            name = entry.getName();
        } else {
            // Example: with currentDir /sdcard/Music, an entry 0 of /sdcard has parent /, which
            // differs, so it shows as ..; an entry 0 with no parent also shows as ..
            iconRes = R.drawable.upfolder;
            name = "..";
        }
        // With nothing to recycle, a new FileIconView is built, and its name width is capped at
        // the display width.
        if (view == null) {
            if (iconRes != R.drawable.apk) {
                fileIconView = new FileIconView(this.browser, iconRes, name, this.browser.display.getWidth());
            } else {
                // If the archive cannot be parsed, packageArchiveInfo is null, so the dereference
                // below throws and the catch falls back to the plain APK drawable.
                PackageInfo packageArchiveInfo = this.browser.getPackageManager().getPackageArchiveInfo(entry.getAbsolutePath(), 0);
                try {
                    if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
                        ApkIconInfo apkInfo = this.browser.loadPackageEntry(this.browser, packageArchiveInfo.applicationInfo, entry.getAbsolutePath());
                        fileIconView = new FileIconView(this.browser, apkInfo.icon, name, this.browser.display.getWidth());
                    } else {
                        fileIconView = new FileIconView(this.browser, this.browser.getPackageManager().getApplicationIcon(packageArchiveInfo.applicationInfo), name, this.browser.display.getWidth());
                    }
                } catch (Exception e) {
                    fileIconView = new FileIconView(this.browser, iconRes, name, this.browser.display.getWidth());
                }
            }
            return fileIconView;
        }
        // A recycled view is assumed to be a FileIconView made by this adapter. Only its icon and
        // name are reset, and the width cap set when it was created stays.
        FileIconView recycledView = (FileIconView) view;
        if (iconRes != R.drawable.apk) {
            recycledView.setIconResource(iconRes);
        } else {
            PackageInfo packageArchiveInfo = this.browser.getPackageManager().getPackageArchiveInfo(entry.getAbsolutePath(), 0);
            try {
                if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
                    recycledView.setIconDrawable(this.browser.loadPackageEntry(this.browser, packageArchiveInfo.applicationInfo, entry.getAbsolutePath()).icon);
                } else {
                    recycledView.setIconDrawable(this.browser.getPackageManager().getApplicationIcon(packageArchiveInfo.applicationInfo));
                }
            } catch (Exception e) {
                recycledView.setIconResource(iconRes);
            }
        }
        recycledView.setFileName(name);
        return recycledView;
    }
}
