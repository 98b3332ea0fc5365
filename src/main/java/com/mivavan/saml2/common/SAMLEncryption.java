package com.mivavan.saml2.common;

import com.mivavan.saml2.assertion.Assertion;
import com.mivavan.saml2.assertion.EncryptedAssertion;
import com.mivavan.saml2.assertion.EncryptedID;
import com.mivavan.saml2.assertion.NameID;
import com.mivavan.saml2.configure.ConfigureDescriptor;
import com.mivavan.saml2.configure.KeyManagement;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.metadata.types.KeyTypes;
import com.mivavan.saml2.protocol.NewEncryptedID;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.utility.XMLHelper;
import com.mivavan.saml2.xenc.EncryptedData;
import com.mivavan.saml2.xenc.EncryptedKey;

import java.security.Key;

import org.exolab.castor.xml.Unmarshaller;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>
 * SAML 메시지 암호화와 관련된 작업을 지원하는 클래스입니다.
 */
public class SAMLEncryption {

    /**
     * SAML Assertion을 문자열(Document)형태에서 EncryptedAssertion 문자열(Document)형태로 암호화 과정을 수행합니다.
     * @param objContext SAMLSecurityContext - security context.
     * @param doc Document                   - 암호화할 SAML assertion 문서 (암호화 과정에서 내용이 바뀜)
     * @return Document                      - encrypted assertion
     * @throws SAMLProtocolException
     */
    public static Document encryptAssertion(SAMLSecurityContext objContext, Document doc)
        throws SAMLProtocolException {
        // Encrypts with the public key of the context's encryption certificate, then rebuilds the
        // result as an EncryptedAssertion holding one EncryptedData and one EncryptedKey. Any
        // failure, including a null certificate, is printed and rethrown as SAMLProtocolException.
        Document          objDoc = null;
        
        try {
            objContext.getEncryptionMethod(); 
            String  strKeyTransport  = objContext.getKeyEncryptionAlgorithm();
            String  strAlgorithmServ = objContext.getEncryptionAlgorithm();
            Key     k                = objContext.getEncryptionCertificate().getPublicKey();
            
            // encrypt changes doc in place. Afterwards doc is read as the EncryptedData and the
            // returned document as the EncryptedKey, so the two unmarshal sources must not be
            // swapped.
            Document documentEncryptedData
                                     = ApacheXMLCipherObject.encrypt(doc, strAlgorithmServ, objContext.getRecipient(), strKeyTransport, k);
            
            // This must run after encrypt, since only then does doc hold the encrypted data.
            EncryptedData objEncryptedData
                                 = (EncryptedData)Unmarshaller.unmarshal(EncryptedData.class, doc);
            EncryptedKey objEncryptedKey
                                 = (EncryptedKey)Unmarshaller.unmarshal(EncryptedKey.class, documentEncryptedData);
            EncryptedAssertion objEncryptedAssertion
                                 = new EncryptedAssertion();
            
            objEncryptedAssertion.setEncryptedData(objEncryptedData);
            objEncryptedAssertion.addEncryptedKey(objEncryptedKey);

            // The caller gets a newly marshalled EncryptedAssertion document, not the changed
            // input doc.
            objDoc               = XMLHelper.marshal(objEncryptedAssertion);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SAMLProtocolException(e);
        }
        
        return objDoc;
    }
    
    
	/**
	 * SAML Assertion을 Assertion객체 형태에서 EncryptedAssertion객체 형태로 암호화 과정을 수행합니다.
	 * @param objContext SAMLSecurityContext 	- security context.
	 * @param jobjAssertion Assertion 	- assertion객체
	 * @return EncryptedAssertion 		- encrypted assertion
	 * @throws SAMLProtocolException
	 */
	public static EncryptedAssertion encryptAssertion(SAMLSecurityContext objContext, Assertion jobjAssertion)
		throws SAMLProtocolException {
		// Same steps as the Document overload, but the assertion is marshalled first and the
		// EncryptedAssertion object is returned without being marshalled back.
		EncryptedAssertion 		objEncryptedAssertion = null;
		
        try {
            Document                doc = XMLHelper.marshal(jobjAssertion); 
			objContext.getEncryptionMethod();
			String  				strKeyTransport  = objContext.getKeyEncryptionAlgorithm();
			String  				strAlgorithmServ = objContext.getEncryptionAlgorithm();
			Key     				k                = objContext.getEncryptionCertificate().getPublicKey();
		
			// As in the Document overload, doc is read as the EncryptedData after this call and
			// the returned document as the EncryptedKey.
			Document 				documentEncryptedData
                                    = ApacheXMLCipherObject.encrypt(doc, strAlgorithmServ, objContext.getRecipient(), strKeyTransport, k);			
	        
			EncryptedData 			objEncryptedData 
									= (EncryptedData)Unmarshaller.unmarshal(EncryptedData.class, doc);
			EncryptedKey 			objEncryptedKey
									= (EncryptedKey)Unmarshaller.unmarshal(EncryptedKey.class, documentEncryptedData);
							
			objEncryptedAssertion  	= new EncryptedAssertion();
			objEncryptedAssertion.setEncryptedData(objEncryptedData);
			objEncryptedAssertion.addEncryptedKey(objEncryptedKey);

        } catch (Exception e) {
        	e.printStackTrace();
            throw new SAMLProtocolException(e);
        }

        return objEncryptedAssertion;
	}    
    

