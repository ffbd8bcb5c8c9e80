package org.cytevio.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

import org.cytevio.core.NzConstants;
import org.cytevio.error.NzFeatureNotSupportedException;
import org.cytevio.error.NzMethodNotImplementedException;
import org.cytevio.error.NzSQLException;
import org.cytevio.externaltable.Loader;
import org.cytevio.externaltable.NzLoad;
import org.cytevio.internal.NzQuery;
import org.cytevio.internal.NzSimpleQuery;
import org.cytevio.util.QueryLinkedList;

public class NzStatement implements Statement, NzConstants
{

	/**
	 * This is the Cytevio connection to which this statement belongs
	 */
	protected NzConnection connection;

	/**
	 * This holds the number of records affected by an Execute.
	 */
	protected int updateCount;

	/**
	 * The current result set
	 */
	protected NzResultSet set;

	/**
	 * This is the query being executed
	 */
	protected NzQuery query;

	/**
	 * This is where all of the accumulated warnings are chained
	 */
	private SQLWarning warning = null;

	/**
	 * This is the maximum number of rows we are to return
	 * defaults to zero (unlimited)
	 * @link NzStatement#getMaxRows() get
	 * @link NzStatement#setMaxRows(int) set
	 */
	private int maxRows;

	/**
	 * This is the maximum amount of time, in seconds, we will allow a query
	 * to run on the server
	 * Defaults to zero (unlimited)
	 * @link NzStatement#getQueryTimeout() get
	 * @link NzStatement#setQueryTimeout(int) set
	 */
	private int queryTimeout;

	/**
	 * If true, escape tokens will be processed
	 * @link NzStatement#setEscapeProcessing(boolean) set
	 */
	private boolean escapeProcessing = true;

	/**
	 * The batch cursor
	 * @link NzStatement#addBatch(String)
	 */
	private final QueryLinkedList batch;

	private final Loader loader;
	private boolean isClosed;

	/**
	 * Constructor for NzStatement.
	 *	It is given the connection on which it runs.
	 */
	public NzStatement(NzConnection con)
	{
		connection = con;
		// -1 means no update count is available yet.
		updateCount = -1;
		batch = new QueryLinkedList();
		// Each statement owns its own loader bound to the same connection.
		loader = new NzLoad(con);
		isClosed = false;
	}

	/**
	 * Add a warning to this statement's chain
	 * @param msg The message
	 */
	public void addWarning(String msg)
	{
		final String method = "addWarning";
		connection.LOGGER.entry(getClass(), method, msg);
		// Later warnings are attached through setNextWarning on the head, which appends them to
		// the chain.
		if (warning != null)
		{
			warning.setNextWarning(new SQLWarning(msg));
		}
		else
		{
			warning = new SQLWarning(msg);
		}

		connection.LOGGER.exit(getClass(), method);
	}

	/**
	 * @see java.sql.Statement#addBatch(String)
	 */
	@Override
	public void addBatch(String sql) throws SQLException
	{
		final String method = "addBatch";
		connection.LOGGER.entry(getClass(), method, sql);
		// Batched SQL is parsed when added, so it does not get this statement's escape-processing
		// setting applied.
		batch.append(new NzSimpleQuery(sql).parse());
		connection.LOGGER.exit(getClass(), method);
	}

	/**
	 * @see java.sql.Statement#executeBatch()
	 */
	@Override
	public int[] executeBatch() throws SQLException
	{
		checkClosed();
		final String method = "executeBatch";
		connection.LOGGER.entry(getClass(), method);

		if (isClosed())
		{
			final SQLException etothrow =
				new NzSQLException("cytevio.stmt.closed", "HY000", 11400);
			connection.LOGGER.fatal(getClass(), method, etothrow);
			throw etothrow;
		}

		// The array is sized before iteration, so it assumes batch.next() yields exactly
		// batch.size() queries.
		final int[] counts = new int[batch.size()];
		connection.LOGGER.debug(getClass(), method, "BATCH SIZE: " + counts.length);
		int index = 0;
		// Each queued query is run in order through _executeUpdate, so the first query that yields
		// a result set throws and the counts gathered so far are lost.
		while ((query = batch.next()) != null)
		{
			counts[index++] = _executeUpdate();
		}
		batch.clear();

		// Cleared so a later getMoreResults or _execute does not act on the last batch entry.
		query = null;

		connection.LOGGER.exit(getClass(), method, counts);

		return counts;
	}

