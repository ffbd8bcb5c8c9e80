package org.cytevio.ui;

/**
 * Defines the constants used in Cytevio JDBC Configuration tool used by both CLI and GUI
 *
 */
public interface UIConstants {
	// CLI constants
	// ---------------------------------
	
	/**
	 * Add header for datasource in CLI mode
	 */
	public static final String HEADER_ADD = "add";

	/**
	 * Edit header for datasource in CLI mode
	 */
	public static final String HEADER_EDIT = "edit";

	/**
	 * Delete header for datasource in CLI mode
	 */
	public static final String HEADER_DELETE = "delete";

	/**
	 * List header for datasource in CLI mode
	 */
	public static final String HEADER_LIST = "list";

	/**
	 * Info header for datasource in CLI mode
	 */
	public static final String HEADER_INFO = "info";

	/**
	 * Help command option.
	 */
	public static final String HEADER_HELP = "help";

	/**
	 * DSN option - Allowed values are short and long.
	 */
	public static final String OPTION_DSN_1 = "--dsn";
	
	/**
	 * DSN option - Allowed values are short and long.
	 */
	public static final String OPTION_DSN_2 = "-n";
	
	/**
	 * Info option
	 */
	public static final String OPTION_INFO_1 = "--info";
	
	/**
	 * Info option
	 */
	public static final String OPTION_INFO_2 = "-i";
	
	/**
	 * Edit option
	 */
	public static final String OPTION_EDIT_1 = "--edit";
	
	/**
	 * Edit option
	 */
	public static final String OPTION_EDIT_2 = "-e";
	
	/**
	 * Delete option
	 */
	public static final String OPTION_DELETE_1 = "--delete";
	
	/**
	 * Delete option
	 */
	public static final String OPTION_DELETE_2 = "-d";
	
	/**
	 * Add option
	 */
	public static final String OPTION_ADD_1 = "--add";
	
	/**
	 * Add option
	 */
	public static final String OPTION_ADD_2 = "-a";
	
	/**
	 * List option
	 */
	public static final String OPTION_LIST_1 = "--list";
	
	/**
	 * List option
	 */
	public static final String OPTION_LIST_2 = "-l";
	
	/**
	 * Host option
	 */
	public static final String OPTION_HOST_1 = "--host";
	
	/**
	 * Host option
	 */
	public static final String OPTION_HOST_2 = "-h";
	
	/**
	 * Port option
	 */
	public static final String OPTION_PORT_1 = "--port";
	
	/**
	 * Port option
	 */
	public static final String OPTION_PORT_2 = "-p";
	
	/**
	 * Database option
	 */
	public static final String OPTION_DATABASE_1 = "--database";
	
	/**
	 * Database option
	 */
	public static final String OPTION_DATABASE_2 = "-db";
	
	/**
	 * User option
	 */
	public static final String OPTION_USER_1 = "--user";
	
	/**
	 * User option
	 */
	public static final String OPTION_USER_2 = "-u";
	
	/**
	 * Password option
	 */
	public static final String OPTION_PASSWORD_1 = "--password";
	
	/**
	 * Password option
	 */
	public static final String OPTION_PASSWORD_2 = "-pw";
	
	/**
	 * Test Connection option
	 */
	public static final String OPTION_TEST_CONNECTION_1 = "--test";
	
	/**
	 * Test Connection option
	 */
	public static final String OPTION_TEST_CONNECTION_2 = "-t";
	
	/**
	 * Datasource configuration option
	 */
	public static final String OPTION_CONFIGURE_DATA_SOURCE_1 = "--conf";
	
	/**
	 * Datasource configuration option
	 */
	public static final String OPTION_CONFIGURE_DATA_SOURCE_2 = "-c";
	
	/**
	 * Security level option
	 */
	public static final String OPTION_SECURITY_LEVEL_1 = "--securitylevel";
	
	/**
	 * Security level option
	 */
	public static final String OPTION_SECURITY_LEVEL_2 = "-s";
	
	/**
	 * Schema name
	 */
	public static final String OPTION_SCHEMA_1 = "--schema";
	
	/**
	 * Schema name
	 */
	public static final String OPTION_SCHEMA_2 = "-S";
	
	/**
	 * CA certificate file option
	 */
	public static final String OPTION_CA_CERT_FILE_1 = "--cacertfile";
	
	/**
	 * CA certificate file option
	 */
	public static final String OPTION_CA_CERT_FILE_2 = "-f";
	
