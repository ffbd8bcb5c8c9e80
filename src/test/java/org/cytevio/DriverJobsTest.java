/*
 * Runs the driver's everyday jobs as a JDBC user would: reading typed values and nulls, changing
 * data and running batches, recovering after a refused query, transactions, statement limits and
 * escapes, connection settings, and logging. One server is started for the whole class with a
 * fixed password and closed after all tests. Each test connects to its own database name through
 * connect(), which appends extra URL properties after the database, keeping each test's tables
 * apart from the others.
 */
package org.cytevio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.StandInServer;

/** The driver's jobs as a JDBC user runs them, against the stand-in server. */
class DriverJobsTest {

    /**
     * The same password is later searched for in the log file, so it should be a string the log
     * would not otherwise contain.
     */
    private static final String PASSWORD = "Pw4jobs";
    private static StandInServer server;

    @BeforeAll
    static void startServer() throws Exception {
        server = StandInServer.start("--port", "0", "--password", PASSWORD);
    }

    @AfterAll
    static void stopServer() {
        server.close();
    }

    private static Connection connect(String database, String properties) throws SQLException {
        // properties is empty or starts with a semicolon, e.g. ";schema=sales" gives a URL ending
        // in /connsettingsdb;schema=sales.
        return DriverManager.getConnection("jdbc:cytevio://localhost:" + server.getPort() + "/" + database
                + properties, "admin", PASSWORD);
    }

    private static int count(Connection c, String table) throws SQLException {
        // The table text is pasted in as written, so a caller can append a where clause, as
        // connectionSettings does.
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("select count(*) from " + table)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    void queryAndRead() throws Exception {
        try (Connection c = connect("readdb", ""); Statement st = c.createStatement()) {
            st.execute("create table mixed(i integer, l bigint, s varchar(10), n numeric(8,2), d date,"
                    + " ts timestamp, b boolean, vb varbinary(4))");
            st.executeUpdate("insert into mixed values (7, 9000000000, 'seven', 12.50, '2024-01-15',"
                    + " '2024-01-15 13:45:30.5', true, X'01ff')");
            // The second row is all NULL; with nulls last it sorts after the row where i is 7.
            st.executeUpdate("insert into mixed values (null, null, null, null, null, null, null, null)");
            try (ResultSet rs = st.executeQuery("select * from mixed order by i nulls last")) {
                assertTrue(rs.next());
                assertEquals(7, rs.getInt(1));
                assertEquals(9000000000L, rs.getLong("l"));
                assertEquals("seven", rs.getString(3));
                assertEquals(new BigDecimal("12.50"), rs.getBigDecimal("n"));
                assertEquals(Date.valueOf("2024-01-15"), rs.getDate(5));
                assertEquals(Timestamp.valueOf("2024-01-15 13:45:30.5"), rs.getTimestamp("ts"));
                assertTrue(rs.getBoolean(7));
                // X'01ff' reads back as the bytes 1 and 0xff; the cast is needed because 0xff is
                // outside the byte range.
                assertArrayEquals(new byte[] {1, (byte) 0xff}, rs.getBytes("vb"));
                assertEquals(7, rs.getInt("i"));
                assertFalse(rs.wasNull());
                assertTrue(rs.next());
                // getInt gives 0 for SQL NULL, so only wasNull tells it apart from a stored zero.
                assertEquals(0, rs.getInt("i"));
                assertTrue(rs.wasNull());
                assertNull(rs.getString(3));
                assertTrue(rs.wasNull());
                assertFalse(rs.next());
            }
            st.execute("create table many(n integer)");
            // system_range(1, 600) yields the numbers 1 to 600, so the update count is 600 and the
            // loop below must see each number once, in order.
            assertEquals(600, st.executeUpdate("insert into many select * from system_range(1, 600)"));
            try (ResultSet rs = st.executeQuery("select n from many order by n")) {
                int n = 0;
                while (rs.next()) {
                    assertEquals(++n, rs.getInt(1));
                }
                assertEquals(600, n);
            }
        }
    }

    @Test
    void changeData() throws Exception {
        try (Connection c = connect("changedb", ""); Statement st = c.createStatement()) {
            st.execute("create table t(n integer)");
            assertEquals(3, st.executeUpdate("insert into t values (1), (2), (3)"));
            // Of 1, 2 and 3 only 2 and 3 match n > 1 and become 12 and 13; the delete then removes
            // the 1.
            assertEquals(2, st.executeUpdate("update t set n = n + 10 where n > 1"));
            assertEquals(1, st.executeUpdate("delete from t where n = 1"));
            st.addBatch("insert into t values (4)");
            st.addBatch("update t set n = 0");
            // Batched commands run in order: the insert adds 4, then the update touches all three
            // rows 12, 13 and 4, giving counts 1 and 3.
            assertArrayEquals(new int[] {1, 3}, st.executeBatch());
            st.addBatch("delete from t where n = 0"); // a second batch on the same statement
            // All three rows are now 0, so the delete counts 3 and leaves the table empty.
            assertArrayEquals(new int[] {3}, st.executeBatch());
            st.executeUpdate("insert into t values (0)");
            // The earlier executeBatch emptied the queue, and executeUpdate does not add to it, so
            // the batch returns no counts.
            assertArrayEquals(new int[0], st.executeBatch()); // nothing queued: nothing runs again
            st.addBatch("delete from t");
            st.clearBatch();
            assertArrayEquals(new int[0], st.executeBatch());
            // Only the row inserted by executeUpdate remains, since the queued delete was cleared
            // before it could run.
            assertEquals(1, count(c, "t"));
        }
    }

    @Test
    void refusedSqlRaisesTheServerTextAndTheConnectionGoesOn() throws Exception {
        try (Connection c = connect("errordb", ""); Statement st = c.createStatement()) {
            SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("select * from no_such_table"));
            // The server's text reaches the SQLException message, and the next query on the same
            // statement shows the connection still works.
            assertTrue(e.getMessage().contains("no_such_table"), e.getMessage());
            try (ResultSet rs = st.executeQuery("select 42")) {
                assertTrue(rs.next());
                assertEquals(42, rs.getInt(1));
            }
        }
    }

