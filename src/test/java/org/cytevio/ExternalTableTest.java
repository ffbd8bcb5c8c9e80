/*
 * Exercises remote external tables, where the driver opens files on the client side for the
 * server, against one StandInServer that all tests in the class share. Each test opens its own
 * connection to the extdb database and creates its own table. The rows helper then reads the table
 * back, and file paths come from a temp directory made for that test. The cases are a load that
 * rejects one line and writes the log files, an unload to a file, a load run through a prepared
 * statement with bulk load on, and a missing file with bulk load both off and on.
 */
package org.cytevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.cytevio.sql.NzConnection;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Remote external tables: the driver reads and writes files on the client for the server. */
class ExternalTableTest {
    /**
     * Started once before all tests and closed after them, so tables created by one test remain on
     * it for later tests and later runs of the parameterized test.
     */
    private static StandInServer server;

    /**
     * An instance field, so each test method gets a fresh, empty directory.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws Exception {
        // Asks for port 0, and connect() reads the port the server actually bound through getPort.
        server = StandInServer.start("--port", "0");
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
    }

    private static Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:cytevio://localhost:" + server.getPort() + "/extdb", "admin", "password");
    }

    /**
     * Formats each row as "id name", ordered by id, so a test can compare the whole table with one
     * list; the table name is pasted into the SQL as it stands.
     */
    private static List<String> rows(Statement st, String table) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (ResultSet rs = st.executeQuery("select id, name from " + table + " order by id")) {
            while (rs.next()) {
                rows.add(rs.getInt(1) + " " + rs.getString(2));
            }
        }
        return rows;
    }

    @Test
    void loadsAFileAndWritesTheLogs() throws Exception {
        // The third line has a non-numeric id, so it should be rejected while the other three
        // load.
        Path data = Files.writeString(dir.resolve("people.csv"), "1,ann\n2,bob\nthree,cy\n4,dee\n");
        try (Connection c = connect(); Statement st = c.createStatement()) {
            st.execute("create table people(id int, name varchar(10))");
            // The update count is the number of rows loaded (3), not the number of lines read (4);
            // logdir sends the bad-row and log files into the temp directory.
            assertEquals(3, st.executeUpdate("insert into people select * from external '" + data
                    + "' using (remotesource 'JDBC' delimiter ',' logdir '" + dir + "')"));
            assertEquals(List.of("1 ann", "2 bob", "4 dee"), rows(st, "people"));
        }
        // The rejected input line is written back exactly, newline included, to people.nzbad.
        assertEquals("three,cy\n", Files.readString(dir.resolve("people.nzbad")));
        String log = Files.readString(dir.resolve("people.nzlog"));
        // The log text is passed as the failure message, so a mismatch shows what was written.
        assertTrue(log.contains("Rows loaded: 3") && log.contains("Rows rejected: 1"), log);
    }

    @Test
    void unloadsRowsIntoAFile() throws Exception {
        Path out = dir.resolve("out.txt");
        try (Connection c = connect(); Statement st = c.createStatement()) {
            st.execute("create table colours(id int, name varchar(10))");
            st.executeUpdate("insert into colours values (1, 'red'), (2, 'green')");
            // The unload reports the 2 rows it wrote, and with no delimiter option the file holds
            // pipe-separated fields, as the last assertion expects.
            assertEquals(2, st.executeUpdate("create external table '" + out
                    + "' using (remotesource 'JDBC') as select id, name from colours order by id"));
        }
        assertEquals(List.of("1|red", "2|green"), Files.readAllLines(out));
    }

    @Test
    void bulkLoadRunsThroughThePreparedStatement() throws Exception {
        Path data = Files.writeString(dir.resolve("birds.txt"), "1|owl\n2|jay\n");
        try (Connection c = connect(); Statement st = c.createStatement()) {
            ((NzConnection) c).setBulkLoad(true);
            st.execute("create table birds(id int, name varchar(10))");
            // With bulk load switched on, the same external insert runs through prepareStatement
            // and executeUpdate and must still report both rows. The data file uses the pipe
            // separator.
            try (PreparedStatement ps = c.prepareStatement(
                    "insert into birds select * from external '" + data + "' using (remotesource 'JDBC')")) {
                assertEquals(2, ps.executeUpdate());
            }
            assertEquals(List.of("1 owl", "2 jay"), rows(st, "birds"));
        }
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void aMissingFileFailsAndTheConnectionGoesOn(boolean bulk) throws Exception {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            ((NzConnection) c).setBulkLoad(bulk);
            // "if not exists" is needed because this test runs once per boolean against the same
            // shared server, and the table from the first run is still there.
            st.execute("create table if not exists nothing(id int, name varchar(10))");
            // The data file does not exist, so opening it fails and the error reaches the caller
            // as an SQLException.
            SQLException e = assertThrows(SQLException.class, () -> st.executeUpdate("insert into nothing select * from"
                    + " external '" + dir.resolve("missing.txt") + "' using (remotesource 'JDBC')"));
            assertTrue(e.getMessage().contains("unable to open dataobject"), e.getMessage());
            // After the failure the same statement still works and nothing was inserted, whichever
            // bulk setting was used.
            assertEquals(List.of(), rows(st, "nothing"));
        }
    }
}
