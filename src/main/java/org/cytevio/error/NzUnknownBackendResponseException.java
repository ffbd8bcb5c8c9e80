/*
 * Signals a backend response character outside the known set; that character fills the message
 * placeholder, with state 08001 and code 1002.
 */
package org.cytevio.error;

public class NzUnknownBackendResponseException extends NzSQLException 
{
    public NzUnknownBackendResponseException(char bkndResp) {
        super(key, state, errorCode, bkndResp);
    }
    
    private final static String key = "cytevio.unknown.bknd.resp";
    private final static String state = ErrorState.CONNECTION_ERROR;
    private final static int errorCode = ErrorCode.UNKNOWN_RESPONSE_TYPE;
}
