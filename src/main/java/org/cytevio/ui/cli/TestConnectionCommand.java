/*
 * Tests a database connection from command line options. Each option is given as a flag followed
 * by its value. start() first pairs each flag with the next argument and stores the value in a
 * field. It then prompts on standard input for every setting still unset, applying the defaults
 * shown in the prompt text. testConnection() joins the settings into a jdbc:cytevio URL, opens a
 * connection through DriverManager, prints version metadata and closes the connection. Errors are
 * reported through printError followed by Main.exit().
 */
package org.cytevio.ui.cli;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.cytevio.ui.Main;
import org.cytevio.util.NzSecurityLevel;

public class TestConnectionCommand extends Command {
	/**
	 * These fields start as null and receive the values given on the command line; start() then
	 * fills any that are still unset from prompts or defaults.
	 */
	String host;
	String port;
	String database;
	String user;
	String password;
	String securityLevel;
	String caCertFile;
	String schema;
	String loginModule;
	String krbSSODelegation;
	String applicationName;
	String clientUser;
	String clientHostName;
	String enableUserDomain;
	

	public TestConnectionCommand() {
		super("Test Connection");
	}

	/**
	 * Each code marks which flag is waiting for its value; the codes are 1 to 14, and -1 in
	 * pendingOption means no flag is waiting.
	 */
	final byte OPTION_HOST = 1;
	final byte OPTION_PORT = 2;
	final byte OPTION_DATABASE = 3;
	final byte OPTION_USER = 4;
	final byte OPTION_PASSWORD = 5;
	final byte OPTION_SECURITY_LEVEL = 6;
	final byte OPTION_CA_CERT_FILE = 7;
	final byte OPTION_SCHEMA = 8;
	final byte OPTION_LOGIN_MODULE = 9;
	final byte OPTION_KRB_SSO_DELEGATION = 10;
	final byte OPTION_APPLICATION_NAME = 11;
	final byte OPTION_CLIENT_USER = 12;
	final byte OPTION_CLIENT_HOST_NAME =13;
	final byte OPTION_ENABLE_USERDOMAIN=14;

	/**
	 * Options are parsed as pairs: a flag sets pendingOption, and the next argument that does not
	 * start with "-" is stored for that flag.
	 */
	private static final byte Total_OPTIONS = 12;

	/**
	 * This holds the flag whose value has not yet arrived; it is set by a flag and reset to -1
	 * once a value is stored.
	 */
	byte pendingOption = -1;

