/*
 * Turns a protocol level number into a list of integer opcodes read from a comma-separated
 * constant for that level. A token starting with "@" names another level whose plain opcodes are
 * spliced in at that point. The single shared instance holds no state, so callers reuse INSTANCE.
 */
package org.cytevio.util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.cytevio.core.NzConstants;

public class ComProtocol {
	
    public static final ComProtocol INSTANCE = new ComProtocol();
	
	private ComProtocol() {

	}
    
    public List<Integer> getOpcodes(int level) throws SQLException
	{
    	List<Integer> ret = new ArrayList<Integer>();
		String state = getOpcodeString(level);
		StringTokenizer st = new StringTokenizer(state, ",");	
        while (st.hasMoreTokens()) {
        	String next = st.nextToken().trim();
        	// A token like "@3" inlines level 3's opcodes. Only that level's plain tokens are
        	// taken, so references are followed one step deep.
        	if (next.startsWith("@")) {
        		String depend = next.substring(1);
        		ret.addAll( getDependencyOpcodes(Integer.parseInt(depend)));
        	}
        	else
        		ret.add(new Integer(next));
        } 
        return ret;
	}
    
	
	private List<Integer> getDependencyOpcodes(int dependency) throws SQLException
	{
		List<Integer> list = new ArrayList<Integer>();
		String state = getOpcodeString(dependency);
		StringTokenizer st = new StringTokenizer(state, ",");
        while (st.hasMoreTokens()) {
        	String next = st.nextToken().trim();
        	if (next.startsWith("@")) {
        		// A dependency's opcodes stop at its first "@" token, and any tokens after it are
        		// dropped.
        		break;
        	}
        	else
        		list.add(new Integer(next));	
        } 
        return list;
	}
	
	private String getOpcodeString(int level) throws SQLException
	{
		switch (level) {
	        case 2: return NzConstants.V2;
	        case 3: return NzConstants.V3;
	        default:
	        	// Only levels 2 and 3 are known. Any other level, including one named by an "@"
	        	// token, fails with this SQLException.
	        	throw new SQLException("Unsupported Protocol '" + level + "'");
        }
	}

}