    @Test
    void transactions() throws Exception {
        try (Connection c = connect("txdb", ""); Connection other = connect("txdb", "");
             Statement st = c.createStatement()) {
            st.execute("create table t(n integer)");
            c.setAutoCommit(false);
            st.executeUpdate("insert into t values (1)");
            c.commit();
            // other is a second connection to the same database, so it sees only committed rows.
            assertEquals(1, count(other, "t"));
            st.executeUpdate("insert into t values (2)");
            c.rollback();
            assertEquals(1, count(other, "t"));
            // After rollback the uncommitted row 2 is gone for this connection too.
            assertEquals(1, count(c, "t"));
            c.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
            assertEquals(Connection.TRANSACTION_SERIALIZABLE, c.getTransactionIsolation());
        }
    }

    @Test
    void statementSettingsAndEscapes() throws Exception {
        try (Connection c = connect("settingsdb", ""); Statement st = c.createStatement()) {
            // With max rows set to 3, only three of the ten rows reach the result set.
            st.setMaxRows(3);
            try (ResultSet rs = st.executeQuery("select * from system_range(1, 10)")) {
                int n = 0;
                while (rs.next()) {
                    n++;
                }
                assertEquals(3, n);
            }
            try (ResultSet rs = st.executeQuery(
                    "select {fn ucase('abc')}, {d '2024-01-15'}, {ts '2024-01-15 13:45:30'}")) {
                assertTrue(rs.next());
                assertEquals("ABC", rs.getString(1));
                assertEquals(Date.valueOf("2024-01-15"), rs.getDate(2));
                assertEquals(Timestamp.valueOf("2024-01-15 13:45:30"), rs.getTimestamp(3));
            }
            // These escapes must survive a doubled quote, a closing parenthesis and a comma inside
            // string literals, a || operator in an argument, and nested function calls.
            try (ResultSet rs = st.executeQuery("select {fn ucase('it''s')}, {fn ucase('a' || 'b')},"
                    + " {fn concat('x)', 'y')}, {fn concat('Hello, ', 'world')},"
                    + " {fn abs(mod(7, 3))}, {fn rtrim('  ab  ')}")) {
                assertTrue(rs.next());
                assertEquals("IT'S", rs.getString(1));
                assertEquals("AB", rs.getString(2));
                assertEquals("x)y", rs.getString(3));
                assertEquals("Hello, world", rs.getString(4));
                assertEquals(1, rs.getInt(5));
                // rtrim removes only trailing blanks, so the two leading ones stay.
                assertEquals("  ab", rs.getString(6));
            }
            // Comments ending in ** must be skipped whole, and 3*4 stays a product, giving 12 in
            // column 2.
            try (ResultSet rs = st.executeQuery("/* lead **/ select 2 /* note **/ , 3*4")) {
                assertTrue(rs.next());
                assertEquals(12, rs.getInt(2));
            }
            // A brace escape inside a string literal stays plain text; the arithmetic checks that
            // '1' and '2' are taken as numbers, giving 2 and 4.
            try (ResultSet rs = st.executeQuery("select 3-'1', 8/'2', '{fn ucase(x)}'")) {
                assertTrue(rs.next());
                assertEquals(2, rs.getInt(1));
                assertEquals(4, rs.getInt(2));
                assertEquals("{fn ucase(x)}", rs.getString(3));
            }
        }
    }

