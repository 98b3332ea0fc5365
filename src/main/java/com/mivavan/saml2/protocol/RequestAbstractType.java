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
public abstract class RequestAbstractType implements java.io.Serializable {

    private java.lang.String ID;

    private java.lang.String version;

    private java.util.Date issueInstant;

    private java.lang.String destination;

    private java.lang.String consent;

    private com.mivavan.saml2.assertion.Issuer issuer;

    private com.mivavan.saml2.xmldsig.Signature signature;

    private com.mivavan.saml2.protocol.Extensions extensions;

    public RequestAbstractType() {
        super();
    }

    /**
     * Returns the value of field 'consent'.
     * 
     * @return the value of field 'Consent'.
     */
    public java.lang.String getConsent() {
        return this.consent;
    }

    /**
     * Returns the value of field 'destination'.
     * 
     * @return the value of field 'Destination'.
     */
    public java.lang.String getDestination() {
        return this.destination;
    }

    /**
     * Returns the value of field 'extensions'.
     * 
     * @return the value of field 'Extensions'.
     */
    public com.mivavan.saml2.protocol.Extensions getExtensions() {
        return this.extensions;
    }

    /**
     * Returns the value of field 'ID'.
     * 
     * @return the value of field 'ID'.
     */
    public java.lang.String getID() {
        return this.ID;
    }

    /**
     * Returns the value of field 'issueInstant'.
     * 
     * @return the value of field 'IssueInstant'.
     */
    public java.util.Date getIssueInstant() {
        return this.issueInstant;
    }

    /**
     * Returns the value of field 'issuer'.
     * 
     * @return the value of field 'Issuer'.
     */
    public com.mivavan.saml2.assertion.Issuer getIssuer() {
        return this.issuer;
    }

    /**
     * Returns the value of field 'signature'.
     * 
     * @return the value of field 'Signature'.
     */
    public com.mivavan.saml2.xmldsig.Signature getSignature() {
        return this.signature;
    }

    /**
     * Returns the value of field 'version'.
     * 
     * @return the value of field 'Version'.
     */
    public java.lang.String getVersion() {
        return this.version;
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
     * Sets the value of field 'consent'.
     * 
     * @param consent the value of field 'consent'.
     */
    public void setConsent(final java.lang.String consent) {
        this.consent = consent;
    }

    /**
     * Sets the value of field 'destination'.
     * 
     * @param destination the value of field 'destination'.
     */
    public void setDestination(final java.lang.String destination) {
        this.destination = destination;
    }

    /**
     * Sets the value of field 'extensions'.
     * 
     * @param extensions the value of field 'extensions'.
     */
    public void setExtensions(final com.mivavan.saml2.protocol.Extensions extensions) {
        this.extensions = extensions;
    }

    /**
     * Sets the value of field 'ID'.
     * 
     * @param ID the value of field 'ID'.
     */
    public void setID(final java.lang.String ID) {
        this.ID = ID;
    }

    /**
     * Sets the value of field 'issueInstant'.
     * 
     * @param issueInstant the value of field 'issueInstant'.
     */
    public void setIssueInstant(final java.util.Date issueInstant) {
        this.issueInstant = issueInstant;
    }

    /**
     * Sets the value of field 'issuer'.
     * 
     * @param issuer the value of field 'issuer'.
     */
    public void setIssuer(final com.mivavan.saml2.assertion.Issuer issuer) {
        this.issuer = issuer;
    }

    /**
     * Sets the value of field 'signature'.
     * 
     * @param signature the value of field 'signature'.
     */
    public void setSignature(final com.mivavan.saml2.xmldsig.Signature signature) {
        this.signature = signature;
    }

    /**
     * Sets the value of field 'version'.
     * 
     * @param version the value of field 'version'.
     */
    public void setVersion(final java.lang.String version) {
        this.version = version;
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
     * Sets the Issuer built from its parts. A null part leaves its
     * attribute out.
     * 
     * @param value the issuer's name
     * @param format the Format attribute
     * @param nameQualifier the NameQualifier attribute
     * @param spNameQualifier the SPNameQualifier attribute
     */
    public void setIssuer(final java.lang.String value, final java.lang.String format, final java.lang.String nameQualifier, final java.lang.String spNameQualifier) {
        setIssuer(new com.mivavan.saml2.assertion.Issuer(value, format, nameQualifier, spNameQualifier));
    }

}
