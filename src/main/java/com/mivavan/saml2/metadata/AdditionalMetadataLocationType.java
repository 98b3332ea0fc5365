package com.mivavan.saml2.metadata;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class AdditionalMetadataLocationType.
 * 
 *
 */
public class AdditionalMetadataLocationType implements java.io.Serializable {
      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String _namespace;

    /**
     * Both fields start null, and the setters accept null.
     */
    private java.lang.String _content;


      //----------------/
     //- Constructors -/
    //----------------/

    public AdditionalMetadataLocationType() {
        super();
    } //-- com.mivavan.saml2.metadata.AdditionalMetadataLocationType()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getContent.
     * 
     * @return the value of field 'content'.
     */
    public java.lang.String getContent() {
        return this._content;
    } //-- java.lang.String getContent() 

    /**
     * Method getNamespace.
     * 
     * @return the value of field 'namespace'.
     */
    public java.lang.String getNamespace() {
        return this._namespace;
    } //-- java.lang.String getNamespace() 

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid() {
        // A schema failure gives false without the reason. Use validate() to get the exception.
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
        
        // Serialises the runtime class of this object through Castor. A subclass instance is
        // written as the subclass.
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
     * Method setContent.
     * 
     * @param content the value of field 'content'.
     */
    public void setContent(java.lang.String content) {
        this._content = content;
    } //-- void setContent(java.lang.String) 

    /**
     * Method setNamespace.
     * 
     * @param namespace the value of field 'namespace'.
     */
    public void setNamespace(java.lang.String namespace) {
        this._namespace = namespace;
    } //-- void setNamespace(java.lang.String) 

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled com.mivavan.saml2.metadata.AdditionalMetadataLocationType
     */
    public static java.lang.Object unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // This static method always asks Castor for this exact class. Calling it through the type
        // name never yields an AdditionalMetadataLocation, because that subclass has its own
        // static unmarshal that hides this one.
        return (com.mivavan.saml2.metadata.AdditionalMetadataLocationType) Unmarshaller.unmarshal(com.mivavan.saml2.metadata.AdditionalMetadataLocationType.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate.
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException {
        // A new Validator is made on each call, so no state is kept between validations.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
