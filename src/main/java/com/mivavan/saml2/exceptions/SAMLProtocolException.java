/*
 * A SAMLException subtype that adds no fields or logic, and each of its nine constructors forwards
 * its arguments unchanged to the SAMLException constructor with the same parameters. It is the
 * common parent of the reauthentication, signing, unknown-assertion and no-auth-session
 * exceptions, so catching it catches all of them.
 */
package com.mivavan.saml2.exceptions;

import com.mivavan.saml2.protocol.StatusCode;

public class SAMLProtocolException extends SAMLException {
	public SAMLProtocolException(String strFirstLevel, String strSecondLevel, String strMsg) {
		super(strFirstLevel, strSecondLevel, strMsg);
	}

	public SAMLProtocolException(String strFirstLevel, String strSecondLevel) {
		super(strFirstLevel, strSecondLevel);
	}

	public SAMLProtocolException(Exception e) {
		super(e);
	}

	public SAMLProtocolException(StatusCode objCode) {
		super(objCode);
	}
	
	public SAMLProtocolException(StatusCode objCode, Exception e) {
		super(objCode, e);
	}
	
	public SAMLProtocolException(StatusCode objCode, String strStatusMsg) {
		super(objCode, strStatusMsg);
	}
	
	public SAMLProtocolException(StatusCode objCode, String strStatusMsg, Object objStatusDetail) {
		super(objCode, strStatusMsg, objStatusDetail);
	}

	public SAMLProtocolException(String strMsg) {
		super(strMsg);
	}

	public SAMLProtocolException(String strMsg, Exception e) {
		super(strMsg, e);
	}
}
