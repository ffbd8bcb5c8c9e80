package org.cytevio.datasource;

import java.sql.SQLException;

/**
 * <tt>NzDatasourceException</tt> is a base class for all exceptions related to Cytevio Datasource
 */

public class NzDatasourceException extends SQLException {
	/**
	 * Constructor
	 */
	public NzDatasourceException(){
		// Both constructors leave SQLState null and the vendor code 0, as SQLException does.
		super();
	}
	/**
	 * Constructor
	 * @param message A string describing the explanation of the exception
	 */
	public NzDatasourceException(String message){
		super(message);
	}
}
