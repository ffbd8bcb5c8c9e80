package org.cytevio.sql;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

import org.cytevio.error.NzFeatureNotSupportedException;
import org.cytevio.error.NzMethodNotImplementedException;
import org.cytevio.error.NzSQLException;
import org.cytevio.internal.NzPreparedQuery;
import org.cytevio.internal.NzQuery;
import org.cytevio.internal.NzType;

/**
 * Prepared statement whose parameter values are written into the SQL text as literals. Each
 * setter binds the literal for one marker; NzPreparedQuery.toNativeString() puts them in place
 * when the query is sent, and fails there for a marker left unset.
 */
public class NzPreparedStatament extends NzStatement implements PreparedStatement
{

	/**
	 * Set when the backend ends an external-table load run by nzBulkLoad.
	 */
	private boolean extTblLoadErrorOccurred;

	/**
	 * Constructor for NzPreparedStatament.
	 *	The SQL is parsed here, with the connection's analyze flag, so the describe text built by
	 *	getMetaData is known before the statement runs.
	 */
	public NzPreparedStatament(NzConnection connection, String sql) throws SQLException
	{
		super(connection);
		final NzPreparedQuery preparedQuery = new NzPreparedQuery(sql);
		// parse() reads the flag to decide whether LIMIT/OFFSET operands become 0 in the describe
		// text, so it must be set first.
		preparedQuery.setAnalyzeFlg(connection.isAnalyze());
		// prepare() checks this result, so a null from parse() surfaces as the HY009 error instead
		// of failing later.
		query = preparedQuery.parse();
		prepare();
	}

	/**
	 * For subclasses that parse their own query and then call prepare().
	 */
	protected NzPreparedStatament(NzConnection connection)
	{
		super(connection);
	}

	/**
	 * Works on the query already assigned; it does not reparse or replace it.
	 */
	protected void prepare() throws SQLException
	{
		final String method = "prepare";
		connection.LOGGER.entry(getClass(), method);
		// A subclass that calls prepare() before assigning query fails here, rather than with a
		// NullPointerException at the first setter.
		if (query == null)
		{
			final SQLException etothrow =
				new NzSQLException("cytevio.stmt.nullquery", "HY009", 11450);
			connection.LOGGER.fatal(getClass(), method, etothrow);
			throw etothrow;
		}
		// A subclass parses before it can set the flag; toPreparedQuery() reads it again later.
		query.setAnalyzeFlg(connection.isAnalyze());
		connection.LOGGER.exit(getClass(), method);
	}

	/**
	 * Bulk form of a remote external-table load: the loader QueryExecutor has already set up runs
	 * on the executor's thread, so the load is done when this returns.
	 */
	public void nzBulkLoad() throws SQLException
	{
		final String method = "nzBulkLoad";
		connection.LOGGER.entry(getClass(), method);
		// If run() throws, the exception passes straight out and the exit entry is not logged.
		getLoader().run();
		connection.LOGGER.exit(getClass(), method);
	}

	/**
	 * Records that the backend ended the external-table load, as connection.stopLoading does for
	 * the threaded load.
	 */
	public void isExtTblLoadErrorOccurred(boolean occurred)
	{
		extTblLoadErrorOccurred = occurred;
	}

	/**
	 * @see java.sql.PreparedStatement#execute()
	 */
	@Override
	public boolean execute() throws SQLException
	{
		final String method = "execute";
		connection.LOGGER.entry(getClass(), method);
		// Checked before _execute(), so a closed statement fails with HY000/11400 before anything
		// is sent.
		checkOpen(method);
		final boolean value = _execute();
		connection.LOGGER.exit(getClass(), method, Boolean.valueOf(value));
		return value;
	}

	/**
	 * @see java.sql.PreparedStatement#executeQuery()
	 * @throws SQLException if the query returns no result object
	 */
	@Override
	public ResultSet executeQuery() throws SQLException
	{
		final String method = "executeQuery";
		connection.LOGGER.entry(getClass(), method);
		checkOpen(method);
		// A true result is taken to mean that set holds the rows just produced.
		if (_execute())
		{
			connection.LOGGER.exit(getClass(), method, set);
			return set;
		}

		// A statement with no result object, such as an INSERT, ends here after it has already
		// run; its changes are not undone.
		final SQLException etothrow = new NzSQLException("cytevio.bad.query.result", "HY000", 11401);
		connection.LOGGER.fatal(getClass(), method, etothrow);
		throw etothrow;
	}