	@Override
	public void start() {
		int length = numberOfParameters();
		for (int i = 0; i < length; i++) {
			// Any argument that starts with "-" is taken as a flag, so a value that begins with a
			// dash, such as a negative number, goes down the flag branch.
			String option = getOption(i);

			if (option.startsWith("-")) {
				// This runs before the new flag overwrites pendingOption, so two flags in a row
				// report that the first one has no value; for example, "-h -p 5480" stops with
				// "Host name not specified".
				checkForError();

				if (option.equals("--host") || option.equals("-h"))
					this.pendingOption = OPTION_HOST;
				else if (option.equals("--port") || option.equals("-p"))
					this.pendingOption = OPTION_PORT;
				else if (option.equals("--database") || option.equals("-db"))
					this.pendingOption = OPTION_DATABASE;
				else if (option.equals("--user") || option.equals("-u"))
					this.pendingOption = OPTION_USER;
				else if (option.equals("--password") || option.equals("-pw"))
					this.pendingOption = OPTION_PASSWORD;	
				else if (option.equals("--securitylevel") || option.equals("-s"))
					this.pendingOption = OPTION_SECURITY_LEVEL;	
				else if (option.equals("--cacertfile") || option.equals("-f"))
					this.pendingOption = OPTION_CA_CERT_FILE;	
				else if (option.equals("--schema") || option.equals("-S"))
					this.pendingOption = OPTION_SCHEMA;
				else if (option.equals("--loginModule") || option.equals("-lm"))
					this.pendingOption = OPTION_LOGIN_MODULE;
				else if (option.equals("--krbSSODelegation") || option.equals("-kssodel"))
					this.pendingOption = OPTION_KRB_SSO_DELEGATION;
				else if (option.equals("--applicationName") || option.equals("-appName"))
					this.pendingOption = OPTION_APPLICATION_NAME;
				else if (option.equals("--clientUser") || option.equals("-cliUsr"))
					this.pendingOption = OPTION_CLIENT_USER;
				else if (option.equals("--clientHostName") || option.equals("-cliHost"))
					this.pendingOption = OPTION_CLIENT_HOST_NAME;
				else if (option.equals("--enableUserDomain") || option.equals("-usrDomain"))
					this.pendingOption = OPTION_ENABLE_USERDOMAIN;
				else if (option.equals("--help")) {
					// A "--help" anywhere in the arguments prints this command's help and then
					// calls Main.exit().
					help();
					Main.exit();
				} else {
					printError("Invalid option '" + option + "'.");
					Main.exit();
				}
			} else {
				// Process option.
				switch (this.pendingOption) {
					case OPTION_HOST :
						this.host = option;
						break;
					case OPTION_PORT :
						this.port = option;
						break;
					case OPTION_DATABASE :
						this.database = option;
						break;
					case OPTION_USER :
						this.user = option;
						break;
					case OPTION_PASSWORD :
						this.password = option;
						break;	
					case OPTION_SECURITY_LEVEL :
						this.securityLevel = option;
						break;
					case OPTION_CA_CERT_FILE :
						this.caCertFile = option;
						break;	
					case OPTION_SCHEMA :
						this.schema = option;
						break;	
					case OPTION_LOGIN_MODULE :
						this.loginModule = option;
						break;
					case OPTION_KRB_SSO_DELEGATION :
						this.krbSSODelegation = option;
						break;		
					case OPTION_APPLICATION_NAME :
						this.applicationName = option;
						break;	
					case OPTION_CLIENT_USER :
						this.clientUser = option;
						break;	
					case OPTION_CLIENT_HOST_NAME :
						this.clientHostName = option;
						break;
					case OPTION_ENABLE_USERDOMAIN :
						this.enableUserDomain = option;
						break;
					// A value reaches this case when no flag is waiting, for example a second
					// value after "-h host", because the reset below clears the flag after its
					// first value.
					default :
						printError("Invalid option");
						Main.exit();
						break;
				}
				// The reset ties each flag to exactly one value.
				this.pendingOption = -1;
			}
		}

		// This catches a trailing flag with no value, such as an argument list that ends in "-u".
		checkForError();

		// A missing or blank host triggers a prompt, and the trimmed reply replaces it; an empty
		// reply falls back to "localhost" on the next line.
		host = host == null || host.trim().length() == 0 ? getValue("Host(localhost)").trim() : host;
		host = host.length() == 0 ? "localhost" : host;

		//port
		while (port == null) {
			// A port given on the command line skips the prompt but is still checked; for example,
			// "-p abc" fails parseInt, resets port to null and loops back to prompt "Port(5480)",
			// where an empty reply becomes "5480".
			port = (port == null || port.trim().length() == 0) ? getValue("Port(5480)").trim() : port;
			port = port.length() == 0 ? "5480" : port;
			try {
				port = port.length() == 0 ? "5480" : port;
				Integer.parseInt(port);
			} catch (NumberFormatException e) {
				port = null;
				printError("Invalid value for Port.");
			}
		}
		//database
		database = (database == null  || database.trim().length() == 0) ?
			getValue("Database(system)").trim() : database;

		// An empty reply to the database prompt becomes "system", following the same pattern as
		// host and user.
		database = database.length() == 0 ? "system" : database;
		
		//user

		user = (user == null || user.trim().length() == 0) ? getValue("User(admin)").trim() : user;
		user = user.length() == 0 ? "admin" : user;

		//password
		while ((password = getPassword()).trim().length() == 0) {
			// This is reached whenever the prompted password trims to empty; the loop keeps asking
			// through getPassword() until a non-blank reply is entered.
			printError("Password not specified.");
		}
		
		//schema
		schema = (schema == null || schema.trim().length() == 0) ? getValue("Schema").trim()	: schema;
		// An empty schema stays "", and testConnection() then leaves the schema key out of the
		// URL.
		schema = (schema!= null && schema.length() == 0) ? "" : schema;

		
		// Security level and certificate file are prompted for when not given on the command line.
		// A blank reply becomes "".
		String secLevel = (securityLevel == null || securityLevel.trim().length() == 0)
				? getValue("Security Level(" + NzSecurityLevel.getDefault() + ")") : securityLevel;
		// The security level reply is not trimmed; a blank reply becomes "", while a non-blank
		// reply is kept as typed, including any surrounding spaces.
		securityLevel = (secLevel == null  || secLevel.trim().length() == 0)? "" :	secLevel ;
		
		String caFile = (caCertFile == null || caCertFile.trim().length() == 0)
				? getValue("Certificate file") : caCertFile;
		// The certificate file follows the same rule, and an unanswered prompt leaves it as "".
		caCertFile = (caFile == null || caFile.trim().length() == 0) ? "" :	caFile;
		loginModule = (loginModule == null || loginModule.trim().length() == 0) ? getValue("Login module").trim()	: loginModule;
	    loginModule = loginModule.length() == 0 ?  "" : loginModule;
		krbSSODelegation = (krbSSODelegation == null || krbSSODelegation.trim().length() == 0)
										? getValue("Kerberos SSO delegation(false)").trim()
												: krbSSODelegation;
		// An empty Kerberos SSO delegation reply defaults to "false", and so does user domain
		// below; login module, application name and the client values default to "".
		krbSSODelegation = krbSSODelegation.length() == 0 ? "false" : krbSSODelegation;
		applicationName =  (applicationName == null || applicationName.trim().length() == 0)
										? getValue("Application name").trim() : applicationName;
		applicationName = applicationName.length() == 0 ? "" : applicationName; 
		clientUser =  (clientUser == null || clientUser.trim().length() == 0)
										? getValue("Client user").trim() : clientUser;
		clientUser = clientUser.length() == 0 ? "" : clientUser; 
		clientHostName =  (clientHostName == null || clientHostName.trim().length() == 0)
										? getValue("Client host name").trim() : clientHostName;
		clientHostName = clientHostName.length() == 0 ? "" : clientHostName; 
		enableUserDomain =  (enableUserDomain == null || enableUserDomain.trim().length() == 0)
										? getValue("User Domain Forest(false)").trim() : enableUserDomain;
		enableUserDomain = enableUserDomain.length() == 0 ? "false" : enableUserDomain;

		// A failure to connect is reported with the SQLException message, and Main.exit() is then
		// called.
		try {
			testConnection();
		} catch (SQLException e) {
			printError(e.getMessage());
			Main.exit();
		}

	}

