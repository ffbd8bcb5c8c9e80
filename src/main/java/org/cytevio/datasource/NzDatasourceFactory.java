package org.cytevio.datasource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

import org.cytevio.logging.LoggerType;
import org.cytevio.util.NzSecurityLevel;

/**
 * This class is internally used to manage datasource definitions.
 * It is also used to load/store datasources from/to a datasource file.
 * It can be used by application developers to query the datasource.
 *
 * @see org.cytevio.datasource.NzDatasource
 */
public class NzDatasourceFactory implements ObjectFactory {
    /**
     * Datasources keyed by their exact, case-sensitive name. HashMap order means store() and
     * getDatasourceNames() do not follow file order.
     */
    private HashMap<String, NzDatasource> simpleDatasources = new HashMap<String, NzDatasource>();
    private boolean isLoaded;
    private String name;

    /**
     * Loads the datasource definitions and properties from the given datasource file.
     * This method should normally be not called through the application
     * code.
     * After loading, all datasource properties are stored in
     * an in-memory map.
     *
     * @param name the name of the datasource file
     * @throws NzDatasourceException if the factory is already loaded, the file name
     *                               is empty or an unexpected exception occurs
     *                               while loading the factory.
     * @see org.cytevio.datasource.NzDatasourceException
     */
    public void load(String name)
            throws NzDatasourceException {
        // A factory loads only once. isLoaded is set only after the whole file is read, so a load
        // that threw can be retried on the same instance.
        if (isLoaded) {
            throw new NzDatasourceException("Factory is already loaded.");
        }
        if (name == null || name.trim().length() == 0) {
            throw new NzDatasourceException("Bad File Name");
        }

        // Kept for store(), which writes back to this same path.
        this.name = name;

        BufferedReader bufferedReader = null;
        FileReader reader = null;
        StringBuffer comments = null;
        NzDatasource ds = null;
        int equalPos = -1;
        String line = null;
        String dsName = null;

        try {
            reader = new FileReader(this.name);
            if (reader != null) {
                bufferedReader = new BufferedReader(reader);
                if (bufferedReader != null) {
                    while (bufferedReader.ready()) {
                        equalPos = -1;
                        line = null;
                        //All strings are trimmed.
                        line = bufferedReader.readLine().trim();
                        if (line == null || line.trim().length() == 0) {
                            continue;
                        }
                        //Comment lines are collected but not used.
                        if (line.startsWith(";")) {
                            if (comments == null) {
                                comments = new StringBuffer(line.substring(1));
                                continue;
                            }
                            comments.append(line.substring(1));
                            continue;
                        }
                        //When the line starts with '[' and ends with ']',
                        //this is taken as a name of datasource.
                        if (line.startsWith("[") && line.endsWith("]")) {
                            // A new header ends the previous section, so that section is added to
                            // the map here. A repeated name replaces the earlier entry, unlike
                            // addDatasource, which rejects duplicates.
                            if (ds != null) {
                                simpleDatasources
                                        .put(ds.getName(), ds);
                            }
                            // For example "[prod]" gives "prod". Text inside the brackets is not
                            // trimmed, so "[ prod ]" gives " prod ", and "[]" gives an empty name.
                            dsName = line.substring(1, line.length() - 1);
                            ds = new NzDatasource(dsName);
                            continue;
                        }
                        //Check where the '=' is given.
                        equalPos = line.indexOf("=");
                        // Splits at the first '=', so "password=a=b" gives key "password" and
                        // value "a=b". Lines with no '=', lines starting with '=', and pairs
                        // before the first header are ignored.
                        if (equalPos > 0 && ds != null) {
                            //Store the name value pair.
                            setDatasourceProperty(ds, line.substring(0, equalPos)
                                    .trim(), line.substring(equalPos + 1).trim());
                        }

                    }
                    // The last section has no following header to flush it, so it is added after
                    // the loop.
                    if (ds != null) {
                        simpleDatasources
                                .put(ds.getName(), ds);
                    }
                }
                isLoaded = true;
            }
        } catch (Exception e) {
            // Every failure, including an invalid value from setDatasourceProperty, is rewrapped
            // with only its message. Sections already added before the failure stay in the map.
            throw new NzDatasourceException(e.getMessage());
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ioe) {// No operation is required now.
            }
        }
    }

    /**
     * Stores all datasource definitions stored in memory into the file they were loaded from.
     * This method should normally be not called through the
     * application code.
     *
     * @throws NzDatasourceException if exception occurs while storing the datasource properties.
     */
    public void store()
            throws NzDatasourceException {
        // Requires a prior load(), since name is set only there. The old file is deleted before
        // the new one is written, so a failed write leaves no file.
        File file = new File(name);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileWriter writer = new FileWriter(file);
            //After deleting, write the file.
            NzDatasource ds = null;

            Collection<NzDatasource> dsCollection =
                    simpleDatasources.values();
            Iterator<NzDatasource> datsourceIterator =
                    dsCollection.iterator();
            while (datsourceIterator.hasNext()) {
                ds = datsourceIterator.next();
                // The real password is written (isLogging false). toString ends with a newline, so
                // the extra "\n" leaves a blank line between sections, which load skips.
                writer.write(toString(ds, false) + "\n");
            }
            writer.flush();
            writer.close();
        } catch (IOException ioe) {
            throw new NzDatasourceException(ioe.getMessage());
        }

    }


    /**
     * Sets the datasource property with the given key. Unknown keys are ignored.
     *
     * @param ds    the datasource to update
     * @param key   the property name
     * @param value the property value
     * @throws NzDatasourceException if the value is not valid for the property
     */
    public void setDatasourceProperty(NzDatasource ds, String key,
                                      String value)
            throws NzDatasourceException {
        // Keys match case-insensitively. Unknown keys, including "protocol" written by toString,
        // are ignored.
        if (key.equalsIgnoreCase("description")) {
            ds.setDescription(value);
        } else if (key.equalsIgnoreCase("batchSize")) {
            // Values arrive trimmed from load, so surrounding spaces do not reach getInt here.
            ds.setBatchSize(getInt(value));
        } else if (key.equalsIgnoreCase("loginTimeout")) {
            ds.setLoginTimeout(getInt(value));
        } else if (key.equalsIgnoreCase("logLevel")) {
            ds.setLogLevel(value);
        } else if (key.equalsIgnoreCase("logDirPath")) {
            ds.setLogDirPath(value);
        } else if (key.equalsIgnoreCase("loggerType")) {
            ds.setLoggerType(LoggerType.getLoggerType(value).toString());
        } else if (key.equalsIgnoreCase("user")) {
            ds.setUser(value);
        } else if (key.equalsIgnoreCase("password")) {
            ds.setPassword(value);
        } else if (key.equalsIgnoreCase("database")) {
            ds.setDatabase(value);
        } else if (key.equalsIgnoreCase("host")) {
            ds.setHost(value);
        } else if (key.equalsIgnoreCase("port")) {
            ds.setPort(getInt(value));
        } else if (key.equalsIgnoreCase("readonly")) {
            ds.setReadOnly(getBool(value));
        } else if (key.equalsIgnoreCase("autocommit")) {
            ds.setAutoCommit(getBool(value));
        } else if (key.equalsIgnoreCase("securityLevel")) {
            NzSecurityLevel lvl = NzSecurityLevel.getSecurityLevel(value);
            // An unrecognised level falls back to the default instead of failing. The Reference
            // path passes the raw text through without this fallback.
            lvl = (lvl == null ? NzSecurityLevel.getDefault() : lvl);
            ds.setSecurityLevel(lvl.toString());
        } else if (key.equalsIgnoreCase("caCertFile")) {
            ds.setCaCertificate(value);
        } else if (key.equalsIgnoreCase("DatabaseMetaData")) {
            ds.setSpecCompliantDBMeta(getBool(value));
        } else if (key.equalsIgnoreCase("ignoreUpdateCount")) {
            ds.setIgnoreUpdtCount(getBool(value));
        } else if (key.equalsIgnoreCase("schema")) {
            ds.setCurrentSchema(value);
        } else if (key.equalsIgnoreCase("krbLoginModule")) {
            ds.setKrbLoginModuleName(value);
        } else if (key.equalsIgnoreCase("krbSSODelegation")) {
            ds.setClientKrbSSODelegation(getBool(value));
        } else if (key.equalsIgnoreCase("applicationName")) {
            ds.setClientApplicationName(value);
        } else if (key.equalsIgnoreCase("clientUser")) {
            ds.setClientUser(value);
        } else if (key.equalsIgnoreCase("clientHostName")) {
            ds.setClientHostName(value);
        } else if (key.equalsIgnoreCase("enableUserDomain")) {
            ds.setUserDomainForest(getBool(value));
        }
    }

    /**
     * Removes the datasource entry from the properties map.
     *
     * @param ds the datasource that need to be removed from
     *           the list.
     * @return the removed datasource entry.
     */
    public NzDatasource removeDataSource(NzDatasource ds) {
        // Removes the entry that holds ds, which is still under its old key when ds was renamed.
        // Returns null when it is absent, unlike removeDatasource, which throws.
        return simpleDatasources.values().remove(ds) ? ds : null;
    }

    /**
     * Removes the datasource entry from the properties map.
     *
     * @param name the name of the datasource that need to be removed from the list.
     * @return the removed datasource entry.
     * @throws NzDatasourceException throws this exception when no
     *                               matching datasource entry is found to
     *                               be removed.
     */
    public NzDatasource removeDatasource(String name) throws NzDatasourceException {
        // A null or blank name also ends here, because getDataSource returns null for it.
        NzDatasource ds2Remove = getDataSource(name);
        if (ds2Remove == null) {
            throw new NzDatasourceException("Datasource does not exist.");
        }
        return simpleDatasources.remove(ds2Remove.getName());
    }

    /**
     * Returns the NzDatasource object for the given name.
     *
     * @param name the name of the datasource connection.
     * @return the datasource connection object.
     */
    public NzDatasource getDataSource(String name) {
        // A blank name returns null without a lookup. The lookup itself is case-sensitive, unlike
        // property keys.
        if (name == null || name.trim().length() == 0) {
            return null;
        }
        return simpleDatasources.get(name);
    }

    /**
     * Adds the new datasource into the in-memory map.
     *
     * @param ds the datasource adapter that is used to set the details
     *           of datasource.
     * @throws NzDatasourceException throws when the given datasource already exists.
     */
    public void addDatasource(NzDatasource ds) throws NzDatasourceException {
        //If the datasource is present, don't add it.
        if (isPresent(ds.getName())) {

            throw new NzDatasourceException("Datasource already exists.");
        }
        simpleDatasources.put(ds.getName(), ds);
    }

    /**
     * Checks for the presence of given name in the list of datasources.
     *
     * @param name the datasource name.
     * @return true if the given datasource is present, else false.
     */
    public boolean isPresent(String name) {
        // Exact, case-sensitive match on the map key.
        return simpleDatasources.containsKey(name);
    }

    /**
     * @param ds        Datasource object
     * @param isLogging if true, the password is masked
     * @return          the datasource definition as text
     *
     */
    public String toString(NzDatasource ds, Boolean isLogging) {
        StringBuilder sb = new StringBuilder();

        // The trailing space after ']' is harmless: load trims each line before the header test.
        sb.append("[").append(ds.getName()).append("] \n");
        // An unset (null) text value is written empty, so load does not read back the text "null".
        sb.append("description").append("=").append(Objects.toString(ds.getDescription(), ""))
                .append("\n").append("user").append("=").append(Objects.toString(ds.getUser(), ""))
                .append("\n");
        // isLogging is unboxed here, so a null Boolean throws NullPointerException.
        if(isLogging){
            sb.append("password=****\n");
        } else{
            sb.append("password=").append(Objects.toString(ds.getPassword(), "")).append("\n");
        }

        // This block must keep the key spellings setDatasourceProperty matches, so that store and
        // load round-trip.
        sb.append("protocol=").append(ds.getProtocol()).append("\n")
                .append("database").append("=").append(Objects.toString(ds.getDatabase(), ""))
                .append("\n").append("host").append("=").append(Objects.toString(ds.getHost(), ""))
                .append("\n").append("port").append("=").append(ds.getPort())
                .append("\n").append("schema")
                .append("=").append(Objects.toString(ds.getCurrentSchema(), "")).append("\n")
                .append("batchSize").append("=").append(ds.getBatchSize())
                .append("\n").append("loginTimeout").append("=")
                .append(ds.getLoginTimeout()).append("\n")
                .append("logLevel").append("=")
                .append(ds.getLogLevel()).append("\n")
                .append("loggerType").append("=")
                .append(ds.getLoggerType().toString()).append("\n")
                .append("logDirPath").append("=")
                .append(Objects.toString(ds.getLogDirPath(), "")).append("\n")
                .append("readonly").append("=").append(ds.isReadOnly())
                .append("\n").append("autocommit").append("=").append(ds.isAutoCommit()).append("\n")
                .append("securityLevel").append("=").append(ds.getSecurityLevel())
                .append("\n").append("caCertFile").append("=").append(Objects.toString(ds.getCaCertificate(), "")).append("\n")
                .append("DatabaseMetaData").append("=").append(ds.getSpecCompliantDBMeta()).append("\n")
                .append("ignoreUpdateCount").append("=").append(ds.getIgnoreUpdtCount()).append("\n")
                .append("krbLoginModule").append("=").append(ds.getKrbLoginModuleName()).append("\n")
                .append("krbSSODelegation").append("=").append(ds.isClientKrbSSODelegated()).append("\n")
                .append("applicationName").append("=").append(Objects.toString(ds.getClientApplicationName(), "")).append("\n")
                .append("clientUser").append("=").append(Objects.toString(ds.getClientUser(), "")).append("\n")
                .append("clientHostName").append("=").append(Objects.toString(ds.getClientHostName(), "")).append("\n")
                .append("enableUserDomain").append("=").append(ds.isUserDomainForest()).append("\n");

        return sb.toString();
    }

    /**
     * Method to list all the datasources.
     *
     * @return a vector which contains all the datasources.
     */
    public Vector<NzDatasource> getDatasources() {
        // A new Vector each call, so adding to or removing from it does not change the map. The
        // elements are the same objects held in the map.
        Vector<NzDatasource> v = new Vector<NzDatasource>();

        if (simpleDatasources != null) {
            Collection<NzDatasource> lstValues = simpleDatasources
                    .values();
            v.addAll(lstValues);
        }

        return v;
    }

    /**
     * Method to list the names of all the datasources.
     *
     * @return an array which contains all the datasource names.
     */
    public String[] getDatasourceNames() {
        // Sized from the map, so every slot is filled by the loop below.
        String[] dataSources = new String[simpleDatasources.size()];

        Set<String> lst = simpleDatasources.keySet();
        int i = 0;
        for (String name : lst) {
            dataSources[i++] = name;
        }

        return dataSources;
    }

    // implements ObjectFactory.getObjectInstance method
    public Object getObjectInstance(Object refObj, Name name, Context nameCtx, Hashtable<?, ?> env) throws Exception {
        NzDatasource dataSource = null;

        // Returning null for a non-Reference or an unknown class name follows the ObjectFactory
        // contract for "cannot create this object".
        if (refObj instanceof Reference) {
            Reference ref = (Reference) refObj;
            String cName = ref.getClassName();
            // Exact class-name match; a Reference naming a subclass yields null.
            if (cName.equals(NzDatasource.class.getName()))
                dataSource = loadDatasource(ref);
            else if (cName.equals(NzConnectionPoolDatasource.class.getName()))
                dataSource = loadConnectionPoolDatasource(ref);
            else if (cName.equals(NzConnectionPool.class.getName()))
                dataSource = loadConnectionPool(ref);
        }

        return dataSource;
    }

    // Loads a NzDatasource from a Reference object
    private NzDatasource loadDatasource(Reference ref) throws NzDatasourceException {
        NzDatasource ds = new NzDatasource();
        load(ref, ds);
        return ds;
    }

    // Loads a NzConnectionPoolDatasource from a Reference object
    private NzDatasource loadConnectionPoolDatasource(Reference ref) throws NzDatasourceException {
        NzDatasource ds = new NzConnectionPoolDatasource();
        load(ref, ds);
        return ds;
    }

    // Loads a NzConnectionPool from a Reference object
    private NzDatasource loadConnectionPool(Reference ref) throws NzDatasourceException {
        NzConnectionPool ds = new NzConnectionPool();
        load(ref, ds);

        // Pool sizes are applied after the shared properties and only for pools. Blank values keep
        // the pool defaults.
        String _initialConnections = getProperty(ref, "initialConnections");
        if (_initialConnections != null && _initialConnections.trim().length() > 0) {
            ds.setInitialConnections(getInt(_initialConnections));
        }

        String _maxConnections = getProperty(ref, "maxConnections");
        if (_maxConnections != null && _maxConnections.trim().length() > 0) {
            ds.setMaxConnections(getInt(_maxConnections));
        }

        return ds;
    }

    // Loads the NzDatasource's properties from a Reference object
    private void load(Reference ref, NzDatasource ds) throws NzDatasourceException {
        // Reference.get matches address types exactly, so these keys differ from the file keys.
        // For example "batchsize" here versus "batchSize" in the file, and "currentSchema" versus
        // "schema".
        String _desc = getProperty(ref, "description");
        // Null or blank values are skipped throughout, leaving the datasource default in place.
        if (_desc != null && _desc.trim().length() > 0) {
            ds.setDescription(_desc);
        }

        String _bSize = getProperty(ref, "batchsize");
        if (_bSize != null && _bSize.trim().length() > 0) {
            ds.setBatchSize(getInt(_bSize));
        }

        String _lTimeout = getProperty(ref, "logintimeout");
        if (_lTimeout != null && _lTimeout.trim().length() > 0) {
            ds.setLoginTimeout(getInt(_lTimeout));
        }

        String _lLevel = getProperty(ref, "loglevel");
        if (_lLevel != null && _lLevel.trim().length() > 0) {
            ds.setLogLevel(_lLevel);
        }

        String _lDirPath = getProperty(ref, "logdirpath");
        if (_lDirPath != null && _lDirPath.trim().length() > 0) {
            ds.setLogDirPath(_lDirPath);
        }

        String _lType = getProperty(ref, "loggertype");
        if (_lType != null && _lType.trim().length() > 0) {
            ds.setLoggerType(LoggerType.getLoggerType(_lType).toString());
        }

        String _user = getProperty(ref, "user");
        if (_user != null && _user.trim().length() > 0) {
            ds.setUser(_user);
        }

        String _password = getProperty(ref, "password");
        if (_password != null && _password.trim().length() > 0) {
            ds.setPassword(_password);
        }

        String _database = getProperty(ref, "database");
        if (_database != null && _database.trim().length() > 0) {
            ds.setDatabase(_database);
        }

        String _host = getProperty(ref, "host");
        if (_host != null && _host.trim().length() > 0) {
            ds.setHost(_host);
        }

        String _port = getProperty(ref, "port");
        if (_port != null && _port.trim().length() > 0) {
            ds.setPort(getInt(_port));
        }

        String _rOnly = getProperty(ref, "readonly");
        if (_rOnly != null && _rOnly.trim().length() > 0) {
            ds.setReadOnly(getBool(_rOnly));
        }

        String _aCommit = getProperty(ref, "autocommit");
        if (_aCommit != null && _aCommit.trim().length() > 0) {
            ds.setAutoCommit(getBool(_aCommit));
        }

        String _dbMetadata = getProperty(ref, "databasemetadata");
        if (_dbMetadata != null && _dbMetadata.trim().length() > 0) {
            ds.setSpecCompliantDBMeta(getBool(_dbMetadata));
        }

        String _sLevel = getProperty(ref, "securitylevel");
        if (_sLevel != null && _sLevel.trim().length() > 0) {
            // Passed through as given, without the default fallback used when loading from a file.
            ds.setSecurityLevel(_sLevel);
        }

        String _caCert = getProperty(ref, "cacertfile");
        if (_caCert != null && _caCert.trim().length() > 0) {
            ds.setCaCertificate(_caCert);
        }

        String _ignoreUpdtCount = getProperty(ref, "ignoreUpdtCount");
        if (_ignoreUpdtCount != null && _ignoreUpdtCount.trim().length() > 0) {
            ds.setIgnoreUpdtCount(getBool(_ignoreUpdtCount));
        }

        String _currSchema = getProperty(ref, "currentSchema");
        if (_currSchema != null && _currSchema.trim().length() > 0) {
           ds.setCurrentSchema(_currSchema);
        }

        String _krbLoginModule = getProperty(ref, "krbLoginModule");
        if (_krbLoginModule != null && _krbLoginModule.trim().length() > 0) {
            ds.setKrbLoginModuleName(_krbLoginModule);
        }

        String _krbSSODelegation = getProperty(ref, "krbSSODelegation");
        if (_krbSSODelegation != null && _krbSSODelegation.trim().length() > 0) {
            ds.setClientKrbSSODelegation(getBool(_krbSSODelegation));
        }

        String _applicationName = getProperty(ref, "applicationName");
        if (_applicationName != null && _applicationName.trim().length() > 0) {
            ds.setClientApplicationName(_applicationName);
        }

        String _clientUser = getProperty(ref, "clientUser");
        if (_clientUser != null && _clientUser.trim().length() > 0) {
            ds.setClientUser(_clientUser);
        }

        String _clientHostName = getProperty(ref, "clientHostName");
        if (_clientHostName != null && _clientHostName.trim().length() > 0) {
            ds.setClientHostName(_clientHostName);
        }

        String _enableUserDomain = getProperty(ref, "enableUserDomain");
        if (_enableUserDomain != null && _enableUserDomain.trim().length() > 0) {
            ds.setUserDomainForest(getBool(_enableUserDomain));
        }

    }

    // Resolves the value of a property from a Reference object
    protected String getProperty(Reference ref, String propertyName) {

        RefAddr refAdr = ref.get(propertyName);

        if (refAdr == null) {
            return null;
        }

        // Assumes String content; any other content type throws ClassCastException.
        return (String) refAdr.getContent();
    }

    // Returns an integer from a String value
    private int getInt(String value) throws NzDatasourceException {
        try {
            // parseInt does not trim. Reference values reach here untrimmed, so "5 " is rejected.
            return Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            throw new NzDatasourceException("Invalid integer value '" + value + "'.");
        }
    }

    // Returns a boolean from a String value
    private boolean getBool(String value) throws NzDatasourceException {
        // Only "true" or "false" in any case is accepted. "yes", "1" and null are rejected.
        if (value == null) throw new NzDatasourceException("Invalid boolean value '" + value + "'.");

        if (value.equalsIgnoreCase("true")) return true;
        else if (value.equalsIgnoreCase("false")) return false;

        throw new NzDatasourceException("Invalid boolean value '" + value + "'.");
    }
}
