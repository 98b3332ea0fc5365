/*
 * Holds the address and DNS-name strings of a SAML subject locality and converts itself to and
 * from XML through Castor, which takes the field layout from SubjectLocalityTypeDescriptor.
 * Validation applies that descriptor's string validators, and isValid wraps validate for callers
 * that want a boolean instead of an exception.
 */
package com.mivavan.saml2.assertion;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class SubjectLocalityType implements Serializable {
    /**
     * Both fields stay null until set; Castor writes them as the Address and DNSName attributes.
     */
    private String _address;
    private String _DNSName;

    public SubjectLocalityType() {
        super();
    }

    public String getAddress() {
        return this._address;
    }

    public String getDNSName() {
        return this._DNSName;
    }

    /**
     * Catches only ValidationException; other runtime failures from validation still propagate.
     */
    public boolean isValid() {
        try {
            this.validate();
            return true;
        } catch (ValidationException vex) {
            return false;
        }
    }

    public void marshal(Writer out) throws MarshalException, ValidationException {
        Marshaller.marshal(this, out);
    }

    public void marshal(ContentHandler handler) throws IOException, MarshalException, ValidationException {
        Marshaller.marshal(this, handler);
    }

    /**
     * Stores the value exactly as given, with no trimming or checks; null leaves the attribute
     * unset.
     */
    public void setAddress(String address) {
        this._address = address;
    }

    /**
     * Same rule as setAddress: the value is stored unchanged, and null is accepted.
     */
    public void setDNSName(String DNSName) {
        this._DNSName = DNSName;
    }

    /**
     * The result is cast, so a different unmarshalled type fails with ClassCastException.
     */
    public static Object unmarshal(Reader reader) throws MarshalException, ValidationException {
        return (SubjectLocalityType) Unmarshaller.unmarshal(SubjectLocalityType.class, reader);
    }

    /**
     * Throws ValidationException when a descriptor rule fails; isValid above relies on that
     * exception type alone.
     */
    public void validate() throws ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
}
