package com.mivavan.saml2.session;

import com.mivavan.saml2.assertion.Assertion;
import com.mivavan.saml2.interfaces.FederationRecord;

import java.io.Serializable;

/**
 * The session a user holds with one peer provider: the peer's ID, the session index of the
 * assertion exchanged with it and the federation record used.
 */
public class RemoteSession implements Serializable
{
	private String m_strProviderID = null;
	private String m_strSessionIndex = null;
	private FederationRecord m_objFedRecord = null;

	public RemoteSession(String strProviderID, FederationRecord objFedRecord, Assertion objAssertion)
	{
		m_strProviderID = strProviderID;
		m_objFedRecord = objFedRecord;
		m_strSessionIndex = objAssertion.getAuthnStatement().getSessionIndex();
	}

	/**
	 * @return the ID of the peer provider.
	 */
	public String getServiceProviderID()
	{
		return m_strProviderID;
	}

	/**
	 * @return the SessionIndex of the assertion's AuthnStatement.
	 */
	public String getSessionIndex()
	{
		return m_strSessionIndex;
	}

	public FederationRecord getFedRecord()
	{
		return m_objFedRecord;
	}
}
