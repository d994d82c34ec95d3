package net.peldelia.superboxssfee;

/**
 * Static, so every list builder in the process shares one mode.
 */
public class ListMode {
	// 1 selects the other settings list, any other value the main one
	public static   int mode = 0;
}