	/**
	 * Version option
	 */
	public static final String OPTION_VERSION_1 = "--version";
	
	/**
	 * Version option
	 */
	public static final String OPTION_VERSION_2 = "-v";
	
	/**
	 * JAAS configuration module name option
	 */
	public static final String OPTION_LOGIN_MODULE_1 = "--loginModule";
	
	/**
	 * JAAS configuration module name option
	 */
	public static final String OPTION_LOGIN_MODULE_2 = "-lm";
	
	/**
	 * KRB SSO DELEGATION option
	 */
	public static final String OPTION_KRB_SSO_DELEGATION_1 = "--krbSSODelegation";
	
	/**
	 * KRB SSO DELEGATION option
	 */
	public static final String OPTION_KRB_SSO_DELEGATION_2 = "-kssodel";
	
	/**
	 * Application name option
	 */
	public static final String OPTION_APPLICATION_NAME_1 = "--applicationName";
	
	/**
	 * Application name option
	 */
	public static final String OPTION_APPLICATION_NAME_2 = "-appName";
	
	/**
	 * Client user option
	 */
	public static final String OPTION_CLIENT_USER_1 = "--clientUser";
	
	/**
	 * Client user option
	 */
	public static final String OPTION_CLIENT_USER_2 = "-cliUsr";
	
	/**
	 * Client host name option
	 */
	public static final String OPTION_CLIENT_HOST_NAME_1 = "--clientHostName";
	
	/**
	 * Client host name option
	 */
	public static final String OPTION_CLIENT_HOST_NAME_2 = "-cliHost";
	
	/**
	 * USERDOMAIN Forest option
	 */
	public static final String OPTION_ENABLE_USERDOMAIN_1 = "--enableUserDomain";
	
	/**
	 * User domain forest option
	 */
	public static final String OPTION_ENABLE_USERDOMAIN_2 = "-usrDomain";
	
	/**
	 * Help option
	 */
	public static final String OPTION_HELP = "--help";

	// GUI Constants
	// --------------------------------
	

	/**
	 * Tool tip for Add button.
	 */
	public static final String TOOL_TIP_ADD = "Displays a dialog box to add a new data source.";
	
	/**
	 * Tool tip for Edit button.
	 */
	public static final String TOOL_TIP_EDIT = "Displays a dialog box to modify the selected data source.";
	
	/**
	 * Tool tip for Remove button.
	 */
	public static final String TOOL_TIP_REMOVE = "Displays a dialog box to remove the selected data source.";
	
	/**
	 * Tool tip for Help button.
	 */
	public static final String TOOL_TIP_HELP = "Displays Help dialog.";
	
	/**
	 * Tool tip for Exit button.
	 */
	public static final String TOOL_TIP_EXIT = "Closes the window.";

	/**
	 * Tool tip for OK button in Data source dialog
	 */
	public static final String TOOL_TIP_DATASOURCE_OK = "Validates and saves the datasource.";

	/**
	 * Tool tip for Cancel button in Data source dialog
	 */
	public static final String TOOL_TIP_DATASOURCE_CANCEL = "Closes the dialog without saving the data source.";

	/**
	 * Tool tip for Test Connection button in Data source dialog
	 */
	public static final String TOOL_TIP_TEST_CONNECTION = "Tests the connection with the given parameters.";

	/**
	 * Tool tip for data source text box in Data source dialog
	 */
	public static final String TOOL_TIP_DATA_SOURCE = "Name of the data source (Mandatory).";

	/**
	 * Tool tip for description text box in Data source dialog
	 */
	public static final String TOOL_TIP_DESCRIPTION = "Description for the data source.";

	/**
	 * Tool tip for host name text box in Data source dialog
	 */
	public static final String TOOL_TIP_HOST = "Name of the host to connect to (Mandatory).";

	/**
	 * Tool tip for port text box in Data source dialog
	 */
	public static final String TOOL_TIP_PORT = "Port number (Mandatory).";

	/**
	 * Tool tip for database text box in Data source dialog
	 */
	public static final String TOOL_TIP_DATABASE = "Database (Catalog) name (Mandatory).";

	/**
	 * Tool tip for user text box in Data source dialog
	 */
	public static final String TOOL_TIP_USER = "Username to connect to the database.";

	/**
	 * Tool tip for password text box in Data source dialog
	 */
	public static final String TOOL_TIP_PASSWORD = "Password for authentication.";

