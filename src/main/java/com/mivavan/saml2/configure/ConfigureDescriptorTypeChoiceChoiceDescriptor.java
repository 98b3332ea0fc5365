/*
 * Tells Castor how a ConfigureDescriptorTypeChoiceChoice maps to XML. The constructor registers
 * one multivalued element field for the item list. It wires a handler that reads the list as an
 * array, adds items one at a time and creates empty items, and it adds a nested descriptor for the
 * item type and a validator that allows zero occurrences. The remaining getters report the bound
 * class along with naming, identity and inheritance details, and these details are null here.
 */
package com.mivavan.saml2.configure;

import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Class ConfigureDescriptorTypeChoiceChoiceDescriptor.
 */
public class ConfigureDescriptorTypeChoiceChoiceDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field nsPrefix
     */
    private java.lang.String nsPrefix;

    /**
     * Field nsURI
     */
    private java.lang.String nsURI;

    /**
     * Field xmlName
     */
    private java.lang.String xmlName;

    /**
     * Field identity
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;


      //----------------/
     //- Constructors -/
    //----------------/

    public ConfigureDescriptorTypeChoiceChoiceDescriptor() {
        super();
        // These locals are reused for each field; only the _items field is set up below.
        XMLFieldDescriptorImpl desc = null;
        XMLFieldHandler handler = null;
        FieldValidator fieldValidator = null;

        //-- _items
        desc = new XMLFieldDescriptorImpl(com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem.class, "_items", null, NodeType.Element);
        // The handler is Castor's only way into the private _items list, and it goes through the
        // target's public accessors.
        handler = new XMLFieldHandler() {
            public java.lang.Object getValue(final java.lang.Object object)
                throws IllegalStateException
            {
                ConfigureDescriptorTypeChoiceChoice target = (ConfigureDescriptorTypeChoiceChoice) object;
                // Returns a fresh array copy, so Castor walks a fixed snapshot while marshalling.
                return target.getConfigureDescriptorTypeChoiceChoiceItem();
            }
            public void setValue(final java.lang.Object object, final java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ConfigureDescriptorTypeChoiceChoice target = (ConfigureDescriptorTypeChoiceChoice) object;
                    // Castor calls this once for each unmarshalled value, so it appends rather
                    // than replaces; a value of the wrong type fails the cast inside the try.
                    target.addConfigureDescriptorTypeChoiceChoiceItem((com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem) value);
                } catch (java.lang.Exception ex) {
                    // Any failure, including a ClassCastException, is rethrown as
                    // IllegalStateException that carries only the original's toString text, not
                    // the original exception as its cause.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance(final java.lang.Object parent) {
                // Castor gets a blank item here and fills it from the child content; the parent
                // argument is ignored.
                return new com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem();
            }
        };
        desc.setHandler(handler);
        // Marks the field as a container, which matches the null XML name it was given above.
        desc.setContainer(true);
        // The nested descriptor tells Castor how to read and write each item's own fields.
        desc.setClassDescriptor(new com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItemDescriptor());
        // Multivalued makes Castor treat the field as a collection: it walks getValue's array
        // element by element, and setValue receives one item per call.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        //-- validation code for: _items
        fieldValidator = new FieldValidator();
        // A minimum of zero means an empty list passes validation; no maximum is set here.
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
    } //-- com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode
     * 
     * 
     * 
     * @return AccessMode
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        // Returns null, so this descriptor gives Castor no access mode.
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getExtends
     * 
     * 
     * 
     * @return ClassDescriptor
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends()
    {
        // Returns null, so there is no parent descriptor and no inherited fields to merge in.
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

    /**
     * Method getIdentity
     * 
     * 
     * 
     * @return FieldDescriptor
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        // identity is never assigned in this class, so this returns null and no field identifies
        // instances.
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass
     * 
     * 
     * 
     * @return Class
     */
    public java.lang.Class getJavaClass()
    {
        // Binds this descriptor to the list holder class, the type that the handler above casts
        // its target to.
        return com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getNameSpacePrefix()
    {
        // nsPrefix, nsURI and xmlName are never assigned in this class, so these getters return
        // null.
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getNameSpaceURI()
    {
        return nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator
     * 
     * 
     * 
     * @return TypeValidator
     */
    public org.exolab.castor.xml.TypeValidator getValidator()
    {
        // The descriptor acts as its own type validator, so validation runs through the field
        // validators registered in the constructor.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getXMLName()
    {
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
