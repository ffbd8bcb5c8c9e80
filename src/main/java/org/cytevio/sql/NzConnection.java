package org.cytevio.sql;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.cytevio.Driver;
import org.cytevio.core.Encoding;
import org.cytevio.core.NzConstants;
import org.cytevio.datasource.NzDatasource;
import org.cytevio.error.NzFeatureNotSupportedException;
import org.cytevio.error.NzMethodNotImplementedException;
import org.cytevio.error.NzSQLException;
import org.cytevio.error.NzUnknownBackendResponseException;
import org.cytevio.internal.ColumnMetadata;
import org.cytevio.internal.NZDigest;
import org.cytevio.internal.NzFeature;
import org.cytevio.internal.NzKrb5GSSAuthentication;
import org.cytevio.internal.NzNumeric;
import org.cytevio.internal.NzQuery;
import org.cytevio.internal.NzSimpleQuery;
import org.cytevio.internal.NzSocket;
import org.cytevio.internal.NzType;
import org.cytevio.internal.ParseException;
import org.cytevio.internal.PgProtocol;
import org.cytevio.internal.QueryExecutor;
import org.cytevio.internal.Tuple;
import org.apache.commons.codec.digest.UnixCrypt;
import org.cytevio.logging.LogLevel;
import org.cytevio.logging.Logger;
import org.cytevio.logging.LoggerFactory;
import org.cytevio.logging.LoggerType;
import org.cytevio.util.ComProtocol;
import org.cytevio.util.NzSecurityLevel;

/**
 * <P>
 * A connection (session) with a specific database. SQL statements are executed
 * and results are returned within the context of a connection.
 * <P>
 * A <code>Connection</code> object's database is able to provide information
 * describing its tables, its supported SQL grammar, its stored procedures, the
 * capabilities of this connection, and so on. This information is obtained with
 * the getMetaData method.
 * 
 * @see Statement
 * @see ResultSet
 * @see DatabaseMetaData
 */
public class NzConnection implements Connection
{
    static
    {
        // java.specification.version is "1.8" on Java 8 and a whole number such as "17" later, so
        // the float is 1.8 or 17.0.
        String javaSpecVersion = System.getProperty("java.specification.version");
        JDBC_SPEC_VERSION = Float.parseFloat(javaSpecVersion);
    }

    public static final float JDBC_SPEC_VERSION;

    /** JDBC Datasource Configuration */
    private final NzDatasource datasource;

    /** Logger */
    public Logger LOGGER;

    /** Connection Initializer */
    private final Initializer INITIALIZER;

    /** Communication protocol version */
    private int comProtocolVersion = 3;

    /** Associated Driver */
    private Driver driver;

    /** Cytevio Postgres protocol version */
    private PgProtocol pgProtocol;

    /** Backend ProcessID associated with a client */
    public int pid;

    /** Process ID of the client */
    public int client_pid;

    /** Cancellation key to abort the query */
    public int ckey;

    /** Major version number of the remote host */
    private int databaseMajorVersion;

    /** Version number of the remote host */
    private int databaseVersion;

    /** Minor version number of the remote host */
    private int databaseMinorVersion;

    /** Sub-Minor version number of the remote host */
    private int databaseSubMinorVersion;

    /** Version info of the remote host */
    private String about;

    /**
     * True if a transaction has been begun while auto-commit is off.
     */
    public boolean transactionBegun = false;

    /** True if TLS is used instead of SSL to encrypt data */
    public boolean isTLSSecurity = true;

    /** True if HOST is SSL enabled */
    public boolean isHostSSL = false;

    /** Warning generated as part of getting information from the server */
    public SQLWarning warning = null;

    /** Buffer which is reused for incoming data */
    private byte[] buffer = new byte[8192];

    /** True if stopping the downloading of data from server */
    public volatile boolean stopLoading;

    /** True if loading data from server */
    public boolean loading = false;

    /** Primary socket for network connections with server */
    private NzSocket socket;

    /** True if the backend revision supports prepare */
    private boolean analyze = false;

    /** True if connection is closed and reopened */
    private boolean isReOpened = false;

    /** Constants defining state of connection in life cycle */
    public static final short NOT_CONNECTED = 0;
    public static final short CONNECTED = 1;
    public static final short EXECUTING = 2;
    public static final short FETCHING = 3;
    public static final short CANCELLED = 4;
    public static final short INITIALIZING = 5;

    /** Current state of the connection */
    public short STATE = NOT_CONNECTED;

    /** Logic to execute the commands */
    private QueryExecutor executor;

    /** True if the system uses UPPER CASE identifiers */
    private boolean upperCase;

    /** Meta Data information cache */
    private NzDatabaseMetadata metadata;

    /** Transaction Isolation level to use for the connection */
    private int isolationLevel;

    /** current client info properties **/
    private Properties clientInfo;

    /**
     * Gives "64-BIT" or "32-BIT" where the JVM sets sun.arch.data.model, and "null-BIT" where it
     * does not.
     */
    private static final String PROCESSOR_BITS =
            System.getProperty("sun.arch.data.model") + "-BIT";
    /**
     * Falls back to the USERNAME environment variable only when user.name is unset; both can be
     * null.
     */
    private static final String USER_NAME =
            System.getProperty("user.name") != null
                    ? System.getProperty("user.name")
                    : System.getenv("USERNAME");
    private static final String OS_NAME = System.getProperty("os.name");

    /** Command number for the current transaction */
    private int commandNumber;

    public NzConnection(NzDatasource datasource)
    {
        /* Copy reference to data source for connection data */
        this.datasource = datasource;

        /* Create initializer to open connection */
        INITIALIZER = new Initializer();

        // Starts at the newest Postgres protocol; handshake() steps down from here if the backend
        // refuses it.
        this.pgProtocol = PgProtocol.getLatest();

        /* Create meta data information database */
        this.metadata = new NzDatabaseMetadata(this);

        /* Set the default isolation level */
        isolationLevel = Connection.TRANSACTION_READ_COMMITTED;

        /* Create cache for mapping on types */
        this.typeMap = new HashMap<String, Class<?>>();

        // -1 marks a connection that is still being set up; open() sets it to 1 when done.
        commandNumber = -1;

        /* set default client info properties **/
        clientInfo = new Properties();
        // Properties rejects null values with NullPointerException, so the datasource must return
        // non-null client values here.
        clientInfo.put("applicationName",
                this.datasource.getClientApplicationName());
        clientInfo.put("clientUser", this.datasource.getClientUser());
        clientInfo.put("clientHostName",
                this.datasource.getClientHostName());
    }

    /**
     * Creates a connection instance between the front end and backend by initializing the socket
     * connection.
     * 
     * @throws SQLException
     */
    public void open() throws SQLException
    {
        String method = "open";
        /* Create the initial logger for the connection */
        this.LOGGER = LoggerFactory.LOGGER_FACTORY.getLogger(
                LoggerType.getLoggerType(this.datasource.getLoggerType()),
                LogLevel.valueOf(this.datasource.getLogLevel()), this.datasource.getLogDirPath());
        LOGGER.entry(NzConnection.class, "open");

        LOGGER.info(NzConnection.class, "open",
                "\n" + "Connection Properties: " + "\n"
                        + Driver.toString(this.datasource, true));

        /* Validate the information is provided */
        validateDatasource();

        LOGGER.info(NzConnection.class, "open", "Initializing Socket");
        /* Create the communication socket */
        initSocket();

        LOGGER.info(NzConnection.class, "open", "Initializing Connection");
        /* Open the connection and authenticate the user */
        try
        {
            INITIALIZER.init();
        }
        catch (IOException e)
        {
            // A failed first attempt is retried only when encryption was required or preferred, or
            // when the backend had already chosen SSL for a preferredUnsecured session. Every
            // other case fails at once with 08001.
            if (NzSecurityLevel
                    .getSecurityLevel(datasource.getSecurityLevel()) == NzSecurityLevel.preferredSecured
                    || NzSecurityLevel.getSecurityLevel(
                            datasource.getSecurityLevel()) == NzSecurityLevel.onlySecured
                    || (NzSecurityLevel.getSecurityLevel(
                            datasource.getSecurityLevel()) == NzSecurityLevel.preferredUnsecured
                            && isHostSSL))
            {
                // The retry forces TLS, and through isReOpened it makes init() replace the socket.
                isTLSSecurity = true;
                isReOpened = true;
                try
                {
                    INITIALIZER.init();
                }
                catch (IOException eReOpened)
                {
                    if (NzSecurityLevel.getSecurityLevel(
                            datasource.getSecurityLevel()) == NzSecurityLevel.preferredSecured)
                    {
                        // If the secure retry also fails under preferredSecured, the datasource
                        // itself is switched to onlyUnsecured and a third, plain attempt is made.
                        // The change stays on the datasource, so later opens through it, such as
                        // reconnect() from setCatalog, also start unsecured.
                        datasource.setSecurityLevel(NzSecurityLevel.onlyUnsecured.toString());
                        isReOpened = true;
                        try
                        {
                            INITIALIZER.init();
                        }
                        catch (IOException enotpossible)
                        {
                            SQLException etothrow =
                                    new NzSQLException(enotpossible.getMessage(), "08001", 1114);
                            LOGGER.fatal(NzConnection.class, "open", etothrow);
                            throw etothrow;
                        }
                    }
                    else
                    {
                        SQLException etothrow =
                                new NzSQLException(eReOpened.getMessage(), "08001", 1114);
                        LOGGER.fatal(NzConnection.class, "open", etothrow);
                        throw etothrow;
                    }
                }
            }
            else
            {
                SQLException etothrow =
                        new NzSQLException(e.getMessage(), "08001", 1114);
                LOGGER.fatal(NzConnection.class, "open", etothrow);
                throw etothrow;
            }
        }

        /* Make sure connection is established and ready */
        STATE = CONNECTED;

        /* Create query executor for executing commands */
        executor = new QueryExecutor(this);

        // Stays -1 while the setup queries below run.
        commandNumber = -1;

        /* Set the default backend settings */
        setBackendProperties();

        /* Grab detailed information from back end */
        LOGGER.info(getClass(), "open", "Getting Version Information");
        // Setup queries run through execute(), which needs the executor created above. The version
        // must be read before setClientVersion, setSchema and the client info calls, which all
        // compare against it.
        getBackendVersion();

        LOGGER.info(getClass(), "open", "Setting client (driver) version to back end.");
        setClientVersion();

        LOGGER.info(getClass(), "open", "Setting schema to back end.");
        setSchema(datasource.getCurrentSchema());

        LOGGER.info(getClass(), "open", "Getting Supported Features");
        // Features must be loaded before getBackendInfo, which checks SQL_IDENTIFIER_CASE.
        getSupportedDatabaseFeatures();

        getBackendInfo();

        LOGGER.info(getClass(), "open", "Logging driver version in pg.log file");
        logDriverVersionInBackendLog();

        // setReadOnly only sends SET SESSION when the value differs from the field, which is false
        // on a new object.
        setAutoCommit(this.datasource.isAutoCommit());
        setReadOnly(this.datasource.isReadOnly());
        try
        {
            // Pushes the client info taken from the datasource in the constructor to the backend.
            // setClientInfo skips this on backends below NZ_REV_CLIENT_INFO.
            setClientInfo("applicationName",
                    clientInfo.getProperty("applicationName"));
            setClientInfo("clientUser",
                    clientInfo.getProperty("clientUser"));
            setClientInfo("clientHostName",
                    clientInfo.getProperty("clientHostName"));
        }
        catch (SQLClientInfoException e)
        {
            // Only the message is kept; the SQLClientInfoException is not attached as the cause.
            throw new SQLException(e.getMessage());
        }
        // From here on the connection counts as fully set up.
        commandNumber = 1;

        LOGGER.exit(getClass(), "open");
    }

    /**
     * Add a new warning to the current set
     * 
     * @param msg warning to be added
     */
    public void addWarning(String msg)
    {
        final String method = "addWarning";
        LOGGER.entry(getClass(), method, msg);

        /* Check if we have a warning chain */
        if (warning != null)
        {
            /* Add the warning to the chain */
            warning.setNextWarning(new SQLWarning(msg));
        }
        else
        {
            /* Create new warning */
            warning = new SQLWarning(msg);
        }

        LOGGER.exit(getClass(), method);
    }

    /**
     * Sends an integer to the backend
     * 
     * @param i int value to be send
     * @param size size of the integer
     * @throws SQLException
     */
    public void sendInt(int i, int size) throws SQLException
    {
        // The value is written big-endian into exactly size bytes, and higher bytes that do not
        // fit are dropped. Example: sendInt(0x01020304, 2) sends 0x03 0x04, and sendInt(-1, 4)
        // sends four 0xFF bytes. A size of 0 sends an empty array.
        byte buf[] = new byte[size];

        while (size-- > 0)
        {
            buf[size] = (byte) (i & 0xFF);
            i >>= 8;
        }

        sendBytes(buf);
    }

    /**
     * Sends a char to the backend
     * 
     * @param val char value to be send to backend
     * @throws SQLException on any socket error
     */
    public void sendChar(char val) throws SQLException
    {
        try
        {
            synchronized (this.socket)
            {
                this.socket.sendChar(val);
            }
        }
        catch (IOException e)
        {
            // Any I/O failure closes the whole connection before it is reported, so isClosed() is
            // true afterwards. The send and receive methods all report SQLState HY000 with code
            // 1100.
            close();
            SQLException etothrow =
                    new NzSQLException(e.getMessage(), "HY000", 1100);
            LOGGER.fatal(getClass(), "sendChar", e);
            throw etothrow;
        }
    }

    /**
     * Sends a byte to the backend
     * 
     * @param b byte value to be sent
     * @throws SQLException on any socket error
     */
    public void sendByte(byte b) throws SQLException
    {
        try
        {
            synchronized (this.socket)
            {
                this.socket.sendByte(b);
            }
        }
        catch (IOException e)
        {
            close();
            SQLException etothrow =
                    new NzSQLException(e.getMessage(), "HY000", 1100);
            LOGGER.fatal(getClass(), "sendByte", e);
            throw etothrow;
        }
    }

    /**
     * Sends a byte array to the backend
     * 
     * @param bs byte array to be sent
     * @throws SQLException on any socket error
     */
    public void sendBytes(byte bs[]) throws SQLException
    {
        try
        {
            synchronized (this.socket)
            {
                this.socket.sendBytes(bs);
            }
        }
        catch (IOException e)
        {
            close();
            SQLException etothrow =
                    new NzSQLException(e.getMessage(), "HY000", 1100);
            LOGGER.fatal(getClass(), "sendBytes", e);
            throw etothrow;
        }
    }

    /**
     * Sends first len bytes of byte array to the backend
     * 
     * @param bs byte array from which data to be sent
     * @param len length of data
     * @throws SQLException on any socket error
     */
    public void sendBytes(byte bs[], int len) throws SQLException
    {
        sendBytes(bs, 0, len);
    }

