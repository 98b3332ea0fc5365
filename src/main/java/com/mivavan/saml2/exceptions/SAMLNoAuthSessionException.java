/*
 * A SAMLProtocolException subtype that adds no fields or logic. Each of its nine constructors
 * passes its arguments unchanged to the SAMLProtocolException constructor with the same
 * parameters, so the status-code, message, cause and two-level string forms all behave as in the
 * parent. A catch on the parent type also catches this one.
 */
package com.mivavan.saml2.exceptions;

import com.mivavan.saml2.protocol.StatusCode;

public class SAMLNoAuthSessionException extends SAMLProtocolException {
	public SAMLNoAuthSessionException(Exception e) {
		super(e);
	}

	public SAMLNoAuthSessionException(StatusCode objCode) {
		super(objCode);
	}
	
	public SAMLNoAuthSessionException(StatusCode objCode, Exception e) {
		super(objCode, e);
	}
	
	public SAMLNoAuthSessionException(StatusCode objCode, String strStatusMsg) {
		super(objCode, strStatusMsg);
	}
	
	public SAMLNoAuthSessionException(StatusCode objCode, String strStatusMsg, Object objStatusDetail) {
		super(objCode, strStatusMsg, objStatusDetail);
	}

	public SAMLNoAuthSessionException(String strMsg) {
		super(strMsg);
	}

	public SAMLNoAuthSessionException(String strMsg, Exception e) {
		super(strMsg, e);
	}

	public SAMLNoAuthSessionException(String strFirstLevel, String strSecondLevel) {
		super(strFirstLevel, strSecondLevel);
	}

	public SAMLNoAuthSessionException(String strFirstLevel, String strSecondLevel, String strMsg) {
		super(strFirstLevel, strSecondLevel, strMsg);
	}
}