	/**
	 * SAML Encrypted Assertion을 Assertion 문서 형태로 복호화 과정을 수행합니다.
	 * @param objContext SAMLSecurityContext 			- security context.
	 * @param objEncryptedAssertion EncryptedAssertion 	- Encrypted Assertion
	 * @return Document 						- assertion
	 * @throws SAMLProtocolException
	 */
	public static Document decryptAssertion(SAMLSecurityContext objContext, EncryptedAssertion objEncryptedAssertion)
		throws SAMLProtocolException {
		// Decrypts with this side's private key from the context. The returned Document is the
		// marshalled EncryptedData after in-place decryption, not a separate document.
		Document 				documentAssertion 	= null;
		
				
		try
		{
			EncryptedData 		objEncryptedData 
								= objEncryptedAssertion.getEncryptedData();			
			Document 			documentEncryptedData
            					= XMLHelper.marshal(objEncryptedData);				
			EncryptedKey		objEncryptedKey		= null;										
									
			// encrypted assertion 에 대응되는 encrypted key를 찾는다.								
			for(int i=0; i<objEncryptedAssertion.getEncryptedKeyCount() ; i++)
			{	
			    // Only the first EncryptedKey is used, because the loop stops after one pass. With
			    // no keys the variable stays null and the check below throws.
			    objEncryptedKey = objEncryptedAssertion.getEncryptedKey(i); 
				break;
			}										
			// This exception is thrown inside the try, so the catch below wraps it again as the
			// cause of a new SAMLProtocolException.
			if(objEncryptedKey == null)
				throw new SAMLProtocolException	("urn:oasis:names:tc:SAML:2.0:status:Requester",
											 	  "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
											 	  "EncrytpedKey for us is not found.");			

			Document			documentEncryptedKey
								= XMLHelper.marshal(objEncryptedKey);
			
			// 개인키 얻기
			Key k = objContext.getEncryptionPrivateKey();
			
			// 암호화된 데이터 문서 자체가 복호화된다.
        	ApacheXMLCipherObject.decrypt(documentEncryptedData, documentEncryptedKey, k);
        	// decrypt works in place, so the same document object now holds the plaintext
        	// assertion.
        	documentAssertion = documentEncryptedData;
		}
        catch (Exception e) {
        	e.printStackTrace();
        	throw new SAMLProtocolException(e);
        }								
		
		return documentAssertion;								
								
	}    


