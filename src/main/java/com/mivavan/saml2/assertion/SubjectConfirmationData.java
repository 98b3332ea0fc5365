/*
 * Makes the SubjectConfirmationData element a Castor class built on SubjectConfirmationDataType,
 * which holds the dates, recipient, response reference, address, text content and extra objects.
 * This class adds nothing. validate runs a new Castor Validator, isValid gives its result as a
 * boolean, and marshal and unmarshal convert the object to and from XML.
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

public class SubjectConfirmationData
        extends SubjectConfirmationDataType
        implements Serializable
{
    public boolean isValid()
    {
        try {
            validate();
        }
        catch (ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(Writer out)
            throws MarshalException, ValidationException
    {
        Marshaller.marshal(this, out);
    }

    public void marshal(ContentHandler handler)
            throws MarshalException, ValidationException, IOException
    {
        Marshaller.marshal(this, handler);
    }

    /**
     * Returns a new SubjectConfirmationData read from the Reader, typed as Object.
     */
    public static Object unmarshal(final Reader reader)
            throws MarshalException, ValidationException
    {
        return (SubjectConfirmationData) Unmarshaller.unmarshal(SubjectConfirmationData.class, reader);
    }

    public void validate()
            throws ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }
}
