package com.mivavan.saml2.exceptions;

import com.mivavan.saml2.protocol.StatusCode;

/**
 * A SAMLProtocolException subtype with no fields or methods of its own, and each of its nine
 * constructors forwards its arguments unchanged to the matching parent constructor. Because it
 * sits under SAMLProtocolException, any code catching that type or SAMLException handles it too
 * unless an earlier catch names it.
 */
public class SAMLSignException extends SAMLProtocolException {
	public SAMLSignException(String strFirstLevel, String strSecondLevel) {
		super(strFirstLevel, strSecondLevel);
	}

	public SAMLSignException(String strFirstLevel, String strSecondLevel, String strMsg) {
		super(strFirstLevel, strSecondLevel, strMsg);
	}

	public SAMLSignException(Exception e) {
		super(e);
	}

	public SAMLSignException(StatusCode objCode) {
		super(objCode);
	}

	public SAMLSignException(StatusCode objCode, Exception e) {
		super(objCode, e);
	}

	public SAMLSignException(StatusCode objCode, String strStatusMsg) {
		super(objCode, strStatusMsg);
	}

	public SAMLSignException(StatusCode objCode, String strStatusMsg, Object objStatusDetail) {
		super(objCode, strStatusMsg, objStatusDetail);
	}

	public SAMLSignException(String strMsg) {
		super(strMsg);
	}

	public SAMLSignException(String strMsg, Exception e) {
		super(strMsg, e);
	}
}
