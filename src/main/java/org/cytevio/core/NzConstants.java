/*
 * Collects constants shared across the driver: statement kinds, single-character message tags,
 * authentication request codes, handshake codes, connection property keys with their descriptions
 * and defaults, and platform values from system properties. Most fields are compile-time constants
 * that callers inline. The object-typed defaults, OS, FILE_SEPARATOR and DEFAULT_LOG_DIR_PATH are
 * instead computed when the interface is first initialized, and that step calls back into
 * Driver.getDefaultLogDirectoryPath.
 */
package org.cytevio.core;

import org.cytevio.Driver;
import org.cytevio.logging.LogLevel;
import org.cytevio.logging.LoggerType;
import org.cytevio.util.NzSecurityLevel;

public interface NzConstants {

	public static final short STMT_SELECT = 1;
	public static final short STMT_SELECT_LIMIT = 2;
	public static final short STMT_INSERT = 3;
	public static final short STMT_UPDATE = 4;
	public static final short STMT_DELETE = 5;
	public static final short STMT_OTHER = 6;
	public static final short STMT_BATCH = 7;

	/**
	 * Some tags share a character: SUCCESS and NOTICE are both 'N', and PORTAL_NAME and SEND_QUERY
	 * are both 'P', so one switch cannot list both names of a pair as case labels and the meaning
	 * has to come from context.
	 */
	public static final char ERROR = 'E';
	public static final char SUCCESS = 'N';
	public static final char NEGOTIATE = 'M';
	public static final char SSL = 'S';
	public static final char AUTHENTICATION_REQUEST = 'R';
	public static final char BACKEND_KEY_DATA = 'K';
	public static final char NOTICE  = 'N';
	public static final char READY_FOR_QUERY = 'Z';
	public static final char ASYNCHRONOUS_NOTIFY = 'A';
	public static final char PG_ROW_TYPE_1 = 'B';
	public static final char PG_ROW_TYPE_2 = 'D';
	public static final char RESPONSE_MESSAGE = 'C';
	public static final char PORTAL_NAME = 'P';
	public static final char EMPTY_QUERY_RESPONSE = 'I';
	public static final char COLUMN_METADATA = 'T';
	// DBOS only
	public static final char DBOS_ROW = 'Y';
	public static final char DBOS_TUPPLE_DESCRIPTION = 'X';
	public static final char SEND_QUERY = 'P';

	/**
	 * Lowercase letters are separate tags from their uppercase forms, so REMOTE_UNLOAD_SETUP 'u'
	 * and REMOTE_UNLOAD 'U' must be compared case-sensitively.
	 */
	public static final char REMOTE_LOAD = 'l';
	public static final char PARSER_ABORT = 'x';
	public static final char LOG_N_BAD_FILE = 'e';

	public static final char REMOTE_UNLOAD_SETUP = 'u';
	public static final char REMOTE_UNLOAD = 'U';

	/**
	 * Values run consecutively from 0 to 8 with no repeats, so a single int selects exactly one
	 * request kind.
	 */
	public static final int AUTH_REQ_OK = 0;
	public static final int AUTH_REQ_KRB4 = 1;
	public static final int AUTH_REQ_KRB5 = 2;
	public static final int AUTH_REQ_CLEARTEXT_PASSWORD = 3;
	public static final int AUTH_REQ_CRYPT_PASSWORD = 4;
	public static final int AUTH_REQ_MD5_PASSWORD = 5;
	public static final int AUTH_REQ_SHA256_PASSWORD = 6;
	public static final int AUTH_REQ_GSS = 7;
	public static final int AUTH_REQ_GSS_CONT = 8;

	/**
	 * Each comma-separated entry equals one of the HSV2 codes below; for example 1000 is
	 * HSV2_CLIENT_DONE. V3 differs only by the extra -1, which equals HSV2_SSL_BEGIN.
	 */
	public static final String V2 = "2,3,6,9,8,1000";
	public static final String V3 = "2,-1,3,6,9,8,1000";

	public static final int EXTAB_SOCK_DATA  = 1;
	public static final int EXTAB_SOCK_ERROR = 2;
	public static final int EXTAB_SOCK_DONE  = 3;

