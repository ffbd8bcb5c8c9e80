/*
 * Runs Kerberos GSS authentication for a datasource over an open socket, with the exchange itself
 * done by GssAction. With delegated client credentials the action runs directly. Otherwise a JAAS
 * login with the datasource user and password yields a Subject, and the action runs under it. A
 * non-null action result means failure, and each failure is reported as SQLState 08001 with code
 * 1114.
 */
package org.cytevio.internal;

import java.security.PrivilegedAction;
import java.sql.SQLException;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;

import org.cytevio.datasource.NzDatasource;
import org.cytevio.error.NzSQLException;

public class NzKrb5GSSAuthentication {
	private NzSocket socket ;
	private NzDatasource datasource;
	  public NzKrb5GSSAuthentication(NzSocket socket, NzDatasource datasource) {
		  this.socket = socket;
		  this.datasource  = datasource;
	}

	public void authenticate() throws SQLException {
		Object result=null;

		LoginContext lc = null;
		try {
			if (datasource.isClientKrbSSODelegated()) {
				GssAction action = new GssAction(socket, datasource);
				result = action.startContextEstablishment();
			} else {
				String rawuser = datasource.getUser();
				// A user given in double quotes is unquoted before login, so "dbuser" becomes
				// dbuser.
				if ((rawuser.startsWith("\"")) && (rawuser.endsWith("\""))) {
					rawuser = rawuser.substring(1, rawuser.length() - 1);
				}
				lc = new LoginContext(datasource.getKrbLoginModuleName(), new GSSCallbackHandler(rawuser, datasource
				        .getPassword()));
				lc.login();
				Subject sub = lc.getSubject();
				PrivilegedAction action = new GssAction(socket, datasource);
				result = Subject.doAs(sub, action);
			}
			if (result != null) {
				throw new NzSQLException(result.toString(), "08001",
				        1114);
			}
		} catch (Exception e) {
			// This also catches the exception thrown just above, so that message is passed on
			// unchanged.
			throw new NzSQLException(e.getMessage(), "08001", 1114);		
		} finally {
			// On the delegated path lc stays null, and the exception from this call is swallowed
			// like any logout failure.
			try {
				lc.logout();
			} catch (Exception ignored) {
			}
		}
	}

}
