/*
 * Sends one query text to the backend and then reads tagged reply messages, building result sets
 * from column-metadata and row messages. execute runs sendQuery and then getNextResult; update
 * keeps filling an existing result set when a read stopped early at its fetch size. The
 * connection's STATE field is shared across calls: sending sets EXECUTING, a metadata message sets
 * FETCHING, and ready-for-query sets CONNECTED. sendQuery checks that state before sending. The
 * loader and nzUnload fields keep external-table load and unload helpers between messages and
 * between calls.
 */
package org.cytevio.internal;

import java.sql.SQLException;

import org.cytevio.core.Encoding;
import org.cytevio.error.NzSQLException;
import org.cytevio.error.NzUnknownBackendResponseException;
import org.cytevio.externaltable.Loader;
import org.cytevio.externaltable.NzUnload;
import org.cytevio.sql.NzConnection;
import org.cytevio.sql.NzPreparedStatament;
import org.cytevio.sql.NzResultSet;
import org.cytevio.sql.NzResultSetMetadata;
import org.cytevio.sql.NzStatement;

/**
 * Executes "prepared" queries for <code>NzResultSet</code>
 */
public class QueryExecutor {
    /**
     * All socket reads, writes, logging, warnings and state changes go through this one
     * connection.
     */
    private final NzConnection connection;

    // external table
    /**
     * {@link Loader} for external table load.
     */
    private Loader loader;
    /**
     * {@link NzUnload} for external table unload.
     */
    private NzUnload nzUnload;

    /**
     * Constructor for <code>QueryExecutor</code>
     *
     * @param nzconn {@link NzConnection}
     */
    public QueryExecutor(NzConnection nzconn) {
        connection = nzconn;
    }

    /**
     * Executes a query against the database using the given connection and returns the corresponding resultset.
     *
     * @param stmnt {@link NzStatement}
     * @param query {@link NzQuery}
     * @return the resultset pertaining to the query
     * @throws SQLException if a database access error occurs
     */
    public synchronized NzResultSet execute(NzStatement stmnt, NzQuery query) throws SQLException {
        String methodName = "execute";
        connection.LOGGER.entry(getClass(), methodName, stmnt, query);
        // Sending comes first because sendQuery checks the connection state and throws, without
        // sending, if the connection is closed or a previous result is still being fetched.
        sendQuery(query, stmnt);
        boolean isBatchQuery = query.getQueryType() == NzQuery.QueryType.BATCH;

        // -1 is the JDBC value for no update count; a later 'C' message passes the backend's
        // response to the statement through setResponse.
        if (stmnt != null)
            stmnt.setUpdateCount(-1);

        // With a batch query, the first command-complete message ends the read, so each command's
        // result is returned separately.
        NzResultSet rset = getNextResult(stmnt, isBatchQuery);

        connection.LOGGER.exit(getClass(), methodName, rset);
        return rset;
    }


