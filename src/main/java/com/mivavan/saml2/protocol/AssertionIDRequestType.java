/*
 * Keeps an ordered list of assertion ID reference strings on top of the request fields inherited
 * from RequestAbstractType, and converts the object to and from XML with Castor's Marshaller and
 * Unmarshaller. The list is a Vector created in the constructor and edited in place by every
 * accessor. validate runs Castor's Validator over the whole object and isValid reports its
 * outcome, while the unmarshal methods build a new instance from XML.
 */
package com.mivavan.saml2.protocol;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class AssertionIDRequestType extends RequestAbstractType implements Serializable {
   /**
    * Kept in insertion order; index-based methods address positions in this Vector, and reads cast
    * each element back to String.
    */
   private java.util.Vector _assertionIDRefList;

   public AssertionIDRequestType() {
      this._assertionIDRefList = new Vector();
   }

   public void addAssertionIDRef(String vAssertionIDRef) throws IndexOutOfBoundsException {
      this._assertionIDRefList.addElement(vAssertionIDRef);
   }

   /**
    * Inserts before the entry now at index and shifts later entries right; index may equal the
    * size to append, and Vector throws beyond that.
    */
   public void addAssertionIDRef(int index, String vAssertionIDRef) throws IndexOutOfBoundsException {
      this._assertionIDRefList.insertElementAt(vAssertionIDRef, index);
   }

   public Enumeration enumerateAssertionIDRef() {
      return this._assertionIDRefList.elements();
   }

   public String getAssertionIDRef(int index) throws IndexOutOfBoundsException {
      if(index < 0 || index > this._assertionIDRefList.size()) {
         throw new IndexOutOfBoundsException();
      } else {
         return (String)this._assertionIDRefList.elementAt(index);
      }
   }

   /**
    * Copies into a new array sized to the current count, so edits to the array do not reach the
    * list; an empty list gives a zero-length array.
    */
   public String[] getAssertionIDRef() {
      int size = this._assertionIDRefList.size();
      String[] mArray = new String[size];

      for(int index = 0; index < size; ++index) {
         mArray[index] = (String)this._assertionIDRefList.elementAt(index);
      }

      return mArray;
   }

   public int getAssertionIDRefCount() {
      return this._assertionIDRefList.size();
   }

   /**
    * Turns a ValidationException from validate into false instead of letting it propagate.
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

   public void removeAllAssertionIDRef() {
      this._assertionIDRefList.removeAllElements();
   }

   /**
    * Reads the entry before removing it so it can be returned; later entries shift left by one.
    */
   public String removeAssertionIDRef(int index) {
      Object obj = this._assertionIDRefList.elementAt(index);
      this._assertionIDRefList.removeElementAt(index);
      return (String)obj;
   }

   public void setAssertionIDRef(int index, String vAssertionIDRef) throws IndexOutOfBoundsException {
      if(index >= 0 && index <= this._assertionIDRefList.size()) {
         this._assertionIDRefList.setElementAt(vAssertionIDRef, index);
      } else {
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * Clears first, so the array replaces rather than extends the list; a null array fails after
    * the clear, leaving the list empty.
    */
   public void setAssertionIDRef(String[] assertionIDRefArray) {
      this._assertionIDRefList.removeAllElements();

      for(int i = 0; i < assertionIDRefArray.length; ++i) {
         this._assertionIDRefList.addElement(assertionIDRefArray[i]);
      }

   }

   public static Object unmarshal(Reader reader) throws MarshalException, ValidationException {
      return (AssertionIDRequestType) Unmarshaller.unmarshal(AssertionIDRequestType.class, reader);
   }

   public void validate() throws ValidationException {
      Validator validator = new Validator();
      validator.validate(this);
   }
   
   /**
    * Wraps the static reader-based unmarshal: any exception's message is printed to standard
    * output and null is returned, so callers must check for null. The receiver's own state is
    * neither read nor changed.
    */
   public AssertionIDRequestType unmarshal(StringReader objReader) {
		AssertionIDRequestType objRequest = null;
		try {
			objRequest = (AssertionIDRequestType) unmarshal((Reader) objReader);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return objRequest;
	}
}
