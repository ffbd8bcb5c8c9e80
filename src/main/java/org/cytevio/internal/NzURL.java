/*
 * Turns a JDBC URL and a Properties object into an NzDatasource that later connection code reads
 * through getDatasource, which stays null until parse runs. If the URL holds a double quote, parse
 * cuts the `remainder` field step by step with parseDSNProtocol or parseHostDBProtocol and then
 * fillSecondPart. Otherwise it splits the URL on ?, & and ;, sending the first token to
 * parseFirstPart and the rest to parseSecondPart. After either path, delegated Kerberos sign-on
 * may set the user from a GSS credential. The last step checks that a user and a password are
 * known.
 */
package org.cytevio.internal;

import java.sql.SQLException;
import java.util.Properties;
import java.util.StringTokenizer;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.cytevio.Driver;
import org.cytevio.datasource.NzDatasource;

/**
 * NzURL parses a JDBC connection URL into the connection parameters required
 * to connect to a Cytevio server
 *
 */
public class NzURL
{
	private final String					url;
	private final Properties				properties;
	/**
	 * Replaced by a new object at the start of each parse call, so calling parse again drops
	 * earlier results.
	 */
	private NzDatasource 					datasource;
	/**
	 * Set to true only when parse reaches its end without returning false or throwing.
	 */
	private boolean							isParsed;
	/**
	 * Unread tail of the URL on the quoted path; each helper strips what it consumed from the
	 * front, so the order in which parse calls them matters.
	 */
	private String 							remainder = "";

	public NzURL(String url, Properties properties)
	{
		this.url = url;
		this.properties = properties;
	}

	public String getUrl()
	{
		return (url);
	}

	public NzDatasource getDatasource()
	{
		return (datasource);
	}


	/*
	 * Accepted URL formats:
	 *
	 * jdbc:cytevio://host:port/db;property-name=value;
	 *
	 * jdbc:cytevio://dsn=<datasource name>;property-name=value;
	 *
	 * Host, database and datasource names may be enclosed in double quotes.
	 *
	 * Special property name : 'dsn' , when 'dsn' property is specified the named
	 * datasource is looked up in the global datasource list; host, port, database
	 * and protocol already given in the URL are kept.
	 *
	 * User and password given in the properties take precedence over the URL.
	 */
	public boolean parse() throws SQLException
	{
		boolean hasQuote = false;
		String part = null;
		String []secondPart = null;
		StringTokenizer st = null;
		String user = null;
		String password = null;
		GSSCredential clientCreds = null;

		// A quote anywhere selects the character-by-character path, so quoted names are read whole
		// by getNextDoubleQuoteToken instead of being split on ?, & or ;.
		hasQuote = (url.indexOf("\"") != -1);
		datasource = new NzDatasource();
		user = properties.getProperty("user");
		password = properties.getProperty("password");
		// The cast throws ClassCastException if this key holds some other kind of object; the
		// value is null when the key is absent.
		clientCreds = (GSSCredential)properties.get("gsscredential");
		if(hasQuote)
		{
			String firstPart = "jdbc:cytevio://";
			// The double-slash prefix is tested first; the single-slash form is also accepted. Any
			// other prefix makes parse return false rather than throw.
			if (url.indexOf("jdbc:cytevio://")==0)
				remainder = url.substring(firstPart.length());
			else if (url.indexOf("jdbc:cytevio:/")==0)
				remainder = url.substring("jdbc:cytevio:/".length());
			else
				return false;

			datasource.setProtocol("cytevio");

			// The check ignores case but needs dsn= at the very start, as in DSN="my
			// ds";batchsize=100.
			if(remainder.toLowerCase().indexOf("dsn=") == 0)
			{
				if(parseDSNProtocol() == false)
					return false;
			}
			else if (parseHostDBProtocol() == false)
				return false;
		}
		else
		{
			boolean first = true;
			int count = 0;
			// The first token carries protocol, host and database. The rest are property=value
			// pairs. The array has one unused slot, which stays null and is skipped by
			// parseSecondPart.
			st = new StringTokenizer(url, "?&;");
			// countTokens includes the first token, so one slot is never filled.
			secondPart = new String[st.countTokens()];

			while (st.hasMoreTokens())
			{

				part = st.nextToken();
				if (first)
				{
					// A false result here means the scheme was not jdbc:cytevio, and parse returns
					// before any credential handling.
					if (parseFirstPart(part, datasource) == false)
						return false;
					first = false;

				} else
				{
					secondPart[count++] = part;
				}

			}
			// Runs after parseFirstPart, so a dsn= property can keep the host, port and database
			// already taken from the path.
			parseSecondPart(secondPart, datasource);
		}

		// With delegated Kerberos sign-on, the user name comes from a GSS principal instead of
		// from the URL or the properties.
		if (datasource.isClientKrbSSODelegated())
		{
	        if (clientCreds != null)
	        {
	        	try {
	        			GSSName clientName = clientCreds.getName();
	        			// A forest domain keeps the whole principal; otherwise the text from the
	        			// last '@' on is dropped, so a@b@REALM becomes a@b.
	        			if (datasource.isUserDomainForest())
	        				datasource.setUser(clientName.toString());
	        			else
	        				datasource.setUser(clientName.toString().substring(0, clientName.toString().lastIndexOf('@')));
	        			// Only a credential that the caller supplied is stored; the one created in
	        			// the else branch is used just for its name.
	        			datasource.setGSSCredential(clientCreds);
	        	}
	        	catch(GSSException e){;}
	        }
			else
			{
				try{
					GSSManager manager = GSSManager.getInstance();
					// Asks the default GSS login for an initiate-only credential under its default
					// principal.
					clientCreds = manager.createCredential(GSSCredential.INITIATE_ONLY);
					GSSName clientName = clientCreds.getName();
					if (datasource.isUserDomainForest())
						datasource.setUser(clientName.toString());
					else
						datasource.setUser(clientName.toString().substring(0, clientName.toString().lastIndexOf('@')));
				}
				catch(Exception exception)
				{
					// Any failure here leaves the user unset by this block, and the check below
					// may then throw Invalid Username.
					;
				}
			}

		}

		//explicitly specified user/password take precedence
		if(user == null && datasource.getUser() == null)
			throw new SQLException("Invalid Username","28000");
		else if(password == null && datasource.getPassword() == null)
			throw new SQLException("Invalid Password","28000");
		else {
			// Under delegated sign-on, property values only satisfy the null checks above; they
			// never replace the user or password already on the datasource.
			if (user != null && ! datasource.isClientKrbSSODelegated())
				datasource.setUser(user);
			if (password != null && ! datasource.isClientKrbSSODelegated())
				datasource.setPassword(password);
		}
		datasource.setUrl(url);
		isParsed = true;
		return true;
	}

