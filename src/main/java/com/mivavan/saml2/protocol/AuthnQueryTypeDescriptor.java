/*
 * Describes to Castor how AuthnQueryType maps to XML: the type name AuthnQueryType in the SAML 2.0
 * protocol namespace, its children read as a sequence, and the two fields it adds. The constructor
 * links to a SubjectQueryAbstractTypeDescriptor for the inherited fields, then registers one
 * descriptor per added field. Each descriptor carries an anonymous handler that calls the matching
 * getter or setter on AuthnQueryType, plus a validator. The remaining getters answer Castor's
 * questions about the class from the values set in the constructor.
 */
package com.mivavan.saml2.protocol;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;
import org.exolab.castor.xml.validators.StringValidator;

public class AuthnQueryTypeDescriptor extends SubjectQueryAbstractTypeDescriptor {
   /**
    * Never assigned, so getNameSpacePrefix returns null.
    */
   private String nsPrefix;
   private String nsURI;
   private String xmlName;
   /**
    * Never assigned in this class, so getIdentity always falls back to the superclass's identity.
    */
   private XMLFieldDescriptor identity;

   public AuthnQueryTypeDescriptor() {
      // Without flattening, the parent type's fields stay in the separate
      // SubjectQueryAbstractTypeDescriptor instead of being copied into this one.
      this.setExtendsWithoutFlatten(new SubjectQueryAbstractTypeDescriptor());
      this.nsURI = "urn:oasis:names:tc:SAML:2.0:protocol";
      this.xmlName = "AuthnQueryType";
      this.setCompositorAsSequence();
      XMLFieldDescriptorImpl desc = null;
      XMLFieldHandler handler = null;
      FieldValidator fieldValidator = null;

      // SessionIndex attribute
      desc = new XMLFieldDescriptorImpl(String.class, "_sessionIndex", "SessionIndex", NodeType.Attribute);
      desc.setImmutable(true);
      handler = new XMLFieldHandler() {
         public Object getValue(Object object) throws IllegalStateException {
            AuthnQueryType target = (AuthnQueryType)object;
            return target.getSessionIndex();
         }

         public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
            try {
               AuthnQueryType target = (AuthnQueryType)object;
               target.setSessionIndex((String)value);
            } catch (Exception ex) {
               // Any failure, such as a value that is not a String, is rethrown as
               // IllegalStateException carrying only the original exception's text.
               throw new IllegalStateException(ex.toString());
            }
         }

         public Object newInstance(Object parent) {
            // Returns null: a String attribute has no child object to create.
            return null;
         }
      };
      desc.setHandler(handler);
      this.addFieldDescriptor(desc);
      fieldValidator = new FieldValidator();
      StringValidator typeValidator = new StringValidator();
      // Whitespace in the SessionIndex value is kept as written rather than collapsed.
      typeValidator.setWhiteSpace("preserve");
      fieldValidator.setValidator(typeValidator);
      desc.setValidator(fieldValidator);

      // RequestedAuthnContext element
      desc = new XMLFieldDescriptorImpl(RequestedAuthnContext.class, "_requestedAuthnContext", "RequestedAuthnContext", NodeType.Element);
      handler = new XMLFieldHandler() {
         public Object getValue(Object object) throws IllegalStateException {
            AuthnQueryType target = (AuthnQueryType)object;
            return target.getRequestedAuthnContext();
         }

         public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
            try {
               AuthnQueryType target = (AuthnQueryType)object;
               target.setRequestedAuthnContext((RequestedAuthnContext)value);
            } catch (Exception ex) {
               throw new IllegalStateException(ex.toString());
            }
         }

         public Object newInstance(Object parent) {
            // Gives Castor an empty RequestedAuthnContext to fill while reading the child element.
            return new RequestedAuthnContext();
         }
      };
      desc.setHandler(handler);
      desc.setNameSpaceURI("urn:oasis:names:tc:SAML:2.0:protocol");
      // At most one RequestedAuthnContext, matching the single field in AuthnQueryType.
      desc.setMultivalued(false);
      this.addFieldDescriptor(desc);
      fieldValidator = new FieldValidator();
      desc.setValidator(fieldValidator);
   }

   public AccessMode getAccessMode() {
      // Null leaves the access mode unspecified.
      return null;
   }

   public ClassDescriptor getExtends() {
      return super.getExtends();
   }

   public FieldDescriptor getIdentity() {
      return this.identity == null?super.getIdentity():this.identity;
   }

   public Class getJavaClass() {
      return AuthnQueryType.class;
   }

   public String getNameSpacePrefix() {
      return this.nsPrefix;
   }

   public String getNameSpaceURI() {
      return this.nsURI;
   }

   public TypeValidator getValidator() {
      return this;
   }

   public String getXMLName() {
      return this.xmlName;
   }
}
