/*
 * Keeps messages keyed by an assertion handle, so they can be saved, later fetched by that handle,
 * then removed.
 */
package com.mivavan.saml2.interfaces;

public interface AssertionArtifactRepInterface 
{
	public void saveArtifact(String strAssertionHandle, Object objMessage);
	public Object getMessageByArtifact(String strAssertionHandle);
	public void removeArtifact(String strAssertionHandle);
}
