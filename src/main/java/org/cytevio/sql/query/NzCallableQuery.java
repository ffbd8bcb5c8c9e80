package org.cytevio.sql.query;

import java.util.ArrayList;

import org.cytevio.error.ErrorCode;
import org.cytevio.error.NzSQLException;
import org.cytevio.internal.NzPreparedQuery;
import org.cytevio.internal.NzQuery;
import org.cytevio.internal.ParseException;
import org.cytevio.sql.NzConnection;
import org.cytevio.sql.query.parser.CallableQueryParser;

public class NzCallableQuery extends NzPreparedQuery {
	/*
	 * Contains type of parameter i.e. IN or OUT or IN/OUT
	 */
	public class Param {
		private final OutParam outParam = new OutParam();
		private final InParam inParam = new InParam();

		public OutParam getOutParam() {
			return outParam;
		}

		public InParam getInParam() {
			return inParam;
		}

		/**
		 * Update total number of parameters
		 * 
		 * @param paramIndex
		 */
		public void update(int paramIndex) {
			// Reallocating params drops any values already set, so this must run before parameters
			// are bound.
			numberOfParams = paramIndex;
			params = new String[numberOfParams];
		}
	}

	/**
	 * Class to track index of input parameter
	 */
	public class InParam {
		/**
		 * Information's about index of input parameters
		 */
		private ArrayList<Integer> inParamIndex = new ArrayList<Integer>();

		InParam() {
		}

		public ArrayList<Integer> getInParamIndex() {
			return inParamIndex;
		}

	}

	/**
	 * Class to track index of output parameter
	 */
	public class OutParam {

		/**
		 * Informations about index of IN/OUT or OUT parameter
		 */
		private ArrayList<Integer> resParamIndex = new ArrayList<Integer>();

		/**
		 * Informations about index of OUT parameter
		 */
		private ArrayList<Integer> outParamIndex = new ArrayList<Integer>();

		/**
		 * Keeps track of number of resultset column in query
		 */
		private int numberOfResParams;

		OutParam() {
		}

		/**
		 * Records one "? =" result position; numberOfResParams always equals resParamIndex.size().
		 */
		public void update(int paramIndex) {
			resParamIndex.add(paramIndex);
			numberOfResParams++;
		}

		public ArrayList<Integer> getOutParamIndex() {
			return outParamIndex;
		}

		public int getNumberOfResParams() {
			return numberOfResParams;
		}

		public ArrayList<Integer> getResParamIndex() {
			return resParamIndex;
		}
	}

	/**
	 * Outcome of CallableQueryParser.validate, which decides how parse proceeds.
	 */
	public enum ParseResult {
		NOT_A_PROCEDURE, INVALID_PROCEDURE, PROCEDURE_CALL
	}

	/**
	 * Sanitized query
	 */
	protected final StringBuilder callableQueryString;

	/**
	 * Location of first '{'
	 */
	protected int indexOfFirstOpenBrace;

	/**
	 * Location of Last '}'
	 */
	protected int indexOfLastCloseBrace;
	/**
	 * Record type of Query
	 */
	private boolean isCallableQuery;

	protected final Param param;
	protected NzConnection connection;

	public NzCallableQuery(NzConnection connection, String query) {
		super(query);
		this.connection = connection;
		// Both braces are located once here; validate and CallableQueryParser.parse rely on these
		// positions.
		// A null query gets no positions here; parse reports it.
		indexOfFirstOpenBrace = query == null ? -1 : query.indexOf('{');
		indexOfLastCloseBrace = query == null ? -1 : query.lastIndexOf('}');
		callableQueryString = new StringBuilder();
		param = new Param();
	}

