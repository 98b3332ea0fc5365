/*
 * Adds lookups over the role descriptors held by a SAML metadata EntityDescriptor, on top of
 * Castor-based XML binding, validation and the accessors it inherits. getDescriptor flattens the
 * nested choice lists into the descriptors of one requested kind. The single-descriptor getters
 * take the first of those, or null. The SSO role checks, key and certificate selection and
 * assertion consumer service selection build on those getters. For keys and certificates, an SP
 * SSO descriptor takes precedence over an IdP SSO descriptor.
 */
package com.mivavan.saml2.metadata;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.metadata.types.KeyTypes;
import com.mivavan.saml2.xmldsig.KeyInfo;
import com.mivavan.saml2.xmldsig.KeyInfoTypeItem;
import com.mivavan.saml2.xmldsig.X509DataTypeItem;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class EntityDescriptor.
 */
public class EntityDescriptor extends com.mivavan.saml2.metadata.EntityDescriptorType implements java.io.Serializable {

      //----------------/
     //- Constructors -/
    //----------------/

    public EntityDescriptor() {
        super();
    } //-- com.mivavan.saml2.metadata.EntityDescriptor()



      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method isValid
     * 
     * 
     * 
     * @return boolean
     */
    public boolean isValid()
    {
        try {
            // Validation failures are reported by exception; isValid turns any ValidationException
            // into false instead of propagating it.
            this.validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal
     * 
     * 
     * 
     * @param out
     */
    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor writes this object tree as XML, and the declared ValidationException means
        // invalid content can stop marshalling.
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal
     * 
     * 
     * 
     * @param handler
     */
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     */
    public static java.lang.Object unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // The result is typed as Object, so callers must cast it back to EntityDescriptor.
        return (EntityDescriptor) Unmarshaller.unmarshal(EntityDescriptor.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A fresh Castor Validator is created on each call and checks this object against the
        // constraints Castor knows for its class.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 


		/**
		 * Each kind-specific getter passes its constant to getDescriptor, so the iterator always
		 * has at least one element; callers must compare next() with null rather than rely on
		 * hasNext().
		 */
		public Iterator getRoleDescriptors()
		{
			return getDescriptor(Constant.Descriptor_RoleDescriptor);
		}

		public Iterator getIDPSSODescriptors()
		{
			return getDescriptor(Constant.Descriptor_IDPSSODescriptor);
		}

		public Iterator getSPSSODescriptors()
		{
			return getDescriptor(Constant.Descriptor_SPSSODescriptor);
		}

		public Iterator getAuthnAuthorityDescriptors()
		{
			return getDescriptor(Constant.Descriptor_AuthnAuthorityDescriptor);
		}

		/**
		 * Returns an iterator over the attribute authority descriptors.
		 * 
		 * @return an iterator over the attribute authority descriptors.
		 */
		public Iterator getAttributeAuthorityDescriptors()
		{
			return getDescriptor(Constant.Descriptor_AttributeAuthorityDescriptor);
		}

		/**
		 * Returns an iterator over the PDP descriptors.
		 * 
		 * @return an iterator over the PDP descriptors.
		 */
		public Iterator getPDPDescriptors()
		{
			return getDescriptor(Constant.Descriptor_PDPDescriptor);
		}
		
		
			
		// Collects the descriptors of the given kind; yields a single null element when none exist.
		public Iterator getDescriptor(String strDescriptor)
		{
			// Results keep document order: choice entries in sequence, then the items inside each
			// one.
			EntityDescriptorTypeChoiceChoice[] objChoice = this.getEntityDescriptorTypeChoice().getEntityDescriptorTypeChoiceChoice();
			Vector objRet = new Vector();
			// The loop bound is the same list size that produced objChoice, so every index is
			// inside the array.
			for(int i=0;i<this.getEntityDescriptorTypeChoice().getEntityDescriptorTypeChoiceChoiceCount();i++)
			{
				EntityDescriptorTypeChoiceChoiceItem[] objItem = objChoice[i].getEntityDescriptorTypeChoiceChoiceItem();
				
				for(int j=0;j<objItem.length;j++)
				{	
						// A kind string that equals none of the six constants matches no branch,
						// so the result is the single null element.
						if( (strDescriptor.equals(Constant.Descriptor_RoleDescriptor)) && (objItem[j].getRoleDescriptor()!=null) )
							objRet.add(objItem[j].getRoleDescriptor());
						else if( (strDescriptor.equals(Constant.Descriptor_IDPSSODescriptor)) && (objItem[j].getIDPSSODescriptor()!=null) )
							objRet.add(objItem[j].getIDPSSODescriptor());
						else if( (strDescriptor.equals(Constant.Descriptor_SPSSODescriptor)) && (objItem[j].getSPSSODescriptor()!=null) )
							objRet.add(objItem[j].getSPSSODescriptor());
						else if( (strDescriptor.equals(Constant.Descriptor_AuthnAuthorityDescriptor)) && (objItem[j].getAuthnAuthorityDescriptor()!=null) )
							objRet.add(objItem[j].getAuthnAuthorityDescriptor());
						else if( (strDescriptor.equals(Constant.Descriptor_AttributeAuthorityDescriptor)) && (objItem[j].getAttributeAuthorityDescriptor()!=null) )
							objRet.add(objItem[j].getAttributeAuthorityDescriptor());
						else if( (strDescriptor.equals(Constant.Descriptor_PDPDescriptor)) && (objItem[j].getPDPDescriptor()!=null) )
							objRet.add(objItem[j].getPDPDescriptor());
				}					
			}
			if(objRet.isEmpty())
				objRet.add(0,null);
			return objRet.iterator();	
		}	

		
		/**
		 * Returns the value of field 'authnAuthorityDescriptor'.
		 * 
		 * @return the value of field 'authnAuthorityDescriptor'.
		 */
		public AuthnAuthorityDescriptor getAuthnAuthorityDescriptor()
		{
			// next() cannot throw here, because getDescriptor never returns an empty iterator; the
			// result is the first AuthnAuthority descriptor or null.
			return (AuthnAuthorityDescriptor) this.getAuthnAuthorityDescriptors().next();
		}

		/**
		 * Returns the value of field 'roleDescriptor'.
		 * 
		 * @return the value of field 'roleDescriptor'.
		 */
		public RoleDescriptor getRoleDescriptor()
		{
			return (RoleDescriptor) this.getRoleDescriptors().next();
		}

		/**
		 * Returns the value of field 'IDPSSODescriptor'.
		 * 
		 * @return the value of field 'IDPSSODescriptor'.
		 */
		public IDPSSODescriptor getIDPSSODescriptor()
		{
			return (IDPSSODescriptor) this.getIDPSSODescriptors().next();
		}

		/**
		 * Returns the value of field 'SPSSODescriptor'.
		 * 
		 * @return the value of field 'SPSSODescriptor'.
		 */
		public SPSSODescriptor getSPSSODescriptor()
		{
			return (SPSSODescriptor) this.getSPSSODescriptors().next();
		}

		/**
		 * Returns the value of field 'attributeAuthorityDescriptor'.
		 * 
		 * @return the value of field 'attributeAuthorityDescriptor'.
		 */
		public AttributeAuthorityDescriptor getAttributeAuthorityDescriptor()
		{
			return (AttributeAuthorityDescriptor) this.getAttributeAuthorityDescriptors().next();
		}

		/**
		 * Returns the value of field 'PDPDescriptor'.
		 * 
		 * @return the value of field 'PDPDescriptor'.
		 */
		public PDPDescriptor getPDPDescriptor()
		{
			return (PDPDescriptor) this.getPDPDescriptors().next();
		}
		
		
		public boolean isIDPSSODescriptor()
		{
			// True as soon as getDescriptor found at least one IDPSSODescriptor in any choice
			// entry.
			if(this.getIDPSSODescriptor()==null)
				return false;
			else
				return true;
		}
		
		
		public boolean isSPSSODescriptor()
		{
			if(this.getSPSSODescriptor()==null)
				return false;
			else
				return true;
		}
		
		
		public com.mivavan.saml2.xenc.EncryptionMethod getEntityEncryptionMethod()
		{
			KeyDescriptor[] keyDescriptors = null;
			com.mivavan.saml2.xenc.EncryptionMethod kEncryptionMethod = null;
			
			
			
			// An entity with both roles uses only the SP descriptor's keys; the IdP keys are read
			// only when no SP descriptor exists.
			if(this.getSPSSODescriptor()!=null)
					keyDescriptors = this.getSPSSODescriptor().getKeyDescriptor();
			else if(this.getIDPSSODescriptor()!=null)
					keyDescriptors = this.getIDPSSODescriptor().getKeyDescriptor();
			// Entities with neither SSO role have no key descriptors here.
			if(keyDescriptors==null)
				return null;
			
			// Later matches overwrite earlier ones, so the last qualifying key descriptor wins.
			// For example, with [use=signing, use absent with methods A,B, use=encryption with
			// method C], the result is C.
			for(int i=0;i<keyDescriptors.length;i++)
			{
				// use default
				if(keyDescriptors[i].getUse()==null)
				{
					// A key descriptor without a use attribute counts as usable for encryption,
					// and only its first encryption method is taken.
					if(keyDescriptors[i].getEncryptionMethod()!=null)
						kEncryptionMethod=keyDescriptors[i].getEncryptionMethod(0);
				}
				else if(keyDescriptors[i].getUse().equals(KeyTypes.ENCRYPTION))
					{
						if(keyDescriptors[i].getEncryptionMethod()!=null)
							kEncryptionMethod = keyDescriptors[i].getEncryptionMethod(0);
					}
			}
			
			// Stays null when no key descriptor was unspecified or for encryption and carried
			// encryption methods.
			if(kEncryptionMethod==null)
				return null;
			else
				return kEncryptionMethod;
		}
		
		
		public X509Certificate getEntityCertificate(KeyTypes kTypes)
		{
			X509Certificate certificate = null;
			KeyDescriptor[] keyDescriptors = null;
			KeyInfo keyInfo = null;
			
			
			// Same precedence as getEntityEncryptionMethod: SP keys first, IdP keys only if there
			// is no SP descriptor.
			if(this.isSPSSODescriptor())
					keyDescriptors = this.getSPSSODescriptor().getKeyDescriptor();
			else if(this.isIDPSSODescriptor())
					keyDescriptors = this.getIDPSSODescriptor().getKeyDescriptor();
			if(keyDescriptors==null)
				return null;
			
			// The last matching descriptor supplies keyInfo. With [use=kTypes, use absent], the
			// unspecified one wins; with [use absent, use=kTypes], the kTypes one wins.
			for(int i=0;i<keyDescriptors.length;i++)
			{
				// use default
				if(keyDescriptors[i].getUse()==null)
				{
					keyInfo = keyDescriptors[i].getKeyInfo();
				}
				else if(keyDescriptors[i].getUse().equals(kTypes))
					keyInfo = keyDescriptors[i].getKeyInfo();
			}
			
			// No qualifying key descriptor, or one without KeyInfo, means there is no certificate
			// to extract.
			if(keyInfo==null)
				return null;
			
			
		
			KeyInfoTypeItem[] keyInfoTypes = null;
			keyInfoTypes = keyInfo.getKeyInfoTypeItem();

			
			// Only X509Data entries are searched, and the first certificate found ends the whole
			// search.
			for(int i=0;i<keyInfoTypes.length;i++)
				{
					if(keyInfoTypes[i].getX509Data()!=null)
					{
						X509DataTypeItem[] x509DataTypeItems ;
						x509DataTypeItems = keyInfoTypes[i].getX509Data().getX509DataTypeItem();
						byte[] certificateBytes = null;
						for(int j=0 ; j < x509DataTypeItems.length;j++)
						{
							// Each X509Data item holds a choice, and items whose choice carries no
							// certificate bytes are skipped.
							if(!(x509DataTypeItems[j].getX509DataTypeChoice().getX509Certificate()==null))
							{
								certificateBytes = x509DataTypeItems[j].getX509DataTypeChoice().getX509Certificate();
								try{
						            // The bytes go to the standard X.509 CertificateFactory, and
						            // the parsed certificate is returned at once.
						            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
									ByteArrayInputStream bais =	new ByteArrayInputStream(certificateBytes);
									certificate = (X509Certificate) certFactory.generateCertificate(bais);
									return certificate;
									} catch (CertificateException ce) {
									ce.printStackTrace();
									return null;
								}
							}
						}
					}
						else if(keyInfoTypes[i].getKeyValue()==null)
							if(keyInfoTypes[i].getMgmtData()==null)
								if(keyInfoTypes[i].getPGPData()==null)
									if(keyInfoTypes[i].getRetrievalMethod()==null)
										if(keyInfoTypes[i].getSPKIData()==null)
										{
										}
						
				}
			return certificate;
		}
		
		
		/**
		 * Requires an SP descriptor; getSPSSODescriptor returns null otherwise, and the count call
		 * would then throw.
		 */
		public AssertionConsumerService getDefaultSPAssertionConsumingService()
		{
			SPSSODescriptor sp = this.getSPSSODescriptor();
			int n = sp.getAssertionConsumerServiceCount();
			AssertionConsumerService unflagged = null;
			for(int i=0;i<n;i++)
			{
				// The first service flagged as default is returned; without one, the first service
				// not flagged isDefault="false", else the first service (SAML metadata 2.2.3).
				if(sp.getAssertionConsumerService(i).getIsDefault())
					return sp.getAssertionConsumerService(i);
				// Remembers only the first service with no isDefault attribute; hasIsDefault
				// separates an absent flag from an explicit false. For [false, absent, false], the
				// second service is returned.
				if(unflagged==null && !sp.getAssertionConsumerService(i).hasIsDefault())
					unflagged = sp.getAssertionConsumerService(i);
			}
			// When every service is explicitly false, index 0 is chosen; with no services, n is 0
			// and null is returned.
			if(unflagged==null && n>0)
				return sp.getAssertionConsumerService(0);
			return unflagged;
		}			

		public AssertionConsumerService getSPAssertionConsumingService(String strProtocolBinding)
		{
			SPSSODescriptor sp = this.getSPSSODescriptor();
			
			// A null binding means no preference, so the default-service rules apply instead.
			if(strProtocolBinding == null)
			{
				return getDefaultSPAssertionConsumingService();
			}	

			int n = sp.getAssertionConsumerServiceCount();
			for(int i=0;i<n;i++)
			{
				// Matching is exact, case-sensitive string equality, and the first service in list
				// order wins.
				if(sp.getAssertionConsumerService(i).getBinding().equals(strProtocolBinding)) {
					return sp.getAssertionConsumerService(i);
				}	
			}
			// No service has the requested binding, and this lookup does not fall back to the
			// default service.
			return null;
		}
		
}