	/**
	 * @see java.sql.Statement#clearBatch()
	 */
	@Override
	public void clearBatch() throws SQLException
	{
		checkClosed();
		connection.LOGGER.entry(getClass(), "clearBatch");
		batch.clear();
		connection.LOGGER.exit(getClass(), "clearBatch");
	}

	/**
	 * @see java.sql.Statement#cancel()
	 */
	@Override
	public void cancel() throws SQLException
	{
		checkClosed();
		connection.LOGGER.entry(getClass(), "cancel");
		connection.cancel();
		connection.LOGGER.exit(getClass(), "cancel");
	}

	/**
	 * @see java.sql.Statement#clearWarnings()
	 */
	@Override
	public void clearWarnings() throws SQLException
	{
		checkClosed();
		connection.LOGGER.entry(getClass(), "clearWarnings");
		warning = null;
		connection.LOGGER.exit(getClass(), "clearWarnings");
	}

	/**
	 * Sets a flag marking this statement as closed, clears the socket if a
	 * result set is still being read, and closes the current result set.
	 *
	 * @see java.sql.Statement#close()
	 */
	@Override
	public void close() throws SQLException
	{
		// The flag is set before the null-connection check so the statement reads as closed even
		// when there is no connection to tidy up.
		isClosed = true;
		if (connection == null)
		{
			return;
		}
		final String method = "close";
		connection.LOGGER.entry(getClass(), method);
		connection.LOGGER.info(getClass(), method, "Clearing the socket....");
		// State 3 with an open result set means rows are still pending on the socket; they are
		// cleared and the state set back to 1 so the connection can be reused for the next
		// statement.
		if ((connection.STATE == NzConnection.FETCHING) && ((set != null) && (!set.isClosed())))
		{
			connection.clearSocket();
			connection.STATE = NzConnection.CONNECTED;
		}
		if (set != null)
		{
			set.close();
		}
		connection.LOGGER.exit(getClass(), method);
		// Dropping the reference after closing means getResultSet() returns null after close.
		set = null;
	}

	/**
	 * Execute the given query
	 * @see java.sql.Statement#execute(String)
	 */
	@Override
	public boolean execute(String sql) throws SQLException
	{
		checkClosed();
		final String method = "execute";
		connection.LOGGER.entry(getClass(), method, sql);

		if (isClosed())
		{
			final SQLException etothrow = new NzSQLException("cytevio.stmt.closed", "HY000", 11400);
			connection.LOGGER.fatal(getClass(), method, etothrow);
			throw etothrow;
		}

		query = new NzSimpleQuery(sql);
		query.setEscapeProcessing(escapeProcessing);

		final boolean value = _execute();
		connection.LOGGER.exit(getClass(), method, Boolean.valueOf(value));
		return value;
	}

	/**
	 * @see java.sql.Statement#execute(String, int)
	 */
	@Override
	public boolean execute(String sql, int autoGeneratedKeys)
	throws SQLException
	{
		throw new NzMethodNotImplementedException("NzStatement", "execute(String,int)");

	}

	/**
	 * @see java.sql.Statement#execute(String, int[])
	 */
	@Override
	public boolean execute(String sql, int[] columnIndexes) throws SQLException
	{
		throw new NzMethodNotImplementedException("NzStatement", "execute(String,int[])");
	}

	/**
	 * @see java.sql.Statement#execute(String, String[])
	 */
	@Override
	public boolean execute(String sql, String[] columnNames)
	throws SQLException
	{
		throw new NzMethodNotImplementedException("NzStatement", "execute(String,String[])");
	}