    /**
     * Sends the bytes from start offset to length bytes from byte array provided
     * 
     * @param bs byte array from which data to be sent
     * @param off start position from which data to be sent
     * @param len length of data
     * @throws SQLException on any socket error
     */
    public void sendBytes(byte bs[], int off, int len) throws SQLException
    {
        try
        {
            synchronized (this.socket)
            {
                this.socket.sendBytes(bs, off, len);
            }
        }
        catch (IOException e)
        {
            close();
            SQLException etothrow =
                    new NzSQLException(e.getMessage(), "HY000", 1100);
            LOGGER.fatal(getClass(), "sendBytes", e);
            throw etothrow;
        }
    }

    /**
     * Receives a single 8-bit byte from the backend.
     * 
     * @return byte received from backend
     * @throws SQLException
     */
    public byte receiveByte() throws SQLException
    {
        try
        {
            synchronized (this.socket)
            {
                return this.socket.receiveByte();
            }
        }
        catch (IOException e)
        {
            close();
            SQLException etothrow =
                    new NzSQLException(e.getMessage(), "HY000", 1100);
            LOGGER.fatal(getClass(), "receiveByte", e);
            throw etothrow;
        }
    }

    /**
     * Receives a character from the backend
     * 
     * @return character received from the backend
     * @throws SQLException thrown when the underlying socket throws data
     */
    public char receiveChar() throws SQLException
    {
        // The signed byte is widened before the cast, so values 0x80 to 0xFF become chars 0xFF80
        // to 0xFFFF. ASCII type letters compare unchanged.
        return (char) receiveByte();
    }

    /**
     * Receives a four byte integer from the backend
     * 
     * @return integer received from the backend
     * @throws SQLException thrown when the underlying socket throws data
     */
    public int receiveInt() throws SQLException
    {
        try
        {
            synchronized (this.socket)
            {
                return this.socket.receiveInt();
            }
        }
        catch (IOException e)
        {
            close();
            SQLException etothrow =
                    new NzSQLException(e.getMessage(), "HY000", 1100);
            LOGGER.fatal(getClass(), "receiveInt", e);
            throw etothrow;
        }
    }


    /**
     * Receives an integer of exact size as specified by len variable
     * 
     * @param len number of bytes to be received
     * @return integer received from the backend in exact bytes
     * @throws SQLException thrown if there are any data issues
     */
    public int receiveInt(int len) throws SQLException
    {
        try
        {
            synchronized (this.socket)
            {
                return this.socket.receiveInt(len);
            }
        }
        catch (IOException e)
        {
            close();
            SQLException etothrow =
                    new NzSQLException(e.getMessage(), "HY000", 1100);
            LOGGER.fatal(getClass(), "receiveInt", e);
            throw etothrow;
        }
    }

    /**
     * Receive an integer of exact size as specified by len variable (reverse received).
     * 
     * @param len number of bytes to be received
     * @return integer received from the backend in reverse order
     * @throws SQLException thrown if there are any data issues
     */
    public int receiveIntR(int len) throws SQLException
    {
        try
        {
            synchronized (this.socket)
            {
                return this.socket.receiveIntR(len);
            }
        }
        catch (IOException e)
        {
            close();
            SQLException etothrow =
                    new NzSQLException(e.getMessage(), "HY000", 1100);
            LOGGER.fatal(getClass(), "receiveIntR", e);
            throw etothrow;
        }
    }

    /**
     * Receives a null terminated string from the backend. If we don't see a null, then we assume
     * something has gone wrong.
     * 
     * @return string from back end
     * @throws SQLException if an I/O error occurs
     */
    public String receiveString() throws SQLException
    {
        return receiveString(Encoding.UNICODE);
    }

    /**
     * Receives a null terminated string from the backend. If we don't see a null, then we assume
     * something has gone wrong.
     * 
     * @param encoding the charset encoding to use.
     * @return string from back end
     * @throws SQLException if an I/O error occurs
     */
    public String receiveString(Encoding encoding) throws SQLException
    {
        int s = 0;
        // Reading starts in the shared 8192-byte buffer. Longer strings grow a local copy by
        // doubling, while the shared buffer keeps its size.
        byte[] bs = buffer;
        try
        {
            int buflen = bs.length;
            boolean done = false;
            while (!done)
            {
                while (s < buflen)
                {
                    int c;
                    synchronized (this.socket)
                    {
                        // Each value read is stored as one byte. A negative value means the stream
                        // ended before the terminator, and zero is the terminator itself.
                        c = this.socket.receiveInt();
                    }
                    if (c < 0)
                    {
                        /* Connection closed before received string terminator */
                        throw new NzSQLException("cytevio.con.closed.illegal.op", "HY000", 1115);
                    }
                    if (c == 0)
                    {
                        bs[s] = 0;
                        done = true;
                        break;
                    }

                    bs[s++] = (byte) c;
                    // The buffer doubles as soon as it fills, so there is always room for the
                    // terminator written above.
                    if (s >= buflen)
                    {
                        /* Grow the buffer */
                        buflen *= 2;
                        byte[] newrst = new byte[buflen];
                        System.arraycopy(bs, 0, newrst, 0, s);
                        bs = newrst;
                    }
                }
            }
        }
        catch (IOException e)
        {
            close();
            SQLException etothrow =
                    new NzSQLException(e.getMessage(), "HY000", 1100);
            LOGGER.fatal(getClass(), "receiveString", e);
            throw etothrow;
        }
        // Only the s bytes before the terminator are decoded; an immediate terminator yields an
        // empty string.
        return encoding.decode(bs, 0, s);
    }

    /**
     * Receive a tuple message using postgres protocol
     * 
     * @param columncount number of columns to be received
     * @return instance of tuple class for received row
     * @throws SQLException thrown on any data error
     */
    public Tuple receivePgTuple(int columncount) throws SQLException
    {
        /* Receive the mask for columns received */
        int numberOfBits = (columncount + 7) / 8;
        // One bit per column, rounded up to whole bytes: 10 columns read 2 mask bytes, and 0
        // columns read none and give an empty tuple.
        byte[] bitmask = receiveBytes(numberOfBits);

        /* Define the answer receptacle */
        byte[][] answer = new byte[columncount][0];

        /* Identify which fields have data */
        int whichbit = 0x80;
        int whichbyte = 0;
        for (int i = 0; i < columncount; i++)
        {
            // Bits are taken from the most significant bit of each byte downward. A clear bit
            // marks a null column, which has no data on the wire.
            boolean isNull = (bitmask[whichbyte] & whichbit) == 0;
            if (isNull)
            {
                answer[i] = null;
            }
            else
            {
                /* Grab the length of the data and remove the length of the size itself */
                int length = receiveIntR(4);
                // The length sent counts its own 4 bytes. Anything below 4 becomes an empty value
                // rather than a negative array size.
                length -= 4;
                if (length < 0)
                {
                    length = 0;
                }

                /* Receive actual bytes of the column data */
                answer[i] = receiveBytes(length);
            }

            /* Shift the focus of the bit of interest */
            whichbit >>= 1;
            // After 8 columns the next mask byte is used, starting again at its top bit.
            if (whichbit == 0)
            {
                whichbyte++;
                whichbit = 0x80;
            }
        }

        return new Tuple(answer);
    }

    /**
     * Receive a tuple message using DBOS protocol
     * 
     * @param metadata meta data of the tuple to read
     * @return instance of tuple class for received row
     * @throws SQLException thrown on any error
     */
    public Tuple receiveDbosTuple(NzResultSetMetadata metadata) throws SQLException
    {
        /* Receive the length of the tuple */
        int tupleLength = receiveIntR(4);
        // The largest tuple length seen so far is kept in the metadata; it only ever grows across
        // rows.
        if (tupleLength > metadata.getMaxRecordSize())
        {
            metadata.setMaxRecordSize(tupleLength);
        }

        /* Define receptacles for data */
        int columnCount = metadata.getColumnCount();
        byte[] tupleData;
        byte[][] finalData;

        /* Receive the data buffer from the line */
        tupleData = new byte[tupleLength];
        // The whole row arrives as one block of tupleLength bytes. Every column below is cut out
        // of this buffer, so no further socket reads happen for the row.
        receiveBytes(tupleData, 0, tupleLength);

        /* Parse the data into eligible outputs */
        finalData = new byte[columnCount][];

        for (int i = 0; i < finalData.length; i++)
        {
            // Column metadata is 1-based while finalData is 0-based, hence i + 1.
            ColumnMetadata columnMetadata = metadata.getColumnMetadata(i + 1);
            int len, value;

            // len starts as the declared column size. Fixed numerics replace it, and the character
            // branches use it as the padded width.
            len = columnMetadata.getSize();
            if (isNull(metadata, tupleData, i))
            {
                finalData[i] = null;
            }
            else
            {
                // A non-zero fixed size means the value sits at a known offset inside the fixed
                // area. Zero means it lives in the variable area that follows.
                if (columnMetadata.getFixedSize() != 0)
                {
                    /* Fixed size fields */
                    int offset;

                    /*
                     * Allocate space for the output and return the data from the data buffer. Need
                     * to process fixed size numeric columns differently than regular fixed size
                     * columns.
                     */
                    if (columnMetadata.getType() == NzType.NZ_NUMERIC)
                    {
                        int size;
                        size = columnMetadata.getSize();
                        // For numerics the precision sits in bits 8 to 14 of the size word.
                        // Example: size 0x1204 gives precision 0x12, which is 18. The stored width
                        // is then NzNumeric.getNumParts(18) four-byte words, not the declared
                        // size.
                        int prec = (size >> 8) & 0x7f;
                        int numParts = NzNumeric.getNumParts(prec);
                        len = numParts * 4;
                    }
                    byte[] value1 = new byte[len];

                    offset = columnMetadata.getOffset();
                    // offset plus len must lie inside tupleData, or arraycopy throws
                    // IndexOutOfBoundsException.
                    System.arraycopy(tupleData, offset, value1, 0, len);
                    finalData[i] = value1;
                }
                else
                {
                    int j, strlen;
                    int fixedFieldsSize;

                    /* Skip over the preceding variable length fields */
                    fixedFieldsSize = metadata.getFixedFieldsSize();
                    // For a variable column getOffset() counts how many variable fields come
                    // before it, not a byte position. Each of those is skipped by reading its
                    // length word and jumping over it, starting at the end of the fixed fields.
                    for (j = 0; j < columnMetadata.getOffset(); j++)
                    {
                        // Length words are two bytes, low byte first. Example: bytes 0x07 0x00
                        // give 7.
                        value = (tupleData[fixedFieldsSize] & 0xFF);
                        value |= ((tupleData[1 + fixedFieldsSize] & 0xFF) << 8);
                        // The stored length includes the two length bytes, and fields are padded
                        // to an even size. A length of 7 advances 8 bytes; a length of 6 advances
                        // 6.
                        fixedFieldsSize += (value + 1) & ~1;
                    }

                    /* Get data size */
                    strlen = (tupleData[0 + fixedFieldsSize] & 0xFF);
                    strlen |= ((tupleData[1 + fixedFieldsSize] & 0xFF) << 8);
                    // Removes the two length bytes, so strlen is the payload size. Example: a
                    // stored length of 5 means three data bytes.
                    strlen -= 2;
                    // in points at the first payload byte, right after the length word.
                    int in = 2 + fixedFieldsSize, c = 0;

                    /*
                     * Allocate space for the output and return the data from the data buffer. For
                     * variable sized strings, the character string must be padded with spaces and
                     * the length of the string needs to account for the padding and multi-byte
                     * characters.
                     */
                    if (columnMetadata.getType() == NzType.NZ_VARFIXEDCHAR)
                    {
                        // Values of this type are widened to the declared size with trailing
                        // spaces. Example: payload "ab" with size 5 becomes "ab   ". strlen must
                        // not exceed len, or arraycopy throws IndexOutOfBoundsException.
                        finalData[i] = new byte[len];
                        System.arraycopy(tupleData, in, finalData[i], 0, strlen);
                        for (j = strlen; j < len; j++)
                        {
                            finalData[i][j] = ' ';
                        }
                    }
                    else if (columnMetadata.getType() == NzType.NZ_NCHAR)
                    {
                        // For NCHAR the padding is counted in characters, not bytes, so the UTF-8
                        // payload is walked by lead byte. 110xxxxx skips one following byte,
                        // 1110xxxx two, 11110xxx three, and the 5- and 6-byte forms four and five.
                        // ASCII bytes and stray continuation bytes count as one character each.
                        int charCount = 0;
                        c = in;
                        while (c < strlen + in)
                        {
                            charCount++;
                            if ((tupleData[c] & 0x80) != 0)
                            {
                                if ((tupleData[c] & 0xFE) == 0xFC)
                                {
                                    c += 5;
                                }
                                else if ((tupleData[c] & 0xFC) == 0xF8)
                                {
                                    c += 4;
                                }
                                else if ((tupleData[c] & 0xF8) == 0xF0)
                                {
                                    c += 3;
                                }
                                else if ((tupleData[c] & 0xF0) == 0xE0)
                                {
                                    c += 2;
                                }
                                else if ((tupleData[c] & 0xE0) == 0xC0)
                                {
                                    c += 1;
                                }
                            }
                            c++;
                        }
                        // Example: declared size 4 and payload "aé" (3 bytes, 2 characters) give 3
                        // + (4 - 2) = 5 bytes, with two spaces appended after the payload.
                        finalData[i] = new byte[strlen + (len - charCount)];
                        System.arraycopy(tupleData, in, finalData[i], 0, strlen);
                        for (j = 0; j < (len - charCount); j++)
                        {
                            finalData[i][strlen + j] = ' ';
                        }
                    }
                    else
                    {
                        // All other variable types are returned exactly as sent, with no padding.
                        finalData[i] = new byte[strlen];
                        System.arraycopy(tupleData, in, finalData[i], 0, strlen);
                    }
                }
            }
        }

        /* Generate the final tuple data */
        return new Tuple(finalData);
    }

    /**
     * Receives a fixed-size byte value from the backend
     * 
     * @param len byte array length
     */
    public byte[] receiveBytes(int len) throws SQLException
    {
        // len must not be negative, or the allocation throws NegativeArraySizeException.
        byte[] bs = new byte[len];
        receiveBytes(bs, 0, len);
        return bs;
    }

    public int receiveBytes(byte[] b, int off, int len) throws SQLException
    {
        try
        {
            synchronized (this.socket)
            {
                return this.socket.receiveBytes(b, off, len);
            }
        }
        catch (IOException e)
        {
            close();
            SQLException etothrow =
                    new NzSQLException(e.getMessage(), "HY000", 1100);
            LOGGER.fatal(getClass(), "receiveBytes", e);
            throw etothrow;
        }
    }

    public void flush() throws SQLException
    {
        try
        {
            synchronized (this.socket)
            {
                this.socket.flush();
            }
        }
        catch (IOException e)
        {
            // Failures here use 08001 with code 1114, unlike the HY000 of the send and receive
            // methods.
            close();
            SQLException etothrow =
                    new NzSQLException(e.getMessage(), "08001", 1114);
            LOGGER.fatal(NzConnection.class, "flush", etothrow.getMessage());
            throw etothrow;
        }
    }

