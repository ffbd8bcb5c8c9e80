/*
 * Runs the interactive command that adds, edits, deletes, shows or lists datasources held by
 * Driver. start parses the options into fields, then runs list, info and at most one of add, edit
 * or delete, in that order. add and edit fill a datasource through a chain of prompt helpers, and
 * each helper reads one value. isNewDsn is shared by all the helpers, so that the same Enter key
 * gives the default when adding and the previous value when editing. The result is then written
 * with Driver.save.
 */
package org.cytevio.ui.cli;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.cytevio.Driver;
import org.cytevio.datasource.NzDatasource;
import org.cytevio.logging.LogLevel;
import org.cytevio.logging.LoggerType;
import org.cytevio.ui.Main;
import org.cytevio.util.NzSecurityLevel;

public class ConfigureDsnCommand extends Command {
    /**
     * Datasource name from --dsn. When it is set, add, edit, delete and info use it first and only
     * prompt while it is null, blank or rejected.
     */
    private String dsnName;
    private boolean info;
    private boolean list;
    /**
     * Holds -1 until one of EDIT, ADD or DELETE is chosen. A value above zero means an action is
     * already set, so a second action option is reported as an error.
     */
    private byte whatToDo = -1;
    final private byte EDIT = 1;
    final private byte ADD = 2;
    final private byte DELETE = 3;
    /**
     * Set by add (true) and edit (false) before their first property prompt. getString, getInt and
     * the enum and boolean helpers read it to decide what empty input means.
     */
    private boolean isNewDsn;

    /**
     * Default values keyed by the same text used as prompt labels. getString looks the label up
     * here, so a label with no entry, such as "Host" or "Certificate file", shows no [default],
     * and "." gives an empty string for it.
     */
    private static final Map<String, Object> DSN_DEFAULT_VALUES = new HashMap<String, Object>();

    static {
	// DSN
	DSN_DEFAULT_VALUES.put("Batch size", NzDatasource.DefaultValues.DEFAULT_BATCH_SIZE);
	DSN_DEFAULT_VALUES.put("Login timeout", NzDatasource.DefaultValues.DEFAULT_LOGIN_TIMEOUT);
	DSN_DEFAULT_VALUES.put("Log level", NzDatasource.DefaultValues.DEFAULT_LOG_LEVEL);
	DSN_DEFAULT_VALUES.put("Logger type", NzDatasource.DefaultValues.DEFAULT_LOGGER_TYPE);
	DSN_DEFAULT_VALUES.put("Port", NzDatasource.DefaultValues.DEFAULT_PORT);
	DSN_DEFAULT_VALUES.put("Read only", false);
	DSN_DEFAULT_VALUES.put("Autocommit", true);
	DSN_DEFAULT_VALUES.put("Security Level", NzDatasource.DefaultValues.DEFAULT_SECURITY_LEVEL);
	DSN_DEFAULT_VALUES.put("Logger directory", NzDatasource.DefaultValues.DEFAULT_LOG_DIR_PATH);
	DSN_DEFAULT_VALUES.put("Database metadata", false);
	DSN_DEFAULT_VALUES.put("Ignore update count", false);
	DSN_DEFAULT_VALUES.put("Schema", "");
	// The value is stored as a plain string, so on add it is shown as the bracketed default for
	// the login module prompt and returned on Enter or ".".
	DSN_DEFAULT_VALUES.put("Login module", "EntryModuleName");
	DSN_DEFAULT_VALUES.put("Kerberos SSO delegation", false);
	DSN_DEFAULT_VALUES.put("Application name", "");
	DSN_DEFAULT_VALUES.put("Client user", "");
	DSN_DEFAULT_VALUES.put("Client host name", "");
	DSN_DEFAULT_VALUES.put("User Domain Forest", false);
    }

    public ConfigureDsnCommand() {
	super("Configure Datasource");
    }

