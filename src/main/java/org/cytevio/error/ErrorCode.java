package org.cytevio.error;

/**
 * Vendor codes that reach callers through SQLException.getErrorCode(), so callers may compare
 * against these numbers and existing values should not change. In the trailing comments, {0}, {1}
 * and {2} mark argument positions that MessageTranslator.format fills by index.
 */
public interface ErrorCode {
    public static final int GENERAL_ERROR                    = 1100; // Reason Unknown
    public static final int BACKEND_IO_ERROR_WRITE_FAILED    = 1000; // Backend IO error, write failed
    public static final int BACKEND_IO_ERROR_READ_FAILED     = 1001; // Backend IO error, read failed.
    /**
     * NzUnknownBackendResponseException passes the received response character as the single
     * argument {0}.
     */
    public static final int UNKNOWN_RESPONSE_TYPE            = 1002; // Received server response type :'{0}' not in the known list.
    public static final int BAD_BIGDECIMAL                   = 1010; // Column value contains invalid BigDecimal value.
    public static final int BAD_BYTE                         = 1011; // Column value contains invalid byte value.
    public static final int BAD_INTEGER                      = 1012; // Column value contains invalid int value.
    public static final int BAD_LONG                         = 1013; // Column value contains invalid long value.
    public static final int BAD_SHORT                        = 1014; // Column value contains invalid short value.
    public static final int BAD_DOUBLE                       = 1015; // Column value contains invalid double value.
    public static final int BAD_FLOAT                        = 1016; // Column value contains invalid float value.
    public static final int BAD_DATEFORMAT                   = 1017; // Unsupported format used while fetching Date type value.
    public static final int BAD_TIME                         = 1018; // Unsupported format used while fetching Time type value.    
    public static final int BAD_TIMESTAMP                    = 1019; // Unsupported format used while fetching Timestamp type value.
    /**
     * NzMethodNotImplementedException passes the method name first and the class name second,
     * matching {0} and {1} here.
     */
    public static final int METHOD_NOT_IMPLEMENTED           = 1020; // Method '{0}' is not implemented in the class '{1}'.
    /**
     * Takes three arguments in this order: the offending index, the lower bound and the upper
     * bound.
     */
    public static final int INDEX_NOT_IN_RANGE               = 1021; // Index : '{0}' not in range :'{1}' to '{2}'
    
    //
    // RANGE : 1100 - 1199  
    //    
    public static final int CONNECTION_FAILED                 = 1110; // Network connection to nzbackend cannot be established. 
    public static final int CONNECTION_CLOSED                 = 1111; // Connection is closed.
    public static final int CONNECTION_REFUSED                = 1112; // Connection is refused.
    public static final int BACKEND_STARTUP_FAILED            = 1113; // Backend start up failed.
    public static final int CONNECTION_ERROR                  = 1114; // Connection could not be created.
    public static final int CONNECTION_CLOSED_ILLEGAL_OPERATION_PERFORMED = 1115; // Connection is closed. No Operation allowed after connection is closed.
    public static final int TIMEOUT_EXPIRED                   = 1116; // Login time out exceeded. 
    public static final int CONNECTION_STATE_UNDEFINED        = 1117; // Connection state undefined due to communication failure.
    public static final int CONNECTION_INTERRUPTED            = 1118; // Execution aborted by a thread. Operation was interrupted
    
    //
    // RANGE : 11200 - 11299  
    //    
    public static final int AUTHENTICATION_FAILED        = 11200; // Authentication failed. 
    public static final int USERNAME_MISSING             = 11201; // User name missing.
    public static final int PASSWORD_MISSING             = 11202; // Password not provided. 
    public static final int AUTH_TYPE_NOT_SUPPORTED      = 11210; // Authentication type {0} not supported.
    public static final int KERBEROSE4_AUTH_NOT_SUPPORTED = 11211; // Kerberos 4 authentication not supported.
    public static final int KERBEROSE5_AUTH_NOT_SUPPORTED = 11212; // Kerberos 5 authentication not supported.
    
