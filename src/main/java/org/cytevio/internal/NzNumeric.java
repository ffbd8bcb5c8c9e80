/*
 * Turns a fixed-point numeric from its wire bytes into a decimal string. The value is widened to
 * four unsigned 32-bit words, most significant first, and sign-extended from its top bit. A
 * negative value is negated to its magnitude, then divided by ten 38 times to get its digits, and
 * the point is placed by scale.
 */
package org.cytevio.internal;

public class NzNumeric
{
	// in number of int elements
	public static  final int MAX_NUMERIC_DIGIT_COUNT = 4;
	// in number of byte elements
	public static  final int NUMERIC_DIGIT_SIZE  = 4;

	public static final int NUMERIC_MAX_PRECISION = 38;
	public static final long HI32_MASK = 0xffffffff00000000L;
    
   /**
    * Up to 9 digits fit one 32-bit word and up to 18 fit two; anything larger uses all four, with
    * no three-word case.
    */
   public static int getNumParts(int prec) {
       int num_parts;
       
       if (prec <= 9)
           num_parts = 1;
       else if (prec <= 18)
           num_parts = 2;
       else
           num_parts = 4;
       
       return num_parts;
   }
	
	public static String decodeNumeric(byte[] data, int prec, int scale, int count) {
	    int num_parts = getNumParts(prec);
		long[] tempBuf = new long[MAX_NUMERIC_DIGIT_COUNT];

		for (int indx = 0; indx < num_parts; indx++) {
			tempBuf[indx] = NzType.uint32ByteArrAsInt64(data, indx * NUMERIC_DIGIT_SIZE);
		}

		int leadDigit = (tempBuf[0] & ~0x7fffffffL) != 0 ? -1 : 0;

		long digit[] = new long[MAX_NUMERIC_DIGIT_COUNT];
		int i, j;
		// Words to the left of the count data words get the sign fill, so with count 2 the layout
		// becomes {fill, fill, word0, word1}.
		for (i = 0; i < MAX_NUMERIC_DIGIT_COUNT - count; i++)
			digit[i] = leadDigit;

		for (j = 0; i < MAX_NUMERIC_DIGIT_COUNT;)
			digit[i++] = tempBuf[j++];

		System.arraycopy(digit, 0, tempBuf, 0, MAX_NUMERIC_DIGIT_COUNT);

		boolean negative = isNegative(tempBuf);

		// negate_128 returns true only for the most negative value, 0x80000000 followed by zero
		// words, whose negation is itself.
		if (negative && negate_128(tempBuf))
			return null;

		int unbiasedDigits[] = new int[NUMERIC_MAX_PRECISION];
		StringBuffer sb = new StringBuffer(NUMERIC_MAX_PRECISION);
		for (i = 0; i < NUMERIC_MAX_PRECISION; i++)
			unbiasedDigits[NUMERIC_MAX_PRECISION-i-1] = div10_128(tempBuf, tempBuf);

		boolean bLeadingZeroes = true; 
		for (i = 0; i < NUMERIC_MAX_PRECISION; i++)
		{
			// skip leading zeroes, keeping at least one digit before the scale digits
			if (i < NUMERIC_MAX_PRECISION-scale-1 && bLeadingZeroes &&
				unbiasedDigits[i] == 0)
			{
				continue;
			}
			bLeadingZeroes = false;
			sb.append((char) (unbiasedDigits[i] + 0x30));
		}

		int len = sb.length();
		StringBuffer result = new StringBuffer(len + 2);

		if (negative)
			result.append('-');

		// With value 5 and scale 2 the kept digits are "005", so iplaces is 1 and the result is
		// "0.05".
		if (scale != 0) {
			int iplaces = len - scale;
			result.append(sb.substring(0, iplaces));
			result.append('.');
			result.append(sb.substring(iplaces, iplaces + scale));
		} else
			result.append(sb);

		return result.toString();
	}

	static int div10_128(long[] numerator, long[] quotient) {
		int remainder = 0;

		for (int i = 0; i < MAX_NUMERIC_DIGIT_COUNT; i++) {
			// The previous remainder moves into the high half, so work is at most 9*2^32 + 2^32-1,
			// which fits a long; {1,0} holds 2^32 and yields digit 6.
			long work = numerator[i] + ((long) remainder << 32);

			if (work != 0) {
				quotient[i] = work / 10;
				remainder = (int) (work % 10);
			} else {
				quotient[i] = 0;
				remainder = 0;
			}
		}
		return remainder;
	}

	static boolean isNegative(long[] data) {
		return ((int) data[0] & 0x80000000) != 0 ? true : false;
	}

	static boolean negate_128(long[] data) {
		for (int i = 0; i < MAX_NUMERIC_DIGIT_COUNT; i++) {
			data[i] = ~(int) data[i] & 0x00000000FFFFFFFFL;
		}

		return inc_128(data);
	}

	static boolean inc_128(long[] data) {
		int i = MAX_NUMERIC_DIGIT_COUNT;
		boolean negative = isNegative(data);
		boolean carry = true;

		while (i != 0 && carry) {
			i--;
			long work = data[i] + 1;
			// A sum above 32 bits carries into the next more significant word; the method returns
			// true only when a non-negative value turns negative.
			carry = (work & HI32_MASK) != 0;
			data[i] = work & 0x00000000FFFFFFFFL;
		}

		if (!negative)
			return isNegative(data);

		return (false);
	}
}
