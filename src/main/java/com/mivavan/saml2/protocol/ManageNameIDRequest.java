/*
 * This class was automatically generated with 
 * <a href="http://www.castor.org">Castor 1.3.3</a>, using an XML
 * Schema.
 * $Id$
 */

package com.mivavan.saml2.protocol;

/**
 * 
 * 
 * @version $Revision$ $Date$
 */
public class ManageNameIDRequest extends ManageNameIDRequestType 
implements java.io.Serializable
{

    public ManageNameIDRequest() {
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
     * com.mivavan.saml2.protocol.RequestAbstractType
     */
    public static com.mivavan.saml2.protocol.RequestAbstractType unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (com.mivavan.saml2.protocol.RequestAbstractType) org.exolab.castor.xml.Unmarshaller.unmarshal(com.mivavan.saml2.protocol.ManageNameIDRequest.class, reader);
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
     * Unmarshals a ManageNameIDRequest from a DOM node. It throws if the node does not unmarshal as one.
     * 
     * @param node the ManageNameIDRequest element or the document holding it
     * @throws org.exolab.castor.xml.MarshalException if the node
     * does not unmarshal
     * @throws org.exolab.castor.xml.ValidationException if the
     * result is invalid according to the schema
     * @return the unmarshaled ManageNameIDRequest
     */
    public static com.mivavan.saml2.protocol.ManageNameIDRequest fromDOM(final org.w3c.dom.Node node) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (com.mivavan.saml2.protocol.ManageNameIDRequest) com.mivavan.saml2.utility.XMLHelper.unmarshal(com.mivavan.saml2.protocol.ManageNameIDRequest.class, node);
    }

    /**
     * Returns the NameID of the identifier choice, or null.
     * 
     * @return the NameID, or null
     */
    public com.mivavan.saml2.assertion.NameID getNameID() {
        return getManageNameIDRequestTypeChoice() == null ? null : getManageNameIDRequestTypeChoice().getNameID();
    }

    /**
     * Replaces the identifier choice with the given NameID.
     * 
     * @param nameID the NameID
     */
    public void setNameID(final com.mivavan.saml2.assertion.NameID nameID) {
        com.mivavan.saml2.protocol.ManageNameIDRequestTypeChoice choice = new com.mivavan.saml2.protocol.ManageNameIDRequestTypeChoice();
        choice.setNameID(nameID);
        setManageNameIDRequestTypeChoice(choice);
    }

    /**
     * Returns the EncryptedID of the identifier choice, or null.
     * 
     * @return the EncryptedID, or null
     */
    public com.mivavan.saml2.assertion.EncryptedID getEncryptedID() {
        return getManageNameIDRequestTypeChoice() == null ? null : getManageNameIDRequestTypeChoice().getEncryptedID();
    }

    /**
     * Replaces the identifier choice with the given EncryptedID.
     * 
     * @param encryptedID the EncryptedID
     */
    public void setEncryptedID(final com.mivavan.saml2.assertion.EncryptedID encryptedID) {
        com.mivavan.saml2.protocol.ManageNameIDRequestTypeChoice choice = new com.mivavan.saml2.protocol.ManageNameIDRequestTypeChoice();
        choice.setEncryptedID(encryptedID);
        setManageNameIDRequestTypeChoice(choice);
    }

    /**
     * Returns the NewID of the new identifier choice, or null.
     * 
     * @return the NewID, or null
     */
    public java.lang.String getNewID() {
        return getManageNameIDRequestTypeChoice2() == null ? null : getManageNameIDRequestTypeChoice2().getNewID();
    }

    /**
     * Replaces the new identifier choice with the given NewID.
     * 
     * @param newID the NewID
     */
    public void setNewID(final java.lang.String newID) {
        com.mivavan.saml2.protocol.ManageNameIDRequestTypeChoice2 choice = new com.mivavan.saml2.protocol.ManageNameIDRequestTypeChoice2();
        choice.setNewID(newID);
        setManageNameIDRequestTypeChoice2(choice);
    }

    /**
     * Returns the NewEncryptedID of the new identifier choice, or null.
     * 
     * @return the NewEncryptedID, or null
     */
    public com.mivavan.saml2.protocol.NewEncryptedID getNewEncryptedID() {
        return getManageNameIDRequestTypeChoice2() == null ? null : getManageNameIDRequestTypeChoice2().getNewEncryptedID();
    }

    /**
     * Replaces the new identifier choice with the given NewEncryptedID.
     * 
     * @param newEncryptedID the NewEncryptedID
     */
    public void setNewEncryptedID(final com.mivavan.saml2.protocol.NewEncryptedID newEncryptedID) {
        com.mivavan.saml2.protocol.ManageNameIDRequestTypeChoice2 choice = new com.mivavan.saml2.protocol.ManageNameIDRequestTypeChoice2();
        choice.setNewEncryptedID(newEncryptedID);
        setManageNameIDRequestTypeChoice2(choice);
    }

    /**
     * Returns the Terminate of the new identifier choice, or null.
     * 
     * @return the Terminate, or null
     */
    public com.mivavan.saml2.protocol.Terminate getTerminate() {
        return getManageNameIDRequestTypeChoice2() == null ? null : getManageNameIDRequestTypeChoice2().getTerminate();
    }

    /**
     * Replaces the new identifier choice with the given Terminate.
     * 
     * @param terminate the Terminate
     */
    public void setTerminate(final com.mivavan.saml2.protocol.Terminate terminate) {
        com.mivavan.saml2.protocol.ManageNameIDRequestTypeChoice2 choice = new com.mivavan.saml2.protocol.ManageNameIDRequestTypeChoice2();
        choice.setTerminate(terminate);
        setManageNameIDRequestTypeChoice2(choice);
    }

}
