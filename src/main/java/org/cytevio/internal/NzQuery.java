package org.cytevio.internal;

import java.sql.SQLException;
import java.util.ArrayList;

import org.cytevio.error.NzSQLException;

/*
 * Base class for queries that are parsed before being submitted to the server.
 * Handles JDBC escape sequences and provides the predefined control queries.
 */
public abstract class NzQuery {
	//query type
	public static enum QueryType {
		SELECT,
		SELECT_LIMIT,
		INSERT,
		UPDATE,
		DELETE,
		BATCH,
		OTHER,
		SET,
		WITH;
		/**
		 * Maps a keyword such as "SELECT" to its constant. valueOf is case-sensitive, so callers
		 * pass upper case; any unknown word, and null, yield OTHER instead of an exception.
		 */
		public static QueryType getType(String type){
			try{
				return valueOf(type);
			}catch (Exception e) {
				return OTHER;
				
			}
			
		}
	};
	public NzQuery next;
	/**
	 * The following characters are used as control characters in parsing queries
	 */
	protected static final char HYPHEN =  '-';
	protected static final char FORWARD_SLASH = '/';
	protected static final char NEXT_LINE = '\n';
	protected static final char ASTERIX = '*';
	protected static final char SINGLE_QUOTE = '\'';
	protected static final char DOUBLE_QUOTE = '"';
	protected static final char BACKWARD_SLASH = '\\';
	protected static final char PARAMETER_MARKER = '?';

	/**
	 * Status codes returned by parseEscapeSequence and parseArgument; callers compare results
	 * against these two values.
	 */
	protected static final int ERROR = -1;
	protected static final int COMPLETE = -2;

	/**
	 * This flag will represent if this query should be parsed or not.
	 */
	private boolean escapeProcessing = true;
	
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private boolean analyzeFlg = false;
	
	public void setAnalyzeFlg(boolean flg){
		analyzeFlg = flg;
	}
	
	public boolean getAnalyzeFlg(){
		return analyzeFlg;
	}

	/**
	 * Parses the query into a form that the server can handle.
	 * @throws ParseException 
	 */
	public abstract NzQuery parse() throws ParseException;

	/**
	 * @return the original user query
	 */
	public abstract String toString();

	/**
	 * @return the native SQL to send over to the server
	 */
	public abstract String toNativeString() throws NzSQLException;

	/**
	 * @return the query type for this query.
	 */
	public abstract QueryType getQueryType();

	/**
	 * @return true if the query has been parsed; false otherwise
	 */
	public abstract boolean isParsed();

	/**
	 * Default query to send for commit
	 */
	public static final NzQuery COMMIT_QUERY = new NzQuery(){
		// Each predefined query reports isParsed true and parse returns the same instance, so
		// these are shared singletons sent as written.
		final String COMMIT = "COMMIT";

		@Override
		public QueryType getQueryType() {
			return QueryType.OTHER;
		}

		@Override
		public boolean isParsed() {
			return true;
		}

		@Override
		public NzQuery parse() throws ParseException {
			return this;
		}

		@Override
		public String toNativeString() {
			return COMMIT;
		}

		@Override
		public String toString() {
			return COMMIT;
		}
	};

