/*
 * Stand-in for the database server, for tests and local runs. It is not part of the driver.
 */
package standin;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLSocket;

/** One client connection: start-up, authentication, then queries run on its own H2 connection. */
final class Session implements Runnable {
    /** Settings kept in the session instead of being sent to H2. */
    private static final Set<String> KEPT = Set.of("datestyle", "nz_encoding", "client_version",
            "client_application_name", "client_user_id", "client_workstation_name");
    /**
     * The read-only check looks only at a statement's first word from this set. A write hidden
     * inside another statement still runs, whereas a real server enforces read-only in its engine.
     */
    private static final Set<String> WRITES = Set.of("insert", "update", "delete", "merge", "create", "drop",
            "alter", "truncate", "grant", "revoke", "comment");
    private static final Pattern SET = Pattern.compile("(?is)(set|reset)\\s+(\\w+)(?:\\s*(?:=|\\s+to\\s+)(.*))?");
    /** The describe of a prepared statement: a SELECT, after any comments, with the word ANALYZE appended. */
    private static final Pattern ANALYZE =
            Pattern.compile("(?is)((?:\\s|--[^\\n]*\\n|/\\*.*?\\*/)*(?:select|with)\\b.*?)\\s+analyze");
    /** A quoted literal or identifier, a ';', or the bare word identifier_case. */
    private static final Pattern TOKENS =
            Pattern.compile("'(?:[^']|'')*'?|\"(?:[^\"]|\"\")*\"?|;|(?i)\\bidentifier_case\\b");
    /**
     * Every SELECT that mentions identifier_case gets this fixed 'lowercase', whatever case H2
     * actually folds identifiers to, unlike a real server, which reports its own configured
     * setting.
     */
    private static final String IDENTIFIER_CASE = "lowercase";
    private static final SecureRandom RANDOM = new SecureRandom();

    final int pid;
    private final int key = RANDOM.nextInt();
    private final StandInServer server;
    private Socket socket;
    private Wire wire;
    private String database = "";
    private String user = "";
    private int pgMinor = 5;
    private Connection h2;
    private volatile Statement running;
    private boolean readOnly;
    private final Map<String, String> settings = new HashMap<>();

    Session(StandInServer server, Socket socket, int pid) {
        this.server = server;
        this.socket = socket;
        this.pid = pid;
    }

    /** The server has read the first BE32 (8); the rest of the connection is handled here. */
    @Override
    public void run() {
        try {
            wire = new Wire(socket);
            if (!startUp()) {
                return;
            }
            wire.bufferInput();
            while (wire.read() == 'P') {
                int id = wire.int32();
                query(id, wire.cstr());
            }
            // 'X' (terminate), the end of the stream or anything unknown ends the session.
        } catch (IOException | SQLException | RuntimeException e) {
            // the client went away, or the server is closing
        } finally {
            close();
            server.ended(this);
        }
    }

    /** Matches the key of a cancel request and cancels the running H2 statement. */
    void cancel(int key) {
        Statement statement = running;
        if (key == this.key && statement != null) {
            try {
                statement.cancel();
            } catch (SQLException ignored) {
                // the statement has just ended
            }
        }
    }

    void close() {
        cancel(key);
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        try {
            if (h2 != null) {
                h2.close();
            }
        } catch (SQLException ignored) {
            // the database was shut down
        }
    }

    // ---- start-up ----

    /** Version negotiation, handshake opcodes, optional TLS, authentication, then 'R' 0, 'K', 'Z'. */
    private boolean startUp() throws IOException {
        wire.int16(); // opcode 1
        wire.int16(); // com-protocol version 3
        reply('N');
        for (;;) {
            int length = wire.int32();
            int opcode = wire.int16();
            if (opcode == 1000) {
                return authenticate();
            }
            ByteBuffer data = ByteBuffer.wrap(wire.bytes(length - 6));
            switch (opcode) {
                case 2:
                    database = new String(data.array(), StandardCharsets.UTF_8);
                    break;
                case 3:
                    user = new String(data.array(), StandardCharsets.UTF_8);
                    break;
                case 9: {
                    int major = data.getShort(), minor = data.getShort();
                    if (major != 3 || minor != 4 && minor != 5) {
                        error("Unsupported frontend protocol " + major + "." + minor);
                        continue;
                    }
                    pgMinor = minor;
                    break;
                }
                case 11: {
                    int level = data.getInt();
                    if (server.tls != null && level != 1) {
                        reply('S');
                        continue;
                    }
                    if (server.tls == null && level == 3) {
                        error("The server does not accept secured connections");
                        return false;
                    }
                    break;
                }
                case 12:
                    startTls();
                    break;
                default:
                    // Client pid and client type are read and then dropped. This stub records
                    // nothing from them.
                    break; // 6 client pid, 8 client type
            }
            reply('N');
        }
    }

