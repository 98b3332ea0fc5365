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
 * Element binding over SubjectConfirmationDataType; all fields and accessors come from the parent.
 */
public class SubjectConfirmationData
        extends SubjectConfirmationDataType
        implements Serializable
{
    private static Class classRef = null;

    /**
     * Any validation failure becomes false, and the exception is discarded.
     */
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

    public static Object unmarshal(final Reader reader)
            throws MarshalException, ValidationException
    {
        Class clazz;

        // Lazy cache without locking; a racing first call stores the same Class again.
        if (classRef == null) {
            try {
                clazz = Class.forName("com.mivavan.saml2.assertion.SubjectConfirmationData");
                classRef = clazz;
            }
            catch (ClassNotFoundException e) {
                // Converted to an Error so callers handle only Castor's checked exceptions.
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        else {
            clazz = classRef;
        }

        return (SubjectConfirmationData) Unmarshaller.unmarshal(clazz, reader);
    }

    public void validate()
            throws ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }
}
