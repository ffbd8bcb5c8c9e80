/*
 * Writes driver log records as fixed-width text lines to a file through an autoflushing
 * PrintWriter. The BaseLogger constructor picks the file name and calls init, which opens the file
 * and writes a header of system and environment details. Each public method checks the record's
 * level against the configured one and has writeLog print the padded or cut columns for time,
 * thread, class, method and level. The method then ends the line with println, which flushes it.
 * If the file cannot be opened, writer stays null and every method returns without writing.
 */
package org.cytevio.logging;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.cytevio.Driver;
import org.cytevio.internal.NzDriverExpiration;

/**
 * Conatins the logic and implementation for writing a basic text Type
 * driver log file. <br>
 *
 * Based on the log levels , the log message is printed. Messages of
 * a level lower than the configured one are ignored.
 *
 */
public class TextLogger extends BaseLogger {

    /**
     * Assigned in init while the superclass constructor runs; it has no initializer, so that value
     * is kept.
     */
    private PrintWriter writer;

    private static final String TAB = "  ";

    /**
     * TIMESTAMP_LENGTH fits timeStamp's 19-character yyyy-MM-dd HH:mm:ss text plus one space of
     * padding.
     */
    private static final int TIMESTAMP_LENGTH = 20;
    private static final int CLASS_LENGTH = 18;
    private static final int METHOD_LENGTH = 20;
    private static final int LEVEL_LENGTH = 8;
    private static final int THREAD_ID_LENGTH = 10;    

    public TextLogger(LogLevel level, String logDirPath) {
        super(level, logDirPath);
    }

    protected String getExtension() {
        return "log";
    }

    /**
     * The header is written only if FileOutputStream opens the file, which truncates any existing
     * file of that name; a FileNotFoundException leaves writer null.
     */
    public void init() {
        if ( fileName == null || fileName.trim().length() == 0 )
            generateFileName(null);
        try {
            writer = new PrintWriter(new FileOutputStream(fileName), true);
            writer.println("Operating System: " + OS);
            writer.println("Machine Architecture: " + MACHINE_ARCH );
            writer.println("OS version: " + OS_VERSION);
            writer.println("JRE version: " + JRE_VERSION);
            writer.println("Driver Version: " + Driver.getVersion());
            if( NzDriverExpiration.willDriverExpire()) {
                writer.println("Driver set to expire on: " + null);
            }
            writer.println("CLASSPATH: '" + System.getenv("CLASSPATH") + "'");
            writer.println("JAVA_HOME: '" + System.getenv("JAVA_HOME") + "'");
            writer.println();
        }
        catch ( FileNotFoundException e ) {
        }
    }

    public void entry(Class klass, String method) {
        // Passes one null element, so the line ends with "[ null ]".
        this.entry(klass, method, (Object)null);
    }

    public void entry(Class klass, String method,  Object... params) {
        if ( LogLevel.ENTRY_EXIT.greaterThanEqualTo(level) && writer != null ) {
            // writeLog leaves the cursor on the same line; this println ends the record and, with
            // autoflush, flushes it.
            writeLog(klass, method, "ENTRY");
            writer.println(getParameterString(params));
        }
    }

    /**
     * Prints the five prefix columns, each sized by print and followed by TAB, without a line
     * break, so the caller's message follows on the same line.
     */
    private void writeLog(Class klass, String method, String logType) {
        print(timeStamp() , TIMESTAMP_LENGTH);
        writer.print(TAB);
        // A hashCode of 1234567890 gives "[1234567890]", 12 characters, which print cuts to
        // "[1234567..".
        print("[" + Thread.currentThread().hashCode() + "]" , THREAD_ID_LENGTH);
        writer.print(TAB);
        print(klass.getSimpleName(), CLASS_LENGTH);
        writer.print(TAB);
        print(method, METHOD_LENGTH);
        writer.print(TAB);
        print("[" + logType + "]", LEVEL_LENGTH);
        writer.print(TAB);
    }

    public void debug(Class klass, String method, Object message) {
        if ( LogLevel.DEBUG.greaterThanEqualTo(level) && writer != null ) {
            writeLog(klass, method, "DEBUG");
            writer.println(message);
        }
    }

    public void info(Class klass, String method, Object message) {
        if ( LogLevel.INFO.greaterThanEqualTo(level) && writer != null ) {
            writeLog(klass, method, "INFO");
            writer.println(message);
        }
    }

    public void fatal(Class klass, String method, Object message) {
        if ( LogLevel.FATAL.greaterThanEqualTo(level) && writer != null ) {
            writeLog(klass, method, "FATAL");
            writer.println(message);
        }
    }

    public void fatal(Class klass, String method, Throwable throwable) {
        if ( LogLevel.FATAL.greaterThanEqualTo(level) && writer != null ) {
            writeLog(klass, method, "FATAL");
            // println("\n\n") writes two newline characters plus the line separator, setting the
            // stack trace apart with blank lines.
            writer.println("\n\n");
            throwable.printStackTrace(writer);
            writer.println("\n\n");
        }
    }

    public void exit(Class klass, String method) {
        if ( LogLevel.ENTRY_EXIT.greaterThanEqualTo(level) && writer != null ) {
            writeLog(klass, method, "EXIT");
            writer.println();
        }
    }

    public void exit(Class klass, String method, Object returnParam) {
        if ( LogLevel.ENTRY_EXIT.greaterThanEqualTo(level) && writer != null ) {
            writeLog(klass, method, "EXIT");
            // returnParam becomes a single varargs element, so a value prints as [ value ] and
            // null as [ null ].
            writer.println(getParameterString(returnParam));
        }
    }

    public void close() {
        if ( writer != null )
            writer.close();
    }

    /**
     * Writes the trimmed text in exactly length characters: longer text keeps length-2 characters
     * plus "..", so a 25-character class name shows its first 16; shorter text is padded with
     * spaces. A null message prints nothing, so the later columns shift left.
     */
    private void print(Object message, int length) {
        if ( message == null )
            return;
        String _message = message.toString().trim();
        int len = _message.length();
        if ( len > length ) {
            _message = _message.substring(0, length-2);
            writer.print(_message + "..");
        }
        else if ( len < length ) {
            int diff = length - len;
            //add space
            writer.print(_message);
            for( int i = 0 ; i < diff ; i++ )
                writer.print(" ");
        }
        else  {
            writer.print(_message);
        }
    }
}
