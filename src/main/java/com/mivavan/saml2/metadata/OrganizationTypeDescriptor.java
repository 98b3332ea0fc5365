/*
 * Describes to Castor how an OrganizationType is mapped to XML in the SAML 2.0 metadata namespace.
 * The constructor builds one field descriptor for each child element. Each descriptor gets an
 * anonymous handler that reads, writes or creates that child on an OrganizationType, and a
 * FieldValidator that holds its occurrence limits. The children form a sequence: an optional
 * single Extensions element, then OrganizationName, OrganizationDisplayName and OrganizationURL
 * lists that each need at least one entry. The getters at the end report the bound class, the
 * element name, the namespace and the validator that Castor uses for this type.
 */
package com.mivavan.saml2.metadata;

public class OrganizationTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    /**
     * Never assigned in this class, so getNameSpacePrefix always returns null.
     */
    private java.lang.String nsPrefix;
    private java.lang.String nsURI;
    private java.lang.String xmlName;
    /**
     * Never assigned in this class, so getIdentity always returns null.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public OrganizationTypeDescriptor() {
        super();
        nsURI = "urn:oasis:names:tc:SAML:2.0:metadata";
        xmlName = "OrganizationType";
        // The children are checked as an ordered sequence, and the order of the addFieldDescriptor
        // calls below gives that order, so reordering the blocks changes which XML is accepted.
        setCompositorAsSequence();

        // These locals are reused for all four children; each block overwrites desc, handler and
        // fieldValidator before attaching them to the new descriptor.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
        org.exolab.castor.xml.XMLFieldHandler handler = null;
        
        org.exolab.castor.xml.FieldValidator fieldValidator = null;


        // Extensions is bound as a single child element; it is read and written only through the
        // handler built next.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(Extensions.class,
                                                                "_extensions",
                                                                "Extensions",
                                                                org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object)
                    throws java.lang.IllegalStateException
            {
                // The cast throws ClassCastException if Castor passes anything other than an
                // OrganizationType, which getJavaClass names as the bound class.
                OrganizationType target = (OrganizationType) object;
                return target.getExtensions();
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
            {
                // Any failure, including a ClassCastException when value is not an Extensions, is
                // rethrown as IllegalStateException carrying only the original exception's text
                // and not the exception itself.
                try {
                    OrganizationType target = (OrganizationType) object;
                    target.setExtensions( (Extensions) value);
                } catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            // Called when unmarshalling meets an Extensions element; the empty instance is filled
            // from the XML before it reaches setValue.
            public java.lang.Object newInstance(java.lang.Object parent) {
                return new Extensions();
            }
        } );
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:oasis:names:tc:SAML:2.0:metadata");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        
        //validation code for: _extensions
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // This validator sets no minOccurs and the descriptor is not marked required, so an
        // OrganizationType without Extensions still passes validation.
        desc.setValidator(fieldValidator);

        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(OrganizationName.class,
                                                                "_organizationNameList",
                                                                "OrganizationName",
                                                                org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object)
                    throws java.lang.IllegalStateException
            {
                OrganizationType target = (OrganizationType) object;
                return target.getOrganizationName();
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
            {
                try {
                    OrganizationType target = (OrganizationType) object;
                    // Appends rather than replaces, so each OrganizationName element read from the
                    // XML adds one entry, in document order.
                    target.addOrganizationName( (OrganizationName) value);
                } catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                return new OrganizationName();
            }
        } );
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:oasis:names:tc:SAML:2.0:metadata");
        desc.setRequired(true);
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        
        //validation code for: _organizationNameList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // With setRequired(true), a minimum of 1 means validation fails when there are zero names;
        // one or more names pass.
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);

        // Display names follow the same pattern as OrganizationName: the field is multivalued,
        // each element is appended through addOrganizationDisplayName, and at least one is
        // required.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(OrganizationDisplayName.class,
                                                                "_organizationDisplayNameList",
                                                                "OrganizationDisplayName",
                                                                org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object)
                    throws java.lang.IllegalStateException
            {
                OrganizationType target = (OrganizationType) object;
                return target.getOrganizationDisplayName();
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
            {
                try {
                    OrganizationType target = (OrganizationType) object;
                    target.addOrganizationDisplayName( (OrganizationDisplayName) value);
                } catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                return new OrganizationDisplayName();
            }
        } );
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:oasis:names:tc:SAML:2.0:metadata");
        desc.setRequired(true);
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        
        //validation code for: _organizationDisplayNameList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);

        // URLs use the same pattern again, with OrganizationURL objects (a LocalizedURIType
        // subclass) as the list elements.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(OrganizationURL.class,
                                                                "_organizationURLList",
                                                                "OrganizationURL",
                                                                org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object)
                    throws java.lang.IllegalStateException
            {
                OrganizationType target = (OrganizationType) object;
                return target.getOrganizationURL();
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
            {
                try {
                    OrganizationType target = (OrganizationType) object;
                    target.addOrganizationURL( (OrganizationURL) value);
                } catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                return new OrganizationURL();
            }
        } );
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:oasis:names:tc:SAML:2.0:metadata");
        desc.setRequired(true);
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        
        //validation code for: _organizationURLList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);
    }

    /**
     * Returning null declares no access mode for this mapping.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    }

    /**
     * Returning null gives no parent descriptor, so only the four children registered in the
     * constructor are described here.
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        return null;
    }

    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        return identity;
    }

    /**
     * Ties the descriptor to OrganizationType, which is the class that every handler above casts
     * its target to.
     */
    public java.lang.Class getJavaClass() {
        return OrganizationType.class;
    }

    public java.lang.String getNameSpacePrefix() {
        return nsPrefix;
    }

    public java.lang.String getNameSpaceURI() {
        return nsURI;
    }

    /**
     * The descriptor serves as its own TypeValidator, so validating an OrganizationType applies
     * the field validators registered in the constructor, including the three minOccurs limits.
     */
    public org.exolab.castor.xml.TypeValidator getValidator() {
        return this;
    }

    /**
     * The schema type name; together with nsURI it identifies the XML type this descriptor maps.
     */
    public java.lang.String getXMLName() {
        return xmlName;
    }

}
