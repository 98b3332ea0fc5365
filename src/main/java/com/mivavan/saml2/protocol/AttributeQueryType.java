/*
 * Extends SubjectQueryAbstractType with an ordered list of Attribute objects and three optional
 * strings: an assertion consumer service URL, a provider name and a protocol binding. The list is
 * a Vector set up in the constructor and edited in place by the add, set, remove and bulk-set
 * methods; the strings have plain getters and setters. Castor's Marshaller, Unmarshaller and
 * Validator do the XML conversion and checking, with validate walking the whole object.
 */
package com.mivavan.saml2.protocol;

import com.mivavan.saml2.assertion.Attribute;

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

public class AttributeQueryType extends SubjectQueryAbstractType implements Serializable {
	/**
	 * Holds Attribute elements in order; reads cast each element back to Attribute.
	 */
	private Vector _attributeList;
	private String _assertionConsumerServiceURL;
	private String _providerName;
	private String _protocolBinding;

	public AttributeQueryType() {
		this._attributeList = new Vector();
	}

	public void addAttribute(Attribute vAttribute) throws IndexOutOfBoundsException {
		this._attributeList.addElement(vAttribute);
	}

	/**
	 * Inserts before the entry now at index and shifts later ones right; index may equal the size
	 * to append, and Vector throws beyond that.
	 */
	public void addAttribute(int index, Attribute vAttribute) throws IndexOutOfBoundsException {
		this._attributeList.insertElementAt(vAttribute, index);
	}

	public Enumeration enumerateAttribute() {
		return this._attributeList.elements();
	}

	public Attribute getAttribute(int index) throws IndexOutOfBoundsException {
		if ((index < 0) || (index > this._attributeList.size())) {
			throw new IndexOutOfBoundsException();
		}

		return (Attribute) this._attributeList.elementAt(index);
	}

	/**
	 * Copies into a new array sized to the current count; for example three attributes give a
	 * length-3 array whose edits do not reach the list.
	 */
	public Attribute[] getAttribute() {
		int size = this._attributeList.size();
		Attribute[] mArray = new Attribute[size];

		for (int index = 0; index < size; index++) {
			mArray[index] = (Attribute) this._attributeList.elementAt(index);
		}

		return mArray;
	}

	public int getAttributeCount() {
		return this._attributeList.size();
	}

	public String getAssertionConsumerServiceURL() {
		return this._assertionConsumerServiceURL;
	}

	public void setAssertionConsumerServiceURL(String assertionConsumerServiceURL) {
		this._assertionConsumerServiceURL = assertionConsumerServiceURL;
	}

	public void setProviderName(String providerName) {
		this._providerName = providerName;
	}

	public String getProviderName() {
		return this._providerName;
	}

	public String getProtocolBinding() {
		return this._protocolBinding;
	}

	public void setProtocolBinding(String protocolBinding) {
		this._protocolBinding = protocolBinding;
	}

	public boolean isValid() {
		try {
			validate();
			return true;
		} catch (ValidationException vex) {
			return false;
		}
	}

	public void marshal(Writer out) throws MarshalException, ValidationException {
		Marshaller.marshal(this, out);
	}

	public void marshal(ContentHandler handler) throws IOException, MarshalException, ValidationException {
		Marshaller.marshal(this, handler);
	}

	public void removeAllAttribute() {
		this._attributeList.removeAllElements();
	}

	/**
	 * Reads before removing so the removed Attribute can be returned; Vector throws for an index
	 * outside 0 to size minus one.
	 */
	public Attribute removeAttribute(int index) {
		Object obj = this._attributeList.elementAt(index);
		this._attributeList.removeElementAt(index);
		return (Attribute) obj;
	}

	public void setAttribute(int index, Attribute vAttribute) throws IndexOutOfBoundsException {
		if ((index < 0) || (index > this._attributeList.size())) {
			throw new IndexOutOfBoundsException();
		}

		this._attributeList.setElementAt(vAttribute, index);
	}

	/**
	 * Replaces the whole list: it is cleared first, then each array element is appended in order,
	 * null entries included.
	 */
	public void setAttribute(Attribute[] attributeArray) {
		this._attributeList.removeAllElements();

		for (int i = 0; i < attributeArray.length; i++) {
			this._attributeList.addElement(attributeArray[i]);
		}
	}

	/**
	 * Static, so it builds a new AttributeQueryType from the reader rather than filling the
	 * receiver.
	 */
	public static Object unmarshal(Reader reader) throws MarshalException, ValidationException {
		return (AttributeQueryType) Unmarshaller.unmarshal(AttributeQueryType.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}
}
