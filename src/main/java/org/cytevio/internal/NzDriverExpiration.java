/*
 * Reports whether a fixed cutoff date string is set and whether the current time has reached it;
 * the text "null" disables the check.
 */
package org.cytevio.internal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NzDriverExpiration {

	/** The driver will stop working after this date */
    public static final String expiration_date = "null";
    
    public static boolean willDriverExpire()
    {
    	return !expiration_date.equals("null");
    }
    
    public static boolean isDriverExpired()
    {
    	try {
	        if (!willDriverExpire()) {
	            return false;
	        }
	        
	        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	        Date expires_on = df.parse(expiration_date);
	        Date now = Calendar.getInstance().getTime();
	        // The parsed date is midnight at the start of that day in the local zone, so the
	        // driver counts as expired throughout the date itself.
	        if (now.compareTo(expires_on) < 0) {
	            return false; // Not expired yet
	        }
	        
	        return true;
    	}
    	catch (java.text.ParseException e){
    		return false;
    	}
    }
}
