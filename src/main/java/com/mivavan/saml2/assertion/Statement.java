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

/**
 * Element binding over StatementAbstractType with no state of its own; only the marshal, unmarshal
 * and validate entry points differ.
 */
public class Statement extends StatementAbstractType implements Serializable {

    private static Class classRef = null;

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
     * Static, so it hides StatementAbstractType.unmarshal; call it through this class to get a
     * Statement.
     */
    public static Object unmarshal(final Reader reader) throws MarshalException, ValidationException {
        Class clazz;

        if (classRef == null) {
            try {
                clazz = Class.forName("com.mivavan.saml2.assertion.Statement");
                classRef = clazz;
            } catch (ClassNotFoundException e) {
                // An Error rather than a checked exception, which keeps the throws clause to
                // Castor's exceptions.
                throw new NoClassDefFoundError(e.getMessage());
            }
        } else {
            clazz = classRef;
        }

        return (Statement) Unmarshaller.unmarshal(clazz, reader);
    }

    public void validate() throws ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
}
