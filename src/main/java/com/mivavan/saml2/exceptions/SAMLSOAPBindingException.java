/*
 * Extends SAMLException directly rather than SAMLProtocolException, so a catch on
 * SAMLProtocolException does not catch it. Its seven constructors forward unchanged to the parent,
 * and unlike the protocol exceptions it offers no two-level string forms.
 */
package com.mivavan.saml2.exceptions;

import com.mivavan.saml2.protocol.StatusCode;

public class SAMLSOAPBindingException extends SAMLException {
	public SAMLSOAPBindingException(Exception e) {
		super(e);
	}

	public SAMLSOAPBindingException(StatusCode objCode) {
		super(objCode);
	}

	public SAMLSOAPBindingException(StatusCode objCode, Exception e) {
		super(objCode, e);
	}

	public SAMLSOAPBindingException(StatusCode objCode, String strStatusMsg) {
		super(objCode, strStatusMsg);
	}

	public SAMLSOAPBindingException(StatusCode objCode, String strStatusMsg, Object objStatusDetail) {
		super(objCode, strStatusMsg, objStatusDetail);
	}

	public SAMLSOAPBindingException(String strMsg) {
		super(strMsg);
	}

	public SAMLSOAPBindingException(String strMsg, Exception e) {
		super(strMsg, e);
	}
}
