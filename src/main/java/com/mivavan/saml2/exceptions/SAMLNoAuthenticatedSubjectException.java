package com.mivavan.saml2.exceptions;

/**
 * The SAMLNoAuthenticatedSubject Class. Exception when Single Sign-on has not
 * been established.
 * 
 */
public class SAMLNoAuthenticatedSubjectException extends Exception {
	/**
	 * Extends Exception directly, so catch blocks written for SAMLException do not receive it.
	 */
	public SAMLNoAuthenticatedSubjectException(String strMsg) {
		super(strMsg);
	}
}
