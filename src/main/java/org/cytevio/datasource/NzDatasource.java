package org.cytevio.datasource;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Objects;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.ietf.jgss.GSSCredential;
import org.cytevio.Driver;
import org.cytevio.error.ErrorCode;
import org.cytevio.error.ErrorState;
import org.cytevio.error.NzFeatureNotSupportedException;
import org.cytevio.error.NzSQLException;
import org.cytevio.logging.LogLevel;
import org.cytevio.logging.LoggerType;
import org.cytevio.sql.NzConnection;
import org.cytevio.util.NzSecurityLevel;

/**
 * <p> Cytevio implementation of <code> DataSource </code>
 * Example
 * <ul>
 * <li> NzDatasource ds = new NzDatasource();
 * <li> ds.setHost("hostname");
 * <li> ds.setDatabase("databaseName");
 * <li> ds.setUser("user");
 * <li> ds.setPassword("password");
 * <li> Connection conn = ds.getConnection()
 * </ul>
 */
public class NzDatasource implements DataSource {

    private String  name;
    private String  description;
    private String  logDirPath;
    private String  user;
    private String  password;
    private String  protocol;
    private String  database;
    private String  host;
    private String  url;
    private String  caCertificate;
    private String  logLevel ;
    private String  loggerType;
    private String  securityLevel;
    private String  currentSchema;

    private int     port;
    private int     batchSize;
    private int     loginTimeout;
    private boolean readOnly;
    private boolean autoCommit;
    private int socketBufferSize;
    
    /**
     * Tracked setters append "key=value;" here and never remove an entry. Setting a property twice
     * leaves both entries. getConnection uses this text as the query part of the URL it builds.
     */
    private StringBuilder connectionProprties = new StringBuilder();

    //Cytevio DBMetaData
    private boolean specCompliantDBMeta;
    private boolean ignoreUpdtCount;

    //kerberos related proprties
    private String  krbLoginModule;
    private boolean krbSSODelegation;
    private String  applicationName;
    private String  clientUser;
    private String  clientHostName;
    private GSSCredential clientCredentials;
    private boolean enableUserDomain;

    private PrintWriter out;

    static{
        // Loading the driver class runs its static initialization. A failure is only printed to
        // stderr, so data sources can still be constructed.
        try {
            Class.forName("org.cytevio.Driver");
        } catch (ClassNotFoundException e) {
            System.err.println("Cytevio DataSource unable to load Cytevio JDBC Driver");
        }
    }

    /**
     * Constructor
     */
    public NzDatasource(){
        // The datasource gets an empty name by default.
        this("");
    }

    /**
     * Constructor
     * @param name A name of the DataSource
     */
    public NzDatasource(String name){
        this.name = name;
        setDefaultValues();
    }

    /**
     * These literals repeat the DefaultValues constants, so keep the two in step. user is left
     * null, matching DEFAULT_USER. Fields are set directly, so nothing is appended to
     * connectionProprties and a fresh datasource builds a URL with an empty query.
     */
    private void setDefaultValues(){
        autoCommit = true;
        batchSize = DefaultValues.DEFAULT_BATCH_SIZE;
        caCertificate = "";
        database = "";
        description = "";
        host = "";
        logDirPath = DefaultValues.DEFAULT_LOG_DIR_PATH;
        logLevel = DefaultValues.DEFAULT_LOG_LEVEL;
        loggerType = DefaultValues.DEFAULT_LOGGER_TYPE.toString();
        loginTimeout = 0;
        password = "";
        port = DefaultValues.DEFAULT_PORT;
        protocol = "cytevio";
        readOnly = false;
        securityLevel = DefaultValues.DEFAULT_SECURITY_LEVEL.toString();
        socketBufferSize = DefaultValues.DEFAULT_SOCKET_BUFFER_SIZE;

        //Cytevio DBMetaData
        specCompliantDBMeta = false;
        ignoreUpdtCount = false;
        currentSchema = "";
        //kerberos related proprties
        krbLoginModule = "EntryModuleName";
        krbSSODelegation = false;
        applicationName = "";
        clientUser = "";
        clientHostName = "";
        clientCredentials = DefaultValues.DEFAULT_CREDENTIALS;
        enableUserDomain = false;
    }

