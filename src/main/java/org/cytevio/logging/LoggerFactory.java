/*
 * Single shared factory that maps a type and level to a logger, returning the no-op TEMP_LOGGER
 * when the level is null or OFF or the type is missing.
 */
package org.cytevio.logging;

public class LoggerFactory {

    public static final LoggerFactory LOGGER_FACTORY = new LoggerFactory();

    private LoggerFactory() {}

    public Logger getLogger(LoggerType type, LogLevel level, String logdirpath) {
        if ( level == null || level == LogLevel.OFF ||  type == null ) {
            return Logger.TEMP_LOGGER;
        }
        if ( type == LoggerType.TEXT ) {
            return new TextLogger( level, logdirpath );
        } else if ( type == LoggerType.HTML ) {
            return new HtmlLogger( level, logdirpath );
        } else {
            return Logger.TEMP_LOGGER;
        }
    }
}
