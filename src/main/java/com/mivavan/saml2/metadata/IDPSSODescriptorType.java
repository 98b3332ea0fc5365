/*
 * Stores a descriptor's single sign-on, attribute query, name ID mapping and assertion ID request
 * service entries, plus attribute profile strings and attributes, in six ordered Vectors layered
 * on SSODescriptorType, with one optional boolean for whether authentication requests should be
 * signed. Each list has the same accessors: append or insert, get by index or as an array, count,
 * enumerate, set by index or replace wholesale, and remove one or all. The single sign-on and
 * attribute query lists can also be searched by binding. Instances are converted to and from XML
 * with the Castor Marshaller and Unmarshaller and checked with the Castor Validator.
 */
package com.mivavan.saml2.metadata;

import com.mivavan.saml2.assertion.Attribute;
import com.mivavan.saml2.utility.Utility;

import java.util.Vector;

public class IDPSSODescriptorType extends SSODescriptorType
implements java.io.Serializable
{
	/**
	 * Each list is a raw Vector whose element type is fixed only by the typed add and set
	 * parameters; readers cast elements back to that type. Vector synchronizes each single call,
	 * but sequences such as read-then-remove are not atomic together.
	 */
	private java.util.Vector _singleSignOnServiceList;
	private java.util.Vector _attributeQueryServiceList;
	private java.util.Vector _nameIDMappingServiceList;
	private java.util.Vector _assertionIDRequestServiceList;
	private java.util.Vector _attributeProfileList;
	private java.util.Vector _attributeList;
	/**
	 * The stored value counts only while _has_wantAuthnRequestsSigned is true; the pair lets
	 * callers tell an explicit false from a value that was never given, since a primitive boolean
	 * cannot be null.
	 */
	private boolean _wantAuthnRequestsSigned;
	private boolean _has_wantAuthnRequestsSigned;

	public IDPSSODescriptorType()
	{
		// Every list starts empty and non-null, so counts, array getters and enumerations work
		// before anything is added; the flag pair starts as false and unset.
		super();
		this._singleSignOnServiceList = new Vector();
		this._attributeQueryServiceList = new Vector();
		this._nameIDMappingServiceList = new Vector();
		this._assertionIDRequestServiceList = new Vector();
		this._attributeProfileList = new Vector();
		this._attributeList = new Vector();
	}

	public void addAssertionIDRequestService(AssertionIDRequestService vAssertionIDRequestService)
			throws IndexOutOfBoundsException
	{
		// Appends at the end, so index order matches call order, and that order is kept when the
		// list is read back or marshalled.
		this._assertionIDRequestServiceList.addElement(vAssertionIDRequestService);
	}

	public void addAssertionIDRequestService(int index, AssertionIDRequestService vAssertionIDRequestService)
			throws IndexOutOfBoundsException
	{
		// Vector.insertElementAt accepts 0 through size inclusive: an index equal to the current
		// size appends, a smaller one shifts later entries up by one, and any other throws
		// ArrayIndexOutOfBoundsException, a subclass of the declared exception. With two entries,
		// index 2 appends and index 3 throws.
		this._assertionIDRequestServiceList.insertElementAt(vAssertionIDRequestService, index);
	}

	public void addAttribute(Attribute vAttribute)
			throws IndexOutOfBoundsException
	{
		this._attributeList.addElement(vAttribute);
	}

	public void addAttribute(int index, Attribute vAttribute)
			throws IndexOutOfBoundsException
	{
		this._attributeList.insertElementAt(vAttribute, index);
	}

	public void addAttributeProfile(String vAttributeProfile)
			throws IndexOutOfBoundsException
	{
		// Profiles are plain strings kept in insertion order; duplicates and nulls are stored as
		// given, with no check.
		this._attributeProfileList.addElement(vAttributeProfile);
	}

	public void addAttributeProfile(int index, String vAttributeProfile)
			throws IndexOutOfBoundsException
	{
		this._attributeProfileList.insertElementAt(vAttributeProfile, index);
	}

	public void addNameIDMappingService(NameIDMappingService vNameIDMappingService)
			throws IndexOutOfBoundsException
	{
		this._nameIDMappingServiceList.addElement(vNameIDMappingService);
	}

	public void addNameIDMappingService(int index, NameIDMappingService vNameIDMappingService)
			throws IndexOutOfBoundsException
	{
		this._nameIDMappingServiceList.insertElementAt(vNameIDMappingService, index);
	}

	public void addSingleSignOnService(SingleSignOnService vSingleSignOnService)
			throws IndexOutOfBoundsException
	{
		this._singleSignOnServiceList.addElement(vSingleSignOnService);
	}

	public void addSingleSignOnService(int index, SingleSignOnService vSingleSignOnService)
			throws IndexOutOfBoundsException
	{
		this._singleSignOnServiceList.insertElementAt(vSingleSignOnService, index);
	}

	public void addAttributeQueryService(AttributeQueryService vAttributeQueryService)
			throws IndexOutOfBoundsException
	{
		this._attributeQueryServiceList.addElement(vAttributeQueryService);
	}

	public void addAttributeQueryService(int index, AttributeQueryService vAttributeQueryService)
			throws IndexOutOfBoundsException
	{
		this._attributeQueryServiceList.insertElementAt(vAttributeQueryService, index);
	}

	public void deleteWantAuthnRequestsSigned()
	{
		// Only the presence flag is cleared; the stored boolean keeps its last value, so
		// getWantAuthnRequestsSigned still returns it and callers must check
		// hasWantAuthnRequestsSigned first.
		this._has_wantAuthnRequestsSigned= false;
	}

	public java.util.Enumeration enumerateAssertionIDRequestService()
	{
		// The enumeration reads the live Vector, not a copy, so adds or removes made while
		// iterating can be seen or skipped by it.
		return this._assertionIDRequestServiceList.elements();
	}

	public java.util.Enumeration enumerateAttribute()
	{
		return this._attributeList.elements();
	}

	public java.util.Enumeration enumerateAttributeProfile()
	{
		return this._attributeProfileList.elements();
	}

	public java.util.Enumeration enumerateNameIDMappingService()
	{
		return this._nameIDMappingServiceList.elements();
	}

	public java.util.Enumeration enumerateSingleSignOnService()
	{
		return this._singleSignOnServiceList.elements();
	}

	public java.util.Enumeration enumerateAttributeQueryService()
	{
		return this._attributeQueryServiceList.elements();
	}

	/**
	 * Reads the same list as enumerateAttribute.
	 */
	public java.util.Enumeration enumerateAttributeService()
	{
		return this._attributeList.elements();
	}
	
	public AssertionIDRequestService getAssertionIDRequestService(int index)
			throws IndexOutOfBoundsException
	{
		// Only negative indexes are rejected by this test; the lookup itself relies on
		// Vector.elementAt, which throws ArrayIndexOutOfBoundsException for any index not below
		// size.
		if (index >= 0 && index <= this._assertionIDRequestServiceList.size()) {
			return (AssertionIDRequestService) _assertionIDRequestServiceList.elementAt(index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	public AssertionIDRequestService[] getAssertionIDRequestService()
	{
		// Copies the references into a fresh array sized to the current count, so three entries
		// give a length-3 array and an empty list gives a zero-length array, never null. Replacing
		// array slots leaves the list unchanged, but the element objects themselves are shared.
		int size = _assertionIDRequestServiceList.size();
		AssertionIDRequestService[] mArray = new AssertionIDRequestService[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (AssertionIDRequestService) _assertionIDRequestServiceList.elementAt(index);
		}
		return mArray;
	}

	public int getAssertionIDRequestServiceCount()
	{
		return this._assertionIDRequestServiceList.size();
	}

	public Attribute getAttribute(int index)
			throws IndexOutOfBoundsException
	{
		if (index >= 0 && index <= this._attributeList.size()) {
			return (Attribute) _attributeList.elementAt(index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	public Attribute[] getAttribute()
	{
		int size = _attributeList.size();
		Attribute[] mArray = new Attribute[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (Attribute) _attributeList.elementAt(index);
		}
		return mArray;
	}

	public int getAttributeCount()
	{
		return this._attributeList.size();
	}

	public String getAttributeProfile(int index)
			throws IndexOutOfBoundsException
	{
		if (index >= 0 && index <= this._attributeProfileList.size()) {
			return (String) _attributeProfileList.elementAt(index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	public String[] getAttributeProfile()
	{
		int size = _attributeProfileList.size();
		String[] mArray = new String[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (String) _attributeProfileList.elementAt(index);
		}
		return mArray;
	}

	public int getAttributeProfileCount()
	{
		return this._attributeProfileList.size();
	}

	public NameIDMappingService getNameIDMappingService(int index)
			throws IndexOutOfBoundsException
	{
		if (index >= 0 && index <= this._nameIDMappingServiceList.size()) {
			return (NameIDMappingService) _nameIDMappingServiceList.elementAt(index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	public NameIDMappingService[] getNameIDMappingService()
	{
		int size = _nameIDMappingServiceList.size();
		NameIDMappingService[] mArray = new NameIDMappingService[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (NameIDMappingService) _nameIDMappingServiceList.elementAt(index);
		}
		return mArray;
	}

	public int getNameIDMappingServiceCount()
	{
		return this._nameIDMappingServiceList.size();
	}
	
	public SingleSignOnService getSingleSignOnService(int index)
			throws IndexOutOfBoundsException
	{
		if (index >= 0 && index <= this._singleSignOnServiceList.size()) {
			return (SingleSignOnService) _singleSignOnServiceList.elementAt(index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	public SingleSignOnService[] getSingleSignOnService()
	{
		int size = _singleSignOnServiceList.size();
		SingleSignOnService[] mArray = new SingleSignOnService[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (SingleSignOnService) _singleSignOnServiceList.elementAt(index);
		}
		return mArray;
	}

	public SingleSignOnService getSingleSignOnService(String strBinding) {
		// Scans a snapshot array, so the list can change during the search without disturbing the
		// loop. The first entry whose binding Utility.safeCompare matches strBinding is returned,
		// so when two entries share a binding the lower index wins. With no match, including an
		// empty list, this throws IndexOutOfBoundsException instead of returning null, so callers
		// that probe for an optional binding must catch it.
		SingleSignOnService[] objServices = getSingleSignOnService();
		for (int i = 0; i < objServices.length; i++) {
		    if (Utility.safeCompare(objServices[i].getBinding(), strBinding)) {
			return objServices[i];
		    }
		}
		throw new IndexOutOfBoundsException();
	}

	public int getSingleSignOnServiceCount()
	{
		return this._singleSignOnServiceList.size();
	}

	public AttributeQueryService getAttributeQueryService(int index)
			throws IndexOutOfBoundsException
	{
		if (index >= 0 && index <= this._attributeQueryServiceList.size()) {
			return (AttributeQueryService) _attributeQueryServiceList.elementAt(index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	public AttributeQueryService[] getAttributeQueryService()
	{
		int size = _attributeQueryServiceList.size();
		AttributeQueryService[] mArray = new AttributeQueryService[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (AttributeQueryService) _attributeQueryServiceList.elementAt(index);
		}
		return mArray;
	}

	public AttributeQueryService getAttributeQueryService(String strBinding) {
		// Same first-match search as the single sign-on lookup, over the attribute query list; no
		// match throws IndexOutOfBoundsException.
		AttributeQueryService[] objServices = getAttributeQueryService();
		for (int i = 0; i < objServices.length; i++) {
		    if (Utility.safeCompare(objServices[i].getBinding(), strBinding)) {
			return objServices[i];
		    }
		}
		throw new IndexOutOfBoundsException();
	}

	public int getAttributeQueryServiceCount()
	{
		return this._attributeQueryServiceList.size();
	}
	
	public boolean getWantAuthnRequestsSigned()
	{
		// Returns false when the value was never set, the same as an explicit false;
		// hasWantAuthnRequestsSigned tells the two apart.
		return this._wantAuthnRequestsSigned;
	}

	public boolean hasWantAuthnRequestsSigned()
	{
		return this._has_wantAuthnRequestsSigned;
	}

	public boolean isValid()
	{
		// Turns only a Castor ValidationException into false; any other runtime exception raised
		// during validation still reaches the caller.
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		// Castor writes the whole object graph, including the inherited SSODescriptorType fields
		// and all six lists, as XML to the writer. A failing validation or marshalling step
		// surfaces as the declared exceptions.
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		// Sends the same XML as SAX events to the handler instead of text, for callers building a
		// DOM or passing events down a pipeline.
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	public void removeAllAssertionIDRequestService()
	{
		// Empties the list while keeping the same Vector instance, so enumerations already handed
		// out now see no elements.
		this._assertionIDRequestServiceList.removeAllElements();
	}

	public void removeAllAttribute()
	{
		this._attributeList.removeAllElements();
	}

	public void removeAllAttributeProfile()
	{
		this._attributeProfileList.removeAllElements();
	}

	public void removeAllNameIDMappingService()
	{
		this._nameIDMappingServiceList.removeAllElements();
	}

	public void removeAllSingleSignOnService()
	{
		this._singleSignOnServiceList.removeAllElements();
	}

	public void removeAllAttributeQueryService()
	{
		this._attributeQueryServiceList.removeAllElements();
	}
	
	public AssertionIDRequestService removeAssertionIDRequestService(int index)
	{
		// The element is read before removal so it can be returned; an out-of-range index throws
		// from elementAt before the list changes, and later entries shift down by one after a
		// removal.
		Object obj = this._assertionIDRequestServiceList.elementAt(index);
		this._assertionIDRequestServiceList.removeElementAt(index);
		return (AssertionIDRequestService) obj;
	}

	public Attribute removeAttribute(int index)
	{
		Object obj = this._attributeList.elementAt(index);
		this._attributeList.removeElementAt(index);
		return (Attribute) obj;
	}

	public String removeAttributeProfile(int index)
	{
		Object obj = this._attributeProfileList.elementAt(index);
		this._attributeProfileList.removeElementAt(index);
		return (String) obj;
	}

	public NameIDMappingService removeNameIDMappingService(int index)
	{
		Object obj = this._nameIDMappingServiceList.elementAt(index);
		this._nameIDMappingServiceList.removeElementAt(index);
		return (NameIDMappingService) obj;
	}

	public SingleSignOnService removeSingleSignOnService(int index)
	{
		Object obj = this._singleSignOnServiceList.elementAt(index);
		this._singleSignOnServiceList.removeElementAt(index);
		return (SingleSignOnService) obj;
	}
	
	public AttributeQueryService removeAttributeQueryService(int index)
	{
		Object obj = this._attributeQueryServiceList.elementAt(index);
		this._attributeQueryServiceList.removeElementAt(index);
		return (AttributeQueryService) obj;
	}


	public void setAssertionIDRequestService(int index, AssertionIDRequestService vAssertionIDRequestService)
			throws IndexOutOfBoundsException
	{
		// Replaces one slot in place, keeping the count unchanged; unlike the two-argument add it
		// cannot extend the list, since setElementAt needs an index below size.
		if (index >= 0 && index <= this._assertionIDRequestServiceList.size()) {
			this._assertionIDRequestServiceList.setElementAt(vAssertionIDRequestService, index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	public void setAssertionIDRequestService(AssertionIDRequestService[] assertionIDRequestServiceArray)
	{
		// Clears first, then appends in array order, so the list ends up holding exactly the
		// array's references. A null array throws NullPointerException after the clear, leaving
		// the list empty, and null elements are stored as given.
		this._assertionIDRequestServiceList.removeAllElements();
		for (int i = 0; i < assertionIDRequestServiceArray.length; i++) {
			this._assertionIDRequestServiceList.addElement(assertionIDRequestServiceArray[i]);
		}
	}

	public void setAttribute(int index, Attribute vAttribute)
			throws IndexOutOfBoundsException
	{
		if (index >= 0 && index <= this._attributeList.size()) {
			this._attributeList.setElementAt(vAttribute, index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	public void setAttribute(Attribute[] attributeArray)
	{
		// Wholesale replacement of the attributes with the same clear-then-append order as the
		// other array setters.
		this._attributeList.removeAllElements();
		for (int i = 0; i < attributeArray.length; i++) {
			this._attributeList.addElement(attributeArray[i]);
		}
	}

	public void setAttributeProfile(int index, String vAttributeProfile)
			throws IndexOutOfBoundsException
	{
		if (index >= 0 && index <= this._attributeProfileList.size()) {
			this._attributeProfileList.setElementAt(vAttributeProfile, index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	public void setAttributeProfile(String[] attributeProfileArray)
	{
		this._attributeProfileList.removeAllElements();
		for (int i = 0; i < attributeProfileArray.length; i++) {
			this._attributeProfileList.addElement(attributeProfileArray[i]);
		}
	}

	public void setNameIDMappingService(int index, NameIDMappingService vNameIDMappingService)
			throws IndexOutOfBoundsException
	{
		if (index >= 0 && index <= this._nameIDMappingServiceList.size()) {
			this._nameIDMappingServiceList.setElementAt(vNameIDMappingService, index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	public void setNameIDMappingService(NameIDMappingService[] nameIDMappingServiceArray)
	{
		this._nameIDMappingServiceList.removeAllElements();
		for (int i = 0; i < nameIDMappingServiceArray.length; i++) {
			this._nameIDMappingServiceList.addElement(nameIDMappingServiceArray[i]);
		}
	}

	public void setSingleSignOnService(int index, SingleSignOnService vSingleSignOnService)
			throws IndexOutOfBoundsException
	{
		if (index >= 0 && index <= this._singleSignOnServiceList.size()) {
			this._singleSignOnServiceList.setElementAt(vSingleSignOnService, index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	public void setSingleSignOnService(SingleSignOnService[] singleSignOnServiceArray)
	{
		// Replacing the single sign-on list changes which entry the binding lookup returns first,
		// since the search follows array order.
		this._singleSignOnServiceList.removeAllElements();
		for (int i = 0; i < singleSignOnServiceArray.length; i++) {
			this._singleSignOnServiceList.addElement(singleSignOnServiceArray[i]);
		}
	}

	public void setAttributeQueryService(int index, AttributeQueryService vAttributeQueryService) 
	    throws IndexOutOfBoundsException
	{
		if (index >= 0 && index <= this._attributeQueryServiceList.size()) {
			this._attributeQueryServiceList.setElementAt(vAttributeQueryService, index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}
	
	public void setAttributeQueryService(AttributeQueryService[] attributeQueryServiceArray) {
		this._attributeQueryServiceList.removeAllElements();
		for (int i = 0; i < attributeQueryServiceArray.length; i++) {
			this._attributeQueryServiceList.addElement(attributeQueryServiceArray[i]);
		}
	}
	
	public void setWantAuthnRequestsSigned(boolean wantAuthnRequestsSigned)
	{
		// Both fields are set together, so afterwards hasWantAuthnRequestsSigned is true even when
		// the value passed is false.
		this._wantAuthnRequestsSigned = wantAuthnRequestsSigned;
		this._has_wantAuthnRequestsSigned = true;
	}

	public static java.lang.Object unmarshal(java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		// Castor builds a new instance from the reader's XML; the return type is Object, so
		// callers must cast it back even though the cast inside already checked the type.
		return (IDPSSODescriptorType) org.exolab.castor.xml.Unmarshaller.unmarshal(IDPSSODescriptorType.class, reader);
	}

	public void validate()
			throws org.exolab.castor.xml.ValidationException
	{
		// A new Validator is made for each call, so nothing carries over between validations; any
		// failure is thrown as ValidationException rather than returned.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
}