    /**
     * Returns the next resultset.
     *
     * @param stmnt      {@link NzStatement}
     * @param isBatchQuery true for batch queries
     * @return The next ResultSet, or <code>null</code> if there are no more ResultSets.
     * @throws SQLException if a database access error occurs
     */
    public synchronized NzResultSet getNextResult(NzStatement stmnt, boolean isBatchQuery) throws SQLException {
        String methodName = "getNextResult";
        connection.LOGGER.entry(getClass(), methodName, stmnt);

        String error = null;
        boolean done = false;
        char id;
        // The timeout is in seconds and is turned into milliseconds, e.g. 30 gives 30000; a null
        // statement or a timeout of 0 skips the wait check below.
        long querytimeout = (stmnt == null) ? 0 : (long) (stmnt.getQueryTimeout() * 1000);
        // A fetch size of 0 puts no limit on the number of rows read in this call.
        int fetchSize = (stmnt == null) ? 0 : stmnt.getFetchSize();
        String response = null;
        NzResultSetMetadata rsMeta = null;
        NzResultSet currentResultSet = null;

        // wait for data no longer than the query timeout
        if (querytimeout > 0 && !connection.isDataAvailable(querytimeout)) {
            // stmnt cannot be null here, because querytimeout is only positive when a statement
            // was given; the query is cancelled and then HYT00 is thrown.
            stmnt.cancel();
            SQLException ex = new NzSQLException("cytevio.query.timeout.expired", "HYT00", 1116);
            connection.LOGGER.fatal(getClass(), methodName, ex);
            throw ex;
        }
        int row = 0;
        // The loop ends when fetchSize row messages have been counted, when 'Z' arrives, or, for
        // batch queries, when 'C' arrives; e.g. with fetch size 100 it leaves after the 100th row
        // and the rest stay unread for update.
        while ((fetchSize == 0 || row < fetchSize) && done != true) {
            // external table, in the case for load
            while (loader != null && loader.isReading()) {
                try {
                    // While a non-bulk loader thread is still reading, this polls once a second
                    // before taking the next message; an interrupt is only logged, and the wait
                    // goes on.
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException ex) {
                    connection.LOGGER.fatal(getClass(), methodName, ex);
                }
            }
            // Every message starts with a one-character type id, followed by two 4-byte integers
            // that are read and discarded here.
            id = connection.receiveChar();
            connection.receiveIntR(4);
            connection.receiveIntR(4);
            connection.LOGGER.debug(getClass(), methodName, "Backend Response: " + id);

            switch (id) {
                // The notification's 4-byte value and its string are consumed only to keep the
                // stream aligned.
                case 'A': //NOTIFY
                    connection.receiveInt(4);
                    connection.receiveString(Encoding.UNICODE);
                    break;
                case 'B': // Binary Data
                case 'D': // Data
                    // Row messages depend on a 'T' message earlier in this same call, because
                    // currentResultSet and rsMeta start as null.
                    row++;
                    currentResultSet.addRow(connection.receivePgTuple(rsMeta.getColumnCount()));
                    break;
                case 'C':
                    // Command
                    response = connection.receiveString(Encoding.UNICODE);
                    // A completed command moves the state back from FETCHING to EXECUTING, since
                    // more messages may follow before 'Z'.
                    connection.STATE = NzConnection.EXECUTING;

                    if (stmnt != null) {
                        stmnt.setResponse(response);
                    }

                    // Only batch queries stop at command completion; other queries read on until
                    // ready-for-query.
                    if (isBatchQuery) {
                        done = true;
                    }
                    break;
                case 'E':
                    // Error response
                    connection.STATE = NzConnection.EXECUTING;
                    // The error is only stored here and is thrown after the switch, following a
                    // rollback when auto-commit is off.
                    error = connection.receiveString(Encoding.UNICODE);
                    connection.STATE = NzConnection.EXECUTING;
                    break;

                // The single character after 'I' is read and discarded.
                case 'I':
                    connection.receiveChar();
                    break;

                case 'N': // NOTICES
                    // A notice becomes a warning on the connection and, when a statement is given,
                    // on that statement as well.
                    String warning = connection.receiveString(Encoding.UNICODE);
                    connection.LOGGER.debug(getClass(), methodName, warning);
                    connection.addWarning(warning);
                    if (stmnt != null) {
                        stmnt.addWarning(warning);
                    }
                    break;

                case 'P':
                    // the portal name is only logged
                    String pName = connection.receiveString(Encoding.UNICODE);
                    connection.LOGGER.debug(getClass(), methodName, "Portal Name: " + pName);
                    break;

                case 'T': // Metadata Response
                    // FETCHING makes sendQuery refuse new queries until 'Z' restores CONNECTED;
                    // each 'T' replaces rsMeta and starts a new result set.
                    connection.STATE = NzConnection.FETCHING;
                    if (stmnt != null) {
                        stmnt.setUpdateCount(-1);
                    }
                    ColumnMetadata[] metaData = receiveColumnMetadata();
                    rsMeta = new NzResultSetMetadata(connection, metaData);
                    currentResultSet = new NzResultSet(stmnt, rsMeta);
                    break;

                // nzUnload must already have been created by a 'u' message, either in this call or
                // in an earlier one, because the field keeps its value.
                case 'U':
                    // external table, unload
                    nzUnload.unload();
                    break;

                // Marks the current result set as Dbos and reads the extra layout into the same
                // rsMeta, which the later 'Y' rows are decoded with.
                case 'X':
                    // Dbos row descriptor
                    currentResultSet.makeItDbos();
                    // The layout is read for the column count of the preceding 'T' message.
                    receiveDbosColumnMetadata(rsMeta);
                    break;

                case 'Y':
                    // Dbos data row
                    row++;
                    currentResultSet.addRow(connection.receiveDbosTuple(rsMeta));
                    break;

                // Ready-for-query ends the read whatever the fetch size and returns the connection
                // to CONNECTED.
                case 'Z':
                    // Ready For Query
                    connection.STATE = NzConnection.CONNECTED;
                    done = true;
                    break;

                // external table, retrieve error log info
                case 'e':
                    // Reads the error log's directory, file name and a 4-byte log type, taking the
                    // loader from the statement if no 'l' message has set one yet.
                    String logDir = null;
                    String filename = null;
                    int logType = 0;
                    logDir = connection.receiveString();
                    filename = connection.receiveString();
                    logType = connection.receiveIntR(4);

                    if (loader == null) {
                        loader = stmnt.getLoader();
                    }

                    loader.processLogs(logDir, filename, logType);

                    break;

                case 'l':
                    // external table, setting up load
                    loader = stmnt.getLoader();

                    // isBulkLoad is tested before setUp in each branch, so setUp runs exactly
                    // once; bulk load runs nzBulkLoad on this thread, and otherwise the loader
                    // runs on its own thread, which the wait at the top of the loop then waits on.
                    if (connection.isBulkLoad() && loader.setUp()) {
                        // bulk load
                        ((NzPreparedStatament) stmnt).nzBulkLoad();
                    } else if (!connection.isBulkLoad() && loader.setUp()) {
                        // not bulk load
                        new Thread(loader).start();
                    }

                    break;

                case 'u':
                    // external table, setting up unload
                    nzUnload = new NzUnload(connection);
                    // A new unload helper is created for each setup message, replacing any earlier
                    // one.
                    nzUnload.setUpUnload();
                    break;

                // After yielding to the loader thread, a bulk load records the end on the prepared
                // statement; otherwise the connection's stopLoading flag is raised.
                case 'x':
                    // external table, load finished
                    connection.yieldToThread();

                    if (connection.isBulkLoad()) {
                        ((NzPreparedStatament) stmnt).isExtTblLoadErrorOccurred(true);
                    } else {
                        connection.stopLoading = true;
                    }
                    break;

                default:
                    // Any unknown type id ends the read with an exception.
                    SQLException e = new NzUnknownBackendResponseException(id);
                    connection.LOGGER.fatal(getClass(), methodName, e);
                    throw e;

            }
            // The error is checked after each message; when auto-commit is off, the open
            // transaction is rolled back before HY000 with code 1100 is thrown.
            if (error != null) {
                if (!connection.getAutoCommit()) {
                    connection.rollback();
                }
                SQLException ex = new NzSQLException(error, "HY000", 1100);
                connection.LOGGER.fatal(getClass(), methodName, ex);
                throw ex;
            }

            // Stops early once the result set holds as many rows as its own positive fetch size,
            // e.g. 50 of 50, so the caller can consume them and call update for more.
            if (currentResultSet != null && currentResultSet.getFetchSize() > 0 && (currentResultSet.getRow() == currentResultSet.getFetchSize())) {
                connection.LOGGER.info(getClass(), methodName, "Batch Break");
                break;
            }
        }
        connection.LOGGER.exit(getClass(), methodName, currentResultSet);
        // Returns null when no 'T' message arrived, as for a statement that only sends command
        // completion and ready-for-query.
        return currentResultSet;
    }

