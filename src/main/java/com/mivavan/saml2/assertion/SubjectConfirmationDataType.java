/*
 * Holds the confirmation data fields and converts them with Castor: two time bounds, a recipient,
 * a response reference, an address, text content and a list of arbitrary extra objects. The plain
 * setters and getters store and return each value as given. The extra objects sit in one Vector
 * that is edited by index or replaced as a whole. The constructor sets the content to an empty
 * string and creates the Vector, so neither starts out null.
 */
package com.mivavan.saml2.assertion;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class SubjectConfirmationDataType implements Serializable
{
    /**
     * Both Date fields keep the caller's object, not a copy, so changing that Date afterwards
     * changes what is stored here.
     */
    private Date _notBefore;
    private Date _notOnOrAfter;
    private String _recipient;
    private String _inResponseTo;
    private String _address;
    /**
     * Starts as an empty string rather than null; the constructor sets it to the same value again.
     */
    private String _content = "";
    /**
     * Created in the constructor. Entries may be of any type and keep insertion order.
     */
    private Vector _anyObject;

    public SubjectConfirmationDataType()
    {
        setContent("");
        _anyObject= new Vector();
    }

    public void addAnyObject(Object vAnyObject)
            throws IndexOutOfBoundsException
    {
        _anyObject.addElement(vAnyObject);
    }

    /**
     * Shifts later entries up. Vector throws ArrayIndexOutOfBoundsException for an index below 0
     * or above the size.
     */
    public void addAnyObject(int index, Object vAnyObject)
        throws IndexOutOfBoundsException
    {
        _anyObject.insertElementAt(vAnyObject, index);
    }

    public Enumeration enumerateAnyObject()
    {
        return _anyObject.elements();
    }

    public String getAddress()
    {
        return this._address;
    }

    public Object getAnyObject(int index)
        throws IndexOutOfBoundsException
    {
        if (index<0 || index>_anyObject.size()) {
        	throw new IndexOutOfBoundsException();
        }

        return _anyObject.elementAt(index);
    }

    /**
     * Returns a fresh copy, so writes to the array do not reach the list. With no entries the
     * array is zero-length.
     */
    public Object[] getAnyObject()
    {
        int size= _anyObject.size();
        Object[] mArray= new Object[size];
        for (int index= 0; index < size; index++) {
            mArray[index]= _anyObject.elementAt(index);
        }
        return mArray;
    }

    public int getAnyObjectCount()
    {
        return _anyObject.size();
    }

    public String getContent()
    {
        return this._content;
    }

    public String getInResponseTo()
    {
        return this._inResponseTo;
    }

    public Date getNotBefore()
    {
        return this._notBefore;
    }

    public Date getNotOnOrAfter()
    {
        return this._notOnOrAfter;
    }

    public String getRecipient()
    {
        return this._recipient;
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

    public void marshal(ContentHandler handler) throws MarshalException, ValidationException, IOException
    {
        Marshaller.marshal(this, handler);
    }

    public void removeAllAnyObject()
    {
        _anyObject.removeAllElements();
    }

    /**
     * Vector checks the index and throws ArrayIndexOutOfBoundsException before anything is
     * removed.
     */
    public Object removeAnyObject(int index)
    {
        Object obj= _anyObject.elementAt(index);
        _anyObject.removeElementAt(index);
        return obj;
    }

    public void setAddress(String address)
    {
        this._address= address;
    }

    public void setAnyObject(int index, Object vAnyObject) throws IndexOutOfBoundsException
    {
        if (index<0 || index>_anyObject.size()) {
            throw new IndexOutOfBoundsException();
        }
        _anyObject.setElementAt(vAnyObject, index);
    }

    /**
     * Empties the list first, so a null array throws NullPointerException only after the old
     * entries are gone. Null elements inside the array are kept.
     */
    public void setAnyObject(Object[] anyObjectArray)
    {
        _anyObject.removeAllElements();
        for (int i= 0; i < anyObjectArray.length; i++) {
            _anyObject.addElement(anyObjectArray[i]);
        }
    }

    /**
     * Accepts null, which replaces the empty-string default.
     */
    public void setContent(String content)
    {
        this._content= content;
    }

    public void setInResponseTo(String inResponseTo)
    {
        this._inResponseTo= inResponseTo;
    }

    public void setNotBefore(Date notBefore)
    {
        this._notBefore= notBefore;
    }

    public void setNotOnOrAfter(Date notOnOrAfter)
    {
        this._notOnOrAfter= notOnOrAfter;
    }

    public void setRecipient(String recipient)
    {
        this._recipient= recipient;
    }

    public static Object unmarshal(final Reader reader) throws MarshalException, ValidationException
    {
        return (SubjectConfirmationDataType) Unmarshaller.unmarshal(SubjectConfirmationDataType.class, reader);
    }

    public void validate() throws ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }
}
