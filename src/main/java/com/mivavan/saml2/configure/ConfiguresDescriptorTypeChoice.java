/*
 * Holds one occurrence of a choice group as an ordered list of ConfiguresDescriptorTypeChoiceItem
 * entries, each carrying one of two alternative descriptor elements. The constructor creates the
 * list's Vector, and the add, get, set, remove and enumerate methods reach it. Castor's
 * name-suffix convention pairs the class with ConfiguresDescriptorTypeChoiceDescriptor. That
 * descriptor reads the items through the array getter and, while unmarshalling, adds them back one
 * at a time. marshal, unmarshal and validate delegate to Castor.
 */
package com.mivavan.saml2.configure;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class ConfiguresDescriptorTypeChoice implements java.io.Serializable {
	/**
	 * Never null after construction; the order here is the order in which the descriptor hands the
	 * items to Castor for writing.
	 */
	private java.util.Vector _items;
	
	public ConfiguresDescriptorTypeChoice() {
		_items = new java.util.Vector();
	}
	
	public void addConfiguresDescriptorTypeChoiceItem(com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoiceItem vConfiguresDescriptorTypeChoiceItem) throws java.lang.IndexOutOfBoundsException {
		_items.addElement(vConfiguresDescriptorTypeChoiceItem);
	}
	
	public void addConfiguresDescriptorTypeChoiceItem(int index, com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoiceItem vConfiguresDescriptorTypeChoiceItem) throws java.lang.IndexOutOfBoundsException {
		// Index may equal the size to append; a larger or negative index throws from the Vector.
		_items.insertElementAt(vConfiguresDescriptorTypeChoiceItem, index);
	}
	
	public java.util.Enumeration enumerateConfiguresDescriptorTypeChoiceItem() {
		return _items.elements();
	}
	
	public com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoiceItem getConfiguresDescriptorTypeChoiceItem(int index) throws java.lang.IndexOutOfBoundsException {
		// Indexes outside 0..size-1 end in an IndexOutOfBoundsException, either from this check or
		// from elementAt.
		if (index >= 0 && index <= _items.size()) {
			return (com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoiceItem) _items.elementAt(index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}
	
	public com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoiceItem[] getConfiguresDescriptorTypeChoiceItem() {
		int size = _items.size();
		// Builds a new array on each call; the descriptor's getValue uses it to give Castor the
		// items to marshal.
		com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoiceItem[] mArray = new com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoiceItem[size];
		
		for (int index = 0; index < size; index++) {
			mArray[index] = (com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoiceItem) _items.elementAt(index);
		}
		
		return mArray;
	}
	
	public int getConfiguresDescriptorTypeChoiceItemCount() {
		return _items.size();
	}
	
	/**
	 * Reports false instead of throwing when validation fails; only ValidationException is caught.
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		
		return true;
	}
	
	public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, out);
	}
	
	public void marshal(org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, handler);
	}
	
	public void removeAllConfiguresDescriptorTypeChoiceItem() {
		_items.removeAllElements();
	}
	
	public com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoiceItem removeConfiguresDescriptorTypeChoiceItem(int index) {
		// Reads before removing so the removed item can be returned: removing index 1 from [x, y,
		// z] returns y and leaves [x, z].
		java.lang.Object obj = _items.elementAt(index);
		_items.removeElementAt(index);
		return (com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoiceItem) obj;
	}
	
	public void setConfiguresDescriptorTypeChoiceItem(int index, com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoiceItem vConfiguresDescriptorTypeChoiceItem) throws java.lang.IndexOutOfBoundsException {
		if (index >= 0 && index <= _items.size()) {
			_items.setElementAt(vConfiguresDescriptorTypeChoiceItem, index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}
	
	public void setConfiguresDescriptorTypeChoiceItem(com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoiceItem[] configuresDescriptorTypeChoiceItemArray) {
		// Old items are dropped first, so the list ends up matching the array; a null array throws
		// NullPointerException.
		_items.removeAllElements();
		
		for (int i = 0; i < configuresDescriptorTypeChoiceItemArray.length; i++) {
			_items.addElement(configuresDescriptorTypeChoiceItemArray[i]);
		}
	}
	
	/**
	 * Always yields a ConfiguresDescriptorTypeChoice typed as Object.
	 */
	public static java.lang.Object unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoice) Unmarshaller.unmarshal(ConfiguresDescriptorTypeChoice.class, reader);
	}
	
	/**
	 * Each call creates its own Validator, which applies the field rules from the class
	 * descriptor, such as the item field's minimum occurrence of zero.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
}
