package com.mivavan.saml2.metadata;

/**
 * Field handler for the 'validUntil' attribute.
 */
final class ValidUntilHandler extends org.exolab.castor.xml.XMLFieldHandler {

    /**
     * Field owner
     */
    final EntitiesDescriptorTypeDescriptor owner;


      //----------------/
     //- Constructors -/
    //----------------/

    ValidUntilHandler(EntitiesDescriptorTypeDescriptor owner) {
        this.owner = owner;
    } //-- com.mivavan.saml2.metadata.ValidUntilHandler(EntitiesDescriptorTypeDescriptor)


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
        // The cast throws ClassCastException for any other type. getValue does not wrap it.
        EntitiesDescriptorType target = (EntitiesDescriptorType) object;
        return target.getValidUntil();
    } //-- java.lang.Object getValue( java.lang.Object )

    /**
     * Method newInstance.
     * 
     * @param parent
     */
    public java.lang.Object newInstance(
            java.lang.Object parent ) {
        // Returns a new Date holding the current time. The parent argument is ignored.
        return new java.util.Date();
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
        // Any failure, including a wrong value type, is rethrown as IllegalStateException carrying
        // only ex.toString(), so the original stack trace is lost.
        try {
            EntitiesDescriptorType target = (EntitiesDescriptorType) object;
            // The value is already a Date because the descriptor wraps this handler in a
            // DateFieldHandler.
            target.setValidUntil( (java.util.Date) value);
        } catch (java.lang.Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
    } //-- void setValue( java.lang.Object, java.lang.Object )

}
