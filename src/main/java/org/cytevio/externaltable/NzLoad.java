package org.cytevio.externaltable;

import java.io.FileWriter;
import java.sql.SQLException;

import org.cytevio.core.Encoding;
import org.cytevio.core.NzConstants;
import org.cytevio.sql.NzConnection;

/**
 * This class used to read data from disk based files and send the data to NPS
 */
public class NzLoad implements Loader {
    private NzConnection connection = null;

    // reading data from disk-based file
    private boolean reading;

    // block size to be sent over to NPS
    private int blockSize;

    // block buffer
    private byte[] blockBuffer;

    // input stream
    private java.io.InputStream stream;

    // loading status
    private int loadStatus;

    private final String logExt = ".nzlog";

    private final String badExt = ".nzbad";

    /**
     * The constructor of this method ensures that for each connection we have a
     * loader class
     * 
     * @param con DB connection for which we are going to perform the load
     * 
     */

    public NzLoad(NzConnection con) {
        this.connection = con;
    }

    /**
     * This method sets up everything to read the input from disk-based file
     * 
     * @return boolean if the set up can be used for reading data, a value of
     *         true is returned else false is returned
     */
    public boolean setUp() throws SQLException {
        // Handshake order follows the wire exchange. Read the file name and host version, send
        // client version 1, then read the format and block size. The flush sends the version
        // before the format is read.
        final String method = "setUpLoad";
        this.connection.LOGGER.entry(this.getClass(), method);

        int format = 0;
        int version = 1;

        try {
            // Read the name of the file and open it
            String fileName = connection.receiveString();
            this.connection.LOGGER.debug(this.getClass(), method, "FILE: "
                    + fileName);

            // Send version
            int hostVersion = connection.receiveIntR(4);
            this.connection.LOGGER.debug(this.getClass(), method,
                    "HOST VERSION: " + hostVersion);
            this.connection.LOGGER.debug(this.getClass(), method,
                    "CLIENT VERSION: " + version);
            this.connection.sendInt(version, 4);
            this.connection.flush();

            // Read the Format type
            format = connection.receiveIntR(4);
            this.connection.LOGGER.debug(this.getClass(), method, "FORMAT: "
                    + format);

            // Read the block size and allocate the memory for data blocks
            this.blockSize = connection.receiveIntR(4);
            this.connection.LOGGER.debug(this.getClass(), method,
                    "BLOCK SIZE: " + this.blockSize);

            // A zero block size would make every stream.read in run() return 0, so run() would
            // loop forever. A negative size would fail the allocation.
            if (this.blockSize <= 0) {
                throw new java.sql.SQLException(
                        "Remote external table transfer error : Invalid block Size :"
                                + this.blockSize);
            }

            // The transfer buffer and the file read buffer are both one block.
            this.blockBuffer = new byte[this.blockSize];

            // Open the file to pass the data
            this.stream = new java.io.BufferedInputStream(
                    new java.io.FileInputStream(fileName), this.blockSize);

            // Mark the set up as successful
            this.loadStatus = NzLoad.SUCCESS;

            // set the load is going on
            reading = true;

            // The statement executor can end run() early by setting stopLoading on the connection.
            this.connection.loading = true;
            this.connection.stopLoading = false;

        } catch (java.io.IOException ex) {
            // An IOException, such as a missing file, is reported to the server as an EXTAB_ERROR
            // frame before returning false. SQLExceptions from the connection propagate without
            // that frame.
            cleanUpLoad();
            this.connection.LOGGER.exit(this.getClass(), method,
                    Boolean.valueOf(false));
            return false;
        }

        this.connection.LOGGER.exit(this.getClass(), method, Boolean.valueOf(true));
        return true;
    }

    /**
     * This method process the error logs received from NPS, depending on the
     * type the file is created and written to it. It stops reading when there
     * is no more data
     * 
     * @param logdir Name of the directory where the log files are stored
     * @param tableName Name of the error log file without the extension
     * @param logtype 1 indicates the file contents describing the logs, any other
     * value the bad records file
     * @return void
     * @throws java.sql.SQLException
     */
    public void processLogs(String logdir, String tableName, int logtype) throws SQLException {

        StringBuffer logObjName = new StringBuffer();
        int byteCount = 0;
        byte[] data = new byte[65536];
        FileWriter logObjWriter = null;
        String pathStr = null;

        // Mapping /tmp on windows to C:
        if (logdir.equals("/tmp") && NzConstants.OS.startsWith("windows")) {
            pathStr = "C:";
        } else {
            pathStr = logdir;
        }
        logObjName.append(pathStr);
        logObjName.append("/");
        logObjName.append(tableName);

        try {
            // The log file is appended to, the bad file is overwritten
            if (logtype == 1) {
                logObjName.append(logExt);
                logObjWriter = new FileWriter(logObjName.toString(), true);
            } else {
                logObjName.append(badExt);
                logObjWriter = new FileWriter(logObjName.toString());
            }
        } catch (Exception err) {
            // we don't need to report an error, driver will still read
            // the data from DB
        }

        // Read the logs from the server and log them, until the byteCount is 0
        while (true) {
            // Each chunk is a 4-byte length followed by that many bytes. A length of 0 ends the
            // logs, and a chunk must fit the 65536-byte buffer.
            byteCount = connection.receiveIntR(4);
            if (byteCount == 0) {
                break;
            }

            // Read the data from the backend
            connection.receiveBytes(data, 0, byteCount);

            // convert the received data to a string
            final String dataStr = new String(data, 0, byteCount);
            try {
                // Write failures, including a writer that never opened, are ignored so the stream
                // is still drained.
                logObjWriter.write(dataStr);
            } catch (Exception err) {
                // we don't need to report an error, driver will still read
                // the data from DB
            }

        }

        // close the log file
        try {
            logObjWriter.close();
        } catch (Exception err) {
            // we don't need to report an error, driver will still read
            // the data from DB
        }

    }

