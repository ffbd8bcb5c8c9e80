/*
 * Answers JDBC DatabaseMetaData questions for one NzConnection. Most answers are constants; the
 * rest come from the connection, its datasource, Driver constants, EscapeFunction lists or the
 * NzFeature flag. Each catalog query is a static string assembled once at class load. The catalog
 * methods that run a query log entry, pass their arguments to query in the order of the query's ?
 * markers, log exit and return the live result set. Most other catalog result sets, and the
 * wrapper methods, log at fatal level and throw NzFeatureNotSupportedException instead.
 */
package org.cytevio.sql;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

import org.cytevio.Driver;
import org.cytevio.error.NzFeatureNotSupportedException;
import org.cytevio.internal.EscapeFunction;
import org.cytevio.internal.NzFeature;

/**
 * Comprehensive information about the database as a whole, for one connection.
 * <P>
 * The fixed answers describe how the driver and the server behave; the catalog result sets are
 * read from the server's standard INFORMATION_SCHEMA views through the driver's own prepared
 * statements, with every name and pattern passed as a parameter. A null name or pattern means no
 * filter.
 * 
 * @see NzConnection#getMetaData()
 */
public class NzDatabaseMetadata implements DatabaseMetaData
{
	/** Connection this information belongs to */
	private final NzConnection connection;

	/** Filters shared by the catalog queries: each value is bound twice, null means no filter */
	private static final String CATALOG_IS = " AND (? IS NULL OR %1$s.table_catalog = ?)";
	/**
	 * String.format puts the alias of the queried view in place of %1$s. The catalog has to match
	 * exactly, but schema and table names are LIKE patterns, so % matches any run of characters
	 * and _ matches any single character.
	 */
	private static final String SCHEMA_LIKE = " AND (? IS NULL OR %1$s.table_schema LIKE ?)";
	private static final String TABLE_LIKE = " AND (? IS NULL OR %1$s.table_name LIKE ?)";

	/**
	 * The query takes eight markers in this order: table type, view type, then catalog, schema and
	 * table, each twice. Binding NULL to one type marker drops that kind of object, because a row
	 * compared with NULL in the IN list never matches. The view reports ordinary tables as 'BASE
	 * TABLE', and the CASE turns that into the JDBC name 'TABLE'.
	 */
	private static final String TABLES_QUERY = "SELECT t.table_catalog AS \"TABLE_CAT\","
			+ " t.table_schema AS \"TABLE_SCHEM\", t.table_name AS \"TABLE_NAME\","
			+ " CASE t.table_type WHEN 'BASE TABLE' THEN 'TABLE' ELSE t.table_type END AS \"TABLE_TYPE\","
			+ " CAST(NULL AS VARCHAR) AS \"REMARKS\", CAST(NULL AS VARCHAR) AS \"TYPE_CAT\","
			+ " CAST(NULL AS VARCHAR) AS \"TYPE_SCHEM\", CAST(NULL AS VARCHAR) AS \"TYPE_NAME\","
			+ " CAST(NULL AS VARCHAR) AS \"SELF_REFERENCING_COL_NAME\","
			+ " CAST(NULL AS VARCHAR) AS \"REF_GENERATION\""
			+ " FROM information_schema.tables t"
			+ " WHERE t.table_type IN (?, ?)"
			+ String.format(CATALOG_IS + SCHEMA_LIKE + TABLE_LIKE, "t")
			+ " ORDER BY \"TABLE_TYPE\", \"TABLE_CAT\", \"TABLE_SCHEM\", \"TABLE_NAME\"";

