/*
 * Reports an unimplemented method as a translated SQLException with state IM001 and code 1020.
 */
package org.cytevio.error;

public final class NzMethodNotImplementedException extends NzSQLException
{  
    public NzMethodNotImplementedException(final String klass, final String method) {
        // The method name goes first so it fills {0} and the class fills {1}.
        super(key, state, errorCode, method, klass);
    }
    
    private final static String key = "cytevio.unimplemented";
    private final static String state = ErrorState.FUNCTION_NOT_SUPPORTED_ERROR;
    private final static int errorCode = ErrorCode.METHOD_NOT_IMPLEMENTED;
}