    /**
     * Update the given resultset
     *
     * @param rset       {@link NzResultSet}
     * @param isBatchQuery true for batch queries
     * @throws SQLException if a database access error occurs
     */
    public synchronized void update(NzResultSet rset, boolean isBatchQuery) throws SQLException {
        String methodName = "update";

        connection.LOGGER.entry(getClass(), methodName, rset);
        // Dropping the previous batch first makes the row count and getRow start again from the
        // beginning of the new batch.
        rset.clean(); //To maintain consistency in fetch size and begin again with new datarows.

        String error = null;
        boolean done = false;
        char id;

        String response = null;
        NzStatement stmnt = null;

        int row = 0;
        // The limit comes from the result set's fetch size, not from the statement's.
        int fetchSize = rset.getFetchSize();
        // Same reading loop as getNextResult, but with no timeout, no loader wait and no metadata
        // or external-table messages; any such id reaches the default branch and throws.
        while ((fetchSize == 0 || row < fetchSize) && done != true) {

            id = connection.receiveChar();
            connection.receiveIntR(4);
            connection.receiveIntR(4);
            connection.LOGGER.debug(getClass(), methodName, "Backend Response: " + id);

            switch (id) {
                case 'A': //NOTIFY
                    connection.receiveInt(4);
                    connection.receiveString(Encoding.UNICODE);
                    break;

                case 'B': // Binary Data
                case 'D': // Data
                    row++;
                    rset.addRow(connection.receivePgTuple(rset.getMetaData().getColumnCount()));
                    break;

                case 'C':
                    // Command
                    response = connection.receiveString(Encoding.UNICODE);
                    connection.STATE = NzConnection.EXECUTING;
                    // The response goes to the statement that owns the result set, which must be
                    // an NzStatement.
                    stmnt = (NzStatement) rset.getStatement();
                    stmnt.setResponse(response);
                    if (isBatchQuery) {
                        done = true;
                    }

                    break;
                case 'E':
                    // Error response
                    connection.STATE = NzConnection.EXECUTING;
                    error = connection.receiveString(Encoding.UNICODE);
                    connection.STATE = NzConnection.EXECUTING;
                    break;

                case 'N': // NOTICES
                    String warning = connection.receiveString(Encoding.UNICODE);
                    connection.LOGGER.debug(getClass(), methodName, warning);
                    connection.addWarning(warning);
                    if (rset.getStatement() != null) {
                        ((NzStatement) rset.getStatement()).addWarning(warning);
                    }
                    break;


                case 'Y':
                    // Dbos data row
                    row++;
                    rset.addRow(connection.receiveDbosTuple(((NzResultSetMetadata) rset.getMetaData())));
                    break;

                case 'Z':
                    // Ready For Query
                    connection.STATE = NzConnection.CONNECTED;
                    done = true;
                    stmnt = (NzStatement) rset.getStatement();
                    break;

                default:
                    SQLException e = new NzUnknownBackendResponseException(id);
                    connection.LOGGER.fatal(getClass(), methodName, e);
                    throw e;
            }
            if (error != null) {
                if (!connection.getAutoCommit()) {
                    connection.rollback();
                }
                SQLException ex = new NzSQLException(error, "HY000", 1100);
                connection.LOGGER.fatal(getClass(), methodName, ex);
                throw ex;
            }

            // A batch ends when the result set's row count equals its fetch size; the remaining
            // rows wait for the next update call.
            if (rset != null && (rset.getRow() == rset.getFetchSize())) {
                connection.LOGGER.info(getClass(), methodName, "Batch Break");
                break;
            }
        }

        connection.LOGGER.exit(getClass(), methodName);
    }