    /**
     * Parses every option before acting. If several options are invalid, each error overwrites the
     * previous one, and only the last is printed. Actions then run as list, info, then the chosen
     * add, edit or delete.
     */
    protected void start() {

	int parameterCount = numberOfParameters();
	String error = null;

	if (parameterCount == 0) {
	    printError("Invalid command");
	    help();
	    Main.exit();
	}

	for (int i = 0; i < parameterCount; i++) {
	    String option = getOption(i);

	    // The name is the next token, so i is advanced past it. For example, "-n sales -e" sets
	    // dsnName to "sales" and then reads -e. A trailing "-n", or a value starting with "-" such
	    // as "-n -e", sets the error, and the "-e" is used up as the would-be name.
	    if (option.equals("--dsn") || option.equals("-n")) {
		if (++i == parameterCount || (dsnName = getOption(i)) == null || dsnName.trim().length() == 0
			|| dsnName.startsWith("-")) {
		    error = "Invalid Datasource name";
		}
	    } else if (option.equals("--info") || option.equals("-i")) {
		info = true;
	    } else if (option.equals("--edit") || option.equals("-e")) {
		if (whatToDo > 0) {
		    error = "The options add, delete, edit are mutually exclusive.";
		} else {
		    whatToDo = EDIT;
		}
	    } else if (option.equals("--delete") || option.equals("-d")) {
		if (whatToDo > 0) {
		    error = "The options add, delete, edit are mutually exclusive.";
		} else {
		    whatToDo = DELETE;
		}
	    } else if (option.equals("--add") || option.equals("-a")) {
		if (whatToDo > 0) {
		    error = "The options add, delete, edit are mutually exclusive.";
		} else {
		    whatToDo = ADD;
		}
	    } else if (option.equals("--list") || option.equals("-l")) {
		list = true;
	    } else if (option.equals("--help")) {
		help();
		Main.exit();
	    } else {
		error = "Invalid option '" + option + " '.";
	    }
	}

	if (error != null) {
	    printError(error);
	    Main.exit();
	}

	if (list) {
	    list();
	}
	if (info) {
	    info();
	}
	// The byte constants are compile-time constants, so they can serve as case labels. While
	// whatToDo is still -1, no case matches and nothing runs after list and info.
	switch (whatToDo) {
	case EDIT:
	    edit();
	    break;
	case ADD:
	    add();
	    break;
	case DELETE:
	    delete();
	    break;
	}

    }

    /**
     * Prompts until a non-blank name that Driver does not already hold, starting from the
     * command-line name. It then asks each property in a fixed order with isNewDsn true, adds the
     * datasource and saves. A SQLException message goes to Main.exit.
     */
    private void add() {
	printHeader("add");
	NzDatasource dsn = null;
	nextLine();
	print("List of Data Sources: ");
	println(Driver.getDatasourceNames());
	nextLine();

	if (dsnName != null && dsnName.trim().length() > 0 && Driver.isPresent(dsnName.trim())) {
	    printError("Datasource already exists: " + dsnName);
	    dsnName = null;
	}
	while (dsnName == null || dsnName.trim().length() == 0) {
	    dsnName = getDatasourceName();
	    if (dsnName != null && dsnName.trim().length() > 0 && Driver.isPresent(dsnName.trim())) {
		printError("Datasource already exists: " + dsnName);
		dsnName = null;
	    }
	}
	dsn = new NzDatasource(dsnName);
	// This must come before the first property prompt, so that empty input takes each default
	// rather than the fresh object's own value.
	isNewDsn = true;
	dsn.setDescription(getString("Description", dsn.getDescription()));
	dsn.setBatchSize(getBatchSize(dsn.getBatchSize()));
	dsn.setLoginTimeout(getLoginTimeout(dsn.getLoginTimeout()));
	// Passing null shows no previous value. Enter then gives the default level.
	dsn.setLogLevel(getLogLevel(null).toString());
	// The logger type and directory are only asked when the chosen level is not OFF. Otherwise the
	// object keeps the values it was built with.
	if (LogLevel.valueOf(dsn.getLogLevel()) != LogLevel.OFF) {
	    dsn.setLoggerType(getLoggerType(null).toString());
	}
	if (LogLevel.valueOf(dsn.getLogLevel()) != LogLevel.OFF) {
	    dsn.setLogDirPath(getString("Logger directory", ""));
	}
	dsn.setUser(getString("User", dsn.getUser()));
	dsn.setPassword(getPassword("Password", dsn.getPassword()));
	dsn.setDatabase(getDatabaseName(dsn.getDatabase()));
	dsn.setHost(getHost(dsn.getHost()));
	dsn.setPort(getPort(dsn.getPort()));
	dsn.setReadOnly(getReadOnly(dsn.isReadOnly()));
	dsn.setAutoCommit(getAutoCommit(dsn.isAutoCommit()));
	dsn.setSecurityLevel(getSecurityLevel(null).toString());
	dsn.setCaCertificate(getString("Certificate file", dsn.getCaCertificate()));
	dsn.setSpecCompliantDBMeta(getDatabaseMetadata(dsn.getSpecCompliantDBMeta()));
	dsn.setIgnoreUpdtCount(getIgnoreUpdateCount(dsn.getIgnoreUpdtCount()));
	dsn.setCurrentSchema(getCurrentSchema(dsn.getCurrentSchema()));
	dsn.setKrbLoginModuleName(getKrbLoginModuleName(dsn.getKrbLoginModuleName()));
	dsn.setClientKrbSSODelegation(isClientKrbSSODelegated(dsn.isClientKrbSSODelegated()));
	dsn.setClientApplicationName(getClientApplicationName(dsn.getClientApplicationName()));
	dsn.setClientUser(getClientUser(dsn.getClientUser()));
	dsn.setClientHostName(getClientHostName(dsn.getClientHostName()));
	dsn.setUserDomainForest(isUserDomainForest(dsn.isUserDomainForest()));
	nextLine();
	try {
	    // Adds the datasource first, then saves, so the new entry is included in what gets
	    // written.
	    Driver.addDatasource(dsn);
	    Driver.save();
	    nextLine();
	    printSuccess("Data source added successfully.");
	} catch (SQLException e) {
	    nextLine();
	    Main.exit(e.getMessage());
	}
    }

