/*
 * Lists the wire protocol versions in ascending order; each constant links to the one before it.
 * Versions are compared by major number and then by minor number.
 */
package org.cytevio.internal;

import java.sql.SQLException;

public enum PgProtocol {
	PROTOCOL_3_4(3, 4, null),
    PROTOCOL_3_5(3, 5, PROTOCOL_3_4);

	private final int majorProtocol;
	private final int minorProtocol;
	/**
	 * Null for the oldest version, so code can step down the chain until it reaches null.
	 */
	private final PgProtocol previous;

	PgProtocol(int majorProtocol, int minorProtocol, PgProtocol previous) {
		this.majorProtocol = majorProtocol;
		this.minorProtocol = minorProtocol;
		this.previous = previous;
	}

	public int getMajorVersion() {
		return this.majorProtocol;
	}

	public int getMinorVersion() {
		return this.minorProtocol;
	}
	
	public PgProtocol getPrevious() {
		return this.previous;
	}

	/**
	 * Major wins first and minor only breaks ties, so 3.5 is greater than 3.4 but not greater than
	 * 3.5; a null argument throws with SQLState HY000.
	 */
	public boolean greaterThan(PgProtocol protocol) throws SQLException {
		if (protocol == null) {
			throw new SQLException("Protocol can not be 'NULL'", "HY000");
		}

		if (majorProtocol > protocol.majorProtocol) {
			return true;
		}

		if (majorProtocol == protocol.majorProtocol) {
			if (minorProtocol > protocol.minorProtocol) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Compares the version numbers; any object that is not a PgProtocol, including null, gives
	 * false.
	 */
	public boolean equalTo(Object obj) {
		 if(!(obj instanceof PgProtocol))
			 return false;
		 
		 PgProtocol protocol = (PgProtocol) obj;
		 return protocol.getMajorVersion() == getMajorVersion() && protocol.getMinorVersion() == getMinorVersion();

	}

	
	public boolean lessThan(PgProtocol protocol) throws SQLException  {
		if (protocol == null) {
			throw new SQLException("Protocol can not be 'NULL'", "HY000");
		}

		if (majorProtocol < protocol.majorProtocol) {
			return true;
		}

		if (majorProtocol == protocol.majorProtocol) {
			if (minorProtocol < protocol.minorProtocol) {
				return true;
			}
		}
		return false;
	}

	public boolean greaterThanEqualTo(PgProtocol protocol) throws SQLException {
		// The equality half uses the enum's identity equals rather than equalTo; the two agree
		// here because no two constants share a version.
		return (greaterThan(protocol) || equals(protocol));
	}

	public boolean lessThanEqualTo(PgProtocol protocol)  throws SQLException {
		return (lessThan(protocol) || equals(protocol));
	}

	/**
	 * @return latest supported protocol by driver
	 */
	public static PgProtocol getLatest() {
		return PROTOCOL_3_5;
	}

	public String toString() {
		return majorProtocol + "." + minorProtocol;
	}
}
