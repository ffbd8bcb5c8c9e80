/*
 * Holds an on/off flag for each backend feature inside the enum constants themselves, so one
 * setting is seen by every caller that loads this enum. setFeature and resetFeature map a single
 * power-of-two byte code to one constant, and isSet reads that flag back.
 */
package org.cytevio.internal;

import java.sql.SQLException;

public enum NzFeature {
	CROSS_DATABASE, CATALOG_API, SQL_IDENTIFIER_CASE, SCHEMA_WORKAROUND,STORED_PROCEDURE;
	
	private boolean enabled;
	
	/**
	 * Only the exact codes 1, 2, 4, 8 and 16 are accepted; a combined mask such as 3 falls to
	 * default and throws.
	 */
	public static void setFeature(byte feature) throws SQLException{
		switch(feature){
		case 1:
			CROSS_DATABASE.enabled=true;
			break;
		case 2:
			CATALOG_API.enabled=true;
			break;
		case 4:
			SQL_IDENTIFIER_CASE.enabled=true;
			break;
		case 8:
			SCHEMA_WORKAROUND.enabled=true;
			break;
		case 16:
			STORED_PROCEDURE.enabled=true;
			break;
		default:
			throw new SQLException("Backend Feature not supported by the driver");
				
		}
	}
	
	public static void resetFeature(byte feature) throws SQLException{
		switch(feature){
		case 1:
			CROSS_DATABASE.enabled=false;
			break;
		case 2:
			CATALOG_API.enabled=false;
			break;
		case 4:
			SQL_IDENTIFIER_CASE.enabled=false;
			break;
		case 8:
			SCHEMA_WORKAROUND.enabled=false;
			break;
		case 16:
			STORED_PROCEDURE.enabled=false;
			break;
		default:
			throw new SQLException("Backend Feature not supported by the driver");
		}
	}
	
	public boolean isSet()
	{
		return enabled;
	}
}
