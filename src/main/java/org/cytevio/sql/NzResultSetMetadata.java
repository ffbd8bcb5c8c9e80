package org.cytevio.sql;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import org.cytevio.error.ErrorCode;
import org.cytevio.error.NzFeatureNotSupportedException;
import org.cytevio.error.NzSQLException;
import org.cytevio.internal.ColumnMetadata;
import org.cytevio.internal.PgType;

/**
 * JDBC column metadata over an array of ColumnMetadata, plus row-layout and session settings held
 * as plain values set by the caller.
 */
public class NzResultSetMetadata implements ResultSetMetaData {

	//** private data members ***************************************************
	final private NzConnection		connection;
	/**
	 * One entry per result column, fixed in length by the constructor; getColumnCount reports this
	 * length, not numFields.
	 */
	final private ColumnMetadata []	columnMetadatas;
	private int						version;
	private int						nullsAllowed;
	private int						sizeWord;
	private int						sizeWordSize;
	private int						numFixedFields;
	private int						numVaryingFields;
	private int						fixedFieldsSize;
	private int						maxRecordSize;
	private int						numFields;
	private int						DateStyle;
	private int						EuroDates;
	private int						dbCharset;
	private int						EnableTime24;

	//** constructor ************************************************************
	public NzResultSetMetadata(NzConnection conn, ColumnMetadata [] columnMetadatas) {
		this.connection = conn;
		this.columnMetadatas = columnMetadatas;
	} // ctor

	//** public methods *********************************************************
	/**
	 * Returns the ColumnMetadata object using column number.
	 * @param columnNumber int
	 * @throws SQLException
	 * @return ColumnMetadata
	 */
	public ColumnMetadata getColumnMetadata(int columnNumber) throws SQLException {
		String methodname = "getColumnMetadata";
		connection.LOGGER.entry(getClass(), methodname, Integer.valueOf(columnNumber));
		// Column numbers are 1-based as in JDBC; 0, negatives and values past the column count are
		// rejected with SQLState 07009.
		if ((columnNumber < 1) || (columnNumber > columnMetadatas.length)) {
			SQLException ex = new NzSQLException("cytevio.col.idx.out.of.range", "07009", ErrorCode.DESCRIPTOR_INDEX_NOT_IN_RANGE, columnNumber);
			connection.LOGGER.fatal(getClass(), methodname, ex);
			throw ex;
		}
		final ColumnMetadata colmeta = columnMetadatas[columnNumber - 1];
		connection.LOGGER.exit(getClass(), methodname, colmeta);
		return colmeta;
	} // getColumnMetadata

	public void addColumnMetadata(int columnIndex, ColumnMetadata colmeta) throws SQLException {
		String methodname = "addColumnMetadata";
		connection.LOGGER.entry(getClass(), methodname, Integer.valueOf(columnIndex), colmeta);
		// Unlike getColumnMetadata, this index is 0-based and is rejected outside 0 to length-1;
		// the array size is fixed at construction, so columns can only be replaced, not appended.
		if (columnIndex < 0 || columnIndex >= columnMetadatas.length) {
			SQLException ex = new NzSQLException("cytevio.idx.out.of.range", "HY000", ErrorCode.INDEX_NOT_IN_RANGE, columnIndex);
			connection.LOGGER.fatal(getClass(), methodname, ex);
			throw ex;
		}
		columnMetadatas[columnIndex] = colmeta;
	} // addColumnMetadata

	public int getFixedFieldsSize() {
		return fixedFieldsSize;
	} 

	public void setFixedFieldsSize(int fixedFieldsSize) {
		this.fixedFieldsSize = fixedFieldsSize;
	} 

	public int getMaxRecordSize() {
		return maxRecordSize;
	} 

	public void setMaxRecordSize(int maxRecordSize) {
		this.maxRecordSize = maxRecordSize;
	} 
	
	public int getNullsAllowed() {
		return nullsAllowed;
	} 

