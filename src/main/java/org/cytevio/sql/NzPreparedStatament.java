package org.cytevio.sql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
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
import java.util.Calendar;

import org.cytevio.error.NzFeatureNotSupportedException;

// SKELETON: generated placeholder, to be replaced by the real implementation.
public class NzPreparedStatament extends NzStatement implements PreparedStatement
{
	public NzPreparedStatament(NzConnection connection, String sql) throws SQLException
	{
		super(connection);
	}

	protected NzPreparedStatament(NzConnection connection)
	{
		super(connection);
	}

	protected void prepare() throws SQLException
	{
	}

	public void nzBulkLoad() throws SQLException
	{
	}

	public void isExtTblLoadErrorOccurred(boolean occurred)
	{
	}

	@Override
	public void addBatch() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("addBatch");
		connection.LOGGER.fatal(getClass(), "addBatch", etothrow);
		throw etothrow;
	}

	@Override
	public void clearParameters() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("clearParameters");
		connection.LOGGER.fatal(getClass(), "clearParameters", etothrow);
		throw etothrow;
	}

	@Override
	public boolean execute() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("execute");
		connection.LOGGER.fatal(getClass(), "execute", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet executeQuery() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("executeQuery");
		connection.LOGGER.fatal(getClass(), "executeQuery", etothrow);
		throw etothrow;
	}

	@Override
	public int executeUpdate() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("executeUpdate");
		connection.LOGGER.fatal(getClass(), "executeUpdate", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getMetaData");
		connection.LOGGER.fatal(getClass(), "getMetaData", etothrow);
		throw etothrow;
	}

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getParameterMetaData");
		connection.LOGGER.fatal(getClass(), "getParameterMetaData", etothrow);
		throw etothrow;
	}

	@Override
	public void setArray(int arg0, Array arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setArray");
		connection.LOGGER.fatal(getClass(), "setArray", etothrow);
		throw etothrow;
	}

	@Override
	public void setAsciiStream(int arg0, InputStream arg1, int arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setAsciiStream");
		connection.LOGGER.fatal(getClass(), "setAsciiStream", etothrow);
		throw etothrow;
	}

	@Override
	public void setAsciiStream(int arg0, InputStream arg1, long arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setAsciiStream");
		connection.LOGGER.fatal(getClass(), "setAsciiStream", etothrow);
		throw etothrow;
	}

	@Override
	public void setAsciiStream(int arg0, InputStream arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setAsciiStream");
		connection.LOGGER.fatal(getClass(), "setAsciiStream", etothrow);
		throw etothrow;
	}

	@Override
	public void setBigDecimal(int arg0, BigDecimal arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setBigDecimal");
		connection.LOGGER.fatal(getClass(), "setBigDecimal", etothrow);
		throw etothrow;
	}

	@Override
	public void setBinaryStream(int arg0, InputStream arg1, int arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setBinaryStream");
		connection.LOGGER.fatal(getClass(), "setBinaryStream", etothrow);
		throw etothrow;
	}

	@Override
	public void setBinaryStream(int arg0, InputStream arg1, long arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setBinaryStream");
		connection.LOGGER.fatal(getClass(), "setBinaryStream", etothrow);
		throw etothrow;
	}

	@Override
	public void setBinaryStream(int arg0, InputStream arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setBinaryStream");
		connection.LOGGER.fatal(getClass(), "setBinaryStream", etothrow);
		throw etothrow;
	}

	@Override
	public void setBlob(int arg0, InputStream arg1, long arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setBlob");
		connection.LOGGER.fatal(getClass(), "setBlob", etothrow);
		throw etothrow;
	}

	@Override
	public void setBlob(int arg0, InputStream arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setBlob");
		connection.LOGGER.fatal(getClass(), "setBlob", etothrow);
		throw etothrow;
	}

	@Override
	public void setBlob(int arg0, Blob arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setBlob");
		connection.LOGGER.fatal(getClass(), "setBlob", etothrow);
		throw etothrow;
	}

	@Override
	public void setBoolean(int arg0, boolean arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setBoolean");
		connection.LOGGER.fatal(getClass(), "setBoolean", etothrow);
		throw etothrow;
	}

	@Override
	public void setByte(int arg0, byte arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setByte");
		connection.LOGGER.fatal(getClass(), "setByte", etothrow);
		throw etothrow;
	}

	@Override
	public void setBytes(int arg0, byte[] arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setBytes");
		connection.LOGGER.fatal(getClass(), "setBytes", etothrow);
		throw etothrow;
	}

	@Override
	public void setCharacterStream(int arg0, Reader arg1, int arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setCharacterStream");
		connection.LOGGER.fatal(getClass(), "setCharacterStream", etothrow);
		throw etothrow;
	}

	@Override
	public void setCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setCharacterStream");
		connection.LOGGER.fatal(getClass(), "setCharacterStream", etothrow);
		throw etothrow;
	}

	@Override
	public void setCharacterStream(int arg0, Reader arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setCharacterStream");
		connection.LOGGER.fatal(getClass(), "setCharacterStream", etothrow);
		throw etothrow;
	}

	@Override
	public void setClob(int arg0, Reader arg1, long arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setClob");
		connection.LOGGER.fatal(getClass(), "setClob", etothrow);
		throw etothrow;
	}

	@Override
	public void setClob(int arg0, Reader arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setClob");
		connection.LOGGER.fatal(getClass(), "setClob", etothrow);
		throw etothrow;
	}

	@Override
	public void setClob(int arg0, Clob arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setClob");
		connection.LOGGER.fatal(getClass(), "setClob", etothrow);
		throw etothrow;
	}

	@Override
	public void setDate(int arg0, Date arg1, Calendar arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setDate");
		connection.LOGGER.fatal(getClass(), "setDate", etothrow);
		throw etothrow;
	}

	@Override
	public void setDate(int arg0, Date arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setDate");
		connection.LOGGER.fatal(getClass(), "setDate", etothrow);
		throw etothrow;
	}

	@Override
	public void setDouble(int arg0, double arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setDouble");
		connection.LOGGER.fatal(getClass(), "setDouble", etothrow);
		throw etothrow;
	}

	@Override
	public void setFloat(int arg0, float arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setFloat");
		connection.LOGGER.fatal(getClass(), "setFloat", etothrow);
		throw etothrow;
	}

	@Override
	public void setInt(int arg0, int arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setInt");
		connection.LOGGER.fatal(getClass(), "setInt", etothrow);
		throw etothrow;
	}

	@Override
	public void setLong(int arg0, long arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setLong");
		connection.LOGGER.fatal(getClass(), "setLong", etothrow);
		throw etothrow;
	}

	@Override
	public void setNCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setNCharacterStream");
		connection.LOGGER.fatal(getClass(), "setNCharacterStream", etothrow);
		throw etothrow;
	}

	@Override
	public void setNCharacterStream(int arg0, Reader arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setNCharacterStream");
		connection.LOGGER.fatal(getClass(), "setNCharacterStream", etothrow);
		throw etothrow;
	}

	@Override
	public void setNClob(int arg0, Reader arg1, long arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setNClob");
		connection.LOGGER.fatal(getClass(), "setNClob", etothrow);
		throw etothrow;
	}

	@Override
	public void setNClob(int arg0, Reader arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setNClob");
		connection.LOGGER.fatal(getClass(), "setNClob", etothrow);
		throw etothrow;
	}

	@Override
	public void setNClob(int arg0, NClob arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setNClob");
		connection.LOGGER.fatal(getClass(), "setNClob", etothrow);
		throw etothrow;
	}

	@Override
	public void setNString(int arg0, String arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setNString");
		connection.LOGGER.fatal(getClass(), "setNString", etothrow);
		throw etothrow;
	}

	@Override
	public void setNull(int arg0, int arg1, String arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setNull");
		connection.LOGGER.fatal(getClass(), "setNull", etothrow);
		throw etothrow;
	}

	@Override
	public void setNull(int arg0, int arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setNull");
		connection.LOGGER.fatal(getClass(), "setNull", etothrow);
		throw etothrow;
	}

	@Override
	public void setObject(int arg0, Object arg1, int arg2, int arg3) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setObject");
		connection.LOGGER.fatal(getClass(), "setObject", etothrow);
		throw etothrow;
	}

	@Override
	public void setObject(int arg0, Object arg1, int arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setObject");
		connection.LOGGER.fatal(getClass(), "setObject", etothrow);
		throw etothrow;
	}

	@Override
	public void setObject(int arg0, Object arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setObject");
		connection.LOGGER.fatal(getClass(), "setObject", etothrow);
		throw etothrow;
	}

	@Override
	public void setRef(int arg0, Ref arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setRef");
		connection.LOGGER.fatal(getClass(), "setRef", etothrow);
		throw etothrow;
	}

	@Override
	public void setRowId(int arg0, RowId arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setRowId");
		connection.LOGGER.fatal(getClass(), "setRowId", etothrow);
		throw etothrow;
	}

	@Override
	public void setSQLXML(int arg0, SQLXML arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setSQLXML");
		connection.LOGGER.fatal(getClass(), "setSQLXML", etothrow);
		throw etothrow;
	}

	@Override
	public void setShort(int arg0, short arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setShort");
		connection.LOGGER.fatal(getClass(), "setShort", etothrow);
		throw etothrow;
	}

	@Override
	public void setString(int arg0, String arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setString");
		connection.LOGGER.fatal(getClass(), "setString", etothrow);
		throw etothrow;
	}

	@Override
	public void setTime(int arg0, Time arg1, Calendar arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setTime");
		connection.LOGGER.fatal(getClass(), "setTime", etothrow);
		throw etothrow;
	}

	@Override
	public void setTime(int arg0, Time arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setTime");
		connection.LOGGER.fatal(getClass(), "setTime", etothrow);
		throw etothrow;
	}

	@Override
	public void setTimestamp(int arg0, Timestamp arg1, Calendar arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setTimestamp");
		connection.LOGGER.fatal(getClass(), "setTimestamp", etothrow);
		throw etothrow;
	}

	@Override
	public void setTimestamp(int arg0, Timestamp arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setTimestamp");
		connection.LOGGER.fatal(getClass(), "setTimestamp", etothrow);
		throw etothrow;
	}

	@Override
	public void setURL(int arg0, URL arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setURL");
		connection.LOGGER.fatal(getClass(), "setURL", etothrow);
		throw etothrow;
	}

	@Override
	public void setUnicodeStream(int arg0, InputStream arg1, int arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("setUnicodeStream");
		connection.LOGGER.fatal(getClass(), "setUnicodeStream", etothrow);
		throw etothrow;
	}

}
