/*
 * Type-safe enumeration of the four comparison values exact, minimum, maximum and better, each
 * pairing an int code with its lowercase string. Instances exist only as the four constants.
 * valueOf maps a string back to the shared instance, and deserialization goes through the same
 * lookup, so == comparisons keep holding.
 */
package com.mivavan.saml2.protocol.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class AuthnContextComparisonType implements Serializable
{
	public static final AuthnContextComparisonType EXACT;
	public static final AuthnContextComparisonType MINIMUM;
	public static final AuthnContextComparisonType MAXIMUM;
	public static final AuthnContextComparisonType BETTER;
	public static final int EXACT_TYPE = 0;
	public static final int MINIMUM_TYPE = 1;
	public static final int MAXIMUM_TYPE = 2;
	public static final int BETTER_TYPE = 3;
	/**
	 * Maps each lowercase string form to its constant; init fills it once.
	 */
	private static Hashtable _memberTable;
	private int type = -1;
	private String stringValue = null;

	static
	{
		EXACT = new AuthnContextComparisonType(EXACT_TYPE,"exact");
		MINIMUM = new AuthnContextComparisonType(MINIMUM_TYPE,"minimum");
		MAXIMUM = new AuthnContextComparisonType(MAXIMUM_TYPE,"maximum");
		BETTER = new AuthnContextComparisonType(BETTER_TYPE,"better");
		// Must run after the four constants are assigned, since init stores them; run earlier, the
		// table would hold nulls.
		_memberTable = init();
	}

	private AuthnContextComparisonType(int type, String value)
	{
		this.type = type;
		this.stringValue = value;
	}

	public static Enumeration enumerate()
	{
		return _memberTable.elements();
	}

	public int getType()
	{
		return type;
	}

	private static Hashtable init()
	{
		Hashtable members = new Hashtable();
		members.put("exact", EXACT);
		members.put("minimum",MINIMUM);
		members.put("maximum",MAXIMUM);
		members.put("better",BETTER);
		return members;
	}

	/**
	 * Swaps a deserialized copy for the matching constant by its string, keeping one instance per
	 * value.
	 */
	private Object readResolve()
	{
		return valueOf(stringValue);
	}

	public String toString()
	{
		return stringValue;
	}

	/**
	 * Null, or any string that is not an exact match such as "Exact", throws
	 * IllegalArgumentException quoting the input.
	 */
	public static AuthnContextComparisonType valueOf(String string)
	{
		Object obj = null;
		if (string != null) obj = _memberTable.get(string);
		if (obj == null)
		{
			String err =
				   new StringBuffer("'")
					   .append(string)
					   .append("' is not a valid AuthnContextComparisonType")
					   .toString();
			throw new IllegalArgumentException(err);
		}
		return (AuthnContextComparisonType)obj;
	}
}
