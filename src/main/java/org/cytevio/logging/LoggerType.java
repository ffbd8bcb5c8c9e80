/*
 * Output formats for LoggerFactory; getLoggerType accepts either an index or a case-insensitive
 * name.
 */
package org.cytevio.logging;

public enum LoggerType {

    TEXT,
    HTML;

    public static LoggerType DEFAULT = TEXT;

    public static LoggerType getLoggerType(String loggerType) {
        try {
            // "0" gives TEXT and "1" gives HTML; any other number or unknown name falls back to
            // TEXT. A null argument fails in toUpperCase, which is not caught.
            int logger = Integer.parseInt(loggerType);
            return values()[logger];
        } catch (NumberFormatException ex) {
            try {
                return valueOf(loggerType.toUpperCase());
            } catch (IllegalArgumentException argex) {
                return TEXT;
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            return TEXT;
        }
    }

    public static LoggerType getDefault() {
        return TEXT;
    }
}