    /**
     * Clear sockets after user cancel, throw away any incoming data.
     * 
     * @throws SQLException
     */
    public void clearSocket() throws SQLException
    {
        String method = "clearSocket";
        LOGGER.entry(getClass(), method);

        char beResponse = 0;
        int cmdlength = -1;
        try
        {
            // Drains everything the backend sends until 'Z'. Any other message is skipped using
            // the second header word as its payload length.
            for (;;)
            {
                synchronized (this.socket)
                {
                    beResponse = this.socket.receiveChar();
                }
                if (beResponse < 0)
                {
                    throw new NzSQLException("cytevio.con.closed.illegal.op", "HY000", 1115);
                }
                switch (beResponse)
                {
                    // 'Z' carries only the two header words, after which the stream is aligned for
                    // the next query.
                    case 'Z':
                        LOGGER.debug(NzConnection.class, "clearSocket", "Backend Response : Z");
                        receiveIntR(4);
                        receiveIntR(4);
                        LOGGER.exit(getClass(), method);
                        return;
                    default:
                        receiveIntR(4);
                        cmdlength = receiveIntR(4);
                        receiveBytes(cmdlength);
                        break;
                }
            }
        }
        catch (IOException e)
        {
            close();
            SQLException etothrow =
                    new NzSQLException(e.getMessage(), "08001", 1114);
            LOGGER.fatal(NzConnection.class, "clearSocket", etothrow.getMessage());
            throw etothrow;
        }
    }

    public void resetSocket() throws SQLException
    {
        try
        {
            synchronized (this.socket)
            {
                this.socket.resetSocket();
            }
            // STATE returns to CONNECTED only when the reset succeeded.
            STATE = NzConnection.CONNECTED;
        }
        catch (IOException e)
        {
            close();
            SQLException etothrow =
                    new NzSQLException(e.getMessage(), "08001", 1114);
            LOGGER.fatal(NzConnection.class, "resetSocket", etothrow.getMessage());
            throw etothrow;
        }
    }

    public void clearUnloadData() throws SQLException
    {
    }

    public boolean isDataAvailable(long readTimeout) throws SQLException
    {
        try
        {
            synchronized (this.socket)
            {
                return this.socket.isDataAvailable(readTimeout);
            }
        }
        catch (IOException e)
        {
            close();
            SQLException etothrow =
                    new NzSQLException(e.getMessage(), "08001", 1114);
            LOGGER.fatal(NzConnection.class, "isDataAvailable", etothrow.getMessage());
            throw etothrow;
        }
    }

    /**
     * Read buffer will be empty and write buffer flushed to the network
     * 
     * @param socket socket from which the buffers needs to be cleaned
     * @throws SQLException
     */
    public void refreshStreams(Socket socket) throws SQLException
    {
        try
        {
            // Locks the socket passed in, which during SSL setup is the new SSLSocket, not the
            // NzSocket that the other methods lock.
            synchronized (socket)
            {
                this.socket.refreshStreams(socket);
            }
        }
        catch (IOException e)
        {
            close();
            SQLException etothrow =
                    new NzSQLException(e.getMessage(), "08001", 1114);
            LOGGER.fatal(NzConnection.class, "refreshStreams", etothrow);
            throw etothrow;
        }
    }

    @Override
    public Statement createStatement() throws SQLException
    {
        return new NzStatement(this);
    }

    @Override
    public PreparedStatement prepareStatement(String sql) throws SQLException
    {
        return new NzPreparedStatament(this, sql);
    }

    @Override
    public String nativeSQL(String sql) throws SQLException
    {
        return new NzSimpleQuery(sql).parse().toNativeString();
    }

    /** Is the connection in auto-commit mode. */
    private boolean autoCommit = true;

    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException
    {
        final String method = "setAutoCommit";
        LOGGER.entry(getClass(), method, autoCommit);

        // Only a real change does anything. Switching on while a transaction is open commits it
        // first. Switching off sends nothing; execute() issues BEGIN before the next statement.
        if (this.autoCommit != autoCommit)
        {
            if (!this.autoCommit && this.transactionBegun)
            {
                commit();
            }
            this.autoCommit = autoCommit;
        }

        LOGGER.exit(getClass(), method);
    }

    @Override
    public boolean getAutoCommit() throws SQLException
    {
        return autoCommit;
    }

    @Override
    public void commit() throws SQLException
    {
        final String method = "commit";
        LOGGER.entry(getClass(), method);

        // In auto-commit mode commit is an error, not a no-op. In manual mode COMMIT is sent even
        // when no transaction was begun.
        if (!getAutoCommit())
        {
            execute(NzQuery.COMMIT_QUERY);
            // Cleared only after COMMIT succeeds; if it throws, the transaction still counts as
            // begun.
            transactionBegun = false;
            LOGGER.exit(getClass(), method);
        }
        else
        {
            SQLException etothrow =
                    new NzSQLException("cytevio.con.mode.autocommit", "HY000", 1100);
            LOGGER.fatal(getClass(), method, etothrow);
            throw etothrow;
        }
    }

    @Override
    public void rollback() throws SQLException
    {
        final String method = "rollback";
        LOGGER.entry(getClass(), method);

        if (!getAutoCommit())
        {
            // With no statement run since the last commit or rollback there is nothing to undo, so
            // no ROLLBACK is sent.
            if (!transactionBegun)
            {
                return;
            }
            execute(NzQuery.ROLLBACK_QUERY);
            transactionBegun = false;

            LOGGER.exit(getClass(), method);
        }
        else
        {
            SQLException etothrow =
                    new NzSQLException("cytevio.con.mode.autocommit", "HY000", 1100);
            LOGGER.fatal(getClass(), method, etothrow);
            throw etothrow;
        }
    }

    @Override
    public void close() throws SQLException
    {
        final String method = "close";

        /* Release the socket connection */
        if (socket != null)
        {
            try
            {
                synchronized (socket)
                {
                    if (socket.getSocket() != null)
                    {
                        /* Send Terminate to the backend before closing the stream */
                        socket.sendChar('X');

                        LOGGER.info(getClass(), method, "Flushing stream.....");
                        socket.flush();

                        LOGGER.info(getClass(), method, "Closing stream.....");
                        this.socket.close();
                    }
                }
            }
            catch (IOException e)
            {
              // An I/O failure while terminating is swallowed. The finally block still drops the
              // socket, so close() does not fail on I/O and a second call does nothing.
              return;
            }
            finally
            {
                this.socket = null;
            }
        }
    }

