/*
 * Binds the Statement element to a Castor class built on StatementAbstractType, with no state of
 * its own. validate hands the object to a new Castor Validator, and isValid reports the result as
 * true or false. The two marshal overloads and the static unmarshal carry the object to and from
 * XML.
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

public class Statement extends StatementAbstractType implements Serializable {

    public boolean isValid() {
        try {
            validate();
        } catch (ValidationException vex) {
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
     * Callers receive Object and must cast it back to Statement.
     */
    public static Object unmarshal(final Reader reader) throws MarshalException, ValidationException {
        return (Statement) Unmarshaller.unmarshal(Statement.class, reader);
    }

    public void validate() throws ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
}
