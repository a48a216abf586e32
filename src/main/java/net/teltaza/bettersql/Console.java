/*
 * Prints a tagged, timestamped message line to standard output.
 */
package net.teltaza.bettersql;

import java.util.Date;

public class Console {

	/**
	 * Logs a message
	 */

	public static void log(String msg) {
		System.out.println("[BetterSql] (" + new Date() + ") " + msg);

	}

}
