/*
 * Holds one descriptor element's data for Castor XML binding: a validity end date, a cache
 * duration, an ID, a name, an optional XML signature, extensions, and an ordered list of choice
 * groups. The constructor creates the list's Vector and no method replaces it, so the list is
 * never null and starts empty. The other fields start null until they are set or filled by
 * unmarshalling. marshal and unmarshal hand the whole object to Castor's Marshaller and
 * Unmarshaller, and validate and isValid run Castor's Validator, so the class descriptor Castor
 * finds for this type decides what is valid.
 */
package com.mivavan.saml2.configure;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class ConfiguresDescriptorType implements java.io.Serializable {
	private java.util.Date _validUntil;
	private org.exolab.castor.types.Duration _cacheDuration;
	private java.lang.String _ID;
	private java.lang.String _name;
	private com.mivavan.saml2.xmldsig.Signature _signature;
	private Extensions _extensions;
	/**
	 * Ordered ConfiguresDescriptorTypeChoice entries in a raw Vector, so reads cast each element
	 * back to that type.
	 */
	private java.util.Vector _configuresDescriptorTypeChoiceList;
	
	public ConfiguresDescriptorType() {
		_configuresDescriptorTypeChoiceList = new java.util.Vector();
	}
	
	public void addConfiguresDescriptorTypeChoice(com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoice vConfiguresDescriptorTypeChoice) throws java.lang.IndexOutOfBoundsException {
		_configuresDescriptorTypeChoiceList.addElement(vConfiguresDescriptorTypeChoice);
	}
	
	/**
	 * Inserts at index and shifts that element and later ones up; index may equal the size to
	 * append, and a larger or negative index throws from the Vector.
	 */
	public void addConfiguresDescriptorTypeChoice(int index, com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoice vConfiguresDescriptorTypeChoice) throws java.lang.IndexOutOfBoundsException {
		_configuresDescriptorTypeChoiceList.insertElementAt(vConfiguresDescriptorTypeChoice, index);
	}
	
	/**
	 * The Enumeration reads the live Vector rather than a copy, so adds or removes made while
	 * walking it show through.
	 */
	public java.util.Enumeration enumerateConfiguresDescriptorTypeChoice() {
		return _configuresDescriptorTypeChoiceList.elements();
	}
	
	public org.exolab.castor.types.Duration getCacheDuration() {
		return _cacheDuration;
	}
	
	public com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoice getConfiguresDescriptorTypeChoice(int index) throws java.lang.IndexOutOfBoundsException {
		
		// Any index outside 0..size-1 ends in an IndexOutOfBoundsException, either from this check
		// or from elementAt.
		if (index >= 0 && index <= _configuresDescriptorTypeChoiceList.size()) {
			return (com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoice) _configuresDescriptorTypeChoiceList.elementAt(index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}
	
	public com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoice[] getConfiguresDescriptorTypeChoice() {
		int size = _configuresDescriptorTypeChoiceList.size();
		// Copies the references into a new array of exactly the current size; an empty list gives
		// a zero-length array, and changing the array leaves the list as it was.
		com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoice[] mArray = new com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoice[size];
		
		for (int index = 0; index < size; index++) {
			mArray[index] = (com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoice) _configuresDescriptorTypeChoiceList.elementAt(index);
		}
		
		return mArray;
	}
	
	public int getConfiguresDescriptorTypeChoiceCount() {
		return _configuresDescriptorTypeChoiceList.size();
	}
	
	public Extensions getExtensions() {
		return _extensions;
	}
	
	public java.lang.String getID() {
		return _ID;
	}
	
	public java.lang.String getName() {
		return _name;
	}
	
	public com.mivavan.saml2.xmldsig.Signature getSignature() {
		return _signature;
	}
	
	public java.util.Date getValidUntil() {
		return _validUntil;
	}
	
	/**
	 * Turns only a ValidationException into false; other runtime exceptions raised during
	 * validation still propagate.
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Castor writes the object as XML using its class descriptor; ValidationException is declared
	 * because Castor validates the object while marshalling.
	 */
	public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, out);
	}
	
	public void marshal(org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, handler);
	}
	
	public void removeAllConfiguresDescriptorTypeChoice() {
		_configuresDescriptorTypeChoiceList.removeAllElements();
	}
	
	public com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoice removeConfiguresDescriptorTypeChoice(int index) {
		// Reads before removing so the element can be returned, and later elements shift down:
		// removing index 0 from [a, b, c] returns a and leaves [b, c]. A bad index throws from
		// elementAt before anything is removed.
		java.lang.Object obj = _configuresDescriptorTypeChoiceList.elementAt(index);
		_configuresDescriptorTypeChoiceList.removeElementAt(index);
		return (com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoice) obj;
	}
	
	public void setCacheDuration(org.exolab.castor.types.Duration cacheDuration) {
		this._cacheDuration = cacheDuration;
	}
	
	public void setConfiguresDescriptorTypeChoice(int index, com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoice vConfiguresDescriptorTypeChoice) throws java.lang.IndexOutOfBoundsException {
		// Replaces in place without changing the size; out-of-range indexes fail as in the indexed
		// getter.
		if (index >= 0 && index <= _configuresDescriptorTypeChoiceList.size()) {
			_configuresDescriptorTypeChoiceList.setElementAt(vConfiguresDescriptorTypeChoice, index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}
	
	public void setConfiguresDescriptorTypeChoice(com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoice[] configuresDescriptorTypeChoiceArray) {
		// Clears first, so afterwards the list holds exactly the array's elements in array order;
		// a null array throws NullPointerException.
		_configuresDescriptorTypeChoiceList.removeAllElements();
		
		for (int i = 0; i < configuresDescriptorTypeChoiceArray.length; i++) {
			_configuresDescriptorTypeChoiceList.addElement(configuresDescriptorTypeChoiceArray[i]);
		}
	}
	
	public void setExtensions(Extensions extensions) {
		this._extensions = extensions;
	}
	
	public void setID(java.lang.String ID) {
		this._ID = ID;
	}
	
	public void setName(java.lang.String name) {
		this._name = name;
	}
	
	public void setSignature(com.mivavan.saml2.xmldsig.Signature signature) {
		this._signature = signature;
	}
	
	public void setValidUntil(java.util.Date validUntil) {
		this._validUntil = validUntil;
	}
	
	public static java.lang.Object unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Castor builds a new instance from the XML on reader; the cast checks the result's type,
		// though the declared return type stays Object.
		return (com.mivavan.saml2.configure.ConfiguresDescriptorType) Unmarshaller.unmarshal(ConfiguresDescriptorType.class, reader);
	}
	
	public void validate() throws org.exolab.castor.xml.ValidationException {
		// Each call creates its own Validator, which checks this object against the constraints in
		// its Castor class descriptor.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
}
