package com.mivavan.saml2.metadata;

import com.mivavan.saml2.xmldsig.Signature;

import java.util.Vector;

import org.exolab.castor.types.Duration;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class AffiliationDescriptorType.
 * 
 *
 */
public class AffiliationDescriptorType implements java.io.Serializable {
      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private Extensions _extensions;

    private Signature _signature;

    /**
     * Created in the constructor and only cleared after that, never replaced. The list methods can
     * rely on it being non-null.
     */
    private java.util.Vector _affiliateMemberList;

    private java.util.Vector _keyDescriptorList;

    /**
     * The scalar fields below start null and stay null until their setter is called.
     */
    private java.lang.String _affiliationOwnerID;

    private Duration _cacheDuration;

    private java.lang.String _ID;

    private java.util.Date _validUntil;


      //----------------/
     //- Constructors -/
    //----------------/

    public AffiliationDescriptorType() {
        super();
        // Both lists start empty rather than null, so counts are 0 and the array getters return
        // zero-length arrays on a new object.
        _affiliateMemberList = new Vector();
        _keyDescriptorList = new Vector();
    } //-- com.mivavan.saml2.metadata.AffiliationDescriptorType()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addAffiliateMember.
     * 
     * @param vAffiliateMember
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addAffiliateMember(java.lang.String vAffiliateMember)
        throws java.lang.IndexOutOfBoundsException {
        // Always appends at the end. Vector.addElement does not throw IndexOutOfBoundsException,
        // so the throws clause is never used here.
        _affiliateMemberList.addElement(vAffiliateMember);
    } //-- void addAffiliateMember(java.lang.String) 