    /**
     * Sends the given query to the database.
     *
     * @param query the query to send
     * @param stmnt  {@link NzStatement}
     * @throws SQLException if a database access error occurs
     */
    private void sendQuery(NzQuery query, NzStatement stmnt) throws SQLException {
        String methodName = "sendQuery";
        connection.LOGGER.entry(getClass(), methodName, query);
        SQLException ex = null;
        // An unparsed query is parsed first, so that its native string and query type are
        // available below.
        if (!query.isParsed()) {
            query = query.parse();
        }

        // Only CONNECTED, EXECUTING and CANCELLED allow sending; every other state throws before
        // anything is written.
        switch (connection.STATE) {
            // Not Connected
            case NzConnection.NOT_CONNECTED:
                connection.LOGGER.debug(getClass(), methodName, "NOT CONNECTED");
                ex = new NzSQLException("cytevio.con.closed", "08003", 1111);
                connection.LOGGER.fatal(getClass(), methodName, ex);
                throw ex;
            case NzConnection.CANCELLED:
                // Cancelled: reset the socket and roll back the open transaction
                connection.LOGGER.debug(getClass(), methodName, "CANCELLED");
                // After a cancel, the socket is reset and an open transaction is rolled back
                // before the new query is sent.
                connection.resetSocket();
                if (!connection.getAutoCommit()) {
                    connection.rollback();
                }
                break;

            case NzConnection.CONNECTED:
                // Connected and Ready to go
                connection.LOGGER.debug(getClass(), methodName, "CONNECTED");
                break;

            case NzConnection.EXECUTING:
                // Executing
                connection.LOGGER.debug(getClass(), methodName, "EXECUTING");
                // A previous query whose replies were not fully read leaves data on the socket;
                // clearing it keeps those bytes from being read as replies to this query.
                connection.clearSocket();
                break;

            case NzConnection.FETCHING:
                // no interleaving of operations while fetching
                connection.LOGGER.debug(getClass(), methodName, "FETCHING");
                // While rows of a result set are still pending, a second query is refused with
                // HY014.
                ex = new NzSQLException("cytevio.max.stmt.handles", "HY014", 11403);
                connection.LOGGER.fatal(getClass(), methodName, ex);
                throw ex;

            default:
                // A state value outside the known constants is reported as HY000.
                ex = new NzSQLException("cytevio.con.state.undefined", "HY000", 1117);
                connection.LOGGER.fatal(getClass(), methodName, ex);
                throw ex;
        }

        // Trimming makes the last character the real end of the text, so a trailing semicolon can
        // be found.
        String queryString = query.toNativeString();
        queryString = queryString.trim();

        // A limit is appended only when maxRows is positive, the query is a SELECT or WITH, and
        // the text has no limit clause yet.
        if (stmnt != null && stmnt.getMaxRows() > 0 && (query.getQueryType() == NzQuery.QueryType.SELECT || query.getQueryType() == NzQuery.QueryType.WITH) && !NzQuery.containsLimitClause(queryString)) {
			/*
			 * Remove a trailing semicolon before appending the limit
			 */
            int indexOfSemi = queryString.length() - 1;
            // E.g. "select * from t;" with maxRows 10 becomes "select * from t limit 10".
            if (queryString.charAt(indexOfSemi) == ';') {
                queryString = queryString.substring(0, indexOfSemi);
            }

            queryString = queryString + " limit " + stmnt.getMaxRows();

        }

        // Send the query to the backend
        connection.LOGGER.info(getClass(), methodName, "Sending query");

        // 'P' is for pgsql protocol query message type.
        connection.sendChar('P');
        // The message is 'P', the 4-byte command number, the query bytes in Encoding.UNICODE and a
        // terminating zero byte; flush sends it at once.
        connection.sendInt(connection.getCommandNumber(), 4);
        connection.sendBytes(Encoding.UNICODE.encode(queryString));
        connection.sendByte((byte) 0);
        connection.flush();

        // EXECUTING tells the next sendQuery to clear the socket if these replies are not fully
        // read.
        connection.STATE = NzConnection.EXECUTING;// sent query
        connection.LOGGER.exit(getClass(), methodName);
    }

