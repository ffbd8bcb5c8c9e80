package org.cytevio.internal;

import java.security.MessageDigest;
import java.util.Base64;

public class NZDigest {
	public static final int TYPE_MD5 = 1;
	public static final int TYPE_SHA256 = 2;
	
	private NZDigest() {}
	
	/**
	 * Hashes the salt and then the password, each in the platform default charset. Any failure,
	 * including an unknown type or a null argument, returns "".
	 */
	public static String encode(int type, String salt, String password)
	{
		String b64digest = "";
		try {
			MessageDigest md;
			
			if(type == TYPE_MD5)
				md = MessageDigest.getInstance("MD5");
			else if (type == TYPE_SHA256)
				md = MessageDigest.getInstance("SHA-256");
			else
				throw new Exception("Unsupported Hash Algorithm");
			
			// Update the digest using the salt
			md.update(salt.getBytes());
						
			// Update the digest with the clear text password
			md.update(password.getBytes());
		
			// Convert the digest to a string and strip any trailing '=' characters
			b64digest = Base64.getEncoder().encodeToString(md.digest());
		
			// Drops the Base64 padding: an MD5 digest encodes to 24 characters ending "==" and
			// becomes 22; SHA-256 gives 44 and then 43.
			int i = b64digest.indexOf('=');
			if(i > 0)
				b64digest = b64digest.substring(0, i);
			
		} catch (Exception e) {
			// Just return empty string.
		}
		return b64digest;
	}
}
