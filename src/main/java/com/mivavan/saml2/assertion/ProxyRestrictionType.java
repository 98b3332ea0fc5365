/*
 * Stores an ordered list of audience strings and an optional count, and moves them to and from XML
 * with Castor. The audience methods edit one Vector by index or as a whole. The count uses a
 * separate flag, so an unset count can be told apart from a count of zero. The long setter feeds
 * the int setter, so either one marks the count as present.
 */
package com.mivavan.saml2.assertion;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class ProxyRestrictionType extends ConditionAbstractType implements Serializable {

    /**
     * Keeps insertion order, which is the order getAudience() and enumerateAudience() report.
     * Duplicates and nulls are stored as given.
     */
    private Vector _audienceList = new Vector();
    private int _count;
    /**
     * True only after a setCount call, and false again after deleteCount. getCount alone cannot
     * show whether a count was set, since 0 is also the default.
     */
    private boolean _has_count;

    public ProxyRestrictionType() {
        super();
    }

    public void addAudience(String vAudience)
        throws IndexOutOfBoundsException
    {
        _audienceList.addElement(vAudience);
    }

    /**
     * Inserts at index and shifts later entries up. Vector rejects an index below 0 or above the
     * current size with ArrayIndexOutOfBoundsException.
     */
    public void addAudience(int index, String vAudience)
        throws IndexOutOfBoundsException
    {
        _audienceList.insertElementAt(vAudience, index);
    }

    /**
     * Clears only the flag and leaves _count unchanged, so getCount still returns the old value;
     * check hasCount first.
     */
    public void deleteCount()
    {
        this._has_count= false;
    }

    /**
     * The Enumeration reads the live Vector, so edits made while iterating show through.
     */
    public Enumeration enumerateAudience()
    {
        return _audienceList.elements();
    }

    public String getAudience(int index)
        throws IndexOutOfBoundsException
    {
        if (index<0 || index>_audienceList.size()) {
	      throw new IndexOutOfBoundsException();
	}

        return (String) _audienceList.elementAt(index);
    }

    /**
     * Copies the entries into a new array, so changing that array does not change the list. An
     * empty list gives a zero-length array.
     */
    public String[] getAudience()
    {
        int size= _audienceList.size();
        String[] mArray= new String[size];
        for (int index= 0; index < size; index++) {
            mArray[index]= (String) _audienceList.elementAt(index);
        }
        return mArray;
    }

    public int getAudienceCount()
    {
        return _audienceList.size();
    }

    public int getCount()
    {
        return this._count;
    }

    public boolean hasCount()
    {
        return this._has_count;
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

    public void removeAllAudience()
    {
        _audienceList.removeAllElements();
    }

    /**
     * Relies on Vector to reject a bad index with ArrayIndexOutOfBoundsException before anything
     * is removed.
     */
    public String removeAudience(int index)
    {
        Object obj= _audienceList.elementAt(index);
        _audienceList.removeElementAt(index);
        return (String)obj;
    }

    public void setAudience(int index, String vAudience)
        throws IndexOutOfBoundsException
    {
        if (index<0 || index>_audienceList.size()) {
	      throw new IndexOutOfBoundsException();
	}
        _audienceList.setElementAt(vAudience, index);
    }

    /**
     * Clears the list before reading the array, so a null array throws NullPointerException after
     * the old entries are already gone.
     */
    public void setAudience(String[] audienceArray)
    {
        _audienceList.removeAllElements();
        for (int i= 0; i < audienceArray.length; i++) {
            _audienceList.addElement(audienceArray[i]);
        }
    }

    public void setCount(int count)
    {
        this._count= count;
        this._has_count= true;
    }

    // The generated descriptor reads the nonNegativeInteger Count as a long.
    public void setCount(long count)
    {
        setCount((int) count);
    }

    public static Object unmarshal(final Reader reader)
        throws MarshalException, ValidationException
    {
        return (ProxyRestrictionType) Unmarshaller.unmarshal(ProxyRestrictionType.class, reader);
    }

    public void validate()
        throws ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
