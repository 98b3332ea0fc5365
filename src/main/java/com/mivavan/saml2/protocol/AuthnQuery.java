package com.mivavan.saml2.protocol;

import com.mivavan.saml2.utility.XMLHelper;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.ContentHandler;

public class AuthnQuery extends AuthnQueryType implements Serializable {
   public AuthnQuery() {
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
      return (AuthnQuery) Unmarshaller.unmarshal(AuthnQuery.class, reader);
   }

   public void validate() throws ValidationException {
      Validator validator = new Validator();
      validator.validate(this);
   }

   /**
    * Errors are printed, not thrown; after a marshalling error the Document from XMLHelper is
    * still returned, possibly partly filled.
    */
   public Document toDOM()
	{
		Document objDom = null;
		try {
			objDom = XMLHelper.newDocument();
        
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		
		try {
			Marshaller.marshal(this, objDom);
		} catch (MarshalException e1) {
			e1.printStackTrace();
		} catch (ValidationException e1) {
			e1.printStackTrace();
		}
		
		return objDom;
	}
   
   /**
    * Static; builds a new AuthnQuery from the given DOM node and lets Castor's exceptions
    * propagate.
    */
   public static Object fromDOM(Node node) throws MarshalException, ValidationException {
		return (AuthnQuery) Unmarshaller.unmarshal(AuthnQuery.class, node);
	}
}
