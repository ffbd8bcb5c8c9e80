package org.cytevio.datasource;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedList;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

import org.cytevio.error.ErrorCode;
import org.cytevio.error.ErrorState;
import org.cytevio.error.NzSQLException;

/**
 * The class is used by <code>NzConnectionPoolDatasource</code> to create connection pool.
 * The <code>NzPooledConnection</code> instances hold a <code>java.sql.Connection</code>
 * and hand out proxy handles to it.
 *
 * @see NzConnectionPoolDatasource
 */

public class NzPooledConnection implements PooledConnection, InvocationHandler {
    // The event listeners of connection pool
    private LinkedList<ConnectionEventListener> listeners =
            new LinkedList<ConnectionEventListener>();

    // The NZ jdbc connection object
    private final Connection connection;

    // The handle given out last; only its first close gives the connection back
    private Object handle;

    /**
     * Constructs a new <code>NzPooledConnection</code> object.
     *
     * @param connection - the <code>Connection</code> object used to construct
     *                   the <code>NzPooledConnection</code> object.
     */

    public NzPooledConnection(Connection connection) {
        // The pooled connection owns this physical connection. Every handle from getConnection
        // forwards to it.
        this.connection = connection;
    }

    /**
     * Adds a <code>ConnectionEventListner</code> object to the list of event listeners
     * for this pooled connection.
     *
     * @param listener - the <code>ConnectionEventListner</code> object to be added
     *                 to the registered listener list
     */

    public void addConnectionEventListener(
            ConnectionEventListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice.
        listeners.add(listener);
    }

    /**
     * Closes the physical connection that this
     * <code>NzPooledConnection</code> object represents.
     * If <code>autocommit</code> is off, the connection is rolled back
     * before it is closed.
     *
     * @throws SQLException if a database access error occurs
     */

    public void close() throws SQLException {
        // Try to rollback to avoid the possibility that someone returns a used
        // connection to the pool.
        if (!connection.getAutoCommit()) {
            // A failed rollback is swallowed so that the physical connection is still closed
            // below.
            try {
                connection.rollback();
            } catch (SQLException ignored) {
            }
        }
        connection.close();
    }

    /**
     * Creates an object handle for a pooled connection and returns it.
     *
     * @return a proxy connection handle that forwards calls to the physical connection.
     * @throws SQLException if the physical connection is already closed
     */

    public Connection getConnection() throws SQLException {
        // Each call makes a new proxy with this object as its handler. Earlier handles stay usable
        // and share the same physical connection, but closing them fires no event.
        if (this.connection.isClosed())
            throw new SQLException("The physical connection is already closed.");
        else
            return (Connection) (handle = Proxy.newProxyInstance(getClass()
                    .getClassLoader(), new Class[]{Connection.class}, this));
    }

    /**
     * Removes the given listener from the list of components that will be notified when
     * the pooled connection detects a connection error.
     *
     * @param listener - the event listener retrieved from the pooled pool
     */
    public void removeConnectionEventListener(
            ConnectionEventListener listener) {
        // Removes only the first occurrence of a listener added more than once.
        listeners.remove(listener);
    }

    /**
     * Processes a method invocation on a proxy connection handle
     * and returns the result.
     * <code>toString</code>, <code>hashCode</code>, <code>equals</code> and
     * <code>close</code> are handled here; all other methods are forwarded
     * to the physical connection. When a forwarded call fails, all listeners
     * are notified of the connection error.
     *
     * @param proxy  - the proxy instance that the method was invoked on
     * @param method - the <code>Method</code> instance corresponding to the interface
     *               method invoked on the proxy instance.
     * @param args   - the arguments passed in the method invocation on the proxy instance,
     *               or <code>null</code> if the method takes no arguments.
     * @return the value to return from the method invocation on the proxy instance.
     * @throws Throwable the exception to throw from the method invocation on the proxy instance
     * @see InvocationHandler#invoke(Object, java.lang.reflect.Method, Object[])
     */

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // close does not close the physical connection: it rolls back when
        // autocommit is off, clears the warnings and fires the close event.
        // For all other methods that fail we fire a connection error event.
        // If the caught exception is a SQLException we rethrow it,
        // otherwise we throw a NzSQLException for 'General Error'.

