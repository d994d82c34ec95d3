/*
 * Orders File objects by name, ignoring case: "b.txt" and "A.txt" compare as "b.txt" and "a.txt",
 * so A.txt comes first.
 */
package net.peldelia.superboxssfee.filescanner;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {
	FileNameComparator(FileBrowser owner) {
		this.owner = owner;
	}

	final FileBrowser owner;

	public int compare(Object object1, Object object2) {
		File file1 = (File) object1;
		File file2 = (File) object2;
		return file1.getName().toLowerCase()
				.compareTo(file2.getName().toLowerCase());
	}
}
