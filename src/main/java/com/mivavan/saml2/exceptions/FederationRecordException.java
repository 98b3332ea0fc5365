package com.mivavan.saml2.exceptions;

/**
 * This exception that is thrown when a malformed {@link FederationRecord} data
 * is passed or malformed data is processed.
 * 
 * 
 */
public class FederationRecordException extends Exception {
	/**
	 * The string indicating a detailed error information.
	 */
	protected String m_strDetailMsg;

	/**
	 * Constructs an instance of {@code FederationRecordException} with a
	 * {@code null} message and a {@code null} detailed message.
	 */
	public FederationRecordException()
	{
	}

	/**
	 * Constructs an instance of {@code FederationRecordException} with either a
	 * specified error message or an embedded error message or a detailed error
	 * message, and an embedded throwable object.
	 * 
	 * @param strMsg
	 *          The error message of {@code FederationRecordException}
	 */
	public FederationRecordException(String strMsg)
	{
		// Only the message is set, so the detail message stays null and toString gives the message
		// followed by a newline.
		super(strMsg);
	}

	/**
	 * Constructs an instance of {@code FederationRecordException} with either a
	 * specified error message or an embedded error message or a detailed error
	 * message, and an embedded throwable object.
	 * 
	 * @param strMsg
	 *          The error message of {@code FederationRecordException}
	 * @param cause
	 *          The embedded throwable object of {@code FederationRecordException}
	 */
	public FederationRecordException(String strMsg, Throwable cause)
	{
		// The detail message is copied from the cause, so cause must not be null. For message
		// "Load failed" and a cause whose message is "disk full", toString gives "Load
		// failed\ndisk full".
		super(strMsg, cause);

		// set detail message
		setDetailMsg(cause.getMessage());
	}

	/**
	 * Constructs an instance of {@code FederationRecordException} with either a
	 * specified error message or an embedded error message or a detailed error
	 * message, and an embedded throwable object.
	 * 
	 * @param strMsg
	 *          The error message of {@code FederationRecordException}
	 * @param detailMsg
	 *          The detailed error message of {@code FederationRecordException}
	 * @param cause
	 *          The embedded throwable object of {@code FederationRecordException}
	 */
	public FederationRecordException(String strMsg, String detailMsg, Throwable cause)
	{
		super(strMsg, cause);
		// The detail message is taken as given here and may differ from the cause's own message.
		setDetailMsg(detailMsg);
	}

	/**
	 * Returns the detailed message of this exception instance.
	 * 
	 * @return The detailed message of this exception instance
	 */
	public String getDetailMsg()
	{
		return m_strDetailMsg;
	}

	/**
	 * Sets the detailed message of this exception instance.
	 * 
	 * @param detailMsg
	 *          The detailed message of this exception instance
	 */
	public void setDetailMsg(String detailMsg)
	{
		m_strDetailMsg = detailMsg;
	}

	/**
	 * Returns a {@code String} representation of this exception instance.
	 * 
	 * @return A {@code String} representation of this exception instance
	 */
	public String toString()
	{
		// Unlike Throwable.toString, the class name is left out. Each part is skipped when null,
		// so an instance made with no arguments gives an empty string.
		StringBuffer sb = new StringBuffer();

		if (getMessage() != null) {
			sb.append(getMessage());
			sb.append("\n");
		}

		if (getDetailMsg() != null) {
			sb.append(getDetailMsg());
		}

		return sb.toString();
	}

}
