package com.mivavan.saml2.exceptions;

/**
 * A plain checked exception that carries only a message, with no cause and no status.
 */
public class NoSuchSessionException extends Exception {

    /**
	 * Constructs an instance of
	 * {@code NoSuchSessionException} with the
	 * specified detailed message.
	 */
	public NoSuchSessionException(String strMsg) {
		super(strMsg);
	}

}
