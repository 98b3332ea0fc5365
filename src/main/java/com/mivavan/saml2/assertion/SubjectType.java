/*
 * Models a SAML subject as a SubjectTypeSequence plus an ordered list of SubjectConfirmation
 * objects, and reads and writes itself as XML through Castor. The list is a Vector handled through
 * add, get, set, remove and enumerate methods, which keep entries in the order callers supply.
 * Validation and marshalling use the same Castor calls as the other bound types.
 */
package com.mivavan.saml2.assertion;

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

public class SubjectType implements Serializable {
    private SubjectTypeSequence _subjectTypeSequence;
    /**
     * The list starts empty rather than null, so the count and array getters work on a new object.
     */
    private Vector _subjectConfirmationList = new Vector();

    public SubjectType() {
        super();
    }

    public void addSubjectConfirmation(SubjectConfirmation vSubjectConfirmation) throws IndexOutOfBoundsException {
        this._subjectConfirmationList.addElement(vSubjectConfirmation);
    }

    /**
     * Vector.insertElementAt accepts any index from 0 up to the current size. With [a, b], index 2
     * appends c to give [a, b, c], while index 3 throws ArrayIndexOutOfBoundsException, a subclass
     * of the declared exception.
     */
    public void addSubjectConfirmation(int index, SubjectConfirmation vSubjectConfirmation) throws IndexOutOfBoundsException {
        this._subjectConfirmationList.insertElementAt(vSubjectConfirmation, index);
    }

    /**
     * The Enumeration reads the live list rather than a copy, so changes made while enumerating
     * show through.
     */
    public Enumeration enumerateSubjectConfirmation() {
        return this._subjectConfirmationList.elements();
    }

    public SubjectConfirmation getSubjectConfirmation(int index) throws IndexOutOfBoundsException {
        if (index >= 0 && index < this._subjectConfirmationList.size()) {
            return (SubjectConfirmation)this._subjectConfirmationList.elementAt(index);
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Copies the references into a new array, so changing its slots does not touch the list, but
     * the SubjectConfirmation objects themselves are shared.
     */
    public SubjectConfirmation[] getSubjectConfirmation() {
        int size = this._subjectConfirmationList.size();
        SubjectConfirmation[] confirmations = new SubjectConfirmation[size];

        for (int index = 0; index < size; ++index) {
            confirmations[index] = (SubjectConfirmation)this._subjectConfirmationList.elementAt(index);
        }

        return confirmations;
    }

    public int getSubjectConfirmationCount() {
        return this._subjectConfirmationList.size();
    }

    public SubjectTypeSequence getSubjectTypeSequence() {
        return this._subjectTypeSequence;
    }

    public boolean isValid() {
        try {
            this.validate();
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

    public void removeAllSubjectConfirmation() {
        this._subjectConfirmationList.removeAllElements();
    }

    /**
     * There is no explicit bounds check here: a bad index makes elementAt throw
     * ArrayIndexOutOfBoundsException before anything is removed.
     */
    public SubjectConfirmation removeSubjectConfirmation(int index) {
        Object removed = this._subjectConfirmationList.elementAt(index);
        this._subjectConfirmationList.removeElementAt(index);
        return (SubjectConfirmation)removed;
    }

    /**
     * Unlike insertion, the index must already exist: with three entries, indexes 0 to 2 replace
     * an entry and 3 throws.
     */
    public void setSubjectConfirmation(int index, SubjectConfirmation vSubjectConfirmation) throws IndexOutOfBoundsException {
        if (index >= 0 && index < this._subjectConfirmationList.size()) {
            this._subjectConfirmationList.setElementAt(vSubjectConfirmation, index);
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Clears the list first, then copies the entries in order. A null array throws
     * NullPointerException after the clear and leaves the list empty; null elements are stored as
     * they are.
     */
    public void setSubjectConfirmation(SubjectConfirmation[] subjectConfirmationArray) {
        this._subjectConfirmationList.removeAllElements();

        for (int i = 0; i < subjectConfirmationArray.length; ++i) {
            this._subjectConfirmationList.addElement(subjectConfirmationArray[i]);
        }

    }

    /**
     * Stores the reference as given with no copy; null is accepted.
     */
    public void setSubjectTypeSequence(SubjectTypeSequence subjectTypeSequence) {
        this._subjectTypeSequence = subjectTypeSequence;
    }

    public static Object unmarshal(Reader reader) throws MarshalException, ValidationException {
        return (SubjectType) Unmarshaller.unmarshal(SubjectType.class, reader);
    }

    public void validate() throws ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
}
