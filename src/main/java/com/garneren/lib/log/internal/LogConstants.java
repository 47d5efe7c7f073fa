/*
 * Holds the platform's line separator, read from the system properties once when the class loads.
 */
package com.garneren.lib.log.internal;

public class LogConstants {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
}