    /**
     * The empty-bodied loop keeps a non-blank command-line name. Otherwise it repeats the "Data
     * Source" prompt until the input is non-blank.
     */
    private void delete() {
	printHeader("delete");
	while ((dsnName = (dsnName != null && dsnName.trim().length() > 0 ? dsnName
		: getValue("Data Source"))) == null || dsnName.trim().length() == 0)
	    ;

	String response = null;
	NzDatasource dsn = Driver.getDatasource(dsnName);
	nextLine();
	// An unknown name is not prompted for again here, unlike in edit and info. The error is
	// printed and Main.exit is called.
	if (dsn == null) {
	    printError("Datasource does not exist.");
	    Main.exit();
	}
	response = ask("Are you sure you want to delete ?", new String[] { "y", "n" });

	// Only an answer of "n", in any case, returns without removing anything.
	if (response.equalsIgnoreCase("n")) {
	    return;
	}
	try {
	    Driver.removeDatasource(dsnName);
	    Driver.save();
	    printSuccess("Data source removed successfully.");
	} catch (SQLException e) {
	    Main.exit(e.getMessage());
	}
    }

    /**
     * Edits an existing datasource in place, showing each stored value in parentheses so that
     * Enter keeps it. Unlike add, the object is not handed back to Driver; only save is called
     * afterwards.
     */
    private void edit() {
	printHeader("edit");
	NzDatasource dsn = null;

	// With no datasources, no name could ever match, and the lookup loop below would prompt
	// forever, so it returns here.
	if (Driver.getDatasources().size() == 0) {
	    printError("No Datasource found");
	    return;
	}
	print("List of Data Sources: ");
	println(Driver.getDatasourceNames());

	while (dsn == null) {
	    if (dsnName == null || dsnName.trim().length() == 0) {
		dsnName = getDatasourceName();
	    }
	    dsn = Driver.getDatasource(dsnName);
	    if (dsn == null) {
		printError("Datasource does not exist.");
		nextLine();
		// Clearing the name makes the next pass prompt instead of retrying the same unknown
		// command-line name.
		dsnName = null;
	    }
	}

	isNewDsn = false;
	dsn.setDescription(getString("Description", dsn.getDescription()));
	dsn.setBatchSize(getBatchSize(dsn.getBatchSize()));
	dsn.setLoginTimeout(getLoginTimeout(dsn.getLoginTimeout()));
	// The stored level is upper-cased before the enum lookup, so a lower-case value in the
	// configuration still gives a previous value.
	dsn.setLogLevel(getLogLevel(LogLevel.valueOf(dsn.getLogLevel().toUpperCase())).toString());
	if (LogLevel.valueOf(dsn.getLogLevel()) != LogLevel.OFF) {
	    dsn.setLoggerType(getLoggerType(LoggerType.getLoggerType(dsn.getLoggerType())).toString());
	}
	if (LogLevel.valueOf(dsn.getLogLevel()) != LogLevel.OFF) {
	    dsn.setLogDirPath(getString("Logger directory", dsn.getLogDirPath()));
	}
	dsn.setUser(getString("User", dsn.getUser()));
	dsn.setPassword(getPassword("Password", dsn.getPassword()));
	dsn.setDatabase(getDatabaseName(dsn.getDatabase()));
	dsn.setHost(getHost(dsn.getHost()));
	dsn.setPort(getPort(dsn.getPort()));
	dsn.setReadOnly(getReadOnly(dsn.isReadOnly()));
	dsn.setAutoCommit(getAutoCommit(dsn.isAutoCommit()));
	dsn.setSpecCompliantDBMeta(getDatabaseMetadata(dsn.getSpecCompliantDBMeta()));
	dsn.setCurrentSchema(getCurrentSchema(dsn.getCurrentSchema()));
	// A stored security level that is not an enum name gives null here. The prompt then shows no
	// previous value, and since isNewDsn is false, Enter yields null and is asked again until a
	// valid level is typed.
	NzSecurityLevel secLevel;
	try {
	    secLevel = NzSecurityLevel.valueOf(dsn.getSecurityLevel());
	} catch (IllegalArgumentException ex) {
	    secLevel = null;
	}
	dsn.setSecurityLevel(getSecurityLevel(secLevel).toString());
	dsn.setCaCertificate(getString("Certificate file", dsn.getCaCertificate()));
	dsn.setIgnoreUpdtCount(getIgnoreUpdateCount(dsn.getIgnoreUpdtCount()));
	dsn.setKrbLoginModuleName(getKrbLoginModuleName(dsn.getKrbLoginModuleName()));
	dsn.setClientKrbSSODelegation(isClientKrbSSODelegated(dsn.isClientKrbSSODelegated()));
	dsn.setClientApplicationName(getClientApplicationName(dsn.getClientApplicationName()));
	dsn.setClientUser(getClientUser(dsn.getClientUser()));
	dsn.setClientHostName(getClientHostName(dsn.getClientHostName()));
	dsn.setUserDomainForest(isUserDomainForest(dsn.isUserDomainForest()));
	nextLine();
	try {
	    Driver.save();
	    nextLine();
	    printSuccess("Data source modified successfully.");
	} catch (SQLException e) {
	    Main.exit(e.getMessage());
	}
    }

