package com.mivavan.saml2.assertion;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Castor descriptor for the choice between BaseID, NameID and EncryptedID. xmlName and nsPrefix
 * are never assigned here, so getXMLName and getNameSpacePrefix return null.
 */
public class SubjectConfirmationTypeChoiceDescriptor extends XMLClassDescriptorImpl {
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    private XMLFieldDescriptor identity;
    static Class baseIDClass;
    static Class nameIDClass;
    static Class encryptedIDClass;
    static Class subjectConfirmationTypeChoiceClass;

    public SubjectConfirmationTypeChoiceDescriptor() {
        this.nsURI = "urn:oasis:names:tc:SAML:2.0:assertion";
        // Marks the three fields below as alternatives of an XML choice rather than a sequence.
        this.setCompositorAsChoice();
        XMLFieldDescriptorImpl desc = null;
        XMLFieldHandler handler = null;
        FieldValidator fieldValidator = null;
        // The Class is cached in a static on first use. Two threads may both resolve it, but they
        // get the same Class object. A missing class surfaces as NoClassDefFoundError, so callers
        // need not declare a checked exception.
        Class baseIDType = baseIDClass;
        if (baseIDType == null) {
            try {
                baseIDType = Class.forName("com.mivavan.saml2.assertion.BaseID");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }

            baseIDClass = baseIDType;
        }

        desc = new XMLFieldDescriptorImpl(baseIDType, "_baseID", "BaseID", NodeType.Element);
        handler = new BaseIDFieldHandler(this);
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:oasis:names:tc:SAML:2.0:assertion");
        // Each alternative holds a single element, never a list.
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        // fieldValidator is a fresh instance for each field, so settings are never shared between
        // the three alternatives.
        desc.setValidator(fieldValidator);
        Class nameIDType = nameIDClass;
        if (nameIDType == null) {
            try {
                nameIDType = Class.forName("com.mivavan.saml2.assertion.NameID");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }

            nameIDClass = nameIDType;
        }

        desc = new XMLFieldDescriptorImpl(nameIDType, "_nameID", "NameID", NodeType.Element);
        handler = new NameIDFieldHandler(this);
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:oasis:names:tc:SAML:2.0:assertion");
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        desc.setValidator(fieldValidator);
        Class encryptedIDType = encryptedIDClass;
        if (encryptedIDType == null) {
            try {
                encryptedIDType = Class.forName("com.mivavan.saml2.assertion.EncryptedID");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }

            encryptedIDClass = encryptedIDType;
        }

        desc = new XMLFieldDescriptorImpl(encryptedIDType, "_encryptedID", "EncryptedID", NodeType.Element);
        handler = new EncryptedIDFieldHandler(this);
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:oasis:names:tc:SAML:2.0:assertion");
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        desc.setValidator(fieldValidator);
    }

    public AccessMode getAccessMode() {
        return null;
    }

    public ClassDescriptor getExtends() {
        return null;
    }

    /**
     * identity is never assigned, so this always returns null: no field acts as an identity.
     */
    public FieldDescriptor getIdentity() {
        return this.identity;
    }

    public Class getJavaClass() {
        Class type = subjectConfirmationTypeChoiceClass;
        if (type == null) {
            try {
                type = Class.forName("com.mivavan.saml2.assertion.SubjectConfirmationTypeChoice");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }

            subjectConfirmationTypeChoiceClass = type;
        }

        return type;
    }

    public String getNameSpacePrefix() {
        return this.nsPrefix;
    }

    public String getNameSpaceURI() {
        return this.nsURI;
    }

    /**
     * The descriptor is its own type validator, through XMLClassDescriptorImpl.
     */
    public TypeValidator getValidator() {
        return this;
    }

    public String getXMLName() {
        return this.xmlName;
    }
}
