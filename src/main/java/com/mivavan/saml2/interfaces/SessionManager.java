package com.mivavan.saml2.interfaces;

import com.mivavan.saml2.session.RemoteSession;
import com.mivavan.saml2.session.SAMLSession;

/**
 * manages session data.
 * 
 *
 */
public interface SessionManager 
{
    /**
     * 	get a session by principal name.
     * 
     * @param strPrincipalName
     * @return
     */
    public SAMLSession getSession(String strPrincipalName);

    /**
     * add a session with principal name.
     * @param objSession
     */
	public void addSession(SAMLSession objSession);
	
	/**
	 * add a remote session with principal session.
	 * @param strPrincipalName
	 * @param objRemoteSession
	 */
	public void addRemoteSession(String strPrincipalName, RemoteSession objRemoteSession);
	
	/**
	 * remove all session.
	 */
	public void removeAllSession();
	
	/**
	 * remove a session with principal name.
	 * @param strPrincipalName
	 */
	public void removeSession(String strPrincipalName);
	
	/**
	 * return true if this has a authenticated session.
	 * @param strPrincipalName
	 * @return
	 */
	public boolean hasAuthSession(String strPrincipalName);
}
