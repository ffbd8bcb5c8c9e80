/*
 * Acts as the JDBC entry point and as a static front to one shared datasource factory. Loading the
 * class reads version and naming values from a resource bundle, loads saved datasources from an
 * ini file beside the driver's jar, and registers an instance with DriverManager. connect parses
 * the URL into a datasource, asks it for a connection and ties that connection to this driver.
 * Each static datasource method forwards to the same factory, so changes made through them can
 * later be written back with save.
 */
package org.cytevio;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Logger;

import org.cytevio.core.NzConstants;
import org.cytevio.datasource.NzDatasource;
import org.cytevio.datasource.NzDatasourceException;
import org.cytevio.datasource.NzDatasourceFactory;
import org.cytevio.internal.NzDriverExpiration;
import org.cytevio.internal.NzURL;
import org.cytevio.sql.NzConnection;

public class Driver implements java.sql.Driver {

	/**
	 * Fixed properties handed to the URL parser by acceptsURL in place of any caller input; filled
	 * in the static block after registration.
	 */
	private static final Properties properties;
	private static final NzDatasourceFactory DATASOURCE_FACTORY;
	/**
	 * Cached result of getInstallationDirectoryPath; stays null until one lookup succeeds.
	 */
	private static String installationDirPath;
	private static final String FILE = "file:";

	public static int MAJOR_VERSION;
	public static int MINOR_VERSION;

	public static String VERSION;
	public static String NAME;
	public static String DATABASE_PRODUCT_NAME;

	static {
		// Created before the try so the factory exists even when the bundle or ini file cannot be
		// read.
		DATASOURCE_FACTORY = new NzDatasourceFactory();

		// If any lookup or parse here throws, the remaining steps are skipped, so a missing bundle
		// leaves VERSION, NAME and DATABASE_PRODUCT_NAME null, both version numbers 0 and no
		// datasources loaded.
		try {
			ResourceBundle bundle = ResourceBundle.getBundle("nzjdbc_version");
			VERSION = bundle.getString("full.version");
			MAJOR_VERSION = Integer.parseInt(bundle.getString("major.version"));
			MINOR_VERSION = Integer.parseInt(bundle.getString("minor.version"));
			NAME = bundle.getString("driver.name");
			DATABASE_PRODUCT_NAME = bundle.getString("database.product.name");
			DATASOURCE_FACTORY.load(getConfigerationFilePath());
		}
		catch (Exception ignored) {}

		// Assigned outside the try so the final field is definitely set whatever happened in the
		// block above.
		properties = new Properties();
		try {
			DriverManager.registerDriver(new Driver());
			properties.put("user", "nz");
			properties.put("password", "nz");
		}
		catch (Exception ignored) {}
	}

	/**
	 * Parses with the class-wide properties; a parse that returns false and one that throws
	 * SQLException both yield false.
	 */
	public boolean acceptsURL(String url) throws SQLException {
		NzURL nzURL = new NzURL(url, properties);
		try {
			if (!nzURL.parse()) {
				return false;
			}
		}
		catch (SQLException ignored) {
			return false;
		}
		return true;
	}

    public Connection connect(String url, Properties info) throws SQLException {
    	if(NzDriverExpiration.isDriverExpired()) {
    		throw new SQLException("Cytevio Driver expired on null.\n" +
    				"Driver Version: " + getVersion() + "\nPlease contact Cytevio support and provide this message.");
    	}
    	NzURL nzURL = new NzURL(url, info);
		// Per the JDBC contract, null tells DriverManager this driver does not handle the URL so
		// it can try other drivers.
		if (!nzURL.parse()) {
			return null;
		}
		NzDatasource datasource = nzURL.getDatasource();
		// Assumes the datasource yields an NzConnection; any other type fails here with
		// ClassCastException.
		NzConnection connection = (NzConnection) datasource.getConnection();
		connection.setDriver(this);
		return connection;
    }