	/**
	 * Reads the name after dsn=, either quoted or ending at ?, & or ;, copies that named
	 * datasource into this one, and passes the rest on as properties.
	 */
	private boolean parseDSNProtocol() throws SQLException
	{
		int i = 0;
		String temp = "\"";
		boolean dsn = true;

		NzDatasource namedDatasource = null;

		i = remainder.trim().toLowerCase().indexOf("dsn=");
		remainder = remainder.trim().substring(i+("dsn=").length());

		remainder = remainder.trim();
		for(i = 0; i<remainder.length(); i++)
		{
			if(remainder.charAt(i) != ' ')
				break;
		}


		// The quoted name is looked up with its quotes included, so for dsn="My DS";batchsize=100
		// the lookup key is "My DS" with its quotes and the remainder becomes ;batchsize=100.
		if(remainder.charAt(i) == '"')
		{
			temp = getNextDoubleQuoteToken();
			remainder = remainder.substring(remainder.indexOf(temp) + temp.length());
			namedDatasource = Driver.getDatasource(temp);
			if(namedDatasource == null)
				throw new SQLException("Datasource name not found '" + temp + "'.","IM002");
			namedDatasource.copyTo(datasource);

		}

		else
		{
			StringTokenizer st = new StringTokenizer(remainder, "?&;");
			if (st.hasMoreTokens() && dsn)
			{
				temp = st.nextToken().trim();

				// A blank name, as in dsn= ;x=1, is rejected with SQLState 08001.
				if (temp.trim().equals(""))
				{
					throw new SQLException("Invalid URL format", "08001");
				}

				namedDatasource = Driver.getDatasource(temp);
				if(namedDatasource == null)
					throw new SQLException("Datasource name not found '" + temp + "'.","IM002");
				namedDatasource.copyTo(datasource);
				remainder = remainder.substring(remainder.indexOf(temp) + temp.length());
				dsn = false;
			}
		}

		// With isFirst false no token is taken as a database; every remaining token is a key=value
		// pair.
		fillSecondPart(false, remainder);

		return true;
	}

