package com.mivavan.saml2.exceptions;

/**
 * 
 * This exception is thrown when {@code ForceAuthentication} is true in SAML message.
 *
 */
public class SAMLForceAuthenticationException extends Exception {

	/**
	 * Constructs an instance of {@code SAMLForceAuthenticationException} with the
	 * specified detailed message.
	 * 
	 * @param strMsg
	 *            The detailed message
	 */
	public SAMLForceAuthenticationException(String strMsg) {
		// A plain checked exception outside the SAML status hierarchy, so it carries no status
		// code.
		super(strMsg);
	}
}
