package org.cytevio.internal;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.PrivilegedAction;
import java.sql.SQLException;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;
import org.cytevio.core.Encoding;
import org.cytevio.core.NzConstants;
import org.cytevio.datasource.NzDatasource;
import org.cytevio.error.ErrorCode;
import org.cytevio.error.NzSQLException;
import org.cytevio.error.NzUnknownBackendResponseException;

/**
 * This class takes care of GSS authentication with the Cytevio Server.
 * Typically used by the Subject.doAs() method.
 * 
 * 
 */
class GssAction implements PrivilegedAction {

	/** Handle to this connection */
	private final NzSocket socket;
	/**
	 * Represents a connection object that the authentication is performed for
	 */
	private final NzDatasource datasource;

	/**
	 * Initializes instance variables of this class
	 * 
	 * @param socket
	 *            : this connection's NzSocket object
	 * @param datasource
	 *            contains options used for connecting to the data source
	 * 
	 */
	public GssAction(NzSocket socket, NzDatasource datasource) {
		this.socket = socket;
		this.datasource = datasource;
	}

	/**
	 * Implement according to java documentation of PrivilegedAction
	 */
	@Override
	public Object run() {
		// Returns the result of startContextEstablishment: null on success, otherwise an error
		// message.
		return startContextEstablishment();
	}

	/**
	 * Actually does the authentication. Will loop forever until the
	 * authentication is complete or something breaks.
	 * 
	 * @return a string indicating the error message , returns null if no error
	 *         occurs.
	 */
	public String startContextEstablishment() {
		try {
			GSSManager manager = GSSManager.getInstance();
			Oid[] desiredMechs = new Oid[1];
			// This is the Kerberos v5 GSS-API mechanism OID, and it is the only mechanism offered.
			desiredMechs[0] = new Oid(NzConstants.KRB5_OID);

			String rawuser = datasource.getUser();

			// if user is enclosed in quotes, strip it so we can resolve it
			// right
			if (rawuser.startsWith("\"") && rawuser.endsWith("\""))
				rawuser = rawuser.substring(1, rawuser.length() - 1);

			String hostName = "";
			try {
				InetAddress host = InetAddress.getByName(datasource.getHost());
				// The service name is built from the canonical host name, so the reverse-lookup
				// result, not the configured host string, must match the server's principal.
				hostName = host.getCanonicalHostName();
			} catch (UnknownHostException e) {
				// Rethrown as IOException so the catch below turns it into the returned message.
				throw new IOException("Could not resolve the host name : "
						+ datasource.getHost());
			}

			// Use the datasource's credential, or the default initiator one
			GSSCredential clientCreds = datasource.getGSSCredential();
			if (clientCreds == null) {
				// When the datasource supplies no credential, the default initiator credential for
				// the current login is used.
				clientCreds = manager.createCredential(GSSCredential.INITIATE_ONLY);
			}
			GSSName serverName = manager.createName(NzConstants.KRB5_PRINCIPAL_NAME + hostName,
					GSSName.NT_HOSTBASED_SERVICE);
			GSSContext secContext = manager.createContext(serverName,
					desiredMechs[0], clientCreds, GSSContext.DEFAULT_LIFETIME);
			secContext.requestMutualAuth(true);
			// An empty first token starts the exchange.
			byte[] inToken = new byte[0];
			byte[] outToken = null;
			boolean established = false;
			// Now starts the actual authentication on a loop unless one of the
			// results break the loop.
			while (!established) {
				outToken = secContext.initSecContext(inToken, 0,
						inToken.length);
				if (outToken != null) {
					// The length prefix counts its own four bytes: a 100-byte token is preceded by
					// the value 104.
					socket.sendInt(4 + outToken.length, 4);
					socket.sendBytes(outToken);
					socket.flush();
				}
				if (!secContext.isEstablished()) {
					// Replies: 'E' is followed by a zero-terminated error text, and 'R' by a type.
					// Only type 8 carries the next token with its length; anything else ends the
					// exchange.
					int response = socket.receiveChar();
					if (response == 'E') { // ERROR AT SERVER END
						return receiveErrorString(Encoding.UNICODE);
					} else if (response == 'R') {
						int type = socket.receiveIntR(4);
						if (type == NzConstants.AUTH_REQ_GSS_CONT) {
							int len = socket.receiveIntR(4);
							inToken = socket.receiveBytes(len);
						} else {
							return "Wrong type received : " + type;
						}
					} else {
						return new NzUnknownBackendResponseException(
								(char) response).getMessage();
					}
				} else {
					established = true;
				}
			}
			// Null signals success. SQL, IO and GSS failures are returned as messages rather than
			// thrown.
			return null;
		} catch (SQLException eSQL) {
			return eSQL.getMessage();
		} catch (IOException e) {
			return e.getMessage();
		} catch (GSSException gsse) {
			return "GSSException : " + gsse.getMessage();
		}
	}

	/**
	 * Read a null terminated string from the database connection, where the
	 * desired encoding has been provided to convert the bytes read off the wire
	 * into a Java string.
	 * 
	 * @param encoding
	 *            the desired encoding of the bytes from the backend
	 * @return the String read from the backend
	 * @throws SQLException
	 *             if a database access error occurs
	 */
	public String receiveErrorString(Encoding encoding) throws SQLException {
		int s = 0;
		// The buffer starts at 8192 bytes and doubles whenever it is full, so messages of any
		// length fit.
		byte[] bs = new byte[8192];
		try {
			int buflen = bs.length;
			boolean done = false;
			while (!done) {
				while (s < buflen) {
					int c;
					synchronized (socket) {
						c = socket.receiveInt();
					}
					// A negative value is treated as a closed connection.
					if (c < 0) {
						throw new NzSQLException("cytevio.con.closed.illegal.op",ErrorState.GENERAL_ERROR,
								ErrorCode.CONNECTION_CLOSED_ILLEGAL_OPERATION_PERFORMED);
					} else if (c == 0) {
						// The terminator is not counted in s, so it is left out of the decoded
						// string.
						bs[s] = 0;
						done = true;
						break;
					} else {
						bs[s++] = (byte) c;
						// Growing as soon as s reaches buflen keeps bs[s] in bounds for the next
						// byte or the terminator; the 8192nd byte triggers growth to 16384.
						if (s >= buflen) {
							// Grow the buffer
							buflen = buflen * 2;
							byte[] newrst = new byte[buflen];
							System.arraycopy(bs, 0, newrst, 0, s);
							bs = newrst;
						}
					}
				}
			}
		} catch (IOException e) {
			throw new NzSQLException(
					e.getMessage(),ErrorState.GENERAL_ERROR,
					ErrorCode.GENERAL_ERROR);
		}
		return encoding.decode(bs, 0, s);
	}

}
