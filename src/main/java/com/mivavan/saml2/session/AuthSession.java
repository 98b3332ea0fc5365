package com.mivavan.saml2.session;

import com.mivavan.saml2.assertion.AuthnContext;
import com.mivavan.saml2.assertion.AuthnContextTypeChoice;
import com.mivavan.saml2.assertion.AuthnContextTypeChoiceSequence;
import com.mivavan.saml2.assertion.AuthnStatement;
import com.mivavan.saml2.utility.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * The authentications of one user: the user id and the AuthnStatements issued for it.
 * Kept in the HttpSession and in the SAMLSession of the SessionManager.
 */
public class AuthSession implements Serializable
{
	private String m_strUserId = null;

	/** AuthnStatements in the order they were added; the last one is the current one. */
	private ArrayList m_lstAuthnStatements = new ArrayList();

	public void setUserId(String strUserId)
	{
		m_strUserId = strUserId;
	}

	public String getUserId()
	{
		return m_strUserId;
	}

	/**
	 * Builds an AuthnStatement with the given authentication context class, instant and
	 * session index, and keeps it as the current one.
	 */
	public void setAuthnStatement(String strACClassRef, Date objAuthnInstant, String strSessionIndex)
	{
		AuthnContextTypeChoiceSequence objSequence = new AuthnContextTypeChoiceSequence();
		objSequence.setAuthnContextClassRef(strACClassRef);
		AuthnContextTypeChoice objChoice = new AuthnContextTypeChoice();
		objChoice.setAuthnContextTypeChoiceSequence(objSequence);
		AuthnContext objContext = new AuthnContext();
		objContext.setAuthnContextTypeChoice(objChoice);

		AuthnStatement objStatement = new AuthnStatement();
		objStatement.setAuthnInstant(objAuthnInstant);
		objStatement.setSessionIndex(strSessionIndex);
		objStatement.setAuthnContext(objContext);

		addAuthnStatement(objStatement);
	}

	public void addAuthnStatement(AuthnStatement objStatement)
	{
		m_lstAuthnStatements.add(objStatement);
	}

	/**
	 * @return the current (last added) AuthnStatement, or null when there is none.
	 */
	public AuthnStatement getAuthnStatement()
	{
		if (m_lstAuthnStatements.isEmpty())
			return null;
		return (AuthnStatement) m_lstAuthnStatements.get(m_lstAuthnStatements.size() - 1);
	}

	/**
	 * @return true when an AuthnStatement of the given authentication context class is kept.
	 */
	public boolean hasAuthnClass(String strACClassRef)
	{
		for (Iterator it = m_lstAuthnStatements.iterator(); it.hasNext();) {
			if (Utility.safeCompare(strACClassRef, getACClassRef((AuthnStatement) it.next())))
				return true;
		}
		return false;
	}

	/**
	 * @return the first AuthnStatement with the given session index, or null.
	 */
	public AuthnStatement getAuthnStatementByIndex(String strSessionIndex)
	{
		for (Iterator it = m_lstAuthnStatements.iterator(); it.hasNext();) {
			AuthnStatement objStatement = (AuthnStatement) it.next();
			if (objStatement != null && Utility.safeCompare(strSessionIndex, objStatement.getSessionIndex()))
				return objStatement;
		}
		return null;
	}

	/**
	 * Removes every AuthnStatement with the given session index.
	 */
	public void removeAuthnStatementByIndex(String strSessionIndex)
	{
		for (Iterator it = m_lstAuthnStatements.iterator(); it.hasNext();) {
			AuthnStatement objStatement = (AuthnStatement) it.next();
			if (objStatement != null && Utility.safeCompare(strSessionIndex, objStatement.getSessionIndex()))
				it.remove();
		}
	}

	/**
	 * Removes every AuthnStatement of the given authentication context class.
	 */
	public void removeAuthnStatement(String strACClassRef)
	{
		for (Iterator it = m_lstAuthnStatements.iterator(); it.hasNext();) {
			if (Utility.safeCompare(strACClassRef, getACClassRef((AuthnStatement) it.next())))
				it.remove();
		}
	}

	/**
	 * @return the number of AuthnStatements kept.
	 */
	public int getSize()
	{
		return m_lstAuthnStatements.size();
	}

	private static String getACClassRef(AuthnStatement objStatement)
	{
		if (objStatement == null || objStatement.getAuthnContext() == null
				|| objStatement.getAuthnContext().getAuthnContextTypeChoice() == null
				|| objStatement.getAuthnContext().getAuthnContextTypeChoice().getAuthnContextTypeChoiceSequence() == null)
			return null;
		return objStatement.getAuthnContext().getAuthnContextTypeChoice().getAuthnContextTypeChoiceSequence().getAuthnContextClassRef();
	}
}
