/*
 * Checks NzDatasource, NzConnectionPoolDatasource, NzConnectionPool and NzDatasourceFactory
 * against a StandInServer. Each test starts its own server on "--port", "0" and reads back the
 * port the server picked. configure gives every data source the same host, database and
 * credentials, and assertQueries proves that a connection works by running one query. The tests
 * cover per-call credentials, the login timeout, pooled handles and their close and error events,
 * reuse and closing in the pool, and building each class through JNDI.
 */
package org.cytevio.datasource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.DataSource;
import javax.sql.PooledConnection;

import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** Connections through the datasource classes and the JNDI factory against the stand-in server. */
class DataSourceTest {

    /**
     * Returns the same instance it was given, so the call can wrap the constructor. The type
     * parameter keeps the subtype, so callers can still reach getPooledConnection or the pool
     * setters.
     */
    private static <T extends NzDatasource> T configure(T ds, int port) {
        ds.setHost("localhost");
        ds.setPort(port);
        ds.setDatabase("dsdb");
        ds.setUser("admin");
        ds.setPassword("password");
        return ds;
    }

    private static void assertQueries(Connection c) throws SQLException {
        // Only the result set is in the try-with-resources; one row whose first column is 42
        // counts as a working connection.
        try (ResultSet rs = c.createStatement().executeQuery("select 6 * 7")) {
            assertTrue(rs.next());
            assertEquals(42, rs.getInt(1));
        }
    }

