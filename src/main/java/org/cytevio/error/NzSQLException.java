/*
 * Builds an SQLException whose message is the key translated with the arguments, plus the given
 * state and vendor code.
 */
package org.cytevio.error;

import java.sql.SQLException;

public class NzSQLException extends SQLException
{
    public NzSQLException (final String key, final String state, final int vendorCode, final Object... args) 
    {
        super(MessageTranslator.translate(key,args),state,vendorCode);
    }    
}
