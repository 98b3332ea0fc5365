package com.mivavan.saml2.exceptions;

import com.mivavan.saml2.protocol.StatusCode;

/**
 * This exception that is thrown when a malformed state is
 * appeared on processing KeyManager.
 *
 *
 */
public class SAMLInvalidSignException extends SAMLProtocolException {

	/**
	 * Constructs an instance of
	 * {@code SAMLInvalidSignException} with the
	 * specified first level status code and second level status code.
	 */
	public SAMLInvalidSignException(String strFirstLevel, String strSecondLevel) {
		// All constructors pass their arguments up unchanged to SAMLProtocolException.
		super(strFirstLevel, strSecondLevel);
	}

	/**
	 * Constructs an instance of
	 * {@code SAMLInvalidSignException} with the
	 * specified first level status code, second level status code and a
	 * detailed message.
	 */
	public SAMLInvalidSignException(String strFirstLevel,
			String strSecondLevel, String strMsg) {
		super(strFirstLevel, strSecondLevel, strMsg);
	}

	/**
	 * Constructs an instance of
	 * {@code SAMLInvalidSignException} wrapping
	 * an {@link Exception}.
	 */
	public SAMLInvalidSignException(Exception e) {
		// Only an Exception can be wrapped, not any other Throwable.
		super(e);
	}

	/**
	 * Constructs an instance of
	 * {@code SAMLInvalidSignException} with the
	 * specified status code.
	 */
	public SAMLInvalidSignException(StatusCode objCode) {
		super(objCode);
	}

	/**
	 * Constructs an instance of
	 * {@code SAMLInvalidSignException} with the
	 * specified status code and an {@link Exception}.
	 */
	public SAMLInvalidSignException(StatusCode objCode, Exception e) {
		super(objCode, e);
	}

	/**
	 * Constructs an instance of
	 * {@code SAMLInvalidSignException} with the
	 * specified status code and a detailed message.
	 */
	public SAMLInvalidSignException(StatusCode objCode, String strStatusMsg) {
		super(objCode, strStatusMsg);
	}

	/**
	 * Constructs an instance of
	 * {@code SAMLInvalidSignException} with the
	 * specified status code, a detailed message and plural status detail
	 * information.
	 */
	public SAMLInvalidSignException(StatusCode objCode, String strStatusMsg,
			Object objStatusDetail) {
		// The status detail may be any object and is passed up as is.
		super(objCode, strStatusMsg, objStatusDetail);
	}

	/**
	 * Constructs an instance of
	 * {@code SAMLInvalidSignException} with the
	 * specified detailed message.
	 */
	public SAMLInvalidSignException(String strMsg) {
		super(strMsg);
	}

	/**
	 * Constructs an instance of
	 * {@code SAMLInvalidSignException} with the
	 * specified detailed message and an {@link Exception}.
	 */
	public SAMLInvalidSignException(String strMsg, Exception e) {
		// Both the message and the wrapped exception are passed up.
		super(strMsg, e);
	}
}
