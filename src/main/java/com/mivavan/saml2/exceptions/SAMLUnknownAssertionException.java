/*
 * Adds only a distinct type beneath SAMLProtocolException. Each of its nine constructors passes
 * its arguments unchanged to the parent constructor with the same signature, whether status code,
 * status message and detail, plain message, cause or the two-level strings. Code can therefore
 * catch this case alone while broader SAMLProtocolException handlers still receive it.
 */
package com.mivavan.saml2.exceptions;

import com.mivavan.saml2.protocol.StatusCode;

public class SAMLUnknownAssertionException extends SAMLProtocolException {
	public SAMLUnknownAssertionException(String strFirstLevel, String strSecondLevel) {
		super(strFirstLevel, strSecondLevel);
	}

	public SAMLUnknownAssertionException(String strFirstLevel, String strSecondLevel, String strMsg) {
		super(strFirstLevel, strSecondLevel, strMsg);
	}

	public SAMLUnknownAssertionException(Exception e) {
		super(e);
	}

	public SAMLUnknownAssertionException(StatusCode objCode) {
		super(objCode);
	}

	public SAMLUnknownAssertionException(StatusCode objCode, Exception e) {
		super(objCode, e);
	}

	public SAMLUnknownAssertionException(StatusCode objCode, String strStatusMsg) {
		super(objCode, strStatusMsg);
	}

	public SAMLUnknownAssertionException(StatusCode objCode, String strStatusMsg, Object objStatusDetail) {
		super(objCode, strStatusMsg, objStatusDetail);
	}

	public SAMLUnknownAssertionException(String strMsg) {
		super(strMsg);
	}

	public SAMLUnknownAssertionException(String strMsg, Exception e) {
		super(strMsg, e);
	}
}
