/*
 * Holds character-scanning steps shared by query parsers. Each step reads from curPos within
 * queryString, copies the text it consumes to both token builders, and returns the new position
 * for the caller to store back. Subclasses supply parse and decide when the tokens are flushed.
 */
package org.cytevio.sql.query.parser;

import org.cytevio.internal.NzQuery;
import org.cytevio.internal.ParseException;
import org.cytevio.sql.NzConnection;
import org.cytevio.sql.query.NzCallableQuery;

public abstract class SimpleQueryParser implements QueryParser {

	protected final NzQuery nzQuery;
	/**
	 * The exclusive end of the scan, which need not be the string length: CallableQueryParser
	 * passes the index of its last '}'.
	 */
	protected final int queryLength;
	protected final String queryString;
	/**
	 * Native and parameterized texts under construction; they differ only where a subclass appends
	 * a marker substitute to the parameterized one.
	 */
	protected StringBuilder nativeQueryToken = new StringBuilder();
	protected StringBuilder parameterizedQueryToken = new StringBuilder();

	protected int curPos;
	protected NzConnection connection;

	public SimpleQueryParser(NzConnection connection, NzQuery nzQuery,
			String queryString, int queryLength) {
		this.connection = connection;
		this.nzQuery = nzQuery;
		this.queryLength = queryLength;
		this.queryString = queryString;
	}

	@Override
	public abstract NzCallableQuery parse() throws ParseException;

	@Override
	public int removeWhiteSpaces() {
		// There is no bound check here: the loop ends only on a non-whitespace character, so one
		// must lie at or after curPos in the string.
		while (Character.isWhitespace(queryString.charAt(curPos))) {
			curPos++;
		}
		return curPos;
	}

	@Override
	public int processEscapedFunctionCalls(char currentChar)
			throws ParseException {
		final String methodName = "getBigDecimal";
		connection.LOGGER.entry(getClass(), methodName, new Character(
				currentChar));
		StringBuilder sqlEscapeSequence = new StringBuilder();
		StringBuilder escapeFnResult = new StringBuilder();

		sqlEscapeSequence.append(currentChar);

		// to keep track of nested escape sequences
		byte braceDepth = 1;
		// to keep track of matching quotes
		char matchChar = 0;

		do {
			if (curPos >= queryLength) {
				ParseException pe = new ParseException("Syntax Error");
				connection.LOGGER.fatal(getClass(), methodName, pe);
				throw pe;
			}

			currentChar = queryString.charAt(curPos++);

			if (matchChar == 0) {
				switch (currentChar) {
				case SINGLE_QUOTE:
				case DOUBLE_QUOTE:
					matchChar = currentChar;
					break;

				case '{':
					braceDepth++;
					break;

				case '}':
					braceDepth--;
					break;
				}
			} else if (currentChar == matchChar) {
				matchChar = 0;
			}
			sqlEscapeSequence.append(currentChar);
		} while (braceDepth != 0);

		// Convert escaped sequence function to native sql string
		int val = nzQuery.parseEscapeSequence(sqlEscapeSequence.toString(),
				escapeFnResult);
		// COMPLETE appends the converted text plus a space to both tokens; ERROR throws; any other
		// value adds nothing.
		if (val == COMPLETE) {
			nativeQueryToken.append(escapeFnResult + " ");
			parameterizedQueryToken.append(escapeFnResult + " ");

		} else if (val == ERROR) {
			ParseException pe = new ParseException("Syntax Error");
			connection.LOGGER.fatal(getClass(), methodName, pe);
			throw pe;
		}
		connection.LOGGER.exit(getClass(), methodName);
		return curPos;
	}

	@Override
	public int processSingleLineComment() {
		// The caller has already copied the first '-'. A second '-' starts a comment, copied
		// through its newline or to the end of the scan, so a '?' or quote inside it is plain
		// text.
		char currentChar = queryString.charAt(curPos++);
		if (currentChar == HYPHEN) {
			/*
			 * this might be a comment
			 */
			do {
				nativeQueryToken.append(currentChar);
				parameterizedQueryToken.append(currentChar);
				if (curPos >= queryLength) {
					break;
				}
				currentChar = queryString.charAt(curPos++);
			} while (currentChar != NEXT_LINE);

			if (currentChar == NEXT_LINE) {
				nativeQueryToken.append(currentChar);
				parameterizedQueryToken.append(currentChar);
			}
		} else {
			// not a comment: the caller reads this character again, so a marker or quote counts
			curPos--;
		}
		return curPos;
	}

	@Override
	public int processMultiLineComment() {
		// Works the same way for '/': a following '*' starts a block comment, copied through the
		// closing star and slash, or until the text runs out.
		char currentChar = queryString.charAt(curPos++);

		if (currentChar == ASTERIX) {
			nativeQueryToken.append(currentChar);
			parameterizedQueryToken.append(currentChar);
			/*
			 * this is a multiline comment, read until the closing star-slash
			 */
			do {
				if (curPos >= queryLength) {
					return curPos;
				}
				currentChar = queryString.charAt(curPos++);
				nativeQueryToken.append(currentChar);
				parameterizedQueryToken.append(currentChar);
			} while (currentChar != ASTERIX || curPos >= queryLength
					|| queryString.charAt(curPos) != FORWARD_SLASH);

			currentChar = queryString.charAt(curPos++);
			nativeQueryToken.append(currentChar);
			parameterizedQueryToken.append(currentChar);
		} else {
			// not a comment: the caller reads this character again, so a marker or quote counts
			curPos--;
		}
		return curPos;
	}

	@Override
	public int processStringLiterals(char currentChar) {
		// Copies through the next matching quote, or to the end if there is none. Doubled quotes
		// need no special case: 'it''s' is copied as two adjacent literals with the same text.
		final char quote = currentChar;
		nativeQueryToken.append(currentChar);
		parameterizedQueryToken.append(currentChar);

		while (curPos < queryLength) {
			currentChar = queryString.charAt(curPos++);
			nativeQueryToken.append(currentChar);
			parameterizedQueryToken.append(currentChar);

			if (currentChar == quote) {
				break;
			}
		}
		return curPos;
	}
}
