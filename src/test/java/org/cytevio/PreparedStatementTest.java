/*
 * Covers prepared and callable statements through the driver against one StandInServer that every
 * test shares, with each test opening its own connection to the system database. Tests that make
 * tables drop them first, so reruns against the shared server start clean. The cases bind an int,
 * a string containing a quote, a date and a null. Others put markers inside arithmetic and a limit
 * clause, and run single and batched inserts. The rest read result metadata before execution, with
 * a leading comment or trailing semicolon, call a Java function alias through a return parameter,
 * and expect an error for a setter past the last marker.
 */
package org.cytevio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class PreparedStatementTest {

    /**
     * Shared by all tests in the class, so objects created in the system database outlive a single
     * test.
     */
    private static StandInServer server;

    @BeforeAll
    static void startServer() throws Exception {
        server = StandInServer.start("--port", "0");
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.close();
    }

    private static Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:cytevio://localhost:" + server.getPort() + "/system", "admin",
                "password");
    }

    /**
     * Runs each string in order on one statement, which is then closed; the first failing string
     * throws and skips the rest.
     */
    private static void run(Connection con, String... sql) throws SQLException {
        try (Statement st = con.createStatement()) {
            for (String s : sql) {
                st.execute(s);
            }
        }
    }

    @Test
    void selectBindsIntQuotedStringDateAndNull() throws SQLException {
        try (Connection con = connect()) {
            // 'O''Brien' is SQL quote escaping, so the stored name holds one apostrophe, which
            // setString must bind as plain text.
            run(con, "drop table if exists ps_people",
                    "create table ps_people(id int, name varchar(20), born date, note varchar(20))",
                    "insert into ps_people values (1, 'O''Brien', '2001-02-03', null)",
                    "insert into ps_people values (2, 'Smith', '1999-12-31', 'vip')");
            try (PreparedStatement ps = con.prepareStatement(
                    "select id from ps_people where id = ? and name = ? and born = ? and note is not distinct from ?")) {
                ps.setInt(1, 1);
                ps.setString(2, "O'Brien");
                ps.setDate(3, Date.valueOf("2001-02-03"));
                ps.setNull(4, Types.VARCHAR);
                try (ResultSet rs = ps.executeQuery()) {
                    assertTrue(rs.next());
                    assertEquals(1, rs.getInt(1));
                    assertFalse(rs.next());
                }

                // Rebinding all four markers on the same statement must replace the earlier values
                // and select only row 2.
                ps.setInt(1, 2);
                ps.setString(2, "Smith");
                ps.setDate(3, Date.valueOf("1999-12-31"));
                ps.setString(4, "vip");
                try (ResultSet rs = ps.executeQuery()) {
                    assertTrue(rs.next());
                    assertEquals(2, rs.getInt(1));
                    assertFalse(rs.next());
                }
            }
            // Two markers inside one expression bind in order: 50 - 18/2 = 50 - 9 = 41.
            try (PreparedStatement ps = con.prepareStatement("select 50-?/?")) {
                ps.setInt(1, 18);
                ps.setInt(2, 2);
                try (ResultSet rs = ps.executeQuery()) {
                    assertTrue(rs.next());
                    assertEquals(41, rs.getInt(1));
                }
            }
            // A marker as the limit inside a subquery: limit 1 keeps one of the two rows, so the
            // count is 1.
            try (PreparedStatement ps = con.prepareStatement("select count(*) from (select id from ps_people limit ?)")) {
                ps.setInt(1, 1);
                try (ResultSet rs = ps.executeQuery()) {
                    assertTrue(rs.next());
                    assertEquals(1, rs.getInt(1));
                }
            }
        }
    }

    @Test
    void insertAndBatchInsert() throws SQLException {
        try (Connection con = connect()) {
            run(con, "drop table if exists ps_items", "create table ps_items(id int, label varchar(20))");
            try (PreparedStatement ps = con.prepareStatement("insert into ps_items values (?, ?)")) {
                ps.setInt(1, 1);
                ps.setString(2, "one");
                assertEquals(1, ps.executeUpdate());

                ps.setInt(1, 2);
                ps.setString(2, "two");
                // addBatch records the current bindings, so the next setInt and setString calls
                // start the second batch entry.
                ps.addBatch();
                ps.setInt(1, 3);
                ps.setString(2, "three");
                ps.addBatch();
                // executeBatch gives one update count per entry, 1 each.
                assertArrayEquals(new int[] {1, 1}, ps.executeBatch());
            }
            try (Statement st = con.createStatement();
                    ResultSet rs = st.executeQuery("select label from ps_items where id > 1 order by id")) {
                assertTrue(rs.next());
                assertEquals("two", rs.getString(1));
                assertTrue(rs.next());
                assertEquals("three", rs.getString(1));
                assertFalse(rs.next());
            }
        }
    }

    @Test
    void metaDataBeforeExecute() throws SQLException {
        try (Connection con = connect()) {
            run(con, "drop table if exists ps_meta", "create table ps_meta(id int, name varchar(20))");
            try (PreparedStatement ps = con.prepareStatement("select id, name from ps_meta where id = ?")) {
                // getMetaData is called before any execute, while the marker is still unbound, and
                // must already describe both columns.
                ResultSetMetaData md = ps.getMetaData();
                assertEquals(2, md.getColumnCount());
                // Names are compared in lower case, so the check holds whichever case the server
                // reports.
                assertEquals("id", md.getColumnName(1).toLowerCase());
                assertEquals(Types.INTEGER, md.getColumnType(1));
                assertEquals("name", md.getColumnName(2).toLowerCase());
                assertEquals(Types.VARCHAR, md.getColumnType(2));
            }
            // A leading line comment, and on the next statement a trailing semicolon with blank
            // CRLF lines, must still yield the two-column description.
            try (PreparedStatement ps = con.prepareStatement("-- note\nselect id, name from ps_meta where id = ?")) {
                assertEquals(2, ps.getMetaData().getColumnCount());
            }
            try (PreparedStatement ps = con.prepareStatement("select id, name from ps_meta;\r\n\r\n")) {
                assertEquals(2, ps.getMetaData().getColumnCount());
            }
        }
    }

    @Test
    void callableReturnsFunctionResult() throws SQLException {
        try (Connection con = connect()) {
            // "if not exists" because the alias stays in the shared system database between runs;
            // it maps to Math.incrementExact, so add_one(41) is 42.
            run(con, "create alias if not exists add_one for 'java.lang.Math.incrementExact(int)'");
            // JDBC call escape: marker 1 is the return value registered as INTEGER, and marker 2
            // is the argument.
            try (CallableStatement cs = con.prepareCall("{? = call add_one(?)}")) {
                cs.registerOutParameter(1, Types.INTEGER);
                cs.setInt(2, 41);
                cs.execute();
                assertEquals(42, cs.getInt(1));
            }
            // Markers 2 and 3 sit in an expression inside the call: 50 - 18/2 = 41, plus one gives
            // 42.
            try (CallableStatement cs = con.prepareCall("{? = call add_one(50-?/?)}")) {
                cs.registerOutParameter(1, Types.INTEGER);
                cs.setInt(2, 18);
                cs.setInt(3, 2);
                cs.execute();
                assertEquals(42, cs.getInt(1));
            }
        }
    }

    @Test
    void setterPastLastParameterFails() throws SQLException {
        try (Connection con = connect();
                PreparedStatement ps = con.prepareStatement("select 1 where 1 = ?")) {
            // The query has one marker, so index 2 is out of range and fails with 07009, the
            // standard invalid descriptor index state.
            SQLException e = assertThrows(SQLException.class, () -> ps.setInt(2, 1));
            assertEquals("07009", e.getSQLState());
        }
    }
}
