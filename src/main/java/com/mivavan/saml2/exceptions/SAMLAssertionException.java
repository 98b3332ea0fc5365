package com.mivavan.saml2.exceptions;

import com.mivavan.saml2.protocol.StatusCode;

/**
 * This exception is thrown when an error occur on processing {@code Assertion}
 * in SAML message.
 * 
 *
 */
public class SAMLAssertionException extends SAMLProtocolException {

	/**
	 * Constructs an instance of {@code SAMLAssertionException} with the
	 * specified first level status code and second level status code.
	 * 
	 * @param strFirstLevel
	 *            The first level status code
	 * @param strSecondLevel
	 *            The second level status code
	 */
	public SAMLAssertionException(String strFirstLevel, String strSecondLevel) {
		// Every constructor here passes its arguments up unchanged, so message, status and
		// wrapping behave as in SAMLProtocolException.
		super(strFirstLevel, strSecondLevel);
	}

	/**
	 * Constructs an instance of {@code SAMLAssertionException} with the
	 * specified first level status code, second level status code and a detailed
	 * message.
	 * 
	 * @param strFirstLevel
	 *            The first level status code
	 * @param strSecondLevel
	 *            The second level status code
	 * @param strMsg
	 *            The detailed message
	 */
	public SAMLAssertionException(String strFirstLevel, String strSecondLevel,
			String strMsg) {
		// The message is passed up together with both level codes.
		super(strFirstLevel, strSecondLevel, strMsg);
	}

	/**
	 * Constructs an instance of {@code SAMLAssertionException} wrapping an
	 * {@link Exception}.
	 * 
	 * @param e
	 *            The exception to wrap in a new exception
	 */
	public SAMLAssertionException(Exception e) {
		// Only an Exception can be wrapped, not any other Throwable.
		super(e);
	}

	/**
	 * Constructs an instance of {@code SAMLAssertionException} with the
	 * specified status code.
	 * 
	 * @param objCode
	 *            The status code of this exception
	 */
	public SAMLAssertionException(StatusCode objCode) {
		// The status code object is passed up as given.
		super(objCode);
	}

	/**
	 * Constructs an instance of {@code SAMLAssertionException} with the
	 * specified status code and an {@link Exception}.
	 * 
	 * @param objCode
	 *            The status code of this exception
	 * @param e
	 *            The exception to wrap in a new exception
	 */
	public SAMLAssertionException(StatusCode objCode, Exception e) {
		super(objCode, e);
	}

	/**
	 * Constructs an instance of {@code SAMLAssertionException} with the
	 * specified status code and a detailed message.
	 * 
	 * @param objCode
	 *            The status code of this exception
	 * @param strStatusMsg
	 *            The detailed message
	 */
	public SAMLAssertionException(StatusCode objCode, String strStatusMsg) {
		super(objCode, strStatusMsg);
	}

	/**
	 * Constructs an instance of {@code SAMLAssertionException} with the
	 * specified status code, a detailed message and plural status detail
	 * information.
	 * 
	 * @param objCode
	 *            The status code of this exception
	 * @param strStatusMsg
	 *            The detailed message
	 * @param objStatusDetail
	 *            The status detail information
	 */
	public SAMLAssertionException(StatusCode objCode, String strStatusMsg,
			Object objStatusDetail) {
		// The status detail may be any object and is passed up as is.
		super(objCode, strStatusMsg, objStatusDetail);
	}

	/**
	 * Constructs an instance of {@code SAMLAssertionException} with the
	 * specified detailed message.
	 * 
	 * @param strMsg
	 *            The detailed message
	 */
	public SAMLAssertionException(String strMsg) {
		// Carries a message only, with no status code.
		super(strMsg);
	}

	/**
	 * Constructs an instance of {@code SAMLAssertionException} with the
	 * specified detailed message and an {@link Exception}.
	 * 
	 * @param strMsg
	 *            The detailed message
	 * @param e
	 *            The exception to wrap in a new exception
	 */
	public SAMLAssertionException(String strMsg, Exception e) {
		// Both the message and the wrapped exception are passed up.
		super(strMsg, e);
	}
}