	/* The view's type name, upper-cased, mapped to a java.sql.Types code */
	private static final String COLUMNS_QUERY = "SELECT c.table_catalog AS \"TABLE_CAT\","
			+ " c.table_schema AS \"TABLE_SCHEM\", c.table_name AS \"TABLE_NAME\","
			+ " c.column_name AS \"COLUMN_NAME\", CASE upper(c.data_type)"
			+ " WHEN 'CHARACTER VARYING' THEN " + Types.VARCHAR
			+ " WHEN 'VARCHAR' THEN " + Types.VARCHAR
			+ " WHEN 'TEXT' THEN " + Types.VARCHAR
			+ " WHEN 'CHARACTER' THEN " + Types.CHAR
			+ " WHEN 'CHAR' THEN " + Types.CHAR
			+ " WHEN 'NATIONAL CHARACTER VARYING' THEN " + Types.NVARCHAR
			+ " WHEN 'NATIONAL CHARACTER' THEN " + Types.NCHAR
			+ " WHEN 'BOOLEAN' THEN " + Types.BOOLEAN
			+ " WHEN 'TINYINT' THEN " + Types.TINYINT
			+ " WHEN 'BYTEINT' THEN " + Types.TINYINT
			+ " WHEN 'SMALLINT' THEN " + Types.SMALLINT
			+ " WHEN 'INTEGER' THEN " + Types.INTEGER
			+ " WHEN 'BIGINT' THEN " + Types.BIGINT
			+ " WHEN 'NUMERIC' THEN " + Types.NUMERIC
			+ " WHEN 'DECIMAL' THEN " + Types.DECIMAL
			+ " WHEN 'REAL' THEN " + Types.REAL
			+ " WHEN 'FLOAT' THEN " + Types.FLOAT
			+ " WHEN 'DOUBLE PRECISION' THEN " + Types.DOUBLE
			+ " WHEN 'DATE' THEN " + Types.DATE
			+ " WHEN 'TIME' THEN " + Types.TIME
			+ " WHEN 'TIME WITHOUT TIME ZONE' THEN " + Types.TIME
			+ " WHEN 'TIME WITH TIME ZONE' THEN " + Types.TIME_WITH_TIMEZONE
			+ " WHEN 'TIMESTAMP' THEN " + Types.TIMESTAMP
			+ " WHEN 'TIMESTAMP WITHOUT TIME ZONE' THEN " + Types.TIMESTAMP
			+ " WHEN 'TIMESTAMP WITH TIME ZONE' THEN " + Types.TIMESTAMP_WITH_TIMEZONE
			+ " WHEN 'BINARY' THEN " + Types.BINARY
			+ " WHEN 'BINARY VARYING' THEN " + Types.VARBINARY
			+ " WHEN 'VARBINARY' THEN " + Types.VARBINARY
			+ " WHEN 'BYTEA' THEN " + Types.VARBINARY
			+ " ELSE " + Types.OTHER + " END AS \"DATA_TYPE\","
			+ " c.data_type AS \"TYPE_NAME\","
			+ " COALESCE(c.character_maximum_length, c.numeric_precision, c.datetime_precision)"
			+ " AS \"COLUMN_SIZE\", CAST(NULL AS INTEGER) AS \"BUFFER_LENGTH\","
			+ " c.numeric_scale AS \"DECIMAL_DIGITS\", c.numeric_precision_radix AS \"NUM_PREC_RADIX\","
			+ " CASE c.is_nullable WHEN 'NO' THEN " + columnNoNulls + " ELSE " + columnNullable
			+ " END AS \"NULLABLE\", CAST(NULL AS VARCHAR) AS \"REMARKS\","
			+ " c.column_default AS \"COLUMN_DEF\", CAST(NULL AS INTEGER) AS \"SQL_DATA_TYPE\","
			+ " CAST(NULL AS INTEGER) AS \"SQL_DATETIME_SUB\","
			+ " c.character_octet_length AS \"CHAR_OCTET_LENGTH\","
			+ " c.ordinal_position AS \"ORDINAL_POSITION\", c.is_nullable AS \"IS_NULLABLE\","
			+ " CAST(NULL AS VARCHAR) AS \"SCOPE_CATALOG\", CAST(NULL AS VARCHAR) AS \"SCOPE_SCHEMA\","
			+ " CAST(NULL AS VARCHAR) AS \"SCOPE_TABLE\", CAST(NULL AS SMALLINT) AS \"SOURCE_DATA_TYPE\","
			+ " '' AS \"IS_AUTOINCREMENT\", '' AS \"IS_GENERATEDCOLUMN\""
			+ " FROM information_schema.columns c WHERE 1 = 1"
			+ String.format(CATALOG_IS + SCHEMA_LIKE + TABLE_LIKE, "c")
			+ " AND (? IS NULL OR c.column_name LIKE ?)"
			+ " ORDER BY \"TABLE_CAT\", \"TABLE_SCHEM\", \"TABLE_NAME\", \"ORDINAL_POSITION\"";

	/**
	 * Joins each PRIMARY KEY constraint to its key columns through the full constraint identity
	 * plus schema and table, so a constraint name reused in another table does not mix in. Schema
	 * and table are compared with =, not LIKE, so they must be exact names. KEY_SEQ is the
	 * column's position within the key, while the rows are ordered by COLUMN_NAME. Six markers:
	 * catalog, schema and table, each twice.
	 */
	private static final String PRIMARY_KEYS_QUERY = "SELECT k.table_catalog AS \"TABLE_CAT\","
			+ " k.table_schema AS \"TABLE_SCHEM\", k.table_name AS \"TABLE_NAME\","
			+ " k.column_name AS \"COLUMN_NAME\", k.ordinal_position AS \"KEY_SEQ\","
			+ " k.constraint_name AS \"PK_NAME\""
			+ " FROM information_schema.table_constraints t"
			+ " JOIN information_schema.key_column_usage k"
			+ " ON k.constraint_catalog = t.constraint_catalog"
			+ " AND k.constraint_schema = t.constraint_schema"
			+ " AND k.constraint_name = t.constraint_name"
			+ " AND k.table_schema = t.table_schema AND k.table_name = t.table_name"
			+ " WHERE t.constraint_type = 'PRIMARY KEY'"
			+ String.format(CATALOG_IS, "t")
			+ " AND (? IS NULL OR t.table_schema = ?)"
			+ " AND (? IS NULL OR t.table_name = ?)"
			+ " ORDER BY \"COLUMN_NAME\"";

