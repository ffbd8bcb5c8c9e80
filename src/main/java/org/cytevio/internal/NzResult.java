/*
 * Holds one statement's outcome, either a result set or an update count; callers check isResultSet
 * to know which getter applies.
 */
package org.cytevio.internal;

import java.sql.ResultSet;

public class NzResult {

	private ResultSet set;
	private int updateCount;
	
	/**
	 * The update count stays 0 for this form.
	 */
	public NzResult(ResultSet set){
		this.set = set;
	}
	
	/**
	 * The result set stays null, so isResultSet returns false.
	 */
	public NzResult(int updateCount){
		this.updateCount = updateCount;
	}
	
	public int getUpdateCount(){
		return updateCount;
	}
	
	public ResultSet getResultSet(){
		return set;
	}
	
	public boolean isResultSet(){
		return set != null;
	}
	
}