	/**
	 * Tool tip for schema text box in Data source dialog
	 */
	public static final String TOOL_TIP_SCHEMA = "Schema that user wants to connect to.";

	/**
	 * Tool tip for batch size text box in Data source dialog
	 */
	public static final String TOOL_TIP_BATCH_SIZE = "Batch size for the connection. "
			+ "(Number of rows to be fetched in a cycle) Default - 256.";

	/**
	 * Tool tip for login timeout text box in Data source dialog
	 */
	public static final String TOOL_TIP_LOGIN_TIMEOUT = "Maximum wait time to make a connection. Default - infinite.";

	/**
	 * Tool tip for read only combo box in Data source dialog
	 */
	public static final String TOOL_TIP_READ_ONLY = "Read Only property for the connection. Default - false.";

	/**
	 * Tool tip for auto commit combo box in Data source dialog
	 */
	public static final String TOOL_TIP_AUTO_COMMIT = "Auto Commit property for the connection. Default - true.";

	/**
	 * Tool tip for log level combo box in Data source dialog
	 */
	public static final String TOOL_TIP_LOG_LEVEL = "Log Level for the connection. Default - OFF";

	/**
	 * Tool tip for logger type combo box in Data source dialog
	 */
	public static final String TOOL_TIP_LOGGER_TYPE = "Logger Type used for logging. Default - TEXT";

	/**
	 * Tool tip for log directory text box in Data source dialog
	 */
	public static final String TOOL_TIP_LOG_DIR_PATH = "Log directory where the log files will be dumped.";

	/**
	 * Tool tip for defaults button in Data source dialog
	 */
	public static final String TOOL_TIP_DEFAULTS = "Reset the advanced options to default values.";

	/**
	 * Tool tip for db metadata combo box in Data source dialog
	 */
	public static final String TOOL_TIP_DB_METADATA = "Database metadata.";

	/**
	 * Tool tip for ignore update count option in Data source dialog
	 */
	public static final String TOOL_TIP_IGNORE_UPDT_COUNT = "If set to true, ignore update count instead of "
			+ "throwing an exception if it overflows the max range of integer type.";

	/**
	 * Tool tip for security level combo box in Data source dialog
	 */
	public static final String TOOL_TIP_SECURITY_LEVEL = "Security level while establishing secured connection. Default - PREFERRED UNSECURED";

	/**
	 * Tool tip for certificate file combo box in Data source dialog
	 */
	public static final String TOOL_TIP_CERTIFICATE_FILE = "CA certificate to validate server certificate.";

	/**
	 * Used as tooltip for the browse button present in SSL options tab.
	 */
	public static final String TOOL_TIP_BROWSE_CA_CERT_FILE = "Browse to get Path to CA certificate file.";
	
	/**
	 * Login Module name present in LOGIN.CONF file.
	 */
	public static final String TOOL_TIP_LOGIN_MODULE = "Kerberos authentication login module name. Must be provided if kerberos authentication is enabled. Ignore otherwise.";
	
	/**
	 * Used as tooltip for the Kerberos SSO delegation property.
	 */
	public static final String TOOL_TIP_KRB_SSO_DELEGATION = "Make it true if the application is a kerberos delegation which has been configured in SSO mode and NPS is also configured in Kerberos authentication mode. Ignore for the rest of the cases.";
	
	/**
	 * Used as tooltip for the Application name property.
	 */
	public static final String TOOL_TIP_APPLICATION_NAME = "Clients application name";
	
	/**
	 * Used as tooltip for the Client host name property.
	 */
	public static final String TOOL_TIP_CLIENT_HOST_NAME = "Clients host name";
	
	/**
	 * Used as tooltip for the Client user property.
	 */
	public static final String TOOL_TIP_CLIENT_USER = "Client side user name";
	
	/**
	 * Used as tooltip for the User domain forest property.
	 */
	public static final String TOOL_TIP_ENABLE_USERDOMAIN = "Make it true if the application is " +
			"using userdomain forest feature";
	
	
	// Common Strings and their values for both GUI and CLI.
	// -----------------------------------------------
	
	// Used as labels for input elements.
	/**
	 * Data source label in Data source dialog.
	 */
	public static final String DATA_SOURCE = "Data Source";

	/**
	 * Description label in Data source dialog.
	 */
	public static final String DESCRIPTION = "Description";

	/**
	 * Batch size label in Data source dialog.
	 */
	public static final String BATCH_SIZE = "Batch size";