    /**
     * Prints the names, then the details of one datasource. An unknown command-line name is
     * reported, and the prompt repeats until Driver returns a datasource.
     */
    private void info() {
	printHeader("info");
	NzDatasource dsn;
	println("List of Data Sources :");
	println(Driver.getDatasourceNames());
	dsn = Driver.getDatasource(dsnName);
	if (dsnName != null && dsn == null) {
	    printError("Datasource does not exist.");
	}
	while (dsn == null) {
	    dsnName = getValue("Data Source");
	    dsn = Driver.getDatasource(dsnName);
	    if (dsn == null) {
		printError("Datasource does not exist.");
	    }
	}
	nextLine();
	printDSN(dsn);
    }

    /**
     * Prints the total count, then each datasource through printDSN, which reports any name whose
     * lookup returns null.
     */
    private void list() {
	NzDatasource source;
	printHeader("list");
	String names[] = Driver.getDatasourceNames();

	if (names == null || names.length == 0) {
	    printError("No Datasource found");
	} else {
	    System.out.println("Total Number Of Datasources present:" + names.length);
	    for (int i = 0; i < names.length; i++) {
		nextLine();
		source = Driver.getDatasource(names[i]);
		printDSN(source);
	    }
	}
    }

    /**
     * Repeats the prompt until a non-blank name is given. getString already trims the input before
     * returning it.
     */
    private String getDatasourceName() {
	String name = null;
	while (name == null || name.trim().length() == 0) {
	    name = getString("Data Source", "");
	}
	return name;
    }

    /**
     * The database is required. When editing, Enter returns the previous name, so the loop only
     * repeats when that previous name is blank or nothing is typed when adding. "Database" has no
     * default entry, so "." gives an empty string and is asked again.
     */
    private String getDatabaseName(String prev) {
	String name = null;
	while (name == null || name.trim().length() == 0) {
	    name = getString("Database", prev);
	    if (name == null || name.trim().length() == 0) {
		printError("Database name not specified.");
	    }
	}
	return name;
    }

    /**
     * Same rule as getDatabaseName. Host has no default entry, so on add a host must be typed.
     */
    private String getHost(String prev) {
	String name = null;
	while (name == null || name.trim().length() == 0) {
	    name = getString("Host", prev);
	    if (name == null || name.trim().length() == 0) {
		printError("Host name not specified");
	    }
	}
	return name;
    }

    /**
     * Optional value: a blank result becomes "" rather than being asked again.
     */
    private String getCurrentSchema(String prev) {
	String name = null;
	name = getString("Schema", prev);

	if (name == null || name.trim().length() == 0) {
	    name = "";
	}
	return name;
    }