    /**
     * Method addAffiliateMember.
     * 
     * @param vAffiliateMember
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addAffiliateMember(int index, java.lang.String vAffiliateMember)
        throws java.lang.IndexOutOfBoundsException {
        // Valid indexes run from 0 to size. Inserting at size appends, and later members shift up
        // by one. An index past size throws ArrayIndexOutOfBoundsException, a subclass of the
        // declared exception.
        _affiliateMemberList.insertElementAt(vAffiliateMember, index);
    } //-- void addAffiliateMember(int, java.lang.String) 

    /**
     * Method addKeyDescriptor.
     * 
     * @param vKeyDescriptor
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addKeyDescriptor(KeyDescriptor vKeyDescriptor)
        throws java.lang.IndexOutOfBoundsException {
        _keyDescriptorList.addElement(vKeyDescriptor);
    } //-- void addKeyDescriptor(KeyDescriptor) 

    /**
     * Method addKeyDescriptor.
     * 
     * @param vKeyDescriptor
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addKeyDescriptor(int index, KeyDescriptor vKeyDescriptor)
        throws java.lang.IndexOutOfBoundsException {
        _keyDescriptorList.insertElementAt(vKeyDescriptor, index);
    } //-- void addKeyDescriptor(int, KeyDescriptor) 

    /**
     * Method enumerateAffiliateMember.
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateAffiliateMember() {
        // The Enumeration reads the live Vector. Adding or removing members while enumerating can
        // skip or repeat elements without any exception.
        return _affiliateMemberList.elements();
    } //-- java.util.Enumeration enumerateAffiliateMember() 

    /**
     * Method enumerateKeyDescriptor.
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateKeyDescriptor() {
        return _keyDescriptorList.elements();
    } //-- java.util.Enumeration enumerateKeyDescriptor() 

    /**
     * Method getAffiliateMember.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     * @return the value of the java.lang.String at the given
     * index
     */
    public java.lang.String getAffiliateMember(int index)
        throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _affiliateMemberList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        return (java.lang.String) _affiliateMemberList.elementAt(index);
    } //-- java.lang.String getAffiliateMember(int) 

    /**
     * Method getAffiliateMember.Returns the contents of the
     * collection in an Array.
     * 
     * @return this collection as an Array
     */
    public java.lang.String[] getAffiliateMember() {
        int size = _affiliateMemberList.size();
        // A new array is built on each call. Changing the array does not change the list. An empty
        // list gives a zero-length array, never null.
        java.lang.String[] mArray = new java.lang.String[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (java.lang.String) _affiliateMemberList.elementAt(index);
        }
        return mArray;
    } //-- java.lang.String[] getAffiliateMember() 

    /**
     * Method getAffiliateMemberCount.
     * 
     * @return the size of this collection
     */
    public int getAffiliateMemberCount() {
        return _affiliateMemberList.size();
    } //-- int getAffiliateMemberCount() 

    /**
     * Returns the value of field 'affiliationOwnerID'.
     * 
     * @return the value of field 'affiliationOwnerID'.
     */
    public java.lang.String getAffiliationOwnerID() {
        return this._affiliationOwnerID;
    } //-- java.lang.String getAffiliationOwnerID() 

    /**
     * Returns the value of field 'cacheDuration'.
     * 
     * @return the value of field 'cacheDuration'.
     */
    public Duration getCacheDuration() {
        return this._cacheDuration;
    } //-- Duration getCacheDuration() 

    /**
     * Returns the value of field 'extensions'.
     * 
     * @return the value of field 'extensions'.
     */
    public Extensions getExtensions() {
        return this._extensions;
    } //-- Extensions getExtensions() 

    /**
     * Returns the value of field 'ID'.
     * 
     * @return the value of field 'ID'.
     */
    public java.lang.String getID() {
        return this._ID;
    } //-- java.lang.String getID() 

    /**
     * Method getKeyDescriptor.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     * @return the value of the KeyDescriptor at the given index
     */
    public KeyDescriptor getKeyDescriptor(int index)
        throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _keyDescriptorList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        return (KeyDescriptor) _keyDescriptorList.elementAt(index);
    } //-- KeyDescriptor getKeyDescriptor(int) 

    /**
     * Method getKeyDescriptor.Returns the contents of the
     * collection in an Array.
     * 
     * @return this collection as an Array
     */
    public KeyDescriptor[] getKeyDescriptor() {
        int size = _keyDescriptorList.size();
        // Only the array is new. Its KeyDescriptor elements are the same objects held in the list,
        // so changes to them change this descriptor.
        KeyDescriptor[] mArray = new KeyDescriptor[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (KeyDescriptor) _keyDescriptorList.elementAt(index);
        }
        return mArray;
    } //-- KeyDescriptor[] getKeyDescriptor() 

    /**
     * Method getKeyDescriptorCount.
     * 
     * @return the size of this collection
     */
    public int getKeyDescriptorCount() {
        return _keyDescriptorList.size();
    } //-- int getKeyDescriptorCount() 

    /**
     * Returns the value of field 'signature'.
     * 
     * @return the value of field 'signature'.
     */
    public Signature getSignature() {
        return this._signature;
    } //-- Signature getSignature() 

    /**
     * Returns the value of field 'validUntil'.
     * 
     * @return the value of field 'validUntil'.
     */
    public java.util.Date getValidUntil() {
        return this._validUntil;
    } //-- java.util.Date getValidUntil() 

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid() {
        try {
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
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal.
     * 
     * @param handler
     */
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method removeAffiliateMember.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public java.lang.String removeAffiliateMember(int index) {
        // An index outside 0..size-1 throws ArrayIndexOutOfBoundsException here, before the
        // removal, so the list is left unchanged.
        java.lang.Object obj = _affiliateMemberList.elementAt(index);
        // Later members shift down by one, so indexes read before the removal are stale after it.
        _affiliateMemberList.removeElementAt(index);
        return (java.lang.String) obj;
    } //-- java.lang.String removeAffiliateMember(int) 

    /**
     * Method removeAllAffiliateMember.
     */
    public void removeAllAffiliateMember() {
        _affiliateMemberList.removeAllElements();
    } //-- void removeAllAffiliateMember() 

    /**
     * Method removeAllKeyDescriptor.
     */
    public void removeAllKeyDescriptor() {
        _keyDescriptorList.removeAllElements();
    } //-- void removeAllKeyDescriptor() 

    /**
     * Method removeKeyDescriptor.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public KeyDescriptor removeKeyDescriptor(int index) {
        // A bad index throws here, before removal, and the list stays intact.
        java.lang.Object obj = _keyDescriptorList.elementAt(index);
        _keyDescriptorList.removeElementAt(index);
        return (KeyDescriptor) obj;
    } //-- KeyDescriptor removeKeyDescriptor(int) 

    /**
     * Method setAffiliateMember.
     * 
     * @param vAffiliateMember
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setAffiliateMember(int index, java.lang.String vAffiliateMember)
        throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _affiliateMemberList.size()) {
            throw new IndexOutOfBoundsException();
        }
        // Replaces the member in place. No elements shift, and the count is unchanged.
        _affiliateMemberList.setElementAt(vAffiliateMember, index);
    } //-- void setAffiliateMember(int, java.lang.String) 

    /**
     * Method setAffiliateMember.
     * 
     * @param affiliateMemberArray
     */
    public void setAffiliateMember(java.lang.String[] affiliateMemberArray) {
        //-- copy array
        _affiliateMemberList.removeAllElements();
        // A null array throws NullPointerException here, after the list has already been cleared.
        // Elements are copied one by one, so later changes to the caller's array do not reach this
        // list.
        for (int i = 0; i < affiliateMemberArray.length; i++) {
            _affiliateMemberList.addElement(affiliateMemberArray[i]);
        }
    } //-- void setAffiliateMember(java.lang.String[]) 

    /**
     * Sets the value of field 'affiliationOwnerID'.
     * 
     * @param affiliationOwnerID the value of field
     * 'affiliationOwnerID'.
     */
    public void setAffiliationOwnerID(java.lang.String affiliationOwnerID) {
        this._affiliationOwnerID = affiliationOwnerID;
    } //-- void setAffiliationOwnerID(java.lang.String) 

    /**
     * Sets the value of field 'cacheDuration'.
     * 
     * @param cacheDuration the value of field 'cacheDuration'.
     */
    public void setCacheDuration(Duration cacheDuration) {
        this._cacheDuration = cacheDuration;
    } //-- void setCacheDuration(Duration) 

    /**
     * Sets the value of field 'extensions'.
     * 
     * @param extensions the value of field 'extensions'.
     */
    public void setExtensions(Extensions extensions) {
        this._extensions = extensions;
    } //-- void setExtensions(Extensions) 

    /**
     * Sets the value of field 'ID'.
     * 
     * @param ID the value of field 'ID'.
     */
    public void setID(java.lang.String ID) {
        this._ID = ID;
    } //-- void setID(java.lang.String) 

    /**
     * Method setKeyDescriptor.
     * 
     * @param vKeyDescriptor
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setKeyDescriptor(int index, KeyDescriptor vKeyDescriptor)
        throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _keyDescriptorList.size()) {
            throw new IndexOutOfBoundsException();
        }
        // Replaces in place. The element count and the other positions are unchanged.
        _keyDescriptorList.setElementAt(vKeyDescriptor, index);
    } //-- void setKeyDescriptor(int, KeyDescriptor) 

    /**
     * Method setKeyDescriptor.
     * 
     * @param keyDescriptorArray
     */
    public void setKeyDescriptor(KeyDescriptor[] keyDescriptorArray) {
        //-- copy array
        _keyDescriptorList.removeAllElements();
        // A null array throws NullPointerException after the list has been emptied. The array
        // slots are copied, but the KeyDescriptor objects themselves are shared with the caller.
        for (int i = 0; i < keyDescriptorArray.length; i++) {
            _keyDescriptorList.addElement(keyDescriptorArray[i]);
        }
    } //-- void setKeyDescriptor(KeyDescriptor[]) 

    /**
     * Sets the value of field 'signature'.
     * 
     * @param signature the value of field 'signature'.
     */
    public void setSignature(Signature signature) {
        this._signature = signature;
    } //-- void setSignature(Signature) 

    /**
     * Sets the value of field 'validUntil'.
     * 
     * @param validUntil the value of field 'validUntil'.
     */
    public void setValidUntil(java.util.Date validUntil) {
        this._validUntil = validUntil;
    } //-- void setValidUntil(java.util.Date) 

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled com.mivavan.saml2.metadata.AffiliationDescriptorType
     */
    public static java.lang.Object unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Static, so AffiliationDescriptor's unmarshal hides it. Calling it through this class
        // always asks Castor for the base type.
        return (com.mivavan.saml2.metadata.AffiliationDescriptorType) Unmarshaller.unmarshal(com.mivavan.saml2.metadata.AffiliationDescriptorType.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate.
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException {
        // A new Validator is made on each call, and no validation state carries over.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
