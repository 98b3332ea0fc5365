package com.mivavan.saml2.configure;

import com.mivavan.saml2.utility.Utility;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class ConfigureDescriptorType.
 */
public class ConfigureDescriptorType implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String _entityID;

    /**
     * Object-valued fields start as null and stay null until set. No getter substitutes a default,
     * so callers must handle null for any field that was never set or unmarshalled.
     */
    private java.util.Date _validUntil;

    private org.exolab.castor.types.Duration _cacheDuration;

    private java.lang.String _ID;

    private com.mivavan.saml2.xmldsig.Signature _signature;

    private com.mivavan.saml2.configure.Extensions _extensions;

    private com.mivavan.saml2.configure.ConfigureDescriptorTypeChoice _configureDescriptorTypeChoice;

    private com.mivavan.saml2.configure.Organization _organization;

    /**
     * Every list field is created here and never reassigned. That is why the count methods return
     * 0, rather than failing, on a fresh object, and the array getters return an empty array.
     */
    private java.util.Vector _contactPersonList = new java.util.Vector();

    private java.util.Vector _additionalMetadataLocationList = new java.util.Vector();

    private com.mivavan.saml2.configure.types.AuthnContextComparisonTypeType _authnContextComparisonType;

    private java.util.Vector _authnContextClassRefsList = new java.util.Vector();

    /**
     * Holds the setter argument multiplied by 1000, not the value passed in. An int cannot be
     * null, so the flag below records whether it was ever set; a stored 0 with the flag false
     * means unset.
     */
    private int _assertionToleranceNotOnOrAfter;

    /**
     * keeps track of state for field: _assertionToleranceNotOnOrAfter
     */
    private boolean _has_assertionToleranceNotOnOrAfter;

    /**
     * Same scaling and flag pairing as the assertion tolerance, so setting 2 stores 2000.
     */
    private int _subjectConfirmationToleranceNotOnOrAfter;

    /**
     * keeps track of state for field: _subjectConfirmationToleranceNotOnOrAfter
     */
    private boolean _has_subjectConfirmationToleranceNotOnOrAfter;

    private java.lang.String _assertionIssuerAddress;

    private java.util.Vector _authPageList = new java.util.Vector();

    private java.lang.String _metadataLocation;

    private java.util.Vector _keyManagementList = new java.util.Vector();


      //----------------/
     //- Constructors -/
    //----------------/

    public ConfigureDescriptorType() {
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public void addAdditionalMetadataLocation(com.mivavan.saml2.configure.AdditionalMetadataLocation vAdditionalMetadataLocation)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end. Duplicates and null are kept as given, since Vector accepts both.
        _additionalMetadataLocationList.addElement(vAdditionalMetadataLocation);
    } //-- void addAdditionalMetadataLocation(com.mivavan.saml2.configure.AdditionalMetadataLocation) 

    public void addAdditionalMetadataLocation(
            int index,
            com.mivavan.saml2.configure.AdditionalMetadataLocation vAdditionalMetadataLocation)
        throws java.lang.IndexOutOfBoundsException
    {
        // Valid indexes run from 0 to the current size inclusive, and inserting at size appends.
        // Later entries shift up by one. Any other index throws ArrayIndexOutOfBoundsException,
        // which is a subclass of the declared exception.
        _additionalMetadataLocationList.insertElementAt(vAdditionalMetadataLocation, index);
    } //-- void addAdditionalMetadataLocation(int, com.mivavan.saml2.configure.AdditionalMetadataLocation) 

    public void addAuthPage(com.mivavan.saml2.configure.AuthPage vAuthPage)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end, keeping duplicates and null.
        _authPageList.addElement(vAuthPage);
    } //-- void addAuthPage(com.mivavan.saml2.configure.AuthPage) 

    public void addAuthPage(int index, com.mivavan.saml2.configure.AuthPage vAuthPage)
        throws java.lang.IndexOutOfBoundsException
    {
        // Same index range as the other inserts, 0 to size inclusive; later entries shift up.
        _authPageList.insertElementAt(vAuthPage, index);
    } //-- void addAuthPage(int, com.mivavan.saml2.configure.AuthPage) 

    public void addAuthnContextClassRefs(com.mivavan.saml2.configure.types.AuthnContextClassRefsType vAuthnContextClassRefs)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end, keeping duplicates and null.
        _authnContextClassRefsList.addElement(vAuthnContextClassRefs);
    } //-- void addAuthnContextClassRefs(com.mivavan.saml2.configure.types.AuthnContextClassRefsType) 

    public void addAuthnContextClassRefs(
            int index,
            com.mivavan.saml2.configure.types.AuthnContextClassRefsType vAuthnContextClassRefs)
        throws java.lang.IndexOutOfBoundsException
    {
        // Index may be 0 to size inclusive; later entries shift up by one.
        _authnContextClassRefsList.insertElementAt(vAuthnContextClassRefs, index);
    } //-- void addAuthnContextClassRefs(int, com.mivavan.saml2.configure.types.AuthnContextClassRefsType) 

    public void addContactPerson(com.mivavan.saml2.configure.ContactPerson vContactPerson)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end, keeping duplicates and null.
        _contactPersonList.addElement(vContactPerson);
    } //-- void addContactPerson(com.mivavan.saml2.configure.ContactPerson) 

    public void addContactPerson(int index, com.mivavan.saml2.configure.ContactPerson vContactPerson)
        throws java.lang.IndexOutOfBoundsException
    {
        // Index may be 0 to size inclusive; later entries shift up by one.
        _contactPersonList.insertElementAt(vContactPerson, index);
    } //-- void addContactPerson(int, com.mivavan.saml2.configure.ContactPerson) 

    public void addKeyManagement(com.mivavan.saml2.configure.KeyManagement vKeyManagement)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end. getKeyManagement(String) finds the earliest matching entry, so
        // appending never hides an existing entry with the same use.
        _keyManagementList.addElement(vKeyManagement);
    } //-- void addKeyManagement(com.mivavan.saml2.configure.KeyManagement) 

    public void addKeyManagement(int index, com.mivavan.saml2.configure.KeyManagement vKeyManagement)
        throws java.lang.IndexOutOfBoundsException
    {
        // Inserting near the front can change which entry getKeyManagement(String) returns,
        // because it stops at the first match.
        _keyManagementList.insertElementAt(vKeyManagement, index);
    } //-- void addKeyManagement(int, com.mivavan.saml2.configure.KeyManagement) 

    public void deleteAssertionToleranceNotOnOrAfter()
    {
        // Clears only the flag. The previously scaled value stays in the field, so
        // getAssertionToleranceNotOnOrAfter still returns it; callers must check
        // hasAssertionToleranceNotOnOrAfter first.
        this._has_assertionToleranceNotOnOrAfter= false;
    } //-- void deleteAssertionToleranceNotOnOrAfter() 

    public void deleteSubjectConfirmationToleranceNotOnOrAfter()
    {
        // Clears only the flag and keeps the old scaled value, as with the assertion tolerance.
        this._has_subjectConfirmationToleranceNotOnOrAfter= false;
    } //-- void deleteSubjectConfirmationToleranceNotOnOrAfter() 

    /**
     * Method enumerateAdditionalMetadataLocation.
     * 
     * @return an Enumeration over all
     * com.mivavan.saml2.configure.AdditionalMetadataLocation elements
     */
    public java.util.Enumeration enumerateAdditionalMetadataLocation()
    {
        // The Enumeration reads the live list, so entries added or removed while it is in use show
        // up in, or vanish from, the walk. Use the array getter for a fixed snapshot.
        return _additionalMetadataLocationList.elements();
    } //-- java.util.Enumeration enumerateAdditionalMetadataLocation() 

    /**
     * Method enumerateAuthPage.
     * 
     * @return an Enumeration over all com.mivavan.saml2.configure.AuthPage
     * elements
     */
    public java.util.Enumeration enumerateAuthPage()
    {
        return _authPageList.elements();
    } //-- java.util.Enumeration enumerateAuthPage() 

    /**
     * Method enumerateAuthnContextClassRefs.
     * 
     * @return an Enumeration over all
     * com.mivavan.saml2.configure.types.AuthnContextClassRefsType elements
     */
    public java.util.Enumeration enumerateAuthnContextClassRefs()
    {
        return _authnContextClassRefsList.elements();
    } //-- java.util.Enumeration enumerateAuthnContextClassRefs() 

    /**
     * Method enumerateContactPerson.
     * 
     * @return an Enumeration over all
     * com.mivavan.saml2.configure.ContactPerson elements
     */
    public java.util.Enumeration enumerateContactPerson()
    {
        return _contactPersonList.elements();
    } //-- java.util.Enumeration enumerateContactPerson() 

    /**
     * Method enumerateKeyManagement.
     * 
     * @return an Enumeration over all
     * com.mivavan.saml2.configure.KeyManagement elements
     */
    public java.util.Enumeration enumerateKeyManagement()
    {
        return _keyManagementList.elements();
    } //-- java.util.Enumeration enumerateKeyManagement() 

    /**
     * Method getAdditionalMetadataLocation.
     * 
     * @param index
     * @return the value of the AdditionalMetadataLocation at the
     * given index
     */
    public com.mivavan.saml2.configure.AdditionalMetadataLocation getAdditionalMetadataLocation(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _additionalMetadataLocationList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.mivavan.saml2.configure.AdditionalMetadataLocation) _additionalMetadataLocationList.elementAt(index);
    } //-- com.mivavan.saml2.configure.AdditionalMetadataLocation getAdditionalMetadataLocation(int) 

    /**
     * Method getAdditionalMetadataLocation.Returns the contents of
     * the collection in an Array.
     * 
     * @return this collection as an Array
     */
    public com.mivavan.saml2.configure.AdditionalMetadataLocation[] getAdditionalMetadataLocation()
    {
        // Builds a new array on each call, so replacing or reordering its slots does not change
        // this object. The elements themselves are the same references the list holds. An empty
        // list gives a zero-length array, never null.
        int size = _additionalMetadataLocationList.size();
        com.mivavan.saml2.configure.AdditionalMetadataLocation[] mArray = new com.mivavan.saml2.configure.AdditionalMetadataLocation[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.mivavan.saml2.configure.AdditionalMetadataLocation) _additionalMetadataLocationList.elementAt(index);
        }
        return mArray;
    } //-- com.mivavan.saml2.configure.AdditionalMetadataLocation[] getAdditionalMetadataLocation() 

    /**
     * Method getAdditionalMetadataLocationCount.
     * 
     * @return the size of this collection
     */
    public int getAdditionalMetadataLocationCount()
    {
        return _additionalMetadataLocationList.size();
    } //-- int getAdditionalMetadataLocationCount() 

    /**
     * Returns the value of field 'assertionIssuerAddress'.
     * 
     * @return the value of field 'assertionIssuerAddress'.
     */
    public java.lang.String getAssertionIssuerAddress()
    {
        return this._assertionIssuerAddress;
    } //-- java.lang.String getAssertionIssuerAddress() 

    /**
     * Returns the value of field 'assertionToleranceNotOnOrAfter'.
     * 
     * @return the value of field 'assertionToleranceNotOnOrAfter'.
     */
    public int getAssertionToleranceNotOnOrAfter()
    {
        // Returns the scaled value. After setAssertionToleranceNotOnOrAfter(30) this gives 30000,
        // and passing that back to the setter would scale it again to 30000000.
        return this._assertionToleranceNotOnOrAfter;
    } //-- int getAssertionToleranceNotOnOrAfter() 

    /**
     * Method getAuthPage.
     * 
     * @param index
     * @return the value of the AuthPage at the given index
     */
    public com.mivavan.saml2.configure.AuthPage getAuthPage(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _authPageList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.mivavan.saml2.configure.AuthPage) _authPageList.elementAt(index);
    } //-- com.mivavan.saml2.configure.AuthPage getAuthPage(int) 

    /**
     * Method getAuthPage.Returns the contents of the collection in
     * an Array.
     * 
     * @return this collection as an Array
     */
    public com.mivavan.saml2.configure.AuthPage[] getAuthPage()
    {
        // Fresh array per call sharing the element references; zero-length when the list is empty.
        int size = _authPageList.size();
        com.mivavan.saml2.configure.AuthPage[] mArray = new com.mivavan.saml2.configure.AuthPage[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.mivavan.saml2.configure.AuthPage) _authPageList.elementAt(index);
        }
        return mArray;
    } //-- com.mivavan.saml2.configure.AuthPage[] getAuthPage() 

    /**
     * Method getAuthPageCount.
     * 
     * @return the size of this collection
     */
    public int getAuthPageCount()
    {
        return _authPageList.size();
    } //-- int getAuthPageCount() 

    /**
     * Method getAuthnContextClassRefs.
     * 
     * @param index
     * @return the value of the AuthnContextClassRefsType at the
     * given index
     */
    public com.mivavan.saml2.configure.types.AuthnContextClassRefsType getAuthnContextClassRefs(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _authnContextClassRefsList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.mivavan.saml2.configure.types.AuthnContextClassRefsType) _authnContextClassRefsList.elementAt(index);
    } //-- com.mivavan.saml2.configure.types.AuthnContextClassRefsType getAuthnContextClassRefs(int) 

    /**
     * Method getAuthnContextClassRefs.Returns the contents of the
     * collection in an Array.
     * 
     * @return this collection as an Array
     */
    public com.mivavan.saml2.configure.types.AuthnContextClassRefsType[] getAuthnContextClassRefs()
    {
        // Fresh array per call sharing the element references; zero-length when the list is empty.
        int size = _authnContextClassRefsList.size();
        com.mivavan.saml2.configure.types.AuthnContextClassRefsType[] mArray = new com.mivavan.saml2.configure.types.AuthnContextClassRefsType[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.mivavan.saml2.configure.types.AuthnContextClassRefsType) _authnContextClassRefsList.elementAt(index);
        }
        return mArray;
    } //-- com.mivavan.saml2.configure.types.AuthnContextClassRefsType[] getAuthnContextClassRefs() 

    /**
     * Method getAuthnContextClassRefsCount.
     * 
     * @return the size of this collection
     */
    public int getAuthnContextClassRefsCount()
    {
        return _authnContextClassRefsList.size();
    } //-- int getAuthnContextClassRefsCount() 

    /**
     * Returns the value of field 'authnContextComparisonType'.
     * 
     * @return the value of field 'authnContextComparisonType'.
     */
    public com.mivavan.saml2.configure.types.AuthnContextComparisonTypeType getAuthnContextComparisonType()
    {
        return this._authnContextComparisonType;
    } //-- com.mivavan.saml2.configure.types.AuthnContextComparisonTypeType getAuthnContextComparisonType() 

    /**
     * Returns the value of field 'cacheDuration'.
     * 
     * @return the value of field 'cacheDuration'.
     */
    public org.exolab.castor.types.Duration getCacheDuration()
    {
        return this._cacheDuration;
    } //-- org.exolab.castor.types.Duration getCacheDuration() 

    /**
     * Returns the value of field 'configureDescriptorTypeChoice'.
     * 
     * @return the value of field 'configureDescriptorTypeChoice'.
     */
    public com.mivavan.saml2.configure.ConfigureDescriptorTypeChoice getConfigureDescriptorTypeChoice()
    {
        return this._configureDescriptorTypeChoice;
    } //-- com.mivavan.saml2.configure.ConfigureDescriptorTypeChoice getConfigureDescriptorTypeChoice() 

    /**
     * Method getContactPerson.
     * 
     * @param index
     * @return the value of the ContactPerson at the given index
     */
    public com.mivavan.saml2.configure.ContactPerson getContactPerson(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _contactPersonList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.mivavan.saml2.configure.ContactPerson) _contactPersonList.elementAt(index);
    } //-- com.mivavan.saml2.configure.ContactPerson getContactPerson(int) 

    /**
     * Method getContactPerson.Returns the contents of the
     * collection in an Array.
     * 
     * @return this collection as an Array
     */
    public com.mivavan.saml2.configure.ContactPerson[] getContactPerson()
    {
        // Fresh array per call sharing the element references; zero-length when the list is empty.
        int size = _contactPersonList.size();
        com.mivavan.saml2.configure.ContactPerson[] mArray = new com.mivavan.saml2.configure.ContactPerson[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.mivavan.saml2.configure.ContactPerson) _contactPersonList.elementAt(index);
        }
        return mArray;
    } //-- com.mivavan.saml2.configure.ContactPerson[] getContactPerson() 

    /**
     * Method getContactPersonCount.
     * 
     * @return the size of this collection
     */
    public int getContactPersonCount()
    {
        return _contactPersonList.size();
    } //-- int getContactPersonCount() 

    /**
     * Returns the value of field 'entityID'.
     * 
     * @return the value of field 'entityID'.
     */
    public java.lang.String getEntityID()
    {
        return this._entityID;
    } //-- java.lang.String getEntityID() 

    /**
     * Returns the value of field 'extensions'.
     * 
     * @return the value of field 'extensions'.
     */
    public com.mivavan.saml2.configure.Extensions getExtensions()
    {
        return this._extensions;
    } //-- com.mivavan.saml2.configure.Extensions getExtensions() 

    /**
     * Returns the value of field 'ID'.
     * 
     * @return the value of field 'ID'.
     */
    public java.lang.String getID()
    {
        return this._ID;
    } //-- java.lang.String getID() 

    /**
     * Returns the first KeyManagement whose use matches the given
     * type, or null if none does.
     */
    public KeyManagement getKeyManagement(String Type)
    {
	// Walks the list in order and returns on the first match, so when two entries share a use only
	// the earlier one is ever found. An empty list returns null without comparing anything.
	for (int i=0;i<this.getKeyManagementCount();i++)
	{
		KeyManagement objKey = this.getKeyManagement(i);
		// Each entry's use must be non-null, because toString is called on it before the
		// comparison; the resulting string is then compared to Type through Utility.safeCompare.
		if(Utility.safeCompare(objKey.getUse().toString(), Type))
		{
			return objKey;
		}
	}
            return null;
    }


    /**
     * Method getKeyManagement.
     * 
     * @param index
     * @return the value of the KeyManagement at the given index
     */
    public com.mivavan.saml2.configure.KeyManagement getKeyManagement(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _keyManagementList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.mivavan.saml2.configure.KeyManagement) _keyManagementList.elementAt(index);
    } //-- com.mivavan.saml2.configure.KeyManagement getKeyManagement(int) 

    /**
     * Method getKeyManagement.Returns the contents of the
     * collection in an Array.
     * 
     * @return this collection as an Array
     */
    public com.mivavan.saml2.configure.KeyManagement[] getKeyManagement()
    {
        // Fresh array per call sharing the element references; zero-length when the list is empty.
        int size = _keyManagementList.size();
        com.mivavan.saml2.configure.KeyManagement[] mArray = new com.mivavan.saml2.configure.KeyManagement[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.mivavan.saml2.configure.KeyManagement) _keyManagementList.elementAt(index);
        }
        return mArray;
    } //-- com.mivavan.saml2.configure.KeyManagement[] getKeyManagement() 

    /**
     * Method getKeyManagementCount.
     * 
     * @return the size of this collection
     */
    public int getKeyManagementCount()
    {
        return _keyManagementList.size();
    } //-- int getKeyManagementCount() 

    /**
     * Returns the value of field 'metadataLocation'.
     * 
     * @return the value of field 'metadataLocation'.
     */
    public java.lang.String getMetadataLocation()
    {
        return this._metadataLocation;
    } //-- java.lang.String getMetadataLocation() 

    /**
     * Returns the value of field 'organization'.
     * 
     * @return the value of field 'organization'.
     */
    public com.mivavan.saml2.configure.Organization getOrganization()
    {
        return this._organization;
    } //-- com.mivavan.saml2.configure.Organization getOrganization() 

    /**
     * Returns the value of field 'signature'.
     * 
     * @return the value of field 'signature'.
     */
    public com.mivavan.saml2.xmldsig.Signature getSignature()
    {
        return this._signature;
    } //-- com.mivavan.saml2.xmldsig.Signature getSignature() 

    /**
     * Returns the value of field
     * 'subjectConfirmationToleranceNotOnOrAfter'.
     * 
     * @return the value of field
     * 'subjectConfirmationToleranceNotOnOrAfter'.
     */
    public int getSubjectConfirmationToleranceNotOnOrAfter()
    {
        // Returns the scaled value: a setter argument of 10 reads back here as 10000.
        return this._subjectConfirmationToleranceNotOnOrAfter;
    } //-- int getSubjectConfirmationToleranceNotOnOrAfter() 

    /**
     * Returns the value of field 'validUntil'.
     * 
     * @return the value of field 'validUntil'.
     */
    public java.util.Date getValidUntil()
    {
        return this._validUntil;
    } //-- java.util.Date getValidUntil() 

    /**
     * Method hasAssertionToleranceNotOnOrAfter.
     * 
     * @return true if field 'assertionToleranceNotOnOrAfter' has
     * been set
     */
    public boolean hasAssertionToleranceNotOnOrAfter()
    {
        return this._has_assertionToleranceNotOnOrAfter;
    } //-- boolean hasAssertionToleranceNotOnOrAfter() 

    /**
     * Method hasSubjectConfirmationToleranceNotOnOrAfter.
     * 
     * @return true if field
     * 'subjectConfirmationToleranceNotOnOrAfter' has been set
     */
    public boolean hasSubjectConfirmationToleranceNotOnOrAfter()
    {
        return this._has_subjectConfirmationToleranceNotOnOrAfter;
    } //-- boolean hasSubjectConfirmationToleranceNotOnOrAfter() 

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid()
    {
        try {
            // Any ValidationException becomes false and its message is dropped; call validate()
            // directly to see the reason. Other exceptions still propagate.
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
        // Castor's static Marshaller maps this object to XML. The declared ValidationException
        // means an invalid object can fail here instead of producing output.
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

    /**
     * Method removeAdditionalMetadataLocation.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public com.mivavan.saml2.configure.AdditionalMetadataLocation removeAdditionalMetadataLocation(int index)
    {
        // Fetching first means an out-of-range index throws before anything is removed, leaving
        // the list unchanged. Entries after the index shift down by one.
        java.lang.Object obj = _additionalMetadataLocationList.elementAt(index);
        _additionalMetadataLocationList.removeElementAt(index);
        return (com.mivavan.saml2.configure.AdditionalMetadataLocation) obj;
    } //-- com.mivavan.saml2.configure.AdditionalMetadataLocation removeAdditionalMetadataLocation(int) 

    public void removeAllAdditionalMetadataLocation()
    {
        // Empties the list but keeps the same Vector, so enumerations already handed out now see
        // it as empty.
        _additionalMetadataLocationList.removeAllElements();
    } //-- void removeAllAdditionalMetadataLocation() 

    public void removeAllAuthPage()
    {
        _authPageList.removeAllElements();
    } //-- void removeAllAuthPage() 

    public void removeAllAuthnContextClassRefs()
    {
        _authnContextClassRefsList.removeAllElements();
    } //-- void removeAllAuthnContextClassRefs() 

    public void removeAllContactPerson()
    {
        _contactPersonList.removeAllElements();
    } //-- void removeAllContactPerson() 

    public void removeAllKeyManagement()
    {
        // After this, getKeyManagement(String) returns null for every type.
        _keyManagementList.removeAllElements();
    } //-- void removeAllKeyManagement() 

    /**
     * Method removeAuthPage.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public com.mivavan.saml2.configure.AuthPage removeAuthPage(int index)
    {
        // Fetch before removal, so a bad index throws with the list untouched.
        java.lang.Object obj = _authPageList.elementAt(index);
        _authPageList.removeElementAt(index);
        return (com.mivavan.saml2.configure.AuthPage) obj;
    } //-- com.mivavan.saml2.configure.AuthPage removeAuthPage(int) 

    /**
     * Method removeAuthnContextClassRefs.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public com.mivavan.saml2.configure.types.AuthnContextClassRefsType removeAuthnContextClassRefs(int index)
    {
        // Fetch before removal, so a bad index throws with the list untouched.
        java.lang.Object obj = _authnContextClassRefsList.elementAt(index);
        _authnContextClassRefsList.removeElementAt(index);
        return (com.mivavan.saml2.configure.types.AuthnContextClassRefsType) obj;
    } //-- com.mivavan.saml2.configure.types.AuthnContextClassRefsType removeAuthnContextClassRefs(int) 

    /**
     * Method removeContactPerson.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public com.mivavan.saml2.configure.ContactPerson removeContactPerson(int index)
    {
        // Fetch before removal, so a bad index throws with the list untouched.
        java.lang.Object obj = _contactPersonList.elementAt(index);
        _contactPersonList.removeElementAt(index);
        return (com.mivavan.saml2.configure.ContactPerson) obj;
    } //-- com.mivavan.saml2.configure.ContactPerson removeContactPerson(int) 

    /**
     * Method removeKeyManagement.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public com.mivavan.saml2.configure.KeyManagement removeKeyManagement(int index)
    {
        // Fetch before removal, so a bad index throws with the list untouched; later entries shift
        // down.
        java.lang.Object obj = _keyManagementList.elementAt(index);
        _keyManagementList.removeElementAt(index);
        return (com.mivavan.saml2.configure.KeyManagement) obj;
    } //-- com.mivavan.saml2.configure.KeyManagement removeKeyManagement(int) 

    public void setAdditionalMetadataLocation(
            int index,
            com.mivavan.saml2.configure.AdditionalMetadataLocation vAdditionalMetadataLocation)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _additionalMetadataLocationList.size())) {
            throw new IndexOutOfBoundsException();
        }
        // Replaces in place; the list length and the positions of other entries do not change.
        _additionalMetadataLocationList.setElementAt(vAdditionalMetadataLocation, index);
    } //-- void setAdditionalMetadataLocation(int, com.mivavan.saml2.configure.AdditionalMetadataLocation) 

    public void setAdditionalMetadataLocation(com.mivavan.saml2.configure.AdditionalMetadataLocation[] additionalMetadataLocationArray)
    {
        //-- copy array
        _additionalMetadataLocationList.removeAllElements();
        // Entries are copied one by one, so later changes to the caller's array do not reach this
        // object. The list was emptied just above, so a null array leaves it empty when the
        // NullPointerException is thrown. Null slots are copied as null.
        for (int i = 0; i < additionalMetadataLocationArray.length; i++) {
            _additionalMetadataLocationList.addElement(additionalMetadataLocationArray[i]);
        }
    } //-- void setAdditionalMetadataLocation(com.mivavan.saml2.configure.AdditionalMetadataLocation[]) 

    /**
     * Sets the value of field 'assertionIssuerAddress'.
     * 
     * @param assertionIssuerAddress the value of field
     * 'assertionIssuerAddress'.
     */
    public void setAssertionIssuerAddress(java.lang.String assertionIssuerAddress)
    {
        this._assertionIssuerAddress = assertionIssuerAddress;
    } //-- void setAssertionIssuerAddress(java.lang.String) 

    /**
     * Sets the value of field 'assertionToleranceNotOnOrAfter' to
     * the given value multiplied by 1000.
     * 
     * @param assertionToleranceNotOnOrAfter the value to be
     * multiplied by 1000.
     */
    public void setAssertionToleranceNotOnOrAfter(int assertionToleranceNotOnOrAfter)
    {
        // Multiplies by 1000 in int arithmetic, so 45 becomes 45000. Inputs above 2147483 or below
        // -2147483 wrap silently, and negative inputs are accepted as given.
        this._assertionToleranceNotOnOrAfter = assertionToleranceNotOnOrAfter * 1000;
        // The flag is set even when the scaled value is 0, so hasAssertionToleranceNotOnOrAfter
        // tells an explicit 0 apart from never set.
        this._has_assertionToleranceNotOnOrAfter = true;
    } //-- void setAssertionToleranceNotOnOrAfter(int) 

    public void setAuthPage(int index, com.mivavan.saml2.configure.AuthPage vAuthPage)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _authPageList.size())) {
            throw new IndexOutOfBoundsException();
        }
        // Replaces in place without shifting other entries.
        _authPageList.setElementAt(vAuthPage, index);
    } //-- void setAuthPage(int, com.mivavan.saml2.configure.AuthPage) 

    public void setAuthPage(com.mivavan.saml2.configure.AuthPage[] authPageArray)
    {
        //-- copy array
        _authPageList.removeAllElements();
        // The list is cleared before copying, so a null array leaves it empty as the
        // NullPointerException is thrown; otherwise it ends up as an element-by-element copy of
        // the array.
        for (int i = 0; i < authPageArray.length; i++) {
            _authPageList.addElement(authPageArray[i]);
        }
    } //-- void setAuthPage(com.mivavan.saml2.configure.AuthPage[]) 

    public void setAuthnContextClassRefs(int index, com.mivavan.saml2.configure.types.AuthnContextClassRefsType vAuthnContextClassRefs)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _authnContextClassRefsList.size())) {
            throw new IndexOutOfBoundsException();
        }
        // Replaces in place without shifting other entries.
        _authnContextClassRefsList.setElementAt(vAuthnContextClassRefs, index);
    } //-- void setAuthnContextClassRefs(int, com.mivavan.saml2.configure.types.AuthnContextClassRefsType) 

    public void setAuthnContextClassRefs(com.mivavan.saml2.configure.types.AuthnContextClassRefsType[] authnContextClassRefsArray)
    {
        //-- copy array
        _authnContextClassRefsList.removeAllElements();
        // Cleared first and then copied, so the array order becomes the list order; a null array
        // empties the list before throwing.
        for (int i = 0; i < authnContextClassRefsArray.length; i++) {
            _authnContextClassRefsList.addElement(authnContextClassRefsArray[i]);
        }
    } //-- void setAuthnContextClassRefs(com.mivavan.saml2.configure.types.AuthnContextClassRefsType[]) 

    /**
     * Sets the value of field 'authnContextComparisonType'.
     * 
     * @param authnContextComparisonType the value of field
     * 'authnContextComparisonType'.
     */
    public void setAuthnContextComparisonType(com.mivavan.saml2.configure.types.AuthnContextComparisonTypeType authnContextComparisonType)
    {
        this._authnContextComparisonType = authnContextComparisonType;
    } //-- void setAuthnContextComparisonType(com.mivavan.saml2.configure.types.AuthnContextComparisonTypeType) 

    /**
     * Sets the value of field 'cacheDuration'.
     * 
     * @param cacheDuration the value of field 'cacheDuration'.
     */
    public void setCacheDuration(org.exolab.castor.types.Duration cacheDuration)
    {
        this._cacheDuration = cacheDuration;
    } //-- void setCacheDuration(org.exolab.castor.types.Duration) 

    /**
     * Sets the value of field 'configureDescriptorTypeChoice'.
     * 
     * @param configureDescriptorTypeChoice the value of field
     * 'configureDescriptorTypeChoice'.
     */
    public void setConfigureDescriptorTypeChoice(com.mivavan.saml2.configure.ConfigureDescriptorTypeChoice configureDescriptorTypeChoice)
    {
        this._configureDescriptorTypeChoice = configureDescriptorTypeChoice;
    } //-- void setConfigureDescriptorTypeChoice(com.mivavan.saml2.configure.ConfigureDescriptorTypeChoice) 

    public void setContactPerson(int index, com.mivavan.saml2.configure.ContactPerson vContactPerson)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _contactPersonList.size())) {
            throw new IndexOutOfBoundsException();
        }
        // Replaces in place without shifting other entries.
        _contactPersonList.setElementAt(vContactPerson, index);
    } //-- void setContactPerson(int, com.mivavan.saml2.configure.ContactPerson) 

    public void setContactPerson(com.mivavan.saml2.configure.ContactPerson[] contactPersonArray)
    {
        //-- copy array
        _contactPersonList.removeAllElements();
        // Cleared first and then copied, so the array order becomes the list order; a null array
        // empties the list before throwing.
        for (int i = 0; i < contactPersonArray.length; i++) {
            _contactPersonList.addElement(contactPersonArray[i]);
        }
    } //-- void setContactPerson(com.mivavan.saml2.configure.ContactPerson[]) 

    /**
     * Sets the value of field 'entityID'.
     * 
     * @param entityID the value of field 'entityID'.
     */
    public void setEntityID(java.lang.String entityID)
    {
        this._entityID = entityID;
    } //-- void setEntityID(java.lang.String) 

    /**
     * Sets the value of field 'extensions'.
     * 
     * @param extensions the value of field 'extensions'.
     */
    public void setExtensions(com.mivavan.saml2.configure.Extensions extensions)
    {
        this._extensions = extensions;
    } //-- void setExtensions(com.mivavan.saml2.configure.Extensions) 

    /**
     * Sets the value of field 'ID'.
     * 
     * @param ID the value of field 'ID'.
     */
    public void setID(java.lang.String ID)
    {
        this._ID = ID;
    } //-- void setID(java.lang.String) 

    public void setKeyManagement(int index, com.mivavan.saml2.configure.KeyManagement vKeyManagement)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _keyManagementList.size())) {
            throw new IndexOutOfBoundsException();
        }
        // Replaces in place. Swapping an entry can change which one getKeyManagement(String)
        // returns first.
        _keyManagementList.setElementAt(vKeyManagement, index);
    } //-- void setKeyManagement(int, com.mivavan.saml2.configure.KeyManagement) 

    public void setKeyManagement(com.mivavan.saml2.configure.KeyManagement[] keyManagementArray)
    {
        //-- copy array
        _keyManagementList.removeAllElements();
        // The array order becomes the search order for getKeyManagement(String). A null array
        // empties the list before throwing.
        for (int i = 0; i < keyManagementArray.length; i++) {
            _keyManagementList.addElement(keyManagementArray[i]);
        }
    } //-- void setKeyManagement(com.mivavan.saml2.configure.KeyManagement[]) 

    /**
     * Sets the value of field 'metadataLocation'.
     * 
     * @param metadataLocation the value of field 'metadataLocation'
     */
    public void setMetadataLocation(java.lang.String metadataLocation)
    {
        this._metadataLocation = metadataLocation;
    } //-- void setMetadataLocation(java.lang.String) 

    /**
     * Sets the value of field 'organization'.
     * 
     * @param organization the value of field 'organization'.
     */
    public void setOrganization(com.mivavan.saml2.configure.Organization organization)
    {
        this._organization = organization;
    } //-- void setOrganization(com.mivavan.saml2.configure.Organization) 

    /**
     * Sets the value of field 'signature'.
     * 
     * @param signature the value of field 'signature'.
     */
    public void setSignature(com.mivavan.saml2.xmldsig.Signature signature)
    {
        this._signature = signature;
    } //-- void setSignature(com.mivavan.saml2.xmldsig.Signature) 

    /**
     * Sets the value of field 'subjectConfirmationToleranceNotOnOrAfter'
     * to the given value multiplied by 1000.
     * 
     * @param subjectConfirmationToleranceNotOnOrAfter the value to
     * be multiplied by 1000.
     */
    public void setSubjectConfirmationToleranceNotOnOrAfter(int subjectConfirmationToleranceNotOnOrAfter)
    {
        // Same int scaling as the assertion tolerance: 2 becomes 2000, and inputs beyond plus or
        // minus 2147483 wrap silently.
        this._subjectConfirmationToleranceNotOnOrAfter = subjectConfirmationToleranceNotOnOrAfter * 1000;
        // Set even for a scaled 0, so an explicit 0 still counts as present.
        this._has_subjectConfirmationToleranceNotOnOrAfter = true;
    } //-- void setSubjectConfirmationToleranceNotOnOrAfter(int) 

    /**
     * Sets the value of field 'validUntil'.
     * 
     * @param validUntil the value of field 'validUntil'.
     */
    public void setValidUntil(java.util.Date validUntil)
    {
        this._validUntil = validUntil;
    } //-- void setValidUntil(java.util.Date) 

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled com.mivavan.saml2.configure.ConfigureDescriptorType
     */
    public static java.lang.Object unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor builds the object from the reader with this class as the root type. The declared
        // return type is Object, so callers cast it back.
        return (com.mivavan.saml2.configure.ConfigureDescriptorType) Unmarshaller.unmarshal(com.mivavan.saml2.configure.ConfigureDescriptorType.class, reader);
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
        // A new Validator is made on each call, so no validation state carries over between calls.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