	/**
	 * Functions are listed along with procedures. PROCEDURE maps to procedureNoResult (1),
	 * FUNCTION maps to procedureReturnsResult (2), and any other routine_type maps to
	 * procedureResultUnknown (0). Six markers: catalog exact, schema and name as LIKE patterns,
	 * each bound twice.
	 */
	private static final String PROCEDURES_QUERY = "SELECT r.routine_catalog AS \"PROCEDURE_CAT\","
			+ " r.routine_schema AS \"PROCEDURE_SCHEM\", r.routine_name AS \"PROCEDURE_NAME\","
			+ " CAST(NULL AS VARCHAR) AS \"RESERVED1\", CAST(NULL AS VARCHAR) AS \"RESERVED2\","
			+ " CAST(NULL AS VARCHAR) AS \"RESERVED3\", CAST(NULL AS VARCHAR) AS \"REMARKS\","
			+ " CASE r.routine_type WHEN 'PROCEDURE' THEN " + procedureNoResult
			+ " WHEN 'FUNCTION' THEN " + procedureReturnsResult
			+ " ELSE " + procedureResultUnknown + " END AS \"PROCEDURE_TYPE\","
			+ " r.specific_name AS \"SPECIFIC_NAME\""
			+ " FROM information_schema.routines r"
			+ " WHERE (? IS NULL OR r.routine_catalog = ?)"
			+ " AND (? IS NULL OR r.routine_schema LIKE ?)"
			+ " AND (? IS NULL OR r.routine_name LIKE ?)"
			+ " ORDER BY \"PROCEDURE_CAT\", \"PROCEDURE_SCHEM\", \"PROCEDURE_NAME\", \"SPECIFIC_NAME\"";

	/**
	 * schemata has one row per schema, so DISTINCT is what keeps a catalog with three schemas from
	 * appearing three times.
	 */
	private static final String CATALOGS_QUERY = "SELECT DISTINCT s.catalog_name AS \"TABLE_CAT\""
			+ " FROM information_schema.schemata s ORDER BY \"TABLE_CAT\"";

	/**
	 * Four markers: the catalog twice for an exact match, then the schema pattern twice for LIKE.
	 */
	private static final String SCHEMAS_QUERY = "SELECT s.schema_name AS \"TABLE_SCHEM\","
			+ " s.catalog_name AS \"TABLE_CATALOG\" FROM information_schema.schemata s"
			+ " WHERE (? IS NULL OR s.catalog_name = ?)"
			+ " AND (? IS NULL OR s.schema_name LIKE ?)"
			+ " ORDER BY \"TABLE_CATALOG\", \"TABLE_SCHEM\"";

	/* Only tables and views are reported, named as getTables reports them */
	private static final String TABLE_TYPES_QUERY =
			"SELECT 'TABLE' AS \"TABLE_TYPE\" UNION ALL SELECT 'VIEW'";

	/**
	 * The connection supplies the version, case and read-only answers, the LOGGER every catalog
	 * method writes to, and the statements that catalog queries run on.
	 */
	public NzDatabaseMetadata(NzConnection connection)
	{
		this.connection = connection;
	}

	/**
	 * Runs a catalog query through the driver's own prepared statement, binding the values in
	 * order with setString.
	 * 
	 * @param sql query with one ? marker per value
	 * @param values values for the markers, null for SQL NULL
	 * @return the query's result set
	 * @throws SQLException if the query fails
	 */
	private ResultSet query(String sql, String... values) throws SQLException
	{
		// Each call prepares a new statement. The result set returned below is read from that
		// statement, so it belongs to this connection.
		PreparedStatement statement = connection.prepareStatement(sql);
		// The values have to line up one for one with the ? markers in the order they appear in
		// sql. With no values, as for the catalogs and table-type queries, the loop does not run.
		for (int i = 0; i < values.length; i++)
		{
			// JDBC parameter indexes start at 1, so values[0] fills the first marker.
			statement.setString(i + 1, values[i]);
		}
		return statement.executeQuery();
	}

	/* Identity of the connection, the database and the driver */

	@Override
	public Connection getConnection() throws SQLException
	{
		return connection;
	}

	@Override
	public String getURL() throws SQLException
	{
		// Both come from the datasource the connection was opened with, not from the server.
		return connection.getDatasource().getUrl();
	}

	@Override
	public String getUserName() throws SQLException
	{
		return connection.getDatasource().getUser();
	}

	@Override
	public String getDatabaseProductName() throws SQLException
	{
		return Driver.DATABASE_PRODUCT_NAME;
	}

	@Override
	public String getDatabaseProductVersion() throws SQLException
	{
		// Product version numbers are those the connection recorded for its server. The driver's
		// own numbers below are Driver constants.
		return connection.getDatabaseVersionString();
	}

	@Override
	public int getDatabaseMajorVersion() throws SQLException
	{
		return connection.getDatabaseMajorVersion();
	}

	@Override
	public int getDatabaseMinorVersion() throws SQLException
	{
		return connection.getDatabaseMinorVersion();
	}

	@Override
	public String getDriverName() throws SQLException
	{
		return Driver.NAME;
	}

	@Override
	public String getDriverVersion() throws SQLException
	{
		return Driver.getVersion();
	}

