/*
 * Holds the content of a SAML subject for Castor XML binding: one chosen identifier kept in a
 * SubjectTypeSequenceChoice, plus an ordered list of SubjectConfirmation entries. The list is a
 * Vector created in the constructor and edited in place by the add, remove and set methods, while
 * the array getter copies it out. The setBaseID, setNameID and setEncryptedID helpers each build a
 * new choice object that holds just one identifier kind, and that object replaces whatever choice
 * was set before. Marshalling, unmarshalling and validation hand the whole object to Castor's
 * Marshaller, Unmarshaller and Validator.
 */
package com.mivavan.saml2.assertion;

import com.mivavan.saml2.xenc.EncryptedData;
import com.mivavan.saml2.xenc.EncryptedKey;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class SubjectTypeSequence
		implements
			java.io.Serializable {
	/**
	 * The chosen identifier stays null until one of the setters or helpers below is called.
	 */
	private SubjectTypeSequenceChoice _subjectTypeSequenceChoice;
	/**
	 * Raw Vector of SubjectConfirmation that keeps insertion order and accepts duplicates and null
	 * entries.
	 */
	private Vector _subjectConfirmationList;

	public SubjectTypeSequence() {
		super();
		// The list is built here, so a new object reports a count of 0 and gives an empty
		// enumeration rather than failing.
		_subjectConfirmationList = new Vector();
	}
	public void addSubjectConfirmation(final SubjectConfirmation vSubjectConfirmation)
			throws java.lang.IndexOutOfBoundsException {
		_subjectConfirmationList.addElement(vSubjectConfirmation);
	} // -- void addSubjectConfirmation(SubjectConfirmation)
	public void addSubjectConfirmation(final int index,
			final SubjectConfirmation vSubjectConfirmation)
			throws java.lang.IndexOutOfBoundsException {
		// insertElementAt shifts the entry at index and all later ones up by one. With 2 entries,
		// index 2 appends and index 0 pushes both down; an index above the size throws.
		_subjectConfirmationList.insertElementAt(vSubjectConfirmation, index);
	} // -- void addSubjectConfirmation(int, SubjectConfirmation)
	public java.util.Enumeration enumerateSubjectConfirmation() {
		// The enumeration reads the live Vector rather than a snapshot.
		return _subjectConfirmationList.elements();
	} // -- java.util.Enumeration enumerateSubjectConfirmation()
	public SubjectConfirmation getSubjectConfirmation(final int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _subjectConfirmationList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return (SubjectConfirmation) _subjectConfirmationList.elementAt(index);
	} // -- SubjectConfirmation getSubjectConfirmation(int)
	/**
	 * Copies the entries into a new array of the current size, so editing the array leaves this
	 * object's list unchanged; the SubjectConfirmation objects themselves are shared.
	 */
	public SubjectConfirmation[] getSubjectConfirmation() {
		final int size = _subjectConfirmationList.size();
		final SubjectConfirmation[] mArray = new SubjectConfirmation[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (SubjectConfirmation) _subjectConfirmationList.elementAt(index);
		}
		return mArray;
	} // -- SubjectConfirmation[] getSubjectConfirmation()
	public int getSubjectConfirmationCount() {
		return _subjectConfirmationList.size();
	} // -- int getSubjectConfirmationCount()
	public SubjectTypeSequenceChoice getSubjectTypeSequenceChoice() {
		return this._subjectTypeSequenceChoice;
	} // -- SubjectTypeSequenceChoice getSubjectTypeSequenceChoice()
	/**
	 * Turns the ValidationException from validate() into false; any other exception still
	 * propagates.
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
	public void removeAllSubjectConfirmation() {
		_subjectConfirmationList.removeAllElements();
	} // -- void removeAllSubjectConfirmation()
	/**
	 * The element is read first because removeElementAt returns nothing; later entries shift down
	 * by one.
	 */
	public SubjectConfirmation removeSubjectConfirmation(final int index) {
		final Object obj = _subjectConfirmationList.elementAt(index);
		_subjectConfirmationList.removeElementAt(index);
		return (SubjectConfirmation) obj;
	} // -- SubjectConfirmation removeSubjectConfirmation(int)
	public void setSubjectConfirmation(final int index,
			final SubjectConfirmation vSubjectConfirmation)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _subjectConfirmationList.size()) {
			throw new IndexOutOfBoundsException();
		}
		// setElementAt overwrites the entry in place without shifting the others.
		_subjectConfirmationList.setElementAt(vSubjectConfirmation, index);
	} // -- void setSubjectConfirmation(int, SubjectConfirmation)
	/**
	 * Clears the list and then adds the array's elements in order, so an empty array leaves no
	 * confirmations.
	 */
	public void setSubjectConfirmation(final SubjectConfirmation[] subjectConfirmationArray) {
		// -- copy array
		_subjectConfirmationList.removeAllElements();
		for (int i = 0; i < subjectConfirmationArray.length; i++) {
			_subjectConfirmationList.addElement(subjectConfirmationArray[i]);
		}
	} // -- void setSubjectConfirmation(SubjectConfirmation[])
	public void setSubjectTypeSequenceChoice(
			final SubjectTypeSequenceChoice subjectTypeSequenceChoice) {
		_subjectTypeSequenceChoice = subjectTypeSequenceChoice;
	} // -- void setSubjectTypeSequenceChoice(SubjectTypeSequenceChoice)
	public static java.lang.Object unmarshal(final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// The declared return type is Object, so callers must cast the result back to
		// SubjectTypeSequence.
		return (SubjectTypeSequence) Unmarshaller.unmarshal(
				com.mivavan.saml2.assertion.SubjectTypeSequence.class, reader);
	} // -- java.lang.Object unmarshal(java.io.Reader)
	public void validate() throws org.exolab.castor.xml.ValidationException {
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	} // -- void validate()

	/**
	 * The new choice carries only a BaseID with the two qualifiers; its NameID and EncryptedID
	 * stay null, and the confirmation list is left untouched.
	 */
	public void setBaseID(final String strNameQualifier, final String strSPNameQualifier) {
		final SubjectTypeSequenceChoice objChoice = new SubjectTypeSequenceChoice();
		final BaseID objBaseID = new BaseID();
		objBaseID.setNameQualifier(strNameQualifier);
		objBaseID.setSPNameQualifier(strSPNameQualifier);

		objChoice.setBaseID(objBaseID);

		this.setSubjectTypeSequenceChoice(objChoice);
	}

	/**
	 * The NameID gets its format and SPProvidedID along with both qualifiers. Any earlier
	 * identifier, of whatever kind, is dropped.
	 */
	public void setNameID(final String strNameQualifier, final String strSPNameQualifier,
			final String strFormat, final String strSPProvidedID) {
		final SubjectTypeSequenceChoice objChoice = new SubjectTypeSequenceChoice();
		final NameID objNameID = new NameID();
		objNameID.setNameQualifier(strNameQualifier);
		objNameID.setSPNameQualifier(strSPNameQualifier);
		objNameID.setFormat(strFormat);
		objNameID.setSPProvidedID(strSPProvidedID);

		objChoice.setNameID(objNameID);

		this.setSubjectTypeSequenceChoice(objChoice);
	}

	/**
	 * The key array is handed to setEncryptedKey as given; this method makes no copy of it.
	 */
	public void setEncryptedID(final EncryptedData encryptedData, final EncryptedKey[] encryptedKeyArray) {
		final SubjectTypeSequenceChoice objChoice = new SubjectTypeSequenceChoice();
		final EncryptedID objEncryptedID = new EncryptedID();
		objEncryptedID.setEncryptedData(encryptedData);
		objEncryptedID.setEncryptedKey(encryptedKeyArray);

		objChoice.setEncryptedID(objEncryptedID);

		this.setSubjectTypeSequenceChoice(objChoice);
	}
}
