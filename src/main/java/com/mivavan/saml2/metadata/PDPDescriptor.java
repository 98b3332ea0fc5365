package com.mivavan.saml2.metadata;

/**
 * SAML 2.0 PDPDescriptor element. It adds nothing beyond PDPDescriptorType except its own marshal,
 * unmarshal and validate entry points.
 */
public class PDPDescriptor extends com.mivavan.saml2.metadata.PDPDescriptorType
implements java.io.Serializable {

    static java.lang.Class pdpDescriptorClass = null;

    public PDPDescriptor() {
        super();
    }

    /**
     * Reports false only for ValidationException. Other failures are thrown to the caller.
     */
    public boolean isValid() {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public static java.lang.Object unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // The class is looked up on first call and cached. A missing class becomes
        // NoClassDefFoundError.
        java.lang.Class type = pdpDescriptorClass;
        if (type == null) {
            try {
                type = java.lang.Class.forName("com.mivavan.saml2.metadata.PDPDescriptor");
            } catch (java.lang.ClassNotFoundException ex) {
                throw new java.lang.NoClassDefFoundError(ex.getMessage());
            }
            pdpDescriptorClass = type;
        }
        return (PDPDescriptor) org.exolab.castor.xml.Unmarshaller.unmarshal(type, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {
        // A fresh Validator is created per call.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
