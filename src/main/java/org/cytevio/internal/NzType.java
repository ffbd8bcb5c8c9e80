package org.cytevio.internal;

/**
 * Maps the server's numeric type codes to constants. Codes are unique, so getNzType finds at most
 * one match.
 */
public enum NzType {
	NZ_BOOL(12), NZ_BINARY(14), NZ_BYTEINT(13), NZ_INTEGER(3), NZ_SMALLINT(19), NZ_BIGINT(20), NZ_FLOAT(4), NZ_DOUBLE(2), NZ_NUMERIC(7), NZ_CHAR(15), NZ_VARCHAR(16), NZ_NCHAR(25), NZ_NVARCHAR(26), NZ_VARFIXEDCHAR(21), NZ_GEOMETRY(22), NZ_VARBINARY(23), NZ_DATE(6), NZ_TIME(8), NZ_TIMESTAMP(9), NZ_INTERVAL(10), NZ_TIMEZONE(11), NZ_UNKNOWN(18);

	private int type;

	NzType(int type) {
		this.type=type;
	}

	public int getType() {
		return this.type;
	}

	/**
	 * Convert a 4 byte array into a 32 bit integer
	 * @param arr
	 * @return 32 bit unsigned integer
	 */
	public static long uint32ByteArrAsInt64(byte[] arr){
		return uint32ByteArrAsInt64(arr, 0);
	}

	/**
	 * Convert a 4 byte array into a 32 bit integer
	 * @param arr
	 * @param offset
	 * @return 32 bit unsigned integer
	 */
	public static long uint32ByteArrAsInt64(byte[] arr, int offset){
		// Little-endian: arr[offset+3] is shifted in first and becomes the high byte. The long
		// accumulator keeps the result unsigned, so {0x01,0x00,0x00,0x80} gives 0x80000001 =
		// 2147483649.
		long i=0;
		for(int k=3; k>=0; k--){
			i = i << 8 | (0xFF & arr[k+offset]);
		}
		return i;
	}

	/**
	 * Convert a 2 byte array into a 16 bit signed integer
	 * @param arr
	 * @return
	 */
	public static short byteArrToInt16(byte[] arr){
		int i=0;
		for(int k=1; k>=0; k--){
			i = i << 8 | (0xFF & arr[k]);
		}
		return (short)i;
	}

	/**
	 * Convert a 4 byte array into a 32 bit signed integer
	 * @param arr
	 * @return
	 */
	public static int byteArrToInt32(byte[] arr){
		return byteArrToInt32(arr, 0);
	}

	/**
	 * Convert a 4 byte array into a 32 bit signed integer
	 * @param arr
	 * @param offset
	 * @return
	 */
	public static int byteArrToInt32(byte[] arr, int offset){
		// Same byte order as the unsigned reader, but the int overflows into the sign bit, so
		// {0xFF,0xFF,0xFF,0xFF} gives -1.
		int i=0;
		for(int k=3; k>=0; k--){
			i = i << 8 | (0xFF & arr[k+offset]);
		}
		return i;
	}

	/**
	 * Convert a 8 byte array into a 64 bit signed integer
	 * @param arr
	 * @return
	 */
	public static long byteArrToInt64(byte[] arr){
		return byteArrToInt64(arr, 0);
	}

	/**
	 * Convert a 8 byte array into a 64 bit signed integer
	 * @param arr
	 * @param offset
	 * @return
	 */
	public static long byteArrToInt64(byte[] arr, int offset){
		long i = 0;
		for(int k=7; k>=0; k--){
			i = i << 8 | (0xFF & arr[k+offset]);
		}
		return i;
	}

	/**
	 * Produces a hex literal in the form X'..', two digits per byte, e.g. {0x0A,0xFF} gives
	 * X'0AFF'. The capacity adds 3 for the X and the two quotes.
	 */
	public static String byteArrToHexString(byte[] arr) {
		StringBuffer hexBuffer = new StringBuffer( arr.length * 2 + 3);
		hexBuffer.append('X');
		hexBuffer.append('\'');
		for (int i = 0; i < arr.length; i++) {
			int value=arr[i] & 0xFF;
			if (value < 0x10 ) hexBuffer.append('0');
			hexBuffer.append(Integer.toHexString(value));
		}
		hexBuffer.append('\'');
		return hexBuffer.toString().toUpperCase();
	}

	/**
	 * Expects the X'..' shape from byteArrToHexString: it skips the first two characters and the
	 * closing quote. X'0AFF' (length 7) gives (7-3)/2 = 2 bytes.
	 */
	public static byte[] hexStringToByteArr(String str){
		int strlen = str.length();
		byte[] byteArr = new byte[(strlen-3)/2];
		for(int i=2; i<strlen-1; i+=2) {
			byteArr[i/2 -1 ] = (byte) ((Character.digit(str.charAt(i), 16) << 4)
					+ Character.digit(str.charAt(i+1), 16));
		}
		return byteArr;
	}

	/**
	 * Codes that are not listed return NZ_UNKNOWN, never null.
	 */
	public static NzType getNzType(int type) {
		NzType[] types = NzType.values();
		for (NzType nzType : types) {
			if (nzType.type == type) {
				return nzType;
			}
		}

		return NZ_UNKNOWN;
	}
}
