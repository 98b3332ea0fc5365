/*
 * Holds the identity-provider settings that Castor binds from XML on top of what SSODescriptorType
 * provides: one optional boolean with a companion has-flag, and six ordered lists kept in raw
 * Vectors. Each list gets the same family of methods: append, insert at an index, get one, copy
 * all into a typed array, count, enumerate, remove one, remove all, replace one, and replace all
 * from an array. The Vectors are created once in the constructor and never reassigned, so the
 * accessors use them without null checks. marshal, unmarshal and validate hand the whole object to
 * Castor's static Marshaller, Unmarshaller and Validator.
 */
package com.mivavan.saml2.configure;

import org.exolab.castor.xml.Unmarshaller;

public  class IDPSSODescriptorType
extends com.mivavan.saml2.configure.SSODescriptorType
implements java.io.Serializable {

	/**
	 * Meaningful only while _has_wantAuthnRequestsSigned is true; otherwise it holds the Java
	 * default false or the last value set before deleteWantAuthnRequestsSigned.
	 */
	private boolean _wantAuthnRequestsSigned;

	
	/**
	 * A primitive cannot be null, so this flag records whether the boolean was set:
	 * setWantAuthnRequestsSigned raises it and deleteWantAuthnRequestsSigned clears it.
	 */
	private boolean _has_wantAuthnRequestsSigned;

	
	/**
	 * Each list stores only the type its typed adders and setters accept (String for profiles,
	 * Attribute for attributes); the fields are private, so the casts in the getters rely on that.
	 */
	private java.util.Vector _singleSignOnServiceList;

	
	private java.util.Vector _attributeQueryServiceList;

	
	private java.util.Vector _nameIDMappingServiceList;

	
	private java.util.Vector _assertionIDRequestServiceList;

	
	private java.util.Vector _attributeProfileList;

	
	private java.util.Vector _attributeList;
	

	
	/**
	 * Every list starts empty, so counts begin at zero and the array getters return zero-length
	 * arrays, not null.
	 */
	public IDPSSODescriptorType() {
		super();
		
		this._singleSignOnServiceList = new java.util.Vector();
		
		this._attributeQueryServiceList = new java.util.Vector();
		
		this._nameIDMappingServiceList = new java.util.Vector();
		
		this._assertionIDRequestServiceList = new java.util.Vector();
		
		this._attributeProfileList = new java.util.Vector();
		
		this._attributeList = new java.util.Vector();
	}
	//-----------/
	//- Methods -/
	//-----------/
	public void addAssertionIDRequestService(
			final AssertionIDRequestService vAssertionIDRequestService)
	throws 
	java.lang.IndexOutOfBoundsException {
		// Appends at the end with no bounds check; a null argument is stored as an element like
		// any other.
		this._assertionIDRequestServiceList.addElement(vAssertionIDRequestService);
	}

	public void addAssertionIDRequestService(
			final int index,
			final AssertionIDRequestService vAssertionIDRequestService)
	throws 
	java.lang.IndexOutOfBoundsException {
		// Inserts before the element now at index and shifts the rest up. Index may run from 0 to
		// the size inclusive, so an index equal to the size appends; anything outside makes Vector
		// throw ArrayIndexOutOfBoundsException. Example: [a, b] with index 1 and x gives [a, x,
		// b].
		this._assertionIDRequestServiceList.insertElementAt(vAssertionIDRequestService, index);
	}

	public void addAttribute(
			final com.mivavan.saml2.assertion.Attribute vAttribute)
	throws 
	java.lang.IndexOutOfBoundsException {
		this._attributeList.addElement(vAttribute);
	}

	public void addAttribute(
			final int index,
			final com.mivavan.saml2.assertion.Attribute vAttribute)
	throws 
	java.lang.IndexOutOfBoundsException {
		this._attributeList.insertElementAt(vAttribute, index);
	}

	public void addAttributeProfile(
			final java.lang.String vAttributeProfile)
	throws 
	java.lang.IndexOutOfBoundsException {
		this._attributeProfileList.addElement(vAttributeProfile);
	}

	public void addAttributeProfile(
			final int index,
			final java.lang.String vAttributeProfile)
	throws 
	java.lang.IndexOutOfBoundsException {
		this._attributeProfileList.insertElementAt(vAttributeProfile, index);
	}

	public void addNameIDMappingService(
			final NameIDMappingService vNameIDMappingService)
	throws 
	java.lang.IndexOutOfBoundsException {
		this._nameIDMappingServiceList.addElement(vNameIDMappingService);
	}

	public void addNameIDMappingService(
			final int index,
			final NameIDMappingService vNameIDMappingService)
	throws 
	java.lang.IndexOutOfBoundsException {
		this._nameIDMappingServiceList.insertElementAt(vNameIDMappingService, index);
	}

	public void addSingleSignOnService(
			final SingleSignOnService vSingleSignOnService)
	throws 
	java.lang.IndexOutOfBoundsException {
		this._singleSignOnServiceList.addElement(vSingleSignOnService);
	}

	public void addSingleSignOnService(
			final int index, 
			final SingleSignOnService vSingleSignOnService)
	throws
	java.lang.IndexOutOfBoundsException {
		this._singleSignOnServiceList.insertElementAt(vSingleSignOnService, index);
	}
	
	public void addAttributeQueryService(
			final AttributeQueryService vAttributeQueryService)
	throws 
	java.lang.IndexOutOfBoundsException {
		this._attributeQueryServiceList.addElement(vAttributeQueryService);
	}

	public void addAttributeQueryService(
			final int index, 
			final AttributeQueryService vAttributeQueryService)
	throws
	java.lang.IndexOutOfBoundsException {
		this._attributeQueryServiceList.insertElementAt(vAttributeQueryService, index);
	}

	public void deleteWantAuthnRequestsSigned(
			) {
		// Clears only the flag; the stored boolean is left as it was. Example: set true, then
		// delete, gives hasWantAuthnRequestsSigned false while getWantAuthnRequestsSigned still
		// returns true.
		this._has_wantAuthnRequestsSigned= false;
	}

	public java.util.Enumeration enumerateAssertionIDRequestService(
			) {
		// Enumerates the live Vector rather than a copy, so changes made to the list while
		// enumerating are seen by the enumeration.
		return this._assertionIDRequestServiceList.elements();
	}

	public java.util.Enumeration enumerateAttribute(
			) {
		return this._attributeList.elements();
	}

	public java.util.Enumeration enumerateAttributeProfile(
			) {
		return this._attributeProfileList.elements();
	}

	public java.util.Enumeration enumerateNameIDMappingService(
			) {
		return this._nameIDMappingServiceList.elements();
	}

	public java.util.Enumeration enumerateSingleSignOnService(
			) {
		return this._singleSignOnServiceList.elements();
	}

	public java.util.Enumeration enumerateAttributeQueryService(
			) {
		return this._attributeQueryServiceList.elements();
	}

	public AssertionIDRequestService getAssertionIDRequestService(
			final int index)
	throws
	java.lang.IndexOutOfBoundsException {
		//-- check bounds for index
		if (index < 0 || index > this._assertionIDRequestServiceList.size()) {
			// Reached for negative indices and for those greater than the size. An index equal to
			// the size passes the check, and elementAt below then throws
			// ArrayIndexOutOfBoundsException. That is a subclass, so callers see an
			// IndexOutOfBoundsException either way. Example: size 2 with index 2 fails in
			// elementAt.
			throw new IndexOutOfBoundsException();
		}
		// The cast holds because the typed adders and setters are the only writers of this private
		// list.
		return (AssertionIDRequestService) _assertionIDRequestServiceList.elementAt(index);
	}

	public AssertionIDRequestService[] getAssertionIDRequestService(
			) {
		// Copies references into a fresh array sized to the current count. Resizing or reordering
		// the returned array leaves the list untouched, while the element objects themselves stay
		// shared. An empty list gives a zero-length array.
		int size = this._assertionIDRequestServiceList.size();
		AssertionIDRequestService[] mArray = new AssertionIDRequestService[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (AssertionIDRequestService) _assertionIDRequestServiceList.elementAt(index);
		}
		return mArray;
	}  

	public int getAssertionIDRequestServiceCount(
			) {
		return this._assertionIDRequestServiceList.size();
	}  

	public com.mivavan.saml2.assertion.Attribute getAttribute(
			final int index)
	throws
	java.lang.IndexOutOfBoundsException {
		//-- check bounds for index
		if (index < 0 || index > this._attributeList.size()) {
			// Same bounds rule as getAssertionIDRequestService(int): an index equal to the size is
			// caught by elementAt instead of here.
			throw new IndexOutOfBoundsException();
		}
		return (com.mivavan.saml2.assertion.Attribute) _attributeList.elementAt(index);
	}

	public com.mivavan.saml2.assertion.Attribute[] getAttribute(
			) {
		int size = this._attributeList.size();
		com.mivavan.saml2.assertion.Attribute[] mArray = new com.mivavan.saml2.assertion.Attribute[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (com.mivavan.saml2.assertion.Attribute) _attributeList.elementAt(index);
		}
		return mArray;
	}  

	public int getAttributeCount(
			) {
		return this._attributeList.size();
	}  

	public java.lang.String getAttributeProfile(
			final int index)
	throws
	java.lang.IndexOutOfBoundsException {
		//-- check bounds for index
		if (index < 0 || index > this._attributeProfileList.size()) {
			// Same bounds rule as the other indexed getters; profiles come back as the String
			// stored, which may be null if a null was added.
			throw new IndexOutOfBoundsException();
		}
		return (java.lang.String) _attributeProfileList.elementAt(index);
	}

	public java.lang.String[] getAttributeProfile(
			) {
		int size = this._attributeProfileList.size();
		java.lang.String[] mArray = new java.lang.String[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (java.lang.String) _attributeProfileList.elementAt(index);
		}
		return mArray;
	}  

	public int getAttributeProfileCount(
			) {
		return this._attributeProfileList.size();
	}  

	public NameIDMappingService getNameIDMappingService(
			final int index)
	throws
	java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > this._nameIDMappingServiceList.size()) {
			// Same bounds rule as getAssertionIDRequestService(int).
			throw new IndexOutOfBoundsException();
		}
		return 
		(NameIDMappingService) _nameIDMappingServiceList
		.elementAt(index);
	}

	public NameIDMappingService[] getNameIDMappingService(
			) {
		int size = this._nameIDMappingServiceList.size();
		NameIDMappingService[] mArray = new NameIDMappingService[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = 
				(NameIDMappingService) _nameIDMappingServiceList
				.elementAt(index);
		}
		return mArray;
	}  

	public int getNameIDMappingServiceCount(
			) {
		return this._nameIDMappingServiceList.size();
	}  

	public SingleSignOnService getSingleSignOnService(
			final int index)
	throws java.lang.IndexOutOfBoundsException {
		//-- check bounds for index
		if (index < 0 || index > this._singleSignOnServiceList.size()) {
			// Same bounds rule as getAssertionIDRequestService(int).
			throw new IndexOutOfBoundsException();
		}
		return (SingleSignOnService) _singleSignOnServiceList.elementAt(index);
	}

	public SingleSignOnService[] getSingleSignOnService(
			) {
		int size = this._singleSignOnServiceList.size();
		SingleSignOnService[] mArray = new SingleSignOnService[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (SingleSignOnService) _singleSignOnServiceList.elementAt(index);
		}
		return mArray;
	}  

	public int getSingleSignOnServiceCount(
			) {
		return this._singleSignOnServiceList.size();
	}  

	public AttributeQueryService getAttributeQueryService(
			final int index)
	throws java.lang.IndexOutOfBoundsException {
		//-- check bounds for index
		if (index < 0 || index > this._attributeQueryServiceList.size()) {
			// Same bounds rule as getAssertionIDRequestService(int).
			throw new IndexOutOfBoundsException();
		}
		return (AttributeQueryService) _attributeQueryServiceList.elementAt(index);
	}

	public AttributeQueryService[] getAttributeQueryService(
			) {
		int size = this._attributeQueryServiceList.size();
		AttributeQueryService[] mArray = new AttributeQueryService[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (AttributeQueryService) _attributeQueryServiceList.elementAt(index);
		}
		return mArray;
	}  

	public int getAttributeQueryServiceCount(
			) {
		return this._attributeQueryServiceList.size();
	}  

	public boolean getWantAuthnRequestsSigned(
			) {
		// Returns the stored value whether or not it was set; check hasWantAuthnRequestsSigned
		// first to tell an explicit false from an unset field.
		return this._wantAuthnRequestsSigned;
	}

	public boolean hasWantAuthnRequestsSigned(
			) {
		return this._has_wantAuthnRequestsSigned;
	}

	public boolean isValid(
			) {
		try {
			// Runs the full validate and maps a ValidationException to false; other runtime
			// exceptions from the validator still propagate.
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(
			final java.io.Writer out)
	throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Writes this object, lists included, as XML through Castor's static Marshaller, which
		// throws MarshalException or ValidationException on failure.
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(
			final org.xml.sax.ContentHandler handler)
	throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Same as the Writer form, but emits SAX events to the given handler instead of text.
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}  

	public void removeAllAssertionIDRequestService(
			) {
		// Empties the list in place; the same Vector object is kept, so any open enumeration sees
		// it empty.
		this._assertionIDRequestServiceList.removeAllElements();
	}
	
	public void removeAllAttribute(
			) {
		this._attributeList.removeAllElements();
	}
	
	public void removeAllAttributeProfile(
			) {
		this._attributeProfileList.removeAllElements();
	}
	
	public void removeAllNameIDMappingService(
			) {
		this._nameIDMappingServiceList.removeAllElements();
	}
	
	public void removeAllSingleSignOnService(
			) {
		this._singleSignOnServiceList.removeAllElements();
	}
	
	public void removeAllAttributeQueryService(
			) {
		this._attributeQueryServiceList.removeAllElements();
	}
	
	public AssertionIDRequestService removeAssertionIDRequestService(
			final int index) {
		// Reads the element before removing it so that it can be returned. An index outside 0 to
		// size minus 1 makes elementAt throw before anything is removed. Example: [a, b, c] with
		// index 1 returns b and leaves [a, c].
		java.lang.Object obj = this._assertionIDRequestServiceList.elementAt(index);
		this._assertionIDRequestServiceList.removeElementAt(index);
		return (AssertionIDRequestService) obj;
	}
	
	public com.mivavan.saml2.assertion.Attribute removeAttribute(
			final int index) {
		java.lang.Object obj = this._attributeList.elementAt(index);
		this._attributeList.removeElementAt(index);
		return (com.mivavan.saml2.assertion.Attribute) obj;
	}
	
	public java.lang.String removeAttributeProfile(
			final int index) {
		java.lang.Object obj = this._attributeProfileList.elementAt(index);
		this._attributeProfileList.removeElementAt(index);
		return (java.lang.String) obj;
	}
	
	public NameIDMappingService removeNameIDMappingService(
			final int index) {
		java.lang.Object obj = this._nameIDMappingServiceList.elementAt(index);
		this._nameIDMappingServiceList.removeElementAt(index);
		return (NameIDMappingService) obj;
	}
	
	public SingleSignOnService removeSingleSignOnService(
			final int index) {
		java.lang.Object obj = this._singleSignOnServiceList.elementAt(index);
		this._singleSignOnServiceList.removeElementAt(index);
		return (SingleSignOnService) obj;
	}
	
	public AttributeQueryService removeAttributeQueryService(
			final int index) {
		java.lang.Object obj = this._attributeQueryServiceList.elementAt(index);
		this._attributeQueryServiceList.removeElementAt(index);
		return (AttributeQueryService) obj;
	}

	public void setAssertionIDRequestService(
			final int index,
			final AssertionIDRequestService vAssertionIDRequestService)
	throws
	java.lang.IndexOutOfBoundsException {
		//-- check bounds for index
		if (index < 0 || index > this._assertionIDRequestServiceList.size()) {
			throw new IndexOutOfBoundsException();
		}
		
		// Replaces in place without shifting. An index equal to the size passes the check above,
		// but setElementAt rejects it, so only 0 to size minus 1 succeed and this method cannot
		// append.
		this._assertionIDRequestServiceList.setElementAt(vAssertionIDRequestService, index);
	}

	public void setAssertionIDRequestService(
			final AssertionIDRequestService[] assertionIDRequestServiceArray) {
		//-- copy array
		_assertionIDRequestServiceList.removeAllElements();
		// The list is emptied before the array is read, so a null array throws
		// NullPointerException and leaves the list empty. Null entries are copied as elements, and
		// the array itself is not kept, so later changes to it do not reach the list.
		for (int i = 0; i < assertionIDRequestServiceArray.length; i++) {
			this._assertionIDRequestServiceList.addElement(assertionIDRequestServiceArray[i]);
		}
	}  

	public void setAttribute(
			final int index,
			final com.mivavan.saml2.assertion.Attribute vAttribute)
	throws
	java.lang.IndexOutOfBoundsException {
		//-- check bounds for index
		if (index < 0 || index > this._attributeList.size()) {
			throw new IndexOutOfBoundsException();
		}
		
		// As with setAssertionIDRequestService(int, ...), only indices 0 to size minus 1 succeed.
		this._attributeList.setElementAt(vAttribute, index);
	}

	public void setAttribute(
			final com.mivavan.saml2.assertion.Attribute[] attributeArray) {
		//-- copy array
		_attributeList.removeAllElements();
		// Same clear-then-copy order as setAssertionIDRequestService(array), so a null array
		// leaves the attribute list empty before it throws.
		for (int i = 0; i < attributeArray.length; i++) {
			this._attributeList.addElement(attributeArray[i]);
		}
	}  

	public void setAttributeProfile(
			final int index,
			final java.lang.String vAttributeProfile)
	throws
	java.lang.IndexOutOfBoundsException {
		//-- check bounds for index
		if (index < 0 || index > this._attributeProfileList.size()) {
			throw new IndexOutOfBoundsException();
		}
		
		// Only indices 0 to size minus 1 succeed, the same as for the other indexed setters.
		this._attributeProfileList.setElementAt(vAttributeProfile, index);
	}

	public void setAttributeProfile(
			final java.lang.String[] attributeProfileArray) {
		//-- copy array
		_attributeProfileList.removeAllElements();
		// Clears, then copies; an empty array leaves no profiles at all.
		for (int i = 0; i < attributeProfileArray.length; i++) {
			this._attributeProfileList.addElement(attributeProfileArray[i]);
		}
	}  

	public void setNameIDMappingService(
			final int index,
			final NameIDMappingService vNameIDMappingService)
	throws
	java.lang.IndexOutOfBoundsException {
		//-- check bounds for index
		if (index < 0 || index > this._nameIDMappingServiceList.size()) {
			throw new IndexOutOfBoundsException();
		}
		// An index equal to the size gets past the check but is rejected by setElementAt.
		this._nameIDMappingServiceList.setElementAt(vNameIDMappingService, index);
	}

	public void setNameIDMappingService(
			final NameIDMappingService[] nameIDMappingServiceArray) {
		//-- copy array
		_nameIDMappingServiceList.removeAllElements();
		// Clears, then copies, with the same null-array and null-entry behaviour as the other
		// array setters.
		for (int i = 0; i < nameIDMappingServiceArray.length; i++) {
			this._nameIDMappingServiceList
			.addElement(nameIDMappingServiceArray[i]);
		}
	}  

	public void setSingleSignOnService(
			final int index, 
			final SingleSignOnService vSingleSignOnService)
	throws
	java.lang.IndexOutOfBoundsException {
		//-- check bounds for index
		if (index < 0 || index > this._singleSignOnServiceList.size()) {
			throw new IndexOutOfBoundsException();
		}
		
		// Replaces without shifting; an index equal to the size is rejected by setElementAt.
		this._singleSignOnServiceList.setElementAt(vSingleSignOnService, index);
	}

	public void setSingleSignOnService(
			final SingleSignOnService[] singleSignOnServiceArray) {
		//-- copy array
		_singleSignOnServiceList.removeAllElements();
		// Clears, then copies, in array order, so the list ends up matching the array element for
		// element.
		for (int i = 0; i < singleSignOnServiceArray.length; i++) {
			this._singleSignOnServiceList.addElement(singleSignOnServiceArray[i]);
		}
	}  

	public void setAttributeQueryService(
			final int index, 
			final AttributeQueryService vAttributeQueryService)
	throws
	java.lang.IndexOutOfBoundsException {
		//-- check bounds for index
		if (index < 0 || index > this._attributeQueryServiceList.size()) {
			throw new IndexOutOfBoundsException();
		}
		
		// Replaces without shifting; an index equal to the size is rejected by setElementAt.
		this._attributeQueryServiceList.setElementAt(vAttributeQueryService, index);
	}

	/**
	 * Same clear-then-copy rule as the other array setters.
	 */
	public void setAttributeQueryService(
			final AttributeQueryService[] attributeQueryServiceArray) {
		//-- copy array
		_attributeQueryServiceList.removeAllElements();
		for (int i = 0; i < attributeQueryServiceArray.length; i++) {
			this._attributeQueryServiceList.addElement(attributeQueryServiceArray[i]);
		}
	}  

	public void setWantAuthnRequestsSigned(
			final boolean wantAuthnRequestsSigned) {
		this._wantAuthnRequestsSigned = wantAuthnRequestsSigned;
		// Raising the flag is what makes hasWantAuthnRequestsSigned report the value as set,
		// including an explicit false.
		this._has_wantAuthnRequestsSigned = true;
	}

	public static java.lang.Object unmarshal(
			final java.io.Reader reader)
	throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Static, so it is chosen by the class named at the call: this one asks Castor for an
		// IDPSSODescriptorType. The cast only narrows Castor's Object result and throws
		// ClassCastException if Castor returns anything else.
		return (com.mivavan.saml2.configure.IDPSSODescriptorType) Unmarshaller.unmarshal(com.mivavan.saml2.configure.IDPSSODescriptorType.class, reader);
	}

	public void validate()
	throws org.exolab.castor.xml.ValidationException {
		// A fresh Castor Validator is created on each call and checks this object against its
		// Castor class descriptor, throwing ValidationException when a rule fails.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
	
}
