/*
 * Starts a server on a free port, connects as admin, and builds one schema holding a table and a
 * view over that table; each test then reads DatabaseMetaData through the driver and checks the
 * returned rows in order. The server and connection are static, opened once before all tests and
 * closed after them, so a test must not close them or change the schema objects the others expect.
 */
package org.cytevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/**
 * DatabaseMetaData read through the driver against the stand-in server.
 */
class DatabaseMetadataTest
{
	private static StandInServer server;
	private static Connection connection;

	@BeforeAll
	static void connect() throws Exception
	{
		// Port 0 lets the server pick a free port; getPort() then gives the chosen one for the
		// URL.
		server = StandInServer.start("--port", "0");
		connection = DriverManager.getConnection(
				"jdbc:cytevio://localhost:" + server.getPort() + "/system", "admin", "password");
		try (Statement statement = connection.createStatement())
		{
			statement.execute("create schema meta");
			statement.execute("create table meta.orders (id integer primary key,"
					+ " item varchar(20), amount numeric(10,2))");
			// The view's name also matches the pattern orders%, so getTables relies on the TABLE
			// type filter to leave it out.
			statement.execute("create view meta.orders_view as select id, item from meta.orders");
		}
	}

	@AfterAll
	static void disconnect() throws Exception
	{
		connection.close();
		server.close();
	}

	@Test
	void getTablesFindsTheTableByPatternButNotTheView() throws Exception
	{
		try (ResultSet set = connection.getMetaData().getTables(null, "meta", "orders%",
				new String[] {"TABLE"}))
		{
			assertTrue(set.next());
			assertEquals("meta", set.getString("TABLE_SCHEM"));
			assertEquals("orders", set.getString("TABLE_NAME"));
			assertEquals("TABLE", set.getString("TABLE_TYPE"));
			// Only one row is expected, since the view is filtered out by type.
			assertFalse(set.next());
		}
	}

	@Test
	void getColumnsListsTypesAndNullabilityInOrder() throws Exception
	{
		String[] names = {"id", "item", "amount"};
		int[] types = {Types.INTEGER, Types.VARCHAR, Types.NUMERIC};
		// id is the primary key, so it should report columnNoNulls; item and amount have no
		// constraint and report columnNullable.
		int[] nullable = {DatabaseMetaData.columnNoNulls, DatabaseMetaData.columnNullable,
				DatabaseMetaData.columnNullable};
		try (ResultSet set = connection.getMetaData().getColumns(null, "meta", "orders", null))
		{
			for (int i = 0; i < names.length; i++)
			{
				assertTrue(set.next());
				assertEquals(names[i], set.getString("COLUMN_NAME"));
				assertEquals(types[i], set.getInt("DATA_TYPE"));
				assertEquals(nullable[i], set.getInt("NULLABLE"));
				// ORDINAL_POSITION starts at 1, hence i + 1 for the zero-based loop index.
				assertEquals(i + 1, set.getInt("ORDINAL_POSITION"));
			}
			assertFalse(set.next());
		}
	}

	@Test
	void getPrimaryKeysNamesTheKeyColumn() throws Exception
	{
		try (ResultSet set = connection.getMetaData().getPrimaryKeys(null, "meta", "orders"))
		{
			assertTrue(set.next());
			assertEquals("id", set.getString("COLUMN_NAME"));
			assertEquals(1, set.getInt("KEY_SEQ"));
			assertFalse(set.next());
		}
	}

	@Test
	void versionsAreTheServersAndTheDriversOwn() throws Exception
	{
		String version;
		try (Statement statement = connection.createStatement();
				ResultSet set = statement.executeQuery("select version()"))
		{
			assertTrue(set.next());
			version = set.getString(1);
		}
		DatabaseMetaData metadata = connection.getMetaData();
		// The product version is checked against what the server itself returns for select
		// version(), not against a fixed string.
		assertEquals(version, metadata.getDatabaseProductVersion());
		assertEquals("1.0.0", metadata.getDriverVersion());
	}
}