	public void setNullsAllowed(int nullsAllowed) {
		this.nullsAllowed = nullsAllowed;
	} 

	public int getNumFields() {
		return numFields;
	}

	public void setNumFields(int numFields) {
		this.numFields = numFields;
	} 

	public int getNumFixedFields() {
		return numFixedFields;
	}

	public void setNumFixedFields(int numFixedFields) {
		this.numFixedFields = numFixedFields;
	} 

	public int getNumVaryingFields() {
		return numVaryingFields;
	} 

	public void setNumVaryingFields(int numVaryingFields) {
		this.numVaryingFields = numVaryingFields;
	} 

	public int getSizeWord() {
		return sizeWord;
	} 

	public void setSizeWord(int sizeWord) {
		this.sizeWord = sizeWord;
	} 

	public int getSizeWordSize() {
		return sizeWordSize;
	} 

	public void setSizeWordSize(int sizeWordSize) {
		this.sizeWordSize = sizeWordSize;
	} 

	public int getVersion() {
		return version;
	} 

	public void setVersion(int version) {
		this.version = version;
	} 

	public NzConnection getConnection() {
		return connection;
	}

	public int getDateStyle() {
		return DateStyle;
	}

	public void setDateStyle(int dateStyle) {
		DateStyle = dateStyle;
	}

	public int getDbCharset() {
		return dbCharset;
	}

	public void setDbCharset(int dbCharset) {
		this.dbCharset = dbCharset;
	}

	public int getEuroDates() {
		return EuroDates;
	}

	public void setEuroDates(int euroDates) {
		EuroDates = euroDates;
	}

	public int getEnableTime24() {
		return EnableTime24;
	}

	public void setEnableTime24(int enable_time24) {
		this.EnableTime24 = enable_time24;
	}
	//** java.sql.ResultSetMetaData methods *************************************
	/**
	 * Get column catalog name.<br>
	 * this always return empty String.
	 */
	public String getCatalogName(int column) throws SQLException {
		return "";
	} // getCatalogName

	/**
	 * Get column java class name.<br>
	 * 
	 */
	public String getColumnClassName(int column) throws SQLException {
		return getColumnMetadata(column).getPgType().getClassName();
	} // getColumnClassName

	/**
	 * Get column count.<br>
	 * 
	 */
	public int getColumnCount() throws SQLException {
		return columnMetadatas.length;
	} // getColumnCount

	/**
	 * Get column display size.<br>
	 * The size is calculated from the column's type modifier (less the
	 * 12-byte header); when no modifier is set, the column length is used.<br>
	 * 
	 */
	public int getColumnDisplaySize(int column) throws SQLException {
		ColumnMetadata colmeta = getColumnMetadata(column);
		PgType pgtype = colmeta.getPgType();
		// The type modifier carries a 12-byte header; any value below 12 (including an unset
		// modifier) becomes -1, which later means "no modifier, use the column length".
		int colTypeModifier = colmeta.getModifier() - 12;
		int colLength = colmeta.getLength();
		if (colTypeModifier < 0)
			colTypeModifier = -1;
		// Text columns report a fixed length of 4096 whenever no type modifier is present.
		if (pgtype == PgType.PG_TEXT)
			colLength = 4096;
		int colSize = 0;
		switch (pgtype) {
			// Unknown types report the raw adjusted modifier, so this can be -1.
			case PG_UNKNOWN:	colSize = colTypeModifier; break;
			// Numeric modifiers pack precision in bits 16-22 and scale in the low byte; two extra
			// characters allow for sign and decimal point. Example: modifier 12 + (10 << 16 | 2)
			// gives precision 10 and display size 12.
			case PG_NUMERIC:	colSize = (((colTypeModifier >> 16) & 0x7f) + 2); break;
			case PG_TEXT:		// go down
			case PG_NAME:		// go down
			case PG_BOOLEAN:	// go down
			case PG_CHAR:		// go down
			case PG_BPCHAR:		// go down
			case PG_VARCHAR:	// go down
			case PG_NVARCHAR:   // go down
			case PG_NCHAR:		// go down
			case PG_GEOMETRY:// go down
			case PG_VARBINARY://go down
			{				
				// -1 is the sentinel set above for a missing or too-small modifier.
				if (colTypeModifier == -1){
					colSize = colLength;
				}else{
					colSize = colTypeModifier;
				}
			}
				break;
			default: {
				// Types without a modifier-based size use the fixed size their PgType declares.
				colSize = pgtype.getSize();

			}
		}
		return colSize;
	} // getColumnDisplaySize