	@Override
	public int getDriverMajorVersion()
	{
		return Driver.MAJOR_VERSION;
	}

	@Override
	public int getDriverMinorVersion()
	{
		return Driver.MINOR_VERSION;
	}

	/**
	 * Fixed at 4.2 whatever the driver version is.
	 */
	@Override
	public int getJDBCMajorVersion() throws SQLException { return 4; }

	@Override
	public int getJDBCMinorVersion() throws SQLException { return 2; }

	@Override
	public boolean isReadOnly() throws SQLException
	{
		return connection.isReadOnly();
	}

	/* Identifiers */

	@Override
	public boolean storesUpperCaseIdentifiers() throws SQLException
	{
		// This and storesLowerCaseIdentifiers are complements of the same connection flag, so
		// exactly one of them is true. Mixed case is never reported for unquoted names.
		return connection.isUpperCase();
	}

	@Override
	public boolean storesLowerCaseIdentifiers() throws SQLException
	{
		return !connection.isUpperCase();
	}

	@Override
	public boolean storesMixedCaseIdentifiers() throws SQLException { return false; }

	@Override
	public boolean supportsMixedCaseIdentifiers() throws SQLException { return false; }

	@Override
	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return false; }

	@Override
	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return false; }

	/**
	 * Quoted identifiers keep the case they were written in, so only this answer and
	 * supportsMixedCaseQuotedIdentifiers are true among the quoted-identifier answers.
	 */
	@Override
	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return true; }

	@Override
	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return true; }

	@Override
	public String getIdentifierQuoteString() throws SQLException { return "\""; }

	@Override
	public String getExtraNameCharacters() throws SQLException { return ""; }

	/**
	 * A caller puts this backslash before _ or % in a pattern argument of the catalog methods to
	 * match the character literally, for example my\_table. The patterns reach LIKE unchanged.
	 */
	@Override
	public String getSearchStringEscape() throws SQLException { return "\\"; }

	/**
	 * Catalogs are called databases, and they are the first part of a qualified name, joined to
	 * the rest with a dot.
	 */
	@Override
	public String getCatalogTerm() throws SQLException { return "database"; }

	@Override
	public String getSchemaTerm() throws SQLException { return "schema"; }

	@Override
	public String getProcedureTerm() throws SQLException { return "procedure"; }

	@Override
	public String getCatalogSeparator() throws SQLException { return "."; }

	@Override
	public boolean isCatalogAtStart() throws SQLException { return true; }

	/* SQL dialect, with the functions the driver's escape processing translates */

	@Override
	public String getSQLKeywords() throws SQLException
	{
		// A comma-separated list with no spaces, which is the form JDBC callers split on.
		return "abort,analyse,analyze,cluster,do,ilike,isnull,limit,listen,load,move,notnull,"
				+ "offset,reset,show,vacuum,verbose";
	}

	@Override
	public String getNumericFunctions() throws SQLException
	{
		// The lists are taken from EscapeFunction so that the names reported here follow what
		// escape processing can translate. The result is the toString of whatever EscapeFunction
		// returns.
		return EscapeFunction.getNumericFunctions().toString();
	}

	@Override
	public String getStringFunctions() throws SQLException
	{
		return EscapeFunction.getStringFunctions().toString();
	}

	@Override
	public String getSystemFunctions() throws SQLException
	{
		return EscapeFunction.getSystemFunctions().toString();
	}

	@Override
	public String getTimeDateFunctions() throws SQLException
	{
		return EscapeFunction.getDateNTimeFunctions().toString();
	}

	/**
	 * The general answer is true; whether a particular conversion is supported is decided by the
	 * two-argument overload.
	 */
	@Override
	public boolean supportsConvert() throws SQLException { return true; }

	/**
	 * True for the target types the {fn convert} escape translates.
	 */
	@Override
	public boolean supportsConvert(int fromType, int toType) throws SQLException
	{
		// Only toType is consulted and fromType is ignored, so supportsConvert(Types.BLOB,
		// Types.VARCHAR) returns true, while any source converted to Types.BLOB returns false.
		switch (toType)
		{
			case Types.BIT: case Types.BOOLEAN: case Types.TINYINT: case Types.SMALLINT:
			case Types.INTEGER: case Types.BIGINT: case Types.FLOAT: case Types.REAL:
			case Types.DOUBLE: case Types.DECIMAL: case Types.NUMERIC: case Types.CHAR:
			case Types.VARCHAR: case Types.DATE: case Types.TIME: case Types.TIMESTAMP:
				return true;
			default:
				return false;
		}
	}

	/**
	 * SQLSTATE codes in SQLExceptions are reported as following the SQL standard convention.
	 */
	@Override
	public int getSQLStateType() throws SQLException { return sqlStateSQL; }

	@Override
	public boolean nullPlusNonNullIsNull() throws SQLException { return true; }

	/**
	 * Of the four null-ordering answers, only this one is true: nulls sort as larger than any
	 * other value.
	 */
	@Override
	public boolean nullsAreSortedHigh() throws SQLException { return true; }

	@Override
	public boolean nullsAreSortedLow() throws SQLException { return false; }

	@Override
	public boolean nullsAreSortedAtStart() throws SQLException { return false; }

	@Override
	public boolean nullsAreSortedAtEnd() throws SQLException { return false; }

	@Override
	public boolean allProceduresAreCallable() throws SQLException { return true; }

	@Override
	public boolean allTablesAreSelectable() throws SQLException { return true; }

	@Override
	public boolean usesLocalFiles() throws SQLException { return false; }

	@Override
	public boolean usesLocalFilePerTable() throws SQLException { return false; }

	@Override
	public boolean supportsAlterTableWithAddColumn() throws SQLException { return true; }

	@Override
	public boolean supportsAlterTableWithDropColumn() throws SQLException { return true; }

	@Override
	public boolean supportsColumnAliasing() throws SQLException { return true; }

	@Override
	public boolean supportsTableCorrelationNames() throws SQLException { return true; }

	@Override
	public boolean supportsDifferentTableCorrelationNames() throws SQLException { return false; }

	@Override
	public boolean supportsExpressionsInOrderBy() throws SQLException { return true; }

	@Override
	public boolean supportsOrderByUnrelated() throws SQLException { return true; }

	@Override
	public boolean supportsGroupBy() throws SQLException { return true; }

	@Override
	public boolean supportsGroupByUnrelated() throws SQLException { return true; }

	@Override
	public boolean supportsGroupByBeyondSelect() throws SQLException { return true; }

	@Override
	public boolean supportsLikeEscapeClause() throws SQLException { return true; }

	@Override
	public boolean supportsNonNullableColumns() throws SQLException { return true; }

	@Override
	public boolean supportsMinimumSQLGrammar() throws SQLException { return true; }

	/**
	 * Of the three grammar levels, only the minimum grammar is claimed.
	 */
	@Override
	public boolean supportsCoreSQLGrammar() throws SQLException { return false; }

	@Override
	public boolean supportsExtendedSQLGrammar() throws SQLException { return false; }

	@Override
	public boolean supportsANSI92EntryLevelSQL() throws SQLException { return true; }

	@Override
	public boolean supportsANSI92IntermediateSQL() throws SQLException { return false; }

	@Override
	public boolean supportsANSI92FullSQL() throws SQLException { return false; }

	@Override
	public boolean supportsIntegrityEnhancementFacility() throws SQLException { return true; }

	@Override
	public boolean supportsOuterJoins() throws SQLException { return true; }

	@Override
	public boolean supportsFullOuterJoins() throws SQLException { return true; }

	@Override
	public boolean supportsLimitedOuterJoins() throws SQLException { return true; }

	@Override
	public boolean supportsSchemasInDataManipulation() throws SQLException { return true; }

	@Override
	public boolean supportsSchemasInProcedureCalls() throws SQLException { return true; }

	@Override
	public boolean supportsSchemasInTableDefinitions() throws SQLException { return true; }

	@Override
	public boolean supportsSchemasInIndexDefinitions() throws SQLException { return true; }

	@Override
	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return true; }

	/**
	 * Schema qualifiers are accepted everywhere, but catalog qualifiers are not claimed in any
	 * statement kind.
	 */
	@Override
	public boolean supportsCatalogsInDataManipulation() throws SQLException { return false; }

	@Override
	public boolean supportsCatalogsInProcedureCalls() throws SQLException { return false; }

	@Override
	public boolean supportsCatalogsInTableDefinitions() throws SQLException { return false; }

	@Override
	public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return false; }

	@Override
	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return false; }

	@Override
	public boolean supportsPositionedDelete() throws SQLException { return false; }

	@Override
	public boolean supportsPositionedUpdate() throws SQLException { return false; }

	@Override
	public boolean supportsSelectForUpdate() throws SQLException { return true; }

	@Override
	public boolean supportsStoredProcedures() throws SQLException
	{
		// Read from the NzFeature flag on each call, so the answer follows that flag rather than
		// being fixed.
		return NzFeature.STORED_PROCEDURE.isSet();
	}

	@Override
	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return true; }

	@Override
	public boolean supportsSubqueriesInComparisons() throws SQLException { return true; }

	@Override
	public boolean supportsSubqueriesInExists() throws SQLException { return true; }

	@Override
	public boolean supportsSubqueriesInIns() throws SQLException { return true; }

	@Override
	public boolean supportsSubqueriesInQuantifieds() throws SQLException { return true; }

	@Override
	public boolean supportsCorrelatedSubqueries() throws SQLException { return true; }

	@Override
	public boolean supportsUnion() throws SQLException { return true; }

	@Override
	public boolean supportsUnionAll() throws SQLException { return true; }

	/* Transactions, statements and result sets, as the connection accepts them */

	@Override
	public boolean supportsTransactions() throws SQLException { return true; }

	@Override
	public int getDefaultTransactionIsolation() throws SQLException
	{
		// The default level is one of the two levels supportsTransactionIsolationLevel accepts.
		return Connection.TRANSACTION_READ_COMMITTED;
	}

	/**
	 * True for the levels setTransactionIsolation accepts.
	 */
	@Override
	public boolean supportsTransactionIsolationLevel(int level) throws SQLException
	{
		// For example, TRANSACTION_READ_UNCOMMITTED and TRANSACTION_REPEATABLE_READ both return
		// false.
		return level == Connection.TRANSACTION_READ_COMMITTED
				|| level == Connection.TRANSACTION_SERIALIZABLE;
	}

	@Override
	public boolean supportsMultipleTransactions() throws SQLException { return true; }

	@Override
	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return true; }

	@Override
	public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return false; }

	@Override
	public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return false; }

	@Override
	public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return false; }

	/**
	 * Cursors close at commit and rollback while statements stay usable, which agrees with
	 * CLOSE_CURSORS_AT_COMMIT being the only holdability accepted below.
	 */
	@Override
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return false; }

	@Override
	public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return false; }

	@Override
	public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return true; }

	@Override
	public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return true; }

	@Override
	public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return false; }

	/**
	 * No savepoints and no generated-key retrieval are reported, and generatedKeyAlwaysReturned
	 * agrees with that.
	 */
	@Override
	public boolean supportsSavepoints() throws SQLException { return false; }

	@Override
	public boolean supportsBatchUpdates() throws SQLException { return true; }

	@Override
	public boolean supportsGetGeneratedKeys() throws SQLException { return false; }

	@Override
	public boolean generatedKeyAlwaysReturned() throws SQLException { return false; }

	@Override
	public boolean supportsNamedParameters() throws SQLException { return false; }

	@Override
	public boolean supportsMultipleResultSets() throws SQLException { return false; }

	@Override
	public boolean supportsMultipleOpenResults() throws SQLException { return false; }

	@Override
	public boolean supportsStatementPooling() throws SQLException { return false; }

	@Override
	public boolean supportsResultSetType(int type) throws SQLException
	{
		// Only forward-only result sets are reported. Scrolling types return false.
		return type == ResultSet.TYPE_FORWARD_ONLY;
	}

	@Override
	public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException
	{
		// The single accepted pair is forward-only with read-only concurrency; for example,
		// TYPE_FORWARD_ONLY with CONCUR_UPDATABLE returns false.
		return type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY;
	}

	@Override
	public boolean supportsResultSetHoldability(int holdability) throws SQLException
	{
		return holdability == ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	@Override
	public int getResultSetHoldability() throws SQLException { return ResultSet.CLOSE_CURSORS_AT_COMMIT; }

	/**
	 * With only forward-only, read-only result sets, every visibility and detection answer from
	 * here on is false whatever type is passed.
	 */
	@Override
	public boolean ownUpdatesAreVisible(int type) throws SQLException { return false; }

	@Override
	public boolean ownDeletesAreVisible(int type) throws SQLException { return false; }

	@Override
	public boolean ownInsertsAreVisible(int type) throws SQLException { return false; }

	@Override
	public boolean othersUpdatesAreVisible(int type) throws SQLException { return false; }

	@Override
	public boolean othersDeletesAreVisible(int type) throws SQLException { return false; }

	@Override
	public boolean othersInsertsAreVisible(int type) throws SQLException { return false; }

	@Override
	public boolean updatesAreDetected(int type) throws SQLException { return false; }

	@Override
	public boolean deletesAreDetected(int type) throws SQLException { return false; }

	@Override
	public boolean insertsAreDetected(int type) throws SQLException { return false; }

	@Override
	public boolean locatorsUpdateCopy() throws SQLException { return false; }

	@Override
	public RowIdLifetime getRowIdLifetime() throws SQLException { return RowIdLifetime.ROWID_UNSUPPORTED; }

	/* Limits; 0 means no known limit */

	@Override
	public int getMaxBinaryLiteralLength() throws SQLException { return 0; }

	@Override
	public int getMaxCharLiteralLength() throws SQLException { return 0; }

	/**
	 * Name lengths share the same limit of 63 for columns, cursors, schemas, procedures, catalogs,
	 * tables and users. Index columns and table columns have their own fixed limits.
	 */
	@Override
	public int getMaxColumnNameLength() throws SQLException { return 63; }

	@Override
	public int getMaxColumnsInGroupBy() throws SQLException { return 0; }

	@Override
	public int getMaxColumnsInIndex() throws SQLException { return 32; }

	@Override
	public int getMaxColumnsInOrderBy() throws SQLException { return 0; }

	@Override
	public int getMaxColumnsInSelect() throws SQLException { return 0; }

	@Override
	public int getMaxColumnsInTable() throws SQLException { return 1600; }

	@Override
	public int getMaxConnections() throws SQLException { return 0; }

	@Override
	public int getMaxCursorNameLength() throws SQLException { return 63; }

	@Override
	public int getMaxIndexLength() throws SQLException { return 0; }

	@Override
	public int getMaxSchemaNameLength() throws SQLException { return 63; }

	@Override
	public int getMaxProcedureNameLength() throws SQLException { return 63; }

	@Override
	public int getMaxCatalogNameLength() throws SQLException { return 63; }

	@Override
	public int getMaxRowSize() throws SQLException { return 0; }

	@Override
	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return false; }

	@Override
	public int getMaxStatementLength() throws SQLException { return 0; }

	@Override
	public int getMaxStatements() throws SQLException { return 0; }

	@Override
	public int getMaxTableNameLength() throws SQLException { return 63; }

	@Override
	public int getMaxTablesInSelect() throws SQLException { return 0; }

	@Override
	public int getMaxUserNameLength() throws SQLException { return 63; }

	/* Catalog result sets, read from INFORMATION_SCHEMA */

	@Override
	public ResultSet getCatalogs() throws SQLException
	{
		final String method = "getCatalogs";
		// Every querying catalog method follows this shape. If query throws, the exception
		// propagates and the exit line is not logged.
		connection.LOGGER.entry(getClass(), method);

		ResultSet set = query(CATALOGS_QUERY);

		connection.LOGGER.exit(getClass(), method, set);
		return set;
	}

	@Override
	public ResultSet getSchemas() throws SQLException
	{
		// Passing two nulls turns off both filters, so every schema in every catalog is returned.
		return getSchemas(null, null);
	}

	@Override
	public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException
	{
		final String method = "getSchemas";
		connection.LOGGER.entry(getClass(), method, catalog, schemaPattern);

		// Each filter value is passed twice, once for the IS NULL test and once for the
		// comparison.
		ResultSet set = query(SCHEMAS_QUERY, catalog, catalog, schemaPattern, schemaPattern);

		connection.LOGGER.exit(getClass(), method, set);
		return set;
	}

	@Override
	public ResultSet getTableTypes() throws SQLException
	{
		final String method = "getTableTypes";
		connection.LOGGER.entry(getClass(), method);

		// No markers; the two rows come from the query text, not from the server's catalog.
		ResultSet set = query(TABLE_TYPES_QUERY);

		connection.LOGGER.exit(getClass(), method, set);
		return set;
	}

	@Override
	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern,
			String[] types) throws SQLException
	{
		final String method = "getTables";
		connection.LOGGER.entry(getClass(), method, catalog, schemaPattern, tableNamePattern, types);

		/* The view's type for each type asked for; a type not asked for is bound as NULL */
		List<String> typeList = (types == null) ? null : Arrays.asList(types);
		// For example, types {"TABLE"} binds 'BASE TABLE' and NULL, so only base tables come back.
		// A null types array binds both values. An empty array, or one holding only unknown or
		// lower-case names such as "table", binds two NULLs and returns no rows, because contains
		// compares with equals.
		String table = (typeList == null || typeList.contains("TABLE")) ? "BASE TABLE" : null;
		String view = (typeList == null || typeList.contains("VIEW")) ? "VIEW" : null;

		ResultSet set = query(TABLES_QUERY, table, view, catalog, catalog, schemaPattern,
				schemaPattern, tableNamePattern, tableNamePattern);

		connection.LOGGER.exit(getClass(), method, set);
		return set;
	}

	@Override
	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern,
			String columnNamePattern) throws SQLException
	{
		// In the query used here, the view's data_type is upper-cased and mapped to a
		// java.sql.Types code, so 'character varying' becomes Types.VARCHAR (12). Any name not
		// listed, such as an interval type, becomes Types.OTHER (1111), while TYPE_NAME keeps the
		// view's own spelling.
		final String method = "getColumns";
		connection.LOGGER.entry(getClass(), method, catalog, schemaPattern, tableNamePattern,
				columnNamePattern);

		// Eight markers in order: catalog, schema pattern, table pattern and column pattern, each
		// twice. COLUMN_SIZE is the first non-null of character length, numeric precision and
		// datetime precision, so VARCHAR(20) gives 20 and NUMERIC(10,2) gives 10. NULLABLE is
		// columnNoNulls (0) only for 'NO' and columnNullable (1) for anything else. The empty
		// IS_AUTOINCREMENT and IS_GENERATEDCOLUMN values mean unknown.
		ResultSet set = query(COLUMNS_QUERY, catalog, catalog, schemaPattern, schemaPattern,
				tableNamePattern, tableNamePattern, columnNamePattern, columnNamePattern);

		connection.LOGGER.exit(getClass(), method, set);
		return set;
	}

	@Override
	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException
	{
		final String method = "getPrimaryKeys";
		connection.LOGGER.entry(getClass(), method, catalog, schema, table);

		// Exact names, each passed twice. A null name, including a null table, removes that filter
		// instead of matching nothing.
		ResultSet set = query(PRIMARY_KEYS_QUERY, catalog, catalog, schema, schema, table, table);

		connection.LOGGER.exit(getClass(), method, set);
		return set;
	}

	@Override
	public ResultSet getProcedures(String catalog, String schemaPattern,
			String procedureNamePattern) throws SQLException
	{
		final String method = "getProcedures";
		connection.LOGGER.entry(getClass(), method, catalog, schemaPattern, procedureNamePattern);

		// Catalog exact, schema and procedure name as LIKE patterns, each passed twice.
		ResultSet set = query(PROCEDURES_QUERY, catalog, catalog, schemaPattern, schemaPattern,
				procedureNamePattern, procedureNamePattern);

		connection.LOGGER.exit(getClass(), method, set);
		return set;
	}

	/* Not implemented Methods */

	@Override
	public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException
	{
		// Each unsupported method builds the exception named after itself, logs it at fatal level
		// on the connection's logger and throws it, so no result set is ever returned.
		SQLException etothrow = new NzFeatureNotSupportedException("getImportedKeys");
		connection.LOGGER.fatal(getClass(), "getImportedKeys", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException
	{
		SQLException etothrow = new NzFeatureNotSupportedException("getExportedKeys");
		connection.LOGGER.fatal(getClass(), "getExportedKeys", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getCrossReference(String parentCatalog, String parentSchema,
			String parentTable, String foreignCatalog, String foreignSchema, String foreignTable)
			throws SQLException
	{
		SQLException etothrow = new NzFeatureNotSupportedException("getCrossReference");
		connection.LOGGER.fatal(getClass(), "getCrossReference", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique,
			boolean approximate) throws SQLException
	{
		SQLException etothrow = new NzFeatureNotSupportedException("getIndexInfo");
		connection.LOGGER.fatal(getClass(), "getIndexInfo", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getProcedureColumns(String catalog, String schemaPattern,
			String procedureNamePattern, String columnNamePattern) throws SQLException
	{
		SQLException etothrow = new NzFeatureNotSupportedException("getProcedureColumns");
		connection.LOGGER.fatal(getClass(), "getProcedureColumns", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getFunctions(String catalog, String schemaPattern,
			String functionNamePattern) throws SQLException
	{
		SQLException etothrow = new NzFeatureNotSupportedException("getFunctions");
		connection.LOGGER.fatal(getClass(), "getFunctions", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getFunctionColumns(String catalog, String schemaPattern,
			String functionNamePattern, String columnNamePattern) throws SQLException
	{
		SQLException etothrow = new NzFeatureNotSupportedException("getFunctionColumns");
		connection.LOGGER.fatal(getClass(), "getFunctionColumns", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getTypeInfo() throws SQLException
	{
		SQLException etothrow = new NzFeatureNotSupportedException("getTypeInfo");
		connection.LOGGER.fatal(getClass(), "getTypeInfo", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern,
			int[] types) throws SQLException
	{
		SQLException etothrow = new NzFeatureNotSupportedException("getUDTs");
		connection.LOGGER.fatal(getClass(), "getUDTs", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern)
			throws SQLException
	{
		SQLException etothrow = new NzFeatureNotSupportedException("getSuperTypes");
		connection.LOGGER.fatal(getClass(), "getSuperTypes", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern)
			throws SQLException
	{
		SQLException etothrow = new NzFeatureNotSupportedException("getSuperTables");
		connection.LOGGER.fatal(getClass(), "getSuperTables", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern,
			String attributeNamePattern) throws SQLException
	{
		SQLException etothrow = new NzFeatureNotSupportedException("getAttributes");
		connection.LOGGER.fatal(getClass(), "getAttributes", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getVersionColumns(String catalog, String schema, String table)
			throws SQLException
	{
		SQLException etothrow = new NzFeatureNotSupportedException("getVersionColumns");
		connection.LOGGER.fatal(getClass(), "getVersionColumns", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope,
			boolean nullable) throws SQLException
	{
		SQLException etothrow = new NzFeatureNotSupportedException("getBestRowIdentifier");
		connection.LOGGER.fatal(getClass(), "getBestRowIdentifier", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getColumnPrivileges(String catalog, String schema, String table,
			String columnNamePattern) throws SQLException
	{
		SQLException etothrow = new NzFeatureNotSupportedException("getColumnPrivileges");
		connection.LOGGER.fatal(getClass(), "getColumnPrivileges", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getTablePrivileges(String catalog, String schemaPattern,
			String tableNamePattern) throws SQLException
	{
		SQLException etothrow = new NzFeatureNotSupportedException("getTablePrivileges");
		connection.LOGGER.fatal(getClass(), "getTablePrivileges", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getClientInfoProperties() throws SQLException
	{
		SQLException etothrow = new NzFeatureNotSupportedException("getClientInfoProperties");
		connection.LOGGER.fatal(getClass(), "getClientInfoProperties", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getPseudoColumns(String catalog, String schemaPattern,
			String tableNamePattern, String columnNamePattern) throws SQLException
	{
		SQLException etothrow = new NzFeatureNotSupportedException("getPseudoColumns");
		connection.LOGGER.fatal(getClass(), "getPseudoColumns", etothrow);
		throw etothrow;
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		// Because the wrapper methods throw as well, a caller cannot reach this class through
		// isWrapperFor or unwrap, even when asking for DatabaseMetaData itself.
		SQLException etothrow = new NzFeatureNotSupportedException("isWrapperFor");
		connection.LOGGER.fatal(getClass(), "isWrapperFor", etothrow);
		throw etothrow;
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		SQLException etothrow = new NzFeatureNotSupportedException("unwrap");
		connection.LOGGER.fatal(getClass(), "unwrap", etothrow);
		throw etothrow;
	}
}
