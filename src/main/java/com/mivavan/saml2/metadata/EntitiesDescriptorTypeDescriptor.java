package com.mivavan.saml2.metadata;

/**
 * Class EntitiesDescriptorTypeDescriptor.
 */
public class EntitiesDescriptorTypeDescriptor extends
        org.exolab.castor.xml.util.XMLClassDescriptorImpl {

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

    public EntitiesDescriptorTypeDescriptor() {
        super();
        // Namespace of the described type. nsPrefix is never assigned anywhere in this class, so
        // getNameSpacePrefix always returns null.
        nsURI = "urn:oasis:names:tc:SAML:2.0:metadata";
        xmlName = "EntitiesDescriptorType";
        
        //-- set grouping compositor
        setCompositorAsSequence();
        // These three locals are reused for every field. Each block below overwrites them, and
        // nothing carries over from one field to the next.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize attribute descriptors
        
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.util.Date.class, "_validUntil", "validUntil", org.exolab.castor.xml.NodeType.Attribute);
        handler = (new com.mivavan.saml2.metadata.ValidUntilHandler(this));
        // The DateFieldHandler wraps ValidUntilHandler and converts between the attribute text and
        // java.util.Date, so ValidUntilHandler.setValue receives a Date.
        desc.setHandler(new org.exolab.castor.xml.handlers.DateFieldHandler(handler));
        desc.setImmutable(true);
        addFieldDescriptor(desc);
        
        //-- validation code for: _validUntil
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        
        // No occurrence bounds or type validator are set, so only the defaults of FieldValidator
        // apply to validUntil.
        desc.setValidator(fieldValidator);
        
        // Unlike validUntil, this handler is not wrapped. CacheDurationHandler.setValue receives
        // the raw string and parses it itself.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(org.exolab.castor.types.Duration.class, "_cacheDuration", "cacheDuration", org.exolab.castor.xml.NodeType.Attribute);
        handler = (new com.mivavan.saml2.metadata.CacheDurationHandler(this));
        desc.setHandler(handler);
        addFieldDescriptor(desc);
        
        //-- validation code for: _cacheDuration
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        
        org.exolab.castor.xml.validators.DurationValidator cacheDurationValidator = new org.exolab.castor.xml.validators.DurationValidator();
        fieldValidator.setValidator(cacheDurationValidator);
        desc.setValidator(fieldValidator);
        
        // The ID attribute becomes the identity descriptor that getIdentity returns. It must stay
        // assigned here, before any use of getIdentity.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_ID", "ID", org.exolab.castor.xml.NodeType.Attribute);
        identity = desc;
        handler = (new com.mivavan.saml2.metadata.IdHandler(this));
        desc.setHandler(handler);
        addFieldDescriptor(desc);
        
        //-- validation code for: _ID
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        
        desc.setValidator(fieldValidator);
        
        // The Java field is _name while the XML attribute is "Name". The case differs, and both
        // strings must match the schema and the bean exactly.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "Name", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = (new com.mivavan.saml2.metadata.NameHandler(this));
        desc.setHandler(handler);
        addFieldDescriptor(desc);
        
        //-- validation code for: _name
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        org.exolab.castor.xml.validators.StringValidator nameValidator = new org.exolab.castor.xml.validators.StringValidator();
        // "preserve" keeps the attribute text exactly as read, with no trimming or collapsing of
        // spaces.
        nameValidator.setWhiteSpace("preserve");
        fieldValidator.setValidator(nameValidator);
        desc.setValidator(fieldValidator);
        
        // The elements are added in the order Signature, Extensions, choice list. Under the
        // sequence compositor this is the marshalled order, so reordering these blocks changes the
        // XML output.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.mivavan.saml2.xmldsig.Signature.class, "_signature", "Signature", org.exolab.castor.xml.NodeType.Element);
        handler = (new com.mivavan.saml2.metadata.SignatureHandler(this));
        desc.setHandler(handler);
        // Signature lives in the XML-DSig namespace. The other elements use the metadata
        // namespace.
        desc.setNameSpaceURI("http://www.w3.org/2000/09/xmldsig#");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _signature
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        
        desc.setValidator(fieldValidator);
        
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.mivavan.saml2.metadata.Extensions.class, "_extensions", "Extensions", org.exolab.castor.xml.NodeType.Element);
        handler = (new com.mivavan.saml2.metadata.ExtensionsHandler(this));
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:oasis:names:tc:SAML:2.0:metadata");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _extensions
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        
        desc.setValidator(fieldValidator);
        
        // The field has no XML name of its own. As a container, its entries are described by
        // EntitiesDescriptorTypeChoiceDescriptor and appear as direct children of this element.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.mivavan.saml2.metadata.EntitiesDescriptorTypeChoice.class, "_entitiesDescriptorTypeChoiceList", "-error-if-this-is-used-", org.exolab.castor.xml.NodeType.Element);
        handler = (new com.mivavan.saml2.metadata.EntitiesDescriptorTypeChoiceHandler(this));
        desc.setHandler(handler);
        desc.setContainer(true);
        desc.setClassDescriptor(new com.mivavan.saml2.metadata.descriptors.EntitiesDescriptorTypeChoiceDescriptor());
        desc.setNameSpaceURI("urn:oasis:names:tc:SAML:2.0:metadata");
        // setRequired and minOccurs(1) together mean an empty choice list fails validation.
        desc.setRequired(true);
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        
        //-- validation code for: _entitiesDescriptorTypeChoiceList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);
    } //-- com.mivavan.saml2.metadata.EntitiesDescriptorTypeDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode(
    ) {
        // Null selects no specific access mode for this class.
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getExtends.
     * 
     * @return the extends of this class.
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends(
    ) {
        // Null means the described type has no superclass descriptor.
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no
     * identity.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity(
    ) {
        // The ID attribute descriptor set in the constructor.
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    public java.lang.Class getJavaClass(
    ) {
        return com.mivavan.saml2.metadata.EntitiesDescriptorType.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix(
    ) {
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    public java.lang.String getNameSpaceURI(
    ) {
        return nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this
     * ClassDescriptor.
     */
    public org.exolab.castor.xml.TypeValidator getValidator(
    ) {
        // This descriptor serves as its own TypeValidator.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName(
    ) {
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