	/**
	 * Execute a query which returns a result set
	 * @see java.sql.Statement#executeQuery(String)
	 * @throws SQLException if the query returns no result object
	 */
	@Override
	public ResultSet executeQuery(String sql) throws SQLException
	{
		checkClosed();
		final String method = "executeQuery";
		connection.LOGGER.entry(getClass(), method, sql);

		if (isClosed())
		{
			final SQLException etothrow = new NzSQLException("cytevio.stmt.closed", "HY000", 11400);
			connection.LOGGER.fatal(getClass(), method, etothrow);
			throw etothrow;
		}
		query = new NzSimpleQuery(sql);
		query.setEscapeProcessing(escapeProcessing);

		// A statement that produced no result set is rejected with error 11401 rather than
		// returning null.
		if (_execute())
		{
			connection.LOGGER.exit(getClass(), method, set);
			return set;
		}

		final SQLException etothrow = new NzSQLException("cytevio.bad.query.result", "HY000", 11401);
		connection.LOGGER.fatal(getClass(), method, etothrow);
		throw etothrow;
	}

	/**
	 * Executes a query which does not return a result set; such as
	 * 'CREATE TABLE'.
	 * To determine how many rows were affected, see getUpdateCount().
	 * @see java.sql.Statement#executeUpdate(String)
	 * @throws SQLException if the query returns a result object
	 */
	@Override
	public int executeUpdate(String sql) throws SQLException
	{
		checkClosed();
		final String method = "executeUpdate";
		connection.LOGGER.entry(getClass(), method, sql);

		if (isClosed())
		{
			final SQLException etothrow = new NzSQLException("cytevio.stmt.closed", "HY000", 11400);
			connection.LOGGER.fatal(getClass(), method, etothrow);
			throw etothrow;
		}
		query = new NzSimpleQuery(sql);
		query.setEscapeProcessing(escapeProcessing);
		final int number = _executeUpdate();
		connection.LOGGER.exit(getClass(), method, Integer.valueOf(number));
		return number;
	}

	/**
	 * @see java.sql.Statement#executeUpdate(String, int)
	 */
	@Override
	public int executeUpdate(String sql, int autoGeneratedKeys)
	throws SQLException
	{
		throw new NzMethodNotImplementedException("NzStatement","executeUpdate(String,int)");
	}

	/**
	 * @see java.sql.Statement#executeUpdate(String, int[])
	 */
	@Override
	public int executeUpdate(String sql, int[] columnIndexes)
	throws SQLException
	{
		throw new NzMethodNotImplementedException("NzStatement","executeUpdate(String,int[])");
	}

	/**
	 * @see java.sql.Statement#executeUpdate(String, String[])
	 */
	@Override
	public int executeUpdate(String sql, String[] columnNames)
	throws SQLException
	{
		throw new NzMethodNotImplementedException("NzStatement","executeUpdate(String,String[])");
	}

	/**
	 * @see java.sql.Statement#getConnection()
	 */
	@Override
	public Connection getConnection() throws SQLException
	{
		checkClosed();
		return connection;
	}

	/**
	 * @see java.sql.Statement#getFetchDirection()
	 */
	@Override
	public int getFetchDirection() throws SQLException
	{
		checkClosed();
		return ResultSet.FETCH_FORWARD;
	}

	/**
	 * @see java.sql.Statement#getFetchSize()
	 */
	@Override
	public int getFetchSize() throws SQLException
	{
		checkClosed();
		return connection.getDatasource().getBatchSize();
	}

	@Override
	public ResultSet getGeneratedKeys() throws SQLException  {
		throw new NzMethodNotImplementedException("NzStatement", "getGeneratedKeys()");
	}

	/**
	 * @see java.sql.Statement#getMaxFieldSize()
	 */
	@Override
	public int getMaxFieldSize() throws SQLException
	{
		checkClosed();
		return 32768;
	}

	/**
	 * @see java.sql.Statement#getMaxRows()
	 */
	@Override
	public int getMaxRows() throws SQLException
	{
		return maxRows;
	}

