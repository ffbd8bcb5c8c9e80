/*
 * Modal Swing dialog that edits one datasource definition across four tabs (connection, advanced,
 * SSL and client information) above a row of OK, Cancel and Help buttons. Showing it through
 * setVisible(datasource, true) picks the given datasource, or a fresh NzDatasource when none is
 * given, and copies its properties into the widgets with updateComponents. OK runs
 * updateDatasource, which validates every widget and copies the values back, and then save, which
 * registers the datasource with Driver and persists all datasources. A confirmed Cancel or window
 * close sets the datasource to null, so a caller reading getDatasource after the blocking modal
 * call sees null for an abandoned edit. The dialog is itself the action and focus listener for its
 * widgets, every panel uses absolute bounds computed in a counted layout loop, and each tab has
 * its own focus traversal policy that hands off to the button row.
 */
package org.cytevio.ui.gui;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.cytevio.Driver;
import org.cytevio.datasource.NzDatasource;
import org.cytevio.logging.LogLevel;
import org.cytevio.logging.LoggerType;
import org.cytevio.ui.UIConstants;
import org.cytevio.util.NzSecurityLevel;

/**
 * Acts as the single ActionListener and FocusListener for its own widgets; actionPerformed tells
 * the sources apart only by comparing action command strings, and focusGained by comparing the
 * event source against the fields.
 */