	/**
	 * Login Timeout size label in Data source dialog.
	 */
	public static final String LOGIN_TIME_OUT = "Login timeout";

	/**
	 * Log Level label in Data source dialog.
	 */
	public static final String LOG_LEVEL = "Log level";

	/**
	 * Logger type label in Data source dialog.
	 */
	public static final String LOGGER_TYPE = "Logger type";

	/**
	 * Database Metadata label in Data source dialog.
	 */
	public static final String DB_METADATA = "Database metadata";

	/**
	 * Ignore Update count label in Data source dialog.
	 */
	public static final String IGNORE_UPDT_COUNT = "Ignore update count";

	/**
	 * Log Directory label in Data source dialog.
	 */
	public static final String LOG_DIR_PATH = "Logger directory";

	/**
	 * User label in Data source dialog.
	 */
	public static final String USER = "User";

	/**
	 * Password label in Data source dialog.
	 */
	public static final String PASSWORD = "Password";

	/**
	 * Database label in Data source dialog.
	 */
	public static final String DATABASE = "Database";

	/**
	 * Host name label in Data source dialog.
	 */
	public static final String HOST = "Host";

	/**
	 * Port label in Data source dialog.
	 */
	public static final String PORT = "Port";

	/**
	 * Schema label for connection options tab.
	 */
	public static final String CURR_SCHEMA = "Schema";

	/**
	 * Read Only label in Data source dialog.
	 */
	public static final String READ_ONLY = "Read only";

	/**
	 * Auto Commit label in Data source dialog.
	 */
	public static final String AUTO_COMMIT = "Autocommit";

	/**
	 * Security Level label in Data source dialog.
	 */
	public static final String SECURITY_LEVEL = "Security Level";

	/**
	 * Used for the display of Preferred Unsecured option in SSL options tab.
	 */
	public static final String PREFERRED_UNSECURED = "Preferred Unsecured";

	/**
	 * Used for the display of Only Unsecured option in SSL options tab.
	 */
	public static final String ONLY_UNSECURED = "Only Unsecured";

	/**
	 * Used for the display of Preferred Secured option in SSL options tab.
	 */
	public static final String PREFERRED_SECURED = "Preferred Secured";

	/**
	 * Used for the display of Only Secured option in SSL options tab.
	 */
	public static final String ONLY_SECURED = "Only Secured";

	/**
	 * Used as label for Certificate file option in advanced options tab.
	 */
	public static final String CERTIFICATE_FILE = "Certificate file";

	/**
	 * Used for the display of Browse button in SSL options tab.
	 */
	public static final String BROWSE = "Browse";
	
	/**
	 * Used for the display of Login Module option.
	 */
	public static final String LOGIN_MODULE = "Login module";
	
	/**
	 * Used for the display of KRB SSO DELEGATION option.
	 */
	public static final String KRB_SSO_DELEGATION = "Kerberos SSO delegation";

	/**
	 * Used for the display of APPLICATION NAME option.
	 */
	public static final String APPLICATION_NAME = "Application name";

	/**
	 * Used for the display of CLIENT HOST NAME option.
	 */
	public static final String CLIENT_HOST_NAME = "Client host name";

	/**
	 * Used for the display of CLIENT USER name option.
	 */
	public static final String CLIENT_USER = "Client user";

	/**
	 * Used for the display of ENABLE USERDOMAIN option.
	 */
	public static final String ENABLE_USERDOMAIN = "User Domain Forest";
	
	/**
	 * Title for List of Data Sources.
	 */
	public static final String DATASOURCES = "List of Data Sources";

	/**
	 * Label for add button in Data source list dialog.
	 */
	public static final String ADD = "Add";

	/**
	 * Label for remove button in Data source list dialog.
	 */
	public static final String REMOVE = "Remove";

	/**
	 * Label for edit button in Data source list dialog.
	 */
	public static final String EDIT = "Edit";

	/**
	 * Label for exit button in Data source list dialog.
	 */
	public static final String EXIT = "Exit";

	/**
	 * Label for help button in Data source list dialog.
	 */
	public static final String HELP = "Help";

	/**
	 * Label for OK button in Data source dialog.
	 */
	public static final String OK = "OK";

	/**
	 * Label for Apply button in Data source dialog.
	 */
	public static final String APPLY = "Apply";

	/**
	 * Label for Test Connection button in Data source dialog.
	 */
	public static final String TEST_CONNECTION = "Test Connection";

