package com.mivavan.saml2.exceptions;

import com.mivavan.saml2.protocol.StatusCode;

/**
 * This exception is thrown when a global error is occurred in SAML HTTP Post
 * Profile.
 * 
 *
 */
public class SAMLHTTPPostException extends SAMLProtocolException {
	/**
	 * Constructs an instance of {@code SAMLHTTPPostException} wrapping an
	 * {@link Exception}.
	 * 
	 * @param e
	 *            The exception to wrap in a new exception
	 */
	public SAMLHTTPPostException(Exception e) {
		// Only an Exception can be wrapped. Like the other constructors, this passes its argument
		// up unchanged.
		super(e);
	}

	/**
	 * Constructs an instance of {@code SAMLHTTPPostException} with the specified
	 * status code.
	 * 
	 * @param objCode
	 *            The status code of this exception
	 */
	public SAMLHTTPPostException(StatusCode objCode) {
		// There are no level-string constructors here, so a status is given only as a StatusCode
		// object.
		super(objCode);
	}

	/**
	 * Constructs an instance of {@code SAMLHTTPPostException} with the specified
	 * status code and an {@link Exception}.
	 * 
	 * @param objCode
	 *            The status code of this exception
	 * @param e
	 *            The exception to wrap in a new exception
	 */
	public SAMLHTTPPostException(StatusCode objCode, Exception e) {
		super(objCode, e);
	}

	/**
	 * Constructs an instance of {@code SAMLHTTPPostException} with the specified
	 * status code and a detailed message.
	 * 
	 * @param objCode
	 *            The status code of this exception
	 * @param strStatusMsg
	 *            The detailed message
	 */
	public SAMLHTTPPostException(StatusCode objCode, String strStatusMsg) {
		// The status message is passed up with the code.
		super(objCode, strStatusMsg);
	}

	/**
	 * Constructs an instance of {@code SAMLHTTPPostException} with the specified
	 * status code, a detailed message and plural status detail information.
	 * 
	 * @param objCode
	 *            The status code of this exception
	 * @param strStatusMsg
	 *            The detailed message
	 * @param objStatusDetail
	 *            The status detail information
	 */
	public SAMLHTTPPostException(StatusCode objCode, String strStatusMsg,
			Object objStatusDetail) {
		// The status detail may be any object and is passed up as is.
		super(objCode, strStatusMsg, objStatusDetail);
	}

	/**
	 * Constructs an instance of {@code SAMLHTTPPostException} with the specified
	 * detailed message.
	 * 
	 * @param strMsg
	 *            The detailed message
	 */
	public SAMLHTTPPostException(String strMsg) {
		// Carries a message only, with no status code.
		super(strMsg);
	}

	/**
	 * Constructs an instance of {@code SAMLHTTPPostException} with the specified
	 * detailed message and an {@link Exception}.
	 * 
	 * @param strMsg
	 *            The detailed message
	 * @param e
	 *            The exception to wrap in a new exception
	 */
	public SAMLHTTPPostException(String strMsg, Exception e) {
		// Both the message and the wrapped exception are passed up.
		super(strMsg, e);
	}
}
