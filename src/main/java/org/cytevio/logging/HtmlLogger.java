/*
 * Writes driver log records as rows of an HTML table into a file opened with RandomAccessFile. The
 * BaseLogger constructor picks the file name and then calls init, which opens the file and has
 * startFile write the page head, a block of system details and the log table's header row. Each
 * public log method checks the record's level against the configured one, takes writeLock and
 * hands the row to writeHTMLlog. That method appends the row, writes the closing tags and seeks
 * back to just before them, so the file is a complete page after every entry and the next row
 * overwrites those tags. I/O errors are swallowed, and if the file could not be opened every
 * method returns without writing.
 */
package org.cytevio.logging;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.cytevio.Driver;
import org.cytevio.internal.NzDriverExpiration;

/**
 * Conatins the logic and implementation for writing a basic HTML
 * driver log file. <br>
 *
 * Based on the log levels , the log message is printed. Messages of
 * a level lower than the configured one are ignored.
 *
 */
class HtmlLogger extends BaseLogger {

    /**
     * Stays null when opening fails in init; every writer checks it before use. It has no field
     * initializer, so the value init assigns while the superclass constructor runs is kept; an
     * initializer here would run afterwards and reset it.
     */
    private RandomAccessFile file;

    private static final String HTML_START = "<html>" ;
    private static final String BODY_START = "<body>" ;
    private static final String TITLE_START = "<title>" ;
    private static final String TITLE_END = "</title>" ;
    private static final String HEAD_START = "<head>" ;
    private static final String HEAD_END = "</head>" ;
    private static final String STYLE_START = "<style type=\"text/css\">" ;
    private static final String STYLE_END = "</style>" ;
    private static final String TD_CLASS_PROPERTIES = "td.p{height:15px; background-color:#ffffff; text-align: left; font-size:12pt}";
    private static final String TD_CLASS_HEADER = "td.h{height:15px; color:#ffffff; background-color:#336633;text-align: center; font-size:12pt;}";
    private static final String TD_NORMAL = "td{height:15px; text-align: center; font-size:11pt}";
    private static final String TD_CLASS_MESSAGE_RIGHT = "td.r{height:15px;text-align: right;font-size:11pt}";
    private static final String TD_CLASS_MESSAGE_LEFT = "td.l{height:15px;text-align: left;font-size:11pt}";


    /**
     * Monitor that serializes all writes to file, since one record is several writeBytes calls
     * plus a seek. It is created in init, inside the superclass constructor, so like file it must
     * not get a field initializer.
     */
    public Object writeLock;
    /**
     * Offset where TAIL begins, which is where the next row is written. Its initializer runs after
     * the superclass constructor and resets the value startFile stored, but writeHTMLlog assigns
     * it again before the seek that uses it.
     */
    private long currentPointer = 0;

    /**
     * Closing tags kept at the very end of the file; they are rewritten after each row and then
     * overwritten by the next one.
     */
    private static final String TAIL = "</table>" + LINE_SEPARATOR +
      "</body>"  + LINE_SEPARATOR +
      "</html>";


    /**
     * BaseLogger's constructor builds fileName and then calls init, so the file is open, or null,
     * by the time this returns.
     */
    HtmlLogger(LogLevel level, String logDirPath) {
        super(level, logDirPath);
    }

    protected String getExtension() {
        return "html";
    }

    /**
     * Runs once from the BaseLogger constructor, before this class's own field initializers.
     */
    public void init() {
        // If an overriding generateFileName left the name empty, a new one is built under the
        // default directory.
        if ( fileName == null || fileName.trim().length() == 0 )
            generateFileName(null);
        // The lock must exist before startFile, which synchronizes on it.
        writeLock = new Object();
        try {
            // Mode rw creates the file if it is missing; on FileNotFoundException file stays null,
            // so startFile and every log method return early.
            file = new RandomAccessFile(fileName, "rw");
        }
        catch ( FileNotFoundException e ) {}
        startFile();
    }

    /**
     * Writes one row of six cells in the order of the header built by startFile: time, thread,
     * class simple name, method, level label and message. The caller must hold writeLock.
     * writeBytes keeps only the low eight bits of each char.
     */
    private void writeHTMLlog(Class klass, String method, String logType, String message) throws IOException {
        file.writeBytes("<tr>" + LINE_SEPARATOR);
        file.writeBytes("<td>" + timeStamp() + "</td>" + LINE_SEPARATOR);
        // The thread column shows the current Thread object's hashCode in brackets.
        file.writeBytes("<td>" + "[" + Thread.currentThread().hashCode() + "]" + "</td>" + LINE_SEPARATOR);
        file.writeBytes("<td>" + klass.getSimpleName() + "</td>" + LINE_SEPARATOR);
        file.writeBytes("<td>" + method + "</td>" + LINE_SEPARATOR);
        file.writeBytes("<td>" + logType + "</td>" + LINE_SEPARATOR);
        // The message goes in as given, so markup from getTable renders as a nested table inside
        // this cell.
        file.writeBytes("<td class=\"l\">" + message + "</td>" +  LINE_SEPARATOR);
        file.writeBytes("</tr>" + LINE_SEPARATOR);
        // Mark where the tail starts, write it, then seek back: the next row starts here and
        // covers the old tail, and the tail written after it ends beyond the old one, so no stray
        // bytes are left behind.
        currentPointer = file.getFilePointer();
        file.writeBytes(TAIL);
        file.seek(currentPointer);
    }