    /**
     * Returns a parameter indicating the auto commit state
     * @return A boolean value indicating the default auto commit state is:
     * <ul>
     * <li><code>true</code> - Autocommit is on
     * <li><code>false</code> - Autocommit is off
     * </ul>
     */
    public boolean isAutoCommit() {
        return autoCommit;
    }

    /**
     * Sets the auto commit value based on the parameter
     * @param autoCommit auto commit sate:
     *                    <ul>
     *                    <li><code>true</code> - Autocommit is on
     *                    <li><code>false</code> - Autocommit is off
     *                    </ul>
     */
    public void setAutoCommit(boolean autoCommit) {
        this.autoCommit = autoCommit;
        // Appended on every call, so the value also lands in the connection URL.
        connectionProprties.append("autocommit="+autoCommit+";");
    }

    /**
     * Sets the default auto commit value based on the parameter
     * @param autoCommit auto commit sate:
     *                    <ul>
     *                    <li><code>true</code> - Autocommit is on
     *                    <li><code>false</code> - Autocommit is off
     *                    </ul>
     */
    public void setDefaultAutoCommit(boolean autoCommit) {
        // Unlike setAutoCommit, this adds nothing to connectionProprties, so the built URL does
        // not carry this value.
        this.autoCommit = autoCommit;
    }

    /**
     * Returns the a parameter to turn on/off the specification complinace for DataBaseMetaData
     * @return a boolean value indictating a DatabaseMetaData:
     * <ul>
     * <li><code>true</code> - is complaint with Java spec.
     * <li><code>false</code> - Contains Cytevio-specific information.
     * </ul>
     */
    public boolean getSpecCompliantDBMeta() {
        return specCompliantDBMeta;
    }

    /**
     * Sets whether the DatabaseMetaData object is specification compliant or not
     * @param specCompliantDBMeta - A boolean value indictating a DatabaseMetaData:
     * <ul>
     * <li><code>true</code> - is complaint with Java specification.
     * <li><code>false</code> - Contains Cytevio-specific information.
     * </ul>
     */
    public void setSpecCompliantDBMeta(boolean specCompliantDBMeta) {
        // Only sets the field and appends no URL entry.
        this.specCompliantDBMeta = specCompliantDBMeta;
    }

    /**
     * Returns the batch size for the batch operation
     * @return the batch size for the batch operation
     */
    public int getBatchSize() {
        return batchSize;
    }