	// startup Handshake message types
	// None, V3 Client START
	public static final int HSV2_CLIENT_BEGIN = 0x0001;
	public static final int HSV2_DB = 0x0002;
	public static final int HSV2_USER = 0x0003;
	public static final int HSV2_OPTIONS = 0x0004;
	public static final int HSV2_TTY = 0x0005;
	public static final int HSV2_REMOTE_PID = 0x0006;
	public static final int HSV2_PRIOR_PID = 0x0007;
	public static final int HSV2_CLIENT_TYPE = 0x0008;
	public static final int HSV2_PROTOCOL = 0x0009;
	public static final int HSV2_HOSTCASE = 0x000a;
	/**
	 * In decimal these are 11 and 12, continuing the client codes after HSV2_HOSTCASE at 10.
	 */
	public static final int HSV2_SSL_NEGOTIATE = 0x0b;
	public static final int HSV2_SSL_CONNECT = 0x0c;
	/**
	 * 0x03E8 is 1000, so the client codes are 1 through 12 plus 1000, all below the server range
	 * that starts at 1001.
	 */
	public static final int HSV2_CLIENT_DONE = 0x03E8;

	// None, V3 Server START
	public static final int HSV2_SERVER_BEGIN = 0x03E9;
	public static final int HSV2_PWD  = 0x03EA;
	public static final int HSV2_SERVER_DONE = 0x07D0;

	public static final int HSV2_START_AUTH = 0x0FA0;

	/**
	 * Negative, so it cannot collide with any of the positive client or server codes above.
	 */
	public static final int HSV2_SSL_BEGIN = -1;

	//connection params
	public static final String NAME = "name";
	/**
	 * Keys are matched as exact strings; READ_ONLY and AUTO_COMMIT are all lowercase while most
	 * others are camelCase, so lookups should use these constants rather than retyped names.
	 */
	public static final String BATCH_SIZE = "batchSize";
	public static final String LOG_LEVEL = "logLevel";
	public static final String LOGGER_TYPE = "loggerType";
	public static final String LOG_DIR_PATH = "logDirPath";
	public static final String LOGIN_TIMEOUT = "loginTimeout";
	public static final String DESCRIPTION = "description";
	public static final String USER = "user";
	public static final String PASSWORD = "password";
	public static final String PROTOCOL = "protocol";
	public static final String DATABASE = "database";
	public static final String HOST = "host";
	public static final String PORT = "port";
	public static final String READ_ONLY = "readonly";
	public static final String AUTO_COMMIT = "autocommit";
	public static final String SECURITY_LEVEL = "securityLevel";
	public static final String CA_CERT_FILE = "caCertFile";
	public static final String DSN = "dsn";
	public static final String CA_CERT_FILE_NAME = "cacert.pem";
	public static final String DATABASE_METADATA = "DatabaseMetaData";
	public static final String CURRENT_SCHEMA = "schema";
	public static final String IGNORE_UPDT_COUNT = "ignoreUpdateCount";
	public static final String KRB_LOGIN_MODULE_NAME = "krbLoginModule";
	public static final String KRB_SSO_DELEGATION = "krbSSODelegation";
	public static final String APPLICATION_NAME = "applicationName";
	public static final String CLIENT_USER = "clientUser";
	public static final String CLIENT_HOST_NAME = "clientHostName";
	public static final String ENABLE_USERDOMAIN =  "enableUserDomain" ;