	/**
	 * @see java.sql.PreparedStatement#executeUpdate()
	 * @throws SQLException if the query returns a result object
	 */
	@Override
	public int executeUpdate() throws SQLException
	{
		final String method = "executeUpdate";
		connection.LOGGER.entry(getClass(), method);
		checkOpen(method);
		final int number = _executeUpdate();
		connection.LOGGER.exit(getClass(), method, Integer.valueOf(number));
		return number;
	}

	/**
	 * @see java.sql.PreparedStatement#addBatch()
	 */
	@Override
	public void addBatch() throws SQLException
	{
		connection.LOGGER.entry(getClass(), "addBatch");
		// The query stores a copy of the current values, so later setters do not change this row.
		((NzPreparedQuery) query).addBatch();
		connection.LOGGER.exit(getClass(), "addBatch");
	}

	/**
	 * Runs each batched row through _executeUpdate. Unlike NzStatement.executeBatch, the query is
	 * kept, so the statement can be run again.
	 * @see java.sql.Statement#executeBatch()
	 */
	@Override
	public int[] executeBatch() throws SQLException
	{
		final String method = "executeBatch";
		connection.LOGGER.entry(getClass(), method);
		checkOpen(method);
		final NzPreparedQuery preparedQuery = (NzPreparedQuery) query;
		// The size is read once, before any row runs. An empty batch gives an empty array and
		// sends nothing.
		final int[] counts = new int[preparedQuery.batchSize()];
		connection.LOGGER.debug(getClass(), method, "BATCH SIZE: " + counts.length);
		try
		{
			for (int i = 0; i < counts.length; i++)
			{
				// Each stored row holds the literal text the setters already formatted. It is put
				// back with setParameter, not bind, so the binary flags stay as the last setter
				// left them.
				final String[] row = preparedQuery.get(i);
				for (int j = 0; j < row.length; j++)
				{
					// Markers count from 1 and row entries from 0.
					preparedQuery.setParameter(j + 1, row[j]);
				}
				// If a row throws, the rows before it have already run and are not undone here.
				// The finally block still empties the batch.
				counts[i] = _executeUpdate();
			}
		}
		finally
		{
			// The batch is emptied whether or not every row ran.
			preparedQuery.clearBatch();
		}
		// The markers keep the last row's values, so a later execute() reuses them.
		connection.LOGGER.exit(getClass(), method, counts);
		return counts;
	}

	/**
	 * Clears the statement's batch and the rows added with addBatch().
	 * @see java.sql.Statement#clearBatch()
	 */
	@Override
	public void clearBatch() throws SQLException
	{
		// super.clearBatch() handles NzStatement's own batch. The rows kept by the query are
		// cleared separately.
		super.clearBatch();
		((NzPreparedQuery) query).clearBatch();
	}

	/**
	 * @see java.sql.PreparedStatement#clearParameters()
	 */
	@Override
	public void clearParameters() throws SQLException
	{
		((NzPreparedQuery) query).clearParameters();
	}

