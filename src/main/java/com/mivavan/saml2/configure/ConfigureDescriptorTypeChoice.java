package com.mivavan.saml2.configure;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class ConfigureDescriptorTypeChoice.
 */
public class ConfigureDescriptorTypeChoice implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.util.Vector _configureDescriptorTypeChoiceChoiceList = new java.util.Vector();

    /**
     * Held independently of the list above. Setting one neither clears nor checks the other.
     */
    private com.mivavan.saml2.configure.AffiliationDescriptor _affiliationDescriptor;


      //----------------/
     //- Constructors -/
    //----------------/

    public ConfigureDescriptorTypeChoice() {
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public void addConfigureDescriptorTypeChoiceChoice(com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice vConfigureDescriptorTypeChoiceChoice)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end, keeping duplicates and null as given.
        _configureDescriptorTypeChoiceChoiceList.addElement(vConfigureDescriptorTypeChoiceChoice);
    } //-- void addConfigureDescriptorTypeChoiceChoice(com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice) 

    public void addConfigureDescriptorTypeChoiceChoice(
            int index,
            com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice vConfigureDescriptorTypeChoiceChoice)
        throws java.lang.IndexOutOfBoundsException
    {
        // Valid indexes run from 0 to the current size inclusive, and later entries shift up by
        // one. Any other index throws ArrayIndexOutOfBoundsException, a subclass of the declared
        // exception.
        _configureDescriptorTypeChoiceChoiceList.insertElementAt(vConfigureDescriptorTypeChoiceChoice, index);
    } //-- void addConfigureDescriptorTypeChoiceChoice(int, com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice) 

    /**
     * Method enumerateConfigureDescriptorTypeChoiceChoice.
     * 
     * @return an Enumeration over all
     * com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice
     * elements
     */
    public java.util.Enumeration enumerateConfigureDescriptorTypeChoiceChoice()
    {
        // The Enumeration reads the live list, so changes made while walking it show up in the
        // walk. Use the array getter for a snapshot.
        return _configureDescriptorTypeChoiceChoiceList.elements();
    } //-- java.util.Enumeration enumerateConfigureDescriptorTypeChoiceChoice() 

    /**
     * Returns the value of field 'affiliationDescriptor'.
     * 
     * @return the value of field 'affiliationDescriptor'.
     */
    public com.mivavan.saml2.configure.AffiliationDescriptor getAffiliationDescriptor()
    {
        return this._affiliationDescriptor;
    } //-- com.mivavan.saml2.configure.AffiliationDescriptor getAffiliationDescriptor() 

    /**
     * Method getConfigureDescriptorTypeChoiceChoice.
     * 
     * @param index
     * @return the value of the ConfigureDescriptorTypeChoiceChoice
     * at the given index
     */
    public com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice getConfigureDescriptorTypeChoiceChoice(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _configureDescriptorTypeChoiceChoiceList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice) _configureDescriptorTypeChoiceChoiceList.elementAt(index);
    } //-- com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice getConfigureDescriptorTypeChoiceChoice(int) 

    /**
     * Method getConfigureDescriptorTypeChoiceChoice.Returns the
     * contents of the collection in an Array.
     * 
     * @return this collection as an Array
     */
    public com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice[] getConfigureDescriptorTypeChoiceChoice()
    {
        // Builds a new array on each call, sharing the element references with the list. An empty
        // list gives a zero-length array, never null.
        int size = _configureDescriptorTypeChoiceChoiceList.size();
        com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice[] mArray = new com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice) _configureDescriptorTypeChoiceChoiceList.elementAt(index);
        }
        return mArray;
    } //-- com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice[] getConfigureDescriptorTypeChoiceChoice() 

    /**
     * Method getConfigureDescriptorTypeChoiceChoiceCount.
     * 
     * @return the size of this collection
     */
    public int getConfigureDescriptorTypeChoiceChoiceCount()
    {
        return _configureDescriptorTypeChoiceChoiceList.size();
    } //-- int getConfigureDescriptorTypeChoiceChoiceCount() 

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid()
    {
        try {
            // A ValidationException is turned into false and its message dropped; other exceptions
            // propagate.
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal.
     * 
     * @param out
     */
    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal.
     * 
     * @param handler
     */
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    public void removeAllConfigureDescriptorTypeChoiceChoice()
    {
        // Empties the list in place, keeping the same Vector; the affiliation descriptor is left
        // as it was.
        _configureDescriptorTypeChoiceChoiceList.removeAllElements();
    } //-- void removeAllConfigureDescriptorTypeChoiceChoice() 

    /**
     * Method removeConfigureDescriptorTypeChoiceChoice.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice removeConfigureDescriptorTypeChoiceChoice(int index)
    {
        // Fetching first means a bad index throws before anything is removed; later entries shift
        // down by one.
        java.lang.Object obj = _configureDescriptorTypeChoiceChoiceList.elementAt(index);
        _configureDescriptorTypeChoiceChoiceList.removeElementAt(index);
        return (com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice) obj;
    } //-- com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice removeConfigureDescriptorTypeChoiceChoice(int) 

    /**
     * Sets the value of field 'affiliationDescriptor'.
     * 
     * @param affiliationDescriptor the value of field
     * 'affiliationDescriptor'.
     */
    public void setAffiliationDescriptor(com.mivavan.saml2.configure.AffiliationDescriptor affiliationDescriptor)
    {
        // Replaces the single descriptor; passing null clears it.
        this._affiliationDescriptor = affiliationDescriptor;
    } //-- void setAffiliationDescriptor(com.mivavan.saml2.configure.AffiliationDescriptor) 

    public void setConfigureDescriptorTypeChoiceChoice(
            int index,
            com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice vConfigureDescriptorTypeChoiceChoice)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _configureDescriptorTypeChoiceChoiceList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _configureDescriptorTypeChoiceChoiceList.setElementAt(vConfigureDescriptorTypeChoiceChoice, index);
    } //-- void setConfigureDescriptorTypeChoiceChoice(int, com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice) 

    public void setConfigureDescriptorTypeChoiceChoice(com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice[] configureDescriptorTypeChoiceChoiceArray)
    {
        //-- copy array
        _configureDescriptorTypeChoiceChoiceList.removeAllElements();
        // Cleared first and then filled element by element, so the caller's array is not kept. A
        // null array empties the list before the NullPointerException.
        for (int i = 0; i < configureDescriptorTypeChoiceChoiceArray.length; i++) {
            _configureDescriptorTypeChoiceChoiceList.addElement(configureDescriptorTypeChoiceChoiceArray[i]);
        }
    } //-- void setConfigureDescriptorTypeChoiceChoice(com.mivavan.saml2.configure.ConfigureDescriptorTypeChoiceChoice[]) 

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled
     * com.mivavan.saml2.configure.ConfigureDescriptorTypeChoice
     */
    public static java.lang.Object unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.mivavan.saml2.configure.ConfigureDescriptorTypeChoice) Unmarshaller.unmarshal(com.mivavan.saml2.configure.ConfigureDescriptorTypeChoice.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate.
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator on each call, so nothing carries over between validations.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