    /**
     * Receives postgres-format columns metadata.
     *
     * @return The received metadata.
     * @throws SQLException if a database access error occurs
     */
    private ColumnMetadata[] receiveColumnMetadata() throws SQLException {

        // Reads a 2-byte column count, then for each column a name, a 4-byte type id mapped
        // through PgType, a 2-byte length, a 4-byte modifier and a 1-byte null flag; the reads
        // must follow exactly this order.
        String methodName = "receiveColumnMetadata";
        connection.LOGGER.entry(getClass(), methodName);
        String columnName = null;
        int columnType = 0;
        int columnLen = 0;
        int columnMod = 0;
        int columnNullStatus = 0;

        // read in two bytes into 16 bits value
        // representing numbers of columns
        int columnCount = connection.receiveIntR(2);
        // Each ColumnMetadata is created here, so a count of 0 gives an empty array.
        connection.LOGGER.debug(getClass(), methodName, "Total Number of Columns: " + columnCount);

        // construct receiving buffer with given size
        ColumnMetadata[] metaData = new ColumnMetadata[columnCount];

        // looping for the number of columns
        for (int i = 0; i < metaData.length; i++) {
            metaData[i] = new ColumnMetadata();
            columnName = connection.receiveString(Encoding.UNICODE);
            metaData[i].setName(columnName);
            columnType = connection.receiveIntR(4);
            metaData[i].setPgType(PgType.getPgType(columnType));
            columnLen = connection.receiveIntR(2);
            metaData[i].setLength(columnLen);
            columnMod = connection.receiveIntR(4);
            metaData[i].setModifier(columnMod);
            columnNullStatus = connection.receiveByte();
            // map the backend null flag to the jdbc nullability value
            switch (columnNullStatus) {
                // Maps to the JDBC ResultSetMetaData constants: backend 0 becomes columnNullable
                // (1), backend 1 becomes columnNoNulls (0), and any other value becomes
                // columnNullableUnknown (2).
                case 0:
                    columnNullStatus = 1;
                    break;
                case 1:
                    columnNullStatus = 0;
                    break;
                default:
                    columnNullStatus = 2;
            }
            metaData[i].setNullAllowed(columnNullStatus);// External jdbc mapping.
            connection.LOGGER.debug(getClass(), methodName, "Metadata: " + metaData[i]);
        }
        connection.LOGGER.exit(getClass(), methodName);
        return metaData;
    }

