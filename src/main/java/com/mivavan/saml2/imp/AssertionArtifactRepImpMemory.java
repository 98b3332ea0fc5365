/*
 * Maps artifact strings to messages in one static Hashtable shared by every instance. Saving an
 * existing artifact replaces its message, and null keys or values throw NullPointerException.
 */
package com.mivavan.saml2.imp;

import com.mivavan.saml2.interfaces.AssertionArtifactRepInterface;

import java.util.Hashtable;

public class AssertionArtifactRepImpMemory implements
		AssertionArtifactRepInterface {
	private static Hashtable m_objHashtable = new Hashtable();

	public void saveArtifact(String strArtifact, Object objMsg) {
		m_objHashtable.put(strArtifact, objMsg);
	}

	public Object getMessageByArtifact(String strArtifact) {

		return m_objHashtable.get(strArtifact);

	}

	public void removeArtifact(String strArtifact) {
		m_objHashtable.remove(strArtifact);
	}
}