    /** TLS 1.2, server side, over the same socket; everything after it goes through TLS. */
    private void startTls() throws IOException {
        SSLSocket tls = (SSLSocket) server.tls.getSocketFactory()
                .createSocket(socket, socket.getInetAddress().getHostAddress(), socket.getPort(), true);
        tls.setUseClientMode(false);
        tls.setEnabledProtocols(new String[] {"TLSv1.2"});
        tls.startHandshake();
        socket = tls;
        wire = new Wire(tls);
    }

    private boolean authenticate() throws IOException {
        String proven = server.auth.authenticate(wire, server, user);
        // Only the single user the server was started with may log in, compared
        // case-insensitively. A real server accepts any user defined in its catalog.
        if (proven == null || !proven.equalsIgnoreCase(server.user)) {
            error((server.auth == AuthMethod.KRB5 ? "GSSAPI" : "password") + " authentication failed for user \""
                    + (proven == null ? user : proven) + "\"");
            return false;
        }
        try {
            h2 = server.openDatabase(database);
        } catch (SQLException e) {
            error("ERROR:  " + e.getMessage());
            return false;
        }
        server.started(this);
        wire.raw(new Wire.Body().i8('R').i32(0));
        wire.send('K', 0, new Wire.Body().i32(pid).i32(key));
        wire.send('Z', 0, new Wire.Body());
        wire.flush();
        return true;
    }

    private void reply(char c) throws IOException {
        wire.raw(new Wire.Body().i8(c));
        wire.flush();
    }

    private void error(String message) throws IOException {
        wire.raw(new Wire.Body().i8('E').cstr(message));
        wire.flush();
    }

    // ---- queries ----

    /** Answers each statement of the text in turn, stopping at the first error, then 'Z'. */
    private void query(int id, String sql) throws IOException, SQLException {
        List<String> statements = split(sql);
        if (statements.isEmpty()) {
            wire.send('I', id, new Wire.Body().i8(0));
        }
        for (String statement : statements) {
            try {
                execute(id, statement);
            } catch (SQLException e) {
                if (h2.isClosed()) {
                    throw e;
                }
                String message = "57014".equals(e.getSQLState()) ? "Query was cancelled." : e.getMessage();
                wire.send('E', id, new Wire.Body().cstr("ERROR:  " + message));
                break;
            }
        }
        wire.send('Z', id, new Wire.Body());
        wire.flush();
    }

    /** The statements of a query text, split at ';' outside quotes; blank ones dropped. */
    private static List<String> split(String sql) {
        List<String> statements = new ArrayList<>();
        Matcher m = TOKENS.matcher(sql);
        int start = 0;
        while (m.find()) {
            if (m.group().equals(";")) {
                statements.add(sql.substring(start, m.start()));
                start = m.end();
            }
        }
        statements.add(sql.substring(start));
        statements.replaceAll(String::trim);
        statements.removeIf(String::isEmpty);
        return statements;
    }

    private void execute(int id, String sql) throws IOException, SQLException {
        String words = sql.replaceAll("\\s+", " ");
        String lower = words.toLowerCase(Locale.ROOT);
        String first = lower.split("[^a-z_]", 2)[0];
        Matcher set = SET.matcher(words);
        if (set.matches() && KEPT.contains(set.group(2).toLowerCase(Locale.ROOT))) {
            String name = set.group(2).toLowerCase(Locale.ROOT);
            if (set.group(1).equalsIgnoreCase("reset")) {
                settings.remove(name);
            } else {
                settings.put(name, unquote(set.group(3) == null ? "" : set.group(3).trim()));
            }
            complete(id, "SET VARIABLE");
        } else if (lower.equals("set session read only") || lower.equals("set session read write")) {
            readOnly = lower.endsWith("only");
            complete(id, "SET VARIABLE");
        } else if (first.equals("show")) {
            show(id, lower.substring(4).trim());
        } else if (lower.equals("begin")) {
            // BEGIN only switches the H2 connection out of auto-commit. Nested BEGINs and
            // transaction options are not checked, and COMMIT or ROLLBACK outside a transaction
            // quietly succeeds.
            h2.setAutoCommit(false);
            complete(id, "BEGIN");
        } else if (lower.equals("commit") || lower.equals("rollback")) {
            if (!h2.getAutoCommit()) {
                if (first.equals("commit")) {
                    h2.commit();
                } else {
                    h2.rollback();
                }
                h2.setAutoCommit(true);
            }
            complete(id, first.toUpperCase(Locale.ROOT));
        } else {
            if (readOnly && WRITES.contains(first)) {
                throw new SQLException("cannot execute " + first.toUpperCase(Locale.ROOT) + " in a read-only session");
            }
            // External-table load and unload statements are recognised here, before H2.
            Matcher load = ExternalTables.LOAD.matcher(sql);
            Matcher unload = ExternalTables.UNLOAD.matcher(sql);
            if (load.matches()) {
                ExternalTables.load(wire, id, h2, load);
            } else if (unload.matches()) {
                ExternalTables.unload(wire, id, h2, unload);
            } else {
                runOnH2(id, sql, words, first);
            }
        }
    }