    /**
     * This method reads data from disk based files and sends it to the back end
     * nps for loading it into the database.
     * 
     * @return void
     */
    public void run() {
        // start loading the data from disk based file
        final String method = "run";
        this.connection.LOGGER.entry(this.getClass(), method);

        try {
            int bytesRead = 0, bytesInBlock = 0;

            // only if Load or Insert statement executor has not requested to
            // stop the loading
            while (!this.connection.stopLoading) {
                // Reads continue at offset bytesInBlock, so only full blocks are sent until end of
                // file. Example with blockSize 8: reads of 5 and then 3 bytes produce one 8-byte
                // frame.
                bytesRead = this.stream.read(this.blockBuffer, bytesInBlock,
                        this.blockSize - bytesInBlock);

                if (bytesRead == -1) {
                    // Sending last data to the backend
                    if (bytesInBlock > 0) {
                        // Data frame layout: EXTAB_SOCK_DATA id, 4-byte length, then the bytes.
                        // Here the frame carries the final partial block.
                        this.connection.sendInt(NzLoad.EXTAB_SOCK_DATA, 4);
                        this.connection.sendInt(bytesInBlock, 4);
                        this.connection
                                .sendBytes(this.blockBuffer, bytesInBlock);
                    }
                    break;

                } else if (bytesRead == 0) {
                    continue;
                }

                bytesInBlock += bytesRead;
                if (bytesInBlock < this.blockSize)
                    continue;
                else {
                    // Send the data over the connection and proceed further
                    this.connection.sendInt(NzLoad.EXTAB_SOCK_DATA, 4);
                    this.connection.sendInt(bytesInBlock, 4);
                    this.connection.sendBytes(this.blockBuffer, bytesInBlock);
                    bytesInBlock = 0;
                    // reading turns false once the server has data waiting after a block.
                    // isReading() exposes this to callers.
                    this.reading = !this.connection.isDataAvailable(1);
                }
            }

            // Either last data has been sent to back-end or the statement is
            // closed
            // send EXTAB_DONE if statement has not requested to stop the
            // plugin
            if (!this.connection.stopLoading) {
                this.connection.sendInt(NzLoad.EXTAB_DONE, 4);
                this.connection.flush();
                this.loadStatus = NzLoad.DONE;

            } else {
                this.connection.sendInt(NzLoad.EXTAB_ERROR, 4);

                // send some dummy error code
                int errorCode = 3;
                this.connection.sendInt(errorCode, 4);

                String errormsg = "ET load is aborted";
                // Text lengths include the trailing NUL. "ET load is aborted" has 18 characters,
                // so 19 is sent.
                this.connection.sendInt(errormsg.length() + 1, 4);
                this.connection.sendBytes(Encoding.UNICODE.encode(errormsg));
                this.connection.sendChar('\0');

                String errorObject = "NzXferExtTable.run";
                this.connection.sendInt(errorObject.length() + 1, 4);
                this.connection.sendBytes(Encoding.UNICODE.encode(errorObject));
                this.connection.sendChar('\0');
                this.connection.flush();

                this.loadStatus = NzLoad.ERROR;
            }

            // Load ends, can again use for load status
            this.reading = false;

            this.connection.loading = false;
            this.connection.stopLoading = false;

        } catch (Exception e) {
            // The backend waits for done or an error, so it is sent the error and reports it
            try {
                // The server waits for DONE or an error, so an error frame is attempted. If the
                // connection itself fails, nothing more can be sent.
                cleanUpLoad();
            } catch (SQLException ex) {
                // the connection itself has failed
            }

            this.reading = false;

            this.connection.loading = false;
            this.connection.stopLoading = false;

            this.loadStatus = NzLoad.ERROR;

        } finally {
            this.connection.LOGGER.exit(this.getClass(), method);

            // Always runs, so isReading() is false and the file is closed even after an exception.
            this.reading = false;

            try {
                this.stream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * This method sends the error information to NPS for updating etab message
     * file
     * 
     * @return void
     */
    public void cleanUpLoad() throws java.sql.SQLException {
        // send the error header
        this.connection.sendInt(NzLoad.EXTAB_ERROR, 4);

        // send some dummy error code
        int errorCode = 1;
        this.connection.sendInt(errorCode, 4);

        String errormsg = "unable to open dataobject";
        this.connection.sendInt(errormsg.length() + 1, 4);
        this.connection.sendBytes(Encoding.UNICODE.encode(errormsg));
        this.connection.sendChar('\0');

        String errorObject = "file reader";
        this.connection.sendInt(errorObject.length() + 1, 4);
        this.connection.sendBytes(Encoding.UNICODE.encode(errorObject));
        this.connection.sendChar('\0');
        this.connection.flush();
    }

    /**
     * This method tells us whether reading of data from disk based file is
     * still going on
     * 
     * @return boolean if still loading data from file a true else false
     */
    public boolean isReading() {
        return this.reading;
    }

    // Different load status encodings
    private static final int SUCCESS = 1;

    private static final int ERROR = 2;

    private static final int DONE = 3;

    // Load protocol ids
    private static final int EXTAB_SOCK_DATA = 1;

    // Load protocol ids
    private static final int EXTAB_DONE = 3;

    private static final int EXTAB_ERROR = 2;

}