	/**
	 * The open result set's metadata, or else, for a SELECT, WITH or SELECT_LIMIT query, the
	 * metadata of its describe query (limit 0, or ANALYZE). Any other statement gives null, since
	 * its describe query would run the statement with NULL values.
	 * @see java.sql.PreparedStatement#getMetaData()
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException
	{
		final String method = "getMetaData";
		connection.LOGGER.entry(getClass(), method);
		checkOpen(method);
		// An open result set already describes its columns, so no describe query is sent.
		if ((set != null) && (!set.isClosed()))
		{
			final ResultSetMetaData metadata = set.getMetaData();
			connection.LOGGER.exit(getClass(), method, metadata);
			return metadata;
		}
		final NzQuery.QueryType type = query.getQueryType();
		if ((type != NzQuery.QueryType.SELECT)
			&& (type != NzQuery.QueryType.WITH)
			&& (type != NzQuery.QueryType.SELECT_LIMIT))
		{
			connection.LOGGER.exit(getClass(), method, null);
			return null;
		}
		final NzPreparedQuery preparedQuery = (NzPreparedQuery) query;
		// Set again because isAnalyze() may have changed since the constructor, and
		// toPreparedQuery() reads the flag.
		preparedQuery.setAnalyzeFlg(connection.isAnalyze());
		// Sent without this statement, so its update count, warnings and max rows are left alone.
		final NzResultSet rs = connection.execute(preparedQuery.toPreparedQuery());
		// A null result is passed on as null metadata rather than as an error.
		if (rs == null)
		{
			connection.LOGGER.exit(getClass(), method, null);
			return null;
		}
		// The describe result set is needed only for its metadata and is closed so it does not
		// stay open on the connection.
		final ResultSetMetaData metadata = rs.getMetaData();
		rs.close();
		connection.LOGGER.exit(getClass(), method, metadata);
		return metadata;
	}

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException
	{
		throw new NzMethodNotImplementedException("NzPreparedStatament", "getParameterMetaData()");
	}

	/**
	 * SQL NULL is bound as the bare word NULL, which NzPreparedQuery.addBatch also expects.
	 * @see java.sql.PreparedStatement#setNull(int, int)
	 */
	@Override
	public void setNull(int parameterIndex, int sqlType) throws SQLException
	{
		// Only the three binary types flag the bare NULL as binary. Every other type binds as
		// text, including the Types.NULL that setObject passes.
		final boolean binary =
			(sqlType == Types.BINARY) || (sqlType == Types.VARBINARY) || (sqlType == Types.LONGVARBINARY);
		bind("setNull", parameterIndex, "NULL", binary ? 1 : 0);
	}

	@Override
	public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException
	{
		// The type name is ignored.
		setNull(parameterIndex, sqlType);
	}

	@Override
	public void setBoolean(int parameterIndex, boolean x) throws SQLException
	{
		// Written as the keywords true / false; the read side takes any value starting t, T or 1.
		bind("setBoolean", parameterIndex, Boolean.toString(x), 0);
	}

	@Override
	public void setByte(int parameterIndex, byte x) throws SQLException
	{
		bind("setByte", parameterIndex, Byte.toString(x), 0);
	}

	@Override
	public void setShort(int parameterIndex, short x) throws SQLException
	{
		bind("setShort", parameterIndex, Short.toString(x), 0);
	}

	@Override
	public void setInt(int parameterIndex, int x) throws SQLException
	{
		bind("setInt", parameterIndex, Integer.toString(x), 0);
	}

	@Override
	public void setLong(int parameterIndex, long x) throws SQLException
	{
		bind("setLong", parameterIndex, Long.toString(x), 0);
	}

	@Override
	public void setFloat(int parameterIndex, float x) throws SQLException
	{
		// Float.toString gives the shortest decimal that reads back as the same float. For
		// example, 0.1f binds as 0.1 and 1e10f binds as 1.0E10.
		bind("setFloat", parameterIndex, Float.toString(x), 0);
	}

	@Override
	public void setDouble(int parameterIndex, double x) throws SQLException
	{
		bind("setDouble", parameterIndex, Double.toString(x), 0);
	}

	@Override
	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException
	{
		// toPlainString, since toString can give an exponent such as 1E+3.
		bind("setBigDecimal", parameterIndex, x == null ? "NULL" : x.toPlainString(), 0);
	}

	/**
	 * null binds as NULL, and O'Brien binds as 'O''Brien'.
	 */
	@Override
	public void setString(int parameterIndex, String x) throws SQLException
	{
		// Backslashes are left alone; only the quote is doubled.
		bind("setString", parameterIndex, x == null ? "NULL" : "'" + x.replace("'", "''") + "'", 0);
	}

	@Override
	public void setBytes(int parameterIndex, byte[] x) throws SQLException
	{
		// A hex literal, X'0AFF'; addBatch counts its bytes from this form.
		bind("setBytes", parameterIndex, x == null ? "NULL" : NzType.byteArrToHexString(x), 1);
	}

