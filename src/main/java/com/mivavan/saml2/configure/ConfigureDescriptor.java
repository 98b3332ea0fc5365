package com.mivavan.saml2.configure;

import com.mivavan.saml2.utility.Utility;

/**
 * Root element of saml-config.xml: this deployment's own entity, its role descriptor and its
 * settings. The role descriptors are found through the choice groups and their items, in
 * document order.
 */
public class ConfigureDescriptor extends com.mivavan.saml2.configure.ConfigureDescriptorType
implements java.io.Serializable {

	public ConfigureDescriptor() {
		super();
	}

	/**
	 * Returns the first IDPSSODescriptor of the role choice, or null when the entity has none.
	 */
	public IDPSSODescriptor getIDPSSODescriptor()
	{
		ConfigureDescriptorTypeChoiceChoice[] objChoice = this.getConfigureDescriptorTypeChoice().getConfigureDescriptorTypeChoiceChoice();
		for (int i = 0; i < objChoice.length; i++)
		{
			ConfigureDescriptorTypeChoiceChoiceItem[] objItem = objChoice[i].getConfigureDescriptorTypeChoiceChoiceItem();
			for (int j = 0; j < objItem.length; j++)
			{
				if (objItem[j].getIDPSSODescriptor() != null)
					return objItem[j].getIDPSSODescriptor();
			}
		}
		return null;
	}

	/**
	 * Returns the first SPSSODescriptor of the role choice, or null when the entity has none.
	 */
	public SPSSODescriptor getSPSSODescriptor()
	{
		ConfigureDescriptorTypeChoiceChoice[] objChoice = this.getConfigureDescriptorTypeChoice().getConfigureDescriptorTypeChoiceChoice();
		for (int i = 0; i < objChoice.length; i++)
		{
			ConfigureDescriptorTypeChoiceChoiceItem[] objItem = objChoice[i].getConfigureDescriptorTypeChoiceChoiceItem();
			for (int j = 0; j < objItem.length; j++)
			{
				if (objItem[j].getSPSSODescriptor() != null)
					return objItem[j].getSPSSODescriptor();
			}
		}
		return null;
	}

	public boolean isIDPSSODescriptor()
	{
		return this.getIDPSSODescriptor() != null;
	}

	public boolean isSPSSODescriptor()
	{
		return this.getSPSSODescriptor() != null;
	}

	/**
	 * Whether this entity signs what it sends: the SP's AuthnRequestsSigned, the IdP's
	 * WantAuthnRequestsSigned.
	 */
	public boolean isAuthnRequestsSigned()
	{
		if (this.isSPSSODescriptor())
			return this.getSPSSODescriptor().getAuthnRequestsSigned();
		if (this.isIDPSSODescriptor())
			return this.getIDPSSODescriptor().getWantAuthnRequestsSigned();
		return false;
	}

	/**
	 * Returns the login page URL configured for the given authentication context class, or null
	 * when none is.
	 */
	public String getAuthPage(String strAuthnContextClassRef)
	{
		for (int i = 0; i < this.getAuthPageCount(); i++)
		{
			AuthPage objPage = this.getAuthPage(i);
			if (Utility.safeCompare(objPage.getAuthnContextClassRef(), strAuthnContextClassRef))
				return objPage.getLocation();
		}
		return null;
	}

	public static java.lang.Object unmarshal(final java.io.Reader reader)
	throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		return (com.mivavan.saml2.configure.ConfigureDescriptor) org.exolab.castor.xml.Unmarshaller.unmarshal(com.mivavan.saml2.configure.ConfigureDescriptor.class, reader);
	}
}
