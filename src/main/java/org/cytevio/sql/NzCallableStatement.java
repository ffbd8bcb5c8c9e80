package org.cytevio.sql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytevio.error.NzFeatureNotSupportedException;
import org.cytevio.error.NzSQLException;
import org.cytevio.internal.PgType;
import org.cytevio.sql.query.NzCallableQuery;

/**
 * Callable statement that exposes a procedure's result through a single result parameter at index
 * 1. Values can be set only on the IN/INOUT positions the parsed call reports. Every name-based
 * accessor throws, and out parameters other than the result are rejected when they are registered.
 */
public class NzCallableStatement extends NzPreparedStatament implements CallableStatement {

    /**
     * The only position that registerOutParameter accepts.
     */
    private static final int RESULTINDEX = 1;

    /**
     * Maps a parameter index to the java.sql.Types code it was registered with. Only RESULTINDEX
     * ever gets an entry.
     */
    private final HashMap<Integer, Integer> outParamMap;

    /**
     * Maps a parameter index to the scale given at registration. It is read only by
     * getBigDecimal(int).
     */
    private final HashMap<Integer, Integer> numericScaleMap;

    private boolean wasNull;

    private List<Integer> inParamIndexList;

    private List<Integer> resParamIndexList;

    private int totalParams;

    /**
     * Parsing must happen before prepare(), since prepare works on the assigned query. The
     * IN/result index lists and the parameter count are read afterwards from the parsed call, and
     * every index check in this class depends on them.
     */
    public NzCallableStatement(final NzConnection connection, final String sql) throws SQLException {
        super(connection);
        outParamMap = new HashMap<Integer, Integer>();
        numericScaleMap = new HashMap<Integer, Integer>();
        query = new NzCallableQuery(connection, sql).parse();
        prepare();
        // This list decides which positions the setters accept.
        inParamIndexList = ((NzCallableQuery) query).getParam().getInParam().getInParamIndex();
        resParamIndexList = ((NzCallableQuery) query).getParam().getOutParam().getResParamIndex();
        // This count is the upper bound of every index check, whether getter, setter or
        // registration.
        totalParams = ((NzCallableQuery) query).getNumberOfParameters();
    }

    /**
     * Array out parameters are not supported.
     *
     * @param parameterIndex the index of the parameter in the sql query
     * @exception SQLException always, as the out parameter is not registered
     */
    @Override
    public Array getArray(final int parameterIndex) throws SQLException {
        // This getter never reads a value. Array is not a type that can be registered, so it
        // always reports the parameter as not registered.
        throw new OutParameterNorRegisteredException();

    }

