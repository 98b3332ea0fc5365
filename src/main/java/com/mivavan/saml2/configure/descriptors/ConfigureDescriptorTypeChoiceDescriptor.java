package com.mivavan.saml2.configure.descriptors;

  //---------------------------------/
 //- Imported classes and packages -/
//---------------------------------/

import com.mivavan.saml2.configure.ConfigureDescriptorTypeChoice;

/**
 * Castor descriptor for ConfigureDescriptorTypeChoice. The role descriptor choice groups are
 * held in a list: each one read is added to it, and all of them are written.
 */
public class ConfigureDescriptorTypeChoiceDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    /**
     * Field _elementDefinition.
     */
    private boolean _elementDefinition;

    /**
     * Field _nsPrefix.
     */
    private java.lang.String _nsPrefix;

    /**
     * Field _nsURI.
     */
    private java.lang.String _nsURI;

    /**
     * Field _xmlName.
     */
    private java.lang.String _xmlName;

    /**
     * Field _identity.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor _identity;

    public ConfigureDescriptorTypeChoiceDescriptor() {
        super();
        _nsURI = "idms-config";
        _elementDefinition = false;

        //-- set grouping compositor
        setCompositorAsChoice();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.mapping.FieldHandler             handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize attribute descriptors

        //-- initialize element descriptors

        //-- configureDescriptorTypeChoiceChoice
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice.class, "configureDescriptorTypeChoiceChoice", "-error-if-this-is-used-", org.exolab.castor.xml.NodeType.Element);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                ConfigureDescriptorTypeChoice target = (ConfigureDescriptorTypeChoice) object;
                return target.getConfigureDescriptorTypeChoiceChoice();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ConfigureDescriptorTypeChoice target = (ConfigureDescriptorTypeChoice) object;
                    target.addConfigureDescriptorTypeChoiceChoice( (com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance(java.lang.Object parent) {
                return new com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice();
            }
        };
        desc.setSchemaType("com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice");
        desc.setHandler(handler);
        desc.setContainer(true);
        desc.setClassDescriptor(new com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceDescriptor());
        desc.setNameSpaceURI("idms-config");
        desc.setRequired(true);
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        addSequenceElement(desc);

        //-- validation code for: configureDescriptorTypeChoiceChoice
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
        //-- affiliationDescriptor
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.mivavan.saml2.configure.AffiliationDescriptor.class, "affiliationDescriptor", "AffiliationDescriptor", org.exolab.castor.xml.NodeType.Element);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                ConfigureDescriptorTypeChoice target = (ConfigureDescriptorTypeChoice) object;
                return target.getAffiliationDescriptor();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ConfigureDescriptorTypeChoice target = (ConfigureDescriptorTypeChoice) object;
                    target.setAffiliationDescriptor( (com.mivavan.saml2.configure.AffiliationDescriptor) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance(java.lang.Object parent) {
                return null;
            }
        };
        desc.setSchemaType("com.mivavan.saml2.configure.AffiliationDescriptor");
        desc.setHandler(handler);
        desc.setNameSpaceURI("idms-config");
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        addSequenceElement(desc);

        //-- validation code for: affiliationDescriptor
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
    }

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    }

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no
     * identity.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        return _identity;
    }

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    public java.lang.Class getJavaClass() {
        return com.mivavan.saml2.configure.ConfigureDescriptorTypeChoice.class;
    }

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix() {
        return _nsPrefix;
    }

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    public java.lang.String getNameSpaceURI() {
        return _nsURI;
    }

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this
     * ClassDescriptor.
     */
    public org.exolab.castor.xml.TypeValidator getValidator() {
        return this;
    }

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName() {
        return _xmlName;
    }

    /**
     * Method isElementDefinition.
     * 
     * @return true if XML schema definition of this Class is that
     * of a global
     * element or element with anonymous type definition.
     */
    public boolean isElementDefinition() {
        return _elementDefinition;
    }

}