	@Override
	public void setDate(int parameterIndex, Date x) throws SQLException
	{
		// Date.toString gives yyyy-mm-dd in the JVM's default time zone, for example '2024-01-15'.
		bind("setDate", parameterIndex, x == null ? "NULL" : "'" + x + "'", 0);
	}

	/**
	 * The calendar is not used; the value is written as setDate(int, Date) writes it.
	 */
	@Override
	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException
	{
		setDate(parameterIndex, x);
	}

	@Override
	public void setTime(int parameterIndex, Time x) throws SQLException
	{
		// Time.toString gives hh:mm:ss, so any milliseconds in the value are not written.
		bind("setTime", parameterIndex, x == null ? "NULL" : "'" + x + "'", 0);
	}

	/**
	 * The calendar is not used; the value is written as setTime(int, Time) writes it.
	 */
	@Override
	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException
	{
		setTime(parameterIndex, x);
	}

	@Override
	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException
	{
		// Timestamp.toString keeps fractional seconds, for example '2024-01-15 13:45:30.5'.
		bind("setTimestamp", parameterIndex, x == null ? "NULL" : "'" + x + "'", 0);
	}

	/**
	 * The calendar is not used; the value is written as setTimestamp(int, Timestamp) writes it.
	 */
	@Override
	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException
	{
		setTimestamp(parameterIndex, x);
	}