	/**
	 * Label for cancel button in Data source dialog.
	 */
	public static final String CANCEL = "Cancel";

	/**
	 * Label for Default button in Data source dialog.
	 */
	public static final String DEFAULTS = "Defaults";

	// Help messages
	/**
	 * Help message displayed when configure DSN command line option is used.
	 */
	public static final String CONFIGURE_DSN_COMMAND_HELP = "DESCRIPTION:"
			+ "\n\tAdds, edits or removes specified datasource from the configuration file."
			+ "\n\nUSAGE: \n\t[-c | --conf] [option] [value] \n\nOPTIONS: \n\t--dsn, -n "
			+ "\n\t\tName of the data source (Mandatory)\n\n\t--add, -a \n\t\tAdd datasource to the file"
			+ "\n\n\t--edit, -e \n\t\tEdit the given datasource\n\n\t--delete, -d \n\t\tDelete the given datasource"
			+ "\n\n\t--info, -i \n\t\tShow details for the given datasource\n\n\t--list, -l \n\t\tList all the datasources"
			+ "\n\n\t--help \n\t\tPrint this help\n\n\t\n\tNotes:\n\t1. The options -add, -edit and -delete are mutually exclusive. "
			+ "\n\t2. The sequence of execution will be -list, -info, (-add |-edit |-delete) "
			+ "\n\t3. Some properties have values concatenated to them in parenthesis e.g.host[defaulthost](localhost)."
			+ "\n\t4. Edit: --edit or -e \n\t\t   Press 'ENTER' key to assign previous value shown in () OR "
			+ "\n\t\t   Press '.' and 'ENTER' to assign default value shown in [] OR \n\t\t   Enter the new values."
			+ "\n\t5. Add: --add or -a\n\t\t   Press 'ENTER' or press '.' and 'ENTER' key to assign default value shown in [] "
			+ "\n";

	/**
	 * Help message displayed when test connection command line option is used.
	 */
	public static final String TEST_CONNECTION_COMMAND_HELP = "DESCRIPTION:"
			+ "\n\tTests a connection with a given database, user and password."
			+ "\n\nUSAGE: \n\t[-t | --test] [option] [value] \n\nOPTIONS: \n\t--host, -h "
			+ "\n\t\tName of the host to connect to\n\n\t--port, -p \n\t\tPort number"
			+ "\n\n\t--database, -db \n\t\tDatabase (Catalog) name\n\n\t--user, -u "
			+ "\n\t\tUsername to connect to the database\n\n\t--password, -pw "
			+ "\n\t\tPassword for authentication\n\n\t--securitylevel, -s "
			+ "\n\t\tSecurity Level, used for secured connection.\n\n\t--schema, -S "
			+ "\n\t\tSchema name, used for connecting to specific schema."
			+ "\n\n\t--cacertfile, -f "
			+ "\n\t\tCA certificate used for server certificate validation."
			+ "\n\n\t--loginModule, -lm "
			+ "\n\t\tKerberos Login Module name present in login.conf file."
			+ "\n\n\t--krbSSODelegation, -kssodel "
			+ "\n\t\ttrue if kerberos delegation application has been configured in Single Sign On mode and NPS is in Kerberos authentication mode."
			+ "\n\n\t--help\n\t\tPrint this help\n\n\tNote:"
			+ "\n\t\tSome options have default value concatenated to them in parenthesis e.g.host(localhost)"
			+ "\n\t\tPress ENTER key to assign Default Value.";

	/**
	 * Help message displayed when version command line option is used.
	 */
	public static final String VERSION_COMMAND_HELP = "DESCRIPTION:"
			+ "\n\tDisplays the version of the JDBC driver."
			+ "\n\nUSAGE: \n\t[-v | --version]\n\n";

	/**
	 * Help message displayed when help command line option is used.
	 */
	public static final String HELP_COMMAND_HELP = "DESCRIPTION:"
			+ "\n\tDisplays this help." + "\n\nUSAGE: \n\t[--help]\n\n";