    /**
     * Receives Dbos Column metadata
     *
     * @param metaData Resultset metadata object for the DBOs columns.
     * @throws SQLException if a database access error occurs
     */
    private void receiveDbosColumnMetadata(NzResultSetMetadata metaData) throws SQLException {
        // Reads nine 4-byte header values, then nine 4-byte values per column, then three trailing
        // values and possibly the time24 flag, all in stream order.
        metaData.setVersion(connection.receiveIntR(4));
        metaData.setNullsAllowed(connection.receiveIntR(4));
        metaData.setSizeWord(connection.receiveIntR(4));
        metaData.setSizeWordSize(connection.receiveIntR(4));

        metaData.setNumFixedFields(connection.receiveIntR(4));
        metaData.setNumVaryingFields(connection.receiveIntR(4));

        metaData.setFixedFieldsSize(connection.receiveIntR(4));
        metaData.setMaxRecordSize(connection.receiveIntR(4));
        metaData.setNumFields(connection.receiveIntR(4));

        // Columns are numbered from 1, and the count comes from the metadata built by the
        // preceding 'T' message.
        for (int i = 1; i <= metaData.getColumnCount(); i++) {
            ColumnMetadata column = metaData.getColumnMetadata(i);
            column.setType(NzType.getNzType(connection.receiveIntR(4)));
            column.setSize(connection.receiveIntR(4));
            column.setTrueSize(connection.receiveIntR(4));
            column.setOffset(connection.receiveIntR(4));
            column.setPhysField(connection.receiveIntR(4));
            column.setLogField(connection.receiveIntR(4));
            column.setNullAllowed(connection.receiveIntR(4));
            column.setFixedSize(connection.receiveIntR(4));
            column.setSpringField(connection.receiveIntR(4));
        }
        metaData.setDateStyle(connection.receiveIntR(4));
        metaData.setEuroDates(connection.receiveIntR(4));
        // The time24 flag is read only when the major protocol version is above 3, or it is 3 with
        // minor version 5 or more; e.g. 3.4 sets 0 without reading, while 3.5 and 4.0 read the
        // value.
        metaData.setDbCharset(connection.receiveIntR(4));
        // protocol versions below 3.5 do not send the time24 flag
        if ((connection.getPgProtocol().getMajorVersion() <= 3) && ((connection.getPgProtocol().getMajorVersion() != 3) || (connection.getPgProtocol().getMinorVersion() < 5)))
            metaData.setEnableTime24(0);
        else
            metaData.setEnableTime24(connection.receiveIntR(4));
    }
}
