/*
 * Lists the four connection security modes, each carrying an int code from 0 to 3, and maps a mode
 * name to its constant.
 */
package org.cytevio.util;

public enum NzSecurityLevel {
	
	/**
	 * This is the default.
	 */
	preferredUnsecured(0),
	
	onlyUnsecured(1),
	
	preferredSecured(2),
	
	onlySecured(3);
	
	/**
	 * This is the numeric code given to each constant and returned by getLevel().
	 */
	private int level;
	
	NzSecurityLevel(int level) {
		this.level = level;
	}
	
	/**
	 * Names match case-insensitively, and any unrecognised name falls back to preferredUnsecured.
	 * A null argument throws NullPointerException at the first comparison.
	 */
	public static NzSecurityLevel getSecurityLevel(String secLevel) {
		if(secLevel.equalsIgnoreCase(NzSecurityLevel.preferredUnsecured.name())){
			return NzSecurityLevel.preferredUnsecured;
		}else if (secLevel.equalsIgnoreCase(NzSecurityLevel.onlyUnsecured.name())){
			return NzSecurityLevel.onlyUnsecured;
		}else if (secLevel.equalsIgnoreCase(NzSecurityLevel.preferredSecured.name())){
			return NzSecurityLevel.preferredSecured;
		}else if (secLevel.equalsIgnoreCase(NzSecurityLevel.onlySecured.name())){
			return NzSecurityLevel.onlySecured;
		}else {
			//return default value
			return getDefault();
		}
	}
	
	public static NzSecurityLevel getDefault(){
		return NzSecurityLevel.preferredUnsecured;
	}
	
	public int getLevel(){
		return level;
	}
}
