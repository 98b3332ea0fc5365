/*
 * Concrete element class for the IDP SSO descriptor configuration: it adds no data to the
 * inherited type but redeclares marshal, unmarshal and validate, and offers a lookup of the
 * default artifact resolution service. The static unmarshal hides the superclass one, so reading
 * through this class asks Castor for an IDPSSODescriptor.
 */
package com.mivavan.saml2.configure;

public  class IDPSSODescriptor extends com.mivavan.saml2.configure.IDPSSODescriptorType
implements java.io.Serializable {
	//----------------/
	//- Constructors -/
	//----------------/
	public IDPSSODescriptor() {
		super();
	}
	//-----------/
	//- Methods -/
	//-----------/

	public boolean isValid(
			) {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(
			final java.io.Writer out)
	throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(
			final org.xml.sax.ContentHandler handler)
	throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	public static java.lang.Object unmarshal(
			final java.io.Reader reader)
	throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		return (com.mivavan.saml2.configure.IDPSSODescriptor) org.exolab.castor.xml.Unmarshaller.unmarshal(com.mivavan.saml2.configure.IDPSSODescriptor.class, reader);
	}

	public void validate()
	throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

	public ArtifactResolutionService getArtifactResolutionServiceDefault()
	{
		ArtifactResolutionService[] objServices = this.getArtifactResolutionService();
		
		// A linear scan returns the first service whose isDefault flag is true, or null when no
		// service is flagged or the array is empty. Example: flags false, true, true return the
		// second service.
		for ( int i=0; i < objServices.length; ++i)
		{
			if ( objServices[i].getIsDefault()) 
			{
				return objServices[i];
			}
		}
		return null;
	}

}
