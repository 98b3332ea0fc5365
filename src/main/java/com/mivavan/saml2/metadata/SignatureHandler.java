package com.mivavan.saml2.metadata;

/**
 * Field handler for the 'Signature' element.
 */
final class SignatureHandler extends org.exolab.castor.xml.XMLFieldHandler {

    /**
     * Field owner
     */
    final EntitiesDescriptorTypeDescriptor owner;


      //----------------/
     //- Constructors -/
    //----------------/

    SignatureHandler(EntitiesDescriptorTypeDescriptor owner) {
        this.owner = owner;
    } //-- com.mivavan.saml2.metadata.SignatureHandler(EntitiesDescriptorTypeDescriptor)


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getValue.
     * 
     * @param object
     */
    public java.lang.Object getValue( java.lang.Object object )
        throws IllegalStateException
    {
        // Reads the single-valued Signature element from the XML-DSig namespace.
        EntitiesDescriptorType target = (EntitiesDescriptorType) object;
        return target.getSignature();
    } //-- java.lang.Object getValue( java.lang.Object )

    /**
     * Method newInstance.
     * 
     * @param parent
     */
    public java.lang.Object newInstance(
            java.lang.Object parent ) {
        // Returns null, so this handler prepares no Signature instance. The parent argument is
        // ignored.
        return null;
    } //-- java.lang.Object newInstance( java.lang.Object )

    /**
     * Method setValue.
     * 
     * @param object
     * @param value
     */
    public void setValue( java.lang.Object object, java.lang.Object value)
        throws IllegalStateException, IllegalArgumentException
    {
        // Any failure, including a value of the wrong class, is rethrown as IllegalStateException,
        // carrying only ex.toString().
        try {
            EntitiesDescriptorType target = (EntitiesDescriptorType) object;
            // The value must be a com.mivavan.saml2.xmldsig.Signature. Anything else fails the cast.
            target.setSignature( (com.mivavan.saml2.xmldsig.Signature) value);
        } catch (java.lang.Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
    } //-- void setValue( java.lang.Object, java.lang.Object )

}
