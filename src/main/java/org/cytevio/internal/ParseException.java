package org.cytevio.internal;

import java.sql.SQLException;

/**
 * Exception raised when a query cannot be parsed
 */
public class ParseException extends SQLException {
	/**
	 * SQLState 42000 is the standard class for syntax errors or access rule violations. The vendor
	 * code is always 0.
	 */
	public ParseException(String reason) {
		super(reason, "42000", 0);
	}
}
