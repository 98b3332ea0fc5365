/*
 * Serves as a base type for statements that has no fields, with Castor validation and XML
 * conversion. validate builds a fresh Validator on each call, and isValid catches its
 * ValidationException and returns false. marshal writes to a Writer or SAX handler, and unmarshal
 * reads a new instance from a Reader.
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

public class StatementAbstractType implements Serializable {

    public StatementAbstractType() {
        super();
    }

    public boolean isValid() {
        try {
            validate();
        }
        catch (ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(Writer out) throws MarshalException, ValidationException {
        Marshaller.marshal(this, out);
    }

    public void marshal(ContentHandler handler) throws MarshalException, ValidationException, IOException {
        Marshaller.marshal(this, handler);
    }

    /**
     * Returns the instance as Object, so the caller supplies the cast.
     */
    public static Object unmarshal(final Reader reader) throws MarshalException, ValidationException {
        return (StatementAbstractType) Unmarshaller.unmarshal(StatementAbstractType.class, reader);
    }

    public void validate() throws ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