    /**
     * When adding, Enter or "." gives the "EntryModuleName" entry from the defaults. A blank
     * result becomes "".
     */
    private String getKrbLoginModuleName(String prev) {
	String name = null;
	name = getString("Login module", prev);

	if (name == null || name.trim().length() == 0) {
	    name = "";
	}
	return name;
    }

    /**
     * Asks again for negative numbers and for text that Integer.parseInt rejects. For example,
     * "abc" throws NumberFormatException, num is reset to -1 and the loop repeats. Zero is
     * accepted.
     */
    private int getBatchSize(int previous) {
	int num = -1;
	while (num < 0) {
	    try {
		num = getInt("Batch size", previous);
		if (num < 0) {
		    printError("Invalid value for Batch Size.");
		}
	    } catch (NumberFormatException e) {
		printError("Invalid value for Batch Size.");
		num = -1;
	    }
	}
	return num;
    }

    /**
     * Same loop as getBatchSize: negative or unparsable input is reported and asked again, and
     * zero is accepted.
     */
    private int getLoginTimeout(int previous) {
	int num = -1;
	while (num < 0) {
	    try {
		num = getInt("Login timeout", previous);
		if (num < 0) {
		    printError("Invalid value for Login Timeout.");
		}
	    } catch (NumberFormatException e) {
		printError("Invalid value for Login Timeout.");
		num = -1;
	    }
	}
	return num;
    }

    /**
     * Same loop again. Only negative or unparsable input is rejected, and no upper limit is
     * checked.
     */
    private int getPort(int previous) {
	int num = -1;
	while (num < 0) {
	    try {
		num = getInt("Port", previous);
		if (num < 0) {
		    printError("Invalid value for Port.");
		}
	    } catch (NumberFormatException e) {
		printError("Invalid value for Port.");
		num = -1;
	    }
	}
	return num;
    }

    /**
     * Loops until a value gives a LogLevel. getString has already replaced Enter with the default
     * or the previous value, so an empty string only arrives when neither exists. An unknown name
     * prints the allowed values and asks again.
     */
    private LogLevel getLogLevel(LogLevel previous) {
	LogLevel newLevel = null;
	while (newLevel == null) {
	    String level = getString("Log level", previous == null ? "" : previous.toString());
	    try {
		if (level.length() == 0) {
		    if (isNewDsn) {
			newLevel = LogLevel.getDefault();
		    } else {
			newLevel = previous;
		    }
		} else {
		    // Enum valueOf is case-sensitive, so the name must match a constant exactly.
		    newLevel = LogLevel.valueOf(level);
		}
	    } catch (IllegalArgumentException e) {
		nextLine();
		printError("Invalid value for Log Level.");
		print("Possible Values: ");
		print(LogLevel.values());
		nextLine();
	    }
	}
	return newLevel;
    }

    /**
     * Same flow as getLogLevel. Empty input takes LoggerType.getDefault() when adding, or the
     * previous type when editing, and a name that is not a constant prints the choices and
     * repeats.
     */
    private LoggerType getLoggerType(LoggerType previous) {
	LoggerType newType = null;
	while (newType == null) {
	    String type = getString("Logger type", previous == null ? "" : previous.toString());
	    try {
		newType = (type.length() == 0 ? (isNewDsn ? LoggerType.getDefault() : previous)
			: LoggerType.valueOf(type));
	    } catch (IllegalArgumentException ex) {
		nextLine();
		printError("Invalid value for Logger Type.");
		print("Possible Values: ");
		print(LoggerType.values());
		nextLine();
	    }
	}

	return newType;
    }

    /**
     * Reads the raw input through getValue, not getString, so it builds its own prompt, such as
     * "Read only[false](true)" when editing. Enter gives true (the previous value), "." gives
     * false (the default), and true or false in any case is taken as typed. Anything else prints
     * an error and asks again.
     */
    private boolean getReadOnly(boolean previous) {
	boolean defReadOnly = (Boolean) DSN_DEFAULT_VALUES.get("Read only");
	Boolean answer = null;
	while (answer == null) {
	    String bool = getValue("Read only" + "[" + defReadOnly + "]"
		    + (isNewDsn ? "" : ("(" + previous + ")")));
	    // The input is checked for emptiness without trimming, so only a truly empty line selects
	    // the default or the previous value.
	    if (bool.length() == 0) {
		if (isNewDsn) {
		    answer = defReadOnly;
		} else {
		    answer = previous;
		}
	    } else {
		if (bool.equalsIgnoreCase(".")) {
		    answer = defReadOnly;
		} else {
		    if (bool.equalsIgnoreCase(Boolean.TRUE.toString())) {
			answer = Boolean.TRUE;
		    } else if (bool.equalsIgnoreCase(Boolean.FALSE.toString())) {
			answer = Boolean.FALSE;
		    } else {
			printError("Invalid value for Read Only.");
		    }
		}
	    }
	}
	return answer;
    }

