package net.peldelia.superboxssfee.app2sd;

import java.io.File;

public class AppFileUtils {
	public static long getFileSize(File file)
	{
		 return file.length();
	}
	
	public static boolean isSystemPath(String pathName)
	{
		// Only paths under /data/app/ count as non-system; any other path returns true.
		if (pathName.startsWith("/data/app/"))
			return false;
		else
			return true;
	}
}
