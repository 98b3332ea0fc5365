/*
 * Holds a condition type with no fields beyond those of ConditionAbstractType and gives it Castor
 * entry points. validate checks this object with a fresh Castor Validator, and isValid turns that
 * check into a boolean. marshal and unmarshal move the object to and from XML text or SAX events.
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

public class OneTimeUseType
        extends ConditionAbstractType
        implements Serializable
{

    public OneTimeUseType() {
        super();
    }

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
     * Returns Object rather than OneTimeUseType, so callers must cast. The cast here fails with
     * ClassCastException if Castor yields another class.
     */
    public static Object unmarshal(final Reader reader)
        throws MarshalException, ValidationException
    {
        return (OneTimeUseType) Unmarshaller.unmarshal(OneTimeUseType.class, reader);
    }

    public void validate()
        throws ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