	/**
	 * @see java.sql.Statement#getMoreResults()
	 */
	@Override
	public boolean getMoreResults() throws SQLException
	{
		final String method = "getMoreResults";
		connection.LOGGER.entry(getClass(), method);
		if (set != null)
		{
			set.close();

		}
		// Per the JDBC contract, -1 signals that the current result is not an update count.
		updateCount = -1;
		if (set == null)
		{
			connection.LOGGER.exit(getClass(), method, Boolean.valueOf(false));
			return false;
		}
		// Only a query of type BATCH can carry further results; for any other type the current set
		// is dropped and false returned.
		if (query.getQueryType() != NzQuery.QueryType.BATCH)
		{
			connection.LOGGER.exit(getClass(), method, Boolean.valueOf(false));
			set = null;
			return false;
		}
		// State 1 means the server has nothing more for this statement, so there is no next result
		// to fetch.
		if (connection.STATE == NzConnection.CONNECTED)
		{
			connection.LOGGER.exit(getClass(), method, Boolean.valueOf(false));
			set = null;
			return false;
		}
		//Eat unretrieved rows
		if (connection.STATE == NzConnection.FETCHING)
		{
			set.close();
		}
		set = connection.getNextResult(this);
		final boolean value = set != null;
		connection.LOGGER.exit(getClass(), method, Boolean.valueOf(value));
		return value;
	}

	@Override
	public boolean getMoreResults(int current) throws SQLException
	{
		throw new NzMethodNotImplementedException("NzStatement", "getMoreResults(int)");
	}

	/**
	 * @see java.sql.Statement#getQueryTimeout()
	 */
	@Override
	public int getQueryTimeout() throws SQLException
	{
		return queryTimeout;
	}

	/**
	 *
	 * @see java.sql.Statement#getResultSet()
	 */
	@Override
	public ResultSet getResultSet() throws SQLException
	{
		return set;
	}

	@Override
	public int getResultSetConcurrency() throws SQLException
	{
		return set == null ? ResultSet.CONCUR_READ_ONLY : set.getConcurrency();
	}

