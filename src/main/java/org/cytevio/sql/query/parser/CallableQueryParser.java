/*
 * Scans the body of a {call ...} or {? = call ...} escape, between the first '{' and the last '}',
 * into native text segments for an NzCallableQuery. validate classifies the text first, and
 * NzCallableQuery runs parse only when it returns PROCEDURE_CALL. Each input '?' ends a segment
 * and its 1-based index goes to the input list; a leading '? =' goes to the result list instead.
 */
package org.cytevio.sql.query.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cytevio.internal.ParseException;
import org.cytevio.sql.NzConnection;
import org.cytevio.sql.query.NzCallableQuery;

public final class CallableQueryParser extends SimpleQueryParser implements
		ParameterizedQueryParser {
	/**
	 * Used to keep track of parameter in a prepared statement
	 */
	private int paramIndex;
	private NzCallableQuery callableQuery;

	public CallableQueryParser(NzConnection connection,
			NzCallableQuery callableQuery) {
		// The index of the last '}' serves as the scan length, so the closing brace and anything
		// after it are never scanned.
		super(connection, callableQuery, callableQuery.getQuery(),
				callableQuery.getIndexOfLastCloseBrace());
		this.callableQuery = callableQuery;
	}

	public NzCallableQuery.ParseResult validate() throws ParseException {
		final String methodName = "validate";
		connection.LOGGER.entry(getClass(), methodName);
		// This check runs first, so isProcedureCall can rely on the brace position alone.
		if (isInvalidProcedureCall(callableQuery.getIndexOfFirstOpenBrace(),
				callableQuery.getIndexOfLastCloseBrace())) {
			connection.LOGGER.exit(getClass(), methodName);
			return NzCallableQuery.ParseResult.INVALID_PROCEDURE;
		}
		if (isProcedureCall(callableQuery.getIndexOfFirstOpenBrace(),
				callableQuery.getIndexOfLastCloseBrace())) {
			connection.LOGGER.exit(getClass(), methodName);
			return NzCallableQuery.ParseResult.PROCEDURE_CALL;
		}
		connection.LOGGER.exit(getClass(), methodName);
		return NzCallableQuery.ParseResult.NOT_A_PROCEDURE;
	}

	@Override
	public NzCallableQuery parse() throws ParseException {
		final String methodName = "parse";
		connection.LOGGER.entry(getClass(), methodName);

		/*
		 * Remove Sql escape sequence
		 */
		char currentChar = 0;
		// Scanning starts just past the opening '{', which is not copied. Example: "{? = call f(?,
		// ?)}" gives result index 1, input indexes 2 and 3, the segments " call f(", ", " and ")",
		// and three parameters.
		curPos = callableQuery.getIndexOfFirstOpenBrace() + 1;
		while (curPos < queryLength) {
			currentChar = queryString.charAt(curPos++);
			switch (currentChar) {
			case ' ':
				nativeQueryToken.append(currentChar);
				parameterizedQueryToken.append(currentChar);
				// A run of whitespace collapses to the single space just copied; the closing '}'
				// always stops the skip.
				curPos = removeWhiteSpaces();
				continue;
			case '/':
				nativeQueryToken.append(currentChar);
				parameterizedQueryToken.append(currentChar);
				if (curPos == queryLength) {
					continue;
				}
				curPos = processMultiLineComment();
				continue;
			case '-':
				nativeQueryToken.append(currentChar);
				parameterizedQueryToken.append(currentChar);
				if (curPos == queryLength) {
					continue;
				}
				curPos = processSingleLineComment();
				continue;
			case '\'':
			case '"':
				curPos = processStringLiterals(currentChar);
				continue;
			case '{':
				curPos = processEscapedFunctionCalls(currentChar);
				continue;
			// The '?' itself is never copied; processPrameterMarker decides what role it plays.
			case '?':
				curPos = processPrameterMarker();
				continue;
			default:
				nativeQueryToken.append(currentChar);
				parameterizedQueryToken.append(currentChar);
			}
		}
		/*
		 * Updating tokens
		 */
		callableQuery.update(nativeQueryToken, parameterizedQueryToken);
		callableQuery.getParam().update(paramIndex);
		connection.LOGGER.debug(getClass(), methodName, "Native Query: "
				+ nativeQueryToken);
		connection.LOGGER.exit(getClass(), methodName);
		return callableQuery;
	}

	/**
	 * Called with curPos just past a '?'. A following '=' (after optional whitespace) marks the
	 * return value: its index is recorded as a result parameter and the '=' is skipped, so no text
	 * is copied and no segment ends. A '?' that is the last scanned character is counted but
	 * nothing else is done with it.
	 */
	public int processPrameterMarker() {
		final String methodName = "processPrameterMarker";
		connection.LOGGER.entry(getClass(), methodName);
		paramIndex++;

		// Next character can be ' ' or '='
		if (curPos == queryLength) {
			connection.LOGGER.exit(getClass(), methodName);
			return curPos;
		}

		// Remove white spaces between question mark and equals sign
		curPos = removeWhiteSpaces();

		if (curPos == queryLength) {
			connection.LOGGER.exit(getClass(), methodName);
			return curPos;
		}
		
		char next = queryString.charAt(curPos);
		// Record output parameter's index
		if (next == '=') {
			processOutParameters();
			curPos++;
			connection.LOGGER.exit(getClass(), methodName);
			return curPos;
		}
		// Input parameter
		processInParameters();
		connection.LOGGER.exit(getClass(), methodName);
		return curPos;
	}

	/**
	 * Check whether call clause appears before { or appears after }
	 * 
	 * @param indexOfFirstOpenBrace
	 * @param indexOfLastCloseBrace
	 * @return
	 * @throws ParseException
	 */
	private boolean isInvalidProcedureCall(int indexOfFirstOpenBrace,
			int indexOfLastCloseBrace) throws ParseException {
		// Matches an optional '? =' followed by the word call, ignoring case. "call f(?)" without
		// a leading '{' is invalid, and so is "{call f(?)} x", because its last '}' is not the
		// final character.
		Pattern pattern = Pattern.compile("(\\?\\s*=)?\\s*call",
				Pattern.CASE_INSENSITIVE);
		if (indexOfFirstOpenBrace != 0) {
			Matcher matcher = pattern.matcher(queryString.trim());
			if (matcher.find() && matcher.start() == 0) {
				return true;
			}
			return false;
		}
		if (indexOfFirstOpenBrace == 0
				&& (indexOfLastCloseBrace < 0 || indexOfLastCloseBrace != (callableQuery
						.getQuery().length() - 1))) {
			return true;
		}
		// The text between the braces must start with the call pattern; a match found later on, or
		// no match at all, makes the call invalid.
		String strippedQuery = queryString.substring(indexOfFirstOpenBrace + 1,
				indexOfLastCloseBrace).trim();
		Matcher matcher = pattern.matcher(strippedQuery);
		if (matcher.find()) {
			if (matcher.start() == 0) {
				return false;
			}
			return true;
		}
		return true;
	}

	/**
	 * Identify whether query is procedure call
	 * 
	 * @param indexOfFirstOpenBrace
	 * @param indexOfLastCloseBrace
	 * @throws ParseException
	 */
	private boolean isProcedureCall(int indexOfFirstOpenBrace,
			int indexOfLastCloseBrace) throws ParseException {
		if (indexOfFirstOpenBrace != 0) {
			return false;
		}
		return true;
	}

	/**
	 * Records the input index and appends the substitute to the parameterized text. It then hands
	 * both tokens to the query as one finished segment and clears them for the next one.
	 */
	private void processInParameters() {
		callableQuery.getParam().getInParam().getInParamIndex().add(paramIndex);
		// When shouldAddZero is false the ternary gives a null Character, and append(Object)
		// writes "null" in place of the marker, as NzPreparedQuery does in its prepared text.
		parameterizedQueryToken.append((callableQuery.shouldAddZero()) ? '0'
				: null);
		callableQuery.update(nativeQueryToken, parameterizedQueryToken);
		nativeQueryToken.setLength(0);
		parameterizedQueryToken.setLength(0);

	}

	private void processOutParameters() {
		callableQuery.getParam().getOutParam().update(paramIndex);
	}
}
