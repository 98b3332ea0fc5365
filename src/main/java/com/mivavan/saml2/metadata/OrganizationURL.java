/*
 * Binds the OrganizationURL element to a Java object whose content comes entirely from
 * LocalizedURIType, and adds Castor entry points. The marshal methods write this object to a
 * Writer or a SAX ContentHandler, and the static unmarshal reads one from a Reader. isValid runs
 * validate and turns a ValidationException into false.
 */
package com.mivavan.saml2.metadata;

public class OrganizationURL extends com.mivavan.saml2.metadata.LocalizedURIType
implements java.io.Serializable {

    public OrganizationURL() {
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
        // The cast fails if the unmarshalled result is not an OrganizationURL.
        return (OrganizationURL) org.exolab.castor.xml.Unmarshaller.unmarshal(OrganizationURL.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {
        // A new Validator is created on each call, so no validation state is kept between calls.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