    /**
     * Get the value from array depend on <code>parameterName</code>.
     *
     * @param parameterName input parameter name that is Array
     * @return Array parameter value
     * @exception SQLException throw not supported
     */
    @Override
    public Array getArray(final String parameterName) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * JDBC 2 Get the value of a NUMERIC parameter as a big decimal. If a scale
     * was registered that is smaller than the column scale, the value is
     * rescaled to it.
     *
     * @param parameterIndex the index of the parameter in the sql query
     * @return the value of the parameter as a big decimal
     * @exception SQLException
     */
    @Override
    public BigDecimal getBigDecimal(final int parameterIndex) throws SQLException {
        final String method = "getBigDecimal";
        connection.LOGGER.entry(getClass(), method, parameterIndex);
        // The range check runs before the registration check, so an index outside 1..totalParams
        // is reported with SQLState 07009 rather than as an unregistered parameter.
        if (parameterIndex < 1 || parameterIndex > totalParams) {
            final NzSQLException ex = new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final List<Integer> types = new ArrayList<Integer>();
        types.add(Types.NUMERIC);
        // Only NUMERIC counts as a match here. A parameter registered with any other
        // java.sql.Types code, DECIMAL included, fails this check.
        if (!isOutParameterRegistered(parameterIndex, types)) {
            final NzSQLException ex = new OutParameterNorRegisteredException();
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final ResultSet rs = getResultSet();
        // The column scale is read from the metadata before the cursor moves. A scale registered
        // through registerOutParameter(int, int, int) can only lower it.
        final int prevScaleOfColumn = rs.getMetaData().getScale(parameterIndex);
        // The effective scale is the smaller of the registered scale and the column scale. For
        // example, with a column scale of 4 and a registered scale of 2 the result has scale 2.
        // With a registered scale of 6 the column scale of 4 is kept, so this method never adds
        // trailing zeros.
        final int scale =
                numericScaleMap.containsKey(parameterIndex)
                        && numericScaleMap.get(parameterIndex).intValue() < prevScaleOfColumn ? numericScaleMap.get(parameterIndex)
                        .intValue() : prevScaleOfColumn;
        // The value is read from the next row of the statement's result set, at the column whose
        // position equals the parameter index. If there is no further row, the call is reported as
        // returning no value.
        if (rs.next()) {
            BigDecimal colValue = rs.getBigDecimal(parameterIndex);
            wasNull = rs.wasNull();
            // When the value is SQL NULL, null is returned and the wasNull flag stays set until
            // the next getter call.
            if (wasNull) {
                connection.LOGGER.exit(getClass(), method);
                return null;
            }
            if (scale != prevScaleOfColumn) {
                // HALF_EVEN rounds ties to the even neighbour. At scale 2, 1.235 becomes 1.24 and
                // 1.225 becomes 1.22. Rescaling is skipped when no smaller scale was registered,
                // so the value keeps the scale the result set produced.
                colValue = colValue.setScale(scale, java.math.BigDecimal.ROUND_HALF_EVEN);
            }
            connection.LOGGER.exit(getClass(), method);
            return colValue;
        } else {
            final NzSQLException ex = new NzSQLException("This procedure call doesn't return value", "HY000", 1100);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
    }

    /**
     * Returns big decimal value for given <code>parameterName</code>. This is
     * JDBC 2 unsupported method.
     *
     * @param parameterName input parameter name that is BigDecimal
     * @return parameter value
     * @exception SQLException throw not supported
     */
    @Override
    public BigDecimal getBigDecimal(final String parameterName) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * JDBC 2 Get the value of a NUMERIC parameter as a big decimal with the
     * given scale.
     *
     * @param parameterIndex the index of the parameter in the sql query
     * @param scale the number of digits after the decimal point
     * @return the value of the parameter as a big decimal
     * @exception SQLException
     */
    @Override
    public BigDecimal getBigDecimal(final int parameterIndex, final int scale) throws SQLException {
        final String method = "getBigDecimal";
        connection.LOGGER.entry(getClass(), method, parameterIndex, scale);
        if (parameterIndex < 1 || parameterIndex > totalParams) {
            final NzSQLException ex = new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final List<Integer> types = new ArrayList<Integer>();
        types.add(Types.NUMERIC);
        if (!isOutParameterRegistered(parameterIndex, types)) {
            final NzSQLException ex = new OutParameterNorRegisteredException();
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        // A negative scale is rejected only after the index and registration checks, so those
        // errors take precedence.
        if (scale < 0) {
            final NzSQLException ex = new NzSQLException("scale must be greater than or equal to zero", "HY000", 1100);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final ResultSet rs = getResultSet();
        if (rs.next()) {
            final BigDecimal colValue = rs.getBigDecimal(parameterIndex);
            wasNull = rs.wasNull();
            if (wasNull) {
                connection.LOGGER.exit(getClass(), method);
                return null;
            }
            connection.LOGGER.exit(getClass(), method);
            // The value is rescaled to the requested scale whether it grows or shrinks. For
            // example, 2.5 at scale 3 becomes 2.500, and 2.345 at scale 2 becomes 2.34 under
            // HALF_EVEN.
            return colValue.setScale(scale, java.math.BigDecimal.ROUND_HALF_EVEN);
        } else {
            final NzSQLException ex = new NzSQLException("This procedure call doesn't return value", "HY000", 1100);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
    }

    /**
     * Blob out parameters are not supported.
     *
     * @param parameterIndex the index of the parameter in the sql query
     * @exception SQLException always, as the out parameter is not registered
     */
    @Override
    public Blob getBlob(final int parameterIndex) throws SQLException {
        // Always throws, for the same reason as getArray: Blob values cannot be read as a result
        // parameter.
        throw new OutParameterNorRegisteredException();

    }

    /**
     * Get the value of <code>java.lang.Blob</code> parameter by name.
     *
     * @return The parameter value as a <code>java.lang.Blob</code>
     * @param parameterName input parameter name as a <code>java.lang.String</code>
     * @exception SQLException throw not supported
     */
    @Override
    public Blob getBlob(final String parameterName) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * This fetches a boolean value from the result set
     *
     * @param parameterIndex the index of the parameter in the sql query
     * @return the value of the parameter
     * @exception SQLException
     */
    @Override
    public boolean getBoolean(final int parameterIndex) throws SQLException {
        final String method = "getBoolean";
        connection.LOGGER.entry(getClass(), method, parameterIndex);
        if (parameterIndex < 1 || parameterIndex > totalParams) {
            final NzSQLException ex = new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final List<Integer> types = new ArrayList<Integer>();
        // Only a registration with Types.BIT is accepted for a boolean read.
        types.add(Types.BIT);
        if (!isOutParameterRegistered(parameterIndex, types)) {
            final NzSQLException ex = new OutParameterNorRegisteredException();
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }

        final ResultSet rs = getResultSet();
        if (rs.next()) {
            final boolean value = rs.getBoolean(parameterIndex);
            wasNull = rs.wasNull();
            // SQL NULL is reported as false. Callers tell it apart from a real false through
            // wasNull().
            if (wasNull) {
                connection.LOGGER.exit(getClass(), method);
                return false;
            }

            connection.LOGGER.exit(getClass(), method);
            return value;
        } else {
            final NzSQLException ex = new NzSQLException("This procedure call doesn't return value", "HY000", 1100);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
    }

    /**
     * Returns boolean value for given <code>parameterName</code>. This is JDBC 2
     * unsupported method.
     *
     * @param parameterName name of the parameter as a <code>java.lang.String</code>
     * @return the parameter value
     * @exception SQLException throw not supported
     */
    @Override
    public boolean getBoolean(final String parameterName) throws SQLException {
        throw new NamedParametersNotSupportedException();

    }

    /**
     * JDBC 2 Get the value of a TINYINT parameter as a byte.
     *
     * @param parameterIndex parameter index which type of TINYINT
     * @return the byte value of parameter
     * @exception SQLException
     */
    @Override
    public byte getByte(final int parameterIndex) throws SQLException {
        final String method = "getByte";
        connection.LOGGER.entry(getClass(), method, parameterIndex);
        if (parameterIndex < 1 || parameterIndex > totalParams) {
            final NzSQLException ex = new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final List<Integer> types = new ArrayList<Integer>();
        // Only a registration with Types.TINYINT is accepted for a byte read.
        types.add(Types.TINYINT);
        if (!isOutParameterRegistered(parameterIndex, types)) {
            final NzSQLException ex = new OutParameterNorRegisteredException();
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final ResultSet rs = getResultSet();
        if (rs.next()) {
            final byte value = rs.getByte(parameterIndex);
            wasNull = rs.wasNull();
            // SQL NULL is reported as 0. Callers check wasNull() to tell it apart from a stored
            // zero.
            if (wasNull) {
                connection.LOGGER.exit(getClass(), method);
                return 0;
            }
            connection.LOGGER.exit(getClass(), method);
            return value;

        } else {
            final NzSQLException ex = new NzSQLException("This procedure call doesn't return value", "HY000", 1100);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
    }

    /**
     * Returns byte value for given <code>parameterName</code>. This is JDBC 2
     * unsupported method.
     *
     * @param parameterName name of the parameter as a <code>java.lang.String</code>
     * @return the parameter value
     * @exception SQLException throw not supported
     */
    @Override
    public byte getByte(final String parameterName) throws SQLException {
        throw new NamedParametersNotSupportedException();

    }

    /**
     * Byte array out parameters are not supported.
     *
     * @param parameterIndex the first column is 1, the second is 2...
     * @exception SQLException always, as the out parameter is not registered
     */
    @Override
    public byte[] getBytes(final int parameterIndex) throws SQLException {
        // Always throws. Binary values cannot be read from the result parameter.
        throw new OutParameterNorRegisteredException();

    }

    /**
     * Byte array out parameters are not supported.
     *
     * @param parameterName name of the parameter as a <code>java.lang.String</code>
     * @exception SQLException always, as the out parameter is not registered
     */
    @Override
    public byte[] getBytes(final String parameterName) throws SQLException {
        // This name-based form reports a missing registration rather than the named-parameter
        // error the other name-based getters use.
        throw new OutParameterNorRegisteredException();
    }

    /**
     * Clob out parameters are not supported.
     *
     * @param parameterIndex the index of the parameter in the sql query
     * @exception SQLException always, as the out parameter is not registered
     */
    @Override
    public Clob getClob(final int parameterIndex) throws SQLException {
        throw new OutParameterNorRegisteredException();

    }

    /**
     * Clob out parameters are not supported.
     *
     * @param parameterName input parameter name that is Clob
     * @exception SQLException always, as the out parameter is not registered
     */
    @Override
    public Clob getClob(final String parameterName) throws SQLException {
        throw new OutParameterNorRegisteredException();
    }

    /**
     * JDBC 2 Get the value of a date parameter as a date
     *
     * @param parameterIndex the index of the parameter in the sql query
     * @return the date value of the param
     */
    @Override
    public Date getDate(final int parameterIndex) throws SQLException {
        final String method = "getDate";
        connection.LOGGER.entry(getClass(), method, parameterIndex);
        if (parameterIndex < 1 || parameterIndex > totalParams) {
            final NzSQLException ex = new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final List<Integer> types = new ArrayList<Integer>();
        // Only a registration with Types.DATE is accepted. TIMESTAMP registrations do not satisfy
        // this getter.
        types.add(Types.DATE);
        if (!isOutParameterRegistered(parameterIndex, types)) {
            final NzSQLException ex = new OutParameterNorRegisteredException();
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final ResultSet rs = getResultSet();
        if (rs.next()) {
            final Date date = rs.getDate(parameterIndex);
            wasNull = rs.wasNull();
            if (wasNull) {
                connection.LOGGER.exit(getClass(), method);
                return null;
            }
            connection.LOGGER.exit(getClass(), method);
            return date;
        }
        final NzSQLException ex = new NzSQLException("This procedure call doesn't return value", "HY000", 1100);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * @return date value depend on <code>parameterName</code>.
     * @param parameterName input parameter name which type of date
     * @exception SQLException throw not supported
     */
    @Override
    public Date getDate(final String parameterName) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * JDBC 2 Get the value of a date parameter as a java.sql.Date
     *
     * @param parameterIndex the index of the parameter in the sql query
     * @param cal the calendar used to construct the date
     * @return the date value of the parameter
     * @exception SQLException
     */
    @Override
    public Date getDate(final int parameterIndex, final Calendar cal) throws SQLException {
        final String method = "getDate";
        connection.LOGGER.entry(getClass(), method, parameterIndex, cal);
        if (parameterIndex < 1 || parameterIndex > totalParams) {
            final NzSQLException ex = new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final List<Integer> types = new ArrayList<Integer>();
        types.add(Types.DATE);
        if (!isOutParameterRegistered(parameterIndex, types)) {
            final NzSQLException ex = new OutParameterNorRegisteredException();
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final ResultSet rs = getResultSet();
        if (rs.next()) {
            // The calendar is passed through to the result set unchanged to build the date.
            final Date date = rs.getDate(parameterIndex, cal);
            wasNull = rs.wasNull();
            if (wasNull) {
                connection.LOGGER.exit(getClass(), method);
                return null;
            }
            connection.LOGGER.exit(getClass(), method);
            return date;
        }
        final NzSQLException ex = new NzSQLException("This procedure call doesn't return value", "HY000", 1100);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * @return This is date according to <code>parameterName</code> with given
     * Calendar object. This is JDBC 2 unsupported method.
     * @param parameterName input parameter name as a <code>java.lang.String</code>
     * @param cal input calendar as a <code>java.util.Calendar</code>
     * @exception SQLException throw not supported
     */
    @Override
    public Date getDate(final String parameterName, final Calendar cal) throws SQLException {
        throw new NamedParametersNotSupportedException();

    }

    /**
     * JDBC 2 Get the value of a DOUBLE parameter as a double.
     *
     * @param parameterIndex which type of DOUBLE parameter
     * @return the double value of parameter
     * @exception SQLException if a datbase access error occurs
     */
    @Override
    public double getDouble(final int parameterIndex) throws SQLException {
        final String method = "getDouble";
        connection.LOGGER.entry(getClass(), method, parameterIndex);
        if (parameterIndex < 1 || parameterIndex > totalParams) {
            final NzSQLException ex = new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final List<Integer> types = new ArrayList<Integer>();
        // Only Types.DOUBLE is accepted. FLOAT or REAL registrations do not match.
        types.add(Types.DOUBLE);
        if (!isOutParameterRegistered(parameterIndex, types)) {
            final NzSQLException ex = new OutParameterNorRegisteredException();
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }

        final ResultSet rs = getResultSet();
        if (rs.next()) {
            final double value = rs.getDouble(parameterIndex);
            wasNull = rs.wasNull();
            if (wasNull) {
                connection.LOGGER.exit(getClass(), method);
                return 0;
            }
            connection.LOGGER.exit(getClass(), method);
            return value;

        } else {
            final NzSQLException ex = new NzSQLException("This procedure call doesn't return value", "HY000", 1100);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }

    }

    /**
     * @return double value depend on <code>parameterName</code>. It is JDBC 2
     * unsupported method.
     * @param parameterName name of the input parameter which type of double
     * @exception SQLException throw not supported
     */
    @Override
    public double getDouble(final String parameterName) throws SQLException {
        throw new NamedParametersNotSupportedException();

    }

    /**
     * JDBC 2 Get the value of a FLOAT parameter as a float.
     *
     * @param parameterIndex the first column is 1, the second is 2...
     * @return the column value; if the value is SQL NULL, the result is 0
     * @exception SQLException if a datbase access error occurs
     */
    @Override
    public float getFloat(final int parameterIndex) throws SQLException {
        final String method = "getFloat";
        connection.LOGGER.entry(getClass(), method, parameterIndex);
        if (parameterIndex < 1 || parameterIndex > totalParams) {
            final NzSQLException ex = new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final List<Integer> types = new ArrayList<Integer>();
        // Only Types.FLOAT is accepted, so a parameter registered as REAL or DOUBLE cannot be read
        // through this getter.
        types.add(Types.FLOAT);
        if (!isOutParameterRegistered(parameterIndex, types)) {
            final NzSQLException ex = new OutParameterNorRegisteredException();
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final ResultSet rs = getResultSet();
        if (rs.next()) {
            final float value = rs.getFloat(parameterIndex);
            wasNull = rs.wasNull();
            if (wasNull) {
                connection.LOGGER.exit(getClass(), method);
                return 0.0f;
            }
            connection.LOGGER.exit(getClass(), method);
            return value;

        } else {
            final NzSQLException ex = new NzSQLException("This procedure call doesn't return value", "HY000", 1100);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
    }

    /**
     * @return float value depend on <code>parameterName</code>. It is JDBC 2
     * unsupported method.
     * @param parameterName name of the input parameter which type of float
     * @exception SQLException throw not supported
     */
    @Override
    public float getFloat(final String parameterName) throws SQLException {
        throw new NamedParametersNotSupportedException();

    }

    /**
     * JDBC 2 Get the value of a INTEGER parameter as a int.
     *
     * @param parameterIndex the first column is 1, the second is 2...
     * @return the column value; if the value is SQL NULL, the result is 0
     * @exception SQLException if a datbase access error occurs
     */
    @Override
    public int getInt(final int parameterIndex) throws SQLException {
        final String method = "getInt";
        connection.LOGGER.entry(getClass(), method, parameterIndex);
        if (parameterIndex < 1 || parameterIndex > totalParams) {
            final NzSQLException ex = new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final List<Integer> types = new ArrayList<Integer>();
        // Only Types.INTEGER is accepted. A SMALLINT or BIGINT registration does not match.
        types.add(Types.INTEGER);
        if (!isOutParameterRegistered(parameterIndex, types)) {
            final NzSQLException ex = new OutParameterNorRegisteredException();
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final ResultSet rs = getResultSet();
        if (rs.next()) {
            final int value = rs.getInt(parameterIndex);
            wasNull = rs.wasNull();
            if (wasNull) {
                connection.LOGGER.exit(getClass(), method);
                return 0;
            }

            connection.LOGGER.exit(getClass(), method);
            return value;

        } else {
            final NzSQLException ex = new NzSQLException("This procedure call doesn't return value", "HY000", 1100);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }

    }

    /**
     * @return int value depend on <code>parameterName</code>. It is JDBC 2
     * unsupported method.
     * @param parameterName name of the input parameter which type of int
     * @exception SQLException throw not supported
     */
    @Override
    public int getInt(final String parameterName) throws SQLException {
        throw new NamedParametersNotSupportedException();

    }

    /**
     * JDBC 2 Get the value of a BIGINT parameter as a long.
     *
     * @param parameterIndex the index of the parameter in the sql query
     * @return the column value; if the value is SQL NULL, the result is 0
     * @exception SQLException if a datbase access error occurs
     */
    @Override
    public long getLong(final int parameterIndex) throws SQLException {
        final String method = "getLong";
        connection.LOGGER.entry(getClass(), method, parameterIndex);
        if (parameterIndex < 1 || parameterIndex > totalParams) {
            final NzSQLException ex = new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final List<Integer> types = new ArrayList<Integer>();
        // Only Types.BIGINT is accepted. A parameter registered as INTEGER has to be read with
        // getInt.
        types.add(Types.BIGINT);
        if (!isOutParameterRegistered(parameterIndex, types)) {
            final NzSQLException ex = new OutParameterNorRegisteredException();
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final ResultSet rs = getResultSet();
        if (rs.next()) {
            final long value = rs.getLong(parameterIndex);
            wasNull = rs.wasNull();
            if (wasNull) {
                connection.LOGGER.exit(getClass(), method);
                return 0;
            }
            connection.LOGGER.exit(getClass(), method);
            return value;

        } else {
            final NzSQLException ex = new NzSQLException("This procedure call doesn't return value", "HY000", 1100);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
    }

    /**
     * @return long value depend on <code>parameterName</code>. It is JDBC 2
     * unsupported method.
     * @param parameterName name of the input parameter which type of long
     * @exception SQLException throw not supported
     */
    @Override
    public long getLong(final String parameterName) throws SQLException {
        throw new NamedParametersNotSupportedException();

    }

    /**
     * Object out parameters are not supported.
     *
     * @param parameterIndex the first column is 1, the second is 2
     * @exception SQLException always, as the out parameter is not registered
     */
    @Override
    public Object getObject(final int parameterIndex) throws SQLException {
        // Always throws. Untyped reads are not offered, so a caller has to use the getter that
        // matches the registered type.
        throw new OutParameterNorRegisteredException();

    }

    /**
     * @return object depend on <code>parameterName</code>. It is JDBC 2
     * unsupported method.
     * @param parameterName name of the input parameter as a
     * <code>java.lang.String</code>
     * @exception SQLException throw not supported
     */
    @Override
    public Object getObject(final String parameterName) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Object out parameters are not supported.
     *
     * @param parameterIndex the first column is 1, the second is 2
     * @param map the mapping from SQL type names to Java classes
     * @exception SQLException always, as the out parameter is not registered
     */
    @Override
    public Object getObject(final int parameterIndex, final Map<String, Class<?>> map) throws SQLException {
        throw new OutParameterNorRegisteredException();

    }

    /**
     * @return object depend on <code>parameterName</code>. it is JDBC 2
     * unsupported method.
     * @param parameterName name of the input parameter as a
     * <code>java.lang.String</code>
     * @param map mapping from SQL type names to Java classes as a
     * <code>java.util.Map</code>
     * @exception SQLException
     */
    @Override
    public Object getObject(final String parameterName, final Map<String, Class<?>> map) throws SQLException {
        throw new NamedParametersNotSupportedException();

    }

    /**
     * REF out parameters are not supported.
     *
     * @param parameterIndex the first parameter is 1, the second is 2
     * @exception SQLException always, as the out parameter is not registered
     */
    @Override
    public Ref getRef(final int parameterIndex) throws SQLException {
        throw new OutParameterNorRegisteredException();

    }

    /**
     * Named parameters are not supported.
     *
     * @param parameterName the name of the input parameter
     * @exception SQLException throw not supported
     */
    @Override
    public Ref getRef(final String parameterName) throws SQLException {
        throw new NamedParametersNotSupportedException();

    }

    /**
     * JDBC 2 Get the value of a SMALLINT parameter as a short.
     *
     * @param parameterIndex the first column is 1, the second is 2
     * @return the column value; if the value is SQL NULL, the result is 0
     * @exception SQLException
     */
    @Override
    public short getShort(final int parameterIndex) throws SQLException {
        final String method = "getShort";
        connection.LOGGER.entry(getClass(), method, parameterIndex);
        if (parameterIndex < 1 || parameterIndex > totalParams) {
            final NzSQLException ex = new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final List<Integer> types = new ArrayList<Integer>();
        // Only Types.SMALLINT is accepted for a short read.
        types.add(Types.SMALLINT);
        if (!isOutParameterRegistered(parameterIndex, types)) {
            final NzSQLException ex = new OutParameterNorRegisteredException();
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final ResultSet rs = getResultSet();
        if (rs.next()) {
            final short value = rs.getShort(parameterIndex);
            wasNull = rs.wasNull();
            if (wasNull) {
                connection.LOGGER.exit(getClass(), method);
                return 0;
            }
            connection.LOGGER.exit(getClass(), method);
            return value;

        } else {
            final NzSQLException ex = new NzSQLException("This procedure call doesn't return value", "HY000", 1100);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
    }

    /**
     * @return short value depend on <code>parameterName</code>. It is JDBC 2
     * unsupported method.
     * @param parameterName name of the input parameter which type of Short
     * @exception SQLException
     */
    @Override
    public short getShort(final String parameterName) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * JDBC 2 Get the value of a CHAR or VARCHAR parameter as a String.
     *
     * @param parameterIndex the first column is 1, the second is 2
     * @return the column value; if the value is SQL NULL, the result is null
     * @exception SQLException
     */
    @Override
    public String getString(final int parameterIndex) throws SQLException {
        final String method = "getString";
        connection.LOGGER.entry(getClass(), method, parameterIndex);
        if (parameterIndex < 1 || parameterIndex > totalParams) {
            final NzSQLException ex = new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final List<Integer> types = new ArrayList<Integer>();
        // Both CHAR and VARCHAR registrations are accepted. This is the only getter that takes
        // more than one type.
        types.add(Types.CHAR);
        types.add(Types.VARCHAR);
        if (!isOutParameterRegistered(parameterIndex, types)) {
            final NzSQLException ex = new OutParameterNorRegisteredException();
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final ResultSet rs = getResultSet();
        if (rs.next()) {
            // No NULL branch is needed because the result set already returns null for SQL NULL.
            // The wasNull flag is still recorded for the caller.
            final String value = rs.getString(parameterIndex);
            wasNull = rs.wasNull();
            connection.LOGGER.exit(getClass(), method);
            return value;
        } else {
            final NzSQLException ex = new NzSQLException("This procedure call doesn't return value", "HY000", 1100);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;

        }

    }

    /**
     * @return string value depend on <code>parameterName</code>. It is JDBC 2
     * unsupported method.
     * @param parameterName name of the input parameter which type of string
     * @exception SQLException throw not supported
     */
    @Override
    public String getString(final String parameterName) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * JDBC 2 Get the value of a TIME parameter as a time.
     *
     * @param parameterIndex the first column is 1, the second is 2
     * @return the column value; if the value is SQL NULL, the result is null
     * @exception SQLException
     */
    @Override
    public Time getTime(final int parameterIndex) throws SQLException {
        final String method = "getTime";
        connection.LOGGER.entry(getClass(), method, parameterIndex);
        if (parameterIndex < 1 || parameterIndex > totalParams) {
            final NzSQLException ex = new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final List<Integer> types = new ArrayList<Integer>();
        // Only Types.TIME is accepted for this read.
        types.add(Types.TIME);
        if (!isOutParameterRegistered(parameterIndex, types)) {
            final NzSQLException ex = new OutParameterNorRegisteredException();
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final ResultSet rs = getResultSet();
        if (rs.next()) {
            final Time time = rs.getTime(parameterIndex);
            wasNull = rs.wasNull();
            if (wasNull) {
                connection.LOGGER.exit(getClass(), method);
                return null;
            }
            connection.LOGGER.exit(getClass(), method);
            return time;

        } else {
            final NzSQLException ex = new NzSQLException("This procedure call doesn't return value", "HY000", 1100);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
    }

    /**
     * @return time value depend on <code>parameterName</code>. It is JDBC 2
     * unsupported method.
     * @param parameterName name of the input parameter which type of time
     * @exception SQLException throw not supported
     */
    @Override
    public Time getTime(final String parameterName) throws SQLException {
        throw new NamedParametersNotSupportedException();

    }

    /**
     * JDBC 2 Get the value of a TIME parameter as a java.sql.Time object.
     *
     * @param parameterIndex the first column is 1, the second is 2
     * @param cal the calendar object will be used to calculate the time
     * @return the column value; if the value is SQL NULL, the result is null
     * @exception SQLException
     */
    @Override
    public Time getTime(final int parameterIndex, final Calendar cal) throws SQLException {
        final String method = "getTime";
        connection.LOGGER.entry(getClass(), method, parameterIndex);
        if (parameterIndex < 1 || parameterIndex > totalParams) {
            final NzSQLException ex = new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final List<Integer> types = new ArrayList<Integer>();
        types.add(Types.TIME);
        if (!isOutParameterRegistered(parameterIndex, types)) {
            final NzSQLException ex = new OutParameterNorRegisteredException();
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final ResultSet rs = getResultSet();
        if (rs.next()) {
            // The calendar is handed to the result set to build the time value.
            final Time time = rs.getTime(parameterIndex, cal);
            wasNull = rs.wasNull();
            if (wasNull) {
                connection.LOGGER.exit(getClass(), method);
                return null;
            }
            connection.LOGGER.exit(getClass(), method);
            return time;

        } else {
            final NzSQLException ex = new NzSQLException("This procedure call doesn't return value", "HY000", 1100);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }

    }

    /**
     * @return time value depend on <code>parameterName</code>. It is JDBC 2
     * unsupported method.
     * @param parameterName name of the input parameter which type of time
     * @param cal calendar as a <code>java.util.Calendar</code>
     * @exception SQLException throw not supported
     */
    @Override
    public Time getTime(final String parameterName, final Calendar cal) throws SQLException {
        throw new NamedParametersNotSupportedException();

    }

    /**
     * JDBC 2 Get the value of a TIMESTAMP parameter as a java.sql.Timestamp Object.
     *
     * @param parameterIndex the first column is 1, the second is 2
     * @return the column value; if the value is SQL NULL, the result is null
     * @exception SQLException
     */
    @Override
    public Timestamp getTimestamp(final int parameterIndex) throws SQLException {
        final String method = "getTimestamp";
        connection.LOGGER.entry(getClass(), method, parameterIndex);
        if (parameterIndex < 1 || parameterIndex > totalParams) {
            final NzSQLException ex = new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final List<Integer> types = new ArrayList<Integer>();
        // Only Types.TIMESTAMP is accepted for this read.
        types.add(Types.TIMESTAMP);
        if (!isOutParameterRegistered(parameterIndex, types)) {
            final NzSQLException ex = new OutParameterNorRegisteredException();
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final ResultSet rs = getResultSet();
        if (rs.next()) {
            final Timestamp timestamp = rs.getTimestamp(parameterIndex);
            wasNull = rs.wasNull();
            if (wasNull) {
                connection.LOGGER.exit(getClass(), method);
                return null;
            }
            connection.LOGGER.exit(getClass(), method);
            return timestamp;

        } else {
            final NzSQLException ex = new NzSQLException("This procedure call doesn't return value", "HY000", 1100);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }

    }

    /**
     * @return timestamp value depend on <code>parameterName</code>. It is JDBC
     * 2 unsupported method.
     * @param parameterName name of the input parameter which type of timestamp
     * @exception SQLException throw not supported
     */
    @Override
    public Timestamp getTimestamp(final String parameterName) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * JDBC 2 Get the value of a TIMESTAMP parameter as a java.sql.Timestamp Object.
     *
     * @param parameterIndex the first column is 1, the second is 2
     * @param cal the calendar object will be used to calculate the timestamp
     * @return the column value; if the value is SQL NULL, the result is null
     * @exception SQLException
     */
    @Override
    public Timestamp getTimestamp(final int parameterIndex, final Calendar cal) throws SQLException {
        final String method = "getTimestamp";
        connection.LOGGER.entry(getClass(), method, parameterIndex, cal);
        if (parameterIndex < 1 || parameterIndex > totalParams) {
            final NzSQLException ex = new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final List<Integer> types = new ArrayList<Integer>();
        types.add(Types.TIMESTAMP);
        if (!isOutParameterRegistered(parameterIndex, types)) {
            final NzSQLException ex = new OutParameterNorRegisteredException();
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        final ResultSet rs = getResultSet();
        if (rs.next()) {
            // The calendar is handed to the result set to build the timestamp.
            final Timestamp timestamp = rs.getTimestamp(parameterIndex, cal);
            wasNull = rs.wasNull();
            if (wasNull) {
                connection.LOGGER.exit(getClass(), method);
                return null;
            }
            connection.LOGGER.exit(getClass(), method);
            return timestamp;

        } else {
            final NzSQLException ex = new NzSQLException("This procedure call doesn't return value", "HY000", 1100);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }

    }

    /**
     * @return timestamp value depend on <code>parameterName</code> and Calendar.
     * It is JDBC 2 unsupported Method.
     * @param parameterName name of the input parameter which type of timestamp
     * @param cal calendar as a <code>java.util.Calendar</code>
     * @exception SQLException throw not supported
     */
    @Override
    public Timestamp getTimestamp(final String parameterName, final Calendar cal) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * URL out parameters are not supported.
     *
     * @param parameterIndex the index of the parameter
     * @throws SQLException always, as the out parameter is not registered
     */
    @Override
    public URL getURL(final int parameterIndex) throws SQLException {
        throw new OutParameterNorRegisteredException();

    }

    /**
     * Named parameters are not supported.
     *
     * @param parameterName name of the input parameter as a
     *            <code>java.lang.String</code>
     * @throws SQLException throw not supported
     */
    @Override
    public URL getURL(final String parameterName) throws SQLException {
        throw new NamedParametersNotSupportedException();

    }

    /**
     * JDBC 2 Registers the java.sql.Types type of the result parameter. Only
     * the result parameter (index 1) can be registered; out parameters are
     * not supported.
     * <p>
     * <BR>
     * Note: When reading the value of an out parameter, you must use the
     * getXXX method whose Java type XXX correspondes to the parameter's
     * registered type.
     *
     * @param parameterIndex the first parameter is 1, the second is 2,...
     * @param sqlType SQL type code defined by java.sql.Types
     * @exception SQLException
     */
    @Override
    public void registerOutParameter(final int parameterIndex, final int sqlType) throws SQLException {
        final String method = "registerOutParameter";
        connection.LOGGER.entry(getClass(), method, parameterIndex, sqlType);
        // Registration is refused unless the parsed SQL was recognised as a procedure call. This
        // check comes before the index check, so a non-callable statement always reports this
        // error first.
        if (!((NzCallableQuery) query).isCallableQuery()) {
            final NzSQLException ex = new NzSQLException("SQL statement is not callable", "HY000", 1100);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        if (parameterIndex < 1 || parameterIndex > totalParams) {
            final NzSQLException ex = new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }

        // The parsed call must declare at least one result parameter. A call with only input
        // parameters cannot register anything.
        final int numberOfResultParams =
                ((NzCallableQuery) query).getParam().getOutParam().getNumberOfResParams();
        if (numberOfResultParams < 1) {
            final NzSQLException ex =
                    new NzSQLException("only out/result parameters can be registered", "HY000", 1100);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        boolean isValidSQLType = false;
        // Only RESULTINDEX can be registered. Any other in-range index is rejected with the
        // instruction to use the result parameter.
        if (parameterIndex == RESULTINDEX) {
            // The SQL type must equal the SQL type of some PgType constant. The loop does not stop
            // at the first match, but the outcome is the same either way.
            for (final PgType type : PgType.values()) {
                if (sqlType == type.getSqlType()) {
                    isValidSQLType = true;
                }
            }
            if (!isValidSQLType) {
                final NzSQLException ex =
                        new NzSQLException("result parameter type is not supported", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        } else {
            final NzSQLException ex =
                    new NzSQLException("out parameters are not supported \n Instructions: \n\t\tuse result parameter for getting result",
                            "HY000", 1100);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        // Registering the same index again replaces the earlier type, so the last registration
        // decides which getter will succeed.
        outParamMap.put(parameterIndex, sqlType);
        connection.LOGGER.exit(getClass(), method);
    }

    /**
     * @param parameterName name of output parameter as a <code>java.lang.String</code>
     * @param sqlType SQL type code defined by <code>java.sql.Types</code>
     * @exception SQLException throw not supported
     */
    @Override
    public void registerOutParameter(final String parameterName, final int sqlType) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * JDBC 2 You must also specify the scale for numeric/decimal types:
     * <p>
     * <BR>
     * Note: When reading the value of an out parameter, you must use the
     * getXXX method whose Java type XXX correspondes to the parameter's
     * registered type.
     *
     * @param parameterIndex the first parameter is 1, the second is 2,...
     * @param sqlType use either java.sql.Type.NUMERIC or java.sql.Type.DECIMAL
     * @param scale a value greater than or equal to zero representing the
     *            desired number of decimal places
     * @exception SQLException
     */
    @Override
    public void registerOutParameter(final int parameterIndex, final int sqlType, final int scale) throws SQLException {
        final String method = "registerOutParameter";
        connection.LOGGER.entry(getClass(), method, parameterIndex, sqlType, scale);
        // The type is validated and stored before the scale is checked. A negative scale therefore
        // leaves the type registered and stores no scale.
        registerOutParameter(parameterIndex, sqlType);
        if (scale < 0) {
            final NzSQLException ex = new NzSQLException("scale must be greater than or equal to zero", "HY000", 1100);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
        // This stored scale is read by getBigDecimal(int), which uses it only when it is smaller
        // than the column's own scale.
        numericScaleMap.put(parameterIndex, scale);
        connection.LOGGER.exit(getClass(), method);
    }

    /**
     * JDBC 2.0 Registers the parameter in ordinal position
     * <code>parameterIndex</code> to be of JDBC type
     * <code>sqlType</code>. The type name is ignored.
     *
     * @param paramIndex the first parameter is 1, the second is 2,...
     * @param sqlType a value from {@link java.sql.Types}
     * @param typeName the fully-qualified name of an SQL structured type
     * @exception SQLException if the parameter cannot be registered
     * @see java.sql.Types
     */
    @Override
    public void registerOutParameter(final int paramIndex, final int sqlType, final String typeName) throws SQLException {
        final String method = "registerOutParameter";
        connection.LOGGER.entry(getClass(), method, paramIndex, sqlType, typeName);
        // The type name plays no part in registration. This overload behaves exactly like the
        // two-argument form.
        registerOutParameter(paramIndex, sqlType);
        connection.LOGGER.exit(getClass(), method);
    }

    /**
     * @param parameterName name of parameter as a <code>java.lang.String</code>
     * @param sqlType SQL type
     * @param scale scale length
     * @exception SQLException throw not supported.
     */
    @Override
    public void registerOutParameter(final String parameterName, final int sqlType, final int scale) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * @param parameterName name of parameter as a <code>java.lang.String</code>
     * @param sqlType SQL type
     * @param typeName name
     * @exception SQLException throw not supported.
     */
    @Override
    public void registerOutParameter(final String parameterName, final int sqlType, final String typeName)
            throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Set the value of a parameter using an ascii stream.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     * @param x the ascii value has to set
     * @param length length of value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setAsciiStream(final String parameterName, final InputStream x, final int length) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Set the value of a parameter using BigDecimal value.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param x the big decimal value has to set
     * @exception SQLException throw not supported.
     */
    @Override
    public void setBigDecimal(final String parameterName, final BigDecimal x) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Set the value of a parameter using binary stream.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param x the binary value has to set
     * @param length length of value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setBinaryStream(final String parameterName, final InputStream x, final int length) throws SQLException {
        throw new NamedParametersNotSupportedException();

    }

    /**
     * Set the value of a parameter using boolean.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param x boolean value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setBoolean(final String parameterName, final boolean x) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Set the value of a parameter using byte.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param x byte value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setByte(final String parameterName, final byte x) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Set the value of a parameter using byte array.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param x byte array value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setBytes(final String parameterName, final byte[] x) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Set the value of a parameter using character stream.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param reader
     * @param length
     * @exception SQLException throw not supported.
     */
    @Override
    public void setCharacterStream(final String parameterName, final Reader reader, final int length) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Set the value of a parameter using date.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param x date value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setDate(final String parameterName, final java.sql.Date x) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Set the value of a parameter using date.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param x date value
     * @param cal calendar value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setDate(final String parameterName, final java.sql.Date x, final Calendar cal) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Set the value of a parameter using java.lang.Double value.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param x double value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setDouble(final String parameterName, final double x) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Set the value of a parameter using java.lang.Float value.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param x float value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setFloat(final String parameterName, final float x) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Set the value of a parameter using java.lang.Integer value.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param x integer value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setInt(final String parameterName, final int x) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Set the value of a parameter using java.lang.Long value.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param x long value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setLong(final String parameterName, final long x) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Set the value of a parameter as null.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param sqlType sql type of value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setNull(final String parameterName, final int sqlType) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Set the value of a parameter as null.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param sqlType sql type of value
     * @param typeName type name of value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setNull(final String parameterName, final int sqlType, final String typeName) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Set the value of a parameter using java.lang.Object value.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param x object value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setObject(final String parameterName, final Object x) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Set the value of a parameter using java.lang.Object value.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param x object value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setObject(final String parameterName, final Object x, final int targetSqlType) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Set the value of a parameter using java.lang.Object value.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param x object value
     * @param scale scale length
     * @exception SQLException throw not supported.
     */
    @Override
    public void setObject(final String parameterName, final Object x, final int targetSqlType, final int scale)
            throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Set the value of a parameter using java.lang.Short value.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param x short value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setShort(final String parameterName, final short x) throws SQLException {
        throw new NamedParametersNotSupportedException();

    }

    /**
     * Set the value of a parameter using java.lang.String value.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param x String value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setString(final String parameterName, final String x) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Set the value of a parameter using time value.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param x time value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setTime(final String parameterName, final Time x) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Set the value of a parameter using time value.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param x time value
     * @param cal input calendar value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setTime(final String parameterName, final Time x, final Calendar cal) throws SQLException {
        throw new NamedParametersNotSupportedException();

    }

    /**
     * Set the value of a parameter using timestamp value.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param x timestamp value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setTimestamp(final String parameterName, final Timestamp x) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * Set the value of a parameter using java.sql.Timestamp value.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param x timestamp value
     * @param cal input calendar value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setTimestamp(final String parameterName, final Timestamp x, final Calendar cal) throws SQLException {
        throw new NamedParametersNotSupportedException();

    }

    /**
     * Set the value of a parameter using java.net.URL value.
     *
     * @param parameterName name of parameter of <code>java.lang.String</code>
     *            type.
     * @param val URL value
     * @exception SQLException throw not supported.
     */
    @Override
    public void setURL(final String parameterName, final java.net.URL val) throws SQLException {
        throw new NamedParametersNotSupportedException();
    }

    /**
     * An OUT parameter may have the value of SQL NULL; wasNull reports whether the
     * last value read has this special value. Note that you must first call
     * getXXX on a parameter to read its value and then call wasNull() to see if
     * the value was SQL NULL.
     *
     * @return true if the last parameter read was SQL NULL
     * @exception SQLException
     */
    @Override
    public boolean wasNull() throws SQLException {
        // Holds whatever the most recent successful index-based getter recorded. Before any getter
        // runs it is false.
        return wasNull;
    }

    /**
     * Method to set Array Type Parameter.
     *
     * @param parameterIndex index of array parameter
     * @param x of Array type
     * @exception SQLException if index is out of range or the parameter is
     *                not an IN/INOUT parameter.
     */
    @Override
    public void setArray(final int parameterIndex, final Array x) throws SQLException {
        final String method = "registerOutParameter";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x);
        // Values are accepted only for positions the parsed call lists as IN/INOUT. Any other
        // in-range position, including the result parameter, is rejected with HY000.
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setArray(parameterIndex, x);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        // Reached only when the index falls outside 1..totalParams.
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to the given input stream, which will have
     * the specified number of bytes. When a very large ASCII value is input to a
     * <code>LONGVARCHAR</code> parameter, it may be more practical to send it
     * via a <code>java.io.InputStream</code>. Data will be read from the stream
     * as needed until end-of-file is reached. The JDBC driver will do any
     * necessary conversion from ASCII to the database char format.
     *
     * <p>
     * <B>Note:</B> This stream object can either be a standard Java stream object
     * or your own subclass that implements the standard interface.
     *
     * @param parameterIndex Index for the parameter to be set.
     * @param x Stream with ASCII character data
     * @param length Number of bytes in the stream
     * @exception SQLException if index is out of range or the parameter is
     *                not an IN/INOUT parameter.
     */
    @Override
    public void setAsciiStream(final int parameterIndex, final InputStream x, final int length) throws SQLException {
        final String method = "setAsciiStream";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x, length);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                // The stream and its length are forwarded unchanged to the prepared-statement
                // implementation once the position is confirmed as an input.
                super.setAsciiStream(parameterIndex, x, length);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to the given java.lang.BigDecimal value. The
     * driver converts this to a SQL <code>NUMERIC</code> value when it sends it
     * to the database.
     *
     * @param parameterIndex Index for the parameter to be set.
     * @param x Big Decimal value for parameterIndex.
     * @exception SQLException if index is out of range or the parameter is
     *                not an IN/INOUT parameter.
     */
    @Override
    public void setBigDecimal(final int parameterIndex, final BigDecimal x) throws SQLException {
        final String method = "setBigDecimal";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setBigDecimal(parameterIndex, x);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to the given input stream, which will have
     * the specified number of bytes. When a very large binary value is input to a
     * <code>LONGVARBINARY</code> parameter, it may be more practical to send it
     * via a <code>java.io.InputStream</code>. Data will be read from the stream
     * as needed until end-of-file is reached.
     *
     * <p>
     * <B>Note:</B> This stream object can either be a standard Java stream object
     * or your own subclass that implements the standard interface.
     *
     * @param parameterIndex Index for the parameter to be set.
     * @param x Stream with Binary data
     * @param length Number of bytes in the stream
     * @exception SQLException if index is out of range or the parameter is
     *                not an IN/INOUT parameter.
     */
    @Override
    public void setBinaryStream(final int parameterIndex, final InputStream x, final int length) throws SQLException {
        final String method = "setBinaryStream";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x, length);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setBinaryStream(parameterIndex, x, length);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to the given Java <code>boolean</code> value. The driver
     * converts this to a SQL <code>BIT</code> value when it sends it to the database.
     *
     * @param parameterIndex the first parameter is 1, the second is 2,...
     * @param x the parameter value
     * @exception SQLException if parameterIndex does not correspond to a
     *                parameter marker in the SQL statement.
     */
    @Override
    public void setBoolean(final int parameterIndex, final boolean x) throws SQLException {
        final String method = "setBoolean";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setBoolean(parameterIndex, x);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to the given Java <code>byte</code> value. The driver converts
     * this to a SQL <code>TINYINT</code> value when it sends it to the database.
     *
     * @param parameterIndex the first parameter is 1, the second is 2,...
     * @param x the parameter value
     * @exception SQLException if parameterIndex does not correspond to a
     *                parameter marker in the SQL statement.
     */
    @Override
    public void setByte(final int parameterIndex, final byte x) throws SQLException {
        final String method = "setByte";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setByte(parameterIndex, x);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to the given Java array of bytes. The driver converts this to
     * a SQL <code>VARBINARY</code> or <code>LONGVARBINARY</code> (depending on the argument's
     * size relative to the driver's limits on <code>VARBINARY</code> values) when it sends it to
     * the database.
     *
     * @param parameterIndex the first parameter is 1, the second is 2,...
     * @param x the parameter value
     * @exception SQLException if parameterIndex does not correspond to a
     *                parameter marker in the SQL statement.
     */
    @Override
    public void setBytes(final int parameterIndex, final byte[] x) throws SQLException {
        final String method = "setBytes";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setBytes(parameterIndex, x);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to the given <code>java.io.Reader</code> object, which is the
     * given number of characters long. When a very large UNICODE value is input to a
     * <code>LONGVARCHAR</code> parameter, it may be more practical to send it via a
     * <code>java.io.Reader</code>. The data will be read from the stream as needed until
     * end-of-file is reached. The JDBC driver will do any necessary conversion from UNICODE to the
     * database char format.
     *
     * <p>
     * <B>Note:</B> This stream object can either be a standard Java stream object or your own
     * subclass that implements the standard interface.
     *
     * @param parameterIndex the first parameter is 1, the second is 2, ...
     * @param reader the <code>java.io.Reader</code> object that contains the Unicode data
     * @param length the number of characters in the stream
     * @exception SQLException if parameterIndex does not correspond to a
     *                parameter marker in the SQL statement.
     */
    @Override
    public void setCharacterStream(final int parameterIndex, final Reader reader, final int length) throws SQLException {
        final String method = "setCharacterStream";
        connection.LOGGER.entry(getClass(), method, parameterIndex, reader, length);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setCharacterStream(parameterIndex, reader, length);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to the given <code>java.sql.Date</code> value. The driver
     * converts this to an SQL <code>DATE</code> value when it sends it to the database.
     *
     * @param parameterIndex the first parameter is 1, the second is 2, ...
     * @param x the parameter value
     * @param cal the calendar to be used in creating the <code>DATE</code> value
     * @exception SQLException if parameterIndex does not correspond to a
     *                parameter marker in the SQL statement.
     */
    @Override
    public void setDate(final int parameterIndex, final Date x, final Calendar cal) throws SQLException {
        final String method = "setDate";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x, cal);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setDate(parameterIndex, x, cal);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to the given <code>java.sql.Date</code> value. The driver
     * converts this to an SQL <code>DATE</code> value when it sends it to the database.
     *
     * @param parameterIndex the first parameter is 1, the second is 2, ...
     * @param x the parameter value
     * @exception SQLException if parameterIndex does not correspond to a
     *                parameter marker in the SQL statement.
     */
    @Override
    public void setDate(final int parameterIndex, final Date x) throws SQLException {
        final String method = "setDate";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                // Unlike the other setters, this branch falls out of the if rather than returning.
                // Both failure paths throw, so only a valid input position reaches super.setDate.
                super.setDate(parameterIndex, x);
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        } else {
            final NzSQLException ex =
                    new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
            connection.LOGGER.fatal(getClass(), method, ex);
            throw ex;
        }
    }

    /**
     * Sets the designated parameter to the given Java <code>double</code> value. The driver
     * converts this to a SQL <code>DOUBLE</code> value when it sends it to the database.
     *
     * @param parameterIndex the first parameter is 1, the second is 2, ...
     * @param x the parameter value
     * @exception SQLException if parameterIndex does not correspond to a
     *                parameter marker in the SQL statement.
     */
    @Override
    public void setDouble(final int parameterIndex, final double x) throws SQLException {
        final String method = "setDouble";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setDouble(parameterIndex, x);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to the given Java <code>float</code> value. The driver
     * converts this to a SQL <code>FLOAT</code> value when it sends it to the database.
     *
     * @param parameterIndex the first parameter is 1, the second is 2, ...
     * @param x the parameter value
     * @exception SQLException if parameterIndex does not correspond to a
     *                parameter marker in the SQL statement.
     */
    @Override
    public void setFloat(final int parameterIndex, final float x) throws SQLException {
        final String method = "setFloat";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setFloat(parameterIndex, x);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to the given Java <code>int</code> value. The driver converts
     * this to a SQL <code>INTEGER</code> value when it sends it to the database.
     *
     * @param parameterIndex the first parameter is 1, the second is 2, ...
     * @param x the parameter value
     * @exception SQLException if parameterIndex does not correspond to a
     *                parameter marker in the SQL statement.
     */
    @Override
    public void setInt(final int parameterIndex, final int x) throws SQLException {
        final String method = "setInt";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setInt(parameterIndex, x);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to the given Java <code>long</code> value. The driver
     * converts this to a SQL <code>BIGINT</code> value when it sends it to the database.
     *
     * @param parameterIndex the first parameter is 1, the second is 2, ...
     * @param x the parameter value
     * @exception SQLException if parameterIndex does not correspond to a
     *                parameter marker in the SQL statement.
     */
    @Override
    public void setLong(final int parameterIndex, final long x) throws SQLException {
        final String method = "setLong";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setLong(parameterIndex, x);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to SQL <code>NULL</code>.
     *
     *
     * <P>
     * <B>Note:</B> You must specify the parameter's SQL type.
     *
     * @param parameterIndex the first parameter is 1, the second is 2, ...
     * @param sqlType the SQL type code defined in <code>java.sql.Types</code>
     * @param typeName the fully-qualified name of an SQL user-defined type
     * @exception SQLException if parameterIndex does not correspond to a
     *                parameter marker in the SQL statement.
     */
    @Override
    public void setNull(final int parameterIndex, final int sqlType, final String typeName) throws SQLException {
        final String method = "setNull";
        connection.LOGGER.entry(getClass(), method, parameterIndex, sqlType, typeName);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setNull(parameterIndex, sqlType, typeName);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to SQL <code>NULL</code>.
     *
     * @param parameterIndex the first parameter is 1, etc...
     * @param sqlType a value from <code>java.sql.Types</code>.
     * @exception SQLException if parameterIndex does not correspond to a
     *                parameter marker in the SQL statement.
     */
    @Override
    public void setNull(final int parameterIndex, final int sqlType) throws SQLException {
        final String method = "setNull";
        connection.LOGGER.entry(getClass(), method, parameterIndex, sqlType);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setNull(parameterIndex, sqlType);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the value of a parameter using the declared type and scale specified. JDBC
     * 2.0 JDBC types. The Java object will be converted to the given targetSqlType before
     * being sent to the database.
     *
     *
     * <p>
     * Note that this method maybe used to pass datatabase specific abstract data
     * types, by using a Driver specific Java type and using a targetSqlType of
     * java.sql.Types.OTHER
     *
     *
     * @param parameterIndex The first parameter is 1, the second is 2, ...
     * @param x The object containing the input parameter value
     * @param targetSqlType The SQL type (as defined in java.sql.Types) to be
     *            sent to the database. The scale argument may further qualify
     *            this type
     * @param scale For <code>java.sql.Types.DECIMAL</code> or
     *            <code>java.sql.Types.NUMERIC</code> types, this is the number of
     *            digits after the decimal. For all other types this value will
     *            be ignored.
     * @exception SQLException if a database access error occurs
     * @see Types
     */
    @Override
    public void setObject(final int parameterIndex, final Object x, final int targetSqlType, final int scale)
            throws SQLException {
        final String method = "setObject";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x, targetSqlType, scale);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                // Scale and target type are passed through unchanged. Their interpretation is left
                // to the prepared-statement implementation.
                super.setObject(parameterIndex, x, targetSqlType, scale);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * JDBC 3.0 Sets the value of a parameter using an object; use the java.lang equivalent objects for
     * integral values.
     *
     * <p>
     * The JDBC specification specifies a standard mapping from Java Object types to SQL types. The
     * given argument java object will be converted to the targetSqlType before being sent to the
     * database.
     *
     * <p>
     * Note that this method may be used to pass database specific abstract datatypes, by using a
     * Driver specific Java type and using a targetSqlType of java.sql.Types.OTHER
     *
     * @param parameterIndex index of the first parameter is 1, the second is 2, ...
     * @param x object containing the input parameter value
     * @param targetSqlType the SQL type to be sent to the database
     * @exception SQLException throws if this method set method can't be used with the provided type
     *                information.
     */
    @Override
    public void setObject(final int parameterIndex, final Object x, final int targetSqlType) throws SQLException {
        final String method = "setObject";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x, targetSqlType);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setObject(parameterIndex, x, targetSqlType);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * JDBC 3.0 Sets the value of a parameter using an object; use the java.lang equivalent objects for
     * integral values.
     *
     * <p>
     * The JDBC specification specifies a standard mapping from Java Object types to SQL types.
     *
     * @param parameterIndex index of the first parameter is 1, the second is 2, ...
     * @param x object containing the input parameter value
     * @exception SQLException throws if this method set method can't be used with the provided type
     *                information.
     */
    @Override
    public void setObject(final int parameterIndex, final Object x) throws SQLException {
        final String method = "setObject";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setObject(parameterIndex, x);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to the given REF<sub>(&lt;structured-type&gt;)</sub> value. The
     * driver converts this to a SQL <code>REF</code> value when it sends it to the database.
     *
     * @param parameterIndex index of the first parameter whose value is 1, the second is 2, ...
     * @param x an SQL <code>REF</code> value
     * @exception SQLException if a datbase access error occurs
     */
    @Override
    public void setRef(final int parameterIndex, final Ref x) throws SQLException {
        final String method = "setRef";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setRef(parameterIndex, x);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to the given Java <code>short</code> value. The driver
     * converts this to a SQL <code>SMALLINT</code> value when it sends it to the database.
     *
     * @param parameterIndex the first parameter is 1, the second is 2, ...
     * @param x the parameter value
     * @exception SQLException if parameterIndex does not correspond to a
     *                parameter marker in the SQL statement.
     */
    @Override
    public void setShort(final int parameterIndex, final short x) throws SQLException {
        final String method = "setShort";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setShort(parameterIndex, x);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to the given Java <code>String</code> value. The driver
     * converts this to a SQL <code>VARCHAR</code> or <code>LONGVARCHAR</code> value (depending
     * on the argument's size relative to the driver's limits on <code>VARCHAR</code> values) when
     * it sends it to the database.
     *
     * @param parameterIndex the first parameter is 1, the second is 2, ...
     * @param x the parameter value
     * @exception SQLException if parameterIndex does not correspond to a
     *                parameter marker in the SQL statement.
     */
    @Override
    public void setString(final int parameterIndex, final String x) throws SQLException {
        final String method = "setString";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setString(parameterIndex, x);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to the given <code>java.sql.Time</code> value. The driver
     * converts this to an SQL <code>TIME</code> value when it sends it to the database.
     *
     * @param parameterIndex the first parameter is 1, the second is 2, ...
     * @param x the parameter value
     * @param cal the calendar to be used in creating the <code>TIME</code> value
     * @exception SQLException if parameterIndex does not correspond to a
     *                parameter marker in the SQL statement.
     */
    @Override
    public void setTime(final int parameterIndex, final Time x, final Calendar cal) throws SQLException {
        final String method = "setTime";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x, cal);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setTime(parameterIndex, x, cal);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to the given <code>java.sql.Time</code> value. The driver
     * converts this to an SQL <code>TIME</code> value when it sends it to the database.
     *
     * @param parameterIndex the first parameter is 1, the second is 2, ...
     * @param x the parameter value
     * @exception SQLException if parameterIndex does not correspond to a
     *                parameter marker in the SQL statement
     */
    @Override
    public void setTime(final int parameterIndex, final Time x) throws SQLException {
        final String method = "setTime";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setTime(parameterIndex, x);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to the given <code>java.sql.Timestamp</code> value. The
     * driver converts this to an SQL <code>TIMESTAMP</code> value when it sends it to the
     * database.
     *
     * @param parameterIndex the first parameter is 1, the second is 2, ...
     * @param x the parameter value
     * @param cal the calendar to be used in creating the <code>TIMESTAMP</code> value
     * @exception SQLException if parameterIndex does not correspond to a
     *                parameter marker in the SQL statement.
     */
    @Override
    public void setTimestamp(final int parameterIndex, final Timestamp x, final Calendar cal) throws SQLException {
        final String method = "setTimestamp";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x, cal);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setTimestamp(parameterIndex, x, cal);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to the given <code>java.sql.Timestamp</code> value. The
     * driver converts this to an SQL <code>TIMESTAMP</code> value when it sends it to the
     * database.
     *
     * @param parameterIndex the first parameter is 1, the second is 2, ...
     * @param x the parameter value
     * @exception SQLException if parameterIndex does not correspond to a
     *                parameter marker in the SQL statement
     */
    @Override
    public void setTimestamp(final int parameterIndex, final Timestamp x) throws SQLException {
        final String method = "setTimestamp";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setTimestamp(parameterIndex, x);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Sets the designated parameter to the given Unicode input stream, which will have
     * the specified number of bytes.
     *
     * @param parameterIndex index of the first parameter is 1, the second is 2, ...
     * @param x the stream with the Unicode data
     * @param length the number of bytes in the stream
     * @exception SQLException if index is out of range or the parameter is
     *                not an IN/INOUT parameter.
     */
    @Override
    public void setUnicodeStream(final int parameterIndex, final InputStream x, final int length) throws SQLException {
        final String method = "setUnicodeStream";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x, length);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setUnicodeStream(parameterIndex, x, length);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * JDBC 3.0 Sets the java.net.URL value. The driver converts this to an SQL DATALINK value when it
     * sends it to the database.
     *
     * @param parameterIndex index of the first parameter is 1, the second is 2, ...
     * @param x the java.net.URL object to be set
     * @exception SQLException if a datbase access error occurs
     */
    @Override
    public void setURL(final int parameterIndex, final URL x) throws SQLException {
        final String method = "setURL";
        connection.LOGGER.entry(getClass(), method, parameterIndex, x);
        if (parameterIndex >= 1 && parameterIndex <= totalParams) {
            if (inParamIndexList.contains(parameterIndex)) {
                super.setURL(parameterIndex, x);
                connection.LOGGER.exit(getClass(), method);
                return;
            } else {
                final NzSQLException ex =
                        new NzSQLException("Value can be set for IN/INOUT parameter type only", "HY000", 1100);
                connection.LOGGER.fatal(getClass(), method, ex);
                throw ex;
            }
        }
        final NzSQLException ex =
                new NzSQLException("cytevio.param.idx.out.of.range", "07009", 11430, parameterIndex);
        connection.LOGGER.fatal(getClass(), method, ex);
        throw ex;
    }

    /**
     * Batch execution is not supported for procedure calls; always throws
     * BatchUpdateException.
     */
    @Override
    public int[] executeBatch() throws SQLException {
        // Batches are refused outright with vendor code 11401. No update counts are returned
        // because a procedure call always yields a result set.
        throw new BatchUpdateException("NZ: Stored Procedure call always returns a Result Set", "HY000", 11401, null);
    }

    /**
     * Checks whether the parameter was registered with one of the given SQL types.
     */
    protected boolean isOutParameterRegistered(final int paramIndex, final List<Integer> types) {
        final String method = "isOutParameterRegistered";
        connection.LOGGER.entry(getClass(), method, paramIndex, types);
        // Returns false both for an index that was never registered and for one registered with a
        // type outside the given list. Getters map either case to the same not-registered error.
        if (!outParamMap.containsKey(paramIndex)) {
            return false;
        }
        final int sqlType = outParamMap.get(paramIndex);
        // The membership test compares boxed Integer values by equality, so the exact
        // java.sql.Types code must appear in the list.
        if (!types.contains(sqlType)) {
            connection.LOGGER.exit(getClass(), method);
            return false;
        }
        connection.LOGGER.exit(getClass(), method);
        return true;
    }

    /**
     * Thrown by index-based getters whose type was not registered, and by the types this class
     * never lets be registered (Array, Blob, Clob, Ref, URL, Object, bytes).
     */
    private class OutParameterNorRegisteredException extends NzSQLException {
        private static final String key = "out parameter not registered";

        public OutParameterNorRegisteredException() {
            // The message key is passed with a single null argument and the shared HY000 state
            // with vendor code 1100.
            super(key, "HY000", 1100, new Object[]{null});
        }
    }

    /**
     * Thrown by every name-based accessor, since parameters are addressed only by position.
     */
    private class NamedParametersNotSupportedException extends NzSQLException {
        private static final String key = "named parameters not supported";

        public NamedParametersNotSupportedException() {
            super(key, "HY000", 1100, new Object[]{null});
        }
    }

    /**
     * Retrieves the designated parameter as a <code>java.io.Reader</code> object in the
     * Java programming language.
     *
     * @param parameterIndex the first parameter is 1, the second is 2, and so on
     * @exception SQLException always, as the method is not supported
     */
    @Override
    public Reader getCharacterStream(final int parameterIndex) throws SQLException {
        // Reader-based, national-character, RowId, SQLXML and class-typed accessors throw a
        // feature-not-supported exception, and each failure is logged first.
        final SQLException etothrow = new NzFeatureNotSupportedException("getCharacterStream");
        connection.LOGGER.fatal(getClass(), "getCharacterStream", etothrow);
        throw etothrow;
    }

    /**
     * Retrieves the designated parameter as a <code>java.io.Reader</code> object in the
     * Java programming language.
     *
     * @param parameterName the name of the parameter
     * @exception SQLException always, as the method is not supported
     */
    @Override
    public Reader getCharacterStream(final String parameterName) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("getCharacterStream");
        connection.LOGGER.fatal(getClass(), "getCharacterStream", etothrow);
        throw etothrow;
    }

    /**
     * Retrieves the designated parameter as a <code>java.io.Reader</code> object in the
     * Java programming language.
     *
     * @param parameterIndex the first column is 1, the second is 2
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public Reader getNCharacterStream(final int parameterIndex) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("getNCharacterStream");
        connection.LOGGER.fatal(getClass(), "getNCharacterStream", etothrow);
        throw etothrow;
    }

    /**
     * Retrieves the designated parameter value as a <code>java.io.Reader</code> object in the Java programming language.
     *
     * @param parameterName the name of the parameter to retrieve
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public Reader getNCharacterStream(final String parameterName) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("getNCharacterStream");
        connection.LOGGER.fatal(getClass(), "getNCharacterStream", etothrow);
        throw etothrow;
    }

    /**
     * Retrieves the designated parameter as an <code>NClob</code> object in the Java programming language.
     *
     * @param parameterIndex index of the first parameter is 1, the second is 2, ...
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public NClob getNClob(final int parameterIndex) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("getNClob");
        connection.LOGGER.fatal(getClass(), "getNClob", etothrow);
        throw etothrow;
    }

    /**
     * Retrieves the designated parameter as a <code>java.sql.NClob</code> object in the
     * Java programming language.
     *
     * @param parameterName the name of the parameter
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public NClob getNClob(final String parameterName) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("getNClob");
        connection.LOGGER.fatal(getClass(), "getNClob", etothrow);
        throw etothrow;
    }

    /**
     * Retrieves the designated parameter as a <code>String</code> object in the Java
     * programming language.
     *
     * @param parameterIndex the first parameter is 1, the second is 2, ...
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public String getNString(final int parameterIndex) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("getNString");
        connection.LOGGER.fatal(getClass(), "getNString", etothrow);
        throw etothrow;
    }

    /**
     * Retrieves the designated parameter as a <code>String</code> object in the Java
     * programming language.
     *
     * @param parameterName the name of the parameter
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public String getNString(final String parameterName) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("getNString");
        connection.LOGGER.fatal(getClass(), "getNString", etothrow);
        throw etothrow;
    }

    /**
     * Not supported.
     *
     * @exception SQLException always, as the method is not supported
     */
    @Override
    public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("getObject");
        connection.LOGGER.fatal(getClass(), "getObject", etothrow);
        throw etothrow;
    }

    /**
     * Not supported.
     *
     * @exception SQLException always, as the method is not supported
     */
    @Override
    public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("getObject");
        connection.LOGGER.fatal(getClass(), "getObject", etothrow);
        throw etothrow;
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getRowId(int)
     */
    @Override
    public RowId getRowId(int parameterIndex) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("getRowId");
        connection.LOGGER.fatal(getClass(), "getRowId", etothrow);
        throw etothrow;
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getRowId(java.lang.String)
     */
    @Override
    public RowId getRowId(String parameterName) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("getRowId");
        connection.LOGGER.fatal(getClass(), "getRowId", etothrow);
        throw etothrow;
    }

    /**
     * Retrieves the designated parameter as a SQLXML object in the Java programming language.
     *
     * @param parameterIndex the first parameter is 1, the second is 2
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public SQLXML getSQLXML(final int parameterIndex) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("getSQLXML");
        connection.LOGGER.fatal(getClass(), "getSQLXML", etothrow);
        throw etothrow;
    }

    /**
     * Retrieves the designated parameter as a SQLXML object in the Java programming language.
     *
     * @param parameterName the name of the parameter
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public SQLXML getSQLXML(final String parameterName) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("getSQLXML");
        connection.LOGGER.fatal(getClass(), "getSQLXML", etothrow);
        throw etothrow;
    }

    /**
     * Sets the designated parameter to the given input stream.
     *
     * @param parameterName the name of the parameter
     * @param x the Java input stream that contains the ASCII parameter value
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public void setAsciiStream(final String parameterName, final InputStream x) throws SQLException {
        // The stream and Blob/Clob setters that take a name report a feature-not-supported
        // exception rather than the named-parameter error used by the older setters.
        final SQLException etothrow = new NzFeatureNotSupportedException("setAsciiStream");
        connection.LOGGER.fatal(getClass(), "setAsciiStream", etothrow);
        throw etothrow;
    }

    /**
     * Sets the designated parameter to the given input stream, which will have
     * the specified number of bytes.
     *
     * @param parameterName the name of the parameter
     * @param x the Java input stream that contains the ASCII parameter value
     * @param length the number of bytes in the stream
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public void setAsciiStream(final String parameterName, final InputStream x, final long length) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("setAsciiStream");
        connection.LOGGER.fatal(getClass(), "setAsciiStream", etothrow);
        throw etothrow;
    }

    /**
     * Sets the designated parameter to the given input stream.
     *
     * @param parameterName the name of the parameter
     * @param x the java input stream which contains the binary parameter value
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public void setBinaryStream(final String parameterName, final InputStream x) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("setBinaryStream");
        connection.LOGGER.fatal(getClass(), "setBinaryStream", etothrow);
        throw etothrow;
    }

    /**
     * Sets the designated parameter to the given input stream, which will have
     * the specified number of bytes.
     *
     * @param parameterName the name of the parameter
     * @param x the java input stream which contains the binary parameter value
     * @param length the number of bytes in the stream
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public void setBinaryStream(final String parameterName, final InputStream x, final long length) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("setBinaryStream");
        connection.LOGGER.fatal(getClass(), "setBinaryStream", etothrow);
        throw etothrow;
    }

    /**
     * Sets the designated parameter to the given <code>java.sql.Blob</code> object.
     *
     * @param parameterName the name of the parameter
     * @param x a <code>Blob</code> object that maps an SQL <code>BLOB</code> value
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public void setBlob(final String parameterName, final Blob x) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("setBlob");
        connection.LOGGER.fatal(getClass(), "setBlob", etothrow);
        throw etothrow;
    }

    /**
     * Sets the designated parameter to a InputStream object.
     *
     * @param parameterName the name of the parameter
     * @param inputStream An object that contains the data to set the parameter
     * value to.
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public void setBlob(final String parameterName, final InputStream inputStream) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("setBlob");
        connection.LOGGER.fatal(getClass(), "setBlob", etothrow);
        throw etothrow;
    }

    /**
     * Sets the designated parameter to a InputStream object.
     *
     * @param parameterName the name of the parameter
     * @param inputStream An object that contains the data to set the parameter
     * value to.
     * @param length the number of bytes in the parameter data.
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public void setBlob(final String parameterName, final InputStream inputStream, final long length) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("setBlob");
        connection.LOGGER.fatal(getClass(), "setBlob", etothrow);
        throw etothrow;
    }

    /**
     * Sets the designated parameter to a <code>Reader</code> object.
     *
     * @param parameterName the name of the parameter
     * @param reader the parameter value
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public void setCharacterStream(final String parameterName, final Reader reader) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("setCharacterStream");
        connection.LOGGER.fatal(getClass(), "setCharacterStream", etothrow);
        throw etothrow;
    }

    /**
     * Sets the designated parameter to a <code>Reader</code> object.
     *
     * @param parameterName the name of the parameter
     * @param reader the parameter value
     * @param length the number of characters in the parameter data.
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public void setCharacterStream(final String parameterName, final Reader reader, final long length) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("setCharacterStream");
        connection.LOGGER.fatal(getClass(), "setCharacterStream", etothrow);
        throw etothrow;
    }

    /**
     * Sets the designated parameter to the given <code>java.sql.Clob</code> object.
     *
     * @param parameterName the name of the parameter
     * @param x a <code>Clob</code> object that maps an SQL <code>CLOB</code> value
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public void setClob(final String parameterName, final Clob x) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("setClob");
        connection.LOGGER.fatal(getClass(), "setClob", etothrow);
        throw etothrow;
    }

    /**
     * Sets the designated parameter to a Reader object.
     *
     * @param parameterName the name of the parameter
     * @param reader An object that contains the data to set the parameter value to.
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public void setClob(final String parameterName, final Reader reader) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("setClob");
        connection.LOGGER.fatal(getClass(), "setClob", etothrow);
        throw etothrow;
    }

    /**
     * Sets the designated parameter to a Reader object.
     *
     * @param parameterName the name of the parameter
     * @param reader An object that contains the data to set the parameter value to.
     * @param length the number of characters in the parameter data.
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public void setClob(final String parameterName, final Reader reader, final long length) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("setClob");
        connection.LOGGER.fatal(getClass(), "setClob", etothrow);
        throw etothrow;
    }

    /**
     * Sets the designated parameter to a <code>Reader</code> object.
     *
     * @param parameterName the name of the parameter
     * @param value the parameter value
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public void setNCharacterStream(final String parameterName, final Reader value) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("setNCharacterStream");
        connection.LOGGER.fatal(getClass(), "setNCharacterStream", etothrow);
        throw etothrow;
    }

    /**
     * Sets the designated parameter to a <code>Reader</code> object.
     *
     * @param parameterName the name of the parameter
     * @param value the parameter value
     * @param length the number of characters in the parameter data.
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public void setNCharacterStream(final String parameterName, final Reader value, final long length) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("setNCharacterStream");
        connection.LOGGER.fatal(getClass(), "setNCharacterStream", etothrow);
        throw etothrow;
    }

    /**
     * Sets the designated parameter to a <code>java.sql.NClob</code> object.
     *
     * @param parameterName the name of the column to be set
     * @param value the <code>NClob</code> object to be set
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public void setNClob(final String parameterName, final NClob value) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("setNClob");
        connection.LOGGER.fatal(getClass(), "setNClob", etothrow);
        throw etothrow;
    }

    /**
     * Sets the designated parameter to a <code>Reader</code> object.
     *
     * @param parameterName the name of the parameter
     * @param reader An object that contains the data to set the parameter value to.
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public void setNClob(final String parameterName, final Reader reader) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("setNClob");
        connection.LOGGER.fatal(getClass(), "setNClob", etothrow);
        throw etothrow;
    }

    /**
     * Sets the designated parameter to a Reader object.
     *
     * @param parameterName the name of the parameter
     * @param reader An object that contains the data to set the parameter value to.
     * @param length the number of characters in the parameter data.
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public void setNClob(final String parameterName, final Reader reader, final long length) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("setNClob");
        connection.LOGGER.fatal(getClass(), "setNClob", etothrow);
        throw etothrow;
    }

    /**
     * Sets the designated parameter to a <code>String</code> object.
     *
     * @param parameterName of the parameter
     * @param value the parameter value.
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public void setNString(final String parameterName, final String value) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("setNString");
        connection.LOGGER.fatal(getClass(), "setNString", etothrow);
        throw etothrow;
    }

    /**
     * Sets the designated parameter to a <code>RowId</code> object.
     *
     * @param parameterName the name of the parameter
     * @param x the parameter value
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public void setRowId(String parameterName, RowId x) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("setRowId");
        connection.LOGGER.fatal(getClass(), "setRowId", etothrow);
        throw etothrow;
    }

    /**
     * Sets the designated parameter to the given <code>java.sql.SQLXML</code> object.
     *
     * @param parameterName the name of the parameter
     * @param xmlObject a <code>SQLXML</code> object that maps an SQL <code>XML</code> value
     * @throws SQLException always, as the method is not supported
     */
    @Override
    public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException {
        final SQLException etothrow = new NzFeatureNotSupportedException("setSQLXML");
        connection.LOGGER.fatal(getClass(), "setSQLXML", etothrow);
        throw etothrow;
    }
}