    //
    // RANGE : 1130 - 1149
    //    
    public static final int RESULTSET_HOLDABILITY_INVALID                 = 1130; // Holdability must be either CLOSE_CURSORS_AT_COMMIT or HOLD_CURSORS_OVER_COMMIT.
    public static final int TRANSACTION_ISOLATION_NOT_SUPPORTED           = 1131; // Transaction isolation level '{0}' not supported. 
    /**
     * NzFeatureNotSupportedException passes the feature name as {0}.
     */
    public static final int FEATURE_NOT_SUPPORTED                         = 1132; // Feature : '{0}' not supported by Cytevio.
    //
    // RANGE : 11400 - 11449
    //    
    public static final int STATEMENT_CLOSED                              = 11400; // Connection or Statement is closed.
    public static final int UNEXPECTED_QURY_RESULT                        = 11401; // A result was returned when none was expected.
    public static final int TIMEOUT_VALUE_LESS_THAN_ZERO                  = 11402; // Time out value :'{0}' cannot be less than zero. 
    public static final int STATEMENT_HANDLE_MAX_LIMIT_REACHED            = 11403; // Cannot create more prepared statements in the session.
    public static final int MAXROW_VALUE_LESS_THAN_ZERO                   = 11404; // MaxRows value :'{0}' cannot be less than zero. 
    public static final int MAXFIELD_VALUE_LESS_THAN_ZERO                   = 11405; // MaxFieldSize value :'{0}' cannot be less than zero. 
    public static final int PARAMETER_VALUE_MISSING                       = 11410; // A value for the '{0}' parameter was not initialized.
    /**
     * A statement with no parameter marker cannot be added as a batch entry.
     */
    public static final int NO_PARAM_MARKER_IN_BATCH_STMT                 = 11411; // Dynamic SQL must contain atleast one parameter marker to be added to PreparedStatement.  
    public static final int RESULTSET_NO_SCROLLABLE                       = 11420; // ResultSet is not scrollable. 
    public static final int RESULTSET_NO_UPDATABLE                        = 11421; // ResultSet is not updatable. 
    public static final int INVALID_CURSOR_STATE                          = 11422; // Invalid cursor state. 
    public static final int RESULTSET_TYPE_UNKNOWN                        = 11423; // Unknown ResultSet Type : '{0}'.
    public static final int FETCH_SIZE_LESS_THAN_ZERO                     = 11424; // Fetch Size '{0}' cannot be negative.
    /**
     * Fetch size is checked against the MaxRows value set earlier, so the order of the setter
     * calls matters.
     */
    public static final int FETCH_SIZE_GREATER_THAN_MAXROW                = 11425; // Fetch Size '{0}' cannot be greater than MaxRows set previously.
    public static final int NO_SUCH_COLUMN_NAME                           = 11426;  // '{0}', No such Column name.
    public static final int FETCH_DIRECTION_UNKNOWN                       = 11427; // Unknown fetch direction '{0}'.
    public static final int RESULTSET_CLOSED                              = 11428; // ResultSet closed.
    public static final int TYPE_MISMATCH_IN_GETXXX_METHOD                = 11429; // Requested return type '{0}' does not match column type '{1}'.
    /**
     * Descriptor indexes are 1-based. The valid range is 1 through the descriptor count.
     */
    public static final int DESCRIPTOR_INDEX_NOT_IN_RANGE                 = 11430; // Descriptor index must be between 1 and the number of descriptors.

    public static final int SQL_QUERY_NO_NULL                             = 11450; // SQL query cannot be NULL or empty.
    //
    // RANGE : 1150 - 1199  
    //    
    public static final int INVALID_URL_FORMAT                             = 1150; // Invalid URL format : '{0}', '{1}'.
    public static final int DSN_NAME_NOT_FOUND                             = 1151; // Data source Name '{0}' not found.
}
