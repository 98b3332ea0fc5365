/*
 * Binds the ProxyRestriction element to a subclass of ProxyRestrictionType, which holds the
 * audience list and count. This class adds no state and only restates the validation and XML
 * conversion methods so they act on the element class. isValid depends on validate, and unmarshal
 * returns a new ProxyRestriction read from a Reader.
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

public class ProxyRestriction
        extends ProxyRestrictionType
        implements Serializable
{
    /**
     * Returns false instead of throwing when validate rejects the object.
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
        return (ProxyRestriction) Unmarshaller.unmarshal(ProxyRestriction.class, reader);
    }

    public void validate()
            throws ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }
}