	/**
	 * Reads length bytes of ASCII text and binds them as a string.
	 */
	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException
	{
		// A byte above 127 decodes as the replacement character. A null stream binds NULL.
		setString(
			parameterIndex,
			x == null ? null : new String(readBytes("setAsciiStream", x, length), StandardCharsets.US_ASCII));
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException
	{
		setAsciiStream(parameterIndex, x, (int) length);
	}

	/**
	 * Reads length bytes of UTF-8 text and binds them as a string.
	 */
	@Override
	@Deprecated
	public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException
	{
		setString(
			parameterIndex,
			x == null ? null : new String(readBytes("setUnicodeStream", x, length), StandardCharsets.UTF_8));
	}

	/**
	 * Reads length bytes and binds them as setBytes does.
	 */
	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException
	{
		// A null stream binds NULL through setBytes. Otherwise the bytes read become the hex
		// literal.
		setBytes(parameterIndex, x == null ? null : readBytes("setBinaryStream", x, length));
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException
	{
		setBinaryStream(parameterIndex, x, (int) length);
	}

	/**
	 * Reads length characters and binds them as a string.
	 */
	@Override
	public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException
	{
		if (reader == null)
		{
			setString(parameterIndex, null);
			return;
		}
		final char[] chars = new char[length];
		int count = 0;
		try
		{
			int read;
			// A reader may return fewer characters than asked for, so it is read until length
			// characters or the end.
			while ((count < length) && ((read = reader.read(chars, count, length - count)) != -1))
			{
				count += read;
			}
		}
		catch (IOException e)
		{
			// A read error becomes an SQLException with state HY000 and the reader's message.
			final SQLException etothrow = new NzSQLException(e.getMessage(), "HY000", 1100);
			connection.LOGGER.fatal(getClass(), "setCharacterStream", etothrow);
			throw etothrow;
		}
		// A reader that ends early binds only what was read. For example, length 10 with 4
		// characters left gives a 4-character string.
		setString(parameterIndex, new String(chars, 0, count));
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException
	{
		setCharacterStream(parameterIndex, reader, (int) length);
	}

	/**
	 * Binds the value by its class, as the matching setter does.
	 * @throws SQLException for a class with no matching setter
	 */
	@Override
	public void setObject(int parameterIndex, Object x) throws SQLException
	{
		if (x == null)
		{
			// Types.NULL is not a binary type, so a null object binds as a non-binary NULL.
			setNull(parameterIndex, Types.NULL);
		}
		else if (x instanceof String)
		{
			setString(parameterIndex, (String) x);
		}
		else if (x instanceof BigDecimal)
		{
			setBigDecimal(parameterIndex, (BigDecimal) x);
		}
		else if (x instanceof Boolean)
		{
			setBoolean(parameterIndex, ((Boolean) x).booleanValue());
		}
		else if ((x instanceof Byte) || (x instanceof Short) || (x instanceof Integer) || (x instanceof Long))
		{
			// All four integral wrappers share setLong. The text is the same either way: Byte 5
			// binds as 5.
			setLong(parameterIndex, ((Number) x).longValue());
		}
		else if (x instanceof Float)
		{
			setFloat(parameterIndex, ((Float) x).floatValue());
		}
		else if (x instanceof Double)
		{
			setDouble(parameterIndex, ((Double) x).doubleValue());
		}
		else if (x instanceof byte[])
		{
			setBytes(parameterIndex, (byte[]) x);
		}
		else if (x instanceof Date)
		{
			setDate(parameterIndex, (Date) x);
		}
		else if (x instanceof Time)
		{
			setTime(parameterIndex, (Time) x);
		}
		else if (x instanceof Timestamp)
		{
			setTimestamp(parameterIndex, (Timestamp) x);
		}
		else
		{
			// Any other class, such as Character or BigInteger, is refused with 11429 naming the
			// class.
			throw unsupportedType("setObject", x);
		}
	}

	/**
	 * Converts the value to the target type's Java class, then binds it. A target type with no
	 * conversion here binds the value by its own class.
	 */
	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException
	{
		if (x == null)
		{
			// The target type decides whether the NULL is flagged binary.
			setNull(parameterIndex, targetSqlType);
			return;
		}
		try
		{
			switch (targetSqlType)
			{
				case Types.CHAR:
				case Types.VARCHAR:
				case Types.LONGVARCHAR:
					setString(parameterIndex, x.toString());
					break;
				// For example, Integer 2 gives true, but the string "1" gives false, since
				// parseBoolean accepts only "true" in any case.
				case Types.BIT:
				case Types.BOOLEAN:
					// A number is true when it is not zero; anything else is read as text.
					setBoolean(
						parameterIndex,
						x instanceof Number ? ((Number) x).intValue() != 0 : Boolean.parseBoolean(x.toString()));
					break;
				case Types.TINYINT:
				case Types.SMALLINT:
				case Types.INTEGER:
				case Types.BIGINT:
					// longValue truncates, so 3.9 binds as 3. Text that is not a whole number
					// throws NumberFormatException, which the catch below turns into the type
					// error.
					setLong(
						parameterIndex,
						x instanceof Number ? ((Number) x).longValue() : Long.parseLong(x.toString()));
					break;
				case Types.REAL:
				case Types.FLOAT:
				case Types.DOUBLE:
					// REAL also goes through setDouble. Float 0.1f widens and binds as
					// 0.10000000149011612.
					setDouble(
						parameterIndex,
						x instanceof Number ? ((Number) x).doubleValue() : Double.parseDouble(x.toString()));
					break;
				case Types.DECIMAL:
				case Types.NUMERIC:
					setBigDecimal(parameterIndex, toBigDecimal(x));
					break;
				case Types.DATE:
					// A java.util.Date keeps its millisecond instant. Text must have the form
					// yyyy-[m]m-[d]d, or valueOf throws IllegalArgumentException.
					setDate(
						parameterIndex,
						x instanceof java.util.Date ? new Date(((java.util.Date) x).getTime()) : Date.valueOf(x.toString()));
					break;
				case Types.TIME:
					setTime(
						parameterIndex,
						x instanceof java.util.Date ? new Time(((java.util.Date) x).getTime()) : Time.valueOf(x.toString()));
					break;
				case Types.TIMESTAMP:
					// A Timestamp is passed unchanged so its nanoseconds survive. Going through
					// getTime() would keep only milliseconds.
					if (x instanceof Timestamp)
					{
						setTimestamp(parameterIndex, (Timestamp) x);
					}
					else
					{
						setTimestamp(
							parameterIndex,
							x instanceof java.util.Date ? new Timestamp(((java.util.Date) x).getTime()) : Timestamp.valueOf(x.toString()));
					}
					break;
				default:
					// Any other target type binds by the value's own class, and the target type is
					// not checked against it.
					setObject(parameterIndex, x);
					break;
			}
		}
		catch (IllegalArgumentException e)
		{
			// The value's text does not convert to the target type.
			throw unsupportedType("setObject", x);
		}
	}

	/**
	 * For DECIMAL and NUMERIC the value is set to the given scale, rounding half to even;
	 * otherwise the scale is ignored.
	 */
	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException
	{
		if ((x != null) && ((targetSqlType == Types.DECIMAL) || (targetSqlType == Types.NUMERIC)))
		{
			// Half to even with scale 2: 2.345 gives 2.34 and 2.355 gives 2.36.
			setBigDecimal(parameterIndex, toBigDecimal(x).setScale(scale, RoundingMode.HALF_EVEN));
			return;
		}
		// A null value or a non-decimal type falls back to the three-argument form, which ignores
		// the scale.
		setObject(parameterIndex, x, targetSqlType);
	}

	/**
	 * This setter and those below it always log and throw NzFeatureNotSupportedException; nothing
	 * is bound.
	 */
	@Override
	public void setArray(int parameterIndex, Array x) throws SQLException
	{
		final SQLException etothrow = new NzFeatureNotSupportedException("setArray");
		connection.LOGGER.fatal(getClass(), "setArray", etothrow);
		throw etothrow;
	}

	@Override
	public void setRef(int parameterIndex, Ref x) throws SQLException
	{
		final SQLException etothrow = new NzFeatureNotSupportedException("setRef");
		connection.LOGGER.fatal(getClass(), "setRef", etothrow);
		throw etothrow;
	}

	@Override
	public void setURL(int parameterIndex, URL x) throws SQLException
	{
		final SQLException etothrow = new NzFeatureNotSupportedException("setURL");
		connection.LOGGER.fatal(getClass(), "setURL", etothrow);
		throw etothrow;
	}

	/**
	 * Unlike the length-taking forms above, the stream forms without a length are refused.
	 */
	@Override
	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException
	{
		final SQLException etothrow = new NzFeatureNotSupportedException("setAsciiStream");
		connection.LOGGER.fatal(getClass(), "setAsciiStream", etothrow);
		throw etothrow;
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException
	{
		final SQLException etothrow = new NzFeatureNotSupportedException("setBinaryStream");
		connection.LOGGER.fatal(getClass(), "setBinaryStream", etothrow);
		throw etothrow;
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException
	{
		final SQLException etothrow = new NzFeatureNotSupportedException("setCharacterStream");
		connection.LOGGER.fatal(getClass(), "setCharacterStream", etothrow);
		throw etothrow;
	}

	@Override
	public void setBlob(int parameterIndex, Blob x) throws SQLException
	{
		final SQLException etothrow = new NzFeatureNotSupportedException("setBlob");
		connection.LOGGER.fatal(getClass(), "setBlob", etothrow);
		throw etothrow;
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException
	{
		final SQLException etothrow = new NzFeatureNotSupportedException("setBlob");
		connection.LOGGER.fatal(getClass(), "setBlob", etothrow);
		throw etothrow;
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException
	{
		final SQLException etothrow = new NzFeatureNotSupportedException("setBlob");
		connection.LOGGER.fatal(getClass(), "setBlob", etothrow);
		throw etothrow;
	}

	@Override
	public void setClob(int parameterIndex, Clob x) throws SQLException
	{
		final SQLException etothrow = new NzFeatureNotSupportedException("setClob");
		connection.LOGGER.fatal(getClass(), "setClob", etothrow);
		throw etothrow;
	}

	@Override
	public void setClob(int parameterIndex, Reader reader) throws SQLException
	{
		final SQLException etothrow = new NzFeatureNotSupportedException("setClob");
		connection.LOGGER.fatal(getClass(), "setClob", etothrow);
		throw etothrow;
	}

	@Override
	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException
	{
		final SQLException etothrow = new NzFeatureNotSupportedException("setClob");
		connection.LOGGER.fatal(getClass(), "setClob", etothrow);
		throw etothrow;
	}

	@Override
	public void setNClob(int parameterIndex, NClob value) throws SQLException
	{
		final SQLException etothrow = new NzFeatureNotSupportedException("setNClob");
		connection.LOGGER.fatal(getClass(), "setNClob", etothrow);
		throw etothrow;
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader) throws SQLException
	{
		final SQLException etothrow = new NzFeatureNotSupportedException("setNClob");
		connection.LOGGER.fatal(getClass(), "setNClob", etothrow);
		throw etothrow;
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException
	{
		final SQLException etothrow = new NzFeatureNotSupportedException("setNClob");
		connection.LOGGER.fatal(getClass(), "setNClob", etothrow);
		throw etothrow;
	}

	@Override
	public void setNString(int parameterIndex, String value) throws SQLException
	{
		final SQLException etothrow = new NzFeatureNotSupportedException("setNString");
		connection.LOGGER.fatal(getClass(), "setNString", etothrow);
		throw etothrow;
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException
	{
		final SQLException etothrow = new NzFeatureNotSupportedException("setNCharacterStream");
		connection.LOGGER.fatal(getClass(), "setNCharacterStream", etothrow);
		throw etothrow;
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException
	{
		final SQLException etothrow = new NzFeatureNotSupportedException("setNCharacterStream");
		connection.LOGGER.fatal(getClass(), "setNCharacterStream", etothrow);
		throw etothrow;
	}

	@Override
	public void setRowId(int parameterIndex, RowId x) throws SQLException
	{
		final SQLException etothrow = new NzFeatureNotSupportedException("setRowId");
		connection.LOGGER.fatal(getClass(), "setRowId", etothrow);
		throw etothrow;
	}

	@Override
	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException
	{
		final SQLException etothrow = new NzFeatureNotSupportedException("setSQLXML");
		connection.LOGGER.fatal(getClass(), "setSQLXML", etothrow);
		throw etothrow;
	}

	/**
	 * Binds the literal text for one marker and marks it binary (1) or not (0). Setting 0 keeps a
	 * marker that is bound again with a non-binary value correct.
	 */
	private void bind(String method, int parameterIndex, String value, int isBinary) throws SQLException
	{
		// The literal, string contents included, is logged with the index.
		connection.LOGGER.entry(getClass(), method, parameterIndex, value);
		final NzPreparedQuery preparedQuery = (NzPreparedQuery) query;
		preparedQuery.setParameter(parameterIndex, value);
		preparedQuery.setParamBinary(parameterIndex, isBinary);
		connection.LOGGER.exit(getClass(), method);
	}

	/**
	 * Reads up to length bytes, fewer only if the stream ends first.
	 */
	private byte[] readBytes(String method, InputStream x, int length) throws SQLException
	{
		try
		{
			// readNBytes retries short reads itself, so no loop is needed here as there is in
			// setCharacterStream.
			return x.readNBytes(length);
		}
		catch (IOException e)
		{
			final SQLException etothrow = new NzSQLException(e.getMessage(), "HY000", 1100);
			connection.LOGGER.fatal(getClass(), method, etothrow);
			throw etothrow;
		}
	}

	private BigDecimal toBigDecimal(Object x) throws SQLException
	{
		if (x instanceof BigDecimal)
		{
			return (BigDecimal) x;
		}
		try
		{
			// The toString text is parsed, so Double 0.1 gives 0.1, not the long binary expansion
			// that new BigDecimal(double) would give.
			return new BigDecimal(x.toString());
		}
		catch (NumberFormatException e)
		{
			// Non-numeric text such as abc ends as the type error naming the class.
			throw unsupportedType("setObject", x);
		}
	}

	/**
	 * The error for a value whose class cannot be bound, logged before it is returned.
	 */
	private SQLException unsupportedType(String method, Object x)
	{
		final SQLException etothrow =
			new NzSQLException("cytevio.data.type.not.supported", "HY000", 11429, x.getClass().getName());
		connection.LOGGER.fatal(getClass(), method, etothrow);
		return etothrow;
	}

	/**
	 * The closed check of NzStatement's execute methods.
	 */
	private void checkOpen(String method) throws SQLException
	{
		// Only the execute methods and getMetaData call this. The setters and addBatch do not.
		if (isClosed())
		{
			final SQLException etothrow = new NzSQLException("cytevio.stmt.closed", "HY000", 11400);
			connection.LOGGER.fatal(getClass(), method, etothrow);
			throw etothrow;
		}
	}
}
