/*
 * Keeps process-wide static state: a private flag and a public text string, initially false and
 * empty.
 */
package net.peldelia.superboxssfee.securityper;

public class GlobalState {
	
	private static boolean flag = false;
	public static String text = "";
}