    @Override
    public boolean isClosed() throws SQLException
    {
        // Closed means only that the socket reference is gone; STATE is not consulted.
        return this.socket == null;
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException
    {
        return this.metadata;
    }

    /** Is the connection in read-only mode. */
    private boolean readOnly = false;

    @Override
    public void setReadOnly(boolean readOnly) throws SQLException
    {
        final String method = "setReadOnly";
        LOGGER.entry(getClass(), method, readOnly);

        if (this.readOnly != readOnly)
        {
            String mode = (readOnly) ? "read only" : "read write";
            // SET SESSION goes through execute(), so in manual-commit mode it first opens a
            // transaction.
            NzQuery query = new NzSimpleQuery("set session " + mode);
            execute(query);
            this.readOnly = readOnly;
        }

        LOGGER.exit(getClass(), method);
    }

    @Override
    public boolean isReadOnly() throws SQLException
    {
        return this.readOnly;
    }

    @Override
    public void setCatalog(String catalog) throws SQLException
    {
        final String method = "setCatalog";
        LOGGER.entry(getClass(), method, catalog);

        /* Reconnect to the new database, falling back to the previous one on failure */
        if (catalog != null)
        {
            // The current session is closed before the new database is tried. If that fails, the
            // previous database is reopened; if the fallback fails too, its exception propagates
            // and the connection stays closed. A null catalog leaves the connection untouched.
            close();
            // Read after close() but before reconnect(), because reconnect() writes the new name
            // into the datasource.
            String backup = datasource.getDatabase();
            try
            {
                LOGGER.info(getClass(), method, "Reconnecting with : " + catalog);
                reconnect(catalog);
            }
            catch (SQLException e)
            {
                LOGGER.info(getClass(), method, "Reconnecting with : " + backup);
                reconnect(backup);
            }
        }

        LOGGER.exit(getClass(), method);
    }

    @Override
    public String getCatalog() throws SQLException
    {
        return this.datasource.getDatabase();
    }

    @Override
    public void setTransactionIsolation(int level) throws SQLException
    {
        final String method = "setTransactionIsolation";
        LOGGER.entry(getClass(), method, level);

        String isolationLevelSQL = "SET SESSION CHARACTERISTICS AS TRANSACTION ISOLATION LEVEL ";
        // Only READ COMMITTED and SERIALIZABLE are accepted; any other level throws before
        // anything is sent. The stored level is also used in every BEGIN built through
        // getIsolationLevelSQL.
        switch (level)
        {
            case Connection.TRANSACTION_READ_COMMITTED:
                isolationLevelSQL += "READ COMMITTED";
                this.isolationLevel = Connection.TRANSACTION_READ_COMMITTED;
                break;

            case Connection.TRANSACTION_SERIALIZABLE:
                isolationLevelSQL += "SERIALIZABLE";
                this.isolationLevel = Connection.TRANSACTION_SERIALIZABLE;
                break;

            default:
                throw new NzSQLException("cytevio.trans.isolation.level.invalid", "HY000", 1131,
                        level);
        }

        NzQuery query = new NzSimpleQuery(isolationLevelSQL);
        execute(query);

        LOGGER.exit(getClass(), method);
    }

    @Override
    public int getTransactionIsolation() throws SQLException
    {
        final String method = "getTransactionIsolation";
        LOGGER.entry(getClass(), method);

        String level = null;

        // The backend may return the level as a warning instead of a row. Existing warnings are
        // therefore set aside first, and the reply is read from a clean chain.
        SQLWarning saveWarnings = getWarnings();

        clearWarnings();
        ResultSet rs = execute(NzQuery.GET_TRANSACTION_ISOLATION_QUERY);
        if (rs != null && rs.next())
        {
            level = rs.getString(1);
            rs.close();
        }
        else
        {
            SQLWarning warning = getWarnings();
            if (warning != null)
            {
                level = warning.getMessage();
            }
            clearWarnings();
        }
        LOGGER.info(getClass(), method, "Level : " + level);

        if (saveWarnings != null)
        {
            // Only the first saved warning's message is put back; warnings chained after it are
            // not restored.
            addWarning(saveWarnings.getMessage());
        }

        /* Check for Read Committed value or default is read committed */
        int retVal = Connection.TRANSACTION_READ_COMMITTED;
        // Matching is a case-sensitive substring search. No match, or no answer at all, yields
        // READ COMMITTED.
        if (level != null)
        {
            /* Check for READ COMMITTED */
            if (level.indexOf("READ COMMITTED") != -1)
            {
                retVal = Connection.TRANSACTION_READ_COMMITTED;
            }
            else if (level.indexOf("READ UNCOMMITTED") != -1)
            {
                /* Check for READ UNCOMMITTED */
                retVal = Connection.TRANSACTION_READ_UNCOMMITTED;
            }
            else if (level.indexOf("REPEATABLE READ") != -1)
            {
                /* Check for REPEATABLE READ */
                retVal = Connection.TRANSACTION_REPEATABLE_READ;
            }
            else if (level.indexOf("SERIALIZABLE") != -1)
            {
                /* Check or SERIALIZABLE */
                retVal = Connection.TRANSACTION_SERIALIZABLE;
            }
        }
        LOGGER.exit(getClass(), method, retVal);
        return retVal;
    }

    @Override
    public SQLWarning getWarnings() throws SQLException
    {
        return warning;
    }

    @Override
    public void clearWarnings() throws SQLException
    {
        warning = null;
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
    {
        final String method = "createStatement";

        /* Try with primary values */
        NzStatement statement = new NzStatement(this);

        /* Check for the result set type */
        if (resultSetType != ResultSet.TYPE_FORWARD_ONLY)
        {
            // Unsupported types or concurrencies do not fail; the statement is created as usual
            // and carries a warning.
            String message =
                    "Option value " + resultSetType + " for ResultSetType not supported.";
            statement.addWarning(message);
            LOGGER.debug(getClass(), method, message);
        }

        /* Check for the result set updatability */
        if (resultSetConcurrency != ResultSet.CONCUR_READ_ONLY)
        {
            String message =
                    "Option value " + resultSetConcurrency + " for ResultSetConcurrency not supported.";
            statement.addWarning(message);
            LOGGER.debug(getClass(), method, message);
        }

        return statement;
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
            throws SQLException
    {
        // Type and concurrency are ignored here without a warning, unlike in createStatement.
        return new NzPreparedStatament(this, sql);
    }

    /**
     * Cache of mapping for user defined types to converters
     */
    private Map<String, Class<?>> typeMap;

    @Override
    public Map<String, Class<?>> getTypeMap() throws SQLException
    {
        return typeMap;
    }

    @Override
    public void setTypeMap(Map<String, Class<?>> typeMap) throws SQLException
    {
        /* Do not allow any other instance */
        if (!(typeMap instanceof Map<?,?>))
        {
            // The parameter is already typed as Map, so only null reaches this throw.
            throw new NzSQLException("The Parameter is not a java.util.Map", "HY000", 1100);
        }

        this.typeMap = typeMap;
    }

    @Override
    public void setHoldability(int holdability) throws SQLException
    {
        switch (holdability)
        {
            case ResultSet.HOLD_CURSORS_OVER_COMMIT:
                // Accepted with a warning; getHoldability still reports CLOSE_CURSORS_AT_COMMIT.
                addWarning("Option value " + ResultSet.HOLD_CURSORS_OVER_COMMIT
                        + " for ResultSetHoldability not supported.");
                break;

            case ResultSet.CLOSE_CURSORS_AT_COMMIT:
                break;

            default:
                SQLException etothrow =
                        new NzSQLException("cytevio.res.holdability.invalid", "HY000", 1130);
                LOGGER.fatal(getClass(), "setHoldability", etothrow);
                throw etothrow;
        }
    }

    @Override
    public int getHoldability() throws SQLException
    {
        return ResultSet.CLOSE_CURSORS_AT_COMMIT;
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
            throws SQLException
    {
        final String method = "createStatement";

        NzStatement statement = new NzStatement(this);

        /* Check for the result set type */
        if (resultSetType != ResultSet.TYPE_FORWARD_ONLY)
        {
            String message =
                    "Option value " + resultSetType + " for ResultSetType not supported.";
            statement.addWarning(message);
            LOGGER.debug(getClass(), method, message);
        }

        /* Check for the result set updatability */
        if (resultSetConcurrency != ResultSet.CONCUR_READ_ONLY)
        {
            String message =
                    "Option value " + resultSetConcurrency + " for ResultSetConcurrency not supported.";
            statement.addWarning(message);
            LOGGER.debug(getClass(), method, message);
        }

        /* Check for result set holdability */
        if (resultSetHoldability != ResultSet.CLOSE_CURSORS_AT_COMMIT)
        {
            String message =
                    "Option value " + resultSetHoldability + " for ResultSetHoldability not supported.";
            statement.addWarning(message);
            LOGGER.debug(getClass(), method, message);
        }

        return statement;
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
            int resultSetHoldability) throws SQLException
    {
        return new NzPreparedStatament(this, sql);
    }

    @Override
    public CallableStatement prepareCall(String sql) throws SQLException
    {
        // Only this overload trims the SQL; a null sql throws NullPointerException here.
        sql = sql.trim();

        return new NzCallableStatement(this, sql);
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType,
            int resultSetConcurrency) throws SQLException
    {
        final String method = "prepareCall";

        /* Try with primary values */
        NzCallableStatement statement = new NzCallableStatement(this, sql);

        /* Check for the result set type */
        if (resultSetType != ResultSet.TYPE_FORWARD_ONLY)
        {
            String message =
                    "Option value " + resultSetType + " for ResultSetType not supported.";
            statement.addWarning(message);
            LOGGER.debug(getClass(), method, message);
        }

        /* Check for the result set updatability */
        if (resultSetConcurrency != ResultSet.CONCUR_READ_ONLY)
        {
            String message =
                    "Option value " + resultSetConcurrency + " for ResultSetConcurrency not supported.";
            statement.addWarning(message);
            LOGGER.debug(getClass(), method, message);
        }

        return statement;
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType,
            int resultSetConcurrency, int resultSetHoldability) throws SQLException
    {
        final String method = "prepareCall";

        NzCallableStatement statement = new NzCallableStatement(this, sql);

        /* Check for the result set type */
        if (resultSetType != ResultSet.TYPE_FORWARD_ONLY)
        {
            String message =
                    "Option value " + resultSetType + " for ResultSetType not supported.";
            statement.addWarning(message);
            LOGGER.debug(getClass(), method, message);
        }

        /* Check for the result set updatability */
        if (resultSetConcurrency != ResultSet.CONCUR_READ_ONLY)
        {
            String message =
                    "Option value " + resultSetConcurrency + " for ResultSetConcurrency not supported.";
            statement.addWarning(message);
            LOGGER.debug(getClass(), method, message);
        }

        /* Check for result set holdability */
        if (resultSetHoldability != ResultSet.CLOSE_CURSORS_AT_COMMIT)
        {
            String message =
                    "Option value " + resultSetHoldability + " for ResultSetHoldability not supported.";
            statement.addWarning(message);
            LOGGER.debug(getClass(), method, message);
        }

        return statement;
    }

    @Override
    public Savepoint setSavepoint() throws SQLException
    {
        SQLException etothrow = new NzFeatureNotSupportedException("SavePoints");
        LOGGER.fatal(getClass(), "setSavepoint", etothrow);
        throw etothrow;
    }

    @Override
    public Savepoint setSavepoint(String name) throws SQLException
    {
        SQLException etothrow = new NzFeatureNotSupportedException("SavePoints");
        LOGGER.fatal(getClass(), "setSavepoint", etothrow);
        throw etothrow;
    }

    @Override
    public void rollback(Savepoint savepoint) throws SQLException
    {
        SQLException etothrow = new NzFeatureNotSupportedException("SavePoints");
        LOGGER.fatal(getClass(), "rollBack", etothrow);
        throw etothrow;
    }

    @Override
    public void releaseSavepoint(Savepoint savepoint) throws SQLException
    {
        SQLException etothrow = new NzFeatureNotSupportedException("SavePoints");
        LOGGER.fatal(getClass(), "releaseSavepoint", etothrow);
        throw etothrow;
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
            throws SQLException
    {
        throw new NzMethodNotImplementedException("NzConnection",
                "prepareStatement(String,int)");
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
            throws SQLException
    {
        throw new NzMethodNotImplementedException("NzConnection",
                "prepareStatement(String,int[])");
    }

    @Override
    public PreparedStatement prepareStatement(String sql, String[] columnNames)
            throws SQLException
    {
        throw new NzMethodNotImplementedException("NzConnection",
                "prepareStatement(String,String[])");
    }

    /** True if bulk load statement issued */
    private boolean bulkLoad;

    public boolean isBulkLoad()
    {
        return bulkLoad;
    }

    public void setBulkLoad(boolean bulkLoad)
    {
        this.bulkLoad = bulkLoad;
    }

    /**
     * Initialize connection logic from creating socket to server to closing the socket when
     * necessary
     * 
     */
    private class Initializer
    {
        /** Length of the data message */
        private static final int DATA_LENGTH = 2;

        /** Client type presented to backend */
        private static final int CLIENT_TYPE_JDBC = 3;

        /** Major version length */
        private static final int MAJORPROTOLEN = 2;

        /** Minor version length */
        private static final int MINORPROTOLEN = 2;

        /* Length of the opcode sent to server */
        int OPCODE_LENGTH = 2;

        /**
         * Initialize the connection
         * 
         * <p>
         * Negotiate version, authenticate user and get session id number out for this connection
         * socket
         * </p>
         * 
         * @throws SQLException thrown if user is not authenticated or any other error in
         *             retrieving data
         */
        void init() throws SQLException, IOException
        {
            final String method = "init";
            LOGGER.entry(Initializer.class, "init");

            // A retry starts on a new socket. The previous one is closed with errors ignored, and
            // initSocket() opens another. The flag is cleared first, so each retry request
            // replaces the socket only once.
            if (isReOpened)
            {
                isReOpened = false;
                if (socket != null && socket.getSocket() != null)
                {
                    try
                    {
                        synchronized (socket)
                        {
                            socket.close();
                        }
                    }
                    catch (IOException _ignored)
                    {
                        // nothing to do
                    }

                    socket = null;
                }
                initSocket();
            }

            LOGGER.info(Initializer.class, "init", "Negotiating The Communication protocol");
            negotiateVersion();
            // SSL is only started during the handshake for protocol 3 and above. An onlySecured
            // connection to an older backend is therefore refused before any credentials are sent.
            if (NzSecurityLevel.getSecurityLevel(
                    NzConnection.this.datasource.getSecurityLevel()) == NzSecurityLevel.onlySecured
                    && comProtocolVersion < 3)
            {
                SQLException e = new NzSQLException(
                        "cytevio.unsec.session.needed.to.old.bkend", "HY000", 1100);

                LOGGER.fatal(Initializer.class, "init", e);
                throw e;
            }

            LOGGER.info(Initializer.class, "init", "Handshake");
            // The order matters. The version is negotiated first because it selects the handshake
            // opcodes, then comes the handshake, then authentication, then the startup messages.
            handshake();

            authenticate();

            /* Read the remaining startup messages until the backend is ready */
            readyForQuery();

            LOGGER.exit(Initializer.class, "init");
        }

        /**
         * Get the version of the communication protocol from the back end.
         * 
         * @throws SQLException thrown if there are any errors
         */
        void negotiateVersion() throws SQLException
        {
            final String method = "negotiateVersion";
            LOGGER.entry(Initializer.class, "negotiateVersion");

            char backendResponse;

            LOGGER.debug(NzConnection.class, "negotiateVersion", "CLIENT BEGIN");
            LOGGER.debug(NzConnection.class, "negotiateVersion",
                    "Com protocol version (Supported) : " + comProtocolVersion);

            /* Send out version */
            sendIntegerData(NzConstants.HSV2_CLIENT_BEGIN, comProtocolVersion, DATA_LENGTH);
            // Flushed so the backend sees the request before the blocking read below.
            flush();

            /* Get back end response for version */
            backendResponse = receiveChar();
            SQLException etothrow;
            switch (backendResponse)
            {
                case 'N':
                    LOGGER.debug(Initializer.class, "negotiateVersion", "SUCCESS");
                    break;

                case 'M':
                    LOGGER.debug(Initializer.class, "negotiateVersion", "NEGOTIATE");
                    char serverVersion = receiveChar();
                    // The server version arrives as one ASCII digit, so '2' yields 2. Only
                    // versions 0 to 9 can be expressed this way.
                    comProtocolVersion = serverVersion - '0';
                    LOGGER.debug(getClass(), "negotiateVersion",
                            "Com protocol version (Negotiated) : " + comProtocolVersion);
                    break;

                case 'E':
                    LOGGER.debug(Initializer.class, "negotiateVersion", "ERROR");
                    String error = receiveString(Encoding.UNICODE);
                    etothrow = new NzSQLException(error, "08001", 1114);
                    LOGGER.fatal(Initializer.class, "negotiateVersion", error);
                    throw etothrow;
                default:
                    etothrow = new NzUnknownBackendResponseException(backendResponse);
                    LOGGER.fatal(getClass(), "negotiateVersion", etothrow);
                    throw etothrow;
            }

            LOGGER.exit(Initializer.class, "negotiateVersion");
        }

        /**
         * <p>
         * Exchanges initial connection data between client and backend. Also populates the
         * connection data
         * 
         * @throws SQLException
         * @throws IOException
         */
        void handshake() throws SQLException, IOException
        {
            final String method = "handshake";
            LOGGER.entry(Initializer.class, "handshake");

            char backendResponse;
            String error;
            SQLException etothrow;
            // The opcode list, and with it the order of the exchange, depends on the negotiated
            // protocol version.
            List<Integer> opcodes = ComProtocol.INSTANCE.getOpcodes(comProtocolVersion);

            LOGGER.debug(getClass(), "handshake", "Postgres protocol version (Supported) : "
                    + NzConnection.this.pgProtocol);
            LOGGER.debug(getClass(), "handshake", "States : " + opcodes);
            int length = opcodes.size();
            for (int i = 0; i < length; i++)
            {
                int opcode = opcodes.get(i);

                switch (opcode)
                {
                    case NzConstants.HSV2_USER:
                        LOGGER.debug(getClass(), "handshake", "HSV2_USER");
                        sendStringData(opcode, datasource.getUser());
                        break;

                    case NzConstants.HSV2_DB:
                        LOGGER.debug(getClass(), "handshake", "HSV2_DB");
                        sendStringData(opcode, datasource.getDatabase());
                        break;

                    case NzConstants.HSV2_CLIENT_TYPE:
                        LOGGER.debug(getClass(), "handshake", "HSV2_CLIENT_TYPE");
                        sendIntegerData(opcode, CLIENT_TYPE_JDBC, DATA_LENGTH);
                        break;

                    /* Send client process ID */
                    case NzConstants.HSV2_REMOTE_PID:
                        LOGGER.debug(getClass(), "handshake", "HSV2_REMOTE_PID");
                        // The part of the runtime name before '@' is taken as the process id. If
                        // it is not numeric, parseInt throws NumberFormatException and the
                        // connection attempt fails.
                        String processName = ManagementFactory.getRuntimeMXBean().getName();
                        String[] pArr = processName.split("@");
                        NzConnection.this.client_pid = Integer.parseInt(pArr[0]);
                        sendIntegerData(opcode, NzConnection.this.client_pid, 4);
                        break;

                    case NzConstants.HSV2_PROTOCOL:
                        LOGGER.debug(getClass(), "handshake", "HSV2_PROTOCOL");
                        sendPgProtocol(opcode, pgProtocol);
                        break;

                    case NzConstants.HSV2_SSL_BEGIN:
                        LOGGER.debug(getClass(), "handshake", "HSV2_SSL_BEGIN");
                        /* Initiate secure connection within application */
                        if (comProtocolVersion >= 3)
                        {
                            initializeSSL();
                            // initializeSSL sends, flushes and reads its own replies. continue
                            // therefore skips the shared flush and reply read below for this
                            // opcode.
                            continue;
                        }
                        break;
                    case NzConstants.HSV2_CLIENT_DONE:
                        LOGGER.debug(getClass(), "handshake", "HSV2_CLIENT_DONE");

                        sendOpcode(opcode);
                        break;
                    default:
                        etothrow =
                                new NzSQLException("cytevio.opcode.unknown", "08001", 1114, opcode);
                        LOGGER.fatal(getClass(), "handshake", etothrow);
                        throw etothrow;
                }
                flush();

                // CLIENT_DONE ends the exchange without waiting for a reply; authenticate() reads
                // whatever follows.
                if (opcode == NzConstants.HSV2_CLIENT_DONE)
                {
                    break;
                }

                backendResponse = receiveChar();
                switch (backendResponse)
                {
                    case 'N':
                        LOGGER.debug(getClass(), "handshake", "SUCCESS");
                        break;
                    case 'E':
                        LOGGER.debug(getClass(), "handshake", "ERROR");
                        error = receiveString(Encoding.UNICODE);
                        LOGGER.debug(getClass(), "handshake", "ERROR: " + error);

                        /*
                         * Fall back to the previous Postgres protocol version when the backend
                         * rejects the current one
                         */
                        if (error.startsWith("Unsupported frontend protocol"))
                        {
                            // An unsupported Postgres protocol steps down one version, and the
                            // same opcode is sent again because i is decremented before the break.
                            // The lowered version stays in pgProtocol, so a reopen of this
                            // connection starts from it. When no older version exists, the error
                            // is fatal.
                            pgProtocol = pgProtocol.getPrevious();
                            if (pgProtocol == null)
                            {
                                etothrow = new NzSQLException(error, "08001", 1114);
                                LOGGER.fatal(getClass(), "handshake", etothrow);
                                throw etothrow;
                            }
                            /* Decrementing i to resend the same opcode with the previous version */
                            i--;
                            break;
                        }
                        etothrow = new NzSQLException(error, "08001", 1114);
                        LOGGER.fatal(getClass(), "handshake", etothrow);
                        throw etothrow;
                    default:
                        etothrow = new NzUnknownBackendResponseException(backendResponse);
                        LOGGER.fatal(getClass(), "handshake", etothrow);
                        throw etothrow;
                }
            }

            LOGGER.debug(getClass(), "handshake",
                    "Postgres protocol version (Negotiated) : " + pgProtocol);
            LOGGER.exit(Initializer.class, "handshake");
        }

        /**
         * Initialize the SSL fields and enable or disable the SSL to encrypt the data based on the
         * negotiated setting
         * 
         * @throws SQLException Thrown in case of connectivity loss to Host
         * @throws IOException Thrown in case of socket related IO Errors
         */
        private void initializeSSL() throws SQLException, IOException
        {
            final String method = "initializeSSL";

            // Stays null until the backend answers 'S'. The handshake below relies on that reply
            // arriving before state reaches 0.
            SSLSocket socket = null;

            char beResponse;

            NzSecurityLevel securityLevel =
                    NzSecurityLevel.getSecurityLevel(datasource.getSecurityLevel());

            // The exchange has two steps. First the requested security level is sent; after an 'S'
            // reply the connect opcode follows. An 'N' reply to the first step ends the loop with
            // the plain socket still in use.
            int state = NzConstants.HSV2_SSL_NEGOTIATE;
            while (state != 0)
            {
                switch (state)
                {
                    case NzConstants.HSV2_SSL_NEGOTIATE:
                        /* Send out security levels */
                        sendIntegerData(state, securityLevel.getLevel(), 4);
                        // The level is sent as a 4-byte value, not the 2 bytes used for other
                        // handshake integers.
                        state = NzConstants.HSV2_SSL_CONNECT;
                        break;

                    case NzConstants.HSV2_SSL_CONNECT:
                        sendOpcode(state);
                        state = 0;
                        break;

                    default:
                        break;
                }
                flush();

                // The TLS handshake starts only after the connect opcode has gone out over the
                // plain socket. The reply read next already comes over the encrypted streams
                // installed by refreshStreams.
                if (state == 0)
                {
                    socket.startHandshake();
                    refreshStreams(socket);
                }

                /* Client response tells the SSL setting */
                beResponse = receiveChar();
                SQLException e;
                switch (beResponse)
                {
                    case 'N':
                        state = 0;
                        break;
                    // 'S' means the backend will encrypt. Remembering this under
                    // preferredUnsecured lets open() retry on a fresh socket if the attempt fails.
                    case 'S':
                        if (NzSecurityLevel.getSecurityLevel(
                                datasource.getSecurityLevel()) == NzSecurityLevel.preferredUnsecured)
                        {
                            isHostSSL = true;
                        }
                        /* SSL server level from host accepted */
                        try
                        {
                            socket = createSSLSocket();
                        }
                        catch (IllegalArgumentException eArg)
                        {
                            // Turned into an IOException so the failure reaches the catch in
                            // open() and takes part in its retry and downgrade steps, instead of
                            // escaping unchecked.
                            throw new IOException(
                                            eArg.getLocalizedMessage() + " is not supported protocol.");
                        }

                        break;

                    case 'E':
                        String error = receiveString(Encoding.UNICODE);
                        e = new NzSQLException(error, "HY000", 1100);
                        LOGGER.fatal(getClass(), method, e);
                        throw e;

                    default:
                        e = new NzUnknownBackendResponseException(beResponse);
                        LOGGER.fatal(getClass(), method, e);
                        throw e;
                }
            }
        }

        /**
         * Create SSL Socket Layer
         * 
         * @return SSLSocket created from socket created.
         * @throws SQLException
         */
        private SSLSocket createSSLSocket() throws SQLException, IllegalArgumentException
        {
            final String method = "createSSLSocket";
            LOGGER.entry(getClass(), "createSSLSocket");

            SSLContext context = null;
            try
            {
                // isTLSSecurity selects both the context algorithm and, below, the single enabled
                // protocol.
                if (isTLSSecurity)
                {
                    context = SSLContext.getInstance("TLS");
                }
                else
                {
                    context = SSLContext.getInstance("SSL");
                }

            }
            catch (NoSuchAlgorithmException e)
            {
                SQLException etothrow =
                        new NzSQLException(e.getMessage(), "08001", 1114);
                LOGGER.fatal(getClass(), "createSSLSocket", etothrow);
                throw etothrow;
            }

            SSLSocket socket = null;
            TrustManager[] managers = null;
            String certPath = null;

            // A missing or blank path means no certificate is loaded.
            certPath = datasource.getCaCertificate();
            Certificate certificate = generateCertificate(certPath);
            managers = geTrustManagers(certificate);

            try
            {
                // No key managers are given, so no client certificate is offered.
                context.init(null, managers, new SecureRandom());

                SSLSocketFactory factory = context.getSocketFactory();
                // The SSL socket is layered over the already connected plain socket. Passing false
                // for autoClose leaves the plain socket open when the SSL socket is closed.
                socket = (SSLSocket) factory.createSocket(NzConnection.this.socket.getSocket(),
                        datasource.getHost(), datasource.getPort(), false);

                String[] protocols;

                if (isTLSSecurity)
                {
                    // Only TLSv1.2 is enabled, together with every cipher suite the socket
                    // supports.
                    protocols = new String[]{"TLSv1.2"};
                    String[] newCipher = socket.getSupportedCipherSuites();
                    socket.setEnabledCipherSuites(newCipher);
                }
                else
                {
                    protocols = new String[]{"SSLv3"};
                }
                LOGGER.debug(getClass(), "createSSLSocket",
                        "Security protocol used is " + protocols[0]);
                // setEnabledProtocols throws IllegalArgumentException for a protocol the JVM does
                // not support; initializeSSL turns that into an IOException.
                socket.setEnabledProtocols(protocols);
                LOGGER.exit(getClass(), "createSSLSocket");
                return socket;
            }
            catch (IOException e)
            {
                // A failure here closes the whole connection before 08001 is reported.
                close();
                SQLException etothrow =
                        new NzSQLException(e.getMessage(), "08001", 1114);
                LOGGER.fatal(getClass(), "createSSLSocket", etothrow);
                throw etothrow;
            }
            catch (KeyManagementException e)
            {
                SQLException etothrow =
                        new NzSQLException(e.getMessage(), "08001", 1114);
                LOGGER.fatal(getClass(), "createSSLSocket", etothrow);
                throw etothrow;
            }
        }

        /**
         * To generate the certificate object
         * 
         * @param certpath
         *
         * @return certificate
         * @throws SQLException
         */
        private Certificate generateCertificate(String certpath) throws SQLException
        {
            FileInputStream input;

            // A whitespace-only path counts as no certificate.
            if (certpath != null && certpath.trim().length() != 0)
            {
                try
                {
                    input = new FileInputStream(certpath);
                    CertificateFactory factory = CertificateFactory.getInstance("X.509");
                    return factory.generateCertificate(input);
                }
                catch (FileNotFoundException e)
                {
                    SQLException etothrow =
                            new NzSQLException(e.getMessage(), "08001", 1114);
                    LOGGER.fatal(getClass(), "createSSLSocket", etothrow);
                    throw etothrow;
                }
                catch (CertificateException e)
                {
                    SQLException etothrow =
                            new NzSQLException(e.getMessage(), "08001", 1114);
                    LOGGER.fatal(getClass(), "createSSLSocket", etothrow);
                    throw etothrow;
                }
            }

            else
            {
                return null;
            }
        }

        /**
         * To get the trust managers
         * 
         * @param certificate
         * 
         * @return trustmanagers
         */
        private TrustManager[] geTrustManagers(Certificate certificate)
        {
            TrustManager[] managers = null;

            if (certificate != null)
            {
                try
                {
                    // A fresh in-memory keystore holds only the given certificate, so only chains
                    // anchored at it are accepted.
                    KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
                    store.load(null, "cytevio".toCharArray());
                    store.setCertificateEntry("NZ", certificate);
                    TrustManagerFactory factory = TrustManagerFactory
                            .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    factory.init(store);
                    managers = factory.getTrustManagers();
                }
                catch (KeyStoreException e)
                {
                    // When building fails the managers stay null, and SSLContext.init with null
                    // trust managers uses the JVM defaults.
                    LOGGER.fatal(getClass(), "geTrustManagers",
                            e.getMessage() + " : Using Default Trust Managers");
                }
                catch (NoSuchAlgorithmException e)
                {
                    LOGGER.fatal(getClass(), "geTrustManagers",
                            e.getMessage() + " : Using Default Trust Managers");
                }
                catch (CertificateException e)
                {
                    LOGGER.fatal(getClass(), "geTrustManagers",
                            e.getMessage() + " : Using Default Trust Managers");
                }
                catch (IOException e)
                {
                    LOGGER.fatal(getClass(), "geTrustManagers",
                            e.getMessage() + " : Using Default Trust Managers");
                }
            }

            if (managers != null || certificate != null)
            {
                return managers;
            }
            else
            {
                return new TrustManager[] {new NotValidatingTrustManager()};
            }

        }

        /**
         * Method to authenticate the user
         * 
         * <p>
         * Handles the authentication request sent by the backend until it reports success or an
         * error
         * </p>
         * 
         * @throws SQLException on authentication failure
         */
        @SuppressWarnings("unused")
        void authenticate() throws SQLException
        {
            final String method = "authenticate";
            LOGGER.entry(getClass(), "authenticate");

            // Each 'R' request is answered in turn and the next one read, until the backend sends
            // AUTH_REQ_OK.
            int areq = -1;
            char beResponse;
            byte[] saltBytes = new byte[2];
            String salt = null; // 2-character encoded salt.

            // Loop until we either reach OK or get an error
            while (true)
            {
                beResponse = receiveChar();
                SQLException etothrow;

                switch (beResponse)
                {
                    case 'R':
                        LOGGER.debug(getClass(), "authenticate", "AUTHENTICATION_REQUEST");
                        areq = receiveIntR(4);
                        switch (areq)
                        {
                            case NzConstants.AUTH_REQ_OK:
                                LOGGER.debug(getClass(), "authenticate", "OK");
                                break;

                            case NzConstants.AUTH_REQ_MD5_PASSWORD:
                                LOGGER.debug(getClass(), "authenticate", "MD5");

                                // Traverse only when KRBSSO is False as MD5
                                // Authentication scheme is not supported
                                // in KRBSSO scenario
                                if (datasource.isClientKrbSSODelegated())
                                {
                                    // Under Kerberos SSO delegation only the GSS scheme is
                                    // allowed; any password request ends the attempt with SQLState
                                    // 28000.
                                    throw new NzSQLException(
                                                    "krbSSODelegation was set to TRUE but NPS is not configured in Kerberos authentication mode.",
                                                    "28000", 11202);
                                }
                                // Two salt bytes follow the request code. They are turned into a
                                // String using the platform default charset.
                                saltBytes[0] = receiveByte();
                                saltBytes[1] = receiveByte();

                                salt = new String(saltBytes, 0, 2);
                                LOGGER.debug(getClass(), "authenticate", "Salt: " + salt);

                                String MD5crypted = NZDigest.encode(NZDigest.TYPE_MD5, salt, datasource.getPassword());

                                // Password replies are framed as a 4-byte length, the text, then
                                // one zero byte. The length counts itself and the terminator, so a
                                // 13-character result gives 18.
                                sendInt(5 + MD5crypted.length(), 4);
                                sendBytes(MD5crypted.getBytes());
                                sendInt(0, 1);
                                flush();
                                break;

                            case NzConstants.AUTH_REQ_CRYPT_PASSWORD:
                                LOGGER.debug(getClass(), "authenticate", "CRYPT");

                                // Traverse only when KRBSSO is False as
                                // CRYPT Authentication scheme is not
                                // supported in KRBSSO scenario
                                if (datasource.isClientKrbSSODelegated())
                                {
                                    throw new NzSQLException(
                                                    "krbSSODelegation was set to TRUE but NPS is not configured in Kerberos authentication mode.",
                                                    "28000", 11202);

                                }

                                saltBytes[0] = receiveByte();
                                saltBytes[1] = receiveByte();

                                salt = new String(saltBytes, 0, 2);
                                LOGGER.debug(getClass(), "authenticate", "Salt: " + salt);

                                String crypted = UnixCrypt.crypt(datasource.getPassword(), salt);

                                sendInt(5 + crypted.length(), 4);
                                sendBytes(crypted.getBytes());
                                sendInt(0, 1);
                                flush();
                                break;

                            case NzConstants.AUTH_REQ_CLEARTEXT_PASSWORD:
                                LOGGER.debug(getClass(), "authenticate", "CLEARTEXT");
                                if (datasource.isClientKrbSSODelegated())
                                {
                                    throw new NzSQLException(
                                                    "krbSSODelegation was set to TRUE but NPS is not configured in Kerberos authentication mode.",
                                                    "28000", 11202);
                                }
                                // The password is sent without hashing, framed like the replies
                                // above.
                                sendInt(5 + datasource.getPassword().length(), 4);
                                sendBytes(datasource.getPassword().getBytes());
                                sendInt(0, 1);
                                flush();
                                break;

                            case NzConstants.AUTH_REQ_KRB4:
                                LOGGER.debug(getClass(), "authenticate", "KRB4");
                                etothrow =
                                        new NzSQLException("cytevio.con.kerb4", "08001", 11211);
                                LOGGER.fatal(getClass(), "authenticate", etothrow);
                                throw etothrow;
                            case NzConstants.AUTH_REQ_KRB5:
                                LOGGER.debug(getClass(), "authenticate", "KRB5");
                                etothrow =
                                        new NzSQLException("cytevio.con.kerb5", "08001", 11212);
                                LOGGER.fatal(getClass(), "authenticate", etothrow);
                                throw etothrow;
                            case NzConstants.AUTH_REQ_GSS:
                                LOGGER.debug(getClass(), "authenticate", "KRB5-GSSAPI");
                                try
                                {
                                    // The GSS exchange runs on the connection's socket and returns
                                    // when done; the loop then waits for the next request.
                                    NzKrb5GSSAuthentication krbAuth =
                                            new NzKrb5GSSAuthentication(socket, datasource);
                                    krbAuth.authenticate();
                                }
                                catch (SQLException eSQL)
                                {
                                    LOGGER.fatal(getClass(), "authenticate", eSQL);
                                    throw eSQL;
                                }
                                break;
                            case NzConstants.AUTH_REQ_SHA256_PASSWORD:
                                LOGGER.debug(getClass(), "authenticate", "SHA256");
                                if (datasource.isClientKrbSSODelegated())
                                {
                                    throw new NzSQLException(
                                                    "krbSSODelegation was set to TRUE but NPS is not configured in Kerberos authentication mode.",
                                                    "28000", 11202);
                                }
                                saltBytes[0] = receiveByte();
                                saltBytes[1] = receiveByte();

                                salt = new String(saltBytes, 0, 2);
                                LOGGER.debug(getClass(), "authenticate", "Salt: " + salt);

                                String SHA256crypted = NZDigest.encode(NZDigest.TYPE_SHA256, salt, datasource.getPassword());

                                sendInt(5 + SHA256crypted.length(), 4);
                                sendBytes(SHA256crypted.getBytes());
                                sendInt(0, 1);
                                flush();

                                break;

                            // Unknown request codes fail with the code in the message.
                            default:
                                etothrow =
                                        new NzSQLException("cytevio.con.auth", "08001", 11210, areq);
                                LOGGER.fatal(getClass(), "authenticate", etothrow);
                                throw etothrow;
                        }

                        // OK we are fine
                        if (areq == NzConstants.AUTH_REQ_OK)
                        {
                            LOGGER.exit(getClass(), "authenticate");
                            return;
                        }

                        break;

                    case 'E':
                        LOGGER.debug(getClass(), "authenticate", "ERROR");
                        String error = receiveString(Encoding.UNICODE);
                        etothrow = new NzSQLException(error, "08001", 1114);
                        LOGGER.fatal(getClass(), "authenticate", etothrow);
                        // Only an 'E' reply here closes the connection before throwing.
                        close();
                        throw etothrow;
                    default:
                        etothrow =
                                new NzUnknownBackendResponseException(beResponse);
                        LOGGER.fatal(getClass(), "authenticate", etothrow);
                        throw etothrow;
                }
            }

        }

        /**
         * Reads the backend messages until the backend reports it is ready for queries
         * 
         * @throws SQLException is any socket error or if an error message is received
         */
        void readyForQuery() throws SQLException
        {
            final String method = "readyForQuery";
            LOGGER.entry(Initializer.class, "readyForQuery");

            boolean readyForQuery = false;
            // Startup messages arrive until 'Z'. Each one starts with a type character and two
            // 4-byte words, which are read and discarded before the type is examined; only 'K',
            // 'E' and 'N' carry further data.
            do
            {
                char beResponse = receiveChar();
                int pid = -1;
                int ckey = -1;
                SQLException etothrow;

                receiveIntR(4);
                receiveIntR(4);

                switch (beResponse)
                {
                    case 'Z':
                        /* Backend is ready to receive and process a query */
                        LOGGER.debug(getClass(), "readyForQuery", "READY");
                        readyForQuery = true;
                        break;

                    case 'K':
                        /* Extract out PID and Cancellation key for the current client */
                        LOGGER.debug(getClass(), "readyForQuery", "KEY");
                        // The backend process id and cancel key are kept for cancel(), which sends
                        // them over a separate socket.
                        pid = receiveIntR(4);
                        ckey = receiveIntR(4);
                        NzConnection.this.pid = pid;
                        NzConnection.this.ckey = ckey;
                        LOGGER.debug(getClass(), "readyForQuery",
                                "Pid : " + NzConnection.this.pid + " Cancelation key: " + NzConnection.this.ckey);
                        break;

                    case 'E':
                        /* Received an error message from backend */
                        LOGGER.debug(getClass(), "readyForQuery", "ERROR");
                        String error = receiveString(Encoding.UNICODE);
                        etothrow = new NzSQLException(error, "08001", 1114);
                        LOGGER.fatal(getClass(), "readyForQuery", etothrow);
                        throw etothrow;

                    case 'N':
                        /* Receiving warning message from backend */
                        LOGGER.debug(getClass(), "readyForQuery", "NOTICE");
                        // Notices during startup are read only to keep the stream aligned, then
                        // dropped.
                        receiveString(Encoding.UNICODE);
                        break;

                    default:
                        // Any other message type ends the startup with SQLState 08001.
                        String errorMsg = "Protocol error";
                        etothrow =
                                new NzSQLException("cytevio.con.backend", "08001", 1113, errorMsg);
                        throw etothrow;
                }
            }
            while (!readyForQuery);

            LOGGER.exit(Initializer.class, "readyForQuery");
        }

        /**
         * Create function to send integers
         * 
         * @param opcode negotiation opcode
         * @param data data to be send to the backend
         * @param length length of the intger
         * @throws SQLException any errors with the socket during writing
         */
        private void sendIntegerData(int opcode, int data, int length) throws SQLException
        {
            // Every handshake message is a 4-byte total length that counts itself, a 2-byte
            // opcode, then the payload. Example: a 2-byte integer gives 4 + 2 + 2 = 8.
            sendInt(4 + OPCODE_LENGTH + length, 4);
            sendInt(opcode, OPCODE_LENGTH);
            sendInt(data, length);
        }

        /**
         * Send string data to the backend
         * 
         * @param opcode negotiation opcode
         * @param data data to be sent
         * @throws SQLException thrown on socket or data error
         */
        private void sendStringData(int opcode, String data) throws SQLException
        {
            // Strings go out without a terminator; the length word tells the backend where they
            // end. Example: "abc" gives a length of 9.
            byte[] dataInBytes = Encoding.UNICODE.encode(data);
            int len = dataInBytes.length;
            sendInt(4 + OPCODE_LENGTH + len, 4);
            sendInt(opcode, OPCODE_LENGTH);
            sendBytes(dataInBytes, len);
        }

        /**
         * sending OPCODE to backend
         * 
         * @param opcode opcode associated with the negotiation sequence
         * @throws SQLException thrown for any socket or data error
         */
        private void sendOpcode(int opcode) throws SQLException
        {
            // An opcode-only message, with a length of 6.
            sendInt(4 + OPCODE_LENGTH, 4);
            sendInt(opcode, OPCODE_LENGTH);
        }

        /**
         * sending postgres protocol data to backend for getting data using PG protocol
         * 
         * @param opcode opcode associated with the negotiation sequence
         * @param protocol opcode mapped to class implementation
         * @throws SQLException thrown for any socket or data error
         */
        private void sendPgProtocol(int opcode, PgProtocol protocol) throws SQLException
        {
            // The length is 4 + 2 + 2 + 2 = 10.
            sendInt(4 + OPCODE_LENGTH + MAJORPROTOLEN + MINORPROTOLEN, 4);
            sendInt(opcode, OPCODE_LENGTH);
            sendInt(protocol.getMajorVersion(), MAJORPROTOLEN);
            sendInt(protocol.getMinorVersion(), MINORPROTOLEN);
        }
    }

    private class NotValidatingTrustManager implements X509TrustManager
    {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException
        {
            // Client certificates are not verified
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException
        {
            // Server certificates are not verified
        }

        @Override
        public X509Certificate[] getAcceptedIssuers()
        {
            return null;
        }
    }

    /**
     * Reconnects to a different database within the server
     * 
     * @param database new database name
     * @throws SQLException on any connection failure
     */
    private void reconnect(String database) throws SQLException
    {
        // The name is written into the datasource before open(), so getCatalog() reports it even
        // if the open fails. getBackendInfo may later replace it with the server's
        // current_catalog.
        this.datasource.setDatabase(database);
        open();
    }

    /**
     * Creates a socket for communication with the backend.
     * 
     * @throws SQLException on connection failure
     */
    private void initSocket() throws SQLException
    {
        final String method = "initSocket";
        SQLException etothrow;
        LOGGER.entry(NzConnection.class, method);

        // The new NzSocket is stored in the field before open(), so on failure close() acts on
        // this socket.
        socket = new NzSocket(datasource);
        try
        {
            socket.open();
            LOGGER.exit(NzConnection.class, method);
        }
        catch (UnknownHostException se)
        {
            // An unknown host does not call close(), unlike other I/O failures here.
            etothrow = new NzSQLException("cytevio.con.refused", "08001", 1114);
            LOGGER.fatal(NzSocket.class, method, etothrow);
            throw etothrow;
        }
        catch (IOException e)
        {
            close();
            etothrow = new NzSQLException(e.getMessage(), "08001", 1114);
            LOGGER.fatal(NzConnection.class, method, etothrow);
            throw etothrow;
        }
    }

    /**
     * Execute a query which is expected to get data back from the backend, typically will be a
     * select statement
     * 
     * @param query query to be executed at the backend
     * @return resultset with data
     * @throws SQLException thrown on any connection or data error
     */
    public NzResultSet execute(NzQuery query) throws SQLException
    {
        final String method = "execute";
        LOGGER.entry(getClass(), method, query);

        /* Execute without statement */
        NzResultSet set = execute(null, query);

        LOGGER.exit(getClass(), method, set);
        return set;
    }

    /**
     * Execute a query which is expected to get data back from the backend for a statement, typically
     * will be a select statement through a statement
     * 
     * @param statement statement for the query
     * @param query query to be executed at the backend
     * @return resultset with data
     * @throws SQLException thrown on any connection or data error
     */
    public NzResultSet execute(NzStatement statement, NzQuery query) throws SQLException
    {
        /* Check if connected */
        if (isClosed())
        {
            // A closed connection is reported with SQLState 08003.
            SQLException ex = new NzSQLException("cytevio.con.closed", "08003", 1111);
            LOGGER.fatal(getClass(), "execute", ex);
            throw ex;
        }

        try
        {
            /* Check if we must enter transaction mode */
            if (!autoCommit && !transactionBegun)
            {
                // In manual-commit mode the first statement of a transaction is preceded by one
                // combined query, for example "begin;SET TRANSACTION ISOLATION LEVEL
                // SERIALIZABLE".
                NzQuery beginQuery = new NzSimpleQuery("begin;" + getIsolationLevelSQL());
                executor.execute(statement, beginQuery);
                // Set only after BEGIN ran, so a failed BEGIN is tried again with the next
                // statement.
                transactionBegun = true;
            }

            /* Forward the query to the executor and return the result set */
            return executor.execute(statement, query.parse());
        }
        catch (ParseException e)
        {
            SQLException etothrow = new NzSQLException(e.getMessage(), "HY000", 1100);
            LOGGER.fatal(getClass(), "execute", etothrow);
            throw etothrow;
        }
    }

    /**
     * Update the result set
     * 
     * @param set result set to be updated
     * @throws SQLException on any data or connection error
     */
    public void updateResultSet(NzResultSet set) throws SQLException
    {
        boolean isBatchQuery = false;
        try
        {
            // A result set without a statement or query lands in the NullPointerException catch
            // and is treated as non-batch.
            isBatchQuery = ((NzStatement) set.getStatement()).query.getQueryType() == NzQuery.QueryType.BATCH;
        }
        catch (NullPointerException e)
        {
            isBatchQuery = false;
        }
        executor.update(set, isBatchQuery);
    }

    /**
     * Retrieves data for the result set
     * 
     * @param statement statement for which resultset has been executed
     * @return resultset with query execution data
     * @throws SQLException thrown on any connection or data error
     */
    public NzResultSet getNextResult(NzStatement statement) throws SQLException
    {
        boolean isBatchQuery = false;
        try
        {
            isBatchQuery = statement.query.getQueryType() == NzQuery.QueryType.BATCH;
        }
        catch (NullPointerException e)
        {
            isBatchQuery = false;
        }
        return executor.getNextResult(statement, isBatchQuery);
    }

    public void cancel() throws SQLException
    {
        // Set before the request goes out, so a thread reading rows can notice it and stop.
        stopLoading = true;
        // Cancellation uses a second connection to the same host, because the main socket may be
        // busy with a running query.
        NzSocket cancelSocket = new NzSocket(datasource);
        try
        {
            cancelSocket.open();

        }
        catch (IOException e)
        {
            // Failing to reach the backend for a cancel also closes the main connection.
            close();
            SQLException etothrow = new NzSQLException(e.getMessage(), "08001", 1114);
            LOGGER.fatal(NzConnection.class, "cancel", etothrow);
            throw etothrow;
        }
        try
        {
            synchronized (cancelSocket)
            {
                // Four 4-byte words, the first giving the total of 16 bytes. pid and ckey are the
                // ones received in the 'K' startup message, or 0 if none arrived.
                cancelSocket.sendInt(16, 4);
                cancelSocket.sendInt(80877102, 4);
                cancelSocket.sendInt(pid, 4);
                cancelSocket.sendInt(ckey, 4);
                cancelSocket.flush();
            }
        }
        catch (IOException e)
        {
            close();
            SQLException etothrow = new NzSQLException(e.getMessage(), "08001", 1114);
            LOGGER.fatal(NzConnection.class, "cancel", etothrow);
            throw etothrow;
        }
        finally
        {
            try
            {
                STATE = CANCELLED;
                if (cancelSocket != null)
                {
                    cancelSocket.close();
                }
                // Blocks until the loading thread clears stopLoading; see yieldToThread.
                yieldToThread();
            }
            catch (IOException e)
            {
                close();
            }
        }
    }

    public void yieldToThread()
    {
        try
        {
            // Waits only while a load is in progress, polling every 10 ms until stopLoading is
            // cleared elsewhere, with no time limit. An interrupt ends the wait and is swallowed,
            // clearing the thread's interrupt status.
            if (loading)
            {
                while (stopLoading)
                {
                    Thread.sleep(10);
                }
            }
        }
        catch (Exception ex)
        {
            // ignore
        }
    }

    private void validateDatasource() throws SQLException
    {
        final String method = "validateDatasource";
        LOGGER.entry(NzConnection.class, "validateDatasource");

        SQLException e = null;

        // Checks user, then password, then host and port, and reports only the first problem. A
        // missing password is allowed under Kerberos SSO delegation.
        if (datasource.getUser() == null)
        {
            if (datasource.isClientKrbSSODelegated())
            {
                e = new NzSQLException(
                        "GSSException: No valid credentials provided through Kerberos SSO Delegation",
                        "28000", 11201);
            }
            else
            {
                e = new NzSQLException("cytevio.con.user", "28000", 11201);
            }
        }
        else if (datasource.getPassword() == null && !datasource.isClientKrbSSODelegated())
        {
            e = new NzSQLException("cytevio.con.pass", "28000", 11202);
        }
        else if (datasource.getHost() == null || datasource.getPort() <= 0)
        {
            // The port must be positive.
            e = new NzSQLException("cytevio.con.host.or.port", "08001", 1114);
        }

        if (e != null)
        {
            LOGGER.fatal(NzConnection.class, "validateDatasource", e);
            throw e;
        }

        LOGGER.exit(NzConnection.class, "validateDatasource");
    }

    /**
     * Required database set ups for executing queries properly at the backend
     * 
     * @throws SQLException on any connection or data error
     */
    private void setBackendProperties() throws SQLException
    {
        final String method = "setBackendProperties";
        LOGGER.entry(getClass(), method);

        /*
         * Set Postgres time format to be similar to the one in ISO
         */
        LOGGER.info(getClass(), method, "Setting datastyle to ISO");
        // Runs before the other setup queries, so they already see ISO dates and UTF-8.
        execute(NzQuery.SET_DATESTYLE_QUERY);

        /* Set database encoding to UTF-8 */
        LOGGER.info(getClass(), method, "Setting encoding to UTF8");
        execute(NzQuery.SET_ENCODING_QUERY);

        LOGGER.exit(getClass(), method);
    }

    /**
     * Retrieve information about the back end server which will be used to determine features
     * included on the server
     * 
     * @throws SQLException if information parsing fails
     */
    private void getBackendVersion() throws SQLException
    {
        final String method = "getBackendVersion";
        LOGGER.entry(getClass(), method);

        /* Initiate the execution */
        NzResultSet result = this.execute(NzQuery.VERSION_QUERY);

        // An empty answer makes open() fail.
        if (!result.next())
        {
            SQLException etothrow = new NzSQLException("cytevio.bknd.ver", "08001", 1114);
            LOGGER.fatal(getClass(), method, etothrow);
            throw etothrow;
        }
        this.about = result.getString(1);

        result.close();

        int[] relArray = new int[5];

        // The version is the second token of the string, split on spaces and commas. A string with
        // fewer than two tokens makes nextToken throw NoSuchElementException.
        StringTokenizer versionParts = new StringTokenizer(about, " ,");
        versionParts.nextToken();
        String versionNumber = versionParts.nextToken();

        /*
         * Extract out major, minor and sub-minor version details from the version string
         */
        String[] splits = versionNumber.split("[.]");

        for (int i = 0; i < splits.length; i++)
        {
            try
            {
                switch (i)
                {
                    case 0:
                        databaseMajorVersion = Integer.parseInt(splits[i]);
                        LOGGER.debug(getClass(), method,
                                "Major Version: " + this.databaseMajorVersion);
                        break;
                    case 1:
                        databaseMinorVersion = Integer.parseInt(splits[i]);
                        LOGGER.debug(getClass(), method,
                                "Minor Version: " + this.databaseMinorVersion);
                        break;
                    case 2:
                        databaseSubMinorVersion = Integer.parseInt(splits[i]);
                        LOGGER.debug(getClass(), method,
                                "Sub-Minor Version: " + this.databaseSubMinorVersion);
                        break;
                }
            }
            catch (NumberFormatException e)
            {
                LOGGER.fatal(getClass(), method, "Invalid Version String : " + about);
            }
        }

        // The same text is parsed a second time into five numbers for the prepare check.
        getReleaseStringParse(versionNumber, relArray);
        analyze = isRevStreamForPrepare(relArray);

        LOGGER.exit(NzConnection.class, method);
    }

    private void setClientVersion() throws SQLException
    {
        final String method = "setClientVersion";
        LOGGER.entry(getClass(), method);

        /* 7.0.3 is the first build that supports setting the client version */
        if (checkBackEndForGivenVersion("7.0.3") != -1)
        {
            // Sent only to backends at 7.0.3 or later, that is, when the result is 0 or 1.
            execute(new NzSimpleQuery("SET CLIENT_VERSION = '" + Driver.getVersion() + "'"));
        }

        LOGGER.exit(NzConnection.class, method);
    }

    /**
     * Check if backend is of a particular given version or higher
     * 
     * @param version of the back end to be matched
     * @return 0 if same version, 1 if the backend is higher, -1 if the backend is lower or the
     *         version is invalid
     */
    public int checkBackEndForGivenVersion(String version)
    {
        // Returns 1 when the backend is newer, 0 when it is equal, and -1 when it is older or the
        // argument cannot be parsed. The result is meaningful only after getBackendVersion has
        // filled the database fields; before that, any valid argument above 0.0.0 yields -1.
        int major = 0, minor = 0, result = -1, subMinor = 0;
        final String method = "checkBackEndForGivenVersion";
        LOGGER.entry(getClass(), method);

        /*
         * Extract out major, minor and sub-minor version details from the version string
         */
        String[] splits = version.split("[.]");

        for (int i = 0; i < splits.length; i++)
        {
            try
            {
                switch (i)
                {
                    case 0:
                        major = Integer.parseInt(splits[i]);
                        break;
                    case 1:
                        minor = Integer.parseInt(splits[i]);
                        break;
                    case 2:
                        subMinor = Integer.parseInt(splits[i]);
                        break;
                }
            }
            catch (NumberFormatException e)
            {
                LOGGER.fatal(getClass(), method, "Invalid Version String : " + about);
                return -1;
            }
        }

        // A missing sub-minor counts as 0, so "7.1" is compared as 7.1.0. A single number such as
        // "7" is rejected.
        if (splits.length < 2)
        {
            return -1;
        }

        // Example: for backend 7.0.4, the argument "7.0.3" gives 1 and "7.1" gives -1.
        if (major == databaseMajorVersion && minor == databaseMinorVersion
                && subMinor == databaseSubMinorVersion)
        {
            return 0;
        }
        else
        {
            if (major < databaseMajorVersion)
            {
                return 1;
            }
            else if (major > databaseMajorVersion)
            {
                return -1;
            }
            if (minor < databaseMinorVersion)
            {
                return 1;
            }
            else if (minor > databaseMinorVersion)
            {
                return -1;
            }
            if (subMinor < databaseSubMinorVersion)
            {
                return 1;
            }
            else if (subMinor > databaseSubMinorVersion)
            {
                return -1;
            }
        }
        LOGGER.exit(NzConnection.class, method);
        return result;
    }

    /**
     * This method to parse the NPS version string to get different levels of minor versions
     * 
     * @param databaseVer Database Version.
     * @param relArray
     */
    private void getReleaseStringParse(final String databaseVer, final int[] relArray)
    {
        String ver = databaseVer.toUpperCase();
        int index = 0;
        StringTokenizer tokens = new StringTokenizer(ver, ".-P");

        boolean patchFlg = false;
        int tokenCount = tokens.countTokens();
        if (ver.contains("-P"))
        {
            patchFlg = true;
        }
        int i = 1;

        while (tokens.hasMoreTokens() && i <= 5)
        {
            // With a patch suffix and fewer than five numbers, the last token is the patch and is
            // dropped, so it never lands in the variant slot. Example: "7.0.4-P2" fills 7, 0, 4,
            // 0, 0.
            if ((i == tokenCount) && (i < 5) && patchFlg)
            {
                break;
            }
            // Move to the next token and convert to integer

            try
            {
                // index advances before the token is parsed. A non-numeric token therefore leaves
                // its slot at 0, and the next number goes to the following slot. At most five
                // tokens are read, and relArray must hold at least five entries.
                relArray[index++] = Integer.parseInt(tokens.nextToken());
            }
            catch (final Exception e)
            {
                // Ignore if not an integer value
            }
            i++;
        }
    }

    /**
     * By using the rel string look for the revstream that supports prepare.
     * 
     * @param relArray Integer Array of Rel String.
     * @return true if the revision stream supports prepare
     */
    private boolean isRevStreamForPrepare(final int[] relArray)
    {
        // relArray holds major, minor, sub-minor, variant and patch as filled by
        // getReleaseStringParse. The lowest levels that return true are: 7.0.2 with variant 14;
        // 7.0.4 with variant 6, or variant 5 with patch 2; 7.0.5; 7.1.0 with variant 3, or variant
        // 2 with patch 2; 7.1.1; 7.2; and any major of 8 or above. Example: 7.0.4.5.2 gives true,
        // while 7.0.4.5.1 gives false.
        int majorVer = relArray[0];
        int minorVer = relArray[1];
        int subMinorVer = relArray[2];
        int variant = relArray[3];
        int patchNo = relArray[4];

        if (majorVer == 7)
        {
            if (minorVer == 0)
            {
                if (subMinorVer == 2)
                {
                    if (variant < 14)
                    {
                        return false;
                    }
                }
                else if (subMinorVer == 4)
                {
                    if (variant == 5)
                    {
                        if (patchNo < 2)
                        {
                            return false;
                        }
                    }
                    else if (variant <= 5)
                    {
                        return false;
                    }
                }
                else if (subMinorVer <= 4)
                {
                    return false;
                }
            }
            else if (minorVer == 1)
            {
                if (subMinorVer == 0)
                {
                    if (variant == 2)
                    {
                        if (patchNo < 2)
                        {
                            return false;
                        }
                    }
                    else if (variant < 3)
                    {
                        return false;
                    }
                }
                else if (subMinorVer <= 0)
                {
                    return false;
                }
            }
            else if (minorVer < 2)
            {
                return false;
            }
        }
        else if (majorVer < 8)
        {
            return false;
        }

        return true;
    }

    /**
     * Obtain database features supported by the backend server.
     * 
     * @throws SQLException if query generated exception in this case just logs the error message
     *             and continues
     */
    private void getSupportedDatabaseFeatures() throws SQLException
    {
        final String method = "getSupportedDatabaseFeatures";
        LOGGER.entry(getClass(), "getSupportedDatabaseFeatures");

        /* Retrieve all supported features from the database */
        NzResultSet result =
                execute(new NzSimpleQuery(
                        "select feature :: int1 from _v_jdbc_feature where spec_level = '3.0'"));

        try
        {
            // Only errors while reading rows are logged and ignored; a failure of the query itself
            // propagates out of open().
            while (result.next())
            {
                // Each row's feature number is registered with NzFeature; nothing here clears
                // features registered earlier.
                NzFeature.setFeature(result.getByte(1));
            }
        }
        catch (SQLException sqle)
        {
            LOGGER.info(getClass(), "getSupportedDatabaseFeatures", sqle.getMessage());
            // if _v_jdbc_feature is not available, then JDBC cannot verify
            // features supported by Cytevio server. In this case, just ignore
            // exception and continue.
        }

        result.close();
        LOGGER.exit(NzConnection.class, "getSupportedDatabaseFeatures");

    }

    /**
     * Method to retrieve specific information from the Cytevio host.
     * 
     * @throws SQLException
     */
    private void getBackendInfo() throws SQLException
    {
        final String method = "getBackendInfo";
        LOGGER.entry(getClass(), "getBackendInfo");

        NzResultSet result;

        if (NzFeature.SQL_IDENTIFIER_CASE.isSet())
        {
            result = execute(new NzSimpleQuery(
                    "select identifier_case, current_catalog, current_user"));

            while (result.next())
            {
                String identifierCase = result.getString(1);
                LOGGER.debug(getClass(), "getBackendInfo", "Identifier Case: " + identifierCase);
                // The comparison ignores case; any other value means identifiers are not upper
                // case.
                upperCase = identifierCase.equalsIgnoreCase("uppercase");
                // The datasource database and user are overwritten with what the server reports,
                // so getCatalog() and later reconnects use the server's spelling.
                this.datasource.setDatabase(result.getString(2));
                this.datasource.setUser(result.getString(3));
            }
            result.close();
        }

        LOGGER.exit(NzConnection.class, "getBackendInfo");
    }

    /**
     * This method logs a message in pg.log file which contains JDBC driver version being used by
     * client to connect with Server
     * 
     * @throws SQLException
     */
    private void logDriverVersionInBackendLog() throws SQLException
    {
        final String method = "logDriverVersionInBackendLog";
        LOGGER.entry(getClass(), "logDriverVersionInBackendLog");

        NzResultSet result =
                execute(new NzSimpleQuery("select 'JDBC Client Version: " + Driver.getVersion()
                        + "','" + PROCESSOR_BITS + "','" + "OS Platform: " + OS_NAME + "','"
                        + "OS Username: " + USER_NAME + "'"));
        // A SELECT that returns no row is treated as a failed open.
        if (!result.next())
        {
            SQLException etothrow = new NzSQLException("cytevio.driver.ver", "08001", 1114);
            LOGGER.fatal(getClass(), "logDriverVersionInBackendLog", etothrow);
            throw etothrow;
        }
        LOGGER.exit(getClass(), "logDriverVersionInBackendLog");
    }

    /**
     * Gets the current isolation level.
     * 
     * @return string isolation level to be set
     * @throws SQLException
     */
    private String getIsolationLevelSQL() throws SQLException
    {
        final String method = "getIsolationLevelSQL";
        LOGGER.entry(getClass(), method);

        // Example: "SET TRANSACTION ISOLATION LEVEL READ COMMITTED". There is no trailing
        // semicolon, because execute() places this text after "begin;".
        StringBuffer sb = new StringBuffer("SET TRANSACTION ISOLATION LEVEL");
        switch (isolationLevel)
        {
            case Connection.TRANSACTION_READ_COMMITTED:
                sb.append(" READ COMMITTED");
                break;

            case Connection.TRANSACTION_SERIALIZABLE:
                sb.append(" SERIALIZABLE");
                break;

            // Reached only if isolationLevel holds a value that setTransactionIsolation does not
            // accept.
            default:
                SQLException etothrow =
                        new NzSQLException("cytevio.trans.isolation.level.invalid", "HY000", 1131,
                                isolationLevel);
                LOGGER.fatal(getClass(), method, etothrow);
                throw etothrow;
        }

        LOGGER.exit(getClass(), method, sb);

        return sb.toString();
    }

    /**
     * Access to associated driver
     * 
     * @return get driver for the connection
     */
    public Driver getDriver()
    {
        return driver;
    }

    /**
     * Set the driver associated with the connection
     * 
     * @param driver associated with the connection
     */
    public void setDriver(Driver driver)
    {
        this.driver = driver;
    }

    /**
     * get the Cytevio postgres protocol version supported
     * 
     * @return Postgres protocol object
     */
    public PgProtocol getPgProtocol()
    {
        return this.pgProtocol;
    }

    /**
     * Access to the Major version number of the database
     * 
     * @return major version number
     */
    public int getDatabaseMajorVersion()
    {
        return databaseMajorVersion;
    }

    /**
     * Access to the Minor version number of the database
     * 
     * @return minor version number
     */
    public int getDatabaseMinorVersion()
    {
        return databaseMinorVersion;
    }

    /**
     * Provide access to the version string
     * 
     * @return version string
     */
    public String getDatabaseVersionString()
    {
        return about;
    }

    /**
     * Access to the full version of the database
     * 
     * @return access to the full version
     */
    public int getDatabaseVersion()
    {
        return databaseVersion;
    }

    /**
     * Retrieve the datasource used to create this connection
     * 
     * @return datasource used for connection
     */
    public NzDatasource getDatasource()
    {
        return datasource;
    }

    /**
     * Access to the command number counting the number of command executed
     * 
     * @return number of command executed in this connection
     */
    public int getCommandNumber()
    {
        return commandNumber;
    }

    /**
     * Check if value represented by column in the data stream is a NULL value
     * 
     * @param metadata metadata of the value set
     * @param tupleData data buffer
     * @param columnIndex index to the column in the field
     * @return true is value is null
     * @throws SQLException thrown on any metadata error
     */
    @SuppressWarnings({"boxing", "unboxing"})
    private boolean isNull(NzResultSetMetadata metadata, byte[] tupleData, int columnIndex)
            throws SQLException
    {
        boolean nullMask = false;

        // The null bitmap is indexed by physical field number, which can differ from the column's
        // position in the result.
        Integer physField = metadata.getColumnMetadata(columnIndex + 1).getPhysField();
        columnIndex = physField;

        // When the row format allows no nulls there is no bitmap, and every column is reported as
        // present.
        if (metadata.getNullsAllowed() != 0)
        {
            // The bitmap starts after the size word and holds one bit per physical field, lowest
            // bit first. Example: physical field 10 is bit 2 of the byte at sizeWordSize + 1. A
            // set bit means null, the opposite of the mask in receivePgTuple.
            int index = metadata.getSizeWordSize() + (columnIndex / 8);
            nullMask = (tupleData[index] & 0xff & (1 << ((columnIndex) & 7))) != 0;
        }

        return nullMask;
    }

    /**
     * Check if the object is in upper case
     * 
     * @return true if in upper case else false
     */
    public boolean isUpperCase()
    {
        return upperCase;
    }

    /**
     * Access to driver flag indicating the backend revision supports prepare
     * 
     * @return true if the backend revision supports prepare
     */
    public boolean isAnalyze()
    {
        return analyze;
    }

    /**
     * Retrieves a list of the client info properties that this Connection supports. The value of a
     * client info property may be retrieved by calling the getClientInfo(String){@link java.sql.
     * Connection#getClientInfo(String)} method with the name of the client info property. The
     * Properties object returned is a snapshot of the current values of these client info
     * properties.
     * 
     * Please note The getClientInfo(){@link java.sql.Connection#getClientInfo()} method interface
     * defined in JDBC 4.0 specification should in theory return all the property key value pairs.
     * Whereas, in Cytevio JDBC architecture, this method would be used to store all the NZ specific
     * client information properties which could be modified by user. Application and client host
     * information are stored in the client information properties. The Driver does not store the
     * properties any where other than in this object variable in Driver.
     * 
     * @return Properties A Properties object that contains the list of Client info
     * 
     */

    @Override
    public Properties getClientInfo() throws SQLException
    {
        final String method = "getClientInfo";
        LOGGER.entry(getClass(), method);

        // No Commands issues to Cytevio Server for this version method calls.
        if (checkBackEndForGivenVersion(NzConstants.NZ_REV_CLIENT_INFO) == -1)
        {
            LOGGER.exit(getClass(), method,
                    "Returning empty properties object as client info functionality is not "
                            + "supported by current NPS version.");
            // On backends below NZ_REV_CLIENT_INFO a new empty Properties is returned, even when
            // the connection is closed.
            return (new Properties());
        }

        // Check if Connection is valid or not
        if (this.isClosed())
        {
            SQLException etothrow = new NzSQLException("Connection is not open", "HY000", 1100);
            LOGGER.fatal(getClass(), method, etothrow);
            throw etothrow;
        }

        // The live cache is returned, not a copy. Changes to it alter what later calls see but are
        // not sent to the backend.
        return clientInfo;
    }

    /**
     * Sets the value of the client info property specified by name to the value specified by value.
     * Note A single implementation supports both setClientInfo(String, String) and
     * setClientInfo(Properties){@link java.sql.Connection#setClientInfo(Properties)
     * setClientInfo(Properties)}. The behavior is specified in method setClientInfo(Properties){@link
     * java.sql.Connection#setClientInfo(Properties) setClientInfo(Properties)}, only invocation of
     * method setClientInfo(String, String){@link java.sql.Connection#setClientInfo(String, String)}
     * differs. The rules for setClientInfo(String, String){@link
     * java.sql.Connection#setClientInfo(String, String)} regarding valid property names are same as
     * applicable for method setClientInfo(Properties){@link
     * java.sql.Connection#setClientInfo(Properties) setClientInfo(Properties)}.
     * 
     * @param name of the setting to be set.- The name of the client info property to set
     * @param value to be set.- The value to set the client info property to. If the value is null,
     *            the current value of the specified property is cleared.
     * @throws SQLClientInfoException
     */

    @Override
    public void setClientInfo(String name, String value) throws SQLClientInfoException
    {
        final String method = "setClientInfo";
        LOGGER.entry(getClass(), method);

        // No Commands issues to Cytevio Server for this version method calls.
        if (checkBackEndForGivenVersion(NzConstants.NZ_REV_CLIENT_INFO) == -1)
        {
            LOGGER.exit(getClass(), method,
                    "Skipping SET CLIENT INFO as backend version does not support this functionality.");
            return;
        }

        // Invalid property case
        if (name == null)
        {
            LOGGER.exit(getClass(), method,
                    "Skipping SET CLIENT INFO as property name provided is null.");
            return;
        }

        // If value is null, set it to empty string
        if (value == null)
        {
            // A null value clears the property: the backend receives an empty string.
            value = "";
        }

        try
        {
            // Validate using supported client info property names from connection datasource
            if (name.equalsIgnoreCase("applicationName"))
            {
                // The datasource and cache are written before the SET runs, so if it fails they
                // already hold the new value.
                this.datasource.setClientApplicationName(value);
                this.clientInfo.put("applicationName", value);
                // Single quotes are doubled so the value stays one SQL string literal. Example:
                // it's becomes 'it''s'.
                this.execute(new NzSimpleQuery("SET CLIENT_APPLICATION_NAME TO '"
                        + value.replace("'", "''") + "'"));
            }
            else if (name.equalsIgnoreCase("clientUser"))
            {
                this.datasource.setClientUser(value);
                this.clientInfo.put("clientUser", value);
                this.execute(new NzSimpleQuery("SET CLIENT_USER_ID TO '"
                        + value.replace("'", "''") + "'"));
            }
            else if (name.equalsIgnoreCase("clientHostName"))
            {
                this.datasource.setClientHostName(value);
                this.clientInfo.put("clientHostName", value);
                this.execute(new NzSimpleQuery("SET CLIENT_WORKSTATION_NAME TO '"
                        + value.replace("'", "''") + "'"));
            }
            else
            {
                // Names are matched ignoring case; anything else only adds a warning to the
                // connection.
                this.addWarning("Skipping non supported Cytevio JDBC driver client property "
                        + "\"" + name + "\".");
            }

        }
        catch (SQLException e)
        {
            // The SQLException is kept as the cause; the SQLClientInfoException carries no map of
            // failed properties.
            SQLClientInfoException eThrow = new SQLClientInfoException();
            eThrow.initCause(e);
            LOGGER.fatal(getClass(), method, e.getMessage());
            throw eThrow;
        }

        LOGGER.debug(getClass(), method, "Setting client info property " + name + " to " + value);
        LOGGER.exit(getClass(), method);
    }

    /**
     * Sets the value of the connection's client info properties. The Properties object contains the
     * names and values of the client info properties which are to be set. The set of client info
     * properties contained in the properties list replaces the current set of client info
     * properties on the connection. If a property that is not supported by the driver is contained
     * in the properties parameter, a warning is set which can be accessed.
     * 
     * @param properties - the list of client info properties to set
     * @throws SQLClientInfoException - if an error occurs while setting the properties
     */

    @Override
    public void setClientInfo(Properties properties) throws SQLClientInfoException
    {
        final String method = "setClientInfo";
        LOGGER.entry(getClass(), method);

        // Get the property names set by the user if any
        Set<String> list = properties.stringPropertyNames();
        // A null argument throws NullPointerException here, before the version check.
        Iterator loop = list.iterator();

        // No Commands issued to Cytevio Server from driver for this version method calls.
        if (checkBackEndForGivenVersion(NzConstants.NZ_REV_CLIENT_INFO) == -1)
        {
            LOGGER.exit(getClass(), method,
                    "Skipping SET CLIENT INFO as backend version does not support this functionality.");
            return;
        }

        // The set is replaced, not merged. All three properties are reset first, so any left out
        // of the argument end up empty.
        try
        {
            // Clear any existing properties being set prior (done for each call to this method)
            clearClientProperties();

            // For each of the client property set by user, identify supported and non-supported
            // items, and execute commands
            // NOTE : Any other properties set will be ignored and added as warning.
            while (loop.hasNext())
            {
                String currProp = (String) loop.next();
                String currValue = properties.get(currProp).toString();

                // Validate using supported client info property names from connection datasource
                if (currProp.equalsIgnoreCase("applicationName"))
                {
                    this.datasource.setClientApplicationName(currValue);
                    this.clientInfo.put("applicationName", currValue);
                    this.execute(new NzSimpleQuery("SET CLIENT_APPLICATION_NAME TO '"
                            + currValue.replace("'", "''") + "'"));
                }
                else if (currProp.equalsIgnoreCase("clientUser"))
                {
                    this.datasource.setClientUser(currValue);
                    this.clientInfo.put("clientUser", currValue);
                    this.execute(new NzSimpleQuery("SET CLIENT_USER_ID TO '"
                            + currValue.replace("'", "''") + "'"));
                }
                else if (currProp.equalsIgnoreCase("clientHostName"))
                {
                    this.datasource.setClientHostName(currValue);
                    this.clientInfo.put("clientHostName", currValue);
                    this.execute(new NzSimpleQuery("SET CLIENT_WORKSTATION_NAME TO '"
                            + currValue.replace("'", "''") + "'"));
                }
                else
                {
                    this.addWarning("Skipping non supported Cytevio JDBC driver client property "
                            + "\"" + currProp + "\".");
                }
            }
        }
        catch (SQLException e)
        {
            SQLClientInfoException eThrow = new SQLClientInfoException();
            eThrow.initCause(e);
            LOGGER.fatal(getClass(), method, e.getMessage());
            throw eThrow;
        }
    }

    /**
     * Clear any existing client info properties set in the connection prior.
     * 
     * @throws SQLException - if an error occurs while resetting the properties
     */
    private void clearClientProperties() throws SQLException
    {
        // Each property is cleared locally and with RESET on the backend, one query per property.
        this.datasource.setClientApplicationName("");
        this.clientInfo.put("applicationName", "");
        this.execute(new NzSimpleQuery("RESET CLIENT_APPLICATION_NAME"));

        this.datasource.setClientUser("");
        this.clientInfo.put("clientUser", "");
        this.execute(new NzSimpleQuery("RESET CLIENT_USER_ID"));

        this.datasource.setClientHostName("");
        this.clientInfo.put("clientHostName", "");
        this.execute(new NzSimpleQuery("RESET CLIENT_WORKSTATION_NAME"));
    }

    /**
     * Returns the client info property specified by name
     * 
     * @param name - The property ID
     * @return The value of the client information property.
     */
    @Override
    public String getClientInfo(String name) throws SQLException
    {
        final String method = "getClientInfo";
        String value = "";
        LOGGER.entry(getClass(), method);

        // No Commands issues to Cytevio Server from driver for this version method calls.
        if (checkBackEndForGivenVersion(NzConstants.NZ_REV_CLIENT_INFO) == -1)
        {
            LOGGER.exit(getClass(), method,
                    "Skipping GET CLIENT INFO as backend version does not support this functionality.");
            // Returns null, not an empty string, on old backends and for a null name.
            return null;
        }

        // Invalid property name case.
        if (name == null)
        {
            LOGGER.exit(getClass(), method,
                    "Skipping GET CLIENT INFO as property name provided is null.");
            return null;
        }

        if (!this.isClosed())
        {
            // Validate using supported client info property names from connection datasource
            if (name.equalsIgnoreCase("applicationName"))
            {
                // Read from the datasource rather than from the clientInfo cache.
                value = this.datasource.getClientApplicationName();
            }
            else if (name.equalsIgnoreCase("clientUser"))
            {
                value = this.datasource.getClientUser();
            }
            else if (name.equalsIgnoreCase("clientHostName"))
            {
                value = this.datasource.getClientHostName();
            }
            else
            {
                // Unknown names return null without a warning.
                return null;
            }
        }
        else
        {
            // Connection is not valid.
            SQLException etothrow = new NzSQLException("Connection is not open", "HY000", 1100);
            LOGGER.fatal(getClass(), method, etothrow);
            throw etothrow;
        }

        LOGGER.debug(getClass(), method, "Client info property " + name + " : " + value);
        LOGGER.exit(getClass(), method);
        return (value);
    }

    /**
     * Returns the current schema of this connection.
     * 
     * @return the current schema name
     * @throws SQLException - if a database access error occurs or this method is called on a closed
     *             connection.
     */
    @Override
    public String getSchema() throws SQLException
    {
        final String method = "getSchema";
        String schema = "";
        LOGGER.entry(getClass(), method);

        // PreConditions needed
        if (!this.isClosed())
        {
            Statement stmt = this.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT CURRENT_SCHEMA");
            // Assumes the SELECT returns a row.
            rs.next();
            schema = rs.getString(1);
            rs.close();
            stmt.close();

            LOGGER.exit(getClass(), method);
            return (schema);
        }
        else
        {
            // Connection is not valid.
            SQLException etothrow = new NzSQLException("Connection is not open", "HY000", 1100);
            LOGGER.fatal(getClass(), method, etothrow);
            throw etothrow;
        }
    }

    /**
     * Sets the schema of this connection. Nothing is sent to the backend when the schema is null
     * or empty, or when the backend version does not support it.
     * 
     * @param schema - The schema defined in the URL
     * @throws SQLException - if a database access error occurs
     */

    @Override
    public void setSchema(String schema) throws SQLException
    {
        final String method = "setSchema";
        LOGGER.entry(getClass(), method);

        // Schema value cannot be empty or null , default schema in connected database.
        if (schema == null || schema.trim().length() == 0)
        {
            LOGGER.debug(getClass(), method,
                    "Connecting to default schema as no schema has been provided.");
            // A null or blank schema sends nothing, leaving the session on its default schema.
            return;
        }

        // Validate schema functionality for the backend version.
        if (checkBackEndForGivenVersion(NzConstants.NZ_REV_FULL_SCHEMA) == -1)
        {
            // NZ Backend versions do not support this functionality.
            LOGGER.debug(getClass(), method,
                    "Skipping SET SCHEMA as backend version does not support this functionality.");
            return;
        }
        this.execute(new NzSimpleQuery("SET SCHEMA " + schema));

        LOGGER.exit(NzConnection.class, method);
    }

    /**
     * Check whether the connection is valid by querying server. Returns false immediately if
     * connection is already closed or invalid according to the Cytevio server.
     * 
     * @param timeout The time in seconds to wait for the validation query (SELECT 1) to complete
     * @return Return true if the connection is active and valid;otherwise returns false
     */
    @Override
    public boolean isValid(int timeout) throws SQLException
    {
        final String method = "isValid";
        boolean valid = false;
        Statement stmt = null;
        LOGGER.entry(getClass(), method);

        // Enforcing valid timeout cases only
        if (timeout < 0)
        {
            // Zero is allowed and, as for setQueryTimeout, means no time limit.
            throw new NzSQLException("Invalid timeout value provided.", "HY000", 1100);
        }

        // If connection is not closed, try executing query.
        try
        {
            if (!this.isClosed())
            {
                stmt = this.createStatement();
                stmt.setQueryTimeout(timeout);
                stmt.executeQuery("SELECT 1");
                // Any SQLException, including a timeout, makes the result false instead of
                // propagating.
                valid = true;
            }
            else
            {
                LOGGER.debug(getClass(), method, "Connection already closed.");
            }
        }
        catch (SQLException e)
        {
            // Ignore the exception and return false as connection is invalid.
        }
        finally
        {
            // Close the statement .
            if (stmt != null)
            {
                try
                {
                    // Closing the statement also closes the result set of SELECT 1.
                    stmt.close();
                }
                catch (SQLException ex)
                {
                }
            }
        }

        LOGGER.exit(getClass(), method);
        return (valid);
    }

    @Override
    public int getNetworkTimeout() throws SQLException
    {
        SQLException etothrow = new NzFeatureNotSupportedException("getNetworkTimeout");
        LOGGER.fatal(getClass(), "getNetworkTimeout", etothrow);
        throw etothrow;

    }

    @Override
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
    {
        SQLException etothrow = new NzFeatureNotSupportedException("setNetworkTimeout");
        LOGGER.fatal(getClass(), "setNetworkTimeout", etothrow);
        throw etothrow;
    }

    /* Not implemented Methods */

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        SQLException etothrow = new NzFeatureNotSupportedException("isWrapperFor");
        LOGGER.fatal(getClass(), "isWrapperFor", etothrow);
        throw etothrow;
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        SQLException etothrow = new NzFeatureNotSupportedException("unwrap");
        LOGGER.fatal(getClass(), "unwrap", etothrow);
        throw etothrow;
    }

    @Override
    public void abort(Executor executor) throws SQLException
    {
        SQLException etothrow = new NzFeatureNotSupportedException("abort");
        LOGGER.fatal(getClass(), "abort", etothrow);
        throw etothrow;
    }

    @Override
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException
    {
        SQLException etothrow = new NzFeatureNotSupportedException("createArrayOf");
        LOGGER.fatal(getClass(), "createArrayOf", etothrow);
        throw etothrow;
    }

    @Override
    public Blob createBlob() throws SQLException
    {
        SQLException etothrow = new NzFeatureNotSupportedException("createBlob");
        LOGGER.fatal(getClass(), "createBlob", etothrow);
        throw etothrow;
    }

    @Override
    public Clob createClob() throws SQLException
    {
        SQLException etothrow = new NzFeatureNotSupportedException("createClob");
        LOGGER.fatal(getClass(), "createClob", etothrow);
        throw etothrow;
    }

    @Override
    public NClob createNClob() throws SQLException
    {
        SQLException etothrow = new NzFeatureNotSupportedException("createNClob");
        LOGGER.fatal(getClass(), "createNClob", etothrow);
        throw etothrow;
    }

    @Override
    public SQLXML createSQLXML() throws SQLException
    {
        SQLException etothrow = new NzFeatureNotSupportedException("createSQLXML");
        LOGGER.fatal(getClass(), "createSQLXML", etothrow);
        throw etothrow;
    }

    @Override
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException
    {
        SQLException etothrow = new NzFeatureNotSupportedException("createStruct");
        LOGGER.fatal(getClass(), "createStruct", etothrow);
        throw etothrow;
    }
}
