/*
 * Tells Castor how SPSSODescriptorType maps to XML. The constructor registers four field
 * descriptors: two boolean attributes, and two repeated child elements in the idms-config
 * namespace. Each descriptor gets an anonymous handler that reads and writes the bean and a
 * FieldValidator. When writing, Castor calls getValue; when reading, it calls newInstance for each
 * child element and then setValue; validation applies the attached validators. Inherited fields
 * are described by a separate SSODescriptorTypeDescriptor, and the content is declared as a
 * sequence.
 */
package com.mivavan.saml2.configure;

@SuppressWarnings("serial")
public class SPSSODescriptorTypeDescriptor 
extends com.mivavan.saml2.configure.SSODescriptorTypeDescriptor {
    private java.lang.String nsPrefix;
    private java.lang.String nsURI;
    private java.lang.String xmlName;
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public SPSSODescriptorTypeDescriptor() {
        super();
        // The parent descriptor is linked as an extends descriptor instead of having its fields
        // copied into this one.
        setExtendsWithoutFlatten(new com.mivavan.saml2.configure.SSODescriptorTypeDescriptor());
        nsURI = "idms-config";
        xmlName = "SPSSODescriptorType";
        setCompositorAsSequence();
        // These three locals are reused for each field in turn, so each block must assign desc
        // before attaching its handler and validator, or they would land on the previous field.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc          = null;
        org.exolab.castor.xml.XMLFieldHandler        handler       = null;
        org.exolab.castor.xml.FieldValidator         fieldValidator= null;
        //-- initialize attribute descriptors

        desc= new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(boolean.class, "_authnRequestsSigned", "AuthnRequestsSigned", org.exolab.castor.xml.NodeType.Attribute);
        handler= (new org.exolab.castor.xml.XMLFieldHandler() 
        {
            @Override
            public java.lang.Object getValue( java.lang.Object object) 
            throws java.lang.IllegalStateException
            {
                final SPSSODescriptorType target= (SPSSODescriptorType) object;
                // Returning null for an unset flag makes Castor omit the attribute; an explicitly
                // set false returns Boolean.FALSE and is written.
                if (!target.hasAuthnRequestsSigned()) {
                    return null;
                }
                return target.getAuthnRequestsSigned() ? Boolean.TRUE: Boolean.FALSE;
            }

            @Override
            public void setValue(final java.lang.Object object, final java.lang.Object value) 
            throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
            {
                try
                {
                     final SPSSODescriptorType target= (SPSSODescriptorType) object;
                    if (value == null) {
                        // A null value clears the presence flag instead of storing false.
                        target.deleteAuthnRequestsSigned();
                        return;
                    }
                    target.setAuthnRequestsSigned(((Boolean) value).booleanValue());
                    return;
                }
                
                catch (final java.lang.Exception ex)
                {
                    // Any failure, for example a ClassCastException when value is not a Boolean,
                    // is rethrown as IllegalStateException carrying only the original's toString
                    // text.
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            @Override
            public java.lang.Object newInstance( final java.lang.Object parent) {return null;}
        });
        desc.setHandler( handler);
        this.addFieldDescriptor(desc);

        //-- validation code for: _authnRequestsSigned
        fieldValidator= new org.exolab.castor.xml.FieldValidator();
        // Attaching a BooleanValidator makes validation check the attribute as a boolean.
        final org.exolab.castor.xml.validators.BooleanValidator authnRequestsSignedValidator= new org.exolab.castor.xml.validators.BooleanValidator();
        
        fieldValidator.setValidator(authnRequestsSignedValidator);
        desc.setValidator(fieldValidator);
       // Same pattern as the attribute above, wired to the wantAssertionsSigned accessors.
       desc= new org.exolab.castor.xml.util.XMLFieldDescriptorImpl( boolean.class, "_wantAssertionsSigned", "WantAssertionsSigned", org.exolab.castor.xml.NodeType.Attribute);
       handler= (new org.exolab.castor.xml.XMLFieldHandler() 
       {
            @Override
            public java.lang.Object getValue( final java.lang.Object object) 
            throws java.lang.IllegalStateException
            {
                final SPSSODescriptorType target= (SPSSODescriptorType) object;
                if (!target.hasWantAssertionsSigned()) {
                    return null;
                }
                return (target.getWantAssertionsSigned() == true ? Boolean.TRUE: Boolean.FALSE);
            }

            @Override
            public void setValue(final java.lang.Object object, final java.lang.Object value) 
            throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                try
                {
                    final SPSSODescriptorType target= (SPSSODescriptorType) object;
                    if (value == null) {
                        target.deleteWantAssertionsSigned();
                        return;
                    }
                    target.setWantAssertionsSigned(((Boolean) value).booleanValue());
                    return;
                }
                catch (final java.lang.Exception ex)
                {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            @Override
            public java.lang.Object newInstance(final java.lang.Object parent) {return null;}
       });
        desc.setHandler( handler);
        this.addFieldDescriptor(desc);

        //-- validation code for: _wantAssertionsSigned
        fieldValidator   = new org.exolab.castor.xml.FieldValidator();
        final org.exolab.castor.xml.validators.BooleanValidator wantAssertionsSignedValidator= new org.exolab.castor.xml.validators.BooleanValidator();        
        fieldValidator.setValidator(wantAssertionsSignedValidator);
        desc.setValidator(fieldValidator);


        {//-- local scope
            // Each element field is built inside its own braces; only desc, handler and
            // fieldValidator carry over between blocks.
            desc= new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(AssertionConsumerService.class, "_assertionConsumerServiceList", "AssertionConsumerService", org.exolab.castor.xml.NodeType.Element);
            handler= new org.exolab.castor.xml.XMLFieldHandler() {
            @Override
            public java.lang.Object getValue( final java.lang.Object object) 
            throws java.lang.IllegalStateException
            {
                final SPSSODescriptorType target = (SPSSODescriptorType) object;
                // Returns a fresh array, and Castor writes one AssertionConsumerService element
                // per entry in list order.
                return target.getAssertionConsumerService();
            }

            @Override
            public void setValue(final java.lang.Object object, final java.lang.Object value) 
            throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
            {
                try
                {
                    final SPSSODescriptorType target= (SPSSODescriptorType) object;
                    // Castor passes one parsed element per call, so entries are appended:
                    // unmarshalling into an object that already holds entries keeps them and adds
                    // the new ones after.
                    target.addAssertionConsumerService( (AssertionConsumerService) value);
                }
                catch (final java.lang.Exception ex)
                {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            @Override
            public java.lang.Object newInstance( final java.lang.Object parent)
            {
                // Castor fills this empty instance from the child element and then hands it to
                // setValue.
                return new AssertionConsumerService();
            }
        };
            desc.setHandler(handler);
            desc.setNameSpaceURI("idms-config");
            // Required together with minOccurs 1 means an object with an empty list fails
            // validation and isValid returns false.
            desc.setRequired(true);
            desc.setMultivalued(true);
            this.addFieldDescriptor( desc);
            
            //-- validation code for: _assertionConsumerServiceList
            fieldValidator= new org.exolab.castor.xml.FieldValidator();
            fieldValidator.setMinOccurs(1);
            desc.setValidator(fieldValidator);
        }        
        {//-- local scope
            // Same handler pattern, with no setRequired call, so this element may be absent.
            desc= new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(AttributeConsumingService.class, "_attributeConsumingServiceList", "AttributeConsumingService", org.exolab.castor.xml.NodeType.Element);
            handler= new org.exolab.castor.xml.XMLFieldHandler() {
            @Override
            public java.lang.Object getValue( final java.lang.Object object) 
            throws java.lang.IllegalStateException
            {
                final SPSSODescriptorType target= (SPSSODescriptorType) object;
                return target.getAttributeConsumingService();
            }

            @Override
            public void setValue(final java.lang.Object object, final java.lang.Object value) 
            throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
            {
                try
                {
                    final SPSSODescriptorType target= (SPSSODescriptorType) object;
                    target.addAttributeConsumingService((AttributeConsumingService) value);
                }
                catch (final java.lang.Exception ex)
                {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            @Override
            public java.lang.Object newInstance( final java.lang.Object parent) 
            {
                return new AttributeConsumingService();
            }
        };
            desc.setHandler(handler);
            desc.setNameSpaceURI("idms-config");
            desc.setMultivalued(true);
            this.addFieldDescriptor(desc);
            
            //-- validation code for: _attributeConsumingServiceList
            fieldValidator= new org.exolab.castor.xml.FieldValidator();
            // With minOccurs 0, zero AttributeConsumingService elements pass validation.
            fieldValidator.setMinOccurs(0);
            desc.setValidator(fieldValidator);
        }
    }

    /**
     * No access mode is given for this type.
     */
    @Override
    public org.exolab.castor.mapping.AccessMode getAccessMode() {return null;}

    @Override
    public org.exolab.castor.mapping.ClassDescriptor getExtends() {return super.getExtends();}

    @Override
    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        // Uses the parent descriptor's identity whenever this descriptor's own identity field is
        // null.
        if(identity == null)
            return super.getIdentity();
        else
            return identity;
    }

    /**
     * Castor uses this Class to create instances when it reads this XML type.
     */
    @SuppressWarnings("rawtypes")
    public java.lang.Class getJavaClass() {
        return SPSSODescriptorType.class;
    }

    @Override
    public java.lang.String getNameSpacePrefix() {return this.nsPrefix;}

    @Override
    public java.lang.String getNameSpaceURI() {return this.nsURI;}

    /**
     * The descriptor acts as its own type validator, so Castor validates the type through this
     * object and its field validators.
     */
    @Override
    public org.exolab.castor.xml.TypeValidator getValidator() {return this;}

    @Override
    public java.lang.String getXMLName() {return this.xmlName;}
}