	/**
	 * Reads host[:port]/database where the host, the database or both may be quoted. For "my
	 * host":5480/"db";x=1 it sets the host to "my host" with its quotes, sets port 5480 and
	 * database "db", then passes ;x=1 on as properties.
	 */
	private boolean parseHostDBProtocol() throws SQLException
	{
		String hostname = "";
		boolean ishostname = true;
		boolean isFirst =true;
		int i = 0;
		String dbname = "", temp="";
		String[] hostArr = null;

		// Runs at most twice: a quoted host takes one pass and a quoted database takes a second;
		// the unquoted branch always breaks.
		while(true)
		{
			if (remainder.charAt(0) == '"')
			{
				temp = getNextDoubleQuoteToken();

				remainder = remainder.substring(remainder.indexOf(temp) + temp.length());

				if(!ishostname)
				{
					dbname = temp;
					datasource.setDatabase(temp);
					isFirst = false;
					break;
				}

				if (!remainder.contains("/"))
				{
					throw new SQLException("Invalid URL format", "08001");
				}

				hostname = remainder.substring(0, remainder.indexOf("/"));

				// Text between a quoted host and the slash is taken as a port when it starts with
				// a colon.
				if(!hostname.equals("") && hostname.trim().charAt(0)==':')
				{
					try{
						datasource.setPort(Integer.parseInt(hostname.replace(":","")));
						remainder = remainder.substring(remainder.indexOf(hostname) + hostname.length() + 1);
						datasource.setHost(temp);
						hostname = temp;
						ishostname = false;
					}
					catch (NumberFormatException exception)
					{
						throw new SQLException("Invalid value for port '" + remainder.substring(0, remainder.indexOf("/")) + "'.", "08001");
					}
				}
				else
				{
					// Any other text before the slash is appended to the quoted host, so "h"x/db
					// gives the host "h"x.
					temp += hostname;
					datasource.setHost(temp);
					hostname = temp;
					ishostname = false;
					remainder = remainder.substring(remainder.indexOf("/")+1);
				}
			}
			else
			{
				if(ishostname)
				{
					if (!remainder.contains("/"))
					{
						throw new SQLException("Invalid URL format", "08001");
					}

					temp = remainder.substring(0, remainder.indexOf("/"));
					hostArr = temp.split(":");
					hostname = hostArr[0];
					datasource.setHost(hostArr[0]);
					if(hostArr.length > 1)
					{
						try
						{
							datasource.setPort(Integer.parseInt(hostArr[1]));
						}
						catch (NumberFormatException exception)
						{
							throw new SQLException("Invalid value for port '" + hostArr[1] + "'.", "08001");
						}
					}
					// Skips past host:port and its slash, leaving the database part at the front.
					remainder = remainder.substring(remainder.indexOf(temp) + temp.length() + 1);
				}

				i = 0;
				if( remainder.charAt(i) == '"')
				{
					temp = getNextDoubleQuoteToken();

					dbname = temp;
					datasource.setDatabase(temp);
					isFirst = false;
					remainder = remainder.substring(remainder.indexOf(temp) + temp.length());
				}
				break;

			}
		}

		// An empty host, as in /"db" with nothing before the slash, is rejected with 08001.
		if(hostname.equals(""))
			throw new SQLException("Invalid URL format", "08001");

		if(!isFirst && dbname.equals(""))
		{
			throw new SQLException("Invalid URL format", "08001");
		}

		// isFirst is still true when the database was not quoted, so fillSecondPart takes the
		// first token as the database.
		return fillSecondPart(isFirst, remainder);

	}

	/**
	 * Returns text from index 0 up to and including the next quote, keeping both quotes. Assumes
	 * remainder starts with a quote; with no closing quote, the rest of the string is returned.
	 */
	private String getNextDoubleQuoteToken()
	{
		String temp = "\"";
		// For "a b";x this returns "a b" with its quotes; because remainder starts with that
		// token, callers can use remainder.indexOf(token) plus the token's length to skip it.
		for(int i = 1; i<remainder.length();i++)
		{
			if(remainder.charAt(i) != '"')
				temp+=remainder.charAt(i);
			else
			{
				temp+=remainder.charAt(i);
				break;
			}
		}
		return temp;
	}


	/**
	 * Splits the tail on ?, & and ;, optionally takes the first token as the database, and applies
	 * the rest as properties. The result is always true; problems surface as exceptions.
	 */
	private boolean fillSecondPart(boolean isFirst, String tempURL) throws SQLException
	{
		int count=0;
		StringTokenizer st = new StringTokenizer(tempURL, "?&;");
		String[] secondPart = new String[st.countTokens()];

		while (st.hasMoreTokens())
		{
			String part = st.nextToken();

			if (isFirst)
			{
				datasource.setDatabase(part);
				isFirst = false;
			} else
			{
				secondPart[count++] = part;
			}
		}

		parseSecondPart(secondPart, datasource);
		return true;
	}

