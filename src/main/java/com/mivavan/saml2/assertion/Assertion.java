/*
 * This class was automatically generated with 
 * <a href="http://www.castor.org">Castor 1.3.3</a>, using an XML
 * Schema.
 * $Id$
 */

package com.mivavan.saml2.assertion;

/**
 * 
 * 
 * @version $Revision$ $Date$
 */
public class Assertion extends AssertionType 
implements java.io.Serializable
{

    public Assertion() {
        super();
    }

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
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
     * 
     * 
     * @param out
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    /**
     * 
     * 
     * @param handler
     * @throws java.io.IOException if an IOException occurs during
     * marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     */
    public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return the unmarshaled
     * com.mivavan.saml2.assertion.AssertionType
     */
    public static com.mivavan.saml2.assertion.AssertionType unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (com.mivavan.saml2.assertion.AssertionType) org.exolab.castor.xml.Unmarshaller.unmarshal(com.mivavan.saml2.assertion.Assertion.class, reader);
    }

    /**
     * 
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate() throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

    /**
     * Marshals through XMLHelper. Any exception is printed and null is
     * returned.
     * 
     * @return the marshaled document, or null
     */
    public org.w3c.dom.Document toDOM() {
        org.w3c.dom.Document objDom = null;
        try {
            objDom = com.mivavan.saml2.utility.XMLHelper.marshal(this);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
        return objDom;
    }

    /**
     * Adds an item holding the given AuthnStatement to the statement
     * choice, creating the choice when there is none.
     * 
     * @param authnStatement the AuthnStatement
     */
    public void addAuthnStatement(final com.mivavan.saml2.assertion.AuthnStatement authnStatement) {
        if (getAssertionTypeChoice() == null) {
            setAssertionTypeChoice(new com.mivavan.saml2.assertion.AssertionTypeChoice());
        }
        com.mivavan.saml2.assertion.AssertionTypeChoiceItem item = new com.mivavan.saml2.assertion.AssertionTypeChoiceItem();
        item.setAuthnStatement(authnStatement);
        getAssertionTypeChoice().addAssertionTypeChoiceItem(item);
    }

    /**
     * Returns the first AuthnStatement the assertion holds, or null.
     * 
     * @return the AuthnStatement, or null
     */
    public com.mivavan.saml2.assertion.AuthnStatement getAuthnStatement() {
        if (getAssertionTypeChoice() == null) {
            return null;
        }
        for (int i = 0; i < getAssertionTypeChoice().getAssertionTypeChoiceItemCount(); i++) {
            if (getAssertionTypeChoice().getAssertionTypeChoiceItem(i).getAuthnStatement() != null) {
                return getAssertionTypeChoice().getAssertionTypeChoiceItem(i).getAuthnStatement();
            }
        }
        return null;
    }

    /**
     * The statements are held in one choice: 1 when it is set, else 0.
     * 
     * @return the number of statement choices
     */
    public int getAssertionTypeChoiceCount() {
        return getAssertionTypeChoice() == null ? 0 : 1;
    }

    /**
     * Method getAssertionTypeChoice.
     * 
     * @param index only 0 is held
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the choices
     * @return the statement choice at the given index
     */
    public com.mivavan.saml2.assertion.AssertionTypeChoice getAssertionTypeChoice(final int index) throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index >= getAssertionTypeChoiceCount()) {
            throw new IndexOutOfBoundsException("getAssertionTypeChoice: Index value '" + index + "' not in range [0.." + (getAssertionTypeChoiceCount() - 1) + "]");
        }
        return getAssertionTypeChoice();
    }

    /**
     * Sets a new Issuer built from its parts; a null part leaves that
     * attribute out.
     * 
     * @param value the issuer name
     * @param format the Format attribute
     * @param nameQualifier the NameQualifier attribute
     * @param spNameQualifier the SPNameQualifier attribute
     */
    public void setIssuer(final java.lang.String value, final java.lang.String format, final java.lang.String nameQualifier, final java.lang.String spNameQualifier) {
        setIssuer(new com.mivavan.saml2.assertion.Issuer(value, format, nameQualifier, spNameQualifier));
    }

}
