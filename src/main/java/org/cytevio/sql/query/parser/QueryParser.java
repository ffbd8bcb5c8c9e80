/*
 * Declares the scanning steps and character constants of a query parser; each process or skip step
 * returns the position at which scanning continues.
 */
package org.cytevio.sql.query.parser;

import org.cytevio.internal.ParseException;
import org.cytevio.sql.query.NzCallableQuery;

public interface QueryParser {
	public final static char HYPHEN = '-';
	public final static char FORWARD_SLASH = '/';
	public final static char NEXT_LINE = '\n';
	public final static char ASTERIX = '*';
	public final static char SINGLE_QUOTE = '\'';
	public final static char DOUBLE_QUOTE = '"';
	public final static char BACKWARD_SLASH = '\\';
	public final static char PARAMETER_MARKER = '?';

	/**
	 * These are the return codes of NzQuery.parseEscapeSequence as processEscapedFunctionCalls
	 * tests them; it ignores any other value.
	 */
	public final static int ERROR = -1;
	public final static int COMPLETE = -2;

	NzCallableQuery parse() throws ParseException;

	int removeWhiteSpaces();

	/*
	 * Convert Escape sequences to native sql string
	 */
	int processEscapedFunctionCalls(char currentChar) throws ParseException;

	int processSingleLineComment();

	int processMultiLineComment();

	int processStringLiterals(char currentChar);
}