    private void runOnH2(int id, String sql, String words, String first) throws IOException, SQLException {
        Matcher analyze = ANALYZE.matcher(sql);
        boolean describe = analyze.matches();
        if (describe) {
            sql = analyze.group(1);
        }
        if (first.equals("select")) {
            sql = TOKENS.matcher(sql).replaceAll(m -> Matcher.quoteReplacement(
                    m.group().equalsIgnoreCase("identifier_case") ? "'" + IDENTIFIER_CASE + "'" : m.group()));
        }
        try (Statement statement = h2.createStatement()) {
            running = statement;
            boolean hasResult = statement.execute(sql);
            for (SQLWarning w = statement.getWarnings(); w != null; w = w.getNextWarning()) {
                wire.send('N', id, new Wire.Body().cstr("NOTICE:  " + w.getMessage()));
            }
            if (hasResult) {
                try (ResultSet rs = statement.getResultSet()) {
                    Results.send(wire, id, rs, !describe, pgMinor);
                }
                complete(id, "SELECT");
            } else {
                complete(id, tag(words, first, statement.getUpdateCount()));
            }
        } finally {
            running = null;
        }
        if (words.toLowerCase(Locale.ROOT).startsWith("set schema ")) {
            server.prepareSchema(database, h2.getSchema());
        }
    }

    /** INSERT 0 n, UPDATE n, DELETE n, SET VARIABLE, or the leading words in upper case. */
    private static String tag(String words, String first, int count) {
        String[] w = words.toUpperCase(Locale.ROOT).split("[ (]");
        switch (first) {
            case "insert": return "INSERT 0 " + count;
            case "update":
            case "delete": return w[0] + " " + count;
            case "set": return "SET VARIABLE";
            case "create":
            case "drop":
            case "alter": return w.length > 1 ? w[0] + " " + w[1] : w[0];
            default: return w[0];
        }
    }

    /** SHOW name: a notice 'NOTICE:  NAME IS VALUE', from the session or from H2's session. */
    private void show(int id, String name) throws IOException, SQLException {
        String value;
        if (KEPT.contains(name)) {
            value = settings.getOrDefault(name, "");
        } else {
            String sql = name.equals("transaction isolation level")
                    ? "SELECT isolation_level FROM information_schema.sessions WHERE session_id = SESSION_ID()"
                    : "SELECT setting_value FROM information_schema.settings WHERE LOWER(setting_name) = ?";
            try (PreparedStatement ps = h2.prepareStatement(sql)) {
                if (sql.endsWith("?")) {
                    ps.setString(1, name);
                }
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.next()) {
                        throw new SQLException("unrecognized configuration parameter \"" + name + "\"");
                    }
                    value = rs.getString(1);
                }
            }
        }
        wire.send('N', id, new Wire.Body().cstr(("NOTICE:  " + name + " IS " + value).toUpperCase(Locale.ROOT)));
        // Every SHOW value is upper-cased together with its name, so the text the client sees is
        // never in the case it was stored in.
        complete(id, "SHOW");
    }

    private void complete(int id, String tag) throws IOException {
        wire.send('C', id, new Wire.Body().cstr(tag));
    }

    /** 'it''s' → it's; an unquoted value is kept as it is. */
    private static String unquote(String value) {
        if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
            return value.substring(1, value.length() - 1).replace("''", "'");
        }
        return value;
    }
}
