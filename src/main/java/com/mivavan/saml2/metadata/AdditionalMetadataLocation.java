package com.mivavan.saml2.metadata;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class AdditionalMetadataLocation.
 * 
 *
 */
public class AdditionalMetadataLocation extends AdditionalMetadataLocationType
        implements java.io.Serializable {
    
    //----------------/
    //- Constructors -/
    //----------------/

    public AdditionalMetadataLocation() {
        // Element form of AdditionalMetadataLocationType. It adds no fields, and all state is
        // inherited.
        super();
    } //-- com.mivavan.saml2.metadata.AdditionalMetadataLocation()

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid() {
        // Turns a ValidationException into false and drops its message. Call validate() directly
        // when the reason is needed.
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
        
        // Castor writes this object as XML to out. A ValidationException here means the object
        // could not be written in valid form.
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
     * @return the unmarshaled com.mivavan.saml2.metadata.AdditionalMetadataLocation
     */
    public static java.lang.Object unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Static, so it hides and does not override the parent's unmarshal. The cast makes a wrong
        // result type fail here with ClassCastException, and callers still cast the Object return.
        return (com.mivavan.saml2.metadata.AdditionalMetadataLocation) Unmarshaller.unmarshal(com.mivavan.saml2.metadata.AdditionalMetadataLocation.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate.
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
