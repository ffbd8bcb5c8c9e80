/*
 * Integer codes equal the numbers LogLevel uses, and the two strings spell the LoggerType constant
 * names.
 */
package org.cytevio.logging;

interface LoggerConstants {

    public static final int off = 0;
    public static final int debug = 2;
    public static final int info = 3;
    public static final int entry_exit = 4;
    public static final int fatal = 5;

    public static final String text = "TEXT";
    public static final String html = "HTML";

}