    /**
	 * NameID 객체를 암호화하는 과정을 수행합니다.
	 * @param objContext SAMLSecurityContext 	- security context.
	 * @param jobjNameId NameID 				- name identifier
	 * @return EncryptedID 						- encrypted id
	 * @throws SAMLProtocolException
	 */
	public static EncryptedID encryptNameIdentifier(SAMLSecurityContext objContext, NameID jobjNameId)
		throws SAMLProtocolException {
		// Marshals the NameID and encrypts it for the context's recipient. The result wraps one
		// EncryptedData and one EncryptedKey, and failures are printed and rethrown as
		// SAMLProtocolException.
		EncryptedID 			objEncryptedId 		= null;
		
        try {
            Document                doc = null;

            objContext.getEncryptionMethod();
            String                strKeyTransport  
                                    = objContext.getKeyEncryptionAlgorithm();
            String                strAlgorithmServ 
                                    = objContext.getEncryptionAlgorithm();
            Key                   k = objContext.getEncryptionCertificate().getPublicKey();

            doc                     = XMLHelper.marshal(jobjNameId);

            // After this call doc is read as the EncryptedData and the returned document as the
            // EncryptedKey, as in encryptAssertion.
            Document                documentEncryptedData 
                                    = ApacheXMLCipherObject.encrypt(doc, strAlgorithmServ, objContext.getRecipient(), strKeyTransport, k);           
		
		    EncryptedData         objEncryptedData 
                                    = (EncryptedData)Unmarshaller.unmarshal(EncryptedData.class, doc);
		    EncryptedKey          objEncryptedKey
                                    = (EncryptedKey)Unmarshaller.unmarshal(EncryptedKey.class, documentEncryptedData);
                    
		    objEncryptedId        = new EncryptedID();
		    objEncryptedId.setEncryptedData(objEncryptedData);
		    objEncryptedId.addEncryptedKey(objEncryptedKey);
		
        } catch (Exception e) {
            e.printStackTrace();
            throw new SAMLProtocolException(e);
		}

		return objEncryptedId;
	}    


	/**
	 * Encrypted Name Identifier 객체를 해독하는과정을 수행합니다.
	 * @param objContext SAMLSecurityContext 	- security context.
	 * @param objEncryptedId EncryptedID 		- EncryptedNameId id
	 * @return NameID 							- name identifier
	 * @throws SAMLProtocolException
	 */
	public static NameID decryptNameIdentifier(SAMLSecurityContext objContext, EncryptedID objEncryptedId)
		throws SAMLProtocolException {
		// Unlike decryptAssertion, errors are rethrown with only their message text, so the caught
		// exception itself, including the missing-key one, is not passed on.
		NameID                  objNameId           = null;
		
				
		try {
			EncryptedData 		objEncryptedData 
								= objEncryptedId.getEncryptedData();                
			Document 			documentEncryptedData
            					= XMLHelper.marshal(objEncryptedData);
			EncryptedKey		objEncryptedKey		= null;										
									
			// encrypted Name Identifier 에 대응되는 encrypted key를 찾는다.								
			for(int i=0; i<objEncryptedId.getEncryptedKeyCount() ; i++) {	
				// Only the first EncryptedKey is taken. An empty list leads to the AuthnFailed
				// exception below.
				objEncryptedKey = objEncryptedId.getEncryptedKey(i); 
				break;
			}										
			if(objEncryptedKey == null)
				throw new SAMLProtocolException	("urn:oasis:names:tc:SAML:2.0:status:Requester",
											 	  "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
											 	  "EncrytpedKey for us is not found.");			

			Document			documentEncryptedKey
								= XMLHelper.marshal(objEncryptedKey);
			
			// 개인키 얻기
			Key k = objContext.getEncryptionPrivateKey();
			
			// 암호화된 데이터 문서 자체가 복호화된다.
        	ApacheXMLCipherObject.decrypt(documentEncryptedData, documentEncryptedKey, k);
            
            // Unmarshalled only after decrypt, since before that the document still holds
            // ciphertext.
            objNameId           = (NameID)Unmarshaller.unmarshal(NameID.class, documentEncryptedData);
        } catch (Exception e) {
        	e.printStackTrace();
        	throw new SAMLProtocolException(e.getMessage());
        }								

        return objNameId;
	}
    

