/*
 * Subtype of SAMLProtocolException with no extra state. Each of the nine constructors hands its
 * arguments straight to the parent constructor of the same signature, covering the message, cause,
 * two-level string, status-code, status-message and status-detail forms. Handlers that catch
 * SAMLProtocolException also receive it unless they catch this type first.
 */
package com.mivavan.saml2.exceptions;

import com.mivavan.saml2.protocol.StatusCode;

public class SAMLReauthException extends SAMLProtocolException {
	public SAMLReauthException(String strMsg) {
		super(strMsg);
	}

	public SAMLReauthException(Exception e) {
		super(e);
	}

	public SAMLReauthException(String strMsg, Exception e) {
		super(strMsg, e);
	}

	public SAMLReauthException(String strFirstLevel, String strSecondLevel) {
		super(strFirstLevel, strSecondLevel);
	}

	public SAMLReauthException(String strFirstLevel, String strSecondLevel, String strMsg) {
		super(strFirstLevel, strSecondLevel, strMsg);
	}

	public SAMLReauthException(StatusCode objCode) {
		super(objCode);
	}

	public SAMLReauthException(StatusCode objCode, String strStatusMsg) {
		super(objCode, strStatusMsg);
	}

	public SAMLReauthException(StatusCode objCode, String strStatusMsg, Object objStatusDetail) {
		super(objCode, strStatusMsg, objStatusDetail);
	}

	public SAMLReauthException(StatusCode objCode, Exception e) {
		super(objCode, e);
	}
}
