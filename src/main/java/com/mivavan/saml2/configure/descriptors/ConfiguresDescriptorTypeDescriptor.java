/*
 * Builds the Castor field descriptors that map ConfiguresDescriptorType to and from XML in the
 * idms-config namespace. The constructor registers four attributes, validUntil, cacheDuration, ID
 * and Name, and then three elements, Signature, Extensions and a repeated choice group. Only the
 * elements are passed to addSequenceElement, so their registration order is the order in which
 * they are read and written. Every handler casts the target to ConfiguresDescriptorType and calls
 * its matching getter or setter. Any failure inside setValue is rethrown as an
 * IllegalStateException that carries only the cause's toString.
 */
package com.mivavan.saml2.configure.descriptors;

  //---------------------------------/
 //- Imported classes and packages -/
//---------------------------------/

import com.mivavan.saml2.configure.ConfiguresDescriptorType;

/**
 * Castor descriptor for ConfiguresDescriptorType. The descriptor choice groups are held in a
 * list: each one read is added to it, and all of them are written.
 */
public class ConfiguresDescriptorTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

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

    /**
     * Each instance builds its full field table here; the blocks follow one pattern: create the
     * field descriptor, build its handler, set schema type and flags, register it, then attach a
     * validator.
     */
    public ConfiguresDescriptorTypeDescriptor() {
        super();
        // The class namespace is set, but _nsPrefix is never assigned, so getNameSpacePrefix
        // returns null.
        _nsURI = "idms-config";
        _xmlName = "ConfiguresDescriptorType";
        _elementDefinition = false;

        //-- set grouping compositor
        setCompositorAsSequence();
        // These three locals are reused for every field, and each block assigns all of them again
        // before use; a field block left half-assigned would pick up the previous field's handler
        // or validator.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.mapping.FieldHandler             handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize attribute descriptors

        //-- validUntil
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.util.Date.class, "validUntil", "validUntil", org.exolab.castor.xml.NodeType.Attribute);
        // The inner handler moves a java.util.Date in and out of the target; it is wrapped below
        // before it is attached.
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                ConfiguresDescriptorType target = (ConfiguresDescriptorType) object;
                return target.getValidUntil();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ConfiguresDescriptorType target = (ConfiguresDescriptorType) object;
                    target.setValidUntil( (java.util.Date) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance(java.lang.Object parent) {
                // A new Date holds the current time; this is only a fresh instance for Castor to
                // fill, not a default value.
                return new java.util.Date();
            }
        };
        // The DateFieldHandler wraps the plain handler and converts between Date and the schema
        // dateTime form; it replaces the inner handler in the variable, so the inner one is
        // reached only through the wrapper.
        handler = new org.exolab.castor.xml.handlers.DateFieldHandler(handler);
        // Marked immutable, so Castor sets a whole new Date value rather than changing an existing
        // instance in place.
        desc.setImmutable(true);
        desc.setSchemaType("dateTime");
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: validUntil
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // The dateTime validator is attached through the field validator and runs when the
            // object is validated, not when it is set.
            org.exolab.castor.xml.validators.DateTimeValidator typeValidator;
            typeValidator = new org.exolab.castor.xml.validators.DateTimeValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- cacheDuration
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(org.exolab.castor.types.Duration.class, "cacheDuration", "cacheDuration", org.exolab.castor.xml.NodeType.Attribute);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                ConfiguresDescriptorType target = (ConfiguresDescriptorType) object;
                return target.getCacheDuration();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ConfiguresDescriptorType target = (ConfiguresDescriptorType) object;
                    // The raw attribute text is parsed here, for example "P1D" becomes a one-day
                    // Duration; a malformed string or a non-String value throws, and the catch
                    // below turns that into an IllegalStateException.
                    target.setCacheDuration( (org.exolab.castor.types.Duration.parseDuration((java.lang.String) value)));
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance(java.lang.Object parent) {
                // Returns a zero-length Duration as the blank instance.
                return new org.exolab.castor.types.Duration();
            }
        };
        desc.setSchemaType("duration");
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: cacheDuration
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            org.exolab.castor.xml.validators.DurationValidator typeValidator;
            typeValidator = new org.exolab.castor.xml.validators.DurationValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- ID
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "ID", "ID", org.exolab.castor.xml.NodeType.Attribute);
        // The ID attribute becomes the identity field that getIdentity returns, which lets Castor
        // find this object by its ID value.
        this._identity = desc;
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                ConfiguresDescriptorType target = (ConfiguresDescriptorType) object;
                return target.getID();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ConfiguresDescriptorType target = (ConfiguresDescriptorType) object;
                    target.setID( (java.lang.String) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance(java.lang.Object parent) {
                // An empty String serves only as a blank instance; setValue replaces it with the
                // parsed attribute text.
                return new java.lang.String();
            }
        };
        desc.setSchemaType("ID");
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: ID
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            org.exolab.castor.xml.validators.IdValidator typeValidator;
            typeValidator = new org.exolab.castor.xml.validators.IdValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- name
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "name", "Name", org.exolab.castor.xml.NodeType.Attribute);
        // Strings are immutable, so the value is always set whole.
        desc.setImmutable(true);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                ConfiguresDescriptorType target = (ConfiguresDescriptorType) object;
                return target.getName();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ConfiguresDescriptorType target = (ConfiguresDescriptorType) object;
                    target.setName( (java.lang.String) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance(java.lang.Object parent) {
                // With null here Castor makes no blank object; the attribute text itself becomes
                // the value passed to setValue.
                return null;
            }
        };
        desc.setSchemaType("string");
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: name
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            org.exolab.castor.xml.validators.StringValidator typeValidator;
            typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            fieldValidator.setValidator(typeValidator);
            // With preserve, the string validator keeps spaces, tabs and line breaks in the Name
            // value exactly as they were read.
            typeValidator.setWhiteSpace("preserve");
        }
        desc.setValidator(fieldValidator);
        //-- initialize element descriptors

        //-- signature
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.mivavan.saml2.xmldsig.Signature.class, "signature", "Signature", org.exolab.castor.xml.NodeType.Element);
        // Signature is optional: neither setRequired nor a minimum count is set for this field.
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                ConfiguresDescriptorType target = (ConfiguresDescriptorType) object;
                return target.getSignature();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ConfiguresDescriptorType target = (ConfiguresDescriptorType) object;
                    target.setSignature( (com.mivavan.saml2.xmldsig.Signature) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance(java.lang.Object parent) {
                return null;
            }
        };
        desc.setSchemaType("com.mivavan.saml2.xmldsig.Signature");
        desc.setHandler(handler);
        // Unlike the other elements, Signature is matched in the XML Digital Signature namespace,
        // not in idms-config.
        desc.setNameSpaceURI("http://www.w3.org/2000/09/xmldsig#");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        // Registered first in the sequence, so a Signature must come before Extensions and the
        // choice groups.
        addSequenceElement(desc);

        //-- validation code for: signature
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
        //-- extensions
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.mivavan.saml2.configure.Extensions.class, "extensions", "Extensions", org.exolab.castor.xml.NodeType.Element);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                ConfiguresDescriptorType target = (ConfiguresDescriptorType) object;
                return target.getExtensions();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ConfiguresDescriptorType target = (ConfiguresDescriptorType) object;
                    target.setExtensions( (com.mivavan.saml2.configure.Extensions) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance(java.lang.Object parent) {
                return null;
            }
        };
        desc.setSchemaType("com.mivavan.saml2.configure.Extensions");
        desc.setHandler(handler);
        desc.setNameSpaceURI("idms-config");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        // Second in the sequence: Extensions sits between Signature and the repeated choice
        // groups.
        addSequenceElement(desc);

        //-- validation code for: extensions
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
        //-- configuresDescriptorTypeChoice
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoice.class, "configuresDescriptorTypeChoice", "-error-if-this-is-used-", org.exolab.castor.xml.NodeType.Element);
        // This field has no element name of its own; its contents are matched through the
        // ConfiguresDescriptorTypeChoiceDescriptor attached below.
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                ConfiguresDescriptorType target = (ConfiguresDescriptorType) object;
                return target.getConfiguresDescriptorTypeChoice();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ConfiguresDescriptorType target = (ConfiguresDescriptorType) object;
                    // Uses add rather than set, so each choice group read is appended and none
                    // replaces an earlier one.
                    target.addConfiguresDescriptorTypeChoice( (com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoice) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance(java.lang.Object parent) {
                // A new choice object is made for each group Castor reads, before its children are
                // set on it.
                return new com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoice();
            }
        };
        desc.setSchemaType("com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoice");
        desc.setHandler(handler);
        // As a container the field is not written as an element itself; only its children appear
        // in the XML.
        desc.setContainer(true);
        desc.setClassDescriptor(new com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoiceDescriptor());
        desc.setNameSpaceURI("idms-config");
        desc.setRequired(true);
        // Multivalued, so getValue returns every group and all of them are written out.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        addSequenceElement(desc);

        //-- validation code for: configuresDescriptorTypeChoice
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // At least one choice group is required; validating an object with none fails.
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
        // A null access mode leaves Castor's default in place.
        return null;
    }

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no
     * identity.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        // Holds the ID attribute descriptor set in the constructor.
        return _identity;
    }

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    public java.lang.Class getJavaClass() {
        return com.mivavan.saml2.configure.ConfiguresDescriptorType.class;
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
        // The descriptor acts as its own type validator and checks the object against the field
        // validators registered above.
        return this;
    }

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName() {
        // Gives the name set in the constructor, ConfiguresDescriptorType.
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
        // Stays false because the constructor sets it so: the class is described as a named type,
        // not a global element.
        return _elementDefinition;
    }

}