    /**
     * Name Identifier 객체를 암호화하고 그 결과를 EncryptedID 객체 형태로 리턴합니다.
     * @param requester     - requester(entity) 객체
     * @param nameID        - 암호화할 NameID 객체
     * @return EncryptedID  - 암호화된 EncryptedID 객체, 실패하면 null
     */
    public static EncryptedID encryptNameID(EntityDescriptor requester, NameID nameID) {
        // Builds a context from the requester's metadata: its encryption certificate and entity
        // ID. Returns null instead of throwing when encryption fails, so callers must check the
        // result.
        SAMLSecurityContext objContext 
                            = new SAMLSecurityContext();
        
        objContext.setEncryptionCertificate(requester.getEntityCertificate(KeyTypes.ENCRYPTION));
        objContext.setRecipient(requester.getEntityID());
        
        try {
            // If the encryption method cannot be read from metadata, it is set to null rather than
            // aborting.
            objContext.setEncryptionMethod(requester.getEntityEncryptionMethod());
        } catch (Exception e) {
            objContext.setEncryptionMethod(null);
        }
        EncryptedID         result = null;
        
        try {
            result          = encryptNameIdentifier(objContext, nameID);
        } catch (SAMLProtocolException e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    
    /**
     * EncryptedID 객체를 NameID 객체로 해독합니다.
     * @param encryptedID   - 해독할 EncryptedID 객체 
     * @return NameID       - 해독된 NameID 객체
     * @throws SAMLProtocolException
     */
    public static NameID decryptNameID(EncryptedID encryptedID) throws SAMLProtocolException {
        // Uses this entity's own encryption key from its configured keystore, found under
        // Constant.Key_Encryption. Errors from decryptNameIdentifier propagate as
        // SAMLProtocolException.
        ConfigureDescriptor SPEntity
                            = SAMLProtocolContext.getSelfEntity();
        KeyManagement       objKey 
                            = SPEntity.getKeyManagement(Constant.Key_Encryption);
        SAMLSecurityContext objContext 
                            = SAMLSecurityContext.createSAMLSecurityContext(objKey.getKeyStorePath(), 
                                                                           objKey.getKeyStorePassword(), 
                                                                           objKey.getKeyAlias(), 
                                                                           objKey.getKeyPassword());
        objContext.setRecipient(SPEntity.getEntityID()); 
        
        NameID              nameID
                            = decryptNameIdentifier(objContext, encryptedID);
        
        return nameID;
    }

    
    
    /**
     * 새로운 Name Identifier 문자열을 암호화하는 과정을 수행합니다.
     * @param objContext SAMLSecurityContext 	- security context.
     * @param strNewID String                   - 새 NameID 값
     * @return NewEncryptedID 					- encrypted new id
     * @throws SAMLProtocolException
     */
    public static NewEncryptedID encryptNewIdentifier(SAMLSecurityContext objContext, String strNewID)
        throws SAMLProtocolException {
        // Wraps the string in a bare NewID element with no namespace and encrypts that.
        // decryptNewIdentifier expects exactly this layout, with the text as the element's first
        // child.
        NewEncryptedID objEncryptedId = null;

        try {
            Document doc = null;

            objContext.getEncryptionMethod();
            String strKeyTransport = objContext.getKeyEncryptionAlgorithm();
            String strAlgorithmServ = objContext.getEncryptionAlgorithm();
            Key k = objContext.getEncryptionCertificate().getPublicKey();

            
            
            doc = XMLHelper.newDocument();
            Element newID = doc.createElement("NewID");
            
            newID.appendChild(doc.createTextNode(strNewID));
            doc.appendChild(newID);
                        
            Document documentEncryptedData = ApacheXMLCipherObject.encrypt(doc, strAlgorithmServ, objContext
                    .getRecipient(), strKeyTransport, k);

            // doc now holds the EncryptedData after the in-place encrypt, and the returned
            // document holds the EncryptedKey.
            EncryptedData objEncryptedData = (EncryptedData) Unmarshaller.unmarshal(EncryptedData.class, doc);

            EncryptedKey objEncryptedKey = (EncryptedKey) Unmarshaller.unmarshal(EncryptedKey.class, documentEncryptedData);

            objEncryptedId = new NewEncryptedID();
            objEncryptedId.setEncryptedData(objEncryptedData);
            objEncryptedId.addEncryptedKey(objEncryptedKey);

        } catch (Exception e) {
            e.printStackTrace();
            throw new SAMLProtocolException(e);
        }

        return objEncryptedId;
    }

    /**
     * NewEncryptedID 객체를 해독하여 새 Name Identifier 문자열을 얻는 과정을 수행합니다.
     * @param objContext SAMLSecurityContext 	- security context.
     * @param objEncryptedId NewEncryptedID 	- encrypted new id
     * @return String 							- 새 NameID 값
     * @throws SAMLProtocolException
     */
    public static String decryptNewIdentifier(SAMLSecurityContext objContext, NewEncryptedID objEncryptedId)
        throws SAMLProtocolException {
        // Returns the text of the decrypted NewID element from inside the try. Any failure is
        // rethrown with only its message.
        try {
            EncryptedData objEncryptedData = objEncryptedId.getEncryptedData();
            Document documentEncryptedData = XMLHelper.marshal(objEncryptedData);
            EncryptedKey objEncryptedKey = null;

            // encrypted Name Identifier 에 대응되는 encrypted key를 찾는다.
            for (int i = 0; i < objEncryptedId.getEncryptedKeyCount(); i++) {
                objEncryptedKey = objEncryptedId.getEncryptedKey(i);
                break;
            }
            if (objEncryptedKey == null)
                throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                        "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "EncrytpedKey for us is not found.");

            Document documentEncryptedKey = XMLHelper.marshal(objEncryptedKey);

            // 개인키 얻기
            Key k = objContext.getEncryptionPrivateKey();

            // 암호화된 데이터 문서 자체가 복호화된다.
            ApacheXMLCipherObject.decrypt(documentEncryptedData, documentEncryptedKey, k);
            // Expects the first child to be the text node written by encryptNewIdentifier. With no
            // child, getFirstChild is null and the resulting exception is rethrown as
            // SAMLProtocolException.
            Element element = documentEncryptedData.getDocumentElement();
            Node newID = element.getFirstChild();
            
            String strNewID = newID.getNodeValue();
            
            
            return strNewID;
        } catch (Exception e) {
            e.printStackTrace();
            throw new SAMLProtocolException(e.getMessage());
        }

        
    }

    /**
     * 새 Name Identifier 문자열을 암호화하고 그 결과를 NewEncryptedID 객체 형태로 리턴합니다.
     * @param requester       - requester(entity) 객체
     * @param strNewID        - 암호화할 새 NameID 값
     * @return NewEncryptedID - 암호화된 NewEncryptedID 객체, 실패하면 null
     */
    public static NewEncryptedID encryptNewID(EntityDescriptor requester, String strNewID) {
        // Same context setup as encryptNameID. Returns null on failure instead of throwing.
        SAMLSecurityContext objContext = new SAMLSecurityContext();

        objContext.setEncryptionCertificate(requester.getEntityCertificate(KeyTypes.ENCRYPTION));
        objContext.setRecipient(requester.getEntityID());

        try {
            objContext.setEncryptionMethod(requester.getEntityEncryptionMethod());
        } catch (Exception e) {
            objContext.setEncryptionMethod(null);
        }
        NewEncryptedID result = null;

        try {
            result = encryptNewIdentifier(objContext, strNewID);
        } catch (SAMLProtocolException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * NewEncryptedID 객체를 새 NameID 문자열로 해독합니다.
     * @param encryptedID   - 해독할 NewEncryptedID 객체 
     * @return String       - 해독된 새 NameID 값
     * @throws SAMLProtocolException
     */
    public static String decryptNewID(NewEncryptedID encryptedID) throws SAMLProtocolException {
        // Decrypts with this entity's own encryption key from its keystore, as decryptNameID does.
        ConfigureDescriptor SPEntity = SAMLProtocolContext.getSelfEntity();
        KeyManagement objKey = SPEntity.getKeyManagement(Constant.Key_Encryption);
        SAMLSecurityContext objContext = SAMLSecurityContext.createSAMLSecurityContext(objKey.getKeyStorePath(), objKey
                .getKeyStorePassword(), objKey.getKeyAlias(), objKey.getKeyPassword());
        objContext.setRecipient(SPEntity.getEntityID());

        String strNewID = decryptNewIdentifier(objContext, encryptedID);

        return strNewID;
    }

}
