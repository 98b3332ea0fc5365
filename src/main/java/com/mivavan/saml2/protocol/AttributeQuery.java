package com.mivavan.saml2.protocol;

import com.mivavan.saml2.assertion.Subject;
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

public class AttributeQuery extends AttributeQueryType implements Serializable {
   /**
    * Set and read only through setSubject and getSubject; nothing in this class checks it.
    */
   private Subject _subject;

   public AttributeQuery() {
   }

   /**
    * Gives false when validate throws a ValidationException, so no exception escapes.
    */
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
      return (AttributeQuery) Unmarshaller.unmarshal(AttributeQuery.class, reader);
   }

   public void setSubject(Subject subject) {
      this._subject = subject;
   }

   public Subject getSubject() {
      return this._subject;
   }

   public void validate() throws ValidationException {
      Validator validator = new Validator();
      validator.validate(this);
   }
   
   /**
    * Errors are printed, not thrown. The result is null if document creation or marshalling
    * fails.
    */
   public Document toDOM()
	{
		Document objDom = null;
		try {
			objDom = XMLHelper.newDocument();
        
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		
		// On a MarshalException or ValidationException the partly filled Document is dropped, so
		// callers never receive a half-built tree.
		try {
			Marshaller.marshal(this, objDom);
		} catch (MarshalException e1) {
			e1.printStackTrace();
			objDom = null;
		} catch (ValidationException e1) {
			e1.printStackTrace();
			objDom = null;
		}
		
		return objDom;
	}
   
   /**
    * Declared to return Object even though the value is cast, so callers cast it again to
    * AttributeQuery.
    */
   public static Object fromDOM(Node node) throws MarshalException, ValidationException {
		return (AttributeQuery) Unmarshaller.unmarshal(AttributeQuery.class, node);
	}
}
