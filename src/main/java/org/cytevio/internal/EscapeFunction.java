package org.cytevio.internal;

import java.util.Hashtable;
import java.util.List;

/**
 * This class contains the logic for escape functions used by the JDBC driver.
 * JDBC escape functions are standard function's with a modified syntax
 * specifically designed to be implementation independent.<br>
 * <br>
 * JDBC escape function syntax <b> {fn &lt;FUNCTION&gt;}</b> As an example
 * <code>  {fn LENGTH(foo)} </code> <br>
 * 
 * 
 */
public enum EscapeFunction {

	// NUMERIC FUNCTIONS START HERE
	/** Absolute value */
	ABS() {
		// Each constant body is an anonymous subclass. Its invoke is final and synchronized on the
		// constant itself, and it only builds new strings from the list it is given.
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			// Argument text is copied into the output verbatim, without quoting. A null list
			// throws NullPointerException here, not ParseException; only RAND, LOCATE and
			// SUBSTRING test for null.
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return new StringBuilder("abs(").append(args.get(0)).append(')')
					.toString();
		}
	},

	/** Arccosine */
	ACOS() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return new StringBuilder("acos(").append(args.get(0)).append(')')
					.toString();
		}
	},

	/** Arcsine */
	ASIN() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return new StringBuilder("asin(").append(args.get(0)).append(')')
					.toString();
		}
	},

	/** Arctangent */
	ATAN() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return new StringBuilder("atan(").append(args.get(0)).append(')')
					.toString();
		}
	},

	/** Arctangent of two floats */
	ATAN2() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 2)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return new StringBuilder("atan2(").append(args.get(0)).append(',')
					.append(args.get(1)).append(')').toString();
		}
	},

	/** Ceiling */
	CEILING() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			// The JDBC name CEILING is emitted as the SQL function ceil.
			return new StringBuilder("ceil(").append(args.get(0)).append(')')
					.toString();
		}
	},

	/** Cosine */
	COS() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return new StringBuilder("cos(").append(args.get(0)).append(')')
					.toString();
		}
	},

	/** Cotangent */
	COT() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return new StringBuilder("cot(").append(args.get(0)).append(')')
					.toString();
		}
	},

	/** Converts radians to degrees */
	DEGREES() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return new StringBuilder("degrees(").append(args.get(0)).append(')')
					.toString();
		}
	},

	/** Value=e^Number */
	EXP() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return new StringBuilder("exp(").append(args.get(0)).append(')')
					.toString();
		}
	},

	/** Largest integer <= Number */
	FLOOR() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return new StringBuilder("floor(").append(args.get(0)).append(')')
					.toString();
		}
	},

	/** Natural log of Number */
	LOG() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			// LOG is the natural log and is emitted as ln; LOG10 below is emitted as log, so the
			// two target names must not be swapped.
			return new StringBuilder("ln(").append(args.get(0)).append(')')
					.toString();
		}
	},

	/** Base 10 log of number */
	LOG10() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return new StringBuilder("log(").append(args.get(0)).append(')')
					.toString();
		}
	},

	/** Remainder of int_exp1/int_exp2 */
	MOD() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 2)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return new StringBuilder("mod(").append(args.get(0)).append(',')
					.append(args.get(1)).append(')').toString();
		}
	},

	/** Value of pi */
	PI() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 0)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			// Any argument count other than zero is rejected.
			return "pi()";
		}
	},

	/** Power of a number */
	POWER() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 2)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			// POWER is emitted as pow, with the base first and the exponent second.
			return new StringBuilder("pow(").append(args.get(0)).append(',')
					.append(args.get(1)).append(')').toString();
		}
	},

	/** Converts degrees to radians */
	RADIANS() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return new StringBuilder("radians(").append(args.get(0)).append(')')
					.toString();
		}
	},

	/** Random number using seed */
	RAND() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			// Zero arguments or a null list give plain random(). With a seed, setseed runs for its
			// side effect and is multiplied by 0 so it adds nothing to the value: RAND(42) becomes
			// (setseed(42) * 0 + random()).
			if (args == null || args.isEmpty())
				return "random()";
			else if (args.size() == 1)
				return ("(setseed(" + args.get(0) + ") * 0 + random())");
			else
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
		}
	},

	/** Round to int_exp places */
	ROUND() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			// Accepts one or two arguments: ROUND(x) becomes round(x), and ROUND(x,2) becomes
			// round(x,2).
			if (args.size() == 1)
				return new StringBuilder("round(").append(args.get(0))
						.append(')').toString();
			else if (args.size() == 2)
				return new StringBuilder("round(").append(args.get(0))
						.append(',').append(args.get(1)).append(')').toString();
			throw new ParseException(
					"Invalid Number of arguments for Escape Function " + this);
		}
	},

	/** -1,0 or 1 If Number is <,=, or > 0 */
	SIGN() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return new StringBuilder("sign(").append(args.get(0)).append(')')
					.toString();
		}
	},

	/** Sine */
	SIN() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return new StringBuilder("sin(").append(args.get(0)).append(')')
					.toString();
		}
	},

	/** Returns the positive square root of number */
	SQRT() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return new StringBuilder("sqrt(").append(args.get(0)).append(')')
					.toString();
		}
	},

	/** Tangent */
	TAN() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return new StringBuilder("tan(").append(args.get(0)).append(')')
					.toString();
		}
	},

	/** Truncates to int_exp places */
	TRUNCATE() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 2)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			// Both arguments are required; TRUNCATE(x,2) becomes trunc(x,2).
			return new StringBuilder("trunc(").append(args.get(0)).append(',')
					.append(args.get(1)).append(')').toString();
		}
	},

	// STRING FUNCTIONS START HERE
	/** Implements concatenation */
	CONCAT() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			// There is no argument-count check. An empty list gives "()", one argument gives
			// "(a)", and three give "(a || b || c)".
			StringBuilder ans = new StringBuilder();
			ans.append('(');
			for (int i = 0, size = args.size(); i < size; i++) {
				ans.append(args.get(i));
				// The separator goes after every argument except the last.
				if (i != args.size() - 1)
					ans.append(" || ");
			}
			return ans.append(')').toString();
		}
	},

	/** Uses lower to return lowercase */
	LCASE() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return new StringBuilder("lower(").append(args.get(0)).append(')')
					.toString();
		}
	},

	/** Returns the length of string_exp */
	LENGTH() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return new StringBuilder("length(").append(args.get(0)).append(')')
					.toString();
		}
	},

	/** Finds the starting position of pattern in source */
	LOCATE() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if ((args != null) && (args.size() == 2)) {
				// The first argument is the pattern and the second the source, so LOCATE(p,s)
				// becomes position(p in s).
				return "position(" + args.get(0) + " in " + args.get(1) + ")";
			} else if ((args != null) && (args.size() == 3)) {
				// With a start position, the search runs over substring(s from start), and a match
				// found there is counted from the start of s again, while 0 (none) stays 0:
				// LOCATE(p,s,3) becomes (position(p in substring(s from 3)) + sign(...) * (3 - 1)).
				String position = "position(" + args.get(0) + " in substring("
						+ args.get(1) + " from " + args.get(2) + "))";
				return "(" + position + " + sign(" + position + ") * (" + args.get(2) + " - 1))";
			}
			throw new ParseException(
					"Invalid Number of arguments for Escape Function " + this);
		}
	},

	/** Removes leading spaces from string_exp */
	LTRIM() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			// LTRIM(x) becomes trim(leading from x), so only leading characters are removed.
			return new StringBuilder("trim(leading from ").append(args.get(0))
					.append(')').toString();
		}
	},

	/** Removes trailing spaces from string_exp */
	RTRIM() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return new StringBuilder("trim(trailing from ").append(args.get(0))
					.append(')').toString();
		}
	},

	/** Returns a substring from a string_exp */
	SUBSTRING() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if ((args != null) && (args.size() == 2)) {
				// Two or three arguments map one-to-one onto substr; any other count, or a null
				// list, throws ParseException.
				return "substr(" + args.get(0) + "," + args.get(1) + ")";
			} else if ((args != null) && (args.size() == 3)) {
				return "substr(" + args.get(0) + "," + args.get(1) + ","
						+ args.get(2) + ")";
			}
			throw new ParseException(
					"Invalid Number of arguments for Escape Function " + this);
		}
	},

	/** Uses upper to return uppercase */
	UCASE() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 1)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return new StringBuilder("upper(").append(args.get(0)).append(')')
					.toString();
		}
	},

	// DATE TIME FUNCTIONS START HERE
	/** Current date as a date value */
	CURDATE() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 0)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			return "current_date";
		}
	},

	/** Returns the current timestamp */
	NOW(),

	// SYSTEM FUNCTIONS START HERE
	/** Returns the name of the current database */
	DATABASE() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {
			if (args.size() != 0)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);
			// current_catalog is emitted without parentheses.
			return "current_catalog";
		}
	},

	// CONVERT FUNCTION
	/** Returns value expressed in a data type described by data_type */
	CONVERT() {
		@Override
		public final synchronized String invoke(List<String> args)
				throws ParseException {

			if (args.size() != 2)
				throw new ParseException(
						"Invalid Number of arguments for Escape Function "
								+ this);

			// The output has the shape "cast( value as type )". The opening carries a trailing
			// space, and every mapped type ends with one.
			StringBuilder ans = new StringBuilder("cast( ");

			// append the value
			ans.append(args.get(0).trim());

			// append the type
			String typeName = args.get(1).trim();
			// A case-insensitive SQL_ prefix is dropped, so SQL_INTEGER, sql_integer and INTEGER
			// all resolve to the same key.
			if (typeName.regionMatches(true, 0, "SQL_", 0, 4)) {
				typeName = typeName.substring(4);
			}
			// Lookup uses the upper-cased name, and a type not in casts throws ParseException. For
			// example, CONVERT(col, SQL_VARCHAR) becomes "cast( col as varchar(50) )".
			if (!casts.containsKey(typeName.toUpperCase())) {
				throw new ParseException("Unsupported conversion type");
			}
			ans.append(" as ");
			ans.append(casts.get(typeName.toUpperCase()));

			return ans.append(')').toString();

		}

		/** This hashtable contains mappings between IntegratedAnalytics and JDBC convert
		 *  escape function's data type keywords
		 */
		private final Hashtable<String, String> casts = new Hashtable<String, String>();
		{
			// This instance initializer fills the table when the CONVERT constant is created,
			// before any invoke can run. CHAR and VARCHAR are fixed at length 50, TINYINT maps to
			// byteint, and FLOAT and REAL both map to float.
			casts.put("BIT", "boolean ");
			casts.put("BOOLEAN", "boolean ");
			casts.put("TINYINT", "byteint ");
			casts.put("SMALLINT", "smallint ");
			casts.put("INTEGER", "integer ");
			casts.put("BIGINT", "bigint ");
			casts.put("FLOAT", "float ");
			casts.put("REAL", "float ");
			casts.put("DOUBLE", "double ");
			casts.put("DECIMAL", "decimal ");
			casts.put("NUMERIC", "decimal ");
			casts.put("CHAR", "char(50) ");
			casts.put("VARCHAR", "varchar(50) ");
			casts.put("DATE", "date ");
			casts.put("TIME", "time ");
			casts.put("TIMESTAMP", "timestamp ");
		}

	};

	/**
	 * Invoke the function encapsulated by this enum constant and return its
	 * results
	 * 
	 * @param args
	 *            the arguments to the function
	 * @return the result as a string
	 * @throws ParseException
	 *             when the number of arguments are not right
	 */
	public String invoke(List<String> args) throws ParseException {
		// Constants that do not override this, such as NOW, return null, so callers must handle a
		// null result.
		return null;
	}

	/**
	 * Return a comma separated list of the numeric functions.
	 */
	public static final StringBuilder getNumericFunctions() {
		// The lists are built from toString, so they hold the JDBC escape names, not the emitted
		// SQL names: LOG10 is listed as "log10" although it produces log(...). Each call returns a
		// new builder.
		return new StringBuilder().append(ABS).append(", ").append(ACOS)
				.append(", ").append(ASIN).append(", ").append(ATAN)
				.append(", ").append(ATAN2).append(", ").append(CEILING)
				.append(", ").append(COS).append(", ").append(COT)
				.append(", ").append(DEGREES).append(", ").append(EXP)
				.append(", ").append(FLOOR).append(", ").append(LOG)
				.append(", ").append(LOG10).append(", ").append(MOD)
				.append(", ").append(PI).append(", ").append(POWER)
				.append(", ").append(RADIANS).append(", ").append(RAND)
				.append(", ").append(ROUND).append(", ").append(SIGN)
				.append(", ").append(SIN).append(", ").append(SQRT)
				.append(", ").append(TAN).append(", ").append(TRUNCATE);
	}

	/**
	 * Return a comma separated list of the string functions.
	 */
	public static final StringBuilder getStringFunctions() {
		return new StringBuilder().append(CONCAT).append(", ").append(LCASE)
				.append(", ").append(LENGTH).append(", ").append(LOCATE)
				.append(", ").append(LTRIM).append(", ").append(RTRIM)
				.append(", ").append(SUBSTRING).append(", ").append(UCASE);
	}

	/**
	 * Return a comma separated list of the date functions
	 */
	public static final StringBuilder getDateNTimeFunctions() {
		return new StringBuilder().append(CURDATE).append(", ").append(NOW);
	}

	/**
	 * Return a comma separated list of the system functions
	 */
	public static final StringBuilder getSystemFunctions() {
		return new StringBuilder().append(DATABASE);
	}

	/**
	 * Return a comma separated list of the type conversion functions
	 */
	public static final StringBuilder getConversionFunctions() {
		return new StringBuilder().append(CONVERT);
	}

	/**
	 * Return the escape function constant as the name for easier handling of
	 * cases.
	 */
	@Override
	public String toString() {
		// Lower-cased constant names feed both the function lists and the ParseException messages,
		// e.g. "... Escape Function atan2".
		return name().toLowerCase();
	}
}
