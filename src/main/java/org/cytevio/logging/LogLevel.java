package org.cytevio.logging;

/**
 * Numbers grow with severity: FATAL is 5 and OFF is 0. Level 1 is not used.
 */
public enum LogLevel {

    OFF(0),
    DEBUG(2),
    INFO(3),
    ENTRY_EXIT(4),
    FATAL(5);

    private int level = -1;

    private LogLevel(int level) {
        this.level = level;
    }

    public static LogLevel getDefault() {
        return OFF;
    }

    /**
     * Gives the same text as name() for every constant.
     */
    public String toString() {
        switch ( level ) {
            case 0:
                return "OFF";
            case 2:
                return "DEBUG";
            case 3:
                return "INFO";
            case 4:
                return "ENTRY_EXIT";
            case 5:
                return "FATAL";
        }
        return "OFF";
    }

    /**
     * Use this levels value to compare with the passed level value to see
     * which one is greater<br>
     * Log level OFF is level 0 <br>
     * Log level FATAL is the most severere <br>
     *
     * if level is OFF or null then return false
     * @param level LogLevel
     * @return boolean
     */
    public boolean greaterThanEqualTo(LogLevel level) {
        // Returns true when this message level is at or above the configured one. For example
        // INFO(3) against DEBUG(2) is true; anything against OFF is false.
        if ( level == null || level == OFF )
            return false;
        return this.level >= level.level;
    }

    /**
     * Unknown numbers, such as 1 or 6, map to OFF.
     */
    public static LogLevel getLogLevel(int loglevel) {
        switch ( loglevel ) {
            case 0:
                return OFF;
            case 2:
                return DEBUG;
            case 3:
                return INFO;
            case 4:
                return ENTRY_EXIT;
            case 5:
                return FATAL;
        }
        return OFF;
    }

    /**
     * Accepts names in any case or numeric text such as " 3 "; anything else gives OFF.
     */
    public static LogLevel getLogLevel(String loglevel) {
        if ( loglevel == null )
            return OFF;
        loglevel = loglevel.trim();
        if ( loglevel.equalsIgnoreCase(OFF.toString()) )
            return OFF;
        if ( loglevel.equalsIgnoreCase(DEBUG.toString()) )
            return DEBUG;
        if ( loglevel.equalsIgnoreCase(INFO.toString()) )
            return INFO;
        if ( loglevel.equalsIgnoreCase(ENTRY_EXIT.toString()) )
            return ENTRY_EXIT;
        if ( loglevel.equalsIgnoreCase(FATAL.toString()) )
            return FATAL;
        try {
            return getLogLevel(Integer.parseInt(loglevel));
        }
        catch ( NumberFormatException ex ) {
        }
        return OFF;
    }
}