	/**
	 * Get Column label.<br>
	 * retrieves same values as getColumnName
	 */
	public String getColumnLabel(int column) throws SQLException {
		return getColumnMetadata(column).getName();
	} // getColumnLabel

	/**
	 * Get Column name.<br>
	 * retrieves column's name
	 */
	public String getColumnName(int column) throws SQLException {
		// getColumnMetadata is called twice, so an out-of-range column throws before anything is
		// logged.
		connection.LOGGER.debug(getClass(), "** TEST ****", getColumnMetadata(column).getName());
		return getColumnMetadata(column).getName();
	} // getColumnName
	
	/**
	 * Get Column type.<br>
	 * retrieves JDBC type. From JDBC 1.6 on, text-like types are reported
	 * as national character types.
	 */
	public int getColumnType(int column) throws SQLException {
		PgType pgType = getColumnMetadata(column).getPgType();
		// From spec level 1.6 the text-like types are reported as national character types; older
		// levels fall through to the type's own SQL type.
		if (NzConnection.JDBC_SPEC_VERSION >= 1.6){
			switch (pgType) {
			//TODO.check if LONGVARCHAR and LONGNVARCHAR should be returned 
			// depending on length.
			// and whether LONGVARBINARY too.			
			case PG_TEXT:
			case PG_NAME:
			case PG_NVARCHAR:
			// PG_INT2VECTOR is also reported as NVARCHAR here.
			case PG_INT2VECTOR:
				return Types.NVARCHAR;
			case PG_NCHAR:
				return Types.NCHAR;
			default:
				break;
			}
		}
		return pgType.getSqlType();
	} // getColumnType

	/**
	 * Get Column type name.<br>
	 * retrieves type's name as is in server.
	 */
	public String getColumnTypeName(int column) throws SQLException {
		return getColumnMetadata(column).getPgType().getName();
	} // getColumnTypeName

	/**
	 * Get Column precision.<br>
	 * The precision is calculated from the column's type modifier (less the
	 * 12-byte header); when no modifier is set, the column length is used.
	 */
	@Override
	public int getPrecision(int column) throws SQLException {
		ColumnMetadata colmeta = getColumnMetadata(column);
		PgType pgtype = colmeta.getPgType();
		// Same modifier rule as getColumnDisplaySize: below the 12-byte header it collapses to -1.
		int colTypeModifier = colmeta.getModifier() - 12;
		int colLength = colmeta.getLength();
		if (colTypeModifier < 0)
			colTypeModifier = -1;
		if (pgtype == PgType.PG_TEXT)
			colLength = 4096;
		int colPrecision = 0;
		switch (pgtype) {
			case PG_UNKNOWN:	colPrecision = colTypeModifier; break;
			// Precision is bits 16-22 of the adjusted modifier, without the two display
			// characters. Example: (10 << 16 | 2) gives 10.
			case PG_NUMERIC:	colPrecision = ((colTypeModifier >> 16) & 0x7f); break;
			case PG_TEXT:		// go down
			case PG_NAME:		// go down
			case PG_BOOLEAN:	// go down
			case PG_CHAR:		// go down
			case PG_BPCHAR:		// go down
			case PG_VARCHAR:	// go down
			case PG_NVARCHAR:   // go down
			case PG_NCHAR:		// go down
			case PG_GEOMETRY:
			case PG_VARBINARY:
			{				
				if (colTypeModifier == -1){
					colPrecision = colLength;
				}else{
					colPrecision = colTypeModifier;
				}
			}
				break;
			default: colPrecision = pgtype.getPrecision();
		}
		return colPrecision;
	} // getPrecision

