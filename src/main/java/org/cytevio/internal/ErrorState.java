package org.cytevio.internal;

/**
 * This interface encapsulates all static error codes used by the Cytevio JDBC
 * driver to pacakge errors as NzSQLException(s)
 * 
 */
public interface ErrorState {
	/**
	 * Each constant is a five-character SQLSTATE code. Interface fields are implicitly public,
	 * static and final, so these cannot be reassigned.
	 */
	static String GENERAL_ERROR = "HY000";
	static String AUTHENTICATION_ERROR = "28000";
	static String CONNECTION_ERROR = "08001";
	static String DATA_SOURCE_NAME_NOT_FOUND_ERROR = "IM002";
	static String TIMEOUT_EXPIRED_ERROR = "HYT00";
	static String FUNCTION_NOT_SUPPORTED_ERROR = "IM001";
	static String OPERATION_CANCELLED_ERROR = "HY008";
	static String NUMERIC_VALUE_OUT_OF_RANGE_ERROR = "22003";
	static String INVALID_PARAMETER_VALUE = "22023";
	static String SYNTAX_ERROR = "42000";
}
