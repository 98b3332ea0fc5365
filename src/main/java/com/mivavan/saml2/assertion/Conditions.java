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
public class Conditions extends ConditionsType 
implements java.io.Serializable
{

    public Conditions() {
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
     * com.mivavan.saml2.assertion.ConditionsType
     */
    public static com.mivavan.saml2.assertion.ConditionsType unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (com.mivavan.saml2.assertion.ConditionsType) org.exolab.castor.xml.Unmarshaller.unmarshal(com.mivavan.saml2.assertion.Conditions.class, reader);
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
     * Adds an item holding a OneTimeUse condition, unless one is
     * held already.
     */
    public void setOneTimeUse() {
        for (int i = 0; i < getConditionsTypeItemCount(); i++) {
            if (getConditionsTypeItem(i).getOneTimeUse() != null) {
                return;
            }
        }
        com.mivavan.saml2.assertion.ConditionsTypeItem item = new com.mivavan.saml2.assertion.ConditionsTypeItem();
        item.setOneTimeUse(new com.mivavan.saml2.assertion.OneTimeUse());
        addConditionsTypeItem(item);
    }

    /**
     * Adds an item holding an AudienceRestriction with the given
     * audience.
     * 
     * @param audience the Audience URI
     */
    public void addAudienceRestriction(final java.lang.String audience) {
        com.mivavan.saml2.assertion.AudienceRestriction audienceRestriction = new com.mivavan.saml2.assertion.AudienceRestriction();
        audienceRestriction.addAudience(audience);
        com.mivavan.saml2.assertion.ConditionsTypeItem item = new com.mivavan.saml2.assertion.ConditionsTypeItem();
        item.setAudienceRestriction(audienceRestriction);
        addConditionsTypeItem(item);
    }

}