	/**
	 * Help message displayed in data source tab.
	 */
	public static final String DATA_SOURCES_TAB_HELP = "Users can add, edit or remove data sources by using this panel. "
			+ "Data sources are stored in the file \"nzjdbc.ini\" which is located in the same directory where driver's jar file is located."
			+ "\nList of all data sources present in the configuration file is displayed in left pane. "
			+ "\n\nFollowing are the steps to manage Data sources:"
			+ "\nAdd:\n1. Click \"Add\" button. A pop up dialog box will appear.\n2. Enter the properties for the new data source in the popped dialog box. "
			+ "\n3. Click \"Ok\" button to save the data source. " 
			+ "\n4. Click \"Cancel\" button to discard the changes. "
			+ "\n\nRemove:\n1. Select data source name to be removed, from the list of data sources."
			+ "\n2. Click \"Remove\" button to remove the selected data source. "
			+ "\n\n Edit:"
			+ "\n1. Select data source to be modified from the list of data sources. "
			+ "\n2. Click \"Edit\" button or double click on the data source name. A pop up dialog box will appear. "
			+ "\n3. The dialog box shows all the properties for the selected data source. "
			+ "\n4. Modify the properties for the data source. "
			+ "\n5. Click \"Ok\" button to save the changes. " 
			+ "\n6. Click \"Cancel\" button to discard the changes.";
	
	/**
	 * Help for connection options tab present in Data source dialog.
	 */
	public static final String CONNECTION_OPTIONS_TAB_HELP = "Connection Options \n\n"
			+ "Data Source:\nName of the data source (Mandatory).\n\n"
			+ "Description:\nDescription for the data source.\n\n"
			+ "Host:\nName of the host to connect to (Mandatory).\n\n"
			+ "Port:\nPort number (Mandatory).\n\n"
			+ "Database:\nDatabase (Catalog) name (Mandatory).\n\n"
			+ "User:\nUsername to connect to the database.\n\n"
			+ "Password:\nPassword for authentication.\n\n"
			+ "Schema:\nSchema that user wants to connect to.\n\n"
			+ "Test Connection:\nTests the connection with the given parameters.";

	/**
	 * Help for advanced options tab present in Data source dialog.
	 */
	public static final String ADVANCED_OPTIONS_TAB_HELP = "Advanced Options \n\n"
			+ "Batch size:\nBatch size for the connection. (Number of rows to be fetched in a cycle) Default - 256.\n\n"
			+ "Login timeout:\nMaximum wait time to make a connection. Default - infinite.\n\n"
			+ "Read only:\nRead Only property for the connection. Default - false.\n\n"
			+ "Autocommit:\nAuto Commit property for the connection. Default - true.\n\n"
			+ "Log level:\nLog Level for the connection. Default - OFF\n\n"
			+ "Logger type:\nLogger Type used for logging. Default - TEXT\n\n"
			+ "Logger directory:\nLog directory where the log files will be dumped.\n\n"
			+ "Database metadata:\nDatabase metadata.\n\n"
			+ "Ignore update count:\nIf set to true, ignore update count instead of "
			+ "throwing an exception if it overflows the max range of integer type.\n\n";

	/**
	 * Help for security options tab present in Data source dialog.
	 */
	public static final String SECURITY_OPTIONS_TAB_HELP = "Security Options \n\n"
			+ "Security Level:\nSecurity level while establishing secured connection. Default - PREFERRED UNSECURED\n\n"
			+ "Certificate file:\nCA certificate to validate server certificate.\n\n"
			+ "Login module:\nKerberos authentication login module name. Must be provided if kerberos authentication is enabled. Ignore otherwise.\n\n"
			+ "Kerberos SSO delegation:\nMake it true if the application is a kerberos delegation which has been configured in SSO mode and NPS is also configured in Kerberos authentication mode. Ignore for the rest of the cases.\n\n"
			+ "User Domain Forest:\nMake it true if the application is using userdomain forest feature";

	/**
	 * Help for client info options tab present in Data source dialog.
	 */
	public static final String CLIENT_INFO_OPTIONS_TAB_HELP = "Client Info Options \n\n"
			+ "Application name:\nClients application name\n\n"
			+ "Client user:\nClient side user name\n\n"
			+ "Client host name:\nClients host name";

	
	/**
	 * Used in the input elements to indicate the default value when hovering over. 
	 */
	public static final String DEFAULT_VALUE_NOTICE = "Press ENTER Key to assign default value < option(deafault-value) >";

	/**
	 * Used as default error message when an unspecified error occurs.
	 */
	public static final String UNKNOWN_ERROR = "Unknown Error";
	
	/**
	 * Error message to be displayed when delete triggered on a datasource which is not present.
	 */
	public static final String DATASOURCE_REMOVE_ERROR = "Please select a data source to remove.";
	
