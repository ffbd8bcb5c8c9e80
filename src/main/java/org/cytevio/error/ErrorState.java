/*
 * Holds the five-character SQLSTATE strings that the driver's exceptions hand to SQLException as
 * their state, one constant per condition. The first two characters give the standard class, so 08
 * groups connection failures and HY groups general driver errors; callers pair a constant with a
 * vendor code from ErrorCode, as the Nz exception classes do.
 */
package org.cytevio.error;

/**
 * Fields declared in an interface are implicitly public, static and final, so each value is a
 * compile-time constant inlined into its callers.
 */
public interface ErrorState 
{
    public static final String TOO_MANY_RESULTS =  "0100E";
    public static final String NOT_IMPLEMENTED =  "0A000";
    public static final String NO_DATA = "02000";
    public static final String INVALID_PARAMETER_TYPE = "07006";
    public static final String INVALID_DESCRIPTOR_INDEX = "07009";
    public static final String COUNT_FIELD_INCORRECT = "07002";
    public static final String CONNECTION_ERROR =  "08001";
    public static final String CONNECTION_DOES_NOT_EXIST =  "08003";
    public static final String CONNECTION_REJECTED =  "08004";
    public static final String NUMERIC_VALUE_OUT_OF_RANGE_ERROR = "22003";
    public static final String INVALID_DATETIME_FORMAT =  "22007";
    public static final String INVALID_PARAMETER_VALUE =  "22023";
    public static final String INVALID_CURSOR_STATE =  "24000";
    public static final String AUTHENTICATION_ERROR =  "28000";
    public static final String SYNTAX_ERROR =  "42000";
    public static final String UNDEFINED_COLUMN =  "42703";
    public static final String COLUMN_ALREADY_EXIST =  "42S21";
    public static final String RELATION_NOT_FOUND =  "42S02";
    public static final String RELATION_ALREADY_EXIST =  "42S01";
    public static final String COLUMN_NOT_FOUND =  "42S22";
    public static final String GENERAL_ERROR =  "HY000";
    public static final String INVALID_SQL_TYPE =  "HY004";
    public static final String INVALID_USE_OF_NULL =  "HY009";
    public static final String INVALID_ATRIBUTE_IDENTIFIER =  "HY092";
    public static final String TIMEOUT_EXPIRED_ERROR = "HYT00";
    public static final String DATA_SOURCE_NAME_NOT_FOUND_ERROR = "IM002";
    /**
     * NzMethodNotImplementedException reports this state, not NOT_IMPLEMENTED, for a method that
     * is not implemented.
     */
    public static final String FUNCTION_NOT_SUPPORTED_ERROR = "IM001";
    public static final String OPERATION_CANCELLED_ERROR = "HY008";
    public static final String STMT_HANDLE_MAX_LIMIT_REACHED = "HY014";    
    public static final String FUNCTION_SEQ_ERROR = "HY010";

}
