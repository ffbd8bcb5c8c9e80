package org.cytevio.datasource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Stack;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

import org.cytevio.Driver;
import org.cytevio.error.ErrorCode;
import org.cytevio.error.ErrorState;
import org.cytevio.error.NzSQLException;

/**
 * A pooling DataSource based on the Cytevio PooledConnection 
 * (extends org.cytevio.datasource.NzDatasource). This implementation supports maximum number of connections
 * in the pool and sets up initial connection pool size.
 */

public class NzConnectionPool extends NzDatasource{

	/**
	 * Idle connections live in available and checked-out ones in used. Both are guarded by LOCK,
	 * and close() sets them to null to mark the pool closed.
	 */
	private Stack<PooledConnection> available = new Stack<PooledConnection>();
	private Stack<PooledConnection> used = new Stack<PooledConnection>();
	private final Object LOCK = new Object();
	private boolean initialized;

	/**
	 * With zero initial connections the pool starts empty. A zero maximum means there is no cap on
	 * checked-out connections.
	 */
	private int initialConnections = 0;
	private int maxConnections = 0;

	private final ConnectionEventListener LISTENER = new Listener();

	private NzConnectionPoolDatasource cpds;


	/**
	 * cpds opens the physical connections. It receives this pool's settings once, in initialize().
	 */
	public NzConnectionPool() {
		super();
		cpds = new NzConnectionPoolDatasource();
	}

	/**
	 * Returns the Description of the implementation
	 * @return A string containing description of the implementation
	 */
	@Override
	public String getDescription() {
		return "Pooling DataSource '" + getName() + " from " + Driver.getVersion();
	}

	/**
	 * Returns the Connection
	 * @return A {@link java.sql.Connection Connection} taken from the pool
	 * @param username Name of the user
	 * @param password Password of the user
	 * @throws SQLException
	 */

	@Override
	public Connection getConnection(String username, String password) throws SQLException{
		// The pool holds connections of its own user only. Other credentials get a connection of
		// their own, outside the pool, and leave the pool's settings as they are.
		if(username != null && !username.equals(getUser()) || password != null && !password.equals(getPassword())){
			return super.getConnection(username, password);
		}
		return getConnection();
	}

	/**
	 * Returns a {@link java.sql.Connection Connection}
	 * @return A {@link java.sql.Connection Connection} created from the PooledConnection 
	 * @exception SQLException if DataSource has been closed
	 */
	@Override
	public Connection getConnection() throws SQLException{
		if(!initialized){
			initialize();
		}
		synchronized(LOCK){
			PooledConnection pooledConnection = null;
			if(available == null){
				throw new SQLException("DataSource has been closed.");
			}
			while(true){
				if(available.size() > 0){
					pooledConnection = available.pop();
					used.push(pooledConnection);
					break;
				}
				else if(maxConnections == 0 || used.size() < maxConnections){
					// Reached only when no idle connection exists and, if maxConnections is set,
					// fewer than that many are checked out.
					pooledConnection = cpds.getPooledConnection();
					used.push(pooledConnection);
					break;
				}
				else{
					try{
						// Wakes on a notify from the listener when a connection is returned or
						// dropped, or after one second to recheck. An interrupt ends the wait with
						// an exception and stays set on the thread.
						LOCK.wait(1000);
					}
					catch(InterruptedException e){
						Thread.currentThread().interrupt();
						throw new NzSQLException("cytevio.con.interrupted", ErrorState.GENERAL_ERROR, ErrorCode.CONNECTION_INTERRUPTED);
					}
				}
			}
			// connectionClosed removes the listener again, so adding it on every checkout does not
			// stack listeners.
			pooledConnection.addConnectionEventListener(LISTENER);
			return pooledConnection.getConnection();
		}
	}

	/**
	 * Close the DataSource and Connections
	 */
	public void close(){
		synchronized(LOCK){
			//already closed
			if(available == null){
				return;
			}
			//close all available connection
			while(available.size() > 0){
				PooledConnection pc = available.pop();
				try{
					pc.close();
				}
				catch(SQLException e){
					//ignore
				}
			}
			// null is the closed marker that close, initialize, getConnection and both listener
			// callbacks check.
			available = null;
			//close used connection
			while(used.size() > 0){
				PooledConnection pc = used.pop();
				// Removed first so that closing it below does not push it back into the pool.
				pc.removeConnectionEventListener(LISTENER);
				try{
					pc.close();
				}
				catch(SQLException e){
					//ignore
				}
			}
			used = null;
		}
	}

	//returns closed connections to the pool and drops failed ones
	private class Listener implements ConnectionEventListener{
		@Override
		public void connectionClosed(ConnectionEvent event){
			System.out.println("connection closed");
			((PooledConnection)event.getSource()).removeConnectionEventListener(this);
			synchronized(LOCK){
				//the pool has been closed
				if(available == null){
					return;	
				}

				// A connection already dropped by connectionErrorOccurred is not in used, so it is
				// not returned to available but closed, now that its handle is given back.
				boolean removed = used.remove(event.getSource());

				if(removed){
					available.push((PooledConnection)event.getSource());
					// Wakes one getConnection caller that is waiting for a free slot.
					LOCK.notify();
				}
				else{
					try{
						((PooledConnection)event.getSource()).close();
					}
					catch(SQLException e){
						//ignore
					}
				}
			}
		}

		@Override
		public void connectionErrorOccurred(ConnectionEvent event){

			synchronized(LOCK){
				//the pool has been closed
				if(available == null){
					return;	
				}
				// A failed connection leaves used without entering available, which frees one slot
				// under maxConnections. Its holder may still use it; connectionClosed closes it.
				used.remove(event.getSource());
				LOCK.notify();
			}
		}
	}


	/**
	 * Returns the number of the Initial Connections for the pool
	 * @return the number of Initial Connections for the pool
	 */
	public int getInitialConnections() {
		return initialConnections;
	}

	/**
	 * Set the number of Initial Connections for the pool
	 * @param initialConnections The number of Initial Connections
	 */
	public void setInitialConnections(int initialConnections) {
		this.initialConnections = initialConnections;
	}

	/**
	 * Returns the maximum number of Connections in the pool
	 * @return the maximum number of Connections in the pool
	 */
	public int getMaxConnections() {
		return maxConnections;
	}

	/**
	 * Set the number of Maximum Connections in the pool
	 * @param maxConnections The number of Maximum Connections in the pool
	 */
	public void setMaxConnections(int maxConnections) {
		this.maxConnections = maxConnections;
	}


	private void initialize() throws SQLException {
		synchronized(LOCK){
			// Settings are copied once. Changes made to this pool after the first getConnection do
			// not reach cpds.
			cpds.copyFrom(this);
			// Opens connections until initialConnections are idle, none once the pool is closed. A
			// failure propagates out and leaves initialized false.
			while(available != null && available.size() < initialConnections){
				available.push(cpds.getPooledConnection());	
			}
			initialized = true;
		}
	}

}
