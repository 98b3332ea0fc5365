/*
 * A fixed enumeration of three decision values, each pairing an int code with its XML string.
 * valueOf looks members up by their string in a table built once during static initialization.
 * readResolve uses the same lookup, so deserialization returns the shared constants rather than
 * new copies.
 */
package com.mivavan.saml2.assertion.types;

public class DecisionType implements java.io.Serializable {
	public final static int PERMIT_TYPE = 0;
	public final static DecisionType PERMIT = new DecisionType(PERMIT_TYPE, "Permit");

	public final static int DENY_TYPE = 1;
	public final static DecisionType DENY = new DecisionType(DENY_TYPE, "Deny");

	public final static int INDETERMINATE_TYPE = 2;
	public final static DecisionType INDETERMINATE = new DecisionType(INDETERMINATE_TYPE, "Indeterminate");

	private int type = -1;
	private java.lang.String stringValue = null;
	/**
	 * Static fields initialize in declaration order, so init() runs after the three constants
	 * exist. If this field were moved above them, init() would pass nulls to Hashtable.put, which
	 * throws NullPointerException.
	 */
	private static java.util.Hashtable _memberTable = init();

	private DecisionType(final int type, final java.lang.String value) {
		super();
		this.type = type;
		this.stringValue = value;
	} // -- DecisionType(int, java.lang.String)

	public static java.util.Enumeration enumerate() {
		return _memberTable.elements();
	} // -- java.util.Enumeration enumerate()
	public int getType() {
		return this.type;
	} // -- int getType()
	private static java.util.Hashtable init() {
		final java.util.Hashtable members = new java.util.Hashtable();
		members.put("Permit", PERMIT);
		members.put("Deny", DENY);
		members.put("Indeterminate", INDETERMINATE);
		return members;
	} // -- java.util.Hashtable init()
	private java.lang.Object readResolve() {
		return valueOf(stringValue);
	} // -- java.lang.Object readResolve()
	public java.lang.String toString() {
		return this.stringValue;
	} // -- java.lang.String toString()
	/**
	 * The lookup is case-sensitive: "Permit" returns PERMIT, while "permit" throws
	 * IllegalArgumentException. A null string skips the lookup and also throws, with the message
	 * "'null' is not a valid DecisionType".
	 */
	public static DecisionType valueOf(final java.lang.String string) {
		java.lang.Object obj = null;
		if (string != null) {
			obj = _memberTable.get(string);
		}
		if (obj == null) {
			final java.lang.String err = "'" + string + "' is not a valid DecisionType";
			throw new IllegalArgumentException(err);
		}
		return (DecisionType) obj;
	} // -- DecisionType valueOf(java.lang.String)
}
