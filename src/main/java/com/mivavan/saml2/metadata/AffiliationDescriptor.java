package com.mivavan.saml2.metadata;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class AffiliationDescriptor.
 * 
 *
 */
public class AffiliationDescriptor extends AffiliationDescriptorType
        implements java.io.Serializable {
    
    
    /**
     * Element form of AffiliationDescriptorType. Fields and member lists are inherited, and this
     * class adds only the Castor entry points.
     */
    public AffiliationDescriptor() {
        super();
    } //-- com.mivavan.saml2.metadata.AffiliationDescriptor()

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid() {
        // A ValidationException becomes false, and its message is dropped.
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal.
     * 
     * @param out
     */
    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal.
     * 
     * @param handler
     */
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled com.mivavan.saml2.metadata.AffiliationDescriptor
     */
    public static java.lang.Object unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Static, so it hides the parent's unmarshal. Call it through this class name to get an
        // AffiliationDescriptor. A result of another type fails the cast with ClassCastException.
        return (com.mivavan.saml2.metadata.AffiliationDescriptor) Unmarshaller.unmarshal(com.mivavan.saml2.metadata.AffiliationDescriptor.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate.
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException {
        // A fresh Validator is made per call, and nothing is cached between validations.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