    /**
     * Sets the batch size for the batch operation
     * @param batchSize Limit size for batches.
     */
    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
        // Appends another entry on each call. The built URL then holds every value ever set, in
        // call order.
        connectionProprties.append("batchSize="+batchSize+";");
    }

    /**
     * Returns the full path of the CA certificate file
     * @return the full path of the CA certificate file
     */
    public String getCaCertificate() {
        return caCertificate;
    }

    /**
     * Sets the full path of the CA certificate file
     * @param caCertificate The full path of the CA certificate file.
     */
    public void setCaCertificate(String caCertificate) {
        this.caCertificate = caCertificate;
        // An empty path still appends "caCertFile=;".
        connectionProprties.append("caCertFile="+caCertificate+";");
    }

    /**
     * Returns the Database name
     * @return the database name
     */
    public String getDatabase() {
        return database;
    }

    /**
     * Sets the database name
     * @param database The name of the database.
     */
    public void setDatabase(String database) {
        // Database, host, port and protocol make up the URL path rather than the query, so their
        // setters append nothing.
        this.database = database;
    }

    /**
     * Returns the description of the Datasource
     * @return the description of the Datasource
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description of the Datasource
     * @param description A description of the DataSource.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the server string at time of connection.
     * @return A string that identifies the Cytevio server to connect with.
     */
    public String getHost() {
        return host;
    }

    /**
     * Sets the Host string at time of connection.
     * @param host A string that identifies the Cytevio server to connect with.
     */
    public void setHost(String host) {
        // A null host stays null; otherwise surrounding whitespace is dropped.
        this.host = host == null ? null :host.trim();
    }

    /**
     * Returns the name of the directory path where the NIPS logs will be stored
     * @return the name of the directory path where the NIPS logs will be stored
     */
    public String getLogDirPath() {
        return logDirPath;
    }
    /**
     * Sets the full path to directory where NIPS logs will be stored.
     * @param logDirPath The directory path.
     */
    public void setLogDirPath(String logDirPath) {
        this.logDirPath = logDirPath;
        // Appended as given, including null.
        connectionProprties.append("logDirPath="+logDirPath+";");
    }

    /**
     * Returns the maximum time that the driver will wait while attempting to connect
     * @return the maximum time that the driver will wait while attempting to connect
     */
    @Override
    public int getLoginTimeout() {
        return loginTimeout;
    }

    /**
     * Sets the maximum time that the driver will wait while attempting to connect
     * @param loginTimeout the maximum time that the driver will wait while attempting to connect
     */
    @Override
    public void setLoginTimeout(int loginTimeout) {
        // In seconds, as javax.sql.DataSource defines it; getConnetion turns it into milliseconds.
        // Zero or below opens without any timeout.
        this.loginTimeout = loginTimeout;
        connectionProprties.append("loginTimeout="+loginTimeout+";");
    }

    /**
     * Returns the name of the DataSource
     * @return the name of the DataSource
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of the DataSource
     * @param name The name of the DataSource
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the password at time of connection
     * @return the password at time of connection
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the password for database server at time of connection
     * @param password The password for database server at time of connection
     */
    public void setPassword(String password) {
        // The stored value is trimmed, but the appended entry uses the argument exactly as passed.
        this.password = password == null ? null :password.trim();
        connectionProprties.append("password="+password+";");
    }

    /**
     * Returns the port for connection to the database server.
     * @return The port for connection to the database server.
     */
    public int getPort() {
        return port;
    }

    /**
     * Sets the port for connection to the database server.
     * @param port The port for connection to the database server.
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Returns the protocol for the database server.
     * @return Returns the protocol for the database server:
     * <ul>
     * <li><code>cytevio</code> - Use standard TCP socket communications
     * <li><code>cytevio_ssl</code> - Use SSL over TCP socket communications
     * </ul>
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * Sets the protocol value based for the DataSource
     * @param protocol The protocol for the database server:
     * <ul>
     * <li><code>cytevio</code> - Use standard TCP socket communications
     * <li><code>cytevio_ssl</code> - Use SSL over TCP socket communications
     * </ul>
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * Returns a parameter indicating whether thedata to be queried is read-only
     * @return A boolean value indicating whether the data to be queried is read-only:
     * <ul>
     * <li><code>true</code> - Data is read only
     * <li><code>false</code> - Data is not read-only
     * </ul>
     */
    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * A Boolean value of whether data is read only
     * @param readOnly  - A boolean value indicating whether the data to be queried is read-only
     * <ul>
     * <li><code>true</code> - Data is read only
     * <li><code>false</code> - Data is not read-only
     * </ul>

     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        // Appended on every call, so both true and false entries can appear after repeated calls.
        connectionProprties.append("readonly="+readOnly+";");
    }

    /**
     * Returns the user string at time of connection
     * @return A string identifying the user at time of connection
     */
    public String getUser() {
        return user;
    }

    /**
     * Sets the user string
     * @param user A string identifying the user at time of connection
     */
    public void setUser(String user) {
        this.user = user == null ?  null : user.trim();
        // Appends the trimmed value. A null user appends "user=null;".
        connectionProprties.append("user="+this.user+";");
    }

    /**
     * Returns the nips logger type which represents the type of the NIPS logging. 
     * @return value for nips logger type:
     * <ul>
     * <li><code>DEFAULT</code> - default
     * <li><code>TEXT_ONLY</code> - logs formatted text
     * </ul>
     */
    public String getLoggerType() {
        return loggerType;
    }

    /**
     * Sets the NIPS logger type which represents the type of the NIPS logging.
     * @param loggerType - value for NIPS logger type:
     * <ul>
     * <li><code>org.cytevio.logging.LoggerType.DEFAULT</code> - default
     * <li><code>org.cytevio.logging.LoggerType.TEXT_ONLY</code> - logs formatted text
     * </ul>
     */
    public void setLoggerType(String loggerType) {
        this.loggerType = loggerType;
        connectionProprties.append("loggerType="+loggerType+";");
    }
    /**
     * Sets the level of the NIPS logging:
     * @param logLevel - level of the NIPS logging:
     * <ul>
     * <li><code>OFF</code> - OFF
     * <li><code>SEVERE</code> - logs only fatal-exception messages
     * <li><code>SEVEREONLY</code> - error logging
     * <li><code>WARNING</code> - warning + error
     * <li><code>WARNINGONLY</code> - error + warning
     * <li><code>INFO</code> - exception + info messages
     * <li><code>INFOONLY</code> - info only
     * <li><code>CONFIG</code> - exception + config
     * <li><code>CONFIGONLY</code> - config only
     * <li><code>FINE</code> - valuable information for diagnostic
     * <li><code>FINER</code> - detailed trace of flow
     * <li><code>FINEST</code> - detailed trace of flow
     * <li><code>ALL</code> - log all messages
     * </ul>
     */

    public void setLogLevel(String  logLevel){
        // The field holds the form LogLevel.getLogLevel returns. The appended entry keeps the
        // caller's spelling.
        this.logLevel = LogLevel.getLogLevel(logLevel).toString();
        connectionProprties.append("logLevel="+logLevel+";");
    }

    /**
     * Returns the log level of the NIPS logging
     * @return the level of the NIPS logging:
     * <ul>
     * <li><code>OFF</code> - OFF
     * <li><code>SEVERE</code> - logs only fatal-exception messages
     * <li><code>SEVEREONLY</code> - error logging
     * <li><code>WARNING</code> - warning + error
     * <li><code>WARNINGONLY</code> - error + warning
     * <li><code>INFO</code> - exception + info messages
     * <li><code>INFOONLY</code> - info only
     * <li><code>CONFIG</code> - exception + config
     * <li><code>CONFIGONLY</code> - config only
     * <li><code>FINE</code> - valuable information for diagnostic
     * <li><code>FINER</code> - detailed trace of flow
     * <li><code>FINEST</code> - detailed trace of flow
     * <li><code>ALL</code> - log all messages
     * </ul>
     */
    public String getLogLevel(){
        return logLevel;
    }
    /**
     * Returns the level of security to use on the connection.
     * @return level of security to use on the connection:
     * <ul>
     * <li><code>DISABLE</code>
     * <li><code>ALLOW</code>
     * <li><code>PREFER</code>
     * <li><code>REQUIRE</code>
     * <li><code>VERIFY_CA</code>
     * <li><code>VERIFY_FULL</code>
     * </ul>
     */  
    public String getSecurityLevel() {
        return securityLevel;
    }

    /**
     * Sets the level of security to use on the connection.
     * @param securityLevel level of security to use on the connection:
     * <ul>
     * <li><code>org.cytevio.util.NzSecurityLevel.DISABLE</code>
     * <li><code>org.cytevio.util.NzSecurityLevel.ALLOW</code>
     * <li><code>org.cytevio.util.NzSecurityLevel.PREFER</code>
     * <li><code>org.cytevio.util.NzSecurityLevel.REQUIRE</code>
     * <li><code>org.cytevio.util.NzSecurityLevel.VERIFY_CA</code>
     * <li><code>org.cytevio.util.NzSecurityLevel.VERIFY_FULL</code>
     * </ul>
     */
    public void setSecurityLevel(String securityLevel) {
        this.securityLevel = securityLevel;
        // Stored and appended without checking it against NzSecurityLevel.
        connectionProprties.append("securityLevel="+securityLevel+";");
    }
    /**
     * Returns the value of IgnoreUpdtCount attribute
     * @return A boolean value indicating whether the UpdateCount will be ignored
     */
    public boolean getIgnoreUpdtCount() {
        return ignoreUpdtCount;
    }

    /**
     * Sets the value of IgnoreUpdtCount attribute
     * @param ignoreUpdtCount  IgnoreUpdtCount value
     */
    public void setIgnoreUpdtCount(boolean ignoreUpdtCount) {
        // Only sets the field and appends no URL entry.
        this.ignoreUpdtCount = ignoreUpdtCount;
    }
    /**
     * Returns the current scheme value.
     * @return the value of current scheme.
     */
    public String getCurrentSchema() {
        return currentSchema;
    }
    /**
     * Sets the currentSchema of the session.
     * @param currentSchema Name of the schema
     */
    public void setCurrentSchema(String currentSchema) {
        // Only sets the field and appends no URL entry.
        this.currentSchema = currentSchema;
    }

    /**
     * Gets the Kerberos 5 login module name. 
     * @return the configured Kerberos 5 login module name, else "EntryModuleName" as default value
     */
    public String getKrbLoginModuleName() {
        return krbLoginModule;
    }

    /**
     * Sets the Kerberos 5 login module name. 
     * @param krbLoginModule Name of the Kerberos 5 login module to be configured
     */
    public void setKrbLoginModuleName(String krbLoginModule) {
        this.krbLoginModule = krbLoginModule;
        // An empty module name sets the field but adds no URL entry.
        if(krbLoginModule.length() > 0 ){
            connectionProprties.append("krbLoginModule="+krbLoginModule+";");           
        }
    }
    /**
     * Gets whether the client credentials are delegated or not. 
     * @return whether the client credentials are delegated or not.
     */
    public boolean isClientKrbSSODelegated() {
        return krbSSODelegation;
    }

    /**
     * Sets to true when the client credentials should be delegated to the server from the client SSO ticket.  
     * @param krbSSODelegation - the boolean value to delegate the credentials
     */
    public void setClientKrbSSODelegation(boolean krbSSODelegation) {
        this.krbSSODelegation = krbSSODelegation;
        // Appended on every call, including when set to false.
        connectionProprties.append("krbSSODelegation="+krbSSODelegation +";");          
    }
    /**
     * Returns the application name that is configured for the connection.
     * @return String value of the application name
     */
    public String getClientApplicationName() {
        return applicationName;
    }

    /**
     * Sets the application name that is configured for the connection.
     * @param applicationName - the String of application name 
     */
    public void setClientApplicationName(String applicationName) {
        this.applicationName = applicationName;
        connectionProprties.append("applicationName="+applicationName+";"); 
    }

    /**
     * Gets the application/user to be used.
     * @return the user name
     */
    public String getClientUser() {
        return clientUser;
    }

    /**
     * Sets the application/user name.
     * @param clientUser value of the user
     */
    public void setClientUser(String clientUser) {
        this.clientUser = clientUser;
        connectionProprties.append("clientUser="+clientUser+";");       
    }

    /**
     * Gets the client host name.
     * @return the client host name.
     */
    public String getClientHostName() {
        return clientHostName;
    }
    /**
     * Sets the client host name.
     * @param clientHostName name of the client host
     */
    public void setClientHostName(String clientHostName) {
        this.clientHostName = clientHostName;
        connectionProprties.append("clientHostName="+clientHostName+";");   
    }

    /**
     * Gets the Kerberos  GSS credential object used.
     * @return the GSSCredential object
     */
    public GSSCredential getGSSCredential() {
        return clientCredentials;
    }

    /**
     * Sets the Kerberos  GSS credential object to be used.
     * @param clientCredentials GSSCredentials Object
     */
    public void setGSSCredential(GSSCredential clientCredentials) {
        // Held by reference. It is not part of the URL text.
        this.clientCredentials = clientCredentials;
    }

    /**
     * Gets the value whether the acquired credentials can be used to connect as this user, from another domain in the forest?
     * @return whether the acquired credentials can be used to connect as this user, from another domain in the forest
     */
    public boolean isUserDomainForest() {
        return enableUserDomain;
    }

    /**
     * Sets the value if the acquired credentials can be used to connect as this user, from another domain in the forest
     * @param enableUserDomain Boolean value indicating if the acquired credentials can be used to connect as this user, from another domain in the forest
     */
    public void setUserDomainForest(boolean enableUserDomain) {
        this.enableUserDomain = enableUserDomain;
        connectionProprties.append("enableUserDomain="+enableUserDomain+";");       
    }

    /**
     * Copies NzDatasource information into NzDatasource
     * @param to the NzDatasource object that is the copy target.
     */
    public void copyTo(NzDatasource to){
        // A null target is ignored.
        if(to == null) return;
        // Copies go through the setters, so the target appends its own property entries as a side
        // effect. url is not copied, so the target builds its own URL on first connect.
        to.setName(getName());
        to.setDescription(getDescription());
        to.setBatchSize(getBatchSize());
        to.setLoginTimeout(getLoginTimeout());
        to.setLogLevel(getLogLevel());
        to.setLogDirPath(getLogDirPath());
        to.setLoggerType(getLoggerType());
        to.setUser(getUser());
        to.setPassword(getPassword());
        to.setDatabase(getDatabase());
        to.setHost(getHost());
        to.setPort(getPort());
        to.setReadOnly(isReadOnly());
        to.setAutoCommit(isAutoCommit());
        to.setSecurityLevel(getSecurityLevel());
        to.setCaCertificate(getCaCertificate());
        to.setProtocol(getProtocol());
        to.setSocketBufferSize(getSocketBufferSize());

        to.setSpecCompliantDBMeta(getSpecCompliantDBMeta()); 
        to.setIgnoreUpdtCount(getIgnoreUpdtCount());        
        to.setCurrentSchema(getCurrentSchema());
        to.setKrbLoginModuleName(getKrbLoginModuleName());        
        to.setClientKrbSSODelegation(isClientKrbSSODelegated());        
        to.setClientApplicationName(getClientApplicationName());
        to.setClientUser(getClientUser());
        to.setClientHostName(getClientHostName());              
        to.setGSSCredential(getGSSCredential());
        to.setUserDomainForest(isUserDomainForest());       
    }

    /**
     * Copies properties from NzDatasource to this NzDatasource
     * @param from the source NzDatasoure to be copied from
     */
    public void copyFrom(NzDatasource from){
        // A null source is ignored.
        if(from == null) return;
        // Goes through this datasource's setters, so each call appends the source's tracked values
        // to connectionProprties again. Calling it twice leaves duplicate entries.
        setName(from.getName());
        setDescription(from.getDescription());
        setBatchSize(from.getBatchSize());
        setLoginTimeout(from.getLoginTimeout());
        setLogLevel(from.getLogLevel());
        setLogDirPath(from.getLogDirPath());
        setLoggerType(from.getLoggerType());
        setUser(from.getUser());
        setPassword(from.getPassword());
        setDatabase(from.getDatabase());
        setHost(from.getHost());
        setPort(from.getPort());
        setReadOnly(from.isReadOnly());
        setAutoCommit(from.isAutoCommit());
        setSecurityLevel(from.getSecurityLevel());
        setCaCertificate(from.getCaCertificate());
        setProtocol(from.getProtocol());
        setSocketBufferSize(from.getSocketBufferSize());

        setSpecCompliantDBMeta(from.getSpecCompliantDBMeta());
        setIgnoreUpdtCount(from.getIgnoreUpdtCount());      
        setCurrentSchema(from.getCurrentSchema());
        setKrbLoginModuleName(from.getKrbLoginModuleName());        
        setClientKrbSSODelegation(from.isClientKrbSSODelegated());      
        setClientApplicationName(from.getClientApplicationName());
        setClientUser(from.getClientUser());
        setClientHostName(from.getClientHostName());            
        setGSSCredential(from.getGSSCredential());
        setUserDomainForest(from.isUserDomainForest());     
    }
    /**
     * DefaultValues is an interface to store all the default values.
     */
    public static interface DefaultValues{
        /**
         * setDefaultValues repeats some of these values as literals rather than reading them from here.
         */
        public static final String      PROTOCOL                        = "cytevio";
        public static final String      DEFAULT_NAME                    = "";
        public static final int         DEFAULT_BATCH_SIZE              = 256;
        public static final String      DEFAULT_LOG_LEVEL               = LogLevel.getDefault().toString();
        public static final LoggerType  DEFAULT_LOGGER_TYPE           = LoggerType.DEFAULT;
        public static final int         DEFAULT_LOGIN_TIMEOUT           = 0;
        public static final String      DEFAULT_DESCRIPTION             = "";
        public static final String      DEFAULT_USER                    = null;
        public static final String      DEFAULT_PASSWORD                = "";
        public static final String      DEFAULT_DATABASE                = "";
        public static final String      DEFAULT_HOST                    = "";
        public static final String      DEFAULT_CA_CERT_PATH            ="";
        public static final NzSecurityLevel DEFAULT_SECURITY_LEVEL   = NzSecurityLevel.getDefault();
        public static final String      DEFAULT_LOG_DIR_PATH            = Driver.getDefaultLogDirectoryPath();
        public static final String      DEFAULT_CURRENT_SCHEMA          = "";
        public static final int         DEFAULT_PORT                    = 5480;
        public static final int         DEFAULT_SOCKET_BUFFER_SIZE      = 8192;
        public static final boolean     DEFAULT_READ_ONLY               = false;
        public static final boolean     DEFAULT_AUTO_COMMIT             = true;
        public static final boolean     DEFAULT_SPEC_COMPLIANT_DBMETA   = false;
        public static final boolean     DEFAULT_IGNORE_UPDT_COUNT       = false;  
        public static final String      DEFAULT_KRB_LOGIN_MODULE_NAME   = "EntryModuleName";
        public static final boolean     DEFAULT_KRB_SSO_DELEGATION      = false;
        public static final String      DEFAULT_APPLICATION_NAME        = "";
        public static final String      DEFAULT_CLIENT_USER             = "";
        public static final String      DEFAULT_CLIENT_HOST_NAME        = "";
        public static final GSSCredential DEFAULT_CREDENTIALS      = null;
        public static final boolean     DEFAULT_ENABLE_USERDOMAIN       = false;

    }

    /** 
     * gets the socket buffer size in bytes
     * @return the socket buffer size in bytes
     */
    public int getSocketBufferSize() {
        return socketBufferSize;
    }

    /**
     * Sets the socket buffer size in bytes.
     * @param socketBufferSize - socket buffer size in bytes.
     */
    public void setSocketBufferSize(int socketBufferSize) {
        this.socketBufferSize = socketBufferSize;
    }

    /**
     * Returns the connection with userName and password configured with NzDataSource
     * @return A Connection that can be used to connect the database specified in this data source
     * @exception SQLException
     */
    @Override
    public Connection getConnection() throws SQLException {
        // Passes the stored credentials to the overload, which opens on this datasource itself.
        return getConnection(user, password);
    }

    /**
     *  Returns the connection with input username and password 
     *  @param username Name of the user
     *  @param password password
     *  @return A Connection that can be used to connect the database specified in this data source 
     *  @exception SQLException if an error occurs
     */

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        // Other credentials open on a copy that holds them, so this datasource keeps its stored
        // user and password, and callers that share it never see each other's.
        if(!Objects.equals(username, user) || !Objects.equals(password, this.password)){
            NzDatasource ds = new NzDatasource();
            copyTo(ds);
            ds.setUser(username);
            ds.setPassword(password);
            return ds.getConnection();
        }
        // Without a positive timeout the connection opens on the calling thread and blocks for as
        // long as the open takes.
        if(loginTimeout <= 0){
            if(getUrl() == null || getUrl().trim().length() == 0){
                setUrl("jdbc:"+getProtocol()+"://"+getHost()+":"+getPort()+"/"+getDatabase() + "?"+connectionProprties);
            }
            NzConnection connection = new NzConnection(this);
            connection.open();
            return connection;
        }

        //handle login time out
        ConnectionThread cThread = new ConnectionThread();
        new Thread(cThread).start();
        // Blocks the caller until the connection arrives, the open fails, the deadline passes or
        // the caller is interrupted.
        return cThread.getConnetion();
    }

    /**
     * Returns PrintWriter object for logging
     * @return A PrintWriter object
     * @exception SQLException if a database error occurs
     */
    @Override
    public PrintWriter getLogWriter() throws SQLException {
        return out;
    }

    /**
     * Sets the PrintWriter object for logging.
     * @param out A PrintWriter object.
     * @exception SQLException if a database error occurs.
     */
    @Override
    public void setLogWriter(PrintWriter out) throws SQLException {
        this.out = out;
    }

    /**
     * Hands the result of one connection attempt from a worker thread to the waiting caller. Both
     * sides synchronize on this object.
     */
    private class ConnectionThread implements Runnable{
        private NzConnection tConnection = null;
        private Throwable throwable;
        /**
         * Set by the caller under the monitor when it stops waiting. run() checks it under the
         * same monitor, so a late connection is either delivered or closed.
         */
        private boolean abandon;

        public ConnectionThread() {
        };

        @Override
        public void run() {
            NzConnection tempConnection = null;
            throwable = null;
            try {
                // Catching Throwable lets any failure, not only SQLException, reach the caller
                // through throwable.
                tempConnection = new NzConnection(NzDatasource.this);
                tempConnection.open();
            } catch (Throwable e) {
                tempConnection = null;
                throwable = e;
            }
            // throwable is written before this block and the caller reads it under the same
            // monitor, so the value is visible there.
            synchronized (this) {
                if (abandon) {
                    //the caller gave up; close the connection opened too late
                    if (tempConnection != null) {
                        try {
                            tempConnection.close();
                        } catch (SQLException e) {
                            // ignore
                        }
                    }
                } else {
                    //signal completion
                    tConnection = tempConnection;
                    // Also reached on failure with tConnection null, so the caller wakes and
                    // reports throwable.
                    notify();
                }
            }
        }

        NzConnection getConnetion() throws SQLException {

            // Deadline on the millisecond clock: with loginTimeout 3 at clock 10000 the
            // deadline is 13000.
            long deadline = System.currentTimeMillis() + loginTimeout * 1000L;
            synchronized (this) {
                while (tConnection == null) {
                    long duration = deadline - System.currentTimeMillis();

                    // Checked before the deadline, so an open failure is reported even if time has
                    // already run out.
                    if (throwable != null) {
                        if (throwable instanceof SQLException) {
                            // An SQLException from the open is rethrown unchanged; anything else
                            // is wrapped with SQLSTATE HY000.
                            throw (SQLException) throwable;
                        } else {
                            throw new NzSQLException(throwable.getMessage(), ErrorState.GENERAL_ERROR, ErrorCode.GENERAL_ERROR);
                        }
                    } else if (duration <= 0) {
                        //login timeout expired
                        abandon = true;
                        // HYT00 is the standard SQLSTATE for a timeout. Setting abandon first
                        // makes run() close any connection it finishes later.
                        throw new NzSQLException("cytevio.login.timeout.expired", ErrorState.TIMEOUT_EXPIRED_ERROR, ErrorCode.TIMEOUT_EXPIRED);
                    }

                    try {
                        // duration is positive here because zero or less has already thrown.
                        // wait(0) would block with no limit.
                        wait(duration);
                    } catch (InterruptedException e) {
                        //thread interrupted
                        abandon = true;
                        // Setting abandon makes run() close any connection it opens after the
                        // caller has left.
                        throw new NzSQLException("cytevio.con.interrupted", ErrorState.GENERAL_ERROR, ErrorCode.CONNECTION_INTERRUPTED);
                    }
                }
                return tConnection;
            }
        }
    }
     /**
     * Returns the Jdbc connection string.
     * @return Jdbc connection url
     */
    public String getUrl() {
        return url;
    }
    /**
     * Sets the Jdbc connection string.
     * @param url Jdbc connection url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /* @ see javax.sql.DataSource#getParentLogger() */
    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        // Always thrown; this datasource offers no parent logger.
        throw new SQLFeatureNotSupportedException("Feature 'getParentLogger' is not supported by Cytevio JDBC driver");
    }
    /* @ see javax.sql.DataSource#isWrapperFor(java.lang.Class) */
   @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // Always thrown, so callers cannot probe this datasource for wrapped interfaces.
        throw new NzFeatureNotSupportedException("isWrapperFor");
    }

    /* @ see javax.sql.DataSource#unwrap(java.lang.Class) */
    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Always thrown, whatever interface is requested.
        throw new NzFeatureNotSupportedException("unwrap");

    }
}
