package com.mivavan.saml2.utility;

import java.util.Arrays;

/**
 * Null-safe string and byte array helpers.
 */
public class Utility
{
	/**
	 * @return true when the string is null or "".
	 */
	public static boolean isEmpty(String strValue)
	{
		return strValue == null || strValue.length() == 0;
	}

	/**
	 * Equality that never matches a null: false when either side is null.
	 */
	public static boolean safeCompare(String strFirst, String strSecond)
	{
		if (strFirst == null || strSecond == null)
			return false;
		return strFirst.equals(strSecond);
	}

	/**
	 * Content equality of two byte arrays (e.g. SHA-1 source IDs), false when either is null.
	 */
	public static boolean safeCompare(byte[] btFirst, byte[] btSecond)
	{
		if (btFirst == null || btSecond == null)
			return false;
		return Arrays.equals(btFirst, btSecond);
	}
}
