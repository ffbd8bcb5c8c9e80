package org.cytevio.sql;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

import org.cytevio.error.NzFeatureNotSupportedException;

// SKELETON: generated placeholder, to be replaced by the real implementation.
public class NzDatabaseMetadata implements DatabaseMetaData
{
	private final NzConnection connection;

	public NzDatabaseMetadata(NzConnection connection)
	{
		this.connection = connection;
	}

	@Override
	public boolean allProceduresAreCallable() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("allProceduresAreCallable");
		connection.LOGGER.fatal(getClass(), "allProceduresAreCallable", etothrow);
		throw etothrow;
	}

	@Override
	public boolean allTablesAreSelectable() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("allTablesAreSelectable");
		connection.LOGGER.fatal(getClass(), "allTablesAreSelectable", etothrow);
		throw etothrow;
	}

	@Override
	public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("autoCommitFailureClosesAllResultSets");
		connection.LOGGER.fatal(getClass(), "autoCommitFailureClosesAllResultSets", etothrow);
		throw etothrow;
	}

	@Override
	public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("dataDefinitionCausesTransactionCommit");
		connection.LOGGER.fatal(getClass(), "dataDefinitionCausesTransactionCommit", etothrow);
		throw etothrow;
	}

	@Override
	public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("dataDefinitionIgnoredInTransactions");
		connection.LOGGER.fatal(getClass(), "dataDefinitionIgnoredInTransactions", etothrow);
		throw etothrow;
	}

	@Override
	public boolean deletesAreDetected(int arg0) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("deletesAreDetected");
		connection.LOGGER.fatal(getClass(), "deletesAreDetected", etothrow);
		throw etothrow;
	}

	@Override
	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("doesMaxRowSizeIncludeBlobs");
		connection.LOGGER.fatal(getClass(), "doesMaxRowSizeIncludeBlobs", etothrow);
		throw etothrow;
	}

	@Override
	public boolean generatedKeyAlwaysReturned() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("generatedKeyAlwaysReturned");
		connection.LOGGER.fatal(getClass(), "generatedKeyAlwaysReturned", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getAttributes(String arg0, String arg1, String arg2, String arg3) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getAttributes");
		connection.LOGGER.fatal(getClass(), "getAttributes", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getBestRowIdentifier(String arg0, String arg1, String arg2, int arg3, boolean arg4) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getBestRowIdentifier");
		connection.LOGGER.fatal(getClass(), "getBestRowIdentifier", etothrow);
		throw etothrow;
	}

	@Override
	public String getCatalogSeparator() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getCatalogSeparator");
		connection.LOGGER.fatal(getClass(), "getCatalogSeparator", etothrow);
		throw etothrow;
	}

	@Override
	public String getCatalogTerm() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getCatalogTerm");
		connection.LOGGER.fatal(getClass(), "getCatalogTerm", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getCatalogs() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getCatalogs");
		connection.LOGGER.fatal(getClass(), "getCatalogs", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getClientInfoProperties() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getClientInfoProperties");
		connection.LOGGER.fatal(getClass(), "getClientInfoProperties", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getColumnPrivileges(String arg0, String arg1, String arg2, String arg3) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getColumnPrivileges");
		connection.LOGGER.fatal(getClass(), "getColumnPrivileges", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getColumns(String arg0, String arg1, String arg2, String arg3) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getColumns");
		connection.LOGGER.fatal(getClass(), "getColumns", etothrow);
		throw etothrow;
	}

	@Override
	public Connection getConnection() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getConnection");
		connection.LOGGER.fatal(getClass(), "getConnection", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getCrossReference(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getCrossReference");
		connection.LOGGER.fatal(getClass(), "getCrossReference", etothrow);
		throw etothrow;
	}

	@Override
	public int getDatabaseMajorVersion() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getDatabaseMajorVersion");
		connection.LOGGER.fatal(getClass(), "getDatabaseMajorVersion", etothrow);
		throw etothrow;
	}

	@Override
	public int getDatabaseMinorVersion() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getDatabaseMinorVersion");
		connection.LOGGER.fatal(getClass(), "getDatabaseMinorVersion", etothrow);
		throw etothrow;
	}

	@Override
	public String getDatabaseProductName() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getDatabaseProductName");
		connection.LOGGER.fatal(getClass(), "getDatabaseProductName", etothrow);
		throw etothrow;
	}

	@Override
	public String getDatabaseProductVersion() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getDatabaseProductVersion");
		connection.LOGGER.fatal(getClass(), "getDatabaseProductVersion", etothrow);
		throw etothrow;
	}

	@Override
	public int getDefaultTransactionIsolation() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getDefaultTransactionIsolation");
		connection.LOGGER.fatal(getClass(), "getDefaultTransactionIsolation", etothrow);
		throw etothrow;
	}

	@Override
	public int getDriverMajorVersion() {
		return 0;
	}

	@Override
	public int getDriverMinorVersion() {
		return 0;
	}

	@Override
	public String getDriverName() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getDriverName");
		connection.LOGGER.fatal(getClass(), "getDriverName", etothrow);
		throw etothrow;
	}

	@Override
	public String getDriverVersion() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getDriverVersion");
		connection.LOGGER.fatal(getClass(), "getDriverVersion", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getExportedKeys(String arg0, String arg1, String arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getExportedKeys");
		connection.LOGGER.fatal(getClass(), "getExportedKeys", etothrow);
		throw etothrow;
	}

	@Override
	public String getExtraNameCharacters() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getExtraNameCharacters");
		connection.LOGGER.fatal(getClass(), "getExtraNameCharacters", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getFunctionColumns(String arg0, String arg1, String arg2, String arg3) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getFunctionColumns");
		connection.LOGGER.fatal(getClass(), "getFunctionColumns", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getFunctions(String arg0, String arg1, String arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getFunctions");
		connection.LOGGER.fatal(getClass(), "getFunctions", etothrow);
		throw etothrow;
	}

	@Override
	public String getIdentifierQuoteString() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getIdentifierQuoteString");
		connection.LOGGER.fatal(getClass(), "getIdentifierQuoteString", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getImportedKeys(String arg0, String arg1, String arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getImportedKeys");
		connection.LOGGER.fatal(getClass(), "getImportedKeys", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getIndexInfo(String arg0, String arg1, String arg2, boolean arg3, boolean arg4) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getIndexInfo");
		connection.LOGGER.fatal(getClass(), "getIndexInfo", etothrow);
		throw etothrow;
	}

	@Override
	public int getJDBCMajorVersion() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getJDBCMajorVersion");
		connection.LOGGER.fatal(getClass(), "getJDBCMajorVersion", etothrow);
		throw etothrow;
	}

	@Override
	public int getJDBCMinorVersion() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getJDBCMinorVersion");
		connection.LOGGER.fatal(getClass(), "getJDBCMinorVersion", etothrow);
		throw etothrow;
	}

	@Override
	public int getMaxBinaryLiteralLength() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getMaxBinaryLiteralLength");
		connection.LOGGER.fatal(getClass(), "getMaxBinaryLiteralLength", etothrow);
		throw etothrow;
	}

	@Override
	public int getMaxCatalogNameLength() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getMaxCatalogNameLength");
		connection.LOGGER.fatal(getClass(), "getMaxCatalogNameLength", etothrow);
		throw etothrow;
	}

	@Override
	public int getMaxCharLiteralLength() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getMaxCharLiteralLength");
		connection.LOGGER.fatal(getClass(), "getMaxCharLiteralLength", etothrow);
		throw etothrow;
	}

	@Override
	public int getMaxColumnNameLength() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getMaxColumnNameLength");
		connection.LOGGER.fatal(getClass(), "getMaxColumnNameLength", etothrow);
		throw etothrow;
	}

	@Override
	public int getMaxColumnsInGroupBy() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getMaxColumnsInGroupBy");
		connection.LOGGER.fatal(getClass(), "getMaxColumnsInGroupBy", etothrow);
		throw etothrow;
	}

	@Override
	public int getMaxColumnsInIndex() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getMaxColumnsInIndex");
		connection.LOGGER.fatal(getClass(), "getMaxColumnsInIndex", etothrow);
		throw etothrow;
	}

	@Override
	public int getMaxColumnsInOrderBy() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getMaxColumnsInOrderBy");
		connection.LOGGER.fatal(getClass(), "getMaxColumnsInOrderBy", etothrow);
		throw etothrow;
	}

	@Override
	public int getMaxColumnsInSelect() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getMaxColumnsInSelect");
		connection.LOGGER.fatal(getClass(), "getMaxColumnsInSelect", etothrow);
		throw etothrow;
	}

	@Override
	public int getMaxColumnsInTable() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getMaxColumnsInTable");
		connection.LOGGER.fatal(getClass(), "getMaxColumnsInTable", etothrow);
		throw etothrow;
	}

	@Override
	public int getMaxConnections() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getMaxConnections");
		connection.LOGGER.fatal(getClass(), "getMaxConnections", etothrow);
		throw etothrow;
	}

	@Override
	public int getMaxCursorNameLength() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getMaxCursorNameLength");
		connection.LOGGER.fatal(getClass(), "getMaxCursorNameLength", etothrow);
		throw etothrow;
	}

	@Override
	public int getMaxIndexLength() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getMaxIndexLength");
		connection.LOGGER.fatal(getClass(), "getMaxIndexLength", etothrow);
		throw etothrow;
	}

	@Override
	public int getMaxProcedureNameLength() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getMaxProcedureNameLength");
		connection.LOGGER.fatal(getClass(), "getMaxProcedureNameLength", etothrow);
		throw etothrow;
	}

	@Override
	public int getMaxRowSize() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getMaxRowSize");
		connection.LOGGER.fatal(getClass(), "getMaxRowSize", etothrow);
		throw etothrow;
	}

	@Override
	public int getMaxSchemaNameLength() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getMaxSchemaNameLength");
		connection.LOGGER.fatal(getClass(), "getMaxSchemaNameLength", etothrow);
		throw etothrow;
	}

	@Override
	public int getMaxStatementLength() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getMaxStatementLength");
		connection.LOGGER.fatal(getClass(), "getMaxStatementLength", etothrow);
		throw etothrow;
	}

	@Override
	public int getMaxStatements() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getMaxStatements");
		connection.LOGGER.fatal(getClass(), "getMaxStatements", etothrow);
		throw etothrow;
	}

	@Override
	public int getMaxTableNameLength() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getMaxTableNameLength");
		connection.LOGGER.fatal(getClass(), "getMaxTableNameLength", etothrow);
		throw etothrow;
	}

	@Override
	public int getMaxTablesInSelect() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getMaxTablesInSelect");
		connection.LOGGER.fatal(getClass(), "getMaxTablesInSelect", etothrow);
		throw etothrow;
	}

	@Override
	public int getMaxUserNameLength() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getMaxUserNameLength");
		connection.LOGGER.fatal(getClass(), "getMaxUserNameLength", etothrow);
		throw etothrow;
	}

	@Override
	public String getNumericFunctions() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getNumericFunctions");
		connection.LOGGER.fatal(getClass(), "getNumericFunctions", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getPrimaryKeys(String arg0, String arg1, String arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getPrimaryKeys");
		connection.LOGGER.fatal(getClass(), "getPrimaryKeys", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getProcedureColumns(String arg0, String arg1, String arg2, String arg3) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getProcedureColumns");
		connection.LOGGER.fatal(getClass(), "getProcedureColumns", etothrow);
		throw etothrow;
	}

	@Override
	public String getProcedureTerm() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getProcedureTerm");
		connection.LOGGER.fatal(getClass(), "getProcedureTerm", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getProcedures(String arg0, String arg1, String arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getProcedures");
		connection.LOGGER.fatal(getClass(), "getProcedures", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getPseudoColumns(String arg0, String arg1, String arg2, String arg3) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getPseudoColumns");
		connection.LOGGER.fatal(getClass(), "getPseudoColumns", etothrow);
		throw etothrow;
	}

	@Override
	public int getResultSetHoldability() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getResultSetHoldability");
		connection.LOGGER.fatal(getClass(), "getResultSetHoldability", etothrow);
		throw etothrow;
	}

	@Override
	public RowIdLifetime getRowIdLifetime() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getRowIdLifetime");
		connection.LOGGER.fatal(getClass(), "getRowIdLifetime", etothrow);
		throw etothrow;
	}

	@Override
	public String getSQLKeywords() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getSQLKeywords");
		connection.LOGGER.fatal(getClass(), "getSQLKeywords", etothrow);
		throw etothrow;
	}

	@Override
	public int getSQLStateType() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getSQLStateType");
		connection.LOGGER.fatal(getClass(), "getSQLStateType", etothrow);
		throw etothrow;
	}

	@Override
	public String getSchemaTerm() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getSchemaTerm");
		connection.LOGGER.fatal(getClass(), "getSchemaTerm", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getSchemas() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getSchemas");
		connection.LOGGER.fatal(getClass(), "getSchemas", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getSchemas(String arg0, String arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getSchemas");
		connection.LOGGER.fatal(getClass(), "getSchemas", etothrow);
		throw etothrow;
	}

	@Override
	public String getSearchStringEscape() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getSearchStringEscape");
		connection.LOGGER.fatal(getClass(), "getSearchStringEscape", etothrow);
		throw etothrow;
	}

	@Override
	public String getStringFunctions() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getStringFunctions");
		connection.LOGGER.fatal(getClass(), "getStringFunctions", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getSuperTables(String arg0, String arg1, String arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getSuperTables");
		connection.LOGGER.fatal(getClass(), "getSuperTables", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getSuperTypes(String arg0, String arg1, String arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getSuperTypes");
		connection.LOGGER.fatal(getClass(), "getSuperTypes", etothrow);
		throw etothrow;
	}

	@Override
	public String getSystemFunctions() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getSystemFunctions");
		connection.LOGGER.fatal(getClass(), "getSystemFunctions", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getTablePrivileges(String arg0, String arg1, String arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getTablePrivileges");
		connection.LOGGER.fatal(getClass(), "getTablePrivileges", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getTableTypes() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getTableTypes");
		connection.LOGGER.fatal(getClass(), "getTableTypes", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getTables(String arg0, String arg1, String arg2, String[] arg3) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getTables");
		connection.LOGGER.fatal(getClass(), "getTables", etothrow);
		throw etothrow;
	}

	@Override
	public String getTimeDateFunctions() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getTimeDateFunctions");
		connection.LOGGER.fatal(getClass(), "getTimeDateFunctions", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getTypeInfo() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getTypeInfo");
		connection.LOGGER.fatal(getClass(), "getTypeInfo", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getUDTs(String arg0, String arg1, String arg2, int[] arg3) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getUDTs");
		connection.LOGGER.fatal(getClass(), "getUDTs", etothrow);
		throw etothrow;
	}

	@Override
	public String getURL() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getURL");
		connection.LOGGER.fatal(getClass(), "getURL", etothrow);
		throw etothrow;
	}

	@Override
	public String getUserName() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getUserName");
		connection.LOGGER.fatal(getClass(), "getUserName", etothrow);
		throw etothrow;
	}

	@Override
	public ResultSet getVersionColumns(String arg0, String arg1, String arg2) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("getVersionColumns");
		connection.LOGGER.fatal(getClass(), "getVersionColumns", etothrow);
		throw etothrow;
	}

	@Override
	public boolean insertsAreDetected(int arg0) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("insertsAreDetected");
		connection.LOGGER.fatal(getClass(), "insertsAreDetected", etothrow);
		throw etothrow;
	}

	@Override
	public boolean isCatalogAtStart() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("isCatalogAtStart");
		connection.LOGGER.fatal(getClass(), "isCatalogAtStart", etothrow);
		throw etothrow;
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("isReadOnly");
		connection.LOGGER.fatal(getClass(), "isReadOnly", etothrow);
		throw etothrow;
	}

	@Override
	public boolean isWrapperFor(Class<?> arg0) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("isWrapperFor");
		connection.LOGGER.fatal(getClass(), "isWrapperFor", etothrow);
		throw etothrow;
	}

	@Override
	public boolean locatorsUpdateCopy() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("locatorsUpdateCopy");
		connection.LOGGER.fatal(getClass(), "locatorsUpdateCopy", etothrow);
		throw etothrow;
	}

	@Override
	public boolean nullPlusNonNullIsNull() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("nullPlusNonNullIsNull");
		connection.LOGGER.fatal(getClass(), "nullPlusNonNullIsNull", etothrow);
		throw etothrow;
	}

	@Override
	public boolean nullsAreSortedAtEnd() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("nullsAreSortedAtEnd");
		connection.LOGGER.fatal(getClass(), "nullsAreSortedAtEnd", etothrow);
		throw etothrow;
	}

	@Override
	public boolean nullsAreSortedAtStart() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("nullsAreSortedAtStart");
		connection.LOGGER.fatal(getClass(), "nullsAreSortedAtStart", etothrow);
		throw etothrow;
	}

	@Override
	public boolean nullsAreSortedHigh() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("nullsAreSortedHigh");
		connection.LOGGER.fatal(getClass(), "nullsAreSortedHigh", etothrow);
		throw etothrow;
	}

	@Override
	public boolean nullsAreSortedLow() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("nullsAreSortedLow");
		connection.LOGGER.fatal(getClass(), "nullsAreSortedLow", etothrow);
		throw etothrow;
	}

	@Override
	public boolean othersDeletesAreVisible(int arg0) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("othersDeletesAreVisible");
		connection.LOGGER.fatal(getClass(), "othersDeletesAreVisible", etothrow);
		throw etothrow;
	}

	@Override
	public boolean othersInsertsAreVisible(int arg0) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("othersInsertsAreVisible");
		connection.LOGGER.fatal(getClass(), "othersInsertsAreVisible", etothrow);
		throw etothrow;
	}

	@Override
	public boolean othersUpdatesAreVisible(int arg0) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("othersUpdatesAreVisible");
		connection.LOGGER.fatal(getClass(), "othersUpdatesAreVisible", etothrow);
		throw etothrow;
	}

	@Override
	public boolean ownDeletesAreVisible(int arg0) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("ownDeletesAreVisible");
		connection.LOGGER.fatal(getClass(), "ownDeletesAreVisible", etothrow);
		throw etothrow;
	}

	@Override
	public boolean ownInsertsAreVisible(int arg0) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("ownInsertsAreVisible");
		connection.LOGGER.fatal(getClass(), "ownInsertsAreVisible", etothrow);
		throw etothrow;
	}

	@Override
	public boolean ownUpdatesAreVisible(int arg0) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("ownUpdatesAreVisible");
		connection.LOGGER.fatal(getClass(), "ownUpdatesAreVisible", etothrow);
		throw etothrow;
	}

	@Override
	public boolean storesLowerCaseIdentifiers() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("storesLowerCaseIdentifiers");
		connection.LOGGER.fatal(getClass(), "storesLowerCaseIdentifiers", etothrow);
		throw etothrow;
	}

	@Override
	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("storesLowerCaseQuotedIdentifiers");
		connection.LOGGER.fatal(getClass(), "storesLowerCaseQuotedIdentifiers", etothrow);
		throw etothrow;
	}

	@Override
	public boolean storesMixedCaseIdentifiers() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("storesMixedCaseIdentifiers");
		connection.LOGGER.fatal(getClass(), "storesMixedCaseIdentifiers", etothrow);
		throw etothrow;
	}

	@Override
	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("storesMixedCaseQuotedIdentifiers");
		connection.LOGGER.fatal(getClass(), "storesMixedCaseQuotedIdentifiers", etothrow);
		throw etothrow;
	}

	@Override
	public boolean storesUpperCaseIdentifiers() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("storesUpperCaseIdentifiers");
		connection.LOGGER.fatal(getClass(), "storesUpperCaseIdentifiers", etothrow);
		throw etothrow;
	}

	@Override
	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("storesUpperCaseQuotedIdentifiers");
		connection.LOGGER.fatal(getClass(), "storesUpperCaseQuotedIdentifiers", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsANSI92EntryLevelSQL() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsANSI92EntryLevelSQL");
		connection.LOGGER.fatal(getClass(), "supportsANSI92EntryLevelSQL", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsANSI92FullSQL() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsANSI92FullSQL");
		connection.LOGGER.fatal(getClass(), "supportsANSI92FullSQL", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsANSI92IntermediateSQL() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsANSI92IntermediateSQL");
		connection.LOGGER.fatal(getClass(), "supportsANSI92IntermediateSQL", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsAlterTableWithAddColumn() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsAlterTableWithAddColumn");
		connection.LOGGER.fatal(getClass(), "supportsAlterTableWithAddColumn", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsAlterTableWithDropColumn() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsAlterTableWithDropColumn");
		connection.LOGGER.fatal(getClass(), "supportsAlterTableWithDropColumn", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsBatchUpdates() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsBatchUpdates");
		connection.LOGGER.fatal(getClass(), "supportsBatchUpdates", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsCatalogsInDataManipulation() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsCatalogsInDataManipulation");
		connection.LOGGER.fatal(getClass(), "supportsCatalogsInDataManipulation", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsCatalogsInIndexDefinitions");
		connection.LOGGER.fatal(getClass(), "supportsCatalogsInIndexDefinitions", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsCatalogsInPrivilegeDefinitions");
		connection.LOGGER.fatal(getClass(), "supportsCatalogsInPrivilegeDefinitions", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsCatalogsInProcedureCalls() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsCatalogsInProcedureCalls");
		connection.LOGGER.fatal(getClass(), "supportsCatalogsInProcedureCalls", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsCatalogsInTableDefinitions() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsCatalogsInTableDefinitions");
		connection.LOGGER.fatal(getClass(), "supportsCatalogsInTableDefinitions", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsColumnAliasing() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsColumnAliasing");
		connection.LOGGER.fatal(getClass(), "supportsColumnAliasing", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsConvert() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsConvert");
		connection.LOGGER.fatal(getClass(), "supportsConvert", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsConvert(int arg0, int arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsConvert");
		connection.LOGGER.fatal(getClass(), "supportsConvert", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsCoreSQLGrammar() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsCoreSQLGrammar");
		connection.LOGGER.fatal(getClass(), "supportsCoreSQLGrammar", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsCorrelatedSubqueries() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsCorrelatedSubqueries");
		connection.LOGGER.fatal(getClass(), "supportsCorrelatedSubqueries", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsDataDefinitionAndDataManipulationTransactions");
		connection.LOGGER.fatal(getClass(), "supportsDataDefinitionAndDataManipulationTransactions", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsDataManipulationTransactionsOnly");
		connection.LOGGER.fatal(getClass(), "supportsDataManipulationTransactionsOnly", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsDifferentTableCorrelationNames() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsDifferentTableCorrelationNames");
		connection.LOGGER.fatal(getClass(), "supportsDifferentTableCorrelationNames", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsExpressionsInOrderBy() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsExpressionsInOrderBy");
		connection.LOGGER.fatal(getClass(), "supportsExpressionsInOrderBy", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsExtendedSQLGrammar() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsExtendedSQLGrammar");
		connection.LOGGER.fatal(getClass(), "supportsExtendedSQLGrammar", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsFullOuterJoins() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsFullOuterJoins");
		connection.LOGGER.fatal(getClass(), "supportsFullOuterJoins", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsGetGeneratedKeys() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsGetGeneratedKeys");
		connection.LOGGER.fatal(getClass(), "supportsGetGeneratedKeys", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsGroupBy() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsGroupBy");
		connection.LOGGER.fatal(getClass(), "supportsGroupBy", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsGroupByBeyondSelect() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsGroupByBeyondSelect");
		connection.LOGGER.fatal(getClass(), "supportsGroupByBeyondSelect", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsGroupByUnrelated() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsGroupByUnrelated");
		connection.LOGGER.fatal(getClass(), "supportsGroupByUnrelated", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsIntegrityEnhancementFacility() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsIntegrityEnhancementFacility");
		connection.LOGGER.fatal(getClass(), "supportsIntegrityEnhancementFacility", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsLikeEscapeClause() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsLikeEscapeClause");
		connection.LOGGER.fatal(getClass(), "supportsLikeEscapeClause", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsLimitedOuterJoins() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsLimitedOuterJoins");
		connection.LOGGER.fatal(getClass(), "supportsLimitedOuterJoins", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsMinimumSQLGrammar() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsMinimumSQLGrammar");
		connection.LOGGER.fatal(getClass(), "supportsMinimumSQLGrammar", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsMixedCaseIdentifiers() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsMixedCaseIdentifiers");
		connection.LOGGER.fatal(getClass(), "supportsMixedCaseIdentifiers", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsMixedCaseQuotedIdentifiers");
		connection.LOGGER.fatal(getClass(), "supportsMixedCaseQuotedIdentifiers", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsMultipleOpenResults() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsMultipleOpenResults");
		connection.LOGGER.fatal(getClass(), "supportsMultipleOpenResults", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsMultipleResultSets() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsMultipleResultSets");
		connection.LOGGER.fatal(getClass(), "supportsMultipleResultSets", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsMultipleTransactions() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsMultipleTransactions");
		connection.LOGGER.fatal(getClass(), "supportsMultipleTransactions", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsNamedParameters() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsNamedParameters");
		connection.LOGGER.fatal(getClass(), "supportsNamedParameters", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsNonNullableColumns() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsNonNullableColumns");
		connection.LOGGER.fatal(getClass(), "supportsNonNullableColumns", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsOpenCursorsAcrossCommit");
		connection.LOGGER.fatal(getClass(), "supportsOpenCursorsAcrossCommit", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsOpenCursorsAcrossRollback");
		connection.LOGGER.fatal(getClass(), "supportsOpenCursorsAcrossRollback", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsOpenStatementsAcrossCommit");
		connection.LOGGER.fatal(getClass(), "supportsOpenStatementsAcrossCommit", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsOpenStatementsAcrossRollback");
		connection.LOGGER.fatal(getClass(), "supportsOpenStatementsAcrossRollback", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsOrderByUnrelated() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsOrderByUnrelated");
		connection.LOGGER.fatal(getClass(), "supportsOrderByUnrelated", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsOuterJoins() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsOuterJoins");
		connection.LOGGER.fatal(getClass(), "supportsOuterJoins", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsPositionedDelete() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsPositionedDelete");
		connection.LOGGER.fatal(getClass(), "supportsPositionedDelete", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsPositionedUpdate() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsPositionedUpdate");
		connection.LOGGER.fatal(getClass(), "supportsPositionedUpdate", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsResultSetConcurrency(int arg0, int arg1) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsResultSetConcurrency");
		connection.LOGGER.fatal(getClass(), "supportsResultSetConcurrency", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsResultSetHoldability(int arg0) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsResultSetHoldability");
		connection.LOGGER.fatal(getClass(), "supportsResultSetHoldability", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsResultSetType(int arg0) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsResultSetType");
		connection.LOGGER.fatal(getClass(), "supportsResultSetType", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsSavepoints() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsSavepoints");
		connection.LOGGER.fatal(getClass(), "supportsSavepoints", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsSchemasInDataManipulation() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsSchemasInDataManipulation");
		connection.LOGGER.fatal(getClass(), "supportsSchemasInDataManipulation", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsSchemasInIndexDefinitions() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsSchemasInIndexDefinitions");
		connection.LOGGER.fatal(getClass(), "supportsSchemasInIndexDefinitions", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsSchemasInPrivilegeDefinitions");
		connection.LOGGER.fatal(getClass(), "supportsSchemasInPrivilegeDefinitions", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsSchemasInProcedureCalls() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsSchemasInProcedureCalls");
		connection.LOGGER.fatal(getClass(), "supportsSchemasInProcedureCalls", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsSchemasInTableDefinitions() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsSchemasInTableDefinitions");
		connection.LOGGER.fatal(getClass(), "supportsSchemasInTableDefinitions", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsSelectForUpdate() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsSelectForUpdate");
		connection.LOGGER.fatal(getClass(), "supportsSelectForUpdate", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsStatementPooling() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsStatementPooling");
		connection.LOGGER.fatal(getClass(), "supportsStatementPooling", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsStoredFunctionsUsingCallSyntax");
		connection.LOGGER.fatal(getClass(), "supportsStoredFunctionsUsingCallSyntax", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsStoredProcedures() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsStoredProcedures");
		connection.LOGGER.fatal(getClass(), "supportsStoredProcedures", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsSubqueriesInComparisons() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsSubqueriesInComparisons");
		connection.LOGGER.fatal(getClass(), "supportsSubqueriesInComparisons", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsSubqueriesInExists() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsSubqueriesInExists");
		connection.LOGGER.fatal(getClass(), "supportsSubqueriesInExists", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsSubqueriesInIns() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsSubqueriesInIns");
		connection.LOGGER.fatal(getClass(), "supportsSubqueriesInIns", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsSubqueriesInQuantifieds() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsSubqueriesInQuantifieds");
		connection.LOGGER.fatal(getClass(), "supportsSubqueriesInQuantifieds", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsTableCorrelationNames() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsTableCorrelationNames");
		connection.LOGGER.fatal(getClass(), "supportsTableCorrelationNames", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsTransactionIsolationLevel(int arg0) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsTransactionIsolationLevel");
		connection.LOGGER.fatal(getClass(), "supportsTransactionIsolationLevel", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsTransactions() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsTransactions");
		connection.LOGGER.fatal(getClass(), "supportsTransactions", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsUnion() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsUnion");
		connection.LOGGER.fatal(getClass(), "supportsUnion", etothrow);
		throw etothrow;
	}

	@Override
	public boolean supportsUnionAll() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("supportsUnionAll");
		connection.LOGGER.fatal(getClass(), "supportsUnionAll", etothrow);
		throw etothrow;
	}

	@Override
	public <T> T unwrap(Class<T> arg0) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("unwrap");
		connection.LOGGER.fatal(getClass(), "unwrap", etothrow);
		throw etothrow;
	}

	@Override
	public boolean updatesAreDetected(int arg0) throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("updatesAreDetected");
		connection.LOGGER.fatal(getClass(), "updatesAreDetected", etothrow);
		throw etothrow;
	}

	@Override
	public boolean usesLocalFilePerTable() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("usesLocalFilePerTable");
		connection.LOGGER.fatal(getClass(), "usesLocalFilePerTable", etothrow);
		throw etothrow;
	}

	@Override
	public boolean usesLocalFiles() throws SQLException {
		final SQLException etothrow = new NzFeatureNotSupportedException("usesLocalFiles");
		connection.LOGGER.fatal(getClass(), "usesLocalFiles", etothrow);
		throw etothrow;
	}

}
