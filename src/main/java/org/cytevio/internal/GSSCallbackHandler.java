/*
 * Answers a JAAS login's callbacks from the user and password given at construction: a
 * NameCallback gets the user, a PasswordCallback gets a new char array made from the password, and
 * any other callback stops handle with UnsupportedCallbackException.
 */
package org.cytevio.internal;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Hands the datasource's user and password to the JAAS login that NzKrb5GSSAuthentication runs.
 */
public class GSSCallbackHandler implements CallbackHandler {
	private final String user;
	private final String password;

	/**
	 * Neither value is checked here; a null password fails with NullPointerException in handle,
	 * and only when a PasswordCallback arrives.
	 */
	public GSSCallbackHandler(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		for (Callback callback : callbacks) {
			if (callback instanceof NameCallback) {
				((NameCallback) callback).setName(user);
			}
			else if (callback instanceof PasswordCallback) {
				((PasswordCallback) callback).setPassword(password.toCharArray());
			}
			else {
				// Callbacks before the unknown one in the array have already been filled; later
				// ones are left untouched.
				throw new UnsupportedCallbackException(callback);
			}
		}
	}
}