    /**
     * Same pattern as getReadOnly. For example, when adding, the prompt is "Autocommit[true]" and
     * Enter gives true.
     */
    private boolean getAutoCommit(boolean previous) {
	boolean defAutoCommit = (Boolean) DSN_DEFAULT_VALUES.get("Autocommit");

	Boolean answer = null;
	while (answer == null) {
	    String bool = getValue("Autocommit" + "[" + defAutoCommit + "]"
		    + (isNewDsn ? "" : ("(" + previous + ")")));
	    if (bool.length() == 0) {
		if (isNewDsn) {
		    answer = defAutoCommit;
		} else {
		    answer = previous;
		}
	    } else {
		if (bool.equalsIgnoreCase(".")) {
		    answer = defAutoCommit;
		} else {
		    if (bool.equalsIgnoreCase(Boolean.TRUE.toString())) {
			answer = Boolean.TRUE;
		    } else if (bool.equalsIgnoreCase(Boolean.FALSE.toString())) {
			answer = Boolean.FALSE;
		    } else {
			printError("Invalid value for Auto Commit.");
		    }
		}
	    }
	}
	return answer;
    }

    /**
     * Same boolean prompt pattern: Enter gives the default when adding or the previous value when
     * editing, and "." always gives the default.
     */
    private boolean getIgnoreUpdateCount(boolean previous) {
	boolean defIgnoreUpdateCount = (Boolean) DSN_DEFAULT_VALUES.get("Ignore update count");
	Boolean answer = null;
	while (answer == null) {
	    String bool = getValue("Ignore update count" + "[" + defIgnoreUpdateCount + "]"
		    + (isNewDsn ? "" : ("(" + previous + ")")));
	    if (bool.length() == 0) {
		if (isNewDsn) {
		    answer = defIgnoreUpdateCount;
		} else {
		    answer = previous;
		}
	    } else {
		if (bool.equalsIgnoreCase(".")) {
		    answer = defIgnoreUpdateCount;
		} else {
		    if (bool.equalsIgnoreCase(Boolean.TRUE.toString())) {
			answer = Boolean.TRUE;
		    } else if (bool.equalsIgnoreCase(Boolean.FALSE.toString())) {
			answer = Boolean.FALSE;
		    } else {
			printError("Invalid value for ignore update count.");
		    }
		}
	    }
	}
	return answer;
    }

    /**
     * Same boolean prompt pattern, using the "Kerberos SSO delegation" default.
     */
    private boolean isClientKrbSSODelegated(boolean previous) {
	boolean defClientKrbSSODelegation = (Boolean) DSN_DEFAULT_VALUES.get("Kerberos SSO delegation");
	Boolean answer = null;
	while (answer == null) {
	    String bool = getValue("Kerberos SSO delegation" + "[" + defClientKrbSSODelegation + "]"
		    + (isNewDsn ? "" : ("(" + previous + ")")));
	    if (bool.length() == 0) {
		if (isNewDsn) {
		    answer = defClientKrbSSODelegation;
		} else {
		    answer = previous;
		}
	    } else {
		if (bool.equalsIgnoreCase(".")) {
		    answer = defClientKrbSSODelegation;
		} else {
		    if (bool.equalsIgnoreCase(Boolean.TRUE.toString())) {
			answer = Boolean.TRUE;
		    } else if (bool.equalsIgnoreCase(Boolean.FALSE.toString())) {
			answer = Boolean.FALSE;
		    } else {
			printError("Invalid kerberos delegation SSO value provided.");
		    }
		}
	    }
	}
	return answer;
    }

    /**
     * Same boolean prompt pattern, using the "Database metadata" default.
     */
    private boolean getDatabaseMetadata(boolean previous) {
	boolean defDatabaseMetadata = (Boolean) DSN_DEFAULT_VALUES.get("Database metadata");
	Boolean answer = null;
	while (answer == null) {
	    String bool = getValue("Database metadata" + "[" + defDatabaseMetadata + "]"
		    + (isNewDsn ? "" : ("(" + previous + ")")));
	    if (bool.length() == 0) {
		if (isNewDsn) {
		    answer = defDatabaseMetadata;
		} else {
		    answer = previous;
		}
	    } else {
		if (bool.equalsIgnoreCase(".")) {
		    answer = defDatabaseMetadata;
		} else {
		    if (bool.equalsIgnoreCase(Boolean.TRUE.toString())) {
			answer = Boolean.TRUE;
		    } else if (bool.equalsIgnoreCase(Boolean.FALSE.toString())) {
			answer = Boolean.FALSE;
		    } else {
			printError("Invalid value for database metadata.");
		    }
		}
	    }
	}
	return answer;
    }