	//Revisions
	public static final String NZ_REV_FULL_SCHEMA = "7.0.3";
	/**
	 * Dotted revision strings; compared as plain text "7.10.0" would sort before "7.2.1", so
	 * ordering them needs component-by-component number comparison.
	 */
	public static final String NZ_REV_CLIENT_INFO = "7.1.0";
	public static final String NZ_JDK_7_SUPPORTED = "7.2.1";
	//Descritpions
	public static final String DESCRIPTION_BATCH_SIZE =
			"Maximum number of records to be pulled in one fetch cycle. Default is 256.";
	public static final String DESCRIPTION_LOG_LEVEL =
			"Log Level for the connection. (Default is OFF).";
	public static final String DESCRIPTION_LOGGER_TYPE =
			"Logger type for the connection.(Default is TEXT).";
	public static final String DESCRIPTION_LOG_DIR_PATH =
			"Log directory where the log files will be dumped.";
	public static final String DESCRIPTION_LOGIN_TIMEOUT =
			"Maximum wait time for an application to make a connection. Default is infinite.";
	public static final String DESCRIPTION_USER =
			"Username to connect to the database.";
	public static final String DESCRIPTION_PASSWORD =
			"Password for authentication.";
	public static final String DESCRIPTION_DATABASE =
			"Database name to connect to; may be specified directly in the JDBC URL.";
	public static final String DESCRIPTION_HOST =
			"Hostname of the Cytevio server; may be specified directly in the JDBC URL.";
	public static final String DESCRIPTION_PORT =
			"Port number to connect to the Cytevio server on; may be specified directly in the JDBC URL. Default is 5480.";
	public static final String DESCRIPTION_READ_ONLY =
			"Read only property for connection. Setting it to 'true' while getting the connection " +
			"will make the connection read only. The application can make the connection " +
			"read write later. Default is 'false'";
	public static final String DESCRIPTION_AUTO_COMMIT =
			"Auto commit property for the connection. Default is true";
	public static final String DESCRIPTION_KRB_LOGIN_MODULE =
			"Login Module name for kerberos authentication. It is the module name from " +
            		"login.conf file. Can be ignored if kerberos authentication is not enabled";
	public static final String DESCRIPTION_KRB_SSO_DELEGATION =
			"Boolean defined in driver which tells if the client needs kerberos delegation" +
			" and configured in SSO mode whereas NPS is configured in kerberos authentication mode.";
	public static final String DESCRIPTION_ENABLE_USERDOMAIN =
			"Boolean defined in driver which tells if the client needs kerberos delegation" +
			" and username should include realm part";

	//connection default values
	public static final String DEFAULT_NAME = "";
	public static final int    DEFAULT_BATCH_SIZE = 256;
	public static final LogLevel DEFAULT_LOG_LEVEL = LogLevel.getDefault();
	public static final LoggerType DEFAULT_LOGGER_TYPE = LoggerType.getDefault();
	/**
	 * Evaluated when the interface initializes; Driver.getDefaultLogDirectoryPath gives "C:\" when
	 * os.name starts with "windows" and "/tmp/" otherwise.
	 */
	public static final String DEFAULT_LOG_DIR_PATH = Driver.getDefaultLogDirectoryPath();
	/**
	 * A timeout of 0 is the value DESCRIPTION_LOGIN_TIMEOUT calls infinite.
	 */
	public static final int DEFAULT_LOGIN_TIMEOUT = 0;
	public static final String DEFAULT_DESCRIPTION = "";
	public static final String DEFAULT_USER = "";
	public static final String DEFAULT_PASSWORD = "";
	public static final String DEFAULT_DATABASE = "";
	public static final String DEFAULT_HOST = "";
	public static final String DEFAULT_CA_CERT_PATH = "";
	public static final NzSecurityLevel DEFAULT_SECURITY_LEVEL = NzSecurityLevel.getDefault();
	public static final int DEFAULT_PORT = 5480;
	public static final boolean DEFAULT_READ_ONLY = false;
	public static final boolean DEFAULT_AUTO_COMMIT = true;

	/**
	 * A compile-time constant, so Driver's use of it is inlined and does not by itself initialize
	 * this interface.
	 */
	public static final String INI_FILE_NAME = "nzjdbc.ini";

	/**
	 * Lowercased once here, so callers can look for lowercase fragments such as "windows"
	 * directly.
	 */
	public static final String OS = System.getProperty("os.name").toLowerCase();
	/**
	 * Not a compile-time constant, so Driver reading it triggers initialization of this interface,
	 * including DEFAULT_LOG_DIR_PATH and the other computed defaults.
	 */
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");

	public static final String KRB5_OID = "1.2.840.113554.1.2.2";
	public static final String KRB5_PRINCIPAL_NAME = "cytevio@";
}