	public int getMajorVersion() {
		return MAJOR_VERSION;
	}

	public int getMinorVersion() {
		return MINOR_VERSION;
	}

	public String getName() {
		return NAME;
	}

	public String getDatabaseProductName() {
		return DATABASE_PRODUCT_NAME;
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		return null;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public static String getVersion() {
		return VERSION;
	}

	/**
	 * Finds the directory holding the jar this class was loaded from. For a jar at /opt/lib/nz.jar
	 * the resource path is "file:/opt/lib/nz.jar!/org/cytevio/Driver.class"; cutting at '!' and
	 * dropping "file:" gives "/opt/lib/nz.jar", and the text before the last separator is
	 * "/opt/lib".
	 */
	public static String getInstallationDirectoryPath() {
		if(installationDirPath != null) {
			return installationDirPath;
		}
		String name = Driver.class.getName();
		// For example "org.cytevio.Driver" becomes "Driver.class", which is looked up next to this
		// class.
		name = name.substring(name.lastIndexOf('.') + 1) + ".class";
		String path = Driver.class.getResource(name).getPath();
		// Without a '!', as when the class is loaded from a plain directory, index is -1 and
		// substring throws, which getConfigerationFilePath turns into "".
		int index = path.lastIndexOf('!');
		path = path.substring(0, index);

		if(NzConstants.OS.toLowerCase().indexOf("windows") != -1) {
			// Windows paths look like "file:/C:/lib/nz.jar", so one extra character is dropped to
			// start at the drive letter.
			path = path.substring(FILE.length() + 1);
		}
		else {
			path = path.substring(FILE.length());
		}
		String file = new File(path).getAbsolutePath();
		installationDirPath = file.substring(0, file.lastIndexOf(NzConstants.FILE_SEPARATOR));
		// URL paths encode spaces as %20; only this one escape is undone.
		installationDirPath = installationDirPath.replaceAll("%20", " ");
		return installationDirPath;
	}

	/**
	 * Returns "" whenever the installation directory cannot be worked out.
	 */
	public static String getConfigerationFilePath() {
		try {
			return getInstallationDirectoryPath() + NzConstants.FILE_SEPARATOR + NzConstants.INI_FILE_NAME;
		}
		catch(Exception ignored) {}
		return "";
	}

	public static String getDefaultLogDirectoryPath() {
		String os = System.getProperty("os.name").trim().toLowerCase();
		if(os.startsWith("windows")) {
			return "C:\\";
		}
		return "/tmp/";
	}

	/**
	 * Writes the factory's current datasources back through its store method.
	 */
	public static void save() throws SQLException {
		DATASOURCE_FACTORY.store();
	}

	public static void setDatasourceProperty(NzDatasource source, String key, String value) throws SQLException {
		DATASOURCE_FACTORY.setDatasourceProperty(source, key, value);
	}

	public static NzDatasource removeDataSource(NzDatasource source) {
		return DATASOURCE_FACTORY.removeDataSource(source);
	}

	public static NzDatasource removeDatasource(String name) throws SQLException {
		return DATASOURCE_FACTORY.removeDatasource(name);
	}

	public static NzDatasource getDatasource(String name) {
		return DATASOURCE_FACTORY.getDataSource(name);
	}

	public static void addDatasource(NzDatasource source) throws NzDatasourceException {
		DATASOURCE_FACTORY.addDatasource(source);
	}

	public static String toString(NzDatasource source, Boolean forLogging) {
		return DATASOURCE_FACTORY.toString(source, forLogging);
	}

	public static Vector<NzDatasource> getDatasources() {
		return DATASOURCE_FACTORY.getDatasources();
	}

	public static boolean isPresent(String name) {
		return DATASOURCE_FACTORY.isPresent(name);
	}

	public static String[] getDatasourceNames() {
		return DATASOURCE_FACTORY.getDatasourceNames();
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException("Feature 'getParentLogger' is not supported by Cytevio JDBC driver");
	}
}
