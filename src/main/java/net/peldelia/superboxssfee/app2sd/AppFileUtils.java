package net.peldelia.superboxssfee.app2sd;

import java.io.File;

public class AppFileUtils {
	public static long getFileSize(File file)
	{
		 return file.length();
	}
	
	public static boolean isOutsideDataApp(String pathName)
	{
		// Only paths under /data/app/ return false; any other path, such as an APK moved to the SD
		// card, returns true.
		if (pathName.startsWith("/data/app/"))
			return false;
		else
			return true;
	}
}