	/**
	 * Default query to send for rollback
	 */
	public static final NzQuery ROLLBACK_QUERY = new NzQuery(){
		final String ROLLBACK = "ROLLBACK";

		@Override
		public QueryType getQueryType() {
			return QueryType.OTHER;
		}

		@Override
		public boolean isParsed() {
			return true;
		}

		@Override
		public NzQuery parse() throws ParseException {
			return this;
		}

		@Override
		public String toNativeString() {
			return ROLLBACK;
		}

		@Override
		public String toString() {
			return ROLLBACK;
		}
	};
	/**
	 * Query that sets the date style to ISO
	 */
	public static final NzQuery  SET_DATESTYLE_QUERY = new NzQuery(){
		final String SQL = "set datestyle to 'ISO';";

		@Override
		public QueryType getQueryType() {
			return QueryType.OTHER;
		}

		@Override
		public boolean isParsed() {
			return true;
		}

		@Override
		public NzQuery parse() throws ParseException {
			return this;
		}

		@Override
		public String toNativeString() {
			return SQL;
		}

		@Override
		public String toString() {
			return SQL;
		}
	};
	/**
	 * Query that sets the encoding to utf8
	 */
	public static final NzQuery  SET_ENCODING_QUERY = new NzQuery(){
		final String SQL = "set nz_encoding to 'utf8';";

		@Override
		public QueryType getQueryType() {
			return QueryType.OTHER;
		}

		@Override
		public boolean isParsed() {
			return true;
		}

		@Override
		public NzQuery parse() throws ParseException {
			return this;
		}

		@Override
		public String toNativeString() {
			return SQL;
		}

		@Override
		public String toString() {
			return SQL;
		}
	};
	/**
	 * Query that fetches the server version
	 */
	public static final NzQuery VERSION_QUERY = new NzQuery(){
		final String SQL = "select version();";

		@Override
		public QueryType getQueryType() {
			return QueryType.SELECT;
		}

		@Override
		public boolean isParsed() {
			return true;
		}

		@Override
		public NzQuery parse() throws ParseException {
			return this;
		}

		@Override
		public String toNativeString() {
			return SQL;
		}

		@Override
		public String toString() {
			return SQL;
		}
	};
	/**
	 * Query that fetches the transaction isolation level
	 */
	public static final NzQuery GET_TRANSACTION_ISOLATION_QUERY = new NzQuery(){
		final String SQL = "show transaction isolation level;";

		@Override
		public QueryType getQueryType() {
			return QueryType.SELECT;
		}

		@Override
		public boolean isParsed() {
			return true;
		}

		@Override
		public NzQuery parse() throws ParseException {
			return this;
		}

		@Override
		public String toNativeString() {
			return SQL;
		}

		@Override
		public String toString() {
			return SQL;
		}
	};
	/**
	 * Syntax error
	 * @return an exception to return back
	 */
	protected final SQLException syntaxError(){
		return new SQLException("Syntax Error.");
	}

