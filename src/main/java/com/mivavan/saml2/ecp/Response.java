/*
 * This class was automatically generated with 
 * <a href="http://www.castor.org">Castor 1.3.3</a>, using an XML
 * Schema.
 * $Id$
 */

package com.mivavan.saml2.ecp;

/**
 * 
 * 
 * @version $Revision$ $Date$
 */
public class Response extends ResponseType 
implements java.io.Serializable
{

    public Response() {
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
     * @return the unmarshaled com.mivavan.saml2.ecp.ResponseType
     */
    public static com.mivavan.saml2.ecp.ResponseType unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (com.mivavan.saml2.ecp.ResponseType) org.exolab.castor.xml.Unmarshaller.unmarshal(com.mivavan.saml2.ecp.Response.class, reader);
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
     * Sets the SOAP mustUnderstand attribute from its lexical form:
     * "1" or "true" is true, anything else false.
     * 
     * @param mustUnderstand the attribute value
     */
    public void setMustUnderstand(final java.lang.String mustUnderstand) {
        setMustUnderstand("1".equals(mustUnderstand) || "true".equals(mustUnderstand));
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

}
