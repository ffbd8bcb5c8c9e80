/*
 * Stand-in for the database server, for tests and local runs. It is not part of the driver.
 */
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The server's side of remote external tables: a load from a client file, an unload into one. */
final class ExternalTables {
    static final Pattern LOAD = Pattern.compile("(?is)insert\\s+into\\s+(\\S+)\\s+select\\s+\\*\\s+from\\s+external\\s+"
            + "'((?:[^']|'')*)'\\s+using\\s*\\((.*)\\)");
    static final Pattern UNLOAD = Pattern.compile("(?is)create\\s+external\\s+table\\s+'((?:[^']|'')*)'\\s+"
            + "using\\s*\\((.*?)\\)\\s*as\\s+(.*)");
    private static final Pattern OPTION = Pattern.compile("(\\w+)\\s+'((?:[^']|'')*)'");
    /** The load's block size and the unload's buffer size. */
    private static final int BLOCK_SIZE = 8192;
    /** The largest chunk of an 'e' log message. */
    private static final int LOG_CHUNK = 65536;

    private ExternalTables() {
    }

    /** A load: 'l', the client's blocks, one insert per line, the logs with LOGDIR, then 'x' and 'C'. */
    static void load(Wire wire, int id, Connection h2, Matcher m) throws IOException, SQLException {
        String table = m.group(1);
        Map<String, String> options = options(m.group(3));
        wire.send('l', id, new Wire.Body().cstr(unquote(m.group(2))).i32(1).i32(0).i32(BLOCK_SIZE));
        wire.flush();
        wire.int32(); // the client's version
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int code = wire.int32(); code != 3; code = wire.int32()) {
            if (code != 1) { // 2: error code, message and method, each text ended by a NUL
                wire.int32();
                byte[] message = wire.bytes(wire.int32());
                wire.bytes(wire.int32());
                throw new SQLException(new String(message, 0, message.length - 1, UTF_8));
            }
            data.write(wire.bytes(wire.int32()));
        }
        int columns;
        try (Statement statement = h2.createStatement();
             ResultSet rs = statement.executeQuery("SELECT * FROM " + table + " WHERE 1 = 0")) {
            columns = rs.getMetaData().getColumnCount();
        }
        // Only DELIMITER and LOGDIR are read from the USING clause. Every other option is accepted
        // and ignored here, while the server applies it.
        String delimiter = options.getOrDefault("DELIMITER", "|");
        int loaded = 0, rejected = 0;
        StringBuilder bad = new StringBuilder();
        try (PreparedStatement insert = h2.prepareStatement(
                "INSERT INTO " + table + " VALUES (" + String.join(", ", Collections.nCopies(columns, "?")) + ")")) {
            for (String line : data.toString(UTF_8).split("\r?\n")) {
                String[] fields = line.split(Pattern.quote(delimiter), -1);
                try {
                    if (fields.length != columns) {
                        throw new SQLException("wrong field count");
                    }
                    for (int i = 0; i < columns; i++) {
                        insert.setString(i + 1, fields[i]);
                    }
                    loaded += insert.executeUpdate();
                } catch (SQLException e) {
                    if (!line.isEmpty()) {
                        rejected++;
                        bad.append(line).append('\n');
                    }
                }
            }
        }
        String logDir = options.get("LOGDIR");
        if (logDir != null) {
            log(wire, id, logDir, table, 1, "Rows loaded: " + loaded + "\nRows rejected: " + rejected + "\n");
            log(wire, id, logDir, table, 2, bad.toString());
        }
        wire.send('x', id, new Wire.Body());
        wire.send('C', id, new Wire.Body().cstr("INSERT 0 " + loaded));
    }

    /** An unload: the select's rows as delimited lines, 'u' naming the file, then one 'U' and 'C'. */
    static void unload(Wire wire, int id, Connection h2, Matcher m) throws IOException, SQLException {
        String delimiter = options(m.group(2)).getOrDefault("DELIMITER", "|");
        StringBuilder text = new StringBuilder();
        int rows = 0;
        try (Statement statement = h2.createStatement(); ResultSet rs = statement.executeQuery(m.group(3))) {
            int columns = rs.getMetaData().getColumnCount();
            for (; rs.next(); rows++) {
                for (int i = 1; i <= columns; i++) {
                    String value = rs.getString(i);
                    text.append(i > 1 ? delimiter : "").append(value == null ? "" : value);
                }
                text.append('\n');
            }
        }
        String file = unquote(m.group(1));
        byte[] name = file.getBytes(UTF_8);
        wire.send('u', id, new Wire.Body().i16(1).i16(0).i32(BLOCK_SIZE).bytes(new byte[16]).i16(name.length).bytes(name));
        wire.flush();
        if (wire.int32() != 0) {
            throw new SQLException("the client could not open " + file);
        }
        byte[] data = text.toString().getBytes(UTF_8);
        Wire.Body body = new Wire.Body();
        for (int at = 0; at < data.length; at += BLOCK_SIZE) {
            int n = Math.min(BLOCK_SIZE, data.length - at);
            body.i32(1).i32(n).bytes(Arrays.copyOfRange(data, at, at + n));
        }
        wire.send('U', id, body.i32(3));
        wire.send('C', id, new Wire.Body().cstr("INSERT 0 " + rows));
    }

    /** 'e': log directory, table name, log type, the text in chunks, then 0. */
    private static void log(Wire wire, int id, String dir, String table, int type, String text) throws IOException {
        byte[] data = text.getBytes(UTF_8);
        Wire.Body body = new Wire.Body().cstr(dir).cstr(table).i32(type);
        for (int at = 0; at < data.length; at += LOG_CHUNK) {
            int n = Math.min(LOG_CHUNK, data.length - at);
            body.i32(n).bytes(Arrays.copyOfRange(data, at, at + n));
        }
        wire.send('e', id, body.i32(0));
    }

    /** NAME 'value' pairs of a USING clause, names in upper case. */
    private static Map<String, String> options(String using) {
        Map<String, String> options = new HashMap<>();
        for (Matcher m = OPTION.matcher(using); m.find();) {
            options.put(m.group(1).toUpperCase(Locale.ROOT), unquote(m.group(2)));
        }
        return options;
    }

    private static String unquote(String quoted) {
        return quoted.replace("''", "'");
    }
}
