/*
 * Keeps one SAMLSession per user in a Hashtable keyed by the session's getSessionUser() value,
 * while lookups use the principal ID, so those two must be the same string.
 */
package com.mivavan.saml2.imp;

import com.mivavan.saml2.interfaces.SessionManager;
import com.mivavan.saml2.session.RemoteSession;
import com.mivavan.saml2.session.SAMLSession;

import java.util.Hashtable;

public class SessionManagerImp implements SessionManager {

	private Hashtable m_SessionTable = null;
	
	public SessionManagerImp() {
		
		m_SessionTable = new Hashtable();
	}

	public void addSession(SAMLSession samlSession) {

		// A second session for the same user replaces the first.
		m_SessionTable.put(samlSession.getSessionUser(), samlSession);
	}

	public void addRemoteSession(String strPrincipalID,RemoteSession rSession) {

		// Requires a session for the principal to exist already, since getSession returns null
		// otherwise.
		getSession(strPrincipalID).addRemoteSession(rSession);
	}

	public SAMLSession getSession(String strPrincipalID) {

		return (SAMLSession) m_SessionTable.get(strPrincipalID);
	}

	public void removeSession(String strPrincipalID) {

		m_SessionTable.remove(strPrincipalID);
	}

	public void removeAllSession() {

		m_SessionTable.clear();
	}

	public boolean hasAuthSession(String strPrincipalID) {
		SAMLSession samlSession = getSession(strPrincipalID);
		if (samlSession == null)
			return false;
		return samlSession.hasAuthnStatement();
	}

}
