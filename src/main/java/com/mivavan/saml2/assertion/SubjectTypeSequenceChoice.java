/*
 * Holds one of three subject identifier forms, a BaseID, a NameID or an EncryptedID, as plain
 * fields that Castor binds to XML. Each setter stores its value on its own and clears none of the
 * others, so keeping only one set is up to the caller; SubjectTypeSequence's helpers do this by
 * building a new instance for each identifier. Validation, marshalling and unmarshalling pass the
 * whole object to Castor.
 */
package com.mivavan.saml2.assertion;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Subject 의 구성 요소를 선정하는 구조를 정의한다.
 */
public class SubjectTypeSequenceChoice implements java.io.Serializable {
	/**
	 * Each of the three identifier fields is null until its setter is called.
	 */
	private BaseID _baseID;

	private NameID _nameID;

	private EncryptedID _encryptedID;

	public SubjectTypeSequenceChoice() {
		super();
	}
	public BaseID getBaseID() {
		return this._baseID;
	} // -- BaseID getBaseID()
	public EncryptedID getEncryptedID() {
		return this._encryptedID;
	} // -- EncryptedID getEncryptedID()
	public NameID getNameID() {
		return this._nameID;
	} // -- NameID getNameID()
	/**
	 * Returns false only when validate throws a ValidationException.
	 */
	public boolean isValid() {
		try {
			this.validate();
		} catch (final org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	} // -- boolean isValid()
	public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, out);
	} // -- void marshal(java.io.Writer)
	public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException,
			org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, handler);
	} // -- void marshal(org.xml.sax.ContentHandler)
	public void setBaseID(final BaseID baseID) {
		_baseID = baseID;
	} // -- void setBaseID(BaseID)
	public void setEncryptedID(final EncryptedID encryptedID) {
		_encryptedID = encryptedID;
	} // -- void setEncryptedID(EncryptedID)
	public void setNameID(final NameID nameID) {
		_nameID = nameID;
	} // -- void setNameID(NameID)
	public static java.lang.Object unmarshal(final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (SubjectTypeSequenceChoice) Unmarshaller.unmarshal(
				com.mivavan.saml2.assertion.SubjectTypeSequenceChoice.class, reader);
	} // -- java.lang.Object unmarshal(java.io.Reader)
	public void validate() throws org.exolab.castor.xml.ValidationException {
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	} // -- void validate()
}
