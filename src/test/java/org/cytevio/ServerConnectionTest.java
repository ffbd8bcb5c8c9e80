/*
 * Runs connections and queries through the driver against StandInServer instances that each test
 * starts and closes itself, with options chosen per test. It covers sign-in with four
 * authentication methods and with a wrong password, and a client that requires TLS, with its debug
 * log checked for the protocol. It also compares how column values decode from a table query and
 * from a constant query. Finally it checks a query timeout, after which the same connection must
 * keep working.
 */
package org.cytevio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.StandInServer;

/** Connections and queries through the driver against the stand-in server. */
class ServerConnectionTest {

    /**
     * Builds the base URL; driver options are appended after it, separated by semicolons.
     */
    private static String url(StandInServer server, String database) {
        return "jdbc:cytevio://localhost:" + server.getPort() + "/" + database;
    }

    @ParameterizedTest
    @ValueSource(strings = {"password", "crypt", "md5", "sha256"})
    void connectsWithEachAuthenticationMethod(String method) throws Exception {
        // The server requires the given method with password s3cret, and the query confirms the
        // session belongs to admin.
        try (StandInServer server = StandInServer.start("--port", "0", "--auth", method, "--password", "s3cret");
             Connection c = DriverManager.getConnection(url(server, "authdb"), "admin", "s3cret");
             ResultSet rs = c.createStatement().executeQuery("select current_user, 6 * 7")) {
            assertTrue(rs.next());
            assertEquals("admin", rs.getString(1));
            assertEquals(42, rs.getInt(2));
        }
    }

    @Test
    void wrongPasswordFailsWithTheServerMessage() throws Exception {
        // Default server options; the password "wrong" does not match, and the server's own error
        // text must reach the exception message.
        try (StandInServer server = StandInServer.start("--port", "0")) {
            SQLException e = assertThrows(SQLException.class,
                    () -> DriverManager.getConnection(url(server, "authdb"), "admin", "wrong"));
            assertTrue(e.getMessage().contains("password authentication failed for user \"admin\""), e.getMessage());
        }
    }

    @Test
    void onlySecuredRunsOverTls(@TempDir Path logs) throws Exception {
        // onlySecured makes the client insist on TLS and check the server against its certificate
        // file, and DEBUG logging into the temp directory records the negotiated protocol.
        try (StandInServer server = StandInServer.start("--port", "0", "--tls", "on");
             Connection c = DriverManager.getConnection(url(server, "tlsdb") + ";securityLevel=onlySecured;caCertFile="
                     + server.getCertificate() + ";logLevel=DEBUG;logDirPath=" + logs, "admin", "password");
             ResultSet rs = c.createStatement().executeQuery("select 'over tls'")) {
            assertTrue(rs.next());
            assertEquals("over tls", rs.getString(1));
        }
        try (Stream<Path> files = Files.list(logs)) {
            // The temp directory starts empty, so the first file listed is the driver's log;
            // ISO-8859-1 is used because it decodes any byte.
            String log = Files.readString(files.findFirst().orElseThrow(), StandardCharsets.ISO_8859_1);
            assertTrue(log.contains("Security protocol used is TLSv1.2"), log);
            assertFalse(log.contains("SSLv3"), log);
        }
        // A server without TLS: because the client demands a secured channel, the connection must
        // fail.
        try (StandInServer plain = StandInServer.start("--port", "0")) {
            assertThrows(SQLException.class, () -> DriverManager.getConnection(
                    url(plain, "tlsdb") + ";securityLevel=onlySecured", "admin", "password"));
        }
    }

