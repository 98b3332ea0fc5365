package com.mivavan.saml2.metadata;

/**
 * Class EntitiesDescriptorTypeChoiceHandler.
 */
final class EntitiesDescriptorTypeChoiceHandler extends org.exolab.castor.xml.XMLFieldHandler {

      //----------------/
     //- Constructors -/
    //----------------/

    EntitiesDescriptorTypeChoiceHandler(EntitiesDescriptorTypeDescriptor owner) {
        // The owner field is declared at the end of this class, and this constructor is its only
        // assignment.
        this.owner = owner;
    } //-- com.mivavan.saml2.metadata.EntitiesDescriptorTypeChoiceHandler(EntitiesDescriptorTypeDescriptor)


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
        EntitiesDescriptorType target = (EntitiesDescriptorType) object;
        // Returns the target's whole choice collection, since this field is a multivalued
        // container.
        return target.getEntitiesDescriptorTypeChoice();
    } //-- java.lang.Object getValue( java.lang.Object )

    /**
     * Method newInstance.
     * 
     * @param parent
     */
    public java.lang.Object newInstance(
            java.lang.Object parent ) {
        // Creates one new choice entry for each matching child while unmarshalling. The parent
        // argument is ignored.
        return new EntitiesDescriptorTypeChoice();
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
            // The type holds one choice, which carries every entry in its item list.
            target.setEntitiesDescriptorTypeChoice( (EntitiesDescriptorTypeChoice) value);
        } catch (java.lang.Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
    } //-- void setValue( java.lang.Object, java.lang.Object )

      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /** Field owner. */
    final EntitiesDescriptorTypeDescriptor owner;

}
