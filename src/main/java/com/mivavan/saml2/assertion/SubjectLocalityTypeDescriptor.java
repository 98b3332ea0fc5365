/*
 * Tells Castor how SubjectLocalityType maps to XML: a type named SubjectLocalityType in the SAML
 * 2.0 assertion namespace with two string attributes, Address and DNSName. The constructor pairs
 * each attribute with its field handler and with a string validator that keeps whitespace as
 * written. The getters expose the class-level settings used for marshalling, unmarshalling and
 * validation.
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
import org.exolab.castor.xml.validators.StringValidator;

public class SubjectLocalityTypeDescriptor extends XMLClassDescriptorImpl {
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    private XMLFieldDescriptor identity;

    public SubjectLocalityTypeDescriptor() {
        this.nsURI = "urn:oasis:names:tc:SAML:2.0:assertion";
        this.xmlName = "SubjectLocalityType";
        XMLFieldDescriptorImpl desc = null;
        XMLFieldHandler handler = null;
        FieldValidator fieldValidator = null;
        // Address is an XML attribute rather than an element, and no namespace is set on it,
        // unlike the element fields in SubjectConfirmationTypeChoiceDescriptor.
        desc = new XMLFieldDescriptorImpl(String.class, "_address", "Address", NodeType.Attribute);
        // Immutable tells Castor to set the String as a whole rather than build it up, which fits
        // the handler's newInstance returning null.
        desc.setImmutable(true);
        handler = new AddressFieldHandler(this);
        desc.setHandler(handler);
        this.addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        StringValidator typeValidator = new StringValidator();
        typeValidator.setWhiteSpace("preserve");
        fieldValidator.setValidator(typeValidator);
        desc.setValidator(fieldValidator);
        desc = new XMLFieldDescriptorImpl(String.class, "_DNSName", "DNSName", NodeType.Attribute);
        desc.setImmutable(true);
        handler = new DNSNameFieldHandler(this);
        desc.setHandler(handler);
        this.addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        // DNSName gets its own StringValidator instead of reusing the Address one, so the two
        // attributes share no validator object.
        typeValidator = new StringValidator();
        typeValidator.setWhiteSpace("preserve");
        fieldValidator.setValidator(typeValidator);
        desc.setValidator(fieldValidator);
    }

    public AccessMode getAccessMode() {
        return null;
    }

    public ClassDescriptor getExtends() {
        return null;
    }

    public FieldDescriptor getIdentity() {
        return this.identity;
    }

    /**
     * Links this descriptor to SubjectLocalityType; Castor uses it for that class and for nothing
     * else.
     */
    public Class getJavaClass() {
        return SubjectLocalityType.class;
    }

    /**
     * nsPrefix and identity are never assigned in this class, so getNameSpacePrefix and
     * getIdentity return null.
     */
    public String getNameSpacePrefix() {
        return this.nsPrefix;
    }

    public String getNameSpaceURI() {
        return this.nsURI;
    }

    public TypeValidator getValidator() {
        return this;
    }

    public String getXMLName() {
        return this.xmlName;
    }
}