	/**
	 * Get Column scale
	 */
	public int getScale(int column) throws SQLException {
		ColumnMetadata colmeta = getColumnMetadata(column);
		PgType pgtype = colmeta.getPgType();
		int colTypeModifier = colmeta.getModifier() - 12;
		if (colTypeModifier < 0)
			colTypeModifier = -1;
		int colScale = 0;
		switch (pgtype) {
			// Scale is the low byte of the adjusted modifier. Example: (10 << 16 | 2) gives 2.
			// With no modifier the -1 sentinel masks to 255.
			case PG_NUMERIC:	colScale = (colTypeModifier & 0xff); break;
			default:			colScale = pgtype.getScale(); break;
		}
		return colScale;
	} // getScale

	/**
	 * Get Column schema name.<br>
	 * this always returns empty String.
	 */
	public String getSchemaName(int column) throws SQLException {
		return "";
	} // getSchemaName

	/**
	 * Get Column table name
	 */
	public String getTableName(int column) throws SQLException {
		return "";
	} // getTableName

	/**
	 * Check if this column is automatically incremented.
	 */
	public boolean isAutoIncrement(int column) throws SQLException {
		return false;
	} // isAutoIncrement

	/**
	 * Is Column as case sensitive
	 */
	public boolean isCaseSensitive(int column) throws SQLException {
		return getColumnMetadata(column).getPgType().isCaseSensitive();
	} // isCaseSensitive

	/**
	 * Is Column a Currency
	 */
	public boolean isCurrency(int column) throws SQLException {
		return false;
	} // isCurrency

	/**
	 * Is Column definitely writable.<br>
	 * this always returns false.
	 */
	public boolean isDefinitelyWritable(int column) throws SQLException {
		return false;
	} // isDefinitelyWritable

	/**
	 * Check if Column is nullable.
	 */
	public int isNullable(int column) throws SQLException {
		return getColumnMetadata(column).getNullAllowed();
	} // isNullable

	/**
	 * Is Column read only.<br>
	 * this always returns false.
	 */
	public boolean isReadOnly(int column) throws SQLException {
		return false;
	} // isReadOnly

	/**
	 * Is column in String comparison operations.
	 */
	public boolean isSearchable(int column) throws SQLException {
		return getColumnMetadata(column).getPgType().isSearchable();
	} // isSearchable

	/**
	 * Generates signed flag
	 */
	public boolean isSigned(int column) throws SQLException {
		return getColumnMetadata(column).getPgType().isSigned();
	} // isSigned

	/**
	 * Is Column Writable.<br>
	 * Returns whether the designated column is possibly writable or not.<br>
	 * since {@link #isReadOnly isReadOnly}
	 * returns always false then this returns true always.
	 */
	public boolean isWritable(int column) throws SQLException {
		// isReadOnly always returns false here, so this always returns true.
		return isReadOnly(column) ? false : true;
	} // isWritable

	/**
	 * Wrapping is not supported; this always throws instead of returning false.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		String methodname = "isWrapperFor";
		SQLException etothrow = new NzFeatureNotSupportedException(methodname);
		connection.LOGGER.fatal(getClass(), methodname, etothrow);
		throw etothrow;
	} // isWrapperFor

	public <T> T unwrap(Class<T> iface) throws SQLException {
		String methodname = "unwrap";
		SQLException etothrow = new NzFeatureNotSupportedException(methodname);
		connection.LOGGER.fatal(getClass(), methodname, etothrow);
		throw etothrow;
	} // unwrap
	
} // class NzResultSetMetadata
