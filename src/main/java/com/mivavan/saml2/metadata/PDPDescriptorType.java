/*
 * Holds a PDP role descriptor from SAML 2.0 metadata on top of RoleDescriptorType: ordered lists
 * of authorization services, assertion ID request services and NameID format strings. Each list
 * lives in a Vector created by the constructor and is reached through the same family of methods.
 * Items can be added by appending or inserting, read by index or as an array copy, counted,
 * enumerated, set by index or from a whole array, and removed by index or all at once. The
 * marshal, unmarshal and validate methods pass the object to Castor.
 */
package com.mivavan.saml2.metadata;

public class PDPDescriptorType extends com.mivavan.saml2.metadata.RoleDescriptorType
implements java.io.Serializable {

    /**
     * These are raw Vectors, so elements are cast back to their type when read; the typed add and
     * set parameters keep what is stored consistent with those casts.
     */
    private java.util.Vector _authzServiceList;
    private java.util.Vector _assertionIDRequestServiceList;
    private java.util.Vector _nameIDFormatList;

    public PDPDescriptorType() {
        super();
        // The lists are created up front, so a new object has three empty lists: counts return 0
        // and array getters return empty arrays rather than failing.
        this._authzServiceList = new java.util.Vector();
        this._assertionIDRequestServiceList = new java.util.Vector();
        this._nameIDFormatList = new java.util.Vector();
    }

    public void addAssertionIDRequestService(
            final com.mivavan.saml2.metadata.AssertionIDRequestService vAssertionIDRequestService)
    throws java.lang.IndexOutOfBoundsException {
        // Appends at the end; null is stored as is, because Vector accepts null elements.
        this._assertionIDRequestServiceList.addElement(vAssertionIDRequestService);
    }

    public void addAssertionIDRequestService(
            final int index,
            final com.mivavan.saml2.metadata.AssertionIDRequestService vAssertionIDRequestService)
    throws java.lang.IndexOutOfBoundsException {
        // Inserts before the element currently at index and shifts later ones up; for example,
        // inserting x at 1 into [a, b] gives [a, x, b]. An index equal to the size appends, and
        // any index outside 0 to size throws an ArrayIndexOutOfBoundsException from the Vector.
        this._assertionIDRequestServiceList.insertElementAt(vAssertionIDRequestService, index);
    }

    public void addAuthzService(
            final com.mivavan.saml2.metadata.AuthzService vAuthzService)
    throws java.lang.IndexOutOfBoundsException {
        // Same append behaviour as addAssertionIDRequestService.
        this._authzServiceList.addElement(vAuthzService);
    }

    public void addAuthzService(
            final int index,
            final com.mivavan.saml2.metadata.AuthzService vAuthzService)
    throws java.lang.IndexOutOfBoundsException {
        this._authzServiceList.insertElementAt(vAuthzService, index);
    }

    public void addNameIDFormat(
            final java.lang.String vNameIDFormat)
    throws java.lang.IndexOutOfBoundsException {
        // NameID formats are kept as plain strings with no format check here.
        this._nameIDFormatList.addElement(vNameIDFormat);
    }

    public void addNameIDFormat(
            final int index,
            final java.lang.String vNameIDFormat)
    throws java.lang.IndexOutOfBoundsException {
        // Same insert and index rules as the other indexed add methods.
        this._nameIDFormatList.insertElementAt(vNameIDFormat, index);
    }

    public java.util.Enumeration enumerateAssertionIDRequestService() {
        // The Enumeration reads the live Vector, so adding or removing while iterating can skip or
        // repeat elements.
        return this._assertionIDRequestServiceList.elements();
    }

    public java.util.Enumeration enumerateAuthzService() {
        return this._authzServiceList.elements();
    }

    public java.util.Enumeration enumerateNameIDFormat() {
        return this._nameIDFormatList.elements();
    }

    public com.mivavan.saml2.metadata.AssertionIDRequestService getAssertionIDRequestService(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        // Negative indexes and indexes above the size are rejected here. An index equal to the
        // size passes this test and is then rejected by elementAt with
        // ArrayIndexOutOfBoundsException, a subtype, so callers get an IndexOutOfBoundsException
        // in every out-of-range case.
        if ((index < 0) || (index > _assertionIDRequestServiceList.size())) {
            throw new java.lang.IndexOutOfBoundsException();
        }
        return (com.mivavan.saml2.metadata.AssertionIDRequestService) _assertionIDRequestServiceList.elementAt(index);
    }

    public com.mivavan.saml2.metadata.AssertionIDRequestService[] getAssertionIDRequestService() {
        // Copies into a new array of the current size, so changes to the array do not affect the
        // list, although the element objects are shared. An empty list gives a zero-length array,
        // not null.
        int size = _assertionIDRequestServiceList.size();
        com.mivavan.saml2.metadata.AssertionIDRequestService[] mArray = new com.mivavan.saml2.metadata.AssertionIDRequestService[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.mivavan.saml2.metadata.AssertionIDRequestService) _assertionIDRequestServiceList.elementAt(index);
        }
        return mArray;
    }

    public int getAssertionIDRequestServiceCount() {
        return this._assertionIDRequestServiceList.size();
    }

    public com.mivavan.saml2.metadata.AuthzService getAuthzService(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        // Same bounds handling as getAssertionIDRequestService(int).
        if ((index < 0) || (index > _authzServiceList.size())) {
            throw new java.lang.IndexOutOfBoundsException();
        }
        return (com.mivavan.saml2.metadata.AuthzService) _authzServiceList.elementAt(index);
    }

    public com.mivavan.saml2.metadata.AuthzService[] getAuthzService() {
        int size = _authzServiceList.size();
        com.mivavan.saml2.metadata.AuthzService[] mArray = new com.mivavan.saml2.metadata.AuthzService[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.mivavan.saml2.metadata.AuthzService) _authzServiceList.elementAt(index);
        }
        return mArray;
    }

    public int getAuthzServiceCount() {
        return this._authzServiceList.size();
    }

    public java.lang.String getNameIDFormat(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        // Same bounds handling as the other indexed getters.
        if ((index < 0) || (index > _nameIDFormatList.size())) {
            throw new java.lang.IndexOutOfBoundsException();
        }
        return (String) _nameIDFormatList.elementAt(index);
    }

    public java.lang.String[] getNameIDFormat() {
        int size = _nameIDFormatList.size();
        java.lang.String[] mArray = new java.lang.String[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (String) _nameIDFormatList.elementAt(index);
        }
        return mArray;
    }

    public int getNameIDFormatCount() {
        return this._nameIDFormatList.size();
    }

    public boolean isValid() {
        try {
            // Turns a validation failure into false instead of throwing.
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public void removeAllAssertionIDRequestService() {
        // Empties the list but keeps the same Vector, so later adds still work.
        this._assertionIDRequestServiceList.removeAllElements();
    }

    public void removeAllAuthzService() {
        this._authzServiceList.removeAllElements();
    }

    public void removeAllNameIDFormat() {
        this._nameIDFormatList.removeAllElements();
    }

    public com.mivavan.saml2.metadata.AssertionIDRequestService removeAssertionIDRequestService(
            final int index) {
        // Reads the element before removing it so it can be returned; an invalid index throws from
        // elementAt before anything is removed.
        java.lang.Object obj = this._assertionIDRequestServiceList.elementAt(index);
        this._assertionIDRequestServiceList.removeElementAt(index);
        return (com.mivavan.saml2.metadata.AssertionIDRequestService) obj;
    }

    public com.mivavan.saml2.metadata.AuthzService removeAuthzService(
            final int index) {
        java.lang.Object obj = this._authzServiceList.elementAt(index);
        this._authzServiceList.removeElementAt(index);
        return (com.mivavan.saml2.metadata.AuthzService) obj;
    }

    public java.lang.String removeNameIDFormat(
            final int index) {
        java.lang.Object obj = this._nameIDFormatList.elementAt(index);
        this._nameIDFormatList.removeElementAt(index);
        return (String) obj;
    }

    public void setAssertionIDRequestService(
            final int index,
            final com.mivavan.saml2.metadata.AssertionIDRequestService vAssertionIDRequestService)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if ((index < 0) || (index > _assertionIDRequestServiceList.size())) {
            throw new java.lang.IndexOutOfBoundsException();
        }
        // Replaces in place without changing the size; at index equal to the size, setElementAt
        // throws ArrayIndexOutOfBoundsException, so this method cannot append.
        this._assertionIDRequestServiceList.setElementAt(vAssertionIDRequestService, index);
    }

    public void setAssertionIDRequestService(
            final com.mivavan.saml2.metadata.AssertionIDRequestService[] assertionIDRequestServiceArray) {
        //-- copy array
        _assertionIDRequestServiceList.removeAllElements();
        // The list is emptied before the loop, so a null array throws NullPointerException after
        // the old contents are already gone. Null entries inside the array are stored as is. For
        // example, passing a two-element array to a list of five leaves exactly those two, in
        // array order.
        for (int i = 0; i < assertionIDRequestServiceArray.length; i++) {
            _assertionIDRequestServiceList.addElement(assertionIDRequestServiceArray[i]);
        }
    }

    public void setAuthzService(
            final int index,
            final com.mivavan.saml2.metadata.AuthzService vAuthzService)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if ((index < 0) || (index > _authzServiceList.size())) {
            throw new java.lang.IndexOutOfBoundsException();
        }
        // Same in-place replacement and index rules as setAssertionIDRequestService(int, ...).
        this._authzServiceList.setElementAt(vAuthzService, index);
    }

    public void setAuthzService(
            final com.mivavan.saml2.metadata.AuthzService[] authzServiceArray) {
        //-- copy array
        _authzServiceList.removeAllElements();
        // Clears and then refills the list, with the same null-array behaviour as
        // setAssertionIDRequestService(array).
        for (int i = 0; i < authzServiceArray.length; i++) {
            _authzServiceList.addElement(authzServiceArray[i]);
        }
    }

    public void setNameIDFormat(
            final int index,
            final java.lang.String vNameIDFormat)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if ((index < 0) || (index > _nameIDFormatList.size())) {
            throw new java.lang.IndexOutOfBoundsException();
        }
        // Same in-place replacement and index rules as the other indexed setters.
        this._nameIDFormatList.setElementAt(vNameIDFormat, index);
    }

    public void setNameIDFormat(
            final java.lang.String[] nameIDFormatArray) {
        //-- copy array
        _nameIDFormatList.removeAllElements();
        // Clears and then refills the list; a null array throws NullPointerException after the old
        // formats are gone.
        for (int i = 0; i < nameIDFormatArray.length; i++) {
            _nameIDFormatList.addElement(nameIDFormatArray[i]);
        }
    }

    public static java.lang.Object unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // The cast fails if the document's root does not unmarshal to this type.
        return (PDPDescriptorType) org.exolab.castor.xml.Unmarshaller.unmarshal(PDPDescriptorType.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {
        // A new Validator is created on each call; isValid relies on the ValidationException it
        // throws.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