    @Test
    void dataSourceConnectsAndHonoursTheLoginTimeout() throws Exception {
        try (StandInServer server = StandInServer.start("--port", "0")) {
            NzDatasource ds = configure(new NzDatasource(), server.getPort());
            try (Connection c = ds.getConnection()) {
                assertQueries(c);
            }
            // This changes the stored user. The two-argument overload below overrides it for that
            // one call, so the later no-argument getConnection logs in as "nobody" and fails.
            ds.setUser("nobody");
            try (Connection c = ds.getConnection("admin", "password")) {
                assertQueries(c);
            }
            assertThrows(SQLException.class, ds::getConnection); // still as "nobody"
        }
        // The operating system completes TCP connects into this socket's backlog, but nothing
        // calls accept or writes, so the login gets no reply and only the timeout can end it.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            NzDatasource ds = configure(new NzDatasource(), silent.getLocalPort());
            ds.setLoginTimeout(1);
            long start = System.nanoTime();
            SQLException e = assertThrows(SQLException.class, ds::getConnection);
            long millis = (System.nanoTime() - start) / 1_000_000;
            // HYT00 is the SQLSTATE class for a timeout that has expired.
            assertEquals("HYT00", e.getSQLState());
            // A one-second timeout should end after about 1000 ms. The 900 ms floor allows for
            // timer slack, and the 5000 ms ceiling fails if the timeout is ignored.
            assertTrue(millis >= 900 && millis < 5000, millis + " ms");
        }
    }

    @Test
    void pooledConnectionHandlesShareOnePhysicalConnection() throws Exception {
        try (StandInServer server = StandInServer.start("--port", "0")) {
            // One PooledConnection holds one physical connection, and each getConnection call
            // gives out a logical handle on it.
            PooledConnection pc = configure(new NzConnectionPoolDatasource(), server.getPort()).getPooledConnection();
            List<ConnectionEvent> closed = new ArrayList<>();
            pc.addConnectionEventListener(new ConnectionEventListener() {
                @Override
                public void connectionClosed(ConnectionEvent event) {
                    closed.add(event);
                }

                @Override
                public void connectionErrorOccurred(ConnectionEvent event) {
                }
            });
            Connection handle = pc.getConnection();
            assertQueries(handle);
            // Closing the handle fires connectionClosed with the PooledConnection as source; the
            // physical connection stays open, as the next handle's query shows.
            handle.close();
            assertEquals(1, closed.size());
            assertEquals(pc, closed.get(0).getSource());
            Connection next = pc.getConnection();
            assertQueries(next);
            // Closing the PooledConnection ends the physical connection, so no new handle can be
            // made and the one still held reports closed.
            pc.close();
            assertThrows(SQLException.class, pc::getConnection);
            assertTrue(next.isClosed());
        }
    }

    @Test
    void aListenerThatRemovesItselfDoesNotStopTheOthers() throws Exception {
        try (StandInServer server = StandInServer.start("--port", "0")) {
            PooledConnection pc = configure(new NzConnectionPoolDatasource(), server.getPort()).getPooledConnection();
            List<String> heard = new ArrayList<>();
            ConnectionEventListener leaving = new ConnectionEventListener() {
                @Override
                public void connectionClosed(ConnectionEvent event) {
                    pc.removeConnectionEventListener(this);
                }

                @Override
                public void connectionErrorOccurred(ConnectionEvent event) {
                    pc.removeConnectionEventListener(this);
                }
            };
            ConnectionEventListener staying = new ConnectionEventListener() {
                @Override
                public void connectionClosed(ConnectionEvent event) {
                    heard.add("closed");
                }

                @Override
                public void connectionErrorOccurred(ConnectionEvent event) {
                    heard.add("error");
                }
            };
            Connection handle = pc.getConnection();
            // leaving is registered before staying, so it removes itself while the error event is
            // still being sent out; staying must still hear that event.
            pc.addConnectionEventListener(leaving);
            pc.addConnectionEventListener(staying);
            // commit with autocommit on throws, and the handle reports this as
            // connectionErrorOccurred.
            assertThrows(SQLException.class, handle::commit); // autocommit is on
            // Removing and re-adding staying after leaving keeps the order leaving then staying,
            // so on close leaving again removes itself first.
            pc.removeConnectionEventListener(staying);
            pc.addConnectionEventListener(leaving);
            pc.addConnectionEventListener(staying);
            handle.close();
            // Each event reached staying exactly once, in the order error, closed.
            assertEquals(List.of("error", "closed"), heard);
            pc.close();
        }
    }

    @Test
    void connectionPoolHandsOutAndReusesConnections() throws Exception {
        try (StandInServer server = StandInServer.start("--port", "0")) {
            NzConnectionPool pool = configure(new NzConnectionPool(), server.getPort());
            // One connection is opened up front, and at most two may exist at a time.
            pool.setInitialConnections(1);
            pool.setMaxConnections(2);
            Connection first = pool.getConnection();
            Connection second = pool.getConnection();
            assertQueries(first);
            assertQueries(second);
            assertFalse(first.equals(second));
            first.close();
            // Different credentials fail at login. The next call still gets back first's idle
            // connection, so the failure did not use it up.
            assertThrows(SQLException.class, () -> pool.getConnection("nobody", "password"));
            Connection again = pool.getConnection();
            assertTrue(again.equals(first));
            assertQueries(again);
            // The error event marks second's connection as failed, so closing second discards it
            // instead of returning it to the pool.
            assertThrows(SQLException.class, second::commit); // autocommit is on: an error event
            second.close();
            assertTrue(second.isClosed()); // the failed one is not kept open
            // A second close of a handle that was already given back must not put the connection
            // now held by "again" into the pool, so the next getConnection call yields a different
            // one.
            first.close(); // again: it must not give back the connection that "again" holds
            assertFalse(pool.getConnection().equals(again));
            // Closing the pool also closes connections that are handed out, and later requests
            // throw.
            pool.close();
            assertTrue(again.isClosed());
            assertThrows(SQLException.class, pool::getConnection);
        }
    }

    @Test
    void jndiFactoryBuildsEachDataSourceClass() throws Exception {
        try (StandInServer server = StandInServer.start("--port", "0")) {
            for (Class<?> type : List.of(NzDatasource.class, NzConnectionPoolDatasource.class, NzConnectionPool.class)) {
                // The Reference's class name picks the type the factory builds, and each
                // StringRefAddr names a property to set.
                Reference ref = new Reference(type.getName());
                ref.add(new StringRefAddr("host", "localhost"));
                ref.add(new StringRefAddr("port", String.valueOf(server.getPort())));
                ref.add(new StringRefAddr("database", "jndidb"));
                ref.add(new StringRefAddr("user", "admin"));
                ref.add(new StringRefAddr("password", "password"));
                ref.add(new StringRefAddr("maxConnections", "1"));
                Object ds = new NzDatasourceFactory().getObjectInstance(ref, null, null, null);
                // The factory must build exactly the named class, not a subclass or a wrapper.
                assertEquals(type, ds.getClass());
                try (Connection c = ((DataSource) ds).getConnection()) {
                    assertQueries(c);
                }
                // Only the pool keeps its connection open after the handle closes, so it is closed
                // before the next type is tried.
                if (ds instanceof NzConnectionPool) {
                    ((NzConnectionPool) ds).close();
                }
            }
        }
    }
}
