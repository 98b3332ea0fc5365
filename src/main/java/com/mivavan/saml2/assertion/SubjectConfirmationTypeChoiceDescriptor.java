/*
 * Tells Castor how SubjectConfirmationTypeChoice maps to XML: as a choice among three elements,
 * BaseID, NameID and EncryptedID, all in the SAML 2.0 assertion namespace. The constructor builds
 * one field descriptor per element and pairs each with its matching field handler. The overridden
 * getters report class-level settings to the marshaller, unmarshaller and validator.
 */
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

public class SubjectConfirmationTypeChoiceDescriptor extends XMLClassDescriptorImpl {
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    private XMLFieldDescriptor identity;

    public SubjectConfirmationTypeChoiceDescriptor() {
        this.nsURI = "urn:oasis:names:tc:SAML:2.0:assertion";
        // Marks the fields as a choice group, so validation treats the three elements as
        // alternatives rather than as a sequence.
        this.setCompositorAsChoice();
        XMLFieldDescriptorImpl desc = null;
        XMLFieldHandler handler = null;
        FieldValidator fieldValidator = null;
        // Each of the three blocks reuses desc, handler and fieldValidator. The validator is
        // attached after addFieldDescriptor and still takes effect, because the registered
        // descriptor is the same object.
        desc = new XMLFieldDescriptorImpl(BaseID.class, "_baseID", "BaseID", NodeType.Element);
        handler = new BaseIDFieldHandler(this);
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:oasis:names:tc:SAML:2.0:assertion");
        // Each element holds a single object, not a list.
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        desc.setValidator(fieldValidator);
        desc = new XMLFieldDescriptorImpl(NameID.class, "_nameID", "NameID", NodeType.Element);
        handler = new NameIDFieldHandler(this);
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:oasis:names:tc:SAML:2.0:assertion");
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        desc.setValidator(fieldValidator);
        desc = new XMLFieldDescriptorImpl(EncryptedID.class, "_encryptedID", "EncryptedID", NodeType.Element);
        handler = new EncryptedIDFieldHandler(this);
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:oasis:names:tc:SAML:2.0:assertion");
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        desc.setValidator(fieldValidator);
    }

    /**
     * Returns null, so no access mode is declared; getExtends below likewise reports no parent
     * descriptor.
     */
    public AccessMode getAccessMode() {
        return null;
    }

    public ClassDescriptor getExtends() {
        return null;
    }

    public FieldDescriptor getIdentity() {
        return this.identity;
    }

    public Class getJavaClass() {
        return SubjectConfirmationTypeChoice.class;
    }

    public String getNameSpacePrefix() {
        return this.nsPrefix;
    }

    public String getNameSpaceURI() {
        return this.nsURI;
    }

    /**
     * The descriptor itself acts as the validator for instances, since XMLClassDescriptorImpl is a
     * TypeValidator.
     */
    public TypeValidator getValidator() {
        return this;
    }

    /**
     * nsPrefix, xmlName and identity are never assigned in this class, so their getters return
     * null.
     */
    public String getXMLName() {
        return this.xmlName;
    }
}
