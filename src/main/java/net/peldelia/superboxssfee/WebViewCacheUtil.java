/*
 * Measures and clears WebView storage in the app's data directory, taken as the parent of
 * getFilesDir. The size is the two WebView database files plus everything under
 * cache/webviewCache, summed by calculateSize; clearing removes the databases through
 * Context.deleteDatabase and the folder through deleteRecursively.
 */
package net.peldelia.superboxssfee;

import android.content.Context;

import java.io.File;

public class WebViewCacheUtil {
	public static long getWebViewCacheSize(Context context) {
		long size = 0;
		String path = context.getFilesDir().getAbsolutePath();
		// Drops the last path segment, so a path ending in /files becomes the data directory above
		// it.
		path = path.substring(0, path.lastIndexOf("/"));
		File file = new File(path + "/databases/webview.db");
		// File.length returns 0 for a missing file, so absent databases add nothing.
		size += file.length();
		file = new File(path + "/databases/webviewCache.db");
		size += file.length();
		file = new File(path + "/cache/webviewCache");
		size += calculateSize(file);
		return size;
	}

	public static boolean deleteRecursively(File f) {
		// If it's a directory, delete its children before the directory itself
		if (f != null && f.exists() && !f.isFile()) {
			File[] entries = f.listFiles();
			for (File child : entries) {
				if (child.isFile()) {
					child.delete();
				} else if (child.isDirectory()) {
					deleteRecursively(child);
				}
			}
			// Runs after the loop, because a directory must be empty before it can be deleted.
			f.delete();
			return true;
		}
		return false;
	}

	private static long calculateSize(File file) {
		File[] files = file.listFiles();
		long size = 0;
		int i = 0;
		// listFiles returns null for a missing path or a plain file, which gives a size of 0.
		while (files != null && i < files.length) {
			if (files[i].isDirectory()) {
				size += calculateSize(files[i]);
			} else {
				size += files[i].length();
			}
			i++;
		}
		return size;
	}

	public static void clearWebViewCache(Context context) {
		String path = context.getFilesDir().getAbsolutePath();
		path = path.substring(0, path.lastIndexOf("/"));
		DebugLog.logVerbose("path" + path);
		context.deleteDatabase("webview.db");
		context.deleteDatabase("webviewCache.db");
		File file = new File(path + "/cache/webviewCache");
		deleteRecursively(file);
	}

}