	/**
	 * Error message to be displayed when edit triggered on a datasource which is not present.
	 */
	public static final String DATASOURCE_EDIT_ERROR = "Please select a data source to edit.";

	/**
	 * Error message to be displayed when batch size entered is invalid.
	 */
	public static final String INVALID_BATCH_SIZE_ERROR = "Invalid value for Batch Size.";

	/**
	 * Error message to be displayed when Login timeout entered is invalid.
	 */
	public static final String INVALID_LOGIN_TIMEOUT_ERROR = "Invalid value for Login Timeout.";

	/**
	 * Error message to be displayed when an invalid option is passed in the command line.
	 */
	public static final String INVALID_OPTION_ERROR = "Invalid option";

	/**
	 * Error message to be displayed when an invalid command is passed in the command line.
	 */
	public static final String INVALID_COMMAND_ERROR = "Invalid command";

	/**
	 * Error message to be displayed when datasource name is not specified.
	 */
	public static final String DSN_NAME_ERROR = "Invalid Datasource name";

	/**
	 * Error message to be displayed when add, delete, edit are used together in the command line.
	 */
	public static final String MUTUALLY_EXCLUSIVE_OPTIONS_ERROR = "The options "
			+ "add, delete, edit" + " are mutually exclusive.";

	/**
	 * Error message to be displayed when an existing datasource name is entered for addition.
	 */
	public static final String DATASOURCE_ALREADY_EXISTS_ERROR = "Datasource already exists";

	/**
	 * Error message to be displayed when invalid log level is entered.
	 */
	public static final String INVALID_LOG_LEVEL_ERROR = "Invalid value for Log Level.";

	/**
	 * Error message to be displayed when invalid logger type is entered.
	 */
	public static final String INVALID_LOGGER_TYPE_ERROR = "Invalid value for Logger Type.";

	/**
	 * Error message to be displayed when invalid security level is entered.
	 */
	public static final String INVALID_SECURITY_LEVEL_ERROR = "Invalid value for security level.";

	/**
	 * Error message to be displayed when non existing datasource name is entered for edit.
	 */
	public static final String DATASOURCE_DOES_NOT_EXIST_ERROR = "Datasource does not exist.";

	/**
	 * Error message to be displayed when non numeric value for port is entered.
	 */
	public static final String INVALID_PORT_ERROR = "Invalid value for Port.";

	/**
	 * Error message to be displayed when host name is not specified.
	 */
	public static final String HOST_NAME_ERROR = "Host name not specified";

	/**
	 * Error message to be displayed when port is not specified.
	 */
	public static final String PORT_ERROR = "Port not specified.";

	/**
	 * Error message to be displayed when database name is not specified.
	 */
	public static final String DATABASE_NAME_ERROR = "Database name not specified.";

	/**
	 * Error message to be displayed when user name is not specified.
	 */
	public static final String USER_NAME_ERROR = "User name not specified.";

	/**
	 * Error message to be displayed when password is not specified.
	 */
	public static final String PASSWORD_ERROR = "Password not specified.";

	/**
	 * Error message to be displayed when security level is not specified.
	 */
	public static final String SECURITY_LEVEL_ERROR = "Security Level not specified.";

	/**
	 * Error message to be displayed when certificate file is not specified for secured connection.
	 */
	public static final String CERTIFICATE_FILE_ERROR = "Certificate File not specified.";

	/**
	 * Error message to be displayed when listing datasources and there are none to be listed.
	 */
	public static final String NO_DATASOURCE_FOUND_ERROR = "No Datasource found";
	
	/**
	 * Error message to be displayed when readonly value is not true/false.
	 */
	public static final String INVALID_READ_ONLY_ERROR = "Invalid value for Read Only.";
	
	/**
	 * Error message to be displayed when auto commit value is not true/false.
	 */
	public static final String INVALID_AUTO_COMMIT_ERROR = "Invalid value for Auto Commit.";
	
	/**
	 * Error message to be displayed when datasource name contains invalid characters.
	 */
	public static final String INVALID_DATASOURCE_NAME_ERROR = "Enter valid datasource name";
	
	/**
	 * Error message to be displayed when db metadata value is not true/false.
	 */
	public static final String INVALID_DB_METADATA_ERROR = "Invalid value for database metadata.";
	
	/**
	 * Error message to be displayed when ignore update count value is not true/false.
	 */
	public static final String INVALID_IGNORE_UPDATE_COUNT_ERROR = "Invalid value for ignore update count.";
	