	/**
	 * Tokenize the given query. Identify the different sections of the query.
	 */
	@Override
	public NzQuery parse() throws ParseException {
		final String methodName = "parse";
		connection.LOGGER.entry(getClass(), methodName);
		if (query == null) {
			ParseException pe = new ParseException("Query can not be NULL");
			connection.LOGGER.fatal(getClass(), methodName, pe);
			throw pe;
		}
		if (!parsed) {
			connection.LOGGER.info(getClass(), methodName,
					"Parsing procedure call.....");

			CallableQueryParser callableQueryParser = new CallableQueryParser(
					connection, this);
			NzCallableQuery.ParseResult result = callableQueryParser
					.validate();
			switch (result) {
			case INVALID_PROCEDURE:
				ParseException pe = new ParseException(
						"Invalid procedure call syntax");
				connection.LOGGER.fatal(getClass(), methodName, pe);
				throw pe;

			case NOT_A_PROCEDURE:
				NzQuery superQuery = super.parse();

				/*
				 * Add default index for question mark
				 */
				for (int i = 1; i <= params.length; i++) {
					param.inParam.inParamIndex.add(i);
				}
				return superQuery;

			case PROCEDURE_CALL:
				callableQueryParser.parse();
				// default query type for procedure is other
				type = QueryType.OTHER;
				isCallableQuery = true;
				break;
			}
			// Only the PROCEDURE_CALL path reaches here; INVALID_PROCEDURE throws and
			// NOT_A_PROCEDURE returns before parsed is set.
			parsed = true;
		}
		connection.LOGGER.exit(getClass(), methodName);
		return this;
	}

	/**
	 * Returns the native query string for the given prepared statement
	 * 
	 * @return
	 * @throws NzSQLException
	 */
	@Override
	public String toNativeString() throws NzSQLException {
		final String methodName = "toNativeString";
		connection.LOGGER.entry(getClass(), methodName);
		// With no result or OUT indexes recorded, the plain prepared-statement rendering applies
		// unchanged.
		if (param.outParam.resParamIndex.size() < 1
				&& param.outParam.outParamIndex.size() < 1) {
			return super.toNativeString();
		}
		StringBuilder buffer = new StringBuilder();
		int length = nativeQueryTokens.size();
		// When any result parameter exists, index 1 belongs to the "? =" marker, so the first
		// token pairs with parameter 2. Example: "{? = call p(?)}" has numberOfParams 2 and the
		// first token takes params[1].
		int paramIdx = param.outParam.resParamIndex.size() < 1 ? 1 : 2;
		for (int i = 0; i < length; i++) {
			buffer.append(nativeQueryTokens.get(i));
			// Every token advances paramIdx, but a value is appended only for parameters that are
			// neither past numberOfParams nor listed as OUT.
			if (paramIdx <= numberOfParams
					&& !param.outParam.outParamIndex.contains(paramIdx)) {
				if (params[paramIdx - 1] == null) {
					// Parameter is not set
					NzSQLException nze = new NzSQLException(
							"cytevio.prep.param", "HY010", ErrorCode.PARAMETER_VALUE_MISSING, new Integer(
									paramIdx));
					connection.LOGGER.fatal(getClass(), methodName, nze);
					throw nze;
				}
				buffer.append(params[paramIdx - 1]);
			}
			paramIdx++;
		}
		connection.LOGGER.exit(getClass(), methodName);
		return buffer.toString();
	}

	public boolean isCallableQuery() {
		return isCallableQuery;
	}

	public StringBuilder getCallableQueryString() {
		return callableQueryString;
	}

	public int getIndexOfFirstOpenBrace() {
		return indexOfFirstOpenBrace;
	}

	public int getIndexOfLastCloseBrace() {
		return indexOfLastCloseBrace;
	}

	public String getQuery() {
		return query;
	}

	public boolean shouldAddZero() {
		return shouldAddZero;
	}

	/**
	 * Empty tokens are skipped so the token list and the parameterized string stay aligned one
	 * entry per marker gap.
	 */
	public void update(StringBuilder token, StringBuilder cToken) {
		if (token.length() > 0) {
			nativeQueryTokens.add(token.toString());
			callableQueryString.append(cToken);
		}
	}

	public Param getParam() {
		return param;
	}
}
