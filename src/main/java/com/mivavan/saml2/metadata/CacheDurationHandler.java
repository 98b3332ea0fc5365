package com.mivavan.saml2.metadata;

/**
 * Field handler for the 'cacheDuration' attribute.
 */
final class CacheDurationHandler extends org.exolab.castor.xml.XMLFieldHandler {

    /**
     * Field owner
     */
    final EntitiesDescriptorTypeDescriptor owner;


      //----------------/
     //- Constructors -/
    //----------------/

    CacheDurationHandler(EntitiesDescriptorTypeDescriptor owner) {
        this.owner = owner;
    } //-- com.mivavan.saml2.metadata.CacheDurationHandler(EntitiesDescriptorTypeDescriptor)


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
        // getValue returns a Duration object, while setValue expects the string form, so the two
        // are not symmetric.
        EntitiesDescriptorType target = (EntitiesDescriptorType) object;
        return target.getCacheDuration();
    } //-- java.lang.Object getValue( java.lang.Object )

    /**
     * Method newInstance.
     * 
     * @param parent
     */
    public java.lang.Object newInstance(
            java.lang.Object parent ) {
        // Returns an empty Duration. The parent argument is ignored.
        return new org.exolab.castor.types.Duration();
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
        // A parse error or wrong value type surfaces as IllegalStateException, with only the
        // message of the cause kept.
        try {
            EntitiesDescriptorType target = (EntitiesDescriptorType) object;
            // The value must be the lexical duration text, for example "P1D" for one day or
            // "PT30M" for thirty minutes. parseDuration turns it into a Duration.
            target.setCacheDuration( org.exolab.castor.types.Duration.parseDuration((java.lang.String)value));
        } catch (java.lang.Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
    } //-- void setValue( java.lang.Object, java.lang.Object )

}