	@Override
	public int getResultSetHoldability() throws SQLException
	{
		return ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	@Override
	public int getResultSetType() throws SQLException
	{
		return set == null ? ResultSet.TYPE_FORWARD_ONLY : set.getType();
	}

	/**
	 * @see java.sql.Statement#getUpdateCount()
	 */
	@Override
	public int getUpdateCount() throws SQLException
	{
		return updateCount;
	}

	/**
	 * @see java.sql.Statement#getWarnings()
	 */
	@Override
	public SQLWarning getWarnings() throws SQLException
	{
		return warning;
	}

	/**
	 * @see java.sql.Statement#setCursorName(String)
	 */
	@Override
	public void setCursorName(String name) throws SQLException
	{
		final String method = "setCursorName";
		connection.LOGGER.entry(getClass(), method);
		connection.LOGGER.info(
			getClass(),
			method,
			"The cursor name is not stored since the database does not support positioned updates/deletes");
		connection.LOGGER.exit(getClass(), method);
	}

	/**
	  * @see java.sql.Statement#setEscapeProcessing(boolean)
	  */
	@Override
	public void setEscapeProcessing(boolean enable) throws SQLException
	{
		escapeProcessing = enable;
	}

	/**
	 * @see java.sql.Statement#setFetchDirection(int)
	 */
	@Override
	public void setFetchDirection(int direction) throws SQLException
	{
		// Only FETCH_FORWARD is supported; every other value than the two rejected here is
		// silently accepted without being stored.
		switch (direction)
		{
			case ResultSet.FETCH_REVERSE :
			case ResultSet.FETCH_UNKNOWN:
			{
				final SQLException etothrow =
					new NzSQLException("cytevio.res.invalid.fetch.direction", "HY000", 11427);
				connection.LOGGER.fatal(getClass(), "setFetchDirection", etothrow);
				throw etothrow;
			}
			default:
				break;
		}
	}

	/**
	 * @see java.sql.Statement#setFetchSize(int)
	 */
	@Override
	public void setFetchSize(int rows) throws SQLException
	{
		if (rows < 0)
		{
			final SQLException etothrow =
				new NzSQLException("cytevio.invalid.fetch.size", "HY000", 11424);
			connection.LOGGER.fatal(getClass(), "setFetchSize", etothrow);

			throw etothrow;
		}
		// With a max-rows limit in force, the fetch size may not exceed it; 0 for max rows means
		// no limit and skips this check.
		if ((getMaxRows() > 0) && (rows > getMaxRows()))
		{
			final SQLException etothrow =
				new NzSQLException("cytevio.invalid.fetch.size", "HY000", 11425);
			connection.LOGGER.fatal(getClass(), "setFetchSize", etothrow);

			throw etothrow;
		}
		// The fetch size is stored on the datasource, so it affects every statement sharing that
		// datasource, and getFetchSize reads it back from there.
		connection.getDatasource().setBatchSize(rows);
	}

	/**
	 * The maximum field size cannot be changed; a warning is added instead.
	 * @see java.sql.Statement#setMaxFieldSize(int)
	 */
	@Override
	public void setMaxFieldSize(int max) throws SQLException
	{
		if (max < 0)
		{
			final SQLException e =
				new NzSQLException("cytevio.max.field.size.neg", "HY000", 11405);
			connection.LOGGER.fatal(getClass(), "setMaxFieldSize", e);
			throw e;
		}
		// Any non-negative value is accepted but not applied; getMaxFieldSize keeps returning
		// 32768.
		addWarning("An attempt to setMaxFieldSize() failed - compile time default in force.");
	}

	/**
	 * @see java.sql.Statement#setMaxRows(int)
	 */
	@Override
	public void setMaxRows(int max) throws SQLException
	{
		if (max < 0)
		{
			final SQLException etothrow =
				new NzSQLException("cytevio.max.rows.neg", "HY000", 11404);
			connection.LOGGER.fatal(getClass(), "setMaxRows", etothrow);

			throw etothrow;
		}
		maxRows = max;
	}

	/**
	 * @see java.sql.Statement#setQueryTimeout(int)
	 */
	@Override
	public void setQueryTimeout(int seconds) throws SQLException
	{
		if (seconds < 0)
		{
			final SQLException etothrow =
				new NzSQLException(
					"cytevio.query.timeout.neg",
					"HY000",
					11402);

			connection.LOGGER.fatal(getClass(), "setMaxRows", etothrow);
			throw etothrow;
		}
		queryTimeout = seconds;
	}

	/**
	 * _execute does it all for all of the wrapper methods
	 * @return true if the result was a resultset, false otherwise (auto-count)
	 * @throws SQLException
	 */
	protected boolean _execute() throws SQLException
	{
		if (query == null)
		{
			final SQLException etothrow =
				new NzSQLException("cytevio.stmt.nullquery", "HY009", 11450);
			connection.LOGGER.fatal(getClass(), "_execute", etothrow);
			throw etothrow;
		}
		// Parsing replaces the query with its parsed form before it is sent, so escape processing
		// set earlier takes effect here.
		query = query.parse();
		// A null set from the connection means the statement produced an update count, which the
		// connection is expected to record through setUpdateCount or setResponse.
		set = connection.execute(this, query);
		return set != null;
	}

	/**
	 * Executes the current query, which must not produce a result set
	 * @return The update count (-1 if none)
	 * @throws SQLException if the query returns a result set
	 */
	protected int _executeUpdate() throws SQLException
	{
		// A result set from an update-style call is closed before throwing so its unread rows do
		// not stay on the socket.
		if (_execute())
		{
			if (set != null)
			{
				set.close();
			}
			final SQLException etothrow =
				new NzSQLException(
					"cytevio.bad.query.result",
					"HY000",
					11401);
			connection.LOGGER.fatal(getClass(), "_executeUpdate", etothrow);
			throw etothrow;
		}

		connection.LOGGER.exit(getClass(), "_executeUpdate", Integer.valueOf(updateCount));
		// Returns whatever the connection recorded during execution; -1 if nothing was set.
		return updateCount;
	}
	/**
	 * @param updateCount The updateCount to set.
	 */
	public void setUpdateCount(int updateCount)
	{
		this.updateCount = updateCount;
	}

	/**
	 * Attempts to extract the update counts from an sql response, if it
	 * was a successful action.
	 * @param response The response the server gave us
	 * @throws SQLException
	 */
	public void setResponse(String response) throws SQLException
	{
		final String method = "setResponse";
		connection.LOGGER.entry(getClass(), method, response);
		// A null response leaves updateCount unchanged, so it keeps -1 from construction or a
		// prior value set by setUpdateCount.
		if (response == null)
		{

			return;
		}
		response = response.trim();
		try
		{
			if (response.startsWith("INSERT")
				|| response.startsWith("UPDATE")
				|| response.startsWith("DELETE")
				|| response.startsWith("MOVE"))
			{
				// The count is taken from the last space-separated token, so "UPDATE 5" gives 5
				// and "INSERT 0 5" gives 5; a count above Integer.MAX_VALUE throws
				// NumberFormatException and lands in the catch below.
				updateCount =
					Integer.parseInt(response.substring(1 + response.lastIndexOf(' ')));
			}
			// For INSERT the middle token between the first and last space must also parse as a
			// long; a response with only one space has no middle and also falls to the
			// catch.
			if (response.startsWith("INSERT"))
			{
				// Checks that the field between the command tag and the count is numeric
				Long.parseLong(
					response.substring(1 + response.indexOf(' '), response.lastIndexOf(' ')));
			}

		}
		catch (NumberFormatException | StringIndexOutOfBoundsException nfe)
		{
			// When the datasource ignores update counts, an unparsable or too-large count becomes
			// Integer.MIN_VALUE instead of failing the statement, so callers must treat that value
			// as unknown rather than as a row count.
			if (!connection.getDatasource().getIgnoreUpdtCount()) {
				final SQLException etothrow = new NzSQLException("cytevio.update.count.exceed.int.range", "HY000", 1012);
				connection.LOGGER.fatal(getClass(), "setResponse", etothrow);
				throw etothrow;
			} else {
				connection.LOGGER.debug(getClass(), method, "Update count is beyond integer max range. Setting it to Integer.MIN_VALUE.");
				updateCount = Integer.MIN_VALUE;
			}
		}

		connection.LOGGER.exit(getClass(), method);
	}

	/**
	 * Very simple and fast check to see that the connection is open.
	 * @throws SQLException if it is closed
	 */
	private void checkClosed() throws SQLException
	{
		// Only a null connection counts as closed here; the isClosed flag is checked separately by
		// the execute methods.
		if (connection == null)
		{
			throw new NzSQLException(
				"cytevio.stmt.closed",
				"HY000",
				11400);}
	}

	public Loader getLoader()
	{
		return loader;
	}

	@Override
	public void closeOnCompletion() throws SQLException  {
		final SQLException etothrow = new NzFeatureNotSupportedException("closeOnCompletion");
		connection.LOGGER.fatal(getClass(), "closeOnCompletion", etothrow);
		throw etothrow;
	}

	@Override
	public boolean isCloseOnCompletion() throws SQLException  {
		// After close() this throws; while open, close-on-completion is always reported as off.
		if (isClosed) {
			final SQLException etothrow = new NzSQLException("cytevio.stmt.closed", "HY000", 1100);
			connection.LOGGER.fatal(getClass(), "isCloseOnCompletion", etothrow);
			throw etothrow;
		} else {
			return false;
		}
	}

	@Override
	public boolean isClosed() throws SQLException  {
		return isClosed;
	}

	@Override
	public boolean isPoolable() throws SQLException  {
		if (isClosed) {
			final SQLException etothrow = new NzSQLException("cytevio.stmt.closed", "HY000", 1100);
			connection.LOGGER.fatal(getClass(), "isPoolable", etothrow);
			throw etothrow;
		} else {
			return false;
		}
	}

	@Override
	public void setPoolable(boolean poolable) throws SQLException  {
		final SQLException etothrow = new NzFeatureNotSupportedException("setPoolable");
		connection.LOGGER.fatal(getClass(), "setPoolable", etothrow);
		throw etothrow;
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException  {
		final SQLException etothrow = new NzFeatureNotSupportedException("isWrapperFor");
		connection.LOGGER.fatal(getClass(), "isWrapperFor", etothrow);
		throw etothrow;
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException  {
		final SQLException etothrow = new NzFeatureNotSupportedException("unwrap");
		connection.LOGGER.fatal(getClass(), "unwrap", etothrow);
		throw etothrow;
	}
}
