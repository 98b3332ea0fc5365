/*
 * An XML-bindable subject locality that inherits the address and DNS-name attributes of
 * SubjectLocalityType and adds no state of its own. It redeclares marshalling, unmarshalling and
 * validation so that each runs against SubjectLocality itself.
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

public class SubjectLocality extends SubjectLocalityType implements Serializable {

    public SubjectLocality() {
        super();
    }

    /**
     * Only ValidationException is turned into false; any other exception thrown during validation
     * propagates.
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
     * Asks Castor for a SubjectLocality specifically and casts the result, but the declared return
     * type is still Object, so callers must cast again.
     */
    public static Object unmarshal(Reader reader) throws MarshalException, ValidationException {
        return (SubjectLocality) Unmarshaller.unmarshal(SubjectLocality.class, reader);
    }

    public void validate() throws ValidationException {
        // A new Validator is built on every call, so no state carries over between validations.
        Validator validator = new Validator();
        validator.validate(this);
    }
}
