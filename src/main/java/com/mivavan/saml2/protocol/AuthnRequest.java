/*
 * Top-level form of AuthnRequestType that converts itself through Castor to XML text or SAX
 * events, or through XMLHelper to a DOM Document, and reads itself back from a Reader or a DOM
 * Node. It also offers a shortcut that builds and sets a NameIDPolicy from three plain values.
 */
package com.mivavan.saml2.protocol;

import com.mivavan.saml2.utility.XMLHelper;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.ContentHandler;

public class AuthnRequest extends AuthnRequestType implements Serializable {
	public AuthnRequest() {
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

	public static Object unmarshal(Reader reader) throws MarshalException, ValidationException {
		return (AuthnRequest) Unmarshaller.unmarshal(AuthnRequest.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

	/**
	 * Builds a new NameIDPolicy on each call and hands it to the inherited setter, replacing any
	 * policy set before; for example a format string, a null qualifier and true give a policy with
	 * that format and AllowCreate set to true.
	 */
	public void setNameIDPolicy(String strFormat, String strSPNameQualifier, boolean blallowCreate) {
		NameIDPolicy objPolicy = new NameIDPolicy();
		objPolicy.setFormat(strFormat);
		objPolicy.setSPNameQualifier(strSPNameQualifier);
		objPolicy.setAllowCreate(blallowCreate);
		setNameIDPolicy(objPolicy);
	}

	/**
	 * Leaves the whole conversion to XMLHelper.marshal; any exception is printed and null is
	 * returned.
	 */
	public Document toDOM() {
		Document objDom = null;
		try {
			objDom = XMLHelper.marshal(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objDom;
	}

	public static Object fromDOM(Node node) throws MarshalException, ValidationException {
		return (AuthnRequest) Unmarshaller.unmarshal(AuthnRequest.class, node);
	}
}
