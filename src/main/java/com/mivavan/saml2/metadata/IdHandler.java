package com.mivavan.saml2.metadata;

/**
 * Field handler for the 'ID' attribute.
 */
final class IdHandler extends org.exolab.castor.xml.XMLFieldHandler {

    /**
     * Field owner
     */
    final EntitiesDescriptorTypeDescriptor owner;


      //----------------/
     //- Constructors -/
    //----------------/

    IdHandler(EntitiesDescriptorTypeDescriptor owner) {
        this.owner = owner;
    } //-- com.mivavan.saml2.metadata.IdHandler(EntitiesDescriptorTypeDescriptor)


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
        // The ID attribute is the descriptor's identity field, so this value is what getIdentity
        // resolves.
        EntitiesDescriptorType target = (EntitiesDescriptorType) object;
        return target.getID();
    } //-- java.lang.Object getValue( java.lang.Object )

    /**
     * Method newInstance.
     * 
     * @param parent
     */
    public java.lang.Object newInstance(
            java.lang.Object parent ) {
        // Returns a new String instance. The parent argument is ignored.
        return new String();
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
        // A non-String value fails the cast and is reported as IllegalStateException, carrying
        // only ex.toString().
        try {
            EntitiesDescriptorType target = (EntitiesDescriptorType) object;
            // Assigns the identity value directly, with no checking here.
            target.setID( (String) value);
        } catch (java.lang.Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
    } //-- void setValue( java.lang.Object, java.lang.Object )

}
