package com.mivavan.saml2.metadata;

/**
 * Field handler for the 'Extensions' element.
 */
final class ExtensionsHandler extends org.exolab.castor.xml.XMLFieldHandler {

    /**
     * Field owner
     */
    final EntitiesDescriptorTypeDescriptor owner;


      //----------------/
     //- Constructors -/
    //----------------/

    ExtensionsHandler(EntitiesDescriptorTypeDescriptor owner) {
        this.owner = owner;
    } //-- com.mivavan.saml2.metadata.ExtensionsHandler(EntitiesDescriptorTypeDescriptor)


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
        // Reads the single-valued Extensions element.
        EntitiesDescriptorType target = (EntitiesDescriptorType) object;
        return target.getExtensions();
    } //-- java.lang.Object getValue( java.lang.Object )

    /**
     * Method newInstance.
     * 
     * @param parent
     */
    public java.lang.Object newInstance(
            java.lang.Object parent ) {
        // Returns a new Extensions to be filled from the element's content. The parent argument is
        // ignored.
        return new Extensions();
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
            // Replaces any Extensions already set on the target.
            target.setExtensions( (Extensions) value);
        } catch (java.lang.Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
    } //-- void setValue( java.lang.Object, java.lang.Object )

}