    @Test
    void tableQueriesUseBinaryRowsAndOtherQueriesTextRows() throws Exception {
        try (StandInServer server = StandInServer.start("--port", "0");
             Connection c = DriverManager.getConnection(url(server, "typesdb"), "admin", "password");
             Statement st = c.createStatement()) {
            // One column per type, so one filled row checks the decoding of each type.
            st.execute("create table types(b boolean, si smallint, i integer, bi bigint, r real, d double precision,"
                    + " n numeric(12,3), dt date, t time, ts timestamp, c char(4), vc varchar(20), vb varbinary(8))");
            assertEquals(1, st.executeUpdate("insert into types values (true, -12, 123456, 1234567890123, 1.5, -2.25,"
                    + " -123456789.125, '2024-01-15', '13:45:30', '2024-01-15 13:45:30.123456', 'ab', 'caf\u00e9',"
                    + " X'0aff')"));
            // The all-null row sorts last through nulls last, after the filled row, so the loop
            // below checks null handling for every type.
            st.executeUpdate("insert into types values (null, null, null, null, null, null, null, null, null, null,"
                    + " null, null, null)");
            try (ResultSet rs = st.executeQuery("select * from types order by i nulls last")) {
                assertTrue(rs.next());
                assertEquals("1", rs.getString(1)); // binary boolean; a text row would give "t"
                assertTrue(rs.getBoolean(1));
                assertEquals(-12, rs.getShort(2));
                assertEquals(123456, rs.getInt(3));
                assertEquals(1234567890123L, rs.getLong(4));
                assertEquals(1.5f, rs.getFloat(5));
                assertEquals(-2.25, rs.getDouble(6));
                assertEquals(new BigDecimal("-123456789.125"), rs.getBigDecimal(7));
                assertEquals(Date.valueOf("2024-01-15"), rs.getDate(8));
                assertEquals(Time.valueOf("13:45:30"), rs.getTime(9));
                assertEquals(Timestamp.valueOf("2024-01-15 13:45:30.123456"), rs.getTimestamp(10));
                // char(4) keeps its padding, so 'ab' comes back as "ab" followed by two spaces.
                assertEquals("ab  ", rs.getString(11));
                // The non-ASCII é checks that text decodes with the right character set.
                assertEquals("caf\u00e9", rs.getString(12));
                assertArrayEquals(new byte[] {0x0a, (byte) 0xff}, rs.getBytes(13));
                assertTrue(rs.next());
                // For each of the 13 columns getObject must give null and wasNull must report it.
                for (int i = 1; i <= 13; i++) {
                    assertNull(rs.getObject(i), "column " + i);
                    assertTrue(rs.wasNull());
                }
                assertFalse(rs.next());
            }
            // The interval is checked only through getString, where minus three hours reads as
            // -03:00:00.
            st.execute("create table spans(s interval hour to second)");
            st.executeUpdate("insert into spans values (interval '-3' hour)");
            try (ResultSet rs = st.executeQuery("select * from spans")) {
                assertTrue(rs.next());
                assertEquals("-03:00:00", rs.getString(1));
            }
            // A select of constants with no table, to set against the table query above.
            try (ResultSet rs = st.executeQuery(
                    "select true, 7, cast(2.5 as numeric(5,2)), date '2024-01-15', 'x', null")) {
                assertTrue(rs.next());
                assertEquals("t", rs.getString(1)); // text row
                assertTrue(rs.getBoolean(1));
                assertEquals(7, rs.getInt(2));
                // numeric(5,2) keeps scale 2, so 2.5 reads back as 2.50, and BigDecimal equality
                // checks the scale.
                assertEquals(new BigDecimal("2.50"), rs.getBigDecimal(3));
                assertEquals(Date.valueOf("2024-01-15"), rs.getDate(4));
                assertEquals("x", rs.getString(5));
                // A null in a text row decodes as a Java null.
                assertNull(rs.getString(6));
                assertFalse(rs.next());
            }
        }
    }

    @Test
    void queryTimeoutCancelsAndTheConnectionGoesOn() throws Exception {
        try (StandInServer server = StandInServer.start("--port", "0");
             Connection c = DriverManager.getConnection(url(server, "timeoutdb"), "admin", "password")) {
            try (Statement st = c.createStatement()) {
                // The one-second limit has to cut off a cross join of two 100000-row ranges, which
                // counts ten billion pairs.
                st.setQueryTimeout(1);
                SQLException e = assertThrows(SQLException.class, () -> st.executeQuery(
                        "select count(*) from system_range(1, 100000) a cross join system_range(1, 100000) b"));
                // HYT00 is the standard SQLState for an expired timeout.
                assertEquals("HYT00", e.getSQLState());
            }
            // A new statement on the same connection must still run, showing the cancel left the
            // session usable.
            try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("select 42")) {
                assertTrue(rs.next());
                assertEquals(42, rs.getInt(1));
            }
        }
    }
}
