/*
 * Holds the settings of the SPSSODescriptorType XML type as a Castor-bound bean. It adds two
 * optional booleans and two ordered lists of consumer-service entries to the fields inherited from
 * SSODescriptorType. Each boolean is paired with a presence flag, so a value that was never set
 * can be told apart from an explicit false. The setters raise that flag and the delete methods
 * clear it. SPSSODescriptorTypeDescriptor's handlers call the getters, has-methods, adders and
 * delete methods while Castor marshals, unmarshals or validates an instance.
 */
package com.mivavan.saml2.configure;

import java.util.Enumeration;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;

@SuppressWarnings("serial")
public class SPSSODescriptorType
extends com.mivavan.saml2.configure.SSODescriptorType
implements java.io.Serializable {

    /**
     * Meaningful only while _has_authnRequestsSigned is true; until then it keeps the Java default
     * false.
     */
    private boolean _authnRequestsSigned;

    /**
     * Presence flag read by the descriptor's getValue, which returns null when it is false, so
     * Castor writes no attribute.
     */
    private boolean _has_authnRequestsSigned;

    private boolean _wantAssertionsSigned;

    private boolean _has_wantAssertionsSigned;

    /**
     * Kept in insertion order; the descriptor marks it required with minOccurs 1, so validate
     * fails while it is empty.
     */
    private java.util.Vector<AssertionConsumerService> _assertionConsumerServiceList;

    /**
     * Optional list; the descriptor sets minOccurs 0, so an empty list passes validation.
     */
    private java.util.Vector<AttributeConsumingService> _attributeConsumingServiceList;

    public SPSSODescriptorType()
    {
        super();
        // Both lists are created here, so counts, enumerations and array getters never meet a null
        // list: an empty list gives count 0 and a zero-length array.
        this._assertionConsumerServiceList = new java.util.Vector<AssertionConsumerService>();
        this._attributeConsumingServiceList = new java.util.Vector<AttributeConsumingService>();
    }

    public void addAssertionConsumerService(
            final AssertionConsumerService vAssertionConsumerService)
    throws java.lang.IndexOutOfBoundsException
    {
        // The descriptor's setValue calls this once per parsed element, so entries keep their
        // document order.
        this._assertionConsumerServiceList.addElement(vAssertionConsumerService);
    }

    public void addAssertionConsumerService(
            final int index,
            final AssertionConsumerService vAssertionConsumerService)
    throws java.lang.IndexOutOfBoundsException
    {
        // Vector.insertElementAt shifts the entry at index and all later ones up by one; it throws
        // when index is negative or greater than the size.
        this._assertionConsumerServiceList.insertElementAt(vAssertionConsumerService, index);
    }

    public void addAttributeConsumingService(
            final AttributeConsumingService vAttributeConsumingService)
    throws java.lang.IndexOutOfBoundsException
    {
        this._attributeConsumingServiceList.addElement(vAttributeConsumingService);
    }

    public void addAttributeConsumingService(
            final int index,
            final AttributeConsumingService vAttributeConsumingService)
    throws java.lang.IndexOutOfBoundsException
    {
        this._attributeConsumingServiceList.insertElementAt(vAttributeConsumingService, index);
    }

    public void deleteAuthnRequestsSigned()
    {
        // Only the flag is cleared; the stored value stays, so getAuthnRequestsSigned still
        // returns the old value and callers must check hasAuthnRequestsSigned first.
        this._has_authnRequestsSigned= false;
    }

    public void deleteWantAssertionsSigned()
    {
        this._has_wantAssertionsSigned= false;
    }

    public Enumeration enumerateAssertionConsumerService()
    {
        // The Enumeration walks the live Vector, so adds or removes made during iteration show up
        // in it.
        return this._assertionConsumerServiceList.elements();
    }

    public Enumeration enumerateAttributeConsumingService()
    {
        return this._attributeConsumingServiceList.elements();
    }

    public AssertionConsumerService getAssertionConsumerService(
            final int index)
            throws java.lang.IndexOutOfBoundsException
    {
        if (index >= 0 && index <= this._assertionConsumerServiceList.size())
        {
            return this._assertionConsumerServiceList.elementAt(index);
        }

        throw new IndexOutOfBoundsException();
    }

    public AssertionConsumerService[] getAssertionConsumerService()
    {
        // Copies the entries into a new array in list order, so changing array slots leaves the
        // list unchanged, though the entry objects themselves are shared.
        int size= this._assertionConsumerServiceList.size();
        AssertionConsumerService[] mArray= new AssertionConsumerService[size];
        for (int index= 0; index < size; index++)
        {
            mArray[index]= this._assertionConsumerServiceList.elementAt(index);
        }
        return mArray;
    }

    public int getAssertionConsumerServiceCount()
    {
        return this._assertionConsumerServiceList.size();
    }

    public AttributeConsumingService getAttributeConsumingService(
            final int index)
            throws java.lang.IndexOutOfBoundsException
    {
        if (index >= 0 && index <= this._attributeConsumingServiceList.size())
        {
            return this._attributeConsumingServiceList.elementAt(index);
        }

        throw new IndexOutOfBoundsException();
    }

    public AttributeConsumingService[] getAttributeConsumingService()
    {
        int size= this._attributeConsumingServiceList.size();
        AttributeConsumingService[] mArray= new AttributeConsumingService[size];
        for (int index= 0; index < size; index++)
        {
            mArray[index]= this._attributeConsumingServiceList.elementAt(index);
        }
        return mArray;
    }

    public int getAttributeConsumingServiceCount()
    {
        return this._attributeConsumingServiceList.size();
    }

    public boolean getAuthnRequestsSigned()
    {
        // Returns the stored value whether or not it was ever set; for an unset flag that is
        // false.
        return this._authnRequestsSigned;
    }

    public boolean getWantAssertionsSigned()
    {
        return this._wantAssertionsSigned;
    }

    public boolean hasAuthnRequestsSigned()
    {
        return this._has_authnRequestsSigned;
    }

    public boolean hasWantAssertionsSigned()
    {
        return this._has_wantAssertionsSigned;
    }

    public boolean isValid()
    {
        try
        {
            // Validation runs through Castor's Validator; only a ValidationException becomes
            // false, and any other runtime exception propagates to the caller.
            this.validate();
        }
        catch (ValidationException vex)
        {
            return false;
        }
        return true;
    }

    @Override
    public void marshal(final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor looks up the descriptor class for this type to decide which fields become
        // attributes and which become elements.
        Marshaller.marshal(this, out);
    }

    @Override
    public void marshal(final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    }

    public void removeAllAssertionConsumerService()
    {
        this._assertionConsumerServiceList.removeAllElements();
    }

    public void removeAllAttributeConsumingService()
    {
        this._attributeConsumingServiceList.removeAllElements();
    }

    public AssertionConsumerService removeAssertionConsumerService(
            final int index)
    {
        // Vector.elementAt throws for a bad index before anything is removed, so a failed call
        // leaves the list intact.
        Object obj= this._assertionConsumerServiceList.elementAt(index);
        this._assertionConsumerServiceList.removeElementAt(index);
        return (AssertionConsumerService) obj;
    }

    public AttributeConsumingService removeAttributeConsumingService(
            final int index)
    {
        Object obj= this._attributeConsumingServiceList.elementAt(index);
        this._attributeConsumingServiceList.removeElementAt(index);
        return (AttributeConsumingService) obj;
    }

    public void setAssertionConsumerService(
            final int index,
            final AssertionConsumerService vAssertionConsumerService)
    throws java.lang.IndexOutOfBoundsException
    {
        if (index >= 0 && index <= this._assertionConsumerServiceList.size())
        {
            this._assertionConsumerServiceList.setElementAt(vAssertionConsumerService, index);
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    public void setAssertionConsumerService(
            final AssertionConsumerService[] assertionConsumerServiceArray)
    {
        // The list is emptied first, so the array replaces the previous contents rather than
        // extending them.
        this._assertionConsumerServiceList.removeAllElements();
        for (int i= 0; i < assertionConsumerServiceArray.length; i++)
        {
            this._assertionConsumerServiceList.addElement(assertionConsumerServiceArray[i]);
        }
    }

    public void setAttributeConsumingService(
            final int index,
            final AttributeConsumingService vAttributeConsumingService)
    throws java.lang.IndexOutOfBoundsException
    {
        if (index >= 0 && index <= this._attributeConsumingServiceList.size())
        {
            this._attributeConsumingServiceList.setElementAt(vAttributeConsumingService, index);
        }

        else
        {
            throw new IndexOutOfBoundsException();
        }
    }

    public void setAttributeConsumingService(
            final AttributeConsumingService[] attributeConsumingServiceArray)
    {
        this._attributeConsumingServiceList.removeAllElements();
        for (int i= 0; i < attributeConsumingServiceArray.length; i++)
        {
            this._attributeConsumingServiceList.addElement(attributeConsumingServiceArray[i]);
        }
    }

    public void setAuthnRequestsSigned(
            final boolean authnRequestsSigned)
    {
        this._authnRequestsSigned= authnRequestsSigned;
        // Setting a value, even false, raises the presence flag, so the attribute is written on
        // marshal.
        this._has_authnRequestsSigned= true;
    }

    public void setWantAssertionsSigned(
            final boolean wantAssertionsSigned)
    {
        this._wantAssertionsSigned= wantAssertionsSigned;
        this._has_wantAssertionsSigned= true;
    }

    /**
     * Declared to return Object although the result is always an SPSSODescriptorType, so callers
     * cast it.
     */
    public static java.lang.Object unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor builds the instance from the descriptor of the class.
        return (SPSSODescriptorType) Unmarshaller.unmarshal(SPSSODescriptorType.class, reader);
    }

    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator is built on each call and checks this object against the rules in its
        // descriptor, such as the minOccurs of each list.
        Validator validator= new Validator();
        validator.validate(this);
    }
}
