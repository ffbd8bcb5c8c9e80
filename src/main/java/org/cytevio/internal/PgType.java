/*
 * Maps server type OIDs to the JDBC column metadata reported for them: SQL type, display size,
 * precision, scale, case sensitivity, sign and Java class. getPgType scans the constants in
 * declaration order and returns the first one whose OID matches. Several constants share an OID,
 * so the ones declared later are never returned by that lookup. Nullability, searchability and
 * auto-increment are fixed fields that hold the same value for every type.
 */
package org.cytevio.internal;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSetMetaData;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

public enum PgType {
    /**
     * Arguments in order are name, OID, java.sql.Types code, display size, precision, scale,
     * case-sensitive, signed and Java class name.
     */
    PG_BOOLEAN("BOOLEAN", 16, Types.BIT, 1, (short) 1, (short) 0, false, false, Boolean.class.getName()),
    PG_NAME("NAME", 19, Types.CHAR, 32768, (short) 1, (short) 0, true, false, String.class.getName()),
    PG_BPCHAR("CHAR", 1042, Types.CHAR, 32768, (short) 1, (short) 0, true, false, String.class.getName()),
    PG_CHAR("CHAR", 18, Types.CHAR, 32768, (short) 1, (short) 0, true, false, String.class.getName()),
    /**
     * A precision of -1 marks these variable-length character and binary types.
     */
    PG_VARCHAR("VARCHAR",1043, Types.VARCHAR, 32768, (short)-1, (short)0,true, false, String.class.getName()),
    /**
     * 64 << 7 is 8192, the size given to the national and text types.
     */
    PG_NCHAR("NCHAR",2522, Types.CHAR, 64 << 7, (short)-1, (short)0,true, false, String.class.getName()),
    PG_NVARCHAR("NVCHAR",2530, Types.CHAR, 64 << 7, (short)-1, (short)0,true, false, String.class.getName()),
    PG_GEOMETRY("ST_GEOMETRY", 2552, Types.VARBINARY, 32768, (short)-1, (short)0, true,false, byte[].class.getName()),
    PG_VARBINARY("VARBINARY", 2568, Types.VARBINARY, 32768, (short)-1, (short) 0, true,false, byte[].class.getName()),
    PG_INT2VECTOR("INT2VECTOR", 22, Types.CHAR, 64 << 7, (short)-1,(short)0, true, false, String.class.getName()),
    PG_TEXT("TEXT",25, Types.CHAR, 64 << 7, (short)-1, (short)0, true, false, String.class.getName()),
    /**
     * This type is reported as Types.ROWID and read as a String.
     */
    PG_REG_PROCEDURE("REGPROCEDURE", 24, Types.ROWID, 64 << 7, (short)-1, (short)0, true, false, String.class.getName()),
    PG_BYTEINT("BYTEINT", 2500, Types.TINYINT, 4, (short) 3, (short) 0, false, true, Byte.class.getName()),
    PG_SMALLINT("SMALLINT", 21, Types.SMALLINT, 6, (short) 5, (short) 0, false, true, Short.class.getName()),
    PG_INTEGER("INTEGER", 23, Types.INTEGER, 11, (short) 10, (short) 0, false, true, Integer.class.getName()),
    PG_BIGINT("BIGINT", 20, Types.BIGINT, 20, (short) 19, (short) 0, false, true, Long.class.getName()),
    PG_OID("OID", 26, Types.INTEGER, 11, (short) 10, (short) 0, false, true, Integer.class.getName()),
    PG_REAL("REAL", 700, Types.REAL, 13, (short) 6, (short) 0, false, true, Float.class.getName()),
    /**
     * Shares OID 700 with PG_REAL, which is declared first, so getPgType(700) returns PG_REAL.
     */
    PG_FLOAT("FLOAT", 700, Types.FLOAT, 13, (short) 6, (short) 0, false, true, Float.class.getName()),
    PG_DOUBLE("DOUBLE", 701, Types.DOUBLE, 22, (short) 14, (short) 0, false, true, Double.class.getName()),
    PG_NUMERIC("NUMERIC", 1700, Types.NUMERIC, 38, (short) 38, (short) 37, false, true, BigDecimal.class.getName()),
    /**
     * Shares OID 1700 with PG_NUMERIC, so a lookup by OID returns PG_NUMERIC.
     */
    PG_DECIMAL("DECIMAL", 1700, Types.DECIMAL, 38, (short) 38, (short) 37, false, true, BigDecimal.class.getName()),
    PG_DATE("DATE", 1082, Types.DATE, 10, (short) 10, (short) 0, false, false, Date.class.getName()),
    PG_TIME("TIME", 1083, Types.TIME, 15, (short) 15, (short) 6, false, false, Time.class.getName()),
    PG_TIMESTAMP("TIMESTAMP", 1184, Types.TIMESTAMP, 26, (short) 26, (short) 6, false, false, Timestamp.class.getName()),
    // 101 is not one of the java.sql.Types constants
    PG_INTERVAL("INTERVAL", 1186, 101, 50, (short) 50, (short) 0, false, false, Object.class.getName()),
    /**
     * Time with zone is reported as VARCHAR and read as a String, not as a Time.
     */
    PG_TIMETZ("TIMETZ", 1266, Types.VARCHAR, 21, (short) 21, (short) 6, false, false, String.class.getName()),
    PG_ABSTIME("ABSTIME", 702, Types.TIMESTAMP, 26, (short) 26, (short) 6, false, false, Timestamp.class.getName()),
    /**
     * Only OID 0 finds this constant; any other unmatched OID makes getPgType return null.
     */
    PG_UNKNOWN("VARCHAR", 0, Types.VARCHAR, 32768, (short) -1, (short) 0, true, false, String.class.getName());
    private final String name;
    private final int oid;
    private final int sqlType;
    private final int size;
    private final short precision;
    private final short scale;
    /**
     * These are the same for every constant.
     */
    private final short nullable = ResultSetMetaData.columnNullableUnknown;
    private final boolean caseSensitive;
    private final boolean searchable = true;
    private final boolean signed;
    private final boolean autoIncrement = false;
    private final String className;
    PgType(String name, int oid, int sqlType, int size, short precision, short scale, boolean caseSensitive, boolean signed, String className) {
	this.name = name;
	this.oid = oid;
	this.sqlType = sqlType;
	this.size = size;
	this.precision = precision;
	this.scale = scale;
	this.caseSensitive = caseSensitive;
	this.signed = signed;
	this.className = className;
    }

    /**
     * The linear scan means the first declared constant wins on shared OIDs; callers must handle a
     * null result for unmatched OIDs.
     */
    public static PgType getPgType(int oid) {
	PgType[] types = PgType.values();
	for (PgType pgType : types) {
	    if (pgType.oid == oid) {
		return pgType;
	    }
	}

	return null;
    }

    public boolean isAutoIncrement() {
	return autoIncrement;
    }

    public boolean isCaseSensitive() {
	return caseSensitive;
    }

    public String getName() {
	return name;
    }

    public short getNullable() {
	return nullable;
    }

    public int getOid() {
	return oid;
    }

    public short getPrecision() {
	return precision;
    }

    public short getScale() {
	return scale;
    }

    public boolean isSearchable() {
	return searchable;
    }

    public boolean isSigned() {
	return signed;
    }

    public int getSize() {
	return size;
    }

    public int getSqlType() {
	return sqlType;
    }

    public String getClassName() {
	return className;
    }
}