    public void entry(Class klass, String method) {
        // Passes one null element, so getParameterString sees a one-element array and the message
        // cell reads "[ null ]", not an empty string.
        this.entry(klass, method, (Object)null);
    }
    
	public void entry(Class klass, String method, Object... params) {
		// The check is called on the record's level with the configured level as argument: with
		// INFO configured, ENTRY passes because 4 >= 3, while DEBUG is dropped because 2 < 3; an
		// OFF configured level makes it false for every record.
		if (LogLevel.ENTRY_EXIT.greaterThanEqualTo(level) && file != null) {
			synchronized (writeLock) {
				try {
					String message = getParameterString(params);
					writeHTMLlog(klass, method, "ENTRY", message);
				} catch (IOException e) {
					;
				}
			}
		}
	}

    public void debug(Class klass, String method, Object message) {
        if ( LogLevel.DEBUG.greaterThanEqualTo(level) && file != null ) {
            synchronized ( writeLock ) {
                try {
                    // String.valueOf turns a null message into the text null instead of throwing.
                    writeHTMLlog(klass, method, "DEBUG", String.valueOf(message));
                }
                catch ( IOException e ) {}
            }
        }
    }

    public void info(Class klass, String method, Object message) {
        if ( LogLevel.INFO.greaterThanEqualTo(level) && file != null ) {
            synchronized ( writeLock ) {
                try {
                    writeHTMLlog(klass, method, "INFO", String.valueOf(message));
                }
                catch ( IOException ioe ) {}
            }
        }
    }

    public void fatal(Class klass, String method, Object message) {
        if ( LogLevel.FATAL.greaterThanEqualTo(level) && file != null ) {
            synchronized ( writeLock ) {
                try {
                    writeHTMLlog(klass, method, "FATAL", String.valueOf(message));
                }
                catch ( IOException e ) {}
            }
        }
    }

    /**
     * Java picks this overload only when the argument's static type is Throwable; the exception is
     * rendered as an inner table by getTable.
     */
    public void fatal(Class klass, String method, Throwable throwable) {
        if ( LogLevel.FATAL.greaterThanEqualTo(level) && file != null ) {
            synchronized ( writeLock ) {
                try {
                    writeHTMLlog(klass, method, "FATAL", getTable(throwable));
                }
                catch ( IOException e ) {}
            }
        }
    }

    public void exit(Class klass, String method) {
        if ( LogLevel.ENTRY_EXIT.greaterThanEqualTo(level) && file != null ) {
            synchronized ( writeLock ) {
                try {
                    // An empty message cell keeps the row at six columns.
                    writeHTMLlog(klass, method, "EXIT", "");
                }
                catch ( IOException e ) {}
            }
        }
    }

    public void exit(Class klass, String method, Object returnParam) {
        if ( LogLevel.ENTRY_EXIT.greaterThanEqualTo(level) && file != null ) {
            synchronized ( writeLock ) {
                try {
                    // A null return value leaves the message cell empty; otherwise its toString is
                    // shown without brackets, unlike the entry parameters.
                    writeHTMLlog(klass, method, "EXIT", (returnParam == null ? "" : returnParam.toString()));
                }
                catch ( IOException e ) {}
            }
        }
    }

    /**
     * file is not cleared here, so later log calls still pass the null check; their writes then
     * throw IOException, which each caller swallows.
     */
    public void close() {
        if ( file == null )
            return;
        try {
            file.close();
        } catch (IOException e) {
            ;
        }
    }