	/**
	 * Error message to be displayed when the login module name is invalid.
	 */
	public static final String LOGIN_MODULE_ERROR = "Invalid entry for login module name.";
	
	/**
	 * Error message to be displayed when INVALID KRB SSO delegation was provided.
	 */
	public static final String INVALID_KRB_SSO_DELEGATION_ERROR = "Invalid kerberos delegation SSO value provided.";
	
	/**
	 * Error message to be displayed when INVALID 'ENABLE USERDOMAIN FOREST' was provided.
	 */
	public static final String INVALID_ENABLE_USERDOMAIN_ERROR = "Invalid userdomain forest value provided.";

	
	/**
	 * Message to be displayed when datasource removal is successfull.
	 */
	public static final String DATASOURCE_REMOVE_SUCCESS = "Data source removed successfully.";
	
	/**
	 * Message to be displayed when datasource addition is successfull.
	 */
	public static final String DATASOURCE_ADD_SUCCESS = "Data source added successfully.";
	
	/**
	 * Message to be displayed when datasource editing is successfull.
	 */
	public static final String DATASOURCE_EDIT_SUCCESS = "Data source modified successfully.";
	
	/**
	 * Title for data source dialog.
	 */
	public static final String DATASOURCE_DIALOG_TITLE = "Data Source Configuration";
	
	/**
	 * Title for GUI mode full window.
	 */
	public static final String FRAME_TITLE = "Cytevio JDBC DSN Configuration";
	
	/**
	 * Title for Connection options tab
	 */
	public static final String CONNECTION_OPTIONS_TITLE = "Connection Options";

	/**
	 * Title for Advanced options tab
	 */
	public static final String ADVANCED_OPTIONS_TITLE = "Advanced Options";
	
	/**
	 * Title for Security options tab.
	 */
	public static final String SECURITY_OPTIONS_TITLE = "SSL Options";
	
	/**
	 * Title for Client info options tab.
	 */
	public static final String CLIENT_INFO_OPTIONS_TITLE = "Client Information Options";
	
	/**
	 * Title for Connection status tab.
	 */
	public static final String CONNECTION_STATUS_TITLE = "Connection Status";

	/**
	 * Title for Error tab.
	 */
	public static final String ERRORs_TITLE = "Errors";

	/**
	 * Title for Configure DSN Command line.
	 */
	public static final String CONFIGURE_DSN_COMMMAND_TITLE = "Configure Datasource";

	/**
	 * Title for Test Connection Command line.
	 */
	public static final String TEST_CONNECTION_COMMAND_TITLE = "Test Connection";

	/**
	 * Title for confirmation dialogs.
	 */
	public static final String CONFIRM_DIALOG_TITLE = "Confirmation";
	
	
	/**
	 * Used as header in tool which contains possible values
	 */
	public static final String POSSIBLE_VALUES = "Possible Values";

	/**
	 * Used as label for product version in test connection status.
	 */
	public static final String NPS_PRODUCT_VERSION = "NPS Product Version";
	
	/**
	 * Used as label for product version in test connection status.
	 */
	public static final String JDBC_DRIVER_VERSION = "Cytevio JDBC Driver Version";
	
	/**
	 * String to be displayed in CLI when an option is succeeded.
	 */
	public static final String SUCCESS = "Success";

	/**
	 * Sting to be displayed in CLI when an error occurred while executing the option.
	 */
	public static final String ERROR = "Error";

	/**
	 * String to be displayed when an option is failed.
	 */
	public static final String FAILURE = "Failure";

	/**
	 * Reason tag for error message.
	 */
	public static final String REASON = "Reason";

	/**
	 * Message to be displayed when user is accessing edit datasource in the dialog.
	 */
	public static final String WHICH_DATA_SOURCE_TO_EDIT = "Enter datasource name to edit";

	/**
	 * Message to be displayed when user is accessing add datasource in the dialog.
	 */
	public static final String WHICH_DATA_SOURCE_TO_ADD = "Enter datasource name to add";

	/**
	 * Used as message while delete confirmation.
	 */
	public static final String DELETE_CONFIRM = "Are you sure you want to delete ?";
	
	/**
	 * Used as message when confirming Cancel or exit.
	 */
	public static final String CLOSE_CONFIRM = "Are you sure you want to close ?";

	/**
	 * Number of datasources present in the configuration file
	 */
	public static final String NUMBER_OF_DATASOURCEs_PRESENT = "Total Number Of Datasources present";
	
}