public class DsnDialog extends JDialog implements UIConstants, ActionListener,
		FocusListener {
	/**
	 * True while the dialog edits a datasource it created itself because none was passed in; save
	 * reads it to choose between a plain add and a remove-then-add.
	 */
	private boolean isNew = false;
	/**
	 * The datasource being edited; it is replaced on every showing and set to null by a confirmed
	 * Cancel or window close.
	 */
	private NzDatasource datasource;
	/**
	 * Freshly constructed instance shared by every dialog; it is only read, by the Defaults
	 * button, to reset the advanced options, and nothing here ever writes to it.
	 */
	private static NzDatasource defaultDatasource = new NzDatasource();

	private JTabbedPane mainPage;
	private JPanel connectionOptionsPanel, advancedOptionsPanel,
			securityPanel, clientInfoPanel, buttonPanel;

	/**
	 * Default cell width, used both for most components and as the width of an empty grid cell in
	 * the layout loops.
	 */
	private static final int WIDTH = 85;
	private static final int HEIGHT = 20;
	/**
	 * Added between rows and also horizontally between neighbouring cells in every layout loop.
	 */
	private static final int VERTICAL_GAP = 10;
	/**
	 * Left margin where every layout row starts; the advanced tab also adds it once more to start
	 * its second column.
	 */
	private static final int HORIZONTAL_GAP = 21;

	private JLabel dsnName, description, host, port, database, user, password,
			schema;
	private JTextField dsnNameValue, descriptionValue, hostValue, portValue,
			databaseValue, userValue, schemaValue;
	private JPasswordField passwordValue;
	private JButton testConnection;

	private JLabel batchSize;
	private JTextField batchSizeValue;
	private JLabel loginModule;
	private JTextField loginModuleValue;
	private JLabel loginTimeout;
	private JTextField loginTimeoutValue;
	private JLabel applicationName;
	private JTextField applicationNameValue;
	private JLabel clientUser;
	private JTextField clientUserValue;
	private JLabel clientHostName;
	private JTextField clientHostNameValue;
	private JCheckBox readOnly, autoCommit, krbSSODelegation, enableUserDomain;
	private JLabel logLevel;
	private JComboBox logLevelValues;
	private JLabel loggerType;
	private JComboBox loggerTypeValues;
	private JLabel logPath;
	private JTextField logPathValue;
	private JCheckBox dbMetadata, ignoreUpdtCount;

	private JButton defaults;

	private JLabel securityLevel;
	private JRadioButton preferredUnsecured, onlyUnsecured, preferredSecured,
			onlySecured;
	private ButtonGroup group;
	private JLabel caCertFile;
	private JTextField caCertFileValue;
	private JButton browse;
	private JFileChooser chooser;

	private JButton ok, cancel, help;

	/**
	 * Fixes the dialog at 466 by 280 pixels before building the content, since every component is
	 * placed with absolute bounds that assume this size.
	 */
	public DsnDialog() {
		super();
		setBounds(0, 0, 466, 280);
		init();
	}

	/**
	 * Being modal makes super.setVisible(true) block the caller until the dialog hides, which is
	 * what lets a caller read getDatasource right after showing it. The panels must exist before
	 * the tabbed pane, because each tab title is taken from its panel's name.
	 */
	private void init() {

		setModal(true);
		setResizable(false);

		createConnectionOptionsPanel();
		createAdvancedOptionsPanel();
		createSecurityPanel();
		createClientInfoPanel();
		createButtonPanel();

		// Null layout: the tabbed pane and button row keep exactly the bounds set below.
		getContentPane().setLayout(null);

		mainPage = new JTabbedPane();

		mainPage.addTab(connectionOptionsPanel.getName(),
				connectionOptionsPanel);
		mainPage.addTab(advancedOptionsPanel.getName(), advancedOptionsPanel);
		mainPage.addTab(securityPanel.getName(), securityPanel);
		mainPage.addTab(clientInfoPanel.getName(), clientInfoPanel);

		// Case 0 places the tabbed pane at (5, 0), 445 wide and 190 high, and moves y to 190 + 10
		// = 200; case 1 then places the button row at (21, 200), 445 by 30.
		int x = HORIZONTAL_GAP;
		int y = 0;
		int width = 445;

		for (int i = 0; i < 3; i++) {
			switch (i) {
			case 0:
				mainPage.setBounds(5, 0, width, 190);
				y += mainPage.getHeight() + VERTICAL_GAP;
				break;

			case 1:
				buttonPanel.setBounds(x, y, width, 30);
				break;
			}
		}

		getContentPane().add(mainPage);
		getContentPane().add(buttonPanel);

		// Listeners are attached last because addListeners dereferences every widget field, which
		// the create methods above fill in.
		addListeners();

	}

	/**
	 * Redirects direct adds to the content pane, so anything added to the dialog lands in the
	 * null-layout container alongside the tabs.
	 */
	public Component add(Component comp) {
		return getContentPane().add(comp);
	}

	/**
	 * Focus listening on the tabbed pane and panels lets focusGained forward focus into a field;
	 * focus listening on the fields lets it select their text.
	 */
	private void addListeners() {
		mainPage.addFocusListener(this);
		connectionOptionsPanel.addFocusListener(this);
		advancedOptionsPanel.addFocusListener(this);
		securityPanel.addFocusListener(this);
		clientInfoPanel.addFocusListener(this);
		buttonPanel.addFocusListener(this);

		dsnNameValue.addFocusListener(this);
		descriptionValue.addFocusListener(this);
		hostValue.addFocusListener(this);
		portValue.addFocusListener(this);
		databaseValue.addFocusListener(this);
		userValue.addFocusListener(this);
		passwordValue.addFocusListener(this);
		schemaValue.addFocusListener(this);

		batchSizeValue.addFocusListener(this);
		loginTimeoutValue.addFocusListener(this);
		logPathValue.addFocusListener(this);
		caCertFileValue.addFocusListener(this);

		dbMetadata.addFocusListener(this);
		ignoreUpdtCount.addFocusListener(this);
		loginModuleValue.addFocusListener(this);

		applicationNameValue.addFocusListener(this);
		clientHostNameValue.addFocusListener(this);
		clientUserValue.addFocusListener(this);

		testConnection.addActionListener(this);
		ok.addActionListener(this);
		cancel.addActionListener(this);
		help.addActionListener(this);

		logLevelValues.addActionListener(this);
		defaults.addActionListener(this);

		browse.addActionListener(this);
		dbMetadata.addActionListener(this);
		ignoreUpdtCount.addActionListener(this);

		// Window listeners run before the dialog applies its default close operation, so choosing
		// HIDE_ON_CLOSE on confirmation lets this very close hide the dialog, while
		// DO_NOTHING_ON_CLOSE keeps it open when the user declines.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (Dialogs.showConfirmDialog(
						"Are you sure you want to close ?", DsnDialog.this)) {
					datasource = null;
					setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
				} else
					setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

			}

		});
	}

	/**
	 * A plain setVisible(true) therefore opens the dialog on a new blank datasource, and
	 * setVisible(false) only hides it.
	 */
	public void setVisible(boolean aFlag) {
		setVisible(null, aFlag);
	}

	/**
	 * On showing, the first tab is selected and the widgets are loaded before super.setVisible,
	 * because with a modal dialog that call blocks until the dialog hides again. Hiding touches
	 * neither the datasource nor the widgets.
	 */
	public void setVisible(NzDatasource datasource, boolean flag) {
		if (flag) {
			mainPage.setSelectedComponent(connectionOptionsPanel);
			mainPage.grabFocus();

			isNew = (datasource == null);
			this.datasource = isNew ? new NzDatasource(): datasource;

			updateComponents();
		}
		super.setVisible(flag);
	}

	/**
	 * Copies every stored property into its widget, the exact reverse of the copy at the end of
	 * updateDatasource; a property added to one method needs its counterpart in the other.
	 */
	private void updateComponents() {
		dsnNameValue.setText(datasource.getName());
		descriptionValue.setText(datasource.getDescription());
		hostValue.setText(datasource.getHost());
		// Numeric properties are shown through string concatenation, so a stored port of 1234
		// appears as the text "1234".
		portValue.setText("" + datasource.getPort());
		databaseValue.setText(datasource.getDatabase());
		userValue.setText(datasource.getUser());
		passwordValue.setText(datasource.getPassword());
		schemaValue.setText(datasource.getCurrentSchema());
		batchSizeValue.setText("" + datasource.getBatchSize());
		loginTimeoutValue.setText("" + datasource.getLoginTimeout());
		readOnly.setSelected(datasource.isReadOnly());
		autoCommit.setSelected(datasource.isAutoCommit());
		// The stored log level and logger type are strings, turned back into the combo items with
		// LogLevel.valueOf and LoggerType.getLoggerType.
		logLevelValues.setSelectedItem(LogLevel.valueOf(datasource
				.getLogLevel()));
		loggerTypeValues.setSelectedItem(LoggerType
				.getLoggerType(datasource.getLoggerType()));
		logPathValue.setText(datasource.getLogDirPath());
		dbMetadata.setSelected(datasource.getSpecCompliantDBMeta());
		ignoreUpdtCount.setSelected(datasource.getIgnoreUpdtCount());

		// When the stored level matches none of the four constants, no radio button is set here
		// and the group keeps whatever it had before.
		NzSecurityLevel level = NzSecurityLevel.getSecurityLevel(datasource
				.getSecurityLevel());
		if (level == NzSecurityLevel.preferredUnsecured)
			preferredUnsecured.setSelected(true);
		else if (level == NzSecurityLevel.onlyUnsecured)
			onlyUnsecured.setSelected(true);
		else if (level == NzSecurityLevel.preferredSecured)
			preferredSecured.setSelected(true);
		else if (level == NzSecurityLevel.onlySecured)
			onlySecured.setSelected(true);

		caCertFileValue.setText(datasource.getCaCertificate());
		loginModuleValue.setText(datasource.getKrbLoginModuleName());
		krbSSODelegation.setSelected(datasource.isClientKrbSSODelegated());

		applicationNameValue.setText(datasource.getClientApplicationName());
		clientUserValue.setText(datasource.getClientUser());
		clientHostNameValue.setText(datasource.getClientHostName());
		enableUserDomain.setSelected(datasource.isUserDomainForest());
	}

	/**
	 * Reads every widget into locals and gathers all validation messages before touching the
	 * datasource, so a failed check leaves the datasource exactly as it was. It returns false
	 * after one error dialog listing every problem, and true after all values are written.
	 */
	private boolean updateDatasource() {

		String _name = null;
		String _description = null;
		String _logDirPath = null;
		String _schema = null;
		String _user = null;
		String _password = null;
		String _database = null;
		String _host = null;
		String level = null;
		LoggerType type = null;
		NzSecurityLevel securityLevel = null;

		// Blank batch size and login timeout fields fall back to these NzDatasource defaults; the
		// port starts from its default too, but a blank port is reported as an error below.
		int _batchSize = NzDatasource.DefaultValues.DEFAULT_BATCH_SIZE;
		int _loginTimeout = NzDatasource.DefaultValues.DEFAULT_LOGIN_TIMEOUT;
		int _port = NzDatasource.DefaultValues.DEFAULT_PORT;

		boolean _readOnly = false;
		boolean _autoCommit = false;
		boolean _dbMetadata = false;
		boolean _ignoreUpdtCount = false;
		boolean _krbSSODelegation = false;
		String _loginModule = null;
		String _applicationName = null;
		String _clientUser = null;
		String _clientHostName = null;
		boolean _enableUserDomain = false;

		List<String> errors = new ArrayList<String>();

		_name = dsnNameValue.getText().trim();
		if (_name.length() == 0)
			errors.add("Invalid Datasource name");
		// The duplicate check is skipped when the trimmed name equals the current name ignoring
		// case, so keeping a name or only changing its case, such as editing "Sales" into "sales",
		// is not reported as already existing.
		if (!_name.equalsIgnoreCase(datasource.getName())
				&& Driver.isPresent(_name))
			errors.add("Datasource already exists");

		_description = descriptionValue.getText().trim();

		// A non-numeric or out-of-range text such as "99999999999" makes parseInt throw and adds
		// the same message as a negative number; zero is accepted.
		try {
			if (batchSizeValue.getText().trim().length() > 0) {
				_batchSize = Integer.parseInt(batchSizeValue.getText().trim());
				if (_batchSize < 0)
					errors.add("Invalid value for Batch Size.");
			}
		} catch (NumberFormatException e) {
			errors.add("Invalid value for Batch Size.");
		}

		// Same rules as the batch size: blank keeps the default, negative or unparsable text is an
		// error, zero passes.
		try {
			if (loginTimeoutValue.getText().trim().length() > 0) {
				_loginTimeout = Integer.parseInt(loginTimeoutValue.getText().trim());
				if (_loginTimeout < 0) {
					errors.add("Invalid value for Login Timeout.");
				}
			}
		} catch (NumberFormatException e) {
			errors.add("Invalid value for Login Timeout.");
		}

		// The cast relies on the combo always holding a LogLevel selection.
		level = ((LogLevel) logLevelValues.getSelectedItem()).toString();

		_logDirPath = logPathValue.getText().trim();
		type = (LoggerType) loggerTypeValues.getSelectedItem();
		// User and password are taken as typed, without trimming, so leading or trailing spaces
		// stay part of them.
		_user = userValue.getText();
		_password = new String(passwordValue.getPassword());

		_database = databaseValue.getText().trim();
		if (_database.length() == 0)
			errors.add("Database name not specified.");

		_host = hostValue.getText().trim();
		if (_host.length() == 0)
			errors.add("Host name not specified");

		_schema = schemaValue.getText().trim();

		// The port is mandatory: a blank field, a negative number or unparsable text each add the
		// same message. Zero and numbers above 65535 pass this check.
		try {
			if (portValue.getText().trim().length() > 0) {
				_port = Integer.parseInt(portValue.getText().trim());
				if (_port < 0) {
					errors.add("Invalid value for Port.");
				}
			} else
				errors.add("Invalid value for Port.");

		} catch (NumberFormatException ex) {
			errors.add("Invalid value for Port.");
		}

		_readOnly = readOnly.isSelected();
		_autoCommit = autoCommit.isSelected();
		_krbSSODelegation = krbSSODelegation.isSelected();
		_dbMetadata = dbMetadata.isSelected();
		_ignoreUpdtCount = ignoreUpdtCount.isSelected();

		// secuirty options
		String action = group.getSelection().getActionCommand();
		// One radio button must be selected, since getSelection would otherwise be null. The
		// action command holds an NzSecurityLevel constant's toString, set in createSecurityPanel,
		// and valueOf relies on that text being the constant's name.
		securityLevel = NzSecurityLevel.valueOf(action);
		// The certificate path is stored untrimmed, unlike most text fields here.
		String caCertFile = caCertFileValue.getText();

		_loginModule = loginModuleValue.getText().trim();
		_applicationName = applicationNameValue.getText().trim();
		_clientUser = clientUserValue.getText().trim();
		_clientHostName = clientHostNameValue.getText().trim();
		_enableUserDomain = enableUserDomain.isSelected();

		// Every message goes on its own line after the heading: a blank host and a blank port give
		// "Errors : \nHost name not specified\nInvalid value for Port.\n".
		if ((errors != null) && (!errors.isEmpty())) {
			StringBuffer message = new StringBuffer("Errors : \n");
			int size = errors.size();
			for (int i = 0; i < size; i++) {
				String error = errors.get(i) + "\n";
				message.append(error);
			}
			Dialogs.showErrorDialog(message.toString(), this);
			errors.clear();
			return false;
		}

		// Reached only when no check failed; logger type and security level are written back as
		// their string forms, matching how updateComponents reads them.
		datasource.setName(_name);
		datasource.setAutoCommit(_autoCommit);
		datasource.setBatchSize(_batchSize);
		datasource.setDatabase(_database);
		datasource.setDescription(_description);
		datasource.setHost(_host);
		datasource.setLogDirPath(_logDirPath);
		datasource.setLoggerType(type.toString());
		datasource.setLoginTimeout(_loginTimeout);
		datasource.setLogLevel(level);
		datasource.setPassword(_password);
		datasource.setPort(_port);
		datasource.setCurrentSchema(_schema);
		datasource.setReadOnly(_readOnly);
		datasource.setUser(_user);

		datasource.setSecurityLevel(securityLevel.toString());
		datasource.setCaCertificate(caCertFile);

		datasource.setSpecCompliantDBMeta(_dbMetadata);
		datasource.setIgnoreUpdtCount(_ignoreUpdtCount);

		datasource.setKrbLoginModuleName(_loginModule);
		datasource.setClientKrbSSODelegation(_krbSSODelegation);

		datasource.setClientApplicationName(_applicationName);
		datasource.setClientUser(_clientUser);
		datasource.setClientHostName(_clientHostName);
		
		datasource.setUserDomainForest(_enableUserDomain);
		
		return true;
	}

	/**
	 * A new datasource is registered first, then all datasources are persisted. Clearing isNew
	 * once it is registered means a second OK on the same showing, also after a failed save,
	 * saves without adding it again. An edited one is taken out and registered again, since after
	 * a rename the Driver still holds it under its old name.
	 */
	private boolean save() {
		// For a new datasource the removal is never attempted. For an edited one whose removal
		// returns null, neither the add nor the clearing of isNew happens, and only Driver.save
		// runs.
		if (isNew || Driver.removeDataSource(datasource) != null) {
			if (!addDatasource(datasource)) {
				return false;
			}
			isNew = false;
		}
		try {
			// Persisting runs on every OK that got this far, whether or not the datasource was
			// registered again.
			Driver.save();
			return true;
		} catch (SQLException e) {
			Dialogs.showErrorDialog(e.getMessage(), this);
			return false;
		}
	}

	/**
	 * A SQLException from registration is shown to the user and turned into false, which makes
	 * save return before anything is persisted.
	 */
	private boolean addDatasource(NzDatasource dsn) {
		try {
			Driver.addDatasource(dsn);
			return true;
		} catch (SQLException e) {
			Dialogs.showErrorDialog(e.getMessage(), this);
			return false;
		}
	}

	/**
	 * The panel's name becomes its tab title. As a focus cycle root with its own policy, Tab moves
	 * through its fields in the fixed order of ConnectionOptionsFocusTraversalPolicy instead of
	 * the order they were added.
	 */
	private void createConnectionOptionsPanel() {
		connectionOptionsPanel = new JPanel(null);
		connectionOptionsPanel.setName("Connection Options");
		connectionOptionsPanel.setFocusCycleRoot(true);
		
		
		
		connectionOptionsPanel
				.setFocusTraversalPolicy(new ConnectionOptionsFocusTraversalPolicy());		

		dsnName = createLabel("Data Source",
				"Name of the data source (Mandatory).", JLabel.RIGHT);
		dsnNameValue = createTextField();
		description = createLabel("Description",
				"Description for the data source.", JLabel.RIGHT);
		descriptionValue = createTextField();
		host = createLabel("Host", "Name of the host to connect to (Mandatory).",
				JLabel.RIGHT);
		hostValue = createTextField();
		port = createLabel("Port", "Port number (Mandatory).", JLabel.RIGHT);
		portValue = createTextField();
		database = createLabel("Database",
				"Database (Catalog) name (Mandatory).", JLabel.RIGHT);
		databaseValue = createTextField();
		schema = createLabel("Schema", "Schema that user wants to connect to.",
				JLabel.RIGHT);
		schemaValue = createTextField();
		user = createLabel("User", "Username to connect to the database.",
				JLabel.RIGHT);
		userValue = createTextField();
		password = createLabel("Password", "Password for authentication.",
				JLabel.RIGHT);
		passwordValue = new JPasswordField();
		// Given the same side margins as createTextField, since the password field is not built by
		// it.
		passwordValue.setMargin(new Insets(0,3,0,3));
		testConnection = createButton("Test Connection",
				'T', "Tests the connection with the given parameters.");

		// Shared grid algorithm: when nextColumn is true, x moves right by the placed width plus
		// 10 (or by 85 plus 10 for an empty cell); when false, the next cell starts a new row at x
		// = 21 and y grows by 30. Row one puts the name label at 21, its field at 106, the
		// description label at 216 and its field at 301.
		int x = HORIZONTAL_GAP;
		int y = VERTICAL_GAP;
		boolean nextColumn = false;
		Component component = null;

		for (int i = 0; i < 19; i++) {
			component = null;

			switch (i) {
			case 0:
				dsnName.setBounds(x, y, 75, HEIGHT);
				component = dsnName;
				nextColumn = true;
				break;

			case 1:
				dsnNameValue.setBounds(x, y, 100, HEIGHT);
				component = dsnNameValue;
				nextColumn = true;
				break;

			case 2:
				description.setBounds(x, y, 75, HEIGHT);
				component = description;
				nextColumn = true;
				break;

			case 3:
				descriptionValue.setBounds(x, y, 100, HEIGHT);
				component = descriptionValue;
				nextColumn = false;
				break;

			case 4:
				host.setBounds(x, y, 75, HEIGHT);
				component = host;
				nextColumn = true;
				break;

			case 5:
				hostValue.setBounds(x, y, 100, HEIGHT);
				component = hostValue;
				nextColumn = true;
				break;

			case 6:
				user.setBounds(x, y, 75, HEIGHT);
				component = user;
				nextColumn = true;
				break;

			case 7:
				userValue.setBounds(x, y, 100, HEIGHT);
				component = userValue;
				nextColumn = false;
				break;

			case 8:
				port.setBounds(x, y, 75, HEIGHT);
				component = port;
				nextColumn = true;
				break;

			case 9:
				portValue.setBounds(x, y, 100, HEIGHT);
				component = portValue;
				nextColumn = true;
				break;

			case 10:
				password.setBounds(x, y, 75, HEIGHT);
				component = password;
				nextColumn = true;
				break;

			case 11:
				passwordValue.setBounds(x, y, 100, HEIGHT);
				component = passwordValue;
				nextColumn = false;
				break;

			case 12:
				database.setBounds(x, y, 75, HEIGHT);
				component = database;
				nextColumn = true;
				break;

			case 13:
				databaseValue.setBounds(x, y, 100, HEIGHT);
				component = databaseValue;
				nextColumn = true;
				break;

			case 14:
				schema.setBounds(x, y, 75, HEIGHT);
				component = schema;
				nextColumn = true;
				break;

			case 15:
				schemaValue.setBounds(x, y, 100, HEIGHT);
				component = schemaValue;
				nextColumn = false;
				break;

			// Empty cell at the start of the fifth row (y = 130): x moves from 21 to 116.
			case 16:
				nextColumn = true;
				break;

			case 17:
				// 116 + 148 puts the 148-wide test button at x = 264, so its right edge lines up
				// at 412.
				x = x + 85 + 63;
				testConnection.setBounds(x, y, 148, HEIGHT);
				component = testConnection;
				nextColumn = false;
				break;
			}

			if (nextColumn) {
				int width = component == null ? WIDTH : component.getWidth();
				x += width + VERTICAL_GAP;
			} else {
				x = HORIZONTAL_GAP;
				y += HEIGHT + VERTICAL_GAP;
			}
		}

		connectionOptionsPanel.add(dsnName);
		connectionOptionsPanel.add(dsnNameValue);
		connectionOptionsPanel.add(description);
		connectionOptionsPanel.add(descriptionValue);
		connectionOptionsPanel.add(host);
		connectionOptionsPanel.add(hostValue);
		connectionOptionsPanel.add(port);
		connectionOptionsPanel.add(portValue);
		connectionOptionsPanel.add(database);
		connectionOptionsPanel.add(databaseValue);
		connectionOptionsPanel.add(user);
		connectionOptionsPanel.add(userValue);
		connectionOptionsPanel.add(password);
		connectionOptionsPanel.add(passwordValue);
		connectionOptionsPanel.add(schema);
		connectionOptionsPanel.add(schemaValue);
		connectionOptionsPanel.add(testConnection);
		connectionOptionsPanel.setFocusCycleRoot(true);
		
	}

	

	/**
	 * Same grid algorithm as the connection panel, with extra offsets for a second column. The
	 * first row gives the batch size label at 21, its field at 116, the log level label at 116 +
	 * 95 + 21 = 232 and its combo at 327.
	 */
	private void createAdvancedOptionsPanel() {
		advancedOptionsPanel = new JPanel(null);
		advancedOptionsPanel.setName("Advanced Options");
		advancedOptionsPanel.setFocusCycleRoot(true);
		advancedOptionsPanel
				.setFocusTraversalPolicy(new AdvancedOptionsFocusTraversalPolicy());

		batchSize = createLabel("Batch size",
				"Batch size for the connection. (Number of rows to be fetched in a cycle) Default - 256.",
				JLabel.RIGHT);
		batchSizeValue = createTextField();
		loginTimeout = createLabel("Login timeout",
				"Maximum wait time to make a connection. Default - infinite.",
				JLabel.RIGHT);
		loginTimeoutValue = createTextField();

		readOnly = createCheckBox("Read only",
				"Read Only property for the connection. Default - false.");
		autoCommit = createCheckBox("Autocommit",
				"Auto Commit property for the connection. Default - true.");

		logLevel = createLabel("Log level",
				"Log Level for the connection. Default - OFF", JLabel.RIGHT);
		// Combos are filled with every LogLevel and LoggerType constant, so the selected item is
		// always one of these enum values.
		logLevelValues = new JComboBox(LogLevel.values());
		loggerType = createLabel("Logger type",
				"Logger Type used for logging. Default - TEXT", JLabel.RIGHT);
		loggerTypeValues = new JComboBox(LoggerType.values());
		logPath = createLabel("Logger directory",
				"Log directory where the log files will be dumped.",
				JLabel.RIGHT);
		logPathValue = createTextField();

		defaults = createButton("Defaults", 'D',
				"Reset the advanced options to default values.");

		dbMetadata = createCheckBox("Database metadata",
				"Database metadata.");
		ignoreUpdtCount = createCheckBox("Ignore update count",
				"If set to true, ignore update count instead of throwing an exception if it overflows the max range of integer type.");

		int x = HORIZONTAL_GAP;
		int y = VERTICAL_GAP;
		boolean nextColumn = false;

		for (int i = 0; i < 25; i++) {
			Component component = null;

			switch (i) {
			case 0:
				batchSize.setBounds(x, y, WIDTH, HEIGHT);
				component = batchSize;
				nextColumn = true;
				break;

			case 1:
				batchSizeValue.setBounds(x, y, WIDTH, HEIGHT);
				component = batchSizeValue;
				nextColumn = true;
				break;

			case 2:
				x = x + HORIZONTAL_GAP;
				logLevel.setBounds(x, y, WIDTH, HEIGHT);
				component = logLevel;
				nextColumn = true;
				break;

			case 3:
				logLevelValues.setBounds(x, y, WIDTH, HEIGHT);
				component = logLevelValues;
				nextColumn = false;
				break;

			case 4:
				loginTimeout.setBounds(x, y, WIDTH, HEIGHT);
				component = loginTimeout;
				nextColumn = true;
				break;

			case 5:
				loginTimeoutValue.setBounds(x, y, WIDTH, HEIGHT);
				component = loginTimeoutValue;
				nextColumn = true;
				break;

			case 6:
				x = x + HORIZONTAL_GAP;
				loggerType.setBounds(x, y, WIDTH, HEIGHT);
				component = loggerType;
				nextColumn = true;
				break;

			case 7:
				loggerTypeValues.setBounds(x, y, WIDTH, HEIGHT);
				component = loggerTypeValues;
				nextColumn = false;
				break;

			// Empty cell moving x to 116; the check box then starts 20 pixels further left, at 96,
			// and is 105 wide.
			case 8:
				nextColumn = true;
				break;

			case 9:
				x -= 20;
				readOnly.setBounds(x, y, 105, HEIGHT);
				component = readOnly;
				nextColumn = true;
				break;

			case 10:
				x = x + HORIZONTAL_GAP;
				logPath.setBounds(x, y, WIDTH, HEIGHT);
				component = logPath;
				nextColumn = true;
				break;

			case 11:
				logPathValue.setBounds(x, y, WIDTH, HEIGHT);
				component = logPathValue;
				nextColumn = false;
				break;

			case 12:
				nextColumn = true;
				break;
			case 13:
				x -= 20;
				autoCommit.setBounds(x, y, 105, HEIGHT);
				component = autoCommit;
				nextColumn = true;
				break;
			// From 211, the position after the autocommit box, x moves 70 right to 281 for the
			// 135-wide metadata box, which ends its row.
			case 14:
				x += 70;
				dbMetadata.setBounds(x, y, 135, HEIGHT);
				component = dbMetadata;
				nextColumn = false;
				break;
			case 15:
				nextColumn = true;
				break;
			// After the empty cell at 116, x moves back 50 to 66 for the ignore-update-count box;
			// the next empty cell leaves Defaults at 306 on the same row.
			case 16:
				x -= 50;
				ignoreUpdtCount.setBounds(x, y, 135, HEIGHT);
				component = ignoreUpdtCount;
				nextColumn = true;
				break;
			case 17:
				nextColumn = true;
				break;
			case 18:
				defaults.setBounds(x, y, WIDTH, HEIGHT);
				component = defaults;
				nextColumn = false;
				break;

			}

			if (nextColumn) {
				int width = component == null ? WIDTH : component.getWidth();
				x += width + VERTICAL_GAP;
			} else {
				x = HORIZONTAL_GAP;
				y += HEIGHT + VERTICAL_GAP;
			}
		}

		advancedOptionsPanel.add(batchSize);
		advancedOptionsPanel.add(batchSizeValue);
		advancedOptionsPanel.add(loginTimeout);
		advancedOptionsPanel.add(loginTimeoutValue);
		advancedOptionsPanel.add(logLevel);
		advancedOptionsPanel.add(logLevelValues);
		advancedOptionsPanel.add(loggerType);
		advancedOptionsPanel.add(loggerTypeValues);
		advancedOptionsPanel.add(logPath);
		advancedOptionsPanel.add(logPathValue);
		advancedOptionsPanel.add(readOnly);
		advancedOptionsPanel.add(autoCommit);
		advancedOptionsPanel.add(defaults);
		advancedOptionsPanel.add(dbMetadata);
		advancedOptionsPanel.add(ignoreUpdtCount);

	}

	/**
	 * Each radio button's action command is the string form of one NzSecurityLevel constant;
	 * updateDatasource and testConnection read the level back from whichever button the group has
	 * selected.
	 */
	private void createSecurityPanel() {
		securityPanel = new JPanel(null);
		securityPanel.setName("SSL Options");
		securityPanel.setFocusCycleRoot(true);
		securityPanel
				.setFocusTraversalPolicy(new SecurityOptionsFocusTraversalPolicy());

		preferredUnsecured = new JRadioButton("Preferred Unsecured");
		preferredUnsecured.setActionCommand(NzSecurityLevel.preferredUnsecured
				.toString());
		onlyUnsecured = new JRadioButton("Only Unsecured");
		onlyUnsecured.setActionCommand(NzSecurityLevel.onlyUnsecured.toString());
		preferredSecured = new JRadioButton("Preferred Secured");
		preferredSecured.setActionCommand(NzSecurityLevel.preferredSecured
				.toString());
		onlySecured = new JRadioButton("Only Secured");
		onlySecured.setActionCommand(NzSecurityLevel.onlySecured.toString());
		group = new ButtonGroup();

		securityLevel = createLabel(
				"Security Level",
				"Security level while establishing secured connection. Default - PREFERRED UNSECURED",
				JLabel.RIGHT);
		browse = createButton("Browse", 'B',
				"Browse to get Path to CA certificate file.");
		// One chooser is kept for the dialog's lifetime, so each Browse reopens where the previous
		// one left off.
		chooser = new JFileChooser();
		caCertFileValue = new JTextField();
		caCertFile = createLabel("Certificate file",
				"CA certificate to validate server certificate.", JLabel.RIGHT);

		loginModule = createLabel(
				"Login module",
				"Kerberos authentication login module name. Must be provided if kerberos authentication is enabled. Ignore otherwise.",
				JLabel.RIGHT);
		loginModuleValue = createTextField();
		krbSSODelegation = createCheckBox("Kerberos SSO delegation",
				"Make it true if the application is a kerberos delegation which has been configured in SSO mode and NPS is also configured in Kerberos authentication mode. Ignore for the rest of the cases.");

		enableUserDomain = createCheckBox(
				"User Domain Forest",
				"Make it true if the application is using userdomain forest feature");

		// The ButtonGroup makes the four levels mutually exclusive, so exactly one level is read
		// once any of them is selected.
		group.add(preferredUnsecured);
		group.add(onlyUnsecured);
		group.add(preferredSecured);
		group.add(onlySecured);

		int x = HORIZONTAL_GAP;
		int y = VERTICAL_GAP;
		boolean nextColumn = false;

		for (int i = 0; i < 25; i++) {
			Component component = null;

			switch (i) {
			// The label is never assigned to component, so x advances by the 85-wide empty-cell
			// step rather than its own 75: the first radio button lands at 116, the login module
			// label at 261 and its field at 336.
			case 0:
				securityLevel.setBounds(x, y, 75, HEIGHT);
				nextColumn = true;
				break;

			case 1:
				preferredUnsecured.setBounds(x, y, 135, HEIGHT);
				component = preferredUnsecured;
				nextColumn = true;
				break;

			case 2:
				loginModule.setBounds(x, y, 65, HEIGHT);
				component = loginModule;
				nextColumn = true;
				break;

			case 3:
				loginModuleValue.setBounds(x, y, 100, HEIGHT);
				component = loginModuleValue;
				nextColumn = false;
				break;

			case 4:
				nextColumn = true;
				break;

			case 5:
				nextColumn = true;
				onlyUnsecured.setBounds(x, y, 135, HEIGHT);
				component = onlyUnsecured;
				break;

			case 6:
				krbSSODelegation.setBounds(x, y, 165, HEIGHT);
				component = krbSSODelegation;
				nextColumn = false;
				break;

			case 7:
				nextColumn = true;
				break;

			case 8:
				nextColumn = true;
				preferredSecured.setBounds(x, y, 135, HEIGHT);
				component = preferredSecured;
				break;

			
			case 9:
				enableUserDomain.setBounds(x, y, 165, HEIGHT);
				component = enableUserDomain;
				nextColumn = false;
				break;
				
			case 10:
				nextColumn = true;
				break;

			case 11:
				onlySecured.setBounds(x, y, 170, HEIGHT);
				component = onlySecured;
				nextColumn = false;
				break;

			// Same trick as the security label: with component left null the certificate field
			// starts at 21 + 95 = 116, and its 170 width puts Browse at 296.
			case 12:
				caCertFile.setBounds(x, y, WIDTH, HEIGHT);
				nextColumn = true;
				break;

			case 13:
				caCertFileValue.setBounds(x, y, 170, HEIGHT);
				component = caCertFileValue;
				nextColumn = true;
				break;

			case 14:
				browse.setBounds(x, y, WIDTH, HEIGHT);
				component = browse;
				nextColumn = false;
				break;
			}

			if (nextColumn) {
				int width = component == null ? WIDTH : component.getWidth();
				x += width + VERTICAL_GAP;
			} else {
				x = HORIZONTAL_GAP;
				y += HEIGHT + VERTICAL_GAP;
			}
		}

		securityPanel.add(securityLevel);
		securityPanel.add(preferredUnsecured);
		securityPanel.add(loginModule);
		securityPanel.add(loginModuleValue);
		securityPanel.add(krbSSODelegation);
		securityPanel.add(onlyUnsecured);
		securityPanel.add(preferredSecured);
		securityPanel.add(onlySecured);
		securityPanel.add(caCertFile);
		securityPanel.add(caCertFileValue);
		securityPanel.add(browse);
		securityPanel.add(enableUserDomain);
	}

	/**
	 * Three 90-wide buttons 21 pixels apart from x = 63: OK at 63, Cancel at 174 and Help at 285,
	 * all at y = 10.
	 */
	private void createButtonPanel() {
		buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		buttonPanel.setFocusCycleRoot(true);
		buttonPanel.setFocusTraversalPolicy(new ButtonPanelFocusTraversalPolicy());

		ok = createButton("OK", 'O',
				"Validates and saves the datasource.");
		cancel = createButton("Cancel", 'C',
				"Closes the dialog without saving the data source.");
		help = createButton("Help", 'H', "Displays Help dialog.");

		int width = 90;
		int x = HORIZONTAL_GAP + 42;
		int y = VERTICAL_GAP;

		for (int i = 0; i < 3; i++) {

			switch (i) {
			case 0:
				ok.setBounds(x, y, width, HEIGHT);
				break;
			case 1:
				cancel.setBounds(x, y, width, HEIGHT);
				break;
			case 2:
				help.setBounds(x, y, width, HEIGHT);
				break;
			}
			x += width + HORIZONTAL_GAP;
		}

		buttonPanel.add(ok);
		buttonPanel.add(cancel);
		buttonPanel.add(help);
	}

	/**
	 * Same grid algorithm: the application name label at 21, its field at 116, the client user
	 * label at 226 and its field at 311 on the first row, then the host name label and field at 21
	 * and 116 on the second.
	 */
	private void createClientInfoPanel() {
		clientInfoPanel = new JPanel(null);
		clientInfoPanel.setName("Client Information Options");
		clientInfoPanel.setFocusCycleRoot(true);
		clientInfoPanel
				.setFocusTraversalPolicy(new ClientInfoFocusTraversalPolicy());
		applicationName = createLabel("Application name",
				"Clients application name", JLabel.RIGHT);
		applicationNameValue = createTextField();
		clientHostName = createLabel("Client host name",
				"Clients host name", JLabel.RIGHT);
		clientHostNameValue = createTextField();
		clientUser = createLabel("Client user",
				"Client side user name", JLabel.RIGHT);
		clientUserValue = createTextField();

		int x = HORIZONTAL_GAP;
		int y = VERTICAL_GAP;
		boolean nextColumn = false;
		Component component = null;

		for (int i = 0; i < 19; i++) {
			component = null;

			switch (i) {
			case 0:
				applicationName.setBounds(x, y, 85, HEIGHT);
				component = applicationName;
				nextColumn = true;
				break;

			case 1:
				applicationNameValue.setBounds(x, y, 100, HEIGHT);
				component = applicationNameValue;
				nextColumn = true;
				break;

			case 2:
				clientUser.setBounds(x, y, 75, HEIGHT);
				component = clientUser;
				nextColumn = true;
				break;

			case 3:
				clientUserValue.setBounds(x, y, 100, HEIGHT);
				component = clientUserValue;
				nextColumn = false;
				break;

			case 4:
				clientHostName.setBounds(x, y, 85, HEIGHT);
				component = clientHostName;
				nextColumn = true;
				break;

			case 5:
				clientHostNameValue.setBounds(x, y, 100, HEIGHT);
				component = clientHostNameValue;
				nextColumn = true;
				break;

			}

			if (nextColumn) {
				int width = component == null ? WIDTH : component.getWidth();
				x += width + VERTICAL_GAP;
			} else {
				x = HORIZONTAL_GAP;
				y += HEIGHT + VERTICAL_GAP;
			}
		}

		clientInfoPanel.add(applicationName);
		clientInfoPanel.add(applicationNameValue);
		clientInfoPanel.add(clientHostName);
		clientInfoPanel.add(clientHostNameValue);
		clientInfoPanel.add(clientUser);
		clientInfoPanel.add(clientUserValue);
	}

	

	/**
	 * Buttons have no explicit action command, so Swing uses their label text; routing therefore
	 * depends on the labels "Cancel", "Test Connection", "Help", "OK", "Defaults" and "Browse"
	 * staying distinct.
	 */
	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();

		// A confirmed cancel nulls the datasource before hiding, so the caller's getDatasource
		// reports that nothing was saved.
		if (action.equals(cancel.getActionCommand())) {
			if (Dialogs.showConfirmDialog(
					"Are you sure you want to close ?", this)) {
				datasource = null;
				setVisible(false);
			}
		} else if (action.equals(testConnection.getActionCommand())) {
			testConnection();
		} else if (action.equals(help.getActionCommand())) {
			// The help text follows the selected tab and repeats the tooltips of that tab's
			// widgets.
			if (mainPage.getSelectedComponent() == connectionOptionsPanel) {
				Dialogs.showHelpDialog(
						"Connection Options "
								+ "\n\n"
								+ "Data Source:\n"
								+ "Name of the data source (Mandatory)."
								+ "\n\n"
								+ "Description:\n"
								+ "Description for the data source."
								+ "\n\n"
								+ "Host:\n"
								+ "Name of the host to connect to (Mandatory)."
								+ "\n\n" + "Port:\n"
								+ "Port number (Mandatory)." + "\n\n"
								+ "Database:\n"
								+ "Database (Catalog) name (Mandatory)."
								+ "\n\n" + "User:\n"
								+ "Username to connect to the database."
								+ "\n\n" + "Password:\n"
								+ "Password for authentication." + "\n\n"
								+ "Schema:\n"
								+ "Schema that user wants to connect to."
								+ "\n\n" + "Test Connection:\n"
								+ "Tests the connection with the given parameters.",
						this);
			}

			else if (mainPage.getSelectedComponent() == advancedOptionsPanel) {
				Dialogs.showHelpDialog(
						"Advanced Options "
								+ "\n\n"
								+

								"Batch size:\n"
								+ "Batch size for the connection. (Number of rows to be fetched in a cycle) Default - 256."
								+ "\n\n"
								+ "Login timeout:\n"
								+ "Maximum wait time to make a connection. Default - infinite."
								+ "\n\n" +
								"Read only:\n"
								+ "Read Only property for the connection. Default - false."
								+ "\n\n"
								+
								"Autocommit:\n"
								+ "Auto Commit property for the connection. Default - true."
								+ "\n\n" +
								"Log level:\n"
								+ "Log Level for the connection. Default - OFF"
								+ "\n\n" + "Logger type:\n"
								+ "Logger Type used for logging. Default - TEXT"
								+ "\n\n" + "Logger directory:\n"
								+ "Log directory where the log files will be dumped."
								+ "\n\n" + "Database metadata:\n"
								+ "Database metadata." + "\n\n"
								+ "Ignore update count:\n"
								+ "If set to true, ignore update count instead of throwing an exception if it overflows the max range of integer type."
								+ "\n\n", this);
			} else if (mainPage.getSelectedComponent() == securityPanel) {
				Dialogs.showHelpDialog(
						"Security Options "
								+ "\n\n"
								+ "Security Level:\n"
								+ "Security level while establishing secured connection. Default - PREFERRED UNSECURED"
								+ "\n\n"
								+ "Certificate file:\n"
								+ "CA certificate to validate server certificate."
								+ "\n\n"
								+ "Login module:\n"
								+ "Kerberos authentication login module name. Must be provided if kerberos authentication is enabled. Ignore otherwise."
								+ "\n\n"
								+ "Kerberos SSO delegation:\n"
								+ "Make it true if the application is a kerberos delegation which has been configured in SSO mode and NPS is also configured in Kerberos authentication mode. Ignore for the rest of the cases."
								+ "\n\n"
								+ "User Domain Forest:\n"
								+ "Make it true if the application is using userdomain forest feature",this);
			} else if (mainPage.getSelectedComponent() == clientInfoPanel) {
				Dialogs
						.showHelpDialog(
								"Client Info Options "
										+ "\n\n"
										+ "Application name:\n"
										+ "Clients application name"
										+ "\n\n"
										+ "Client user:\n"
										+ "Client side user name"
										+ "\n\n"
										+ "Client host name:\n"

										+ "Clients host name", this);
			}
		} else if (action.equals(ok.getActionCommand())) {
			// Short-circuit order means save runs only after validation passes; if either step
			// fails the dialog stays open so the user can correct the values.
			if (updateDatasource() && save()) {
				setVisible(false);
			}
		} else if (action.equals(logLevelValues.getActionCommand())) {
			// With logging OFF the logger type combo and log path field are disabled, and the
			// advanced tab's focus policy then skips them.
			LogLevel level = (LogLevel) logLevelValues.getSelectedItem();
			loggerTypeValues.setEnabled(!level.equals(LogLevel.OFF));
			logPathValue.setEnabled(!level.equals(LogLevel.OFF));
		} else if (action.equals(defaults.getActionCommand())) {
			// Resets only the advanced-tab widgets from the shared default instance; connection,
			// security and client-information values are left untouched.
			batchSizeValue.setText("" + defaultDatasource.getBatchSize());
			loginTimeoutValue
					.setText("" + defaultDatasource.getLoginTimeout());
			readOnly.setSelected(defaultDatasource.isReadOnly());
			autoCommit.setSelected(defaultDatasource.isAutoCommit());
			loggerTypeValues.setSelectedItem(LoggerType
					.getLoggerType(defaultDatasource.getLoggerType()));
			logPathValue.setText(defaultDatasource.getLogDirPath());
			logLevelValues.setSelectedItem(LogLevel
					.valueOf(defaultDatasource.getLogLevel()));
			dbMetadata.setSelected(defaultDatasource.getSpecCompliantDBMeta());
			ignoreUpdtCount
					.setSelected(defaultDatasource.getIgnoreUpdtCount());
		} else if (action.equals(browse.getActionCommand())) {
			// Only an approved choice replaces the field, with the file's absolute path.
			int result = chooser.showOpenDialog(this);
			if (result == JFileChooser.APPROVE_OPTION) {
				caCertFileValue.setText(chooser.getSelectedFile()
						.getAbsolutePath());
			}
		}
	}

	/**
	 * Builds a connection URL from the current widget contents rather than from the datasource, so
	 * unsaved edits can be tried before OK. Each optional property becomes "key=value" or an empty
	 * string, and all are joined with ";", so unset ones leave adjacent semicolons.
	 */
	private void testConnection() {

		try {
			// Loading the driver class lets a driver that registers itself in its static
			// initializer become known to DriverManager; a failure is shown, but the method still
			// goes on.
			Class.forName("org.cytevio.Driver");
		} catch (ClassNotFoundException e) {
			Dialogs.showErrorDialog(e.getMessage(), this);
		}

		// Blank fields become empty strings, while non-blank ones keep their untrimmed text,
		// unlike updateDatasource which trims host, port and database.
		String host = (hostValue.getText() == null || hostValue.getText()
				.trim().length() == 0) ? "" : hostValue.getText();
		String port = (portValue.getText() == null || portValue.getText()
				.trim().length() == 0) ? "" : portValue.getText();
		String database = (databaseValue.getText() == null || databaseValue
				.getText().trim().length() == 0) ? "" : databaseValue.getText();
		String currSchema = (schemaValue.getText() == null || schemaValue
				.getText().trim().length() == 0) ? "" : "schema="
				+ schemaValue.getText();
		LogLevel level = (LogLevel) logLevelValues.getSelectedItem();
		String loglevel = (level == null) ? "" : "loglevel=" + level.toString();

		NzSecurityLevel securityLevel = NzSecurityLevel.valueOf(group
				.getSelection().getActionCommand());
		LoggerType type = (LoggerType) loggerTypeValues.getSelectedItem();
		String loggertype = (type == null) ? "" : "loggertype="
				+ type.toString();
		String secLevel = (securityLevel == null) ? ""
				: "securityLevel=" + securityLevel.toString();
		String caCert = caCertFileValue.getText();
		String cert = (caCert == null || caCert.trim().length() == 0) ? ""
				: "cacertFile=" + caCert;

		// Flags are added only when checked, so an unchecked box contributes an empty segment
		// rather than "=false".
		boolean dbMetadataSelected = dbMetadata.isSelected();
		boolean ignoreUpdtCountSelected = this.ignoreUpdtCount.isSelected();
		boolean krbSSODelegationSelected = this.krbSSODelegation.isSelected();
		boolean enableUserDomainSelected = this.enableUserDomain.isSelected();

		String databaseMetadata = dbMetadataSelected ? "DatabaseMetadata="
				+ dbMetadataSelected : "";
		String ignoreUpdtCount = ignoreUpdtCountSelected ? "ignoreUpdateCount="
				+ ignoreUpdtCountSelected : "";
		String krbSSODelegation = krbSSODelegationSelected ? "krbSSODelegation="
				+ krbSSODelegationSelected : "";
		String enableUserDomain = enableUserDomainSelected ? "enableUserDomain="
				+ enableUserDomainSelected : "";

		String loginMod = loginModuleValue.getText();
		loginMod = (loginMod == null || loginMod.trim().length() == 0) ? ""
				: "krbLoginModule=" + loginMod;

		String strLogDir = logPathValue.getText();
		// These four fields are compared with the empty string exactly, so text made only of
		// spaces is still sent as a value.
		String logDir = "".equals(strLogDir) ? "" : "logDirPath=" + strLogDir;
		String strAppName = applicationNameValue.getText();
		String appName = "".equals(strAppName) ? ""
				: "applicationName=" + strAppName;
		String strCliUser = clientUserValue.getText();
		String cliUser = "".equals(strCliUser) ? "" : "clientUser=" + strCliUser;
		String strCliHostName = clientHostNameValue.getText();
		String cliHostName = "".equals(strCliHostName) ? "" : "clientHostName="
				+ strCliHostName;

		// The colon is added only with a port: host "db1" and port "1234" give "db1:1234", while a
		// blank port leaves just "db1". With a database "sales", a schema "s1" and most options
		// unset, the URL continues "/sales;schema=s1;loglevel=..." followed by empty segments.
		String remote = host + (port.equals("") ? "" : (":" + port));
		String url = "jdbc:cytevio://" + remote + "/" + database + ";"
				+ currSchema + ";" + loglevel + ";" + loggertype + ";"
				+ logDir + ";" + secLevel + ";" + cert + ";" + databaseMetadata
				+ ";" + ignoreUpdtCount + ";" + loginMod + ";"
				+ krbSSODelegation + ";" + appName + ";" + cliUser + ";"
				+ cliHostName;
		String user = userValue.getText() == null ? "" : userValue.getText();
		char[] passwordArr = passwordValue.getPassword();

		String password = (passwordArr.length == 0) ? "" : new String(
				passwordValue.getPassword());

		Connection connection = null;

		// Any failure opening the connection goes to the failure dialog together with the driver
		// version; the connection stays null and the method returns without a success report.
		try {
			connection = DriverManager.getConnection(url, user, password);
		} catch (Exception ex) {

			Dialogs.showConnectionFailureDialog(ex,
					"Cytevio JDBC Driver Version  : " + Driver.getVersion(),
					this);
		}

		if (connection == null)
			return;

		// On success the server's product version and the driver version are reported, and the
		// connection is closed before the success dialog appears.
		try {
			StringBuffer message = new StringBuffer();
			message.append("NPS Product Version: "
					+ connection.getMetaData().getDatabaseProductVersion()
					+ "\n");
			message.append("Cytevio JDBC Driver Version: "
					+ Driver.getVersion() + "\n");
			connection.close();
			Dialogs.showConnectionSuccessDialog(message.toString(), this);
		} catch (SQLException ex) {
			Dialogs.showErrorDialog(ex.getMessage(), this);
		}
	}

	/**
	 * Tab order runs down the fields in the order data source, description, host, port, database,
	 * user, password, schema, then Test Connection and across to OK in the button row, which
	 * differs from the row-by-row visual grid. Shift-Tab from the first field goes back to Help,
	 * and any component not in the chain maps to the data source field.
	 */
	private class ConnectionOptionsFocusTraversalPolicy extends FocusTraversalPolicy {
		
		public Component getComponentAfter(Container focusCycleRoot,
				Component aComponent) {
			if (aComponent == dsnNameValue) {
				return descriptionValue;
			} else if (aComponent == descriptionValue) {
				return hostValue;
			} else if (aComponent == hostValue) {
				return portValue;
			} else if (aComponent == portValue) {
				return databaseValue;
			} else if (aComponent == databaseValue) {
				return userValue;
			} else if (aComponent == userValue) {
				return passwordValue;
			} else if (aComponent == passwordValue) {
				return schemaValue;
			} else if (aComponent == schemaValue) {
				return testConnection;
			} else if (aComponent == testConnection) {
				return ok;
			} else {
				return getDefaultComponent(focusCycleRoot);
			}
		}

		public Component getComponentBefore(Container focusCycleRoot,
				Component aComponent) {
			if (aComponent == dsnNameValue) {
				return help;
			} else if (aComponent == descriptionValue) {
				return dsnNameValue;
			} else if (aComponent == hostValue) {
				return descriptionValue;
			} else if (aComponent == portValue) {
				return hostValue;
			} else if (aComponent == databaseValue) {
				return portValue;
			} else if (aComponent == userValue) {
				return databaseValue;
			} else if (aComponent == passwordValue) {
				return userValue;
			} else if (aComponent == schemaValue) {
				return passwordValue;
			} else if (aComponent == testConnection) {
				return schemaValue;
			} else {
				return getDefaultComponent(focusCycleRoot);
			}
		}

		public Component getDefaultComponent(Container focusCycleRoot) {
			return dsnNameValue;
		}

		public Component getFirstComponent(Container focusCycleRoot) {

			return getDefaultComponent(focusCycleRoot);
		}

		public Component getLastComponent(Container focusCycleRoot) {

			return testConnection;
		}
	};

	/**
	 * Tab order runs batch size, login timeout, read only, autocommit, ignore update count, log
	 * level, logger type, log path, metadata, Defaults, then OK. When the chosen component is
	 * disabled, as the logger type and path are with logging OFF, the method recurses from it to
	 * the next link, so focus lands on the first enabled component further along.
	 */
	private class AdvancedOptionsFocusTraversalPolicy extends
			FocusTraversalPolicy {

		public Component getComponentAfter(Container focusCycleRoot,
				Component aComponent) {
			Component component;
			if (aComponent == batchSizeValue) {
				component = loginTimeoutValue;
			} else if (aComponent == loginTimeoutValue)
				component = readOnly;
			else if (aComponent == readOnly)
				component = autoCommit;
			else if (aComponent == autoCommit)
				component = ignoreUpdtCount;
			else if (aComponent == ignoreUpdtCount)
				component = logLevelValues;
			else if (aComponent == logLevelValues)
				component = loggerTypeValues;
			else if (aComponent == loggerTypeValues)
				component = logPathValue;
			else if (aComponent == logPathValue)
				component = dbMetadata;
			else if (aComponent == dbMetadata)
				component = defaults;
			else if (aComponent == defaults)
				component = ok;
			else
				component = getDefaultComponent(focusCycleRoot);

			// disabled components are skipped
			if (component.isEnabled())
				return component;
			else
				return getComponentAfter(focusCycleRoot, component);

		}

		/**
		 * Backwards walk of the same chain, also skipping disabled components by recursion;
		 * Shift-Tab from the batch size field goes to Help.
		 */
		public Component getComponentBefore(Container focusCycleRoot,
				Component aComponent) {
			Component component;
			if (aComponent == batchSizeValue)
				component = help;
			else if (aComponent == loginTimeoutValue)
				component = batchSizeValue;
			else if (aComponent == readOnly)
				component = loginTimeoutValue;
			else if (aComponent == autoCommit)
				component = readOnly;
			else if (aComponent == ignoreUpdtCount)
				component = autoCommit;
			else if (aComponent == logLevelValues)
				component = ignoreUpdtCount;
			else if (aComponent == loggerTypeValues)
				component = logLevelValues;
			else if (aComponent == logPathValue)
				component = loggerTypeValues;
			else if (aComponent == dbMetadata)
				component = logPathValue;
			else if (aComponent == defaults)
				component = dbMetadata;
			else
				component = getDefaultComponent(focusCycleRoot);

			if (component.isEnabled())
				return component;
			else
				return getComponentBefore(focusCycleRoot, component);

		}

		public Component getDefaultComponent(Container focusCycleRoot) {
			return batchSizeValue;
		}

		public Component getFirstComponent(Container focusCycleRoot) {
			return batchSizeValue;
		}

		public Component getLastComponent(Container focusCycleRoot) {

			return defaults;
		}
	};

	/**
	 * Tab order runs the four radio buttons, certificate field, Browse, login module field,
	 * Kerberos delegation box, then OK. The user domain box is not in the chain, so Tab from it
	 * goes back to the default first radio button.
	 */
	private class SecurityOptionsFocusTraversalPolicy extends
			FocusTraversalPolicy {

		@Override
		public Component getComponentAfter(Container focusCycleRoot,
				Component aComponent) {
			if (aComponent == preferredUnsecured)
				return onlyUnsecured;
			else if (aComponent == onlyUnsecured)
				return preferredSecured;
			else if (aComponent == preferredSecured)
				return onlySecured;
			else if (aComponent == onlySecured)
				return caCertFileValue;
			else if (aComponent == caCertFileValue)
				return browse;
			else if (aComponent == browse)
				return loginModuleValue;
			else if (aComponent == loginModuleValue)
				return krbSSODelegation;
			else if (aComponent == krbSSODelegation)
				return ok;
			else
				return getDefaultComponent(focusCycleRoot);
		}

		/**
		 * Reverse of the same chain, ending at Help; any component outside it returns null,
		 * meaning no component before it.
		 */
		@Override
		public Component getComponentBefore(Container focusCycleRoot,
				Component aComponent) {
			if (aComponent == krbSSODelegation)
				return loginModuleValue;
			else if (aComponent == loginModuleValue)
				return browse;
			else if (aComponent == browse)
				return caCertFileValue;
			else if (aComponent == caCertFileValue)
				return onlySecured;
			else if (aComponent == onlySecured)
				return preferredSecured;
			else if (aComponent == preferredSecured)
				return onlyUnsecured;
			else if (aComponent == onlyUnsecured)
				return preferredUnsecured;
			else if (aComponent == preferredUnsecured)
				return help;
			else
				return null;

		}

		@Override
		public Component getDefaultComponent(Container focusCycleRoot) {
			return preferredUnsecured;
		}

		@Override
		public Component getFirstComponent(Container focusCycleRoot) {
			return preferredUnsecured;
		}

		@Override
		public Component getLastComponent(Container focusCycleRoot) {
			return browse;
		}

	}

	/**
	 * Tab order runs application name, client user, client host name, then OK; Shift-Tab from the
	 * application name goes back to Help.
	 */
	private class ClientInfoFocusTraversalPolicy extends FocusTraversalPolicy {

		@Override
		public Component getComponentAfter(Container focusCycleRoot,
				Component aComponent) {
			if (aComponent == applicationNameValue)
				return clientUserValue;
			if (aComponent == clientUserValue)
				return clientHostNameValue;
			if (aComponent == clientHostNameValue)
				return ok;

			else
				return getDefaultComponent(focusCycleRoot);
		}

		@Override
		public Component getComponentBefore(Container focusCycleRoot,
				Component aComponent) {
			if (aComponent == clientHostNameValue)
				return clientUserValue;
			if (aComponent == clientUserValue)
				return applicationNameValue;
			if (aComponent == applicationNameValue)
				return help;

			else
				return null;
		}

		@Override
		public Component getDefaultComponent(Container focusCycleRoot) {
			return applicationNameValue;
		}

		@Override
		public Component getFirstComponent(Container focusCycleRoot) {
			return applicationNameValue;
		}

		@Override
		public Component getLastComponent(Container focusCycleRoot) {
			return clientHostNameValue;
		}

	}

	/**
	 * Tab from Help goes to the tabbed pane, whose focusGained forwards focus into the selected
	 * tab. Shift-Tab from OK goes to the last control of the selected tab: Test Connection,
	 * Defaults or the login module field; on the client information tab it falls back to OK.
	 */
	private class ButtonPanelFocusTraversalPolicy extends FocusTraversalPolicy {

		@Override
		public Component getComponentAfter(Container focusCycleRoot,
				Component aComponent) {
			if (aComponent == ok)
				return cancel;
			else if (aComponent == cancel)
				return help;
			else if (aComponent == help)
				return mainPage;
			else
				return getDefaultComponent(focusCycleRoot);
		}

		@Override
		public Component getComponentBefore(Container focusCycleRoot,
				Component aComponent) {

			if (aComponent == help)
				return cancel;
			else if (aComponent == cancel)
				return ok;
			else if (aComponent == ok) {

				if (mainPage.getSelectedComponent() == connectionOptionsPanel) {
					return testConnection;
				} else if (mainPage.getSelectedComponent() == advancedOptionsPanel) {
					return defaults;
				} else if (mainPage.getSelectedComponent() == securityPanel) {
					return loginModuleValue;
				} else
					return getDefaultComponent(focusCycleRoot);
			} else
				return getDefaultComponent(focusCycleRoot);

		}

		@Override
		public Component getDefaultComponent(Container focusCycleRoot) {
			return ok;
		}

		@Override
		public Component getFirstComponent(Container focusCycleRoot) {
			return ok;
		}

		@Override
		public Component getLastComponent(Container focusCycleRoot) {
			return help;
		}

	}

	/**
	 * Containers that receive focus pass it straight to their first field, so tabbing onto the tab
	 * strip or a panel lands in an editable widget. Every source registered in addListeners is a
	 * JComponent, which makes the cast hold.
	 */
	public void focusGained(FocusEvent e) {
		JComponent component = (JComponent) e.getSource();

		

		if (component == mainPage) {
			JComponent selectedComponent = (JComponent) mainPage
					.getSelectedComponent();
			if (selectedComponent != null)
				selectedComponent.grabFocus();
		} else if (component == connectionOptionsPanel) {
			dsnNameValue.grabFocus();
		} else if (component == advancedOptionsPanel) {
			batchSizeValue.grabFocus();
		} else if (component == securityPanel) {
			preferredUnsecured.grabFocus();
		} else if (component == clientInfoPanel) {
			applicationNameValue.grabFocus();
		}

		// Text fields select all their content when focused, so typing replaces the old value
		// instead of adding to it.
		if (component instanceof JTextComponent) {
			((JTextComponent) component).selectAll();
		}

	}

	public void focusLost(FocusEvent e) {

	}

	/**
	 * Adds 3-pixel margins on the left and right so text does not touch the border.
	 */
	public JTextField createTextField() {
		JTextField field = new JTextField();
		field.setMargin(new Insets(0, 3, 0, 3));
		return field;
	}

	/**
	 * The button's label also serves as the action command that actionPerformed matches. The
	 * mnemonic lets Alt plus the given letter press it, and the final tooltip is the given
	 * description.
	 */
	private JButton createButton(String name, char mnemonic, String tooltip) {
		JButton button = new JButton(name);
		button.setToolTipText(name);
		button.setMnemonic((int) mnemonic);
		button.setToolTipText(tooltip);
		return button;
	}

	/**
	 * Right-to-left orientation puts the box after its text, so the check boxes read like the
	 * right-aligned label and field pairs.
	 */
	private JCheckBox createCheckBox(String name, String tooltip) {
		JCheckBox box = new JCheckBox(name);
		box.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		box.setToolTipText(tooltip);
		return box;
	}

	private JLabel createLabel(String name, String tooltip, int horzAlignment) {
		JLabel label = new JLabel(name);
		label.setToolTipText(tooltip);
		label.setHorizontalAlignment(horzAlignment);
		return label;
	}

	/**
	 * After the modal showing returns, this is the saved datasource when OK succeeded and null
	 * after a confirmed Cancel or window close.
	 */
	public NzDatasource getDatasource() {
		return datasource;
	}

}
