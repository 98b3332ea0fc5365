/*
 * Looks up an entity descriptor by provider ID and iterates the provider IDs known in the SP and
 * IDP roles; any lookup may throw MetadataException.
 */
package com.mivavan.saml2.interfaces;

import com.mivavan.saml2.exceptions.MetadataException;
import com.mivavan.saml2.metadata.EntityDescriptor;

import java.util.Iterator;

public interface MetadataRepInterface 
{
	public EntityDescriptor getEntityDescriptor(String strProviderID) throws MetadataException;
	public Iterator getSPProviderIDs() throws MetadataException;
	public Iterator getIDPProviderIDs() throws MetadataException;
}