	/**
	 * Parses the escape sequence and appends the equivalent native text to the builder
	 * @param query escape sequence to parse, including the enclosing braces
	 * @param builder receives the native equivalent
	 * @return COMPLETE on success or ERROR if the escape sequence is invalid
	 * @throws ParseException 
	 */
	public final int parseEscapeSequence(String query, StringBuilder builder) throws ParseException{
		// A null sequence is accepted and appends nothing.
		if(query == null){
			return COMPLETE;
		}
		query = query.trim();
		// first char must be '{' and last char must be '}'

		if(query.charAt(0) != '{' || query.charAt(query.length() - 1) != '}'){
			return ERROR;
		}

		// get the body of the escape sequence by removing the beginning '{' and end '}'
		query = query.substring(1,query.length()-1).trim(); // trim to get rid of blanks

		int length = query.length();

		// handle empty body
		if (length == 0) {
			return COMPLETE;
		}

		// The type word runs from the first non-blank character to the next space; leading spaces
		// are skipped while started is still false.
		int index = 0;
		char c = '\0';
		StringBuilder typeBuffer = new StringBuilder();
		boolean started = false;
		boolean end = false;

		// get the type of escape sequence
		while (end == false) {
			// A body with no space after its type word, such as "fn" alone, ends here as ERROR.
			if (index >= length) {
				return ERROR;
			}
			c = query.charAt(index++);
			switch (c) {
			case ' ':
				if (started == true) {
					end = true;
				}
				break;
			default:
				typeBuffer.append(c);
				started = true;
				break;
			}
		}

		String type = typeBuffer.toString();
		// Example: "{fn ucase('a')}" gives type "fn", name "ucase" and one argument "'a'", and
		// appends "upper('a')".
		if(type.equalsIgnoreCase("fn")){ // functions
			// get function name
			StringBuilder functionBuilder = new StringBuilder();
			while(index < length){
				c = query.charAt(index++);
				if(c == '('){
					break;
				}else{
					functionBuilder.append(c);
				}
			}
			// index equals length both when no "(" exists and when "(" is the last character; both
			// are errors because a closing ")" must follow.
			if(index == length){ // "(" is not found
				return ERROR;
			}
			String functionName = functionBuilder.toString().trim();
			ArrayList<String> arguments = new ArrayList<String>();
			StringBuffer argument = new StringBuffer();
			int bracketCounter = 1; // consume the opening "("
			// The ")" that brings the counter back to zero is not appended, so the last argument
			// excludes the outer closing parenthesis.
			while(bracketCounter != 0){
				if (index >= length) {
					return ERROR;
				}
				c = query.charAt(index++);
				switch (c) {
				case '(':
					bracketCounter++;
					argument.append(c);
					break;
				case ')':
					if ((--bracketCounter) != 0) {
						argument.append(c);
					}
					break;
				// A quoted literal is copied whole, so a ',' or bracket inside it does not split the
				// argument. A doubled quote reads as two literals side by side.
				case SINGLE_QUOTE:
				case DOUBLE_QUOTE:
					char quoteInArgument = c;
					do {
						argument.append(c);
						if (index >= length) {
							return ERROR;
						}
						c = query.charAt(index++);
					} while (c != quoteInArgument);
					argument.append(c);
					break;
				case ',':
					// a ',' inside nested brackets belongs to the current argument
					if (bracketCounter > 1) {
						argument.append(c);
						break;
					}
					// done with argument
					StringBuilder parsedArgument = new StringBuilder();
					int res = parseArgument(argument.toString(), parsedArgument);
					if (res == ERROR) {
						return ERROR;
					}
					// Blank arguments are not added, so "f()" gives an empty list and "f(a,,b)"
					// gives two arguments.
					if (parsedArgument.length() != 0) {
						arguments.add(parsedArgument.toString());
					}
					argument.setLength(0); // clear the argument builder
					break;
				// The whole nested "{...}" is copied into the current argument. Quotes are tracked
				// so a brace inside a literal does not change the depth. parseArgument translates
				// it later.
				case '{':
					// nested escape sequence inside an argument
					StringBuffer argbuffer = new StringBuffer();
					argbuffer.append(c);
					char quoteInEscape = '\0';
					byte curlyBraceCounter = 1;
					do {
						if (index >= length) {
							return ERROR;
						}
						c = query.charAt(index++);

						if (quoteInEscape == '\0') {
							switch (c) {
							case SINGLE_QUOTE:
							case DOUBLE_QUOTE:
								quoteInEscape = c;
								break;
							case '{':
								curlyBraceCounter++;
								break;
							case '}':
								curlyBraceCounter--;
								break;
							default:
								break;
							}
						} else if (c == quoteInEscape) {
							quoteInEscape = '\0';
						}

						argbuffer.append(c);
					} while (curlyBraceCounter != 0);
					argument.append(argbuffer);
					break;
				default:
					argument.append(c);
					break;
				}
			}
			// get the last argument
			StringBuilder parsedArgument = new StringBuilder();
			int res = parseArgument(argument.toString(), parsedArgument);
			if (res == ERROR) {
				return ERROR;
			}
			if (parsedArgument.length() != 0) {
				arguments.add(parsedArgument.toString());
			}

			// Text after the closing ")" inside the braces, e.g. "{fn abs(1) x}", is rejected.
			if (index < length) {
				// encountered another char after the closing ")".
				return ERROR;
			}

			builder.append(invokeFunction(functionName, arguments));
			return COMPLETE;
		}else if (type.equalsIgnoreCase("d") || type.equalsIgnoreCase("t") || type.equalsIgnoreCase("ts")) { // date/time/timestamp
			// get the argument into a buffer
			StringBuffer dateTimeBuffer = new StringBuffer();
			// The literal must follow exactly one space after the type word and must open with a
			// quote. Only the quoted text is output, so "{d '...'}" becomes "'...'". The literal
			// cannot hold another quote: the first quote after the opening one ends it, and
			// anything left is ERROR.
			end = false;
			boolean quoteOpened = false;
			while (end == false) {
				if (index >= length) {
					return ERROR;
				}
				c = query.charAt(index++);

				if (quoteOpened == false) {
					quoteOpened = true;
					if (c != '\'') {
						return ERROR;
					}
				} else {
					if (c == '\'') {
						// encountered another '''.
						end = true;
					}
				}
				dateTimeBuffer.append(c);
			}
			if (index < length) {
				return ERROR;
			}
			builder.append(dateTimeBuffer);
			return COMPLETE;
		}else if(type.equalsIgnoreCase("oj") || type.equalsIgnoreCase("interval")){
			// The rest of the body is copied verbatim; the type word itself, "oj" or "interval",
			// is not copied.
			while (index < length) {
				builder.append(query.charAt(index++));
			}
		}else if(type.equalsIgnoreCase("?") || type.equalsIgnoreCase("call")){
			// The type word ends at the first space, so "?" matches only when a space follows it,
			// as in "{? = call ...}". The call text is dropped either way.
			return COMPLETE; // escape sequences {?=call ...} and {call ... } are accepted but produce no output
		}else{
			return ERROR;
		}
		return COMPLETE;
	}