    /**
     * Same flow as getLogLevel, but for NzSecurityLevel. Edit may pass null when the stored value
     * was not a valid name.
     */
    private NzSecurityLevel getSecurityLevel(NzSecurityLevel previous) {
	NzSecurityLevel newLevel = null;
	while (newLevel == null) {
	    String level = getString("Security Level",
		    previous == null ? "" : previous.toString());
	    try {
		if (level.length() == 0) {
		    if (isNewDsn) {
			newLevel = NzSecurityLevel.getDefault();
		    } else {
			newLevel = previous;
		    }
		} else {
		    newLevel = NzSecurityLevel.valueOf(level);
		}
	    } catch (IllegalArgumentException e) {
		nextLine();
		printError("Invalid value for security level.");
		print("Possible Values: ");
		print(NzSecurityLevel.values());
		nextLine();
	    }
	}
	return newLevel;
    }

    /**
     * "****" is passed as the previous value, so the prompt shows "(****)" and never the real
     * password. If the input comes back as exactly "****", whether from Enter when editing or
     * typed, the previous password is kept. When adding, Enter returns "" because "Password" has
     * no default entry. PasswordThread runs while the prompt is open and is flagged and joined
     * afterwards, all while holding the commandLineReader lock.
     */
    protected String getPassword(String propId, String previous) {
	String value = "";
	String hiddenString = "****";
	synchronized (commandLineReader) {
	    PasswordThread thread = new PasswordThread();
	    thread.start();
	    value = getString(propId, hiddenString);
	    thread.stop = true;
	    try {
		thread.join();
	    } catch (InterruptedException e) {
	    }
	    return (value.equals(hiddenString) ? previous : value);
	}
    }

    /**
     * Optional value: a blank result is stored as "".
     */
    private String getClientApplicationName(String prev) {
	String name = null;
	name = getString("Application name", prev);
	if (name == null || name.trim().length() == 0) {
	    name = "";
	}
	return name;
    }

    /**
     * Optional value: a blank result is stored as "".
     */
    private String getClientUser(String prev) {
	String name = null;
	name = getString("Client user", prev);
	if (name == null || name.trim().length() == 0) {
	    name = "";
	}
	return name;
    }

    /**
     * Optional value: a blank result is stored as "".
     */
    private String getClientHostName(String prev) {
	String name = null;
	name = getString("Client host name", prev);
	if (name == null || name.trim().length() == 0) {
	    name = "";
	}
	return name;
    }

    /**
     * Same boolean prompt pattern, using the "User Domain Forest" default.
     */
    private boolean isUserDomainForest(boolean previous) {
	boolean defEnableUserDomain = (Boolean) DSN_DEFAULT_VALUES.get("User Domain Forest");
	Boolean answer = null;
	while (answer == null) {
	    String bool = getValue("User Domain Forest" + "[" + defEnableUserDomain + "]"
		    + (isNewDsn ? "" : ("(" + previous + ")")));
	    if (bool.length() == 0) {
		if (isNewDsn) {
		    answer = defEnableUserDomain;
		} else {
		    answer = previous;
		}
	    } else {
		if (bool.equalsIgnoreCase(".")) {
		    answer = defEnableUserDomain;
		} else {
		    if (bool.equalsIgnoreCase(Boolean.TRUE.toString())) {
			answer = Boolean.TRUE;
		    } else if (bool.equalsIgnoreCase(Boolean.FALSE.toString())) {
			answer = Boolean.FALSE;
		    } else {
			printError("Invalid userdomain forest value provided.");
		    }
		}
	    }
	}
	return answer;
    }

