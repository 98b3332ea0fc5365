/*
 * Adds an optional session index string and an optional RequestedAuthnContext to the subject query
 * fields of SubjectQueryAbstractType, with Castor handling XML conversion and validation of the
 * whole object.
 */
package com.mivavan.saml2.protocol;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class AuthnQueryType extends SubjectQueryAbstractType implements Serializable {
   /**
    * Mapped to the SessionIndex XML attribute by AuthnQueryTypeDescriptor through getSessionIndex
    * and setSessionIndex.
    */
   private String _sessionIndex;
   /**
    * Mapped to the RequestedAuthnContext child element in the SAML 2.0 protocol namespace by
    * AuthnQueryTypeDescriptor.
    */
   private RequestedAuthnContext _requestedAuthnContext;

   public AuthnQueryType() {
   }

   public RequestedAuthnContext getRequestedAuthnContext() {
      return this._requestedAuthnContext;
   }

   public String getSessionIndex() {
      return this._sessionIndex;
   }

   /**
    * Reports validate's outcome as a boolean instead of a ValidationException.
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

   public void setRequestedAuthnContext(RequestedAuthnContext requestedAuthnContext) {
      this._requestedAuthnContext = requestedAuthnContext;
   }

   public void setSessionIndex(String sessionIndex) {
      this._sessionIndex = sessionIndex;
   }

   /**
    * Static; returns a new AuthnQueryType read from the reader, leaving the receiver untouched.
    */
   public static Object unmarshal(Reader reader) throws MarshalException, ValidationException {
      return (AuthnQueryType) Unmarshaller.unmarshal(AuthnQueryType.class, reader);
   }

   public void validate() throws ValidationException {
      Validator validator = new Validator();
      validator.validate(this);
   }
}
