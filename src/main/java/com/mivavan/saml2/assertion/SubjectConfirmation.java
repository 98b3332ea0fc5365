/*
 * Extends SubjectConfirmationType with the usual validation and XML conversion methods and one
 * convenience setter. That setter builds a SubjectConfirmationData from five separate values and
 * hands it to the inherited setSubjectConfirmationData, so callers need not construct the data
 * object themselves. validate, isValid, marshal and unmarshal work as for the other element
 * classes.
 */
package com.mivavan.saml2.assertion;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.Date;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class SubjectConfirmation
        extends SubjectConfirmationType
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

    public static Object unmarshal(final Reader reader)
            throws MarshalException, ValidationException
    {
        return (SubjectConfirmation) Unmarshaller.unmarshal(SubjectConfirmation.class, reader);
    }

    public void validate()
            throws ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

    /**
     * Creates a new data object on each call, so it replaces any previous one. Each argument may
     * be null, since the setters store values without checks. The Date arguments are kept by
     * reference rather than copied.
     */
    public void setSubjectConfirmationData(Date dateNotBefore, Date dateNotOnOrAfter, String strRecipient, String strInResponseTo, String strAddress){
        SubjectConfirmationData objData = new SubjectConfirmationData();
        objData.setNotBefore(dateNotBefore);
        objData.setNotOnOrAfter(dateNotOnOrAfter);
        objData.setRecipient(strRecipient);
        objData.setInResponseTo(strInResponseTo);
        objData.setAddress(strAddress);
        this.setSubjectConfirmationData(objData);
    }
}