	private void checkForError() {
		String error = null;
		// This maps a waiting flag to a message describing its missing value; -1 means nothing is
		// waiting, and a flag with no case of its own gets "Unknown Error".
		switch (pendingOption) {
			case -1 :
				break;
			case OPTION_HOST :
				error = "Host name not specified";
				break;
			case OPTION_PORT :
				error = "Port not specified.";
				break;
			case OPTION_DATABASE :
				error = "Database name not specified.";
				break;
			case OPTION_USER :
				error = "User name not specified.";
				break;
			case OPTION_PASSWORD :
				error = "Password not specified.";
				break;	
			case OPTION_SECURITY_LEVEL :
				error = "Security Level not specified.";
				break;	
			case OPTION_CA_CERT_FILE :
				error = "Certificate File not specified.";
				break;	
			case OPTION_LOGIN_MODULE :
				error = "Invalid entry for login module name.";
				break;
			case OPTION_KRB_SSO_DELEGATION :
				error = "Invalid kerberos delegation SSO value provided.";
				break;
			case OPTION_ENABLE_USERDOMAIN :
				error = "Invalid userdomain forest value provided.";
				break;
			default :
				error = "Unknown Error";
		}

		if (error != null) {
			printError(error);
			Main.exit();
		}
	}

	private void testConnection() throws SQLException {
		// By this point port has passed parseInt, so it is never empty and remote is always of the
		// form host:port.
		String remote = host + (port.equals("") ? "" : ":" + port);
		String url = "jdbc:cytevio://" + remote + "/" + database+";";

		url += ("securityLevel=" + securityLevel+ ";" +
				"caCertFile="+ caCertFile + ";" +
				"krbLoginModule=" + loginModule+ ";" +
				"krbSSODelegation=" + krbSSODelegation+ ";" +
				"applicationName=" + applicationName+ ";" +
				"clientUser=" + clientUser+ ";" +
				"clientHostName=" + clientHostName+ ";" +
				"enableUserDomain=" + enableUserDomain+ ";"
		);
		
		if (schema != null && schema.length() > 0)
			url += "schema=" + schema + ";";
		
		Connection connection = null;
		try {
			// This loads the driver class by name, and a missing class is rethrown as SQLException
			// so that start() reports it like any other connection failure.
			Class.forName("org.cytevio.Driver");
		} catch (ClassNotFoundException e) {
			throw new SQLException(e.getMessage());
		}
		
		// The user and password go to DriverManager as separate arguments rather than as part of
		// the URL.
		connection = DriverManager.getConnection(url, user, password);
		if (connection == null) {
			printError("Unknown Error");
			Main.exit();
		}
		nextLine();
		println("Success");
		// Both versions are read from the connection's DatabaseMetaData before the connection is
		// closed.
		println("NPS Product Version: " + connection.getMetaData().getDatabaseProductVersion());
		println("Cytevio JDBC Driver Version: " + connection.getMetaData().getDriverVersion());
		nextLine();
		
		connection.close();
	}

