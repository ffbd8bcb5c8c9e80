package org.cytevio.error;

import java.sql.SQLException;

public class NzSQLException extends SQLException
{
    public NzSQLException (final String key, final String state, final int e, final Object... args) 
    {
        super(MessageTranslator.translate(key,args),state,e);
    }    
}
