/*
 * Adds convenience methods to the Subject element for reading and setting its identifier. Each
 * identifier lives in a choice object inside a sequence object held by the SubjectType parent.
 * setBaseID, setNameID and the two-argument setEncryptedID build a new sequence and choice on
 * every call, so each call replaces whatever identifier was there before. The getters and the
 * one-argument setEncryptedID instead walk the existing sequence and choice, so one must have been
 * set first, by a setter here or by unmarshalling.
 */
package com.mivavan.saml2.assertion;

import com.mivavan.saml2.xenc.EncryptedData;
import com.mivavan.saml2.xenc.EncryptedKey;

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

public class Subject
        extends SubjectType
        implements Serializable {
    public boolean isValid() {
        try {
            validate();
        } catch (ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(Writer out)
            throws MarshalException, ValidationException {
        Marshaller.marshal(this, out);
    }

    public void marshal(ContentHandler handler)
            throws MarshalException, ValidationException, IOException {
        Marshaller.marshal(this, handler);
    }

    public static Object unmarshal(final Reader reader)
            throws MarshalException, ValidationException {
        return (Subject) Unmarshaller.unmarshal(Subject.class, reader);
    }

    public void validate()
            throws ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }

    /**
     * Only the two qualifiers are set on the new BaseID; any other BaseID fields stay at their
     * defaults.
     */
    public void setBaseID(String strNameQualifier, String strSPNameQualifier){
        	SubjectTypeSequence objSubjectTypeSeq = new SubjectTypeSequence();
        	SubjectTypeSequenceChoice objChoice = new SubjectTypeSequenceChoice();
        	BaseID objBaseID = new BaseID();
        	objBaseID.setNameQualifier(strNameQualifier);
        	objBaseID.setSPNameQualifier(strSPNameQualifier);
        	objChoice.setBaseID(objBaseID);
        	objSubjectTypeSeq.setSubjectTypeSequenceChoice(objChoice);
        	this.setSubjectTypeSequence(objSubjectTypeSeq);
    }

    /**
     * Walks from the sequence to its choice with no null checks, so both must already be present.
     */
    public BaseID getBaseID(){
    	SubjectTypeSequence objSeq = getSubjectTypeSequence();
    	SubjectTypeSequenceChoice objChoice = objSeq.getSubjectTypeSequenceChoice();
    	return objChoice.getBaseID();
    }
    
    /**
     * Builds a NameID from four strings, each stored through its setter as given, and wraps it in
     * a fresh sequence and choice.
     */
    public void setNameID(String strNameQualifier, String strSPNameQualifier, String strFormat, String strSPProvidedID){
    	SubjectTypeSequence objSubjectTypeSeq = new SubjectTypeSequence();
    	SubjectTypeSequenceChoice objChoice = new SubjectTypeSequenceChoice();
    	NameID objNameID = new NameID();
    	objNameID.setNameQualifier(strNameQualifier);
    	objNameID.setSPNameQualifier(strSPNameQualifier);
    	objNameID.setFormat(strFormat);
    	objNameID.setSPProvidedID(strSPProvidedID);
    	objChoice.setNameID(objNameID);
    	objSubjectTypeSeq.setSubjectTypeSequenceChoice(objChoice);
    	this.setSubjectTypeSequence(objSubjectTypeSeq);
    }
    
    /**
     * Uses the same wrapping as the string overload, but with a NameID the caller has already
     * built.
     */
    public void setNameID(NameID nameID){
    	SubjectTypeSequence objSubjectTypeSeq = new SubjectTypeSequence();
    	SubjectTypeSequenceChoice objChoice = new SubjectTypeSequenceChoice();
    	objChoice.setNameID(nameID);
    	objSubjectTypeSeq.setSubjectTypeSequenceChoice(objChoice);
    	this.setSubjectTypeSequence(objSubjectTypeSeq);
    }    
    
    public NameID getNameID(){
    	SubjectTypeSequence objSeq = getSubjectTypeSequence();
    	SubjectTypeSequenceChoice objChoice = objSeq.getSubjectTypeSequenceChoice();
    	return objChoice.getNameID();
    }
    
    
    /**
     * Passes the key array to setEncryptedKey as is. The new EncryptedID then replaces any
     * identifier held before.
     */
    public void setEncryptedID(EncryptedData encryptedData, EncryptedKey[] encryptedKeyArray){
    	SubjectTypeSequence objSubjectTypeSeq = new SubjectTypeSequence();
    	SubjectTypeSequenceChoice objChoice = new SubjectTypeSequenceChoice();
    	EncryptedID objEncryptedID = new EncryptedID();
    	objEncryptedID.setEncryptedData(encryptedData);
    	objEncryptedID.setEncryptedKey(encryptedKeyArray);
    	objChoice.setEncryptedID(objEncryptedID);
    	objSubjectTypeSeq.setSubjectTypeSequenceChoice(objChoice);
    	this.setSubjectTypeSequence(objSubjectTypeSeq);
    }
    
    // replaces the name ID in the current choice with the given encrypted ID
    public void setEncryptedID(EncryptedID encryptedID){
    	// Edits the current choice in place instead of building a new one, so a sequence and
    	// choice must already exist. Clearing the NameID first keeps the plain and encrypted names
    	// from both being set in the same choice.
    	this.getSubjectTypeSequence().getSubjectTypeSequenceChoice().setNameID(null);    	
    	this.getSubjectTypeSequence().getSubjectTypeSequenceChoice().setEncryptedID(encryptedID);
    }
    
    public EncryptedID getEncryptedID(){
    	SubjectTypeSequence objSeq = getSubjectTypeSequence();
    	SubjectTypeSequenceChoice objChoice = objSeq.getSubjectTypeSequenceChoice();
    	return objChoice.getEncryptedID();
    }
    
    /**
     * Delegates to getEncryptedID, so it needs the same existing sequence and choice. Returns true
     * only when that choice holds a non-null EncryptedID.
     */
    public boolean hasEncryptedID(){
		if(this.getEncryptedID() != null)
			return true;
		else
			return false;
	}

}
