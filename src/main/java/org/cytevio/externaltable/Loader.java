/*
 * A Runnable loader: setUp must succeed before run streams data, isReading reports progress, and
 * processLogs stores the server's logs.
 */
package org.cytevio.externaltable;

import java.sql.SQLException;

/**
 * Interface for the Loader implementation
 */
public interface Loader extends Runnable {

    public boolean setUp() throws SQLException;

    public boolean isReading();
    
    public void processLogs(String logdir, String tableName, int logtype) throws SQLException;
}