        if (method.getName() == null) {
            return null;
        }

        if (method.getName().equals("toString")) {
            return "Pooled connection wrapping physical connection " + connection;
        }
        if (method.getName().equals("hashCode")) {
            // Delegates to the physical connection, so handles that are equal under the check
            // below share a hash code.
            return connection.hashCode();
        }
        if (method.getName().equals("equals")) {
            // args[0] is the argument passed to equals.
            if (args[0] == null) {
                return false;
            }
            try {
                // Two handles are equal when both are proxies wrapping the same physical
                // connection. A proxy with a different handler type causes the ClassCastException
                // caught below, which yields false.
                return Proxy.isProxyClass(args[0].getClass()) && ((NzPooledConnection) Proxy.getInvocationHandler(args[0])).connection == connection;
            } catch (ClassCastException cce) {
                return false;
            }
        }
        if (method.getName().equals("close")) {
            // A handle closed before, or replaced by a newer one, must not give back the
            // connection that another holder may have by now.
            if (proxy != handle) {
                return null;
            }
            handle = null;
            // Check the autocommit behaviour to avoid the possibility that
            // someone returns a used connection to the pool.
            SQLException ex = null;
            if (!connection.getAutoCommit()) {
                try {
                    connection.rollback();
                } catch (SQLException x) {
                    // Thrown after the close event has been fired.
                    ex = x;
                }
            }
            // Throw away all warning which have been posted up till now.
            connection.clearWarnings();
            // The physical connection stays open; the listeners decide whether it is reused. The
            // event fires even when the rollback failed.
            fireConnectionClosed();
            //If the exception occurs during the processing,
            //throw the exception.
            if (ex != null) {
                throw ex;
            }
            return null;
        }
        // Method.invoke wraps whatever the target throws in InvocationTargetException, hence the
        // unwrap via getCause below.
        try {
            // Call the underlying physical connection.
            return method.invoke(connection, args);
        } catch (Exception e) {
            // Get the real thrown exception.
            Throwable th = e.getCause();
            // If it is a SQLException: fire ErrorOccurred and
            // rethrow it.
            if (th instanceof SQLException) {
                fireConnectionErrorOccurred((SQLException) th);
                throw th;
            }
            // Some other exceptions occurred
            // create an NzSQLException and fire ErrorOccurred.
            SQLException ex = new NzSQLException(e.getMessage(), ErrorState.GENERAL_ERROR, ErrorCode.GENERAL_ERROR);
            fireConnectionErrorOccurred(ex);
            throw ex;
        }

    }

    /**
     * Notifies all listeners that the connection is closed.
     */

    private void fireConnectionClosed() {
        ConnectionEvent evt = new ConnectionEvent(this);
        // A copy is walked, so a listener may remove itself while it is notified.
        for (ConnectionEventListener listener : new LinkedList<ConnectionEventListener>(listeners)) {
            listener.connectionClosed(evt);
        }
    }

    /**
     * Notifies all listeners that a connection error occurred.
     *
     * @param ex - the exception that caused the error
     */

    private void fireConnectionErrorOccurred(SQLException ex) {
        ConnectionEvent evt = new ConnectionEvent(this, ex);
        for (ConnectionEventListener listener : new LinkedList<ConnectionEventListener>(listeners)) {
            listener.connectionErrorOccurred(evt);
        }
    }

    /**
     * Statement events are not supported; these listeners are neither stored nor notified.
     */
    @Override
    public void addStatementEventListener(StatementEventListener listener) {
    }

    @Override
    public void removeStatementEventListener(StatementEventListener listener) {
    }
}
