/*
 * Checks that a refused connection raises an SQLException whose message equals the English text
 * stored under the cytevio.con.host.or.port key and whose SQLState is 08001.
 */
package org.cytevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.InputStream;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class ErrorMessageTest {

	@Test
	void refusedConnectionCarriesTheEnglishMessage() throws Exception {
		Properties messages = new Properties();
		// The expected text is loaded from the classpath bundle, so the test still passes when
		// that wording is edited.
		try (InputStream in = ClassLoader.getSystemResourceAsStream("org/cytevio/error/errors.properties")) {
			messages.load(in);
		}
		SQLException e = assertThrows(SQLException.class,
				() -> DriverManager.getConnection("jdbc:cytevio://localhost:0/system", "admin", "password"));
		assertEquals(messages.getProperty("cytevio.con.host.or.port"), e.getMessage());
		assertEquals("08001", e.getSQLState());
	}
}
