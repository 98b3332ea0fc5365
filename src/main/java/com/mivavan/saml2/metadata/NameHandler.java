package com.mivavan.saml2.metadata;

/**
 * Field handler for the 'Name' attribute.
 */
final class NameHandler extends org.exolab.castor.xml.XMLFieldHandler {

    /**
     * Field owner
     */
    final EntitiesDescriptorTypeDescriptor owner;


      //----------------/
     //- Constructors -/
    //----------------/

    NameHandler(EntitiesDescriptorTypeDescriptor owner) {
        this.owner = owner;
    } //-- com.mivavan.saml2.metadata.NameHandler(EntitiesDescriptorTypeDescriptor)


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
        // Reads the Name attribute. It is marked immutable in the descriptor, so it is replaced as
        // a whole rather than changed in place.
        EntitiesDescriptorType target = (EntitiesDescriptorType) object;
        return target.getName();
    } //-- java.lang.Object getValue( java.lang.Object )

    /**
     * Method newInstance.
     * 
     * @param parent
     */
    public java.lang.Object newInstance(
            java.lang.Object parent ) {
        // Returns null, so no instance is prepared for this attribute. The parent argument is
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
        // Any failure, including a non-String value, is rethrown as IllegalStateException,
        // carrying only ex.toString().
        try {
            EntitiesDescriptorType target = (EntitiesDescriptorType) object;
            // Whitespace was preserved by the validator, so the string is stored exactly as read.
            target.setName( (String) value);
        } catch (java.lang.Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
    } //-- void setValue( java.lang.Object, java.lang.Object )

}