    /**
     * Shared prompt for text values. It shows [default] from DSN_DEFAULT_VALUES and (previous)
     * when each is non-blank. For example, editing "Schema" with previous "sales" shows
     * "Schema(sales)". The trimmed input is returned as typed. Empty input gives the default when
     * adding or the previous value when editing, and "." gives the default in either case.
     */
    protected String getString(String propId, String previous) {
	previous = (previous == null ? "" : previous);
	Object obj = DSN_DEFAULT_VALUES.get(propId);
	String defaultVal = (obj == null ? "" : obj.toString());
	String value = getValue(propId
		+ ((defaultVal == null || defaultVal.trim().length() == 0) ? "" : ("[" + defaultVal + "]"))
		+ ((previous == null || previous.trim().length() == 0) ? "" : ("(" + previous + ")")));

	value = value.trim();
	if (value.length() == 0) {
	    if (isNewDsn) {
		value = defaultVal;
	    } else {
		value = previous;
	    }
	}

	return (value.equals(".") ? defaultVal : value);
    }

    protected int getInt(String propId, int previous) {
	// When adding, "" is passed as previous, so no number is shown in parentheses and Enter gives
	// the default string. For example, editing with previous 100 shows "(100)", and Enter returns
	// "100", which parses to 100. A blank result throws NumberFormatException for the caller to
	// handle.
	String number = getString(propId, isNewDsn ? "" : ("" + previous));
	return Integer.parseInt(number);
    }

    public void help() {
	System.out.println("DESCRIPTION:\n"
		+ "	Adds, edits or removes specified datasource from the configuration file.\n"
		+ "\n"
		+ "USAGE: \n"
		+ "	[-c | --conf] [option] [value] \n"
		+ "\n"
		+ "OPTIONS: \n"
		+ "	--dsn, -n \n"
		+ "		Name of the data source (Mandatory)\n"
		+ "\n"
		+ "	--add, -a \n"
		+ "		Add datasource to the file\n"
		+ "\n"
		+ "	--edit, -e \n"
		+ "		Edit the given datasource\n"
		+ "\n"
		+ "	--delete, -d \n"
		+ "		Delete the given datasource\n"
		+ "\n"
		+ "	--info, -i \n"
		+ "		Show details for the given datasource\n"
		+ "\n"
		+ "	--list, -l \n"
		+ "		List all the datasources\n"
		+ "\n"
		+ "	--help \n"
		+ "		Print this help\n"
		+ "\n"
		+ "	\n"
		+ "	Notes:\n"
		+ "	1. The options -add, -edit and -delete are mutually exclusive. \n"
		+ "	2. The sequence of execution will be -list, -info, (-add |-edit |-delete) \n"
		+ "	3. Some properties have values concatenated to them in parenthesis e.g.host[defaulthost](localhost).\n"
		+ "	4. Edit: --edit or -e \n"
		+ "		   Press 'ENTER' key to assign previous value shown in () OR \n"
		+ "		   Press '.' and 'ENTER' to assign default value shown in [] OR \n"
		+ "		   Enter the new values.\n"
		+ "	5. Add: --add or -a\n"
		+ "		   Press 'ENTER' or press '.' and 'ENTER' key to assign default value shown in [] \n"

	);
    }

    /**
     * Prints the properties as name=value lines under "[name]". The password is always printed as
     * "****".
     */
    private void printDSN(NzDatasource dsn) {
	if (dsn == null) {
	    printError("Datasource does not exist.");
	} else {
	    println("[" + dsn.getName() + "]");
	    println("Description" + "=" + dsn.getDescription());
	    println("Batch size" + "=" + dsn.getBatchSize());
	    println("Login timeout" + "=" + dsn.getLoginTimeout());
	    println("Log level" + "=" + dsn.getLogLevel());
	    println("Logger type" + "=" + dsn.getLoggerType());
	    println("Logger directory" + "=" + dsn.getLogDirPath());
	    println("User" + "=" + dsn.getUser());
	    println("Password" + "=" + "****");
	    println("Database" + "=" + dsn.getDatabase());
	    println("Host" + "=" + dsn.getHost());
	    println("Port" + "=" + dsn.getPort());
	    println("Schema" + "=" + dsn.getCurrentSchema());
	    println("Read only" + "=" + dsn.isReadOnly());
	    println("Autocommit" + "=" + dsn.isAutoCommit());
	    println("Database metadata" + "=" + dsn.getSpecCompliantDBMeta());
	    println("Ignore update count" + "=" + dsn.getIgnoreUpdtCount());
	    println("Login module" + "=" + dsn.getKrbLoginModuleName());
	    println("Kerberos SSO delegation" + "=" + dsn.isClientKrbSSODelegated());
	    println("Application name" + "=" + dsn.getClientApplicationName());
	    println("Client user" + "=" + dsn.getClientUser());
	    println("Client host name" + "=" + dsn.getClientHostName());
	    println("User Domain Forest" + "=" + dsn.isUserDomainForest());
	}
    }

}
