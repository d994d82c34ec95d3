package net.peldelia.superboxssfee.memorymonitor;

import android.util.Log;

/** 
* 在Android的Log基础上，加上调试开关控制, 可在发布版本时关闭。
*/
public class DebugLog {
	
    /** 调试标志，可关闭掉输入的调试信息*/
    private static boolean debugEnabled = true;
 
	/**
 	* Log输出
 	* @param info 输出的信息 返回类型：void
 	*/
	public static void log(String info) {
		// The flag is always true here, so every call logs at error level under "APPTOSD".
		if(debugEnabled){
			Log.e("APPTOSD", info);
		}
	}

}