	/**
	 * a query contains a limit clause if it ends with [LIMIT { count | ALL | ? } ]  [OFFSET start]
	 * where count is [0-9]+
	 * The All keyword is used to select the entire result set, which is the same as omitting the LIMIT clause.
	 * @param query
	 * @return true or false
	 */
	public static boolean containsLimitClause(String query) {
		// Example: in "select * from t limit 10 offset 5;" the text after LIMIT is "10 OFFSET 5;".
		// The count, the spaces, "OFFSET" and the digit are consumed in turn, and the remaining
		// ";" gives true. "limit 10,5" and "limit all" also give true; "limit 10 x" gives false.
		String local_sql;
		int index = 0;
		
		// Upper-casing makes the search case-insensitive. Only the last LIMIT is checked, so a
		// LIMIT in a subquery counts only when nothing follows its clause.
		local_sql = query.toUpperCase();
		index = local_sql.lastIndexOf("LIMIT");
		
		/* If there is no limit return early. */
		if( index > 0 ) {
			// index > 0 is required, so text that starts with LIMIT at position 0 gives false; 5
			// is the length of "LIMIT".
			index += 5;
		} else {
			/* No length to check, return early */
			return false;
		}
		
		/* Return early if LIMIT is not delimited by whitespace, parser error will handle. */
		if( local_sql.length() <= index || !Character.isSpace( local_sql.charAt( index ) ) ) {
			// Character.isSpace counts only space, tab, newline, form feed and carriage return as
			// separators.
			return false;
		}
		
		/* Scan till the beginning of the next non whitespace. */
		local_sql = local_sql.substring( index ).trim();
		
		/* Check for limit count mark */
		if( local_sql.length() <= 0 ) {
			return false;
		} else if( local_sql.charAt( 0 ) == PARAMETER_MARKER ) {
			index = 1;
			/* Check if the qualifier is ALL */
		} else if( local_sql.length() >= 3 && local_sql.substring( 0 , 3 ).equals( "ALL" ) ) {
			index = 3;
		} else {
			index = 0;
			/* Scan till the beginning of the next non-numeric */
			while( index < local_sql.length() && Character.isDigit( local_sql.charAt( index ) ) ) {
				index++;
			}
		}
		
		/* Scan till the beginning of the next non whitespace. */
		while( index < local_sql.length() && Character.isSpace( local_sql.charAt( index ) ) ) {
			index++;
		}

		/* Grab remainder of the String */
		local_sql = local_sql.substring( index );
		
		/* Count is parsed, check for OFFSET or end of string. */
		if(  local_sql.length() >= 8 && local_sql.substring( 0 , 6 ).equalsIgnoreCase( "OFFSET" ) || 
				local_sql.length() > 1 && local_sql.charAt( 0 ) == ',' ) {
			/* Scan till the beginning of the next non offset mark. */
			if( local_sql.charAt( 0 ) == ',' ){
				// The comma form "LIMIT count, offset" is accepted too. length > 1 requires text
				// after the comma, and length >= 8 requires "OFFSET" plus at least two more
				// characters.
				index = 1;
			} else {
				index = 6;
			}
			while( index < local_sql.length() && Character.isSpace( local_sql.charAt( index ) ) ) {
				index++;
			}
			
			if( index < local_sql.length() && local_sql.charAt( index ) == PARAMETER_MARKER ) {
				index++;
			} else {
				/* Scan till the beginning of the next non-digit. */
				while( index < local_sql.length() && Character.isDigit( local_sql.charAt( index ) ) ) {
					index++;
				}
			}
			/* Grab remainder of the String */
			local_sql = local_sql.substring( index );
		}
		
		/* Should be at the end of the String. */
		if( local_sql.length() == 0 || local_sql.length() == 1 && local_sql.charAt( 0 ) == ';' ) {
			// Only an empty remainder or a single ";" counts as the end of the query.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Parses the argument of the escape sequence and appends the equivalent string to output
	 * @param query argument to parse
	 * @return -1 on error or -2 if complete
	 * @throws ParseException 
	 */
	private int parseArgument(String query, StringBuilder output) throws ParseException{
		// A blank argument yields COMPLETE with no output; the caller relies on this to drop empty
		// arguments.
		if(query == null || query.trim().length() == 0){
			return COMPLETE;
		}
		query = query.trim(); // get rid of the extra spaces
		int length = query.length();
		int index = 0;
		char c = '\0';
		char quote = '\0';

		do{
			c = query.charAt(index++);
			if(quote == '\0'){ // currently not in quote
				switch (c) {
				case SINGLE_QUOTE: //quotes
				case DOUBLE_QUOTE: //quotes
					quote = c; // sets what quote we are inside of
					output.append(c);
					while(index < length){
						c = query.charAt(index++);
						output.append(c);
						if(c == quote){ // found closing quote: out of the literal again
							quote = '\0';
							break;
						}
					}
					break;
				case '{': //escape sequence
					// A nested escape must make up the entire argument: nothing may come before
					// the "{", and the last character must be "}".
					if(output.length() != 0){ // escape sequence must start the argument
						return ERROR;
					}
					if(query.charAt(length-1) != '}'){
						return ERROR;
					}
					StringBuilder escapeBuilder = new StringBuilder();
					// Recursive call that translates the whole argument as one escape sequence.
					int val = parseEscapeSequence(query, escapeBuilder);
					switch(val){
					case COMPLETE: 
						output.append(escapeBuilder);
						return COMPLETE;
					default:
						return ERROR;
					}
				default:
					output.append(c);
					break;
				}
			}else{ // currently in quote
				output.append(c);
				if(c == quote){
					break;
				}
			}
		}while(index < length);
		if(index < length){ // not at the end
			return ERROR;
		}else{
			return COMPLETE;
		}
	}

	/**
	 * Transform the scalar function into native query.
	 * @param name Name of the function
	 * @param arguments Arguments for the function
	 * @return Query String to be send to server.
	 * @throws ParseException 
	 */
	private String invokeFunction(String name,ArrayList<String> arguments) throws ParseException{
		try {
			// The name is upper-cased before lookup, so "UCase" and "ucase" map alike. valueOf
			// throws for unknown names. invoke throws IndexOutOfBoundsException when too few
			// arguments were given. Both cases land in the catch below.
			EscapeFunction function = EscapeFunction.valueOf(name.toUpperCase());
			if(function == null){
				throw new Exception("undefined scalar function");
			}
			return function.invoke(arguments);
		} catch (Exception e) {
			// Fallback rebuilds the call with the original name case and the arguments joined by
			// commas without spaces: "{fn foo(1, 2)}" becomes "foo(1,2)".
			StringBuffer buf = new StringBuffer();
			buf.append(name).append('(');
			for(int i = 0; i < arguments.size(); i++){
				buf.append(arguments.get(i));
				if(i != (arguments.size() - 1)){
					buf.append(',');
				}
			}
			buf.append(')');
			return buf.toString(); 
		}
	}

	/**
	 * Accepts whatever Long.parseLong accepts, including a leading sign. Values outside the long
	 * range and null give false.
	 */
	protected boolean isInteger( String str ) {
		try {
			Long.parseLong( str );
		} catch( NumberFormatException e )  {
			return false;
		}
		return true;
	}

	public final boolean isEscapeProcessing() {
		return escapeProcessing;
	}

	/**
	 * The predefined static queries are shared instances, so changing this flag on one of them
	 * affects every user of it.
	 */
	public final void setEscapeProcessing(boolean escapeProcessing) {
		this.escapeProcessing = escapeProcessing;
	}

	/**
	 * Escape Functions
	 *
	 */
	static enum EscapeFunction{
		// String Functions
		ASCII {
			// Each constant receives trimmed arguments with blank ones removed. A constant that
			// reads args.get(n) needs at least n+1 arguments; with fewer it throws, and
			// invokeFunction falls back to the call as written.
			@Override
			public String invoke(ArrayList<String> args) {
				return "ascii("+args.get(0)+")";
			}
		}, CHAR {
			@Override
			public String invoke(ArrayList<String> args) {
				return "chr("+args.get(0)+")";
			}
		}, CONCAT {
			@Override
			public String invoke(ArrayList<String> args) {
				return "concat("+args.get(0)+","+args.get(1)+")";
			}
		}, DIFFERENCE {
			@Override
			public String invoke(ArrayList<String> args) {
				return "?difference?("+args.get(0)+","+args.get(1)+",'soundex')";
			}
		}, INSERT {
			@Override
			public String invoke(ArrayList<String> args) {
				return "?insert?("+args.get(0)+","+args.get(1)+","+args.get(2)+","+args.get(3)+")";
			}
		}, LCASE {
			@Override
			public String invoke(ArrayList<String> args) {
				return "lower("+args.get(0)+")";
			}
		}, LEFT {
			@Override
			public String invoke(ArrayList<String> args) {
				return "left("+args.get(0)+","+args.get(1)+")";
			}
		}, LENGTH {
			@Override
			public String invoke(ArrayList<String> args) {
				return "?length?("+args.get(0)+")";
			}
		}, LOCATE {
			@Override
			public String invoke(ArrayList<String> args) {
				return "?locate?("+args.get(0)+","+args.get(1)+")";
			}
		}, LTRIM {
			@Override
			public String invoke(ArrayList<String> args) {
				return "?ltrim?("+args.get(0)+")";
			}
		}, REPEAT {
			@Override
			public String invoke(ArrayList<String> args) {
				return "?repeat?("+args.get(0)+","+args.get(1)+")";
			}
		}, REPLACE {
			@Override
			public String invoke(ArrayList<String> args) {
				return "replace("+args.get(0)+","+args.get(1)+","+args.get(2)+")";
			}
		}, RIGHT {
			@Override
			public String invoke(ArrayList<String> args) {
				return "right("+args.get(0)+","+args.get(1)+")";
			}
		}, RTRIM {
			@Override
			public String invoke(ArrayList<String> args) {
				return "rtrim("+args.get(0)+")";
			}
		}, SOUNDEX {
			@Override
			public String invoke(ArrayList<String> args) {
				return "?soundex?("+args.get(0)+","+args.get(1)+",'soundex')";
			}
		}, SPACE {
			@Override
			public String invoke(ArrayList<String> args) {
				return "?space?("+args.get(0)+")";
			}
		}, SUBSTRING {
			@Override
			public String invoke(ArrayList<String> args) {
				return "?substring?("+args.get(0)+";"+args.get(1)+"::int;"+args.get(2)+"::int)";
			}
		}, UCASE {
			@Override
			public String invoke(ArrayList<String> args) {
				return "upper("+args.get(0)+")";
			}
		}, 

		//time and date functions
		CURRENT_DATE {
			@Override
			public String invoke(ArrayList<String>args) {
				// This and the other constants that ignore args also work with empty parentheses,
				// e.g. "{fn curdate()}".
				return "CURRENT_DATE";
			}
		}, CURRENT_TIME {
			@Override
			public String invoke(ArrayList<String>args) {
				return "CURRENT_TIME";
			}
		}, CURRENT_TIMESTAMP {
			@Override
			public String invoke(ArrayList<String>args) {
				return "CURRENT_TIMESTAMP";
			}
		}, CURDATE {
			@Override
			public String invoke(ArrayList<String>args) {
				return "CURRENT_DATE";
			}
		}, CURTIME {
			@Override
			public String invoke(ArrayList<String>args) {
				return "CURRENT_TIME";
			}
		}, DAYOFMONTH {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?dayofmonth?("+args.get(0)+")";
			}
		}, DAYOFWEEK {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?dayofweek?("+args.get(0)+")";
			}
		}, DAYOFYEAR {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?dayofyear?("+args.get(0)+")";
			}
		}, DAYNAME {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?dayofyear?("+args.get(0)+")";
			}
		}, HOUR {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?hour?("+args.get(0)+")";
			}
		}, MINUTE {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?minute?("+args.get(0)+")";
			}
		}, MONTH {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?month?("+args.get(0)+")";
			}
		}, MONTHNAME {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?monthname?("+args.get(0)+")";
			}
		}, NOW {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?now?("+args.get(0)+")";
			}
		}, QUARTER {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?quarter?("+args.get(0)+")";
			}
		}, SECOND {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?second?("+args.get(0)+")";
			}
		}, WEEK {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?week?("+args.get(0)+")";
			}
		}, YEAR {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?year?("+args.get(0)+")";
			}
		}, 

		//math functions
		ABS {
			@Override
			public String invoke(ArrayList<String>args) {
				return "abs("+args.get(0)+")";
			}
		}, ACOS {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?acos?("+args.get(0)+")";
			}
		}, ASIN {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?asin?("+args.get(0)+")";
			}
		}, ATAN {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?atan?("+args.get(0)+")";
			}
		}, ATAN2 {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?atan2?("+args.get(0)+")";
			}
		}, CEILING {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?ceiling?("+args.get(0)+")";
			}
		}, COS {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?cos?("+args.get(0)+")";
			}
		}, COT {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?cot?("+args.get(0)+")";
			}
		}, DEGREES {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?degrees?("+args.get(0)+")";
			}
		}, EXP {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?exp?("+args.get(0)+")";
			}
		}, FLOOR {
			@Override
			public String invoke(ArrayList<String>args) {
				return "floor("+args.get(0)+")";
			}
		}, LOG {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?log?("+args.get(0)+")";
			}
		}, LOG10 {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?log10?("+args.get(0)+")";
			}
		}, MOD {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?mod?("+args.get(0)+")";
			}
		}, PI {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?pi?("+args.get(0)+")";
			}
		}, POWER {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?power?("+args.get(0)+")";
			}
		}, RADIANS {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?radians?("+args.get(0)+")";
			}
		}, RAND {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?rand?("+args.get(0)+")";
			}
		}, ROUND {
			@Override
			public String invoke(ArrayList<String>args) {
				return "ROUND("+args.get(0)+","+args.get(1)+")";
			}
		}, SIGN {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?sign?("+args.get(0)+")";
			}
		}, SIN {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?sin?("+args.get(0)+")";
			}
		}, SQRT {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?sqrt?("+args.get(0)+")";
			}
		}, TAN {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?tan?("+args.get(0)+")";
			}
		}, TRUNCATE {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?truncate?("+args.get(0)+")";
			}
		}, 

		// system functions
		DATABASE {
			@Override
			public String invoke(ArrayList<String>args) {
				return "?database?("+args.get(0)+")";
			}
		}, 
		IFNULL {
			@Override
			public String invoke(ArrayList<String>args) {
				return "coalesce("+args.get(0)+","+args.get(1)+")";
			}
		}, 
		USER {
			@Override
			public String invoke(ArrayList<String>args) {
				return "current_user";
			}
		}, 
		CONVERT {
			@Override
			public String invoke(ArrayList<String>args) {
				// The second argument is a JDBC type name, matched case-insensitively: "{fn
				// convert(x, BIGINT)}" becomes "x::Integer8". Several names share one native type,
				// e.g. BINARY, VARBINARY and LONGVARBINARY.
				String type = args.get(1).trim();
				if (type.equalsIgnoreCase("BIGINT")) {
					return args.get(0) + "::Integer8";
				}
				if (type.equalsIgnoreCase("BINARY")) {
					return args.get(0) + "::Varbinary";
				}
				if (type.equalsIgnoreCase("BIT")) {
					return args.get(0) + "::Boolean";
				}
				if (type.equalsIgnoreCase("CHAR")) {
					return args.get(0) + "::Char";
				}
				if (type.equalsIgnoreCase("DATE")) {
					return args.get(0) + "::Date";
				}
				if (type.equalsIgnoreCase("DECIMAL")) {
					return args.get(0) + "::Numeric";
				}
				if (type.equalsIgnoreCase("DOUBLE")) {
					return args.get(0) + "::Double Precision";
				}
				if (type.equalsIgnoreCase("FLOAT")) {
					return args.get(0) + "::Float";
				}
				if (type.equalsIgnoreCase("INTEGER")) {
					return args.get(0) + "::Integer";
				}
				if (type.equalsIgnoreCase("LONGVARBINARY")) {
					return args.get(0) + "::Varbinary";
				}
				if (type.equalsIgnoreCase("LONGVARCHAR")) {
					return args.get(0) + "::Varchar";
				}
				if (type.equalsIgnoreCase("NUMERIC")) {
					return args.get(0) + "::Numeric";
				}
				if (type.equalsIgnoreCase("REAL")) {
					return args.get(0) + "::Real";
				}
				if (type.equalsIgnoreCase("SMALLINT")) {
					return args.get(0) + "::SmallInt";
				}
				if (type.equalsIgnoreCase("TIME")) {
					return args.get(0) + "::Time";
				}
				if (type.equalsIgnoreCase("TIMESTAMP")) {
					return args.get(0) + "::timestamp";
				}
				if (type.equalsIgnoreCase("TINYINT")) {
					return args.get(0) + "::byteint";
				}
				if (type.equalsIgnoreCase("VARBINARY")) {
					return args.get(0) + "::Varbinary";
				}
				if (type.equalsIgnoreCase("VARCHAR")) {
					return args.get(0) + "::Varchar";
				}

				// A type name not listed above is used in the cast as written.
				return args.get(0) + "::" + args.get(1);
			}
		};

		/**
		 * this will transform (if necessary) the function into a compatible form with Cytevio's SQL
		 * @param args arguments for the function
		 * @return transformed function
		 */
		abstract public String invoke(ArrayList<String> args);
	};
}