    /**
     * Writes the page prologue once per file: CSS for the cell classes, the title, an environment
     * table and the bordered log table with its header row, then places TAIL the same way
     * writeHTMLlog does.
     */
    private void startFile() {
        if ( file == null )
            return;
        synchronized ( writeLock ) {
            try {
                file.writeBytes(HTML_START+LINE_SEPARATOR);
                file.writeBytes(HEAD_START+LINE_SEPARATOR);
                file.writeBytes(STYLE_START+LINE_SEPARATOR);

                file.writeBytes(TD_CLASS_HEADER+LINE_SEPARATOR);
                file.writeBytes(TD_CLASS_PROPERTIES+LINE_SEPARATOR);
                file.writeBytes(TD_NORMAL+LINE_SEPARATOR);
                file.writeBytes(TD_CLASS_MESSAGE_RIGHT+LINE_SEPARATOR);
                file.writeBytes(TD_CLASS_MESSAGE_LEFT+LINE_SEPARATOR);                

                file.writeBytes(STYLE_END+LINE_SEPARATOR);
                file.writeBytes(TITLE_START+LINE_SEPARATOR);
                file.writeBytes("Cytevio JDBC Log File" + LINE_SEPARATOR);
                file.writeBytes(TITLE_END+LINE_SEPARATOR);
                file.writeBytes(HEAD_END+LINE_SEPARATOR);
                file.writeBytes(BODY_START+LINE_SEPARATOR);
                file.writeBytes("<table width='100%'>"+LINE_SEPARATOR);

                // These rows use Logger's constants, read from system properties when that
                // interface is initialized.
                file.writeBytes("<tr><td class='p'>Operating System: " + OS + "</td></tr>" + LINE_SEPARATOR);
                file.writeBytes("<tr><td class='p'>Machine Architecture: " + MACHINE_ARCH + "</td></tr>" + LINE_SEPARATOR);
                file.writeBytes("<tr><td class='p'>OS version: " + OS_VERSION + "</td></tr>" + LINE_SEPARATOR);
                file.writeBytes("<tr><td class='p'>JRE version: " + JRE_VERSION + "</td></tr>" + LINE_SEPARATOR);
                file.writeBytes("<tr><td class='p'>Driver version: " + Driver.getVersion() + "</td></tr>" + LINE_SEPARATOR);
                //if driver expiration is set
                if (NzDriverExpiration.willDriverExpire()) {
                    file.writeBytes("<tr><td class='p'>Driver set to expire on: " + null + "</td></tr>" + LINE_SEPARATOR);
                }

                // System.getenv returns null for an unset variable, which prints as null between
                // the quotes.
                file.writeBytes("<tr><td class='p'>CLASSPATH: '" + System.getenv("CLASSPATH") + "'</td></tr>" + LINE_SEPARATOR);
                file.writeBytes("<tr><td class='p'>JAVA_HOME: '" + System.getenv("JAVA_HOME") + "'</td></tr>" + LINE_SEPARATOR);
                file.writeBytes("<table>"+LINE_SEPARATOR);

                file.writeBytes("<table width='100%' border='1' bordercolor='#336633'>" + LINE_SEPARATOR);

                // Header widths add up to 100%: 12 + 5 + 9 + 8 + 6 + 60.
                file.writeBytes("<tr>" +LINE_SEPARATOR);
                file.writeBytes("<td width='12%' class='h'><b>Time Stamp</b></td>" +LINE_SEPARATOR);
                file.writeBytes("<td width='5%' class='h'><b>Thread ID</b></td>" +LINE_SEPARATOR);
                file.writeBytes("<td width='9%' class='h'><b>Class</b></td>" +LINE_SEPARATOR);
                file.writeBytes("<td width='8%' class='h'><b>Method</b></td>" +LINE_SEPARATOR);
                file.writeBytes("<td width='6%' class='h'><b>Level</b></td>" +LINE_SEPARATOR);
                file.writeBytes("<td width='60%' class='h'><b>Message</b></td>" +LINE_SEPARATOR);
                file.writeBytes("</tr>" +LINE_SEPARATOR);

                // From here on each record is written at currentPointer, in front of the closing
                // tags.
                currentPointer = file.getFilePointer();
                file.writeBytes(TAIL);
                file.seek(currentPointer);
            }
            catch ( IOException e ) {}
        }
    }

    /**
     * Builds a one-column table: first the throwable's message (a null message prints as null),
     * then one row per stack frame from this throwable only, without its causes. A null throwable
     * gives an empty cell.
     */
    private String getTable(Throwable th) {
        if ( th == null )
            return "";
        StringBuffer buff = new StringBuffer("<table height='100%' width='100%' align='center' border='0'>");
        StackTraceElement[] elements = th.getStackTrace();
        buff.append(row(th.getMessage()));
        for ( int i = 0; i < elements.length; i++ ) {
            buff.append(row(elements[i].toString()));
        }
        buff.append( "</table>" );
        return buff.toString();
    }

    /**
     * Uses class l, the left-aligned cell style from TD_CLASS_MESSAGE_LEFT.
     */
    private String row(String message) {
        return "<tr align='left'><td class='l'>"+ message +"</td></tr>";
    }

}
