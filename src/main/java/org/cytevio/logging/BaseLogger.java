package org.cytevio.logging;

import java.io.File;
import java.sql.Timestamp;

/**
 * Should implement the basic facility of any Type of logger
 *
 */
abstract class BaseLogger implements Logger {

    protected final LogLevel level;
    protected String fileName;

    private static String defaultLogDirPath = null;

    static {
        if ( OS.startsWith("windows") )
            defaultLogDirPath = "c:";
        else
            defaultLogDirPath = "/tmp";
    }

    protected BaseLogger(LogLevel level, String logDirPath) {
        // A null level becomes LogLevel.getDefault(), which is OFF, so such a logger writes
        // nothing.
        this.level = (level == null ? LogLevel.getDefault() : level);
        generateFileName(logDirPath);
        init();
    }

    /**
     * If special logic required based on the type of logger
     * then it can be over ridden in the child classes
     *
     * @param logDirPath String
     */
    protected void generateFileName(String logDirPath) {
        // Check if the log log directory path is
        // valid, if not then use default settings
        if ( logDirPath == null || logDirPath.trim().length() == 0 )
            logDirPath = defaultLogDirPath;
        else {
            // check if the path exists, if not then
            // try to create a new directory
            File file = new File(logDirPath);
            // An existing path that is a plain file is not used; logging falls back to the default
            // directory.
            if ( file.exists() ) {
                if ( file.isDirectory() )
                    logDirPath = file.getAbsolutePath();
                else
                    logDirPath = defaultLogDirPath;
            }
            else {
                try {
                    // mkdir creates only the last path element, so a missing parent sends the log
                    // to the default directory.
                    if ( file.mkdir() )
                        logDirPath = file.getAbsolutePath();
                    else
                        logDirPath = defaultLogDirPath;
                }
                catch ( Exception e ) {
                    logDirPath = defaultLogDirPath;
                }
            }
        }
        // Timestamp text such as "2000-01-02 03:04:05.6" becomes "2000-01-02_03-04-05.6", since
        // ':' and ' ' are awkward in file names.
        String ts = new Timestamp(System.currentTimeMillis()).toString();
        ts = ts.replaceAll(":", "-").replaceAll(" ", "_");
        String name = "nzjdbc_" + ts + "." + getExtension();
        fileName = logDirPath + FILE_SEPARATOR + name;
    }

    protected abstract String getExtension();

    protected String timeStamp() {
        String timeString = new Timestamp(System.currentTimeMillis()).toString();
        // Drops the fractional seconds, for example "2000-01-02 03:04:05.6" becomes "2000-01-02
        // 03:04:05".
        return timeString.substring(0, timeString.lastIndexOf('.'));
    }

    /**
     * returns the list of parameters as a string <br>
     * returns an empty string if no parameter is set
     *
     * @param params Object
     * @return String
     */
    protected String getParameterString(Object... params) {
        // Null or empty input returns "" here, so the "[]" branch below is never reached.
        if ( params == null || params.length <= 0 )
            return "";
        if ( params == null || params.length == 0 )
            return "[]";

        StringBuffer buffer = new StringBuffer("[ ");
        for ( int i = 0; i < params.length; i++ ) {
            // Each element goes through string concatenation, so a null element prints as "null".
            buffer.append(params[i] + " ");
        }
        buffer.append("]");
        return buffer.toString();
    }
}
