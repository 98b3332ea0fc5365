package com.mivavan.saml2.session;

import com.mivavan.saml2.assertion.Assertion;
import com.mivavan.saml2.interfaces.FederationRecord;
import com.mivavan.saml2.utility.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * The SAML session of one user: the user, its AuthSession and its RemoteSessions, one per
 * peer provider.
 */
public class SAMLSession implements Serializable
{
	private String m_strSessionUser = null;
	private AuthSession m_objAuthSession = null;

	/** RemoteSessions keyed by the peer provider's ID */
	private Hashtable m_tblRemoteSessions = new Hashtable();

	/**
	 * Creates the session of a user whose first assertion was exchanged with the given provider:
	 * an AuthSession holding the assertion's AuthnStatement and one RemoteSession.
	 */
	public static SAMLSession createNewInstance(String strProviderID, String strSubject,
			FederationRecord objFedRecord, Assertion objAssertion)
	{
		AuthSession objAuthSession = new AuthSession();
		objAuthSession.setUserId(strSubject);
		objAuthSession.addAuthnStatement(objAssertion.getAuthnStatement());

		SAMLSession objSession = new SAMLSession();
		objSession.setSessionUser(strSubject);
		objSession.setAuthSession(objAuthSession);
		objSession.addRemoteSession(new RemoteSession(strProviderID, objFedRecord, objAssertion));
		return objSession;
	}

	public void setSessionUser(String strSessionUser)
	{
		m_strSessionUser = strSessionUser;
	}

	public String getSessionUser()
	{
		return m_strSessionUser;
	}

	public void setAuthSession(AuthSession objAuthSession)
	{
		m_objAuthSession = objAuthSession;
	}

	public AuthSession getAuthSession()
	{
		return m_objAuthSession;
	}

	/**
	 * Adds a RemoteSession; it replaces an earlier one with the same provider.
	 */
	public void addRemoteSession(RemoteSession objRemoteSession)
	{
		m_tblRemoteSessions.put(objRemoteSession.getServiceProviderID(), objRemoteSession);
	}

	/**
	 * @return the RemoteSession with the given provider, or null.
	 */
	public RemoteSession getRemoteSession(String strProviderID)
	{
		return (RemoteSession) m_tblRemoteSessions.get(strProviderID);
	}

	/**
	 * @return the RemoteSessions, or null when there are none.
	 */
	public Iterator getRemoteSessions()
	{
		if (m_tblRemoteSessions.isEmpty())
			return null;
		return m_tblRemoteSessions.values().iterator();
	}

	/**
	 * @return the RemoteSessions with the given session index (an empty list when none).
	 */
	public List getRemoteSessions(String strSessionIndex)
	{
		List lstSessions = new ArrayList();
		for (Iterator it = m_tblRemoteSessions.values().iterator(); it.hasNext();) {
			RemoteSession objRemote = (RemoteSession) it.next();
			if (Utility.safeCompare(strSessionIndex, objRemote.getSessionIndex()))
				lstSessions.add(objRemote);
		}
		return lstSessions;
	}

	public void removeRemoteSession(String strProviderID)
	{
		m_tblRemoteSessions.remove(strProviderID);
	}

	/**
	 * Removes the RemoteSessions with the given session index.
	 */
	public void removeRemoteSessionBySessionIndex(String strSessionIndex)
	{
		for (Iterator it = m_tblRemoteSessions.values().iterator(); it.hasNext();) {
			RemoteSession objRemote = (RemoteSession) it.next();
			if (Utility.safeCompare(strSessionIndex, objRemote.getSessionIndex()))
				it.remove();
		}
	}

	/**
	 * @return true when the AuthSession holds at least one AuthnStatement.
	 */
	public boolean hasAuthnStatement()
	{
		return m_objAuthSession != null && m_objAuthSession.getSize() > 0;
	}

	public boolean hasAuthnClass(String strACClassRef)
	{
		return m_objAuthSession != null && m_objAuthSession.hasAuthnClass(strACClassRef);
	}
}
