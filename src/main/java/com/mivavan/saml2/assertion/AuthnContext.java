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
public class AuthnContext extends AuthnContextType 
implements java.io.Serializable
{

    public AuthnContext() {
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
     * com.mivavan.saml2.assertion.AuthnContextType
     */
    public static com.mivavan.saml2.assertion.AuthnContextType unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (com.mivavan.saml2.assertion.AuthnContextType) org.exolab.castor.xml.Unmarshaller.unmarshal(com.mivavan.saml2.assertion.AuthnContext.class, reader);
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
     * Replaces the context choice with an AuthnContextClassRef and,
     * when given, its AuthnContextDecl or AuthnContextDeclRef; a null
     * part is left out.
     * 
     * @param classRef the AuthnContextClassRef URI
     * @param decl the AuthnContextDecl, or null
     * @param declRef the AuthnContextDeclRef URI, or null
     */
    public void setAuthnContextClassRef(final java.lang.String classRef, final java.lang.Object decl, final java.lang.String declRef) {
        com.mivavan.saml2.assertion.AuthnContextTypeChoiceSequence sequence = new com.mivavan.saml2.assertion.AuthnContextTypeChoiceSequence();
        sequence.setAuthnContextClassRef(classRef);
        if (decl != null || declRef != null) {
            com.mivavan.saml2.assertion.AuthnContextTypeChoiceSequenceChoice sequenceChoice = new com.mivavan.saml2.assertion.AuthnContextTypeChoiceSequenceChoice();
            sequenceChoice.setAuthnContextDecl(decl);
            sequenceChoice.setAuthnContextDeclRef(declRef);
            sequence.setAuthnContextTypeChoiceSequenceChoice(sequenceChoice);
        }
        com.mivavan.saml2.assertion.AuthnContextTypeChoice choice = new com.mivavan.saml2.assertion.AuthnContextTypeChoice();
        choice.setAuthnContextTypeChoiceSequence(sequence);
        setAuthnContextTypeChoice(choice);
    }

    /**
     * Replaces the context choice with a declaration alone, given by
     * reference: the URI is held as the AuthnContextDeclRef.
     * 
     * @param declRef the AuthnContextDeclRef URI
     */
    public void setAuthnContextDecl(final java.lang.String declRef) {
        com.mivavan.saml2.assertion.AuthnContextTypeChoiceChoice choiceChoice = new com.mivavan.saml2.assertion.AuthnContextTypeChoiceChoice();
        choiceChoice.setAuthnContextDeclRef(declRef);
        com.mivavan.saml2.assertion.AuthnContextTypeChoice choice = new com.mivavan.saml2.assertion.AuthnContextTypeChoice();
        choice.setAuthnContextTypeChoiceChoice(choiceChoice);
        setAuthnContextTypeChoice(choice);
    }

}
