package com.mivavan.saml2.exceptions;

/**
 * This exception that is thrown when a malformed {@link RepositoryRecord} data
 * is passed or malformed data is processed.
 * 
 */
public class RepositoryException extends Exception {
	/**
	 * The string indicating a detailed error information.
	 */
	protected String m_strDetailMsg;

	/**
	 * Constructs an instance of
	 * {@code RepositoryException} with a
	 * {@code null} message and a {@code null}
	 * detailed message.
	 */
	public RepositoryException() {
	}

	/**
	 * Constructs an instance of
	 * {@code RepositoryException} with either a
	 * specified error message or an embedded error message or a detailed error
	 * message, and an embedded throwable object.
	 * 
	 * @param strMsg
	 *            The error message of {@code RepositoryException}.
	 */
	public RepositoryException(String strMsg) {
		// The detail message stays null, so toString gives this message followed by a newline.
		super(strMsg);
	}

	/**
	 * Constructs an instance of
	 * {@code RepositoryException} with either a
	 * specified error message or an embedded error message or a detailed error
	 * message, and an embedded throwable object.
	 * 
	 * @param strMsg
	 *            The error message of {@code RepositoryException}.
	 * @param cause
	 *            The embedded throwable object of
	 *            {@code RepositoryException}.
	 */
	public RepositoryException(String strMsg, Throwable cause) {
		// The detail message is copied from the cause's message, so cause must not be null.
		super(strMsg, cause);

		// set detail message
		setDetailMsg(cause.getMessage());
	}

	/**
	 * Constructs an instance of
	 * {@code RepositoryException} with either a
	 * specified error message or an embedded error message or a detailed error
	 * message, and an embedded throwable object.
	 * 
	 * @param strMsg
	 *            The error message of {@code RepositoryException}.
	 * @param detailMsg
	 *            The detailed error message of
	 *            {@code RepositoryException}.
	 * @param cause
	 *            The embedded throwable object of
	 *            {@code RepositoryException}.
	 */
	public RepositoryException(String strMsg, String detailMsg, Throwable cause) {
		super(strMsg, cause);
		// The detail message is stored as given, apart from whatever message the cause carries.
		setDetailMsg(detailMsg);
	}

	/**
	 * Returns the detailed message of this exception instance.
	 * 
	 * @return The detailed message of this exception instance.
	 */
	public String getDetailMsg() {
		return m_strDetailMsg;
	}

	/**
	 * Sets the detailed message of this exception instance.
	 * 
	 * @param detailMsg
	 *            The detailed message of this exception instance.
	 */
	public void setDetailMsg(String detailMsg) {
		m_strDetailMsg = detailMsg;
	}

	/**
	 * Returns a {@code String} representation of this exception instance.
	 * 
	 * @return A {@code String} representation of this exception instance.
	 */
	public String toString() {
		// The class name is left out. The message and a newline come first, then the detail; each
		// is skipped when null, so "Save failed" with detail "locked" gives "Save failed\nlocked".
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