	private boolean parseFirstPart(String part, NzDatasource dsnToUpdate) throws SQLException
	{
		String[] tokens = part.split("//|/");
		String protocol = null;
		for (int i = 0; i < tokens.length; i++)
		{
			String token = tokens[i];
			switch (i)
			{
			case 0:
				String[] protocols = token.split(":");
				if(protocols.length != 2|| !protocols[0].equals("jdbc") ||
						!protocols[1].equals("cytevio") )
						return false;

				protocol = protocols[1];
				break;
			case 1:
				int index = token.indexOf('=');
				if (index > 0)
				{
					// A dsn= segment cannot be followed by a database segment, and dsn=a=b or any
					// other key=value here also gives 08001.
					if (tokens.length >= 3)
						throw new SQLException("Invalid URL format", "08001");
					protocols = token.split("=");
					// dsn=<datasource name>
					if (protocols.length == 2 && protocols[0].equalsIgnoreCase("dsn"))
					{
						NzDatasource datasource = Driver.getDatasource(protocols[1]);
						if(datasource == null)
							throw new SQLException("Datasource name not found '" + protocols[1] + "'.","IM002");
						datasource.copyTo(dsnToUpdate);

					} else
						throw new SQLException("Invalid URL format", "08001");
				}
				else
				{
					index = token.indexOf(':');
					if(index >= 0)
					{
						String[] hostPort = token.split(":");
						// Both host: and h:1:2 fail this length check.
						if(hostPort.length!= 2)
							throw new SQLException("Invalid URL format", "08001");

						dsnToUpdate.setHost(hostPort[0]);
						try {
							dsnToUpdate.setPort(Integer.parseInt(hostPort[1]));
						}
						catch (NumberFormatException exception)
						{
							throw new SQLException("Invalid value for port '" + hostPort[1] + "'.", "08001");
						}
					}
					else
					{
						dsnToUpdate.setHost(token);
					}
				}
				break;

			case 2:
				dsnToUpdate.setDatabase(token);
				break;

			// A fourth segment, as in /db/extra, is rejected.
			default:
				throw new SQLException("Invalid URL format", "08001");
			}
		}
		dsnToUpdate.setProtocol(protocol);
		return true;
	}

	/**
	 * Applies key=value pairs. Null slots are skipped, and pieces that do not split into exactly
	 * two parts, such as flag or a=b=c, are ignored.
	 */
	private void parseSecondPart(String[] parts, NzDatasource dsnToUpdate) throws SQLException
	{
		String[] property;
		String part;
		String key;
		String value;
		for (int i = 0; i < parts.length; i++)
		{
			part = parts[i];
			if (part == null)
				continue;

			property = part.split("=");
			if (property.length == 2)
			{

				key = property[0];
				value = property[1];

				// The named datasource overlays the settings, but host, port, database and
				// protocol are saved first and restored after, so localhost:8888/system?dsn=test
				// keeps localhost, 8888 and system.
				if (key.equalsIgnoreCase("dsn"))
				{
					NzDatasource dsn = Driver.getDatasource(value);
					if(dsn == null)
						throw new SQLException("Datasource name not found '" + value + "'.","IM002");

					String host = dsnToUpdate.getHost();
					int port = dsnToUpdate.getPort();
					String database = dsnToUpdate.getDatabase();
					String protocol = dsnToUpdate.getProtocol();

					dsn.copyTo(dsnToUpdate);
					dsnToUpdate.setHost(host);
					dsnToUpdate.setPort(port);
					dsnToUpdate.setDatabase(database);
					dsnToUpdate.setProtocol(protocol);
				}
				else
					Driver.setDatasourceProperty(dsnToUpdate, key, value);
			}
		}
	}

	/**
	 * Parses two sample URLs with a fixed user and password and prints each datasource; both refer
	 * to a datasource named test, so parse throws IM002 unless Driver knows that name.
	 */
	public static void main(String[] args)
	{
		Properties properties = new Properties();
		properties.setProperty("user", "admin");
		properties.setProperty("password", "password");

		String[] urls = {
				"jdbc:cytevio://localhost:8888/system?dsn=test;batchsize=100;logintimeout=10",
				"jdbc:cytevio://dsn=test?batchsize=100;logintimeout=10",
		};

		for (int i = 0; i < urls.length; i++)
		{
			System.out.println("\n\nURL" + urls[i] + "\n");
			NzURL url = new NzURL(urls[i], properties);
			try
			{
				url.parse();
				System.out.println(url.getDatasource());
			} catch (SQLException e)
			{
				e.printStackTrace();
			}

		}
	}
}