	/**
	 * This help text lists the flags from --host through --krbSSODelegation, but it does not
	 * mention applicationName, clientUser, clientHostName or enableUserDomain.
	 */
	@Override
	public void help() {
		println("DESCRIPTION:"
				+ "\n\tTests a connection with a given database, user and password."
				+ "\n\nUSAGE: "
				+ "\n\t[-t | --test] [option] [value] "
				+ "\n\nOPTIONS: "
				+ "\n\t--host, -h "
				+ "\n\t\tName of the host to connect to\n"
				+ "\n\t--port, -p "
				+ "\n\t\tPort number\n"
				+ "\n\t--database, -db "
				+ "\n\t\tDatabase (Catalog) name\n"
				+ "\n\t--user, -u "
				+ "\n\t\tUsername to connect to the database\n"
				+ "\n\t--password, -pw "
				+ "\n\t\tPassword for authentication\n"
				+ "\n\t--securitylevel, -s "
				+ "\n\t\tSecurity Level, used for secured connection.\n"
				+ "\n\t--schema, -S "
				+ "\n\t\tSchema name, used for connecting to specific schema.\n"
				+ "\n\t--cacertfile, -f "
				+ "\n\t\tCA certificate used for server certificate validation.\n"
				+ "\n\t--loginModule, -lm "
				+ "\n\t\tKerberos Login Module name present in login.conf file.\n"
				+ "\n\t--krbSSODelegation, -kssodel "
				+ "\n\t\ttrue if kerberos delegation application has been configured in Single Sign On mode and NPS is in Kerberos authentication mode.\n"
				+ "\n\t--help"
				+ "\n\t\tPrint this help\n"
				+ "\n\tNote:"
				+ "\n\t\tSome options have default value concatenated to them in parenthesis e.g.host(localhost)"
				+ "\n\t\tPress ENTER key to assign Default Value.");
	}
}
