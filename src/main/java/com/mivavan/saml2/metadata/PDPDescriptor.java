/*
 * Represents the PDPDescriptor element, with all of its content inherited from PDPDescriptorType;
 * this class only adds Castor entry points bound to PDPDescriptor.class. unmarshal builds one from
 * a Reader, marshal writes it out, and isValid reports whether validate, which uses a new Castor
 * Validator, throws.
 */
package com.mivavan.saml2.metadata;

public class PDPDescriptor extends com.mivavan.saml2.metadata.PDPDescriptorType
implements java.io.Serializable {

    public PDPDescriptor() {
        super();
    }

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
        // The return type is Object even though the value is a PDPDescriptor, so callers must cast
        // it.
        return (PDPDescriptor) org.exolab.castor.xml.Unmarshaller.unmarshal(PDPDescriptor.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
