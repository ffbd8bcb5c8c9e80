package org.cytevio.internal;

/**
 * Translates escape sequences in the query text and takes the query type from its first word.
 */
public class NzSimpleQuery extends NzQuery{
	private final String query;
	private StringBuilder nativeQuery;
	private QueryType type;
	private boolean parsed;
	
	public NzSimpleQuery(String query){
		this.query = query;
		this.nativeQuery = new StringBuilder();
	}
	
	@Override
	public QueryType getQueryType(){
		return type;
	}
	
	@Override
	public boolean isParsed(){
		return parsed;
	}
	
	@Override
	public NzQuery parse() throws ParseException{
		if (query == null){
			throw new ParseException("Query can not be NULL");
		}
		// Parsing happens at most once. With escape processing off nothing is parsed and type
		// stays null, so getQueryType returns null.
		if(!parsed && isEscapeProcessing()){
			parsed = true;
			int index = 0;
			char c = '\0';
			char quote = '\0';
			int length = query.length();
			
			char next = '\0';
			StringBuilder buffer = new StringBuilder();
			StringBuilder leadingComments = new StringBuilder();
			
			while(index < length){
				c = query.charAt(index++);
				
				switch (c) {
				// Quoted text is copied verbatim, so braces, semicolons and comment markers inside
				// literals are left alone. An unclosed quote copies the rest of the query.
				case SINGLE_QUOTE: case DOUBLE_QUOTE: // quotes
					quote = c;
					nativeQuery.append(c);
					while(index < query.length()){
						c = query.charAt(index++);
						nativeQuery.append(c);
						if(c == quote){
							break;
						}
					}
					break;
				case HYPHEN: // comment
					nativeQuery.append(c);
					if(index == (query.length())){
						break;
					}else{
						// next token will tell us if it's a comment or not
						next = query.charAt(index++);
						// A "--" comment is copied through its newline, so its contents never set
						// the type or start an escape.
						if (next == HYPHEN) { 
							// found a single line comment
							do{
								nativeQuery.append(next);
								if (index >= query.length()){
									break;
								}
								next = query.charAt(index++);
							}while (next != NEXT_LINE);
							if (next == NEXT_LINE) {
								nativeQuery.append(next);
							}
						}else{
							// we have a hyphen token, not a comment: the character is read again,
							// so a quote or escape after it counts
							index--;
						}
						
					}
					break;
				case FORWARD_SLASH: // Multi - line comment
					// comments before the query type is known are collected separately
					// and moved to the front of the native query
					if (type == null) {
						leadingComments.append(c);
					}
					else {
						nativeQuery.append(c);
					}	
					if(index == (query.length())){
						break;
					}
					if(type == null){
						index = parseMultiLineComment(index, leadingComments);
					}
					else {
						next = query.charAt(index++);
						// part of multi-line comment
						if (next == ASTERIX) {
							nativeQuery.append(next);
							do{
								if ((index >= query.length())){
									break;
								}
								next = query.charAt(index++);
								nativeQuery.append(next); 
								if(next == ASTERIX && index < query.length()){
									next = query.charAt(index++);
									if(next == FORWARD_SLASH){
										nativeQuery.append(next);
										break;
									}
									index--; // not the end: this character is read again as comment text
								}
							}while (true);
						} else {
							index--; // not a comment: the character is read again
						}
				}
				break;
				case ';':
					nativeQuery.append(c);
					// Any non-blank character after a ";" makes the query a BATCH. A trailing ";"
					// followed only by spaces, tabs, carriage returns or newlines keeps the type.
					if(type == QueryType.BATCH){
						break;
					}
					while(index < query.length()){
						next = query.charAt(index++);
						nativeQuery.append(next);
						if(next != ' ' && next != '\t' && next != '\n' && next != '\r'){
							type = QueryType.BATCH;
							break;
						}
					}
					break;
				case '{': // escape sequence
					// The escape is copied with brace and quote tracking, so a "}" inside a
					// literal does not close it; an unbalanced brace throws ParseException.
					buffer = new StringBuilder();
					buffer.append(c);
					byte curlyBraceCounter = 1;	
					char quoteInEscape = '\0';
					
					do{
						if (index >= query.length()){
							throw new ParseException("Syntax Error");
						}
						
						c = query.charAt(index++);
						
						if (quoteInEscape == '\0') {
							switch(c){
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
						} else if(c == quoteInEscape){
							quoteInEscape = '\0';
						}
						buffer.append(c);
					}while (curlyBraceCounter != 0);	
					
					StringBuilder escapeBuilder = new StringBuilder();
					int val = parseEscapeSequence(buffer.toString(), escapeBuilder);
					if (val == COMPLETE) {
						// The trailing space keeps the translated text from running into the next
						// token.
						nativeQuery.append(escapeBuilder + " ");
					} else if (val == ERROR) {
						throw new ParseException("Syntax Error");
					}
				    break;
				case NEXT_LINE:
				case '\t':
				case ' ':
				case '\f':
				case '\r':
					if(type == null){
						// At the first whitespace, the trimmed text so far is the first word:
						// "select * from t" gives SELECT, "(select" gives OTHER. A "--" comment
						// line before it is left out. Once set, the type stays, except that a
						// later ";" can turn it into BATCH.
						String firstWord = nativeQuery.substring(nativeQuery.lastIndexOf("\n") + 1).trim().toUpperCase();
						if(firstWord != null && firstWord.length() != 0){
							this.type = QueryType.getType(firstWord.toUpperCase());
						}
					}
					nativeQuery.append(c);
					break;
					
				default:
				
					nativeQuery.append(c);
					break;
				}
			}
			if(leadingComments.length() > 0){
				nativeQuery = new StringBuilder().append(leadingComments).append(nativeQuery);
			}
			if(type == null){ // no type found
				type = QueryType.OTHER;
			}
		}
		return this;
	}
	
	@Override
	public String toString(){
		return query;
	}

	@Override
	public String toNativeString(){
		// With escape processing on but parse never called, this returns an empty string.
		return isEscapeProcessing() ? nativeQuery.toString() : query;
	}
	
	private int parseMultiLineComment(int index, StringBuilder leadingComments) {
		char next = '\0';
		next = query.charAt(index++);
		leadingComments.append(next);
		if (next == ASTERIX) {
			do {
				if (index >= query.length()) {
					break;
				}
				next = query.charAt(index++);
				leadingComments.append(next);
				if (next == ASTERIX && index < query.length()) {
					next = query.charAt(index++);

					if (next == FORWARD_SLASH) {
						leadingComments.append(next);
						break;
					}
					index--; // not the end: this character is read again as comment text
				}
			} while (true);
		}
		return index;
	}
}
