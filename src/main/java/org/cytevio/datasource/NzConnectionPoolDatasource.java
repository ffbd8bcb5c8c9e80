package org.cytevio.datasource;

import java.sql.SQLException;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

/**
 * <p>Cytevio implementation of<code> ConnectionPoolDataSource</code>
 * Example<ul>
 * <li> NzConnectionPoolDatasource  cpds = new NzConnectionPoolDatasource();
 * <li> cpds.setHost("hostname");
 * <li> cpds.setDatabase("databaseName");
 * <li> cpds.setUser("user");
 * <li> cpds.setPassword("password");
 * <li> PooledConnection conn = cpds.getPooledConnection()
 *</ul>
 */
public class NzConnectionPoolDatasource extends NzDatasource implements ConnectionPoolDataSource {

	/**
	 * Returns the PooledConnection
	 * @return A PooledConnection that can be used to get a {@link java.sql.Connection Connection}
	 * @exception SQLException if an error occurs.
	 */
	@Override
	public PooledConnection getPooledConnection() throws SQLException {
		// Opens a connection with this datasource's stored user and password and wraps it as a
		// pooled connection.
		return new NzPooledConnection(getConnection());
	}

	/**
	 * Returns the PooledConnection
	 * @return A PooledConnection that can be used to get a {@link java.sql.Connection Connection}
	 * @param user Name of the user
	 * @param password Password of the user
	 * @exception SQLException if an error occurs.
	 */
	@Override
	public PooledConnection getPooledConnection(String user, String password) throws SQLException {
        // The inherited getConnection(user, password) opens with these credentials without storing
        // them, so later calls without arguments still use this datasource's own.
        return new NzPooledConnection(super.getConnection(user, password));
	}
}