    @Test
    void connectionSettings() throws Exception {
        try (Connection c = connect("connsettingsdb", ""); Statement st = c.createStatement()) {
            st.execute("create schema if not exists sales");
            st.execute("create schema if not exists stock");
        }
        try (Connection c = connect("connsettingsdb", ";schema=sales")) {
            assertEquals("sales", c.getSchema());
            c.setSchema("stock");
            assertEquals("stock", c.getSchema());
        }
        try (Connection c = connect("connsettingsdb", "")) {
            c.setCatalog("otherdb");
            assertEquals("otherdb", c.getCatalog());
            // The sales schema exists only in connsettingsdb, so the count is 0 from otherdb and 1
            // after switching back.
            assertEquals(0, count(c, "information_schema.schemata where schema_name = 'sales'"));
            c.setCatalog("connsettingsdb");
            assertEquals("connsettingsdb", c.getCatalog());
            assertEquals(1, count(c, "information_schema.schemata where schema_name = 'sales'"));
            // Passing null leaves the current catalog in place.
            c.setCatalog(null);
            assertEquals("connsettingsdb", c.getCatalog());

            assertTrue(c.isValid(2));

            try (Statement st = c.createStatement()) {
                st.execute("create table ro(n integer)");
                c.setReadOnly(true);
                SQLException e = assertThrows(SQLException.class,
                        () -> st.executeUpdate("insert into ro values (1)"));
                // While read-only is on, the insert is refused with a message naming read-only; it
                // is switched off again afterwards.
                assertTrue(e.getMessage().contains("read-only"), e.getMessage());
            }
            c.setReadOnly(false);

            c.setClientInfo("applicationName", "jobs app");
            try (Statement st = c.createStatement()) {
                st.execute("SHOW CLIENT_APPLICATION_NAME");
                SQLWarning w = st.getWarnings();
                assertNotNull(w);
                // The SHOW result arrives as a statement warning, with the value upper-cased as
                // the expected text shows.
                assertEquals("NOTICE:  CLIENT_APPLICATION_NAME IS JOBS APP", w.getMessage());
            }
            assertEquals("jobs app", c.getClientInfo("applicationName"));
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"TEXT", "HTML"})
    void loggingWritesAFileWithoutThePassword(String type, @TempDir Path dir) throws Exception {
        try (Connection c = connect("logdb", ";logLevel=DEBUG;loggerType=" + type + ";logDirPath=" + dir);
             Statement st = c.createStatement(); ResultSet rs = st.executeQuery("select 1")) {
            assertTrue(rs.next());
        }
        List<Path> files;
        try (Stream<Path> s = Files.list(dir)) {
            files = s.collect(Collectors.toList());
        }
        assertEquals(1, files.size(), files.toString());
        String name = files.get(0).getFileName().toString();
        // The file name starts with nzjdbc_ and ends in .log for TEXT or .html for HTML.
        assertTrue(name.startsWith("nzjdbc_") && name.endsWith(type.equals("TEXT") ? ".log" : ".html"), name);
        // ISO_8859_1 maps every byte to a character, so the file can be read whatever bytes it
        // holds.
        String log = Files.readString(files.get(0), StandardCharsets.ISO_8859_1);
        assertTrue(log.contains("select 1"), log);
        // The log must hold the query text but never the password.
        assertFalse(log.contains(PASSWORD), log);
    }
}
