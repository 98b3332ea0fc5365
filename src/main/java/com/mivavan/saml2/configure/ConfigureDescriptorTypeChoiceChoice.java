/*
 * Keeps an ordered, growable list of ConfigureDescriptorTypeChoiceChoiceItem objects and binds it
 * to XML through Castor. Items go in by appending, by inserting at a position or by replacing the
 * whole list from an array. They come out by index, by enumeration or as a fresh array copy, and
 * every one of these paths works on the single _items Vector. Marshalling, unmarshalling and
 * validation pass the whole object to Castor, which reaches the list only through the descriptor's
 * handler: it reads the array getter when writing and calls the single-item add once per element
 * when reading.
 */
package com.mivavan.saml2.configure;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class ConfigureDescriptorTypeChoiceChoice.
 */
public class ConfigureDescriptorTypeChoiceChoice implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _items
     */
    private java.util.Vector _items;


      //----------------/
     //- Constructors -/
    //----------------/

    public ConfigureDescriptorTypeChoiceChoice() {
        super();
        // The Vector is created here and never replaced, so every method can use it without a null
        // check; an empty list is a normal state.
        this._items = new Vector();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addConfigureDescriptorTypeChoiceChoiceItem
     * 
     * 
     * 
     * @param vConfigureDescriptorTypeChoiceChoiceItem
     */
    public void addConfigureDescriptorTypeChoiceChoiceItem(final com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem vConfigureDescriptorTypeChoiceChoiceItem)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end and accepts null and duplicate references as given. The descriptor's
        // handler calls this once for each element read, so document order becomes list order.
        this._items.addElement(vConfigureDescriptorTypeChoiceChoiceItem);
    } //-- void addConfigureDescriptorTypeChoiceChoiceItem(com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem) 

    /**
     * Method addConfigureDescriptorTypeChoiceChoiceItem
     * 
     * 
     * 
     * @param index
     * @param vConfigureDescriptorTypeChoiceChoiceItem
     */
    public void addConfigureDescriptorTypeChoiceChoiceItem(final int index, final com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem vConfigureDescriptorTypeChoiceChoiceItem)
        throws java.lang.IndexOutOfBoundsException
    {
        // Vector accepts an index equal to the current size, which appends. With 3 items, index 3
        // adds a fourth, while index 4 or a negative index throws ArrayIndexOutOfBoundsException,
        // a subclass of the declared exception.
        this._items.insertElementAt(vConfigureDescriptorTypeChoiceChoiceItem, index);
    } //-- void addConfigureDescriptorTypeChoiceChoiceItem(int, com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem) 

    /**
     * Method enumerateConfigureDescriptorTypeChoiceChoiceItem
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateConfigureDescriptorTypeChoiceChoiceItem()
    {
        // The Enumeration is backed by the live Vector and is not a snapshot, so adding or
        // removing items while enumerating can change what it yields.
        return this._items.elements();
    } //-- java.util.Enumeration enumerateConfigureDescriptorTypeChoiceChoiceItem() 

    /**
     * Method getConfigureDescriptorTypeChoiceChoiceItem
     * 
     * 
     * 
     * @param index
     * @return ConfigureDescriptorTypeChoiceChoiceItem
     */
    public com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem getConfigureDescriptorTypeChoiceChoiceItem(final int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= this._items.size()) {
            // This check runs before elementAt so that any out-of-range index, including a
            // negative one, fails with a plain IndexOutOfBoundsException.
            throw new IndexOutOfBoundsException();
        }
        
        return (com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem) _items.elementAt(index);
    } //-- com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem getConfigureDescriptorTypeChoiceChoiceItem(int) 

    /**
     * Method getConfigureDescriptorTypeChoiceChoiceItem
     * 
     * 
     * 
     * @return ConfigureDescriptorTypeChoiceChoiceItem
     */
    public com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem[] getConfigureDescriptorTypeChoiceChoiceItem()
    {
        int size = this._items.size();
        // Copies into a new array sized from one size() read. Changing the array later does not
        // alter the list, though the items themselves are shared references. An empty list gives a
        // zero-length array, not null.
        com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem[] mArray = new com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem) _items.elementAt(index);
        }
        return mArray;
    } //-- com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem[] getConfigureDescriptorTypeChoiceChoiceItem() 

    /**
     * Method getConfigureDescriptorTypeChoiceChoiceItemCount
     * 
     * 
     * 
     * @return int
     */
    public int getConfigureDescriptorTypeChoiceChoiceItemCount()
    {
        return this._items.size();
    } //-- int getConfigureDescriptorTypeChoiceChoiceItemCount() 

    /**
     * Method isValid
     * 
     * 
     * 
     * @return boolean
     */
    public boolean isValid()
    {
        try {
            // Any ValidationException becomes false and its message is dropped; other runtime
            // exceptions from validation still propagate.
            this.validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal
     * 
     * 
     * 
     * @param out
     */
    public void marshal(final java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor writes this object as text to the writer; MarshalException and
        // ValidationException from Castor pass straight to the caller.
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal
     * 
     * 
     * 
     * @param handler
     */
    public void marshal(final org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Same as the Writer form, but it emits SAX events to the handler, which also lets an
        // IOException through.
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method removeAllConfigureDescriptorTypeChoiceChoiceItem
     * 
     */
    public void removeAllConfigureDescriptorTypeChoiceChoiceItem()
    {
        // Clears the list in place and keeps the same Vector, so an enumeration taken earlier now
        // sees an empty list.
        this._items.removeAllElements();
    } //-- void removeAllConfigureDescriptorTypeChoiceChoiceItem() 

    /**
     * Method removeConfigureDescriptorTypeChoiceChoiceItem
     * 
     * 
     * 
     * @param index
     * @return ConfigureDescriptorTypeChoiceChoiceItem
     */
    public com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem removeConfigureDescriptorTypeChoiceChoiceItem(final int index)
    {
        // There is no bounds check here, so an out-of-range index makes elementAt throw before
        // anything is removed. Later items shift down one place: removing index 1 of [a,b,c]
        // returns b and leaves [a,c].
        java.lang.Object obj = this._items.elementAt(index);
        this._items.removeElementAt(index);
        return (com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem) obj;
    } //-- com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem removeConfigureDescriptorTypeChoiceChoiceItem(int) 

    /**
     * Method setConfigureDescriptorTypeChoiceChoiceItem
     * 
     * 
     * 
     * @param index
     * @param vConfigureDescriptorTypeChoiceChoiceItem
     */
    public void setConfigureDescriptorTypeChoiceChoiceItem(final int index, final com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem vConfigureDescriptorTypeChoiceChoiceItem)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= this._items.size()) {
            throw new IndexOutOfBoundsException();
        }
        // Replaces in place and leaves the size unchanged. Unlike the inserting add, the check
        // above rejects an index equal to the size.
        this._items.setElementAt(vConfigureDescriptorTypeChoiceChoiceItem, index);
    } //-- void setConfigureDescriptorTypeChoiceChoiceItem(int, com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem) 

    /**
     * Method setConfigureDescriptorTypeChoiceChoiceItem
     * 
     * 
     * 
     * @param configureDescriptorTypeChoiceChoiceItemArray
     */
    public void setConfigureDescriptorTypeChoiceChoiceItem(final com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem[] configureDescriptorTypeChoiceChoiceItemArray)
    {
        //-- copy array
        _items.removeAllElements();
        // The old items are removed before the array is read, so a null array throws
        // NullPointerException with the list already empty. Entries are copied by reference in
        // array order, null entries included.
        for (int i = 0; i < configureDescriptorTypeChoiceChoiceItemArray.length; i++) {
            _items.addElement(configureDescriptorTypeChoiceChoiceItemArray[i]);
        }
    } //-- void setConfigureDescriptorTypeChoiceChoiceItem(com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoiceItem[]) 

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return Object
     */
    public static java.lang.Object unmarshal(final java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor builds a new instance from the reader and fills it through the descriptor's
        // handler. The declared return type is Object, so callers must cast it back.
        return (com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice) Unmarshaller.unmarshal(com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator for each call checks this object against the rules its descriptor
        // carries, such as the minimum occurrence set for the item list.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
