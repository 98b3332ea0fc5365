package com.mivavan.saml2.protocol.profiles;

import com.mivavan.saml2.assertion.Assertion;
import com.mivavan.saml2.assertion.AuthnContext;
import com.mivavan.saml2.assertion.AuthnStatement;
import com.mivavan.saml2.assertion.Conditions;
import com.mivavan.saml2.assertion.ConditionsTypeItem;
import com.mivavan.saml2.assertion.EncryptedAssertion;
import com.mivavan.saml2.assertion.EncryptedID;
import com.mivavan.saml2.assertion.NameID;
import com.mivavan.saml2.assertion.Subject;
import com.mivavan.saml2.assertion.SubjectConfirmation;
import com.mivavan.saml2.assertion.SubjectConfirmationData;
import com.mivavan.saml2.assertion.SubjectTypeSequence;
import com.mivavan.saml2.assertion.SubjectTypeSequenceChoice;
import com.mivavan.saml2.common.ApacheSignObject;
import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.common.SAMLEncryption;
import com.mivavan.saml2.common.SAMLLog;
import com.mivavan.saml2.common.SAMLSecurityContext;
import com.mivavan.saml2.configure.ConfigureDescriptor;
import com.mivavan.saml2.configure.KeyManagement;
import com.mivavan.saml2.exceptions.SAMLExpiredAssertionException;
import com.mivavan.saml2.exceptions.SAMLInvalidAssertionException;
import com.mivavan.saml2.exceptions.SAMLInvalidSignException;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.exceptions.SAMLSignException;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.metadata.types.KeyTypes;
import com.mivavan.saml2.protocol.AuthnRequest;
import com.mivavan.saml2.protocol.Response;
import com.mivavan.saml2.protocol.Status;
import com.mivavan.saml2.utility.XMLHelper;

import java.security.cert.X509Certificate;
import java.util.Date;

import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.XMLSignatureException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/*****************************************************************
*  SAMLAQResponse
*  // SAML Response를 생성하고 전달받은 Response를 검증하는 클래스
*****************************************************************/
public class SAMLAQResponse {
	private static Logger log = Logger.getLogger(SAMLAQResponse.class.getName());
    // Get SAMLLog object from global log store by this class's name	
	private SAMLLog samlLog = SAMLLog.getSAMLLog(SAMLAQResponse.class.getName());
	
	// Response 
	Response authnResponse =  null;
	
	// Response와 관계된 정보를 유지
	protected SAMLProtocolContext protocolCtx =  null;
	
	// Response Document
	Document authnResponseDocument =  null;
	
	// Assertion XML
	Document assertionDocument =  null;
	
	// 생성된 Assertion
	Assertion generatedAssertion =  null;
	
	Document signedAssertion =  null;
	Document encAssertion =  null;
	
	// 복호화 된 ClearText NameID
	NameID decryptedNameID =  null;
	
	// Response가 전달된 URL
	String responseDeliveredURL =  null;
		
	// 성공스럽게 검증된 Assertion
	Assertion verifiedAssertion =  null;
	
	public Assertion getVerifiedAssertion() {
		return verifiedAssertion;
	}

	public void setVerifiedAssertion(Assertion verifiedAssertion) {
		this.verifiedAssertion = verifiedAssertion;
	}
	
	// 생성자
	public SAMLAQResponse(SAMLProtocolContext protocolCtx) {
		authnResponse =  new Response();
		setContext(protocolCtx);
	}
	
	public SAMLAQResponse(SAMLProtocolContext protocolCtx, Response authnResponse) {		
		this.authnResponse = authnResponse;
		protocolCtx.setAuthnResponse(authnResponse);
		setContext(protocolCtx);
	}

	public SAMLAQResponse(SAMLProtocolContext protocolCtx, Response authnResponse, String responseDeliveredURL) {
		this.authnResponse = authnResponse;
		this.responseDeliveredURL = responseDeliveredURL;
		protocolCtx.setAuthnResponse(authnResponse);
		setContext(protocolCtx);
	}	

	public SAMLAQResponse(SAMLProtocolContext protocolCtx, Document authnResponseDocument, String responseDeliveredURL) throws SAMLProtocolException {
		this.authnResponseDocument = authnResponseDocument;
		
		try {			
			// Document 를 Response Object로 변환
			authnResponse = (Response) Response.fromDOM(authnResponseDocument);			
		}catch(Exception e) {
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", e.getMessage());
		}
		
		this.responseDeliveredURL = responseDeliveredURL;
		protocolCtx.setAuthnResponse(authnResponse);
		setContext(protocolCtx);
	}
	
	public SAMLAQResponse(SAMLProtocolContext protocolCtx,  Node authnResponseNode, String responseDeliveredURL) throws SAMLProtocolException {
		this.authnResponseDocument = (Document)authnResponseNode;
		
		try {			
			// Document 를 Response Object로 변환
			authnResponse = (Response) Response.fromDOM(authnResponseDocument);			
		}catch(Exception e) {
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", e.getMessage());
		}
		
		this.responseDeliveredURL = responseDeliveredURL;	
		protocolCtx.setAuthnResponse(authnResponse);
		setContext(protocolCtx);
	}	

	public void setContext( SAMLProtocolContext protocolCtx ) {
		if ( protocolCtx == null )
			throw new IllegalArgumentException("SAMLProtocolContext cannot be null");
		this.protocolCtx = protocolCtx;
	}
	
	public SAMLProtocolContext getContext() {
		return protocolCtx;
	}

	/**
	 * Subject, AuthnStatement, Conditions 없이 Assertion 생성을 요청한다.
	 * Subject가 없으므로 SAMLProtocolException이 발생한다.
	 * 
	 * @throws SAMLProtocolException 
	 */
	public Assertion generateAuthnStatementAssertion() throws SAMLProtocolException {
		return generateAuthnStatementAssertion(null, null, null);
	}
	
	/**
	 * Authentication Statement 를 가지는 Assertion을 Conditions를 지정하여 생성한다.
	 * 
	 * @param assertionConditions 사용될 Conditions
	 * @throws SAMLProtocolException 
	 */
	public Assertion generateAuthnStatementAssertion(Conditions assertionConditions ) throws SAMLProtocolException {
		return generateAuthnStatementAssertion(null, null, assertionConditions);
	}
	
	/**
	 * Authentication Statement 를 가지는 Assertion을 생성한다.
	 * Subject가 null이면 SAMLProtocolException이 발생한다.
	 * 
	 * @param subject 사용자가 지정한 Subject
	 * @throws SAMLProtocolException 
	 */
	public Assertion generateAuthnStatementAssertion( Subject subject ) throws SAMLProtocolException {
		return generateAuthnStatementAssertion(subject, null, null);
	}
	
	/**
	 * 지정한 NameID와 Bearer SubjectConfirmation으로 Subject를 생성한다.
	 * 
	 * @param subjectNameID 사용자가 지정한 Subject(NameID)
	 * @return Subject
	 */
	public Subject makeSubject(NameID subjectNameID){
		Subject subject = new Subject();
		SubjectTypeSequence subjectTypeSequence = new SubjectTypeSequence();
		SubjectTypeSequenceChoice subjectTypeSequenceChoice = new SubjectTypeSequenceChoice();
		subjectTypeSequenceChoice.setNameID(subjectNameID);
		subjectTypeSequence.setSubjectTypeSequenceChoice(subjectTypeSequenceChoice);
		setSubjectConfirmation(subjectTypeSequence, protocolCtx.getAssertionConsumerServiceURL(), null);
		subject.setSubjectTypeSequence(subjectTypeSequence);
		return subject;
	}
	
	/**
	 * Assertion 을 이용하여 EncryptedAssertion을 생성
	 * 
	 * @param assertion 암호화 할 Assertion Object
	 * @return EncrypedAssertion
	 */
	public EncryptedAssertion encryptAssertion(Assertion assertion) throws SAMLProtocolException {
		
			EncryptedAssertion encAssertion = null;		
			
			EntityDescriptor SPEntity = SAMLProtocolContext.getRelyingParty();
			// 상대방의 암호화용 인증서를 SAMLSecurityContext객체에 넣어준다.
			SAMLSecurityContext securityContext = new SAMLSecurityContext();
				securityContext.setEncryptionCertificate(SPEntity.getEntityCertificate(KeyTypes.ENCRYPTION));
				securityContext.setRecipient(SPEntity.getEntityID());				
				try {
					securityContext.setEncryptionMethod(SPEntity.getEntityEncryptionMethod());			
				}
				catch (Exception e) {
					securityContext.setEncryptionMethod(null);
		        }
							
				// 암호화
				encAssertion = SAMLEncryption.encryptAssertion(securityContext, assertion);				
				
			return encAssertion;
	}
	
	/**
	 * Assertion 을 이용하여 EncrypedAssertion 을 Document 형태로 생성.
	 * 
	 * @param assertionDoc 암호화 할 Assertion Document Object
	 * @return EncrypedAssertion Document
	 */
	public Document encryptAssertion(Document assertionDoc) throws SAMLProtocolException {
		
			Document encAssertion = null;			
			
			EntityDescriptor SPEntity = SAMLProtocolContext.getRelyingParty();
			// 상대방의 암호화용 인증서를 SAMLSecurityContext객체에 넣어준다.
			
			SAMLSecurityContext securityContext = new SAMLSecurityContext();
				securityContext.setEncryptionCertificate(SPEntity.getEntityCertificate(KeyTypes.ENCRYPTION));
				securityContext.setRecipient(SPEntity.getEntityID());
				// 상대방에 지정된 EncryptionMethod를 사용하고, 가져오지 못하면 null로 설정한다.
				try {
					securityContext.setEncryptionMethod(SPEntity.getEntityEncryptionMethod());			
				}
				catch (Exception e) {
					securityContext.setEncryptionMethod(null);
		        }		
				
				// 암호화
				encAssertion = SAMLEncryption.encryptAssertion(securityContext, assertionDoc);				
				
			return encAssertion;
	}
	
	/**
	 * EncryptedAssertion을 전달 받아 ClearText Assertion Document를 리턴
	 * 
	 * @param encAssertion 복호화 할 EncryptedAssertion Object 
	 * @return ClearText Assertion Document
	 */
	public Document decryptAssertion(EncryptedAssertion encAssertion) throws SAMLProtocolException {	
		
		// 자신의 설정에서 암호화용 Key Management 정보를 읽어 Private Key를 가져온다.
		ConfigureDescriptor SPEntity = SAMLProtocolContext.getSelfEntity();
		
		KeyManagement objKey = SPEntity.getKeyManagement(Constant.Key_Encryption);
		SAMLSecurityContext securityContext = SAMLSecurityContext.createSAMLSecurityContext(objKey.getKeyStorePath(), objKey.getKeyStorePassword(), objKey.getKeyAlias(), objKey.getKeyPassword());
		securityContext.setRecipient(SPEntity.getEntityID());		
		

		// 복호화
		Document assertionDoc = SAMLEncryption.decryptAssertion(securityContext, encAssertion);		
		
		return assertionDoc;
	}
	
	/**
	 * 파라미터로 넘겨받은 NameID, AuthnStatement, Conditions를 사용하여 Assertion을 생성한다.
	 * 생성된 Assertion은 generatedAssertion에 저장된다.
	 * 
	 * @param subjectNameID 사용자가 지정한 NameID
	 * @param authnStatement 사용자가 생성한 AuthnStatement
	 * @param assertionConditions 사용자가 지정한 Assertion Conditions
	 * @throws SAMLProtocolException 
	 */
	public void generateSAMLAssertion( NameID subjectNameID, AuthnStatement authnStatement, Conditions assertionConditions ) throws SAMLProtocolException {
		
		Subject subject = makeSubject(subjectNameID);
		generatedAssertion = generateAuthnStatementAssertion(subject, authnStatement, assertionConditions);
	}	

	/**
	 * 파라미터로 넘겨받은 Subject, AuthnStatement, Conditions를 사용하여 SAMLProtocolContext에 정의된 내용을 바탕으로
	 * Assertion을 생성한다. 
	 * 
	 * @param subject 사용자가 지정한 Subject
	 * @param authnStatement 사용자가 지정한 AuthnStatement
	 * @param assertionConditions 사용자가 지정한 Assertion Conditions 
	 * @return 생성된 Assertion 
	 * @throws SAMLProtocolException 
	 */
	public Assertion generateAuthnStatementAssertion(Subject subject, AuthnStatement authnStatement, Conditions assertionConditions ) throws SAMLProtocolException {
		
		// Assertion Recipient, AudienceRestriction Entity
		EntityDescriptor authnRequestIssuerEntity = protocolCtx.getAuthnRequestIssuerEntity();
		
		Assertion assertion = new Assertion();
			
		// set Version
		assertion.setVersion( SAMLProtocolContext.getSamlProtocolVersion() );		

		// Assertion ID 생성
		assertion.setID( SAMLProtocolContext.generateMessageID() );
		
		// IssueInstant 생성
		Date nowDate = new Date();
		assertion.setIssueInstant(nowDate);

		// Issuer 설정
		assertion.setIssuer(SAMLProtocolContext.getSelfEntity().getEntityID(), null, null, null );
		
		//---------------------------------------------------------------//
		// Assertion 내부 Element
		// Subject는 인자값으로 받아들은 것을 그대로 추가한다.
		// NameID를 암호화 할 경우 EncryptedID 엘리먼트를 추가한다

		// subject가 null일 경우 에러
		if(subject == null )
			throw new SAMLProtocolException(
					"urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Subject does not contain NameID.");
		
		//-------------------------------------------------------------------//
		// Assertion Subject에서 NameID를 암호화 할 것인지 체크한다.
		// 설정 또는 AuthnRequest의 NameIDPolicy에 따라 암호화 여부를 결정한다.
		
		boolean encrypted = false;
		if ( SAMLProtocolContext.isSubjectNameEncryption() ) {
			encrypted = true;
		} 
		else if(protocolCtx.getAuthnRequest() != null && protocolCtx.getAuthnRequest().getNameIDPolicy() != null){
			if (!(protocolCtx.getAuthnRequest().getNameIDPolicy().getFormat() == null)
						&& protocolCtx.getAuthnRequest().getNameIDPolicy().getFormat().equals(Constant.NameID_encrypted))
				encrypted = true;
		}
		
		if (encrypted){
			// 상대방의 Entity Descriptor를 이용
			EncryptedID encryptedID = SAMLEncryption.encryptNameID(authnRequestIssuerEntity, subject.getNameID());
			subject.setEncryptedID(encryptedID);					
		}	
		
		assertion.setSubject(subject);
		
		//------------------------------------------------------------------//
		// Conditions를 추가
		// 인자로 넘겨받은 경우 그 값을 바로 사용하고 넘겨받지 않은 경우 SAMLProtocolContext 설정값으로 생성한다.
		if (assertionConditions != null){
			assertion.setConditions(assertionConditions);
		}
		else{
			assertionConditions = new Conditions();
			
			// NotBefore 정보를 추가(현재시간(- Tolerance)부터 유효)
			Date notBefore = new Date(nowDate.getTime() - SAMLProtocolContext.getAssertionToleranceNotBefore());
			// NotOnOrAfter 정보를 추가(현재시간(+ Tolerance)에 만료됨)
			Date notOnOrAfter = new Date(nowDate.getTime() + SAMLProtocolContext.getAssertionToleranceNotOnOrAfter());
			assertionConditions.setNotBefore(notBefore);
			assertionConditions.setNotOnOrAfter(notOnOrAfter);
			if (SAMLProtocolContext.isAssertionOneTimeUse())
				assertionConditions.setOneTimeUse();
			assertionConditions.addAudienceRestriction(authnRequestIssuerEntity.getEntityID());
			assertion.setConditions(assertionConditions);	
		}
		//-------------------------------------------------------------------//
		
		if (SAMLProtocolContext.getDefaultAdvice() != null) {
			assertion.setAdvice(SAMLProtocolContext.getDefaultAdvice());
		}

		// AuthnStatement 추가
		// 파라미터로 넘겨받은 AuthnStatement가 null이면 SAMLProtocolContext로부터 생성
		if (authnStatement == null)
			assertion.addAuthnStatement(generateAuthnStatementWithProtocolContext());
		else
			assertion.addAuthnStatement(authnStatement);
	
		return assertion;
    }
	
	/**
	 * SAMLProtocolContext 사용하여 Assetion에 들어갈 AuthnStatement를 생성한다.
	 */	
	public AuthnStatement generateAuthnStatementWithProtocolContext() {
		
		// AuthnStatement 생성 및 설정
		AuthnStatement authnStatement = new AuthnStatement();
		authnStatement.setAuthnInstant(protocolCtx.getSubjectAuthnInstant());
		if(protocolCtx.getSubjectAuthnSessionIndex() != null)
			authnStatement.setSessionIndex(protocolCtx.getSubjectAuthnSessionIndex());
		if(protocolCtx.getSubjectSessionNotOnorAfter() != null)
			authnStatement.setSessionNotOnOrAfter(protocolCtx.getSubjectSessionNotOnorAfter());
		if(protocolCtx.getSubjectLocality() != null)
			authnStatement.setSubjectLocality(protocolCtx.getSubjectLocality());
		
		// AuthnContext 생성 및 설정
		AuthnContext authnContext = new AuthnContext();
		
		if (protocolCtx.getSubjectAuthnContextClassRef() != null)
		{
			authnContext
					.setAuthnContextClassRef(protocolCtx.getSubjectAuthnContextClassRef(), null, null);
		}
		else if (protocolCtx.getSubjectAuthnContextDeclRef() != null)
		{
			authnContext.setAuthnContextDecl(protocolCtx.getSubjectAuthnContextDeclRef());
		}
		authnStatement.setAuthnContext(authnContext);

		return authnStatement;		
	}
	
	/**
	 * Response를 생성한다.
	 * 생성된 Assertion을 필요에 따라 서명, 암호화하여 Response에 삽입한다.
	 */
	public Node generateResponse() throws SAMLProtocolException {
		
		AuthnRequest authReq = protocolCtx.getAuthnRequest();
		
		EntityDescriptor authnRequestIssuerEntity = protocolCtx.getAuthnRequestIssuerEntity();
		
		// Response ID 설정
		authnResponse.setID(SAMLProtocolContext.generateMessageID());
	
		// 요청에 대한 응답인 경우 InResponseTo 설정
		if(authReq != null){
			if(!authReq.getID().equals("unsolicited_response")){
				authnResponse.setInResponseTo(authReq.getID());
			}
		}
		
		// respone Version 설정	
		authnResponse.setVersion(SAMLProtocolContext.getSamlProtocolVersion());
	
		// IssueInstant 설정
		Date nowDate = new Date();
		authnResponse.setIssueInstant(nowDate);

		if (authnResponse.getIssuer() == null)
			authnResponse.setIssuer(SAMLProtocolContext.getSelfEntity().getEntityID(), null, null, null);
		
		// Status Code 설정
		if (authnResponse.getStatus() == null) {
			if(authReq != null && authReq.getID().equals("unsolicited_response")){
				Status status = new Status();
				status.setStatusCode("urn:oasis:names:tc:SAML:2.0:status:Success");
				authnResponse.setStatus(status);
			}
			else
				authnResponse.setStatus(protocolCtx.getStatus());
		}
		
		if (authnResponse.getStatus().getStatusCode().getValue().equals(Constant.Status_Success) ) {
			authnResponse.getResponseTypeItemCount();
		}
		
		if (generatedAssertion != null && (authnRequestIssuerEntity.getSPSSODescriptor()
				.hasWantAssertionsSigned() || authnRequestIssuerEntity
				.getSPSSODescriptor().getWantAssertionsSigned()
				|| SAMLProtocolContext.isIssueSignedAssertions())) {
			// Assertion 서명이 요구되면 서명한다.
			signedAssertion = signAssertion(generatedAssertion);
		}
		
		// EncryptedAssertion
		if (generatedAssertion != null && SAMLProtocolContext.isAssertionEncryption()) {
			Document encAssertion = null;
			if(signedAssertion == null)
				encAssertion = encryptAssertion(generatedAssertion.toDOM());
			else
				encAssertion = encryptAssertion(signedAssertion);
			
		    try {
		    	authnResponse.setEncryptedAssertion((EncryptedAssertion) EncryptedAssertion
						.fromDOM(encAssertion));
			} catch (MarshalException e) {
				e.printStackTrace();
				throw new SAMLProtocolException(e);
			} catch (ValidationException e) {
				e.printStackTrace();
				throw new SAMLProtocolException(e);
			}

		} 

		protocolCtx.setAuthnResponse(authnResponse);

		// Document 형태로 변환
		try {
			authnResponseDocument =  XMLHelper.marshal( authnResponse );
			
			Node assertionNode = null;
			
			// 암호화하지 않은 경우 Assertion을 Response Document에 직접 추가한다.
			if(authnResponse.getEncryptedAssertion() == null && generatedAssertion != null){
				if(signedAssertion != null)
					assertionNode = signedAssertion;
				else
					assertionNode = XMLHelper.marshal(generatedAssertion);
				
				Node importableAssertionNode = authnResponseDocument.importNode(assertionNode.getChildNodes().item(0), true);
				authnResponseDocument.getChildNodes().item(0).appendChild(importableAssertionNode);
				
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new SAMLProtocolException(e);
		}		
		
		return authnResponseDocument;
	}	
	
	/**
     *	Assertion에 AuthnStatement가 포함되어 있는지 검사한다.
     *<br>
     *
     */ 
	private boolean includeAuthnStatementInAssertion(Assertion assertion, boolean hasSingleLogoutService) throws SAMLProtocolException {

		// 적어도 하나 이상의 Statement가 있어야 한다
        if (assertion.getAssertionTypeChoiceCount() <= 0)
        {
        	return false;
        }

        AuthnStatement authnStatement = null;

        for (int i=0; i<assertion.getAssertionTypeChoiceCount(); i++) {

        	int j = assertion.getAssertionTypeChoice(i).getAssertionTypeChoiceItemCount();
            for (j =0; j<assertion.getAssertionTypeChoice(i).getAssertionTypeChoiceItemCount(); j++) {

                authnStatement = assertion.getAssertionTypeChoice(i).getAssertionTypeChoiceItem(j).getAuthnStatement();

                if (authnStatement != null)
                {
                	// 단일 로그아웃 서비스를 제공하는 경우 SessionIndex가 AuthnStatement에 들어가야 한다.
                	if ( hasSingleLogoutService && authnStatement.getSessionIndex() == null )              		
                		throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", 
                				"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", 
                				"Since IDP support SingleLogOut, AuthnStatement must contain SessionIndex.");
                	
                    return true;
                }
            }
        }

        if (authnStatement != null)
        	return true;
        
        return false;
    }
    
    /**
	 * Assertion에서 Subject가 Bearer SubjectConfirmation Method로 전송됐는지 여부에 대한 검사<br>
	 *
	 * @param assertion 검사할 Assertion
	 * 
	 * @return Bearer SubjectConfirmation이 있고 NotBefore가 없으면 true
	 * 
	 * @exception SAMLProtocolException
     */
	private boolean includeSubjectWithBearerSubjectConfirmationInAssertion(
			Assertion assertion) throws SAMLProtocolException {

		SubjectConfirmationData bearerSubjectConfirmationData = null;
		SubjectConfirmation[] subjectConfirmationArray = null;

		// 전송된 Assertion에 Subject가 없는 경우 false를 리턴한다
		if (assertion.getSubject() == null )
			return false;

		// 전송된 Assertion의 Subject에 SubjectConfirmation이 없는 경우 false를 리턴한다.
		if (assertion.getSubject().getSubjectTypeSequence() != null) {
			if (assertion.getSubject().getSubjectTypeSequence()
					.getSubjectConfirmationCount() == 0)
				return false;

			subjectConfirmationArray = assertion.getSubject()
					.getSubjectTypeSequence().getSubjectConfirmation();
		} else {
			if (assertion.getSubject().getSubjectConfirmationCount() <= 0)
				return false;

			subjectConfirmationArray = assertion.getSubject()
					.getSubjectConfirmation();
		}

		// Assertion에서 urn:oasis:names:tc:SAML:2.0:cm:bearer Method가 있는지 검사한다.
		// Bearer Method가 없는 경우 false를 리턴한다
		int i = 0;
		for (i = 0; i < subjectConfirmationArray.length; i++) {
			if (subjectConfirmationArray[i].getMethod().equals(
					"urn:oasis:names:tc:SAML:2.0:cm:bearer")) {
				break;
			}
		}
		if (i == subjectConfirmationArray.length)
			return false;

		// Subject Confirmation Method Data 체크
		bearerSubjectConfirmationData = subjectConfirmationArray[i]
				.getSubjectConfirmationData();

		/*
		 * Bearer Recipient는 반드시 있어야 하며, Response가 전달된 URL과 같아야 한다.
		 */
		if (bearerSubjectConfirmationData.getRecipient() == null)
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder",
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "SubjectConfirmationData.Recipient is null.");

		if (getResponseDeliveredURL() == null)
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder",
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "ResponseDeliveredURL must be set to check SubjectConfirmationData.Recipient.");

		if (!bearerSubjectConfirmationData.getRecipient().equals(
				getResponseDeliveredURL()))
		{
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder",
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "SubjectConfirmationData.Recipient is not same as url to which Response was delivered.");
		}

		// bearer NotOnOrAfterCondition 체크
		//------------------------------------------------------------------------------------------------------//
		// Assertion Conditions의 NotOnOrAfter와는 별개의 검사이며, 허용 Clock Skew를 반영한다.
		Date nowDate = new Date();
		Date notOnOrAfter = new Date(nowDate.getTime()
				- SAMLProtocolContext.getAllowableClockSkewBetweenProvicers());

		if (bearerSubjectConfirmationData.getNotOnOrAfter() != null
				&& bearerSubjectConfirmationData.getNotOnOrAfter().before(notOnOrAfter)) {
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder",
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
					"SubjectConfirmationData.NotOnOfAfter has passed.");
		}
		//------------------------------------------------------------------------------------------------------//

		// bearer address 체크
		// 설정된 경우 SubjectLocality의 UserAgent Client 주소와 비교한다.
		if (bearerSubjectConfirmationData.getAddress() != null
				&& SAMLProtocolContext.isCheckUserAgentClientAddress()
				&& protocolCtx.getSubjectLocality().getAddress() != null
				&& !bearerSubjectConfirmationData.getAddress().equals(
						protocolCtx.getSubjectLocality().getAddress()))
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder",
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "SubjectConfirmationData.Address doesn not match with SP's UserAgent Client address.");

		// bearer NotBefore 체크
		if (bearerSubjectConfirmationData.getNotBefore() != null) {
			return false;
		}

		return true;
	}

	/**
	 * Assertion의 AudienceRestriction에 자신의 EntityID가 포함되어 있는지 검사한다.<br>
	 * 
	 * @param assertion 검사할 Assertion
	 * 
	 * @return 포함되어 있으면 true
     */
	private boolean includeAudienceRestrictionInAssertion(Assertion assertion) {

		// 자신의 Metadata에서 EntityID를 확인하여 Audience와 일치하는지 체크한다.
		if (assertion.getConditions() == null)
			return false;

		for (int i = 0; i < assertion.getConditions().getConditionsTypeItemCount(); i++) {
			// AudienceRestriction이 아닌 Condition은 건너뛴다.
			if (assertion.getConditions().getConditionsTypeItem(i).getAudienceRestriction() == null)
				continue;
			for (int j = 0; j < assertion.getConditions()
					.getConditionsTypeItem(i).getAudienceRestriction()
					.getAudienceCount(); j++) {
				if (assertion.getConditions().getConditionsTypeItem(i)
						.getAudienceRestriction().getAudience(j).equals(
								SAMLProtocolContext.getSelfEntity().getEntityID()))
					return true;
			}
		}

		return false;
	}
    
	/**
	 * Bearer SubjectConfirmation을 생성하여 추가한다.<br>
	 * 
	 * @param subjectTypeSequence SubjectConfirmation을 추가할 SubjectTypeSequence
	 * @param recipient SubjectConfirmationData Recipient
	 * @param clientAddress SubjectConfirmationData Address
     */
	private void setSubjectConfirmation(SubjectTypeSequence subjectTypeSequence,
			String recipient, String clientAddress) {
		SubjectConfirmation subjectConfirmation = new SubjectConfirmation();
		subjectConfirmation.setMethod("urn:oasis:names:tc:SAML:2.0:cm:bearer");
		Date nowDate = new Date();
		Date notOnOrAfter = new Date(nowDate.getTime() + SAMLProtocolContext.getSubjectConfirmationToleranceNotOnOrAfter());
		
		// SubjectConfirmationData InResponseTo Attribute 설정
		String inResponseTo = null;
		AuthnRequest authReq = protocolCtx.getAuthnRequest();
		if(authReq != null)
			if(!authReq.getID().equals("unsolicited_response")){
				inResponseTo = protocolCtx.getAuthnRequest().getID();
			}
		subjectConfirmation.setSubjectConfirmationData(null,notOnOrAfter, recipient, inResponseTo, clientAddress);

		// Assertion 내부에 Subject 엘리먼트가 여러개의 SubjectConfirmation 엘리먼트를 가질수 있다.
		subjectTypeSequence.addSubjectConfirmation(subjectConfirmation);
	}
	


	/**
     * Response를 Parsing하고 검증한다.
     *<br>Response 메시지의 진위 여부, 사용자 정보에 문제가 없는지 확인함 
     * @exception SAMLProtocolException
     *
     */
	public void processResponse() throws MarshalException, ValidationException, SAMLProtocolException {
		
		EntityDescriptor responseEntity = SAMLProtocolContext.getRelyingParty();

		AuthnRequest authReq = protocolCtx.getAuthnRequest();
		if (authReq != null){
			// 받은 InResponseTo attribute가 Request ID와 일치해야 한다.
			if (authnResponse.getInResponseTo() == null )
				throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "InResponseTo attribute is missing.");
		
			if (!authnResponse.getInResponseTo().equals(authReq.getID())) 
				throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "InResponseTo does not match to AuthnRequest ID.");
		}

		// Response Version 체크
		SAMLProtocolContext.checkSAMLProtocolVersion( authnResponse.getVersion() );
		
		// Issuer에 대한 검사
		if (authnResponse.getIssuer() != null){
			// Issuer는 Entity 포맷 이외의 것은 사용하지 않는다.
			if (!(authnResponse.getIssuer().getFormat() == null)
					&& !authnResponse.getIssuer().getFormat().equals(Constant.NameID_entity))
				throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", 
						"Response Issuer's NameIDFormat is not "+ Constant.NameID_entity + ".");
				
			if(responseEntity != null){
				// Issuer가 요청을 보낸 IDP와 다르면 에러를 리턴한다.
				if (!responseEntity.getEntityID().equals(
					authnResponse.getIssuer().getContent()))
				{
                    throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder",
                              "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "IDP [" + 
                              authnResponse.getIssuer().getContent() + 
                              "] is different from the IDP [" + 
                              responseEntity.getEntityID() +
                              "] to which the Request has sent.");
				}
			}				
			else if (responseEntity == null) 
				throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", 
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", 
					"Cannot identity Response Issuer [" + authnResponse.getIssuer().getContent() + "].");
		}

		// 서명 체크		
		// SAMLResponse에 대한 signature 유무와 유효성을 리턴하기 위한 변수
		boolean messageSigned = false;
			
		// IDP에 대한  Response Signature Check
		if (ApacheSignObject.isSigned(authnResponseDocument)) {

			X509Certificate issuerSignCerificate = null;

			// Response 내 인증서 대신 메타데이터의 서명 인증서를 사용해서 검증
			issuerSignCerificate = SAMLProtocolContext
					.getEntitySigningCertificate(responseEntity);
			if (issuerSignCerificate == null)
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder",
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "We cannot identify the IDP Entity. To verfiy signed Response, we need it.");

			try {
				// Signature Verfication
				if (!ApacheSignObject.verify(authnResponseDocument,
						issuerSignCerificate))
					throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder",
							"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Response signature is invalid.");
				messageSigned = true;
			} catch (TransformerException e) {
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder",
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Response signature is invalid. "
								+ e.getMessage());
			} catch (XMLSignatureException e) {
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder",
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Response signature is invalid. "
								+ e.getMessage());
			} catch (XMLSecurityException e) {
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder",
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Response signature is invalid. "
								+ e.getMessage());
			}
		}

		if (authnResponse.getConsent() != null &&  !messageSigned )
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder",
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Response to AuthnRequest containing consent should be signed.");

		if ( authnResponse.getIssuer() != null ) {
			if ( authnResponse.getIssuer().getFormat() != null && !authnResponse.getIssuer().getFormat().equals(Constant.NameID_entity) )
				throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", 
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Response Issuer's NameIDFormat is not "+ Constant.NameID_entity + ".");
		}

		// Status 체크: 성공이 아닌 경우 Assertion을 검증하지 않고 리턴
		if ( !authnResponse.getStatus().getStatusCode().getValue().equals(Constant.Status_Success))
			return;			
		
		// 성공 Response에는 하나 이상의 Assertion이 있어야 한다.
		if (authnResponse.getResponseTypeItemCount() <= 0)
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder",
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Success Response does not contain Assertion.");
		
		boolean isValidAuthnResponse = false;

		Assertion assertion = null;

		if (authnResponse.hasEncryptedAssertion()) {
			// EncryptedAssertion인 경우 복호화한다.
			assertionDocument = decryptAssertion(authnResponse.getEncryptedAssertion());
		}
		else{
			// Response Document에서 Assertion을 추출한다.
			assertionDocument = XMLHelper.getDocument(authnResponseDocument.getFirstChild(), "Assertion");
		}
		
		// Assertion Document의 유효성 검증을 수행한다.
		isValidAuthnResponse = checkSAMLAssertion(assertionDocument);
		if ( !isValidAuthnResponse )
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder",
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "AuthnStatement Assertion is not valid.");
		
		// Assertion을 객체로 바인딩하여 검증된 Assertion으로 저장
		assertion = (Assertion) Unmarshaller.unmarshal(Assertion.class, assertionDocument);
		if ( decryptedNameID != null ) {
			// Subject EncryptedID를 제거하고 NameID에 복호화된 EncryptedID를 넣어준다.
			assertion.getSubject().setEncryptedID(null);	
			assertion.getSubject().setNameID(decryptedNameID);	
		}
		
		setVerifiedAssertion(assertion);
		
	}
	
    /**
     * Validate XML+DSIG based SAML Assertion.
     *
     * @param assertionDoc	검증할 Assertion Document
     * @exception SAMLProtocolException
     *
     */    
	public boolean checkSAMLAssertion(Document assertionDoc) throws
				SAMLProtocolException {

		// Assertion Issuer를 찾아낸다.
		EntityDescriptor assertionIssuerEntity = SAMLProtocolContext.getAssertionIssuer();

       	// Assertion Issuer를 찾아내지 못한 경우 에러를 리턴한다.
		if (assertionIssuerEntity == null)
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder",
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Cannot identity Assertion Issuer");
			
	
		// Assertion Issuer Metadata의 서명 인증서를 사용하여 Assertion을 검증한다.
		X509Certificate issuerSignCerificate = null;
			
		issuerSignCerificate = assertionIssuerEntity.getEntityCertificate(KeyTypes.SIGNING);
		
		// 서명 검증
		if (assertionDoc != null)
			verifyAssertion(assertionDoc, issuerSignCerificate);
		
		Assertion assertion = null;
		
		try {
			assertion = (Assertion) Unmarshaller.unmarshal(Assertion.class, assertionDoc);
		} catch (MarshalException e) {
			e.printStackTrace();
		} catch (ValidationException e) {
			e.printStackTrace();
		}
		
		// version 체크
		SAMLProtocolContext.checkSAMLProtocolVersion( assertion.getVersion() );
				
		// Issuer 필수 속성이므로 반드시 있어야 한다.
		if ( assertion.getIssuer() == null )
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", 
											"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Assertion Issuer is required.");
		// Issuer Entity만 사용
		if ( assertion.getIssuer().getFormat() != null && !assertion.getIssuer().getFormat().equals(Constant.NameID_entity) ) {
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", 
											"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Assertion Issuer's format is invalid.");
		}
		
		// statement 체크		
		//--------------------------------------------------------------------------------------------------//
		if (assertion.getAssertionTypeChoiceCount() == 0 && assertion.getSubject() == null )
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", 
											"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", 
											"Assertion with no statement should contain subject.");
		else
		{
			// Subject 필수 체크			
			checkSubject( assertion.getSubject() );
				
			// conditions가 null인 경우는 아무것도 체크하지 않는다
			if (assertion.getConditions() != null)
				checkAssertionConditions(assertion.getConditions());
		}		
		//--------------------------------------------------------------------------------------------------//
		
		// AuthnStatement 체크			
		boolean hasSingleLogoutService = false;
		if(SAMLProtocolContext.getAssertionIssuer().getIDPSSODescriptor().getSingleLogoutServiceCount() > 0)
			hasSingleLogoutService = true;
		
		if (includeAuthnStatementInAssertion(assertion, hasSingleLogoutService) ) {
			if (includeSubjectWithBearerSubjectConfirmationInAssertion(assertion)) {
				if (!includeAudienceRestrictionInAssertion(assertion)) {
					throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder",
							"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "not include audience restriction in asertion");
				}
			}
		}

		return true;
	}
	
	// Subject Check
	private void checkSubject(Subject subject) throws SAMLProtocolException {
				
		if( subject==null )
			throw new SAMLInvalidAssertionException("urn:oasis:names:tc:SAML:2.0:status:Responder",
																	"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
																	"<Subject> Element is missing.");
		
		// AuthnRequest의 NameIDPolicy가 encrypted인 경우 EncryptedID가 있어야 한다.
		if (protocolCtx.getAuthnRequest() != null
				&& protocolCtx.getAuthnRequest().getNameIDPolicy() != null
				&& protocolCtx.getAuthnRequest().getNameIDPolicy().getFormat() != null
				&& protocolCtx.getAuthnRequest().getNameIDPolicy().getFormat().equals(Constant.NameID_encrypted)
				&& subject.getEncryptedID() == null)
			throw new SAMLInvalidAssertionException("urn:oasis:names:tc:SAML:2.0:status:Responder",
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
					"The Subject NameID in assertion should be encrypted.");
			
		// Subject의 EncryptedID를 복호화한다
		if (subject.hasEncryptedID()){
			decryptedNameID = SAMLEncryption.decryptNameID(subject.getEncryptedID());
		}			
	}

   	/**
    * AssertionConditions를 검사한다.
    *<br>Assertion Conditions 검증 1.유효기간 2.Audience Restriction 3.OneTimeUse 4.ProxyRestriction 등을 수행.
    * @param conditions 검사할 Conditions
    *
    * @exception  SAMLExpiredAssertionException
    * @exception  SAMLInvalidAssertionException
    */
	private void checkAssertionConditions(Conditions conditions) throws
	      SAMLExpiredAssertionException,
	      SAMLInvalidAssertionException  {    	
    	Date nowDate = new Date();

        // 만료 여부를 체크한다.
        if (conditions.getNotBefore() != null && nowDate.before(conditions.getNotBefore()) )
        	throw new SAMLExpiredAssertionException("Assertion's NotBefore condition is after than current time.");

        // 만료 여부를 체크한다.
        if (conditions.getNotOnOrAfter() != null && !nowDate.before(conditions.getNotOnOrAfter()) )
        	throw new SAMLExpiredAssertionException("Assertion's NotOnOrAfter condition is before than current time.");

        // NotBefore와 NotOnOrAfter 중 NotOnOrAfter가 더 나중 값이어야 한다.
        if (conditions.getNotBefore() != null && conditions.getNotOnOrAfter() != null) {
        	if (!conditions.getNotBefore().before(conditions.getNotOnOrAfter()))
	        	throw new SAMLExpiredAssertionException("Assertion's NotBefore condition is after than Assertions's NotOnOrAfter.");
        }

        boolean oneTimeUseConditionExists = false;
        boolean proxyRestrictionExists = false;

        ConditionsTypeItem conditionsTypeItem = null;
        for ( int j=0; j<conditions.getConditionsTypeItemCount(); j++ ) {
        	
        	conditionsTypeItem = conditions.getConditionsTypeItem(j);
        	
	      	// 확장 Condition은 처리할 수 없다
	        if (conditionsTypeItem.getCondition() != null)
	        	throw new SAMLInvalidAssertionException("Assertion's Extension Condition cannot be determinated.");
	      	
	        // AudienceRestriction 에 대한 처리
	        // 이 SP를 위한 정보가 포함되어 있는지 여부를 검사한다.
	        if (conditionsTypeItem.getAudienceRestriction() != null) {
	        	boolean found = false;
	        	int n = conditionsTypeItem.getAudienceRestriction().getAudienceCount();
	        	for ( int i = 0; i<n; i++ ) {
	        		if (conditionsTypeItem.getAudienceRestriction().getAudience(i).equals(
	        				SAMLProtocolContext.getSelfEntity().getEntityID())) {
	        			found = true;
	        		}
	        	}
	        	
	        	if ( !found )
	        		throw new SAMLInvalidAssertionException("Assertion's AudienceRestriction condition does not conatin this entity ID.");
	        }
	        // OneTimeUse 에 대한 처리
	        else if (conditionsTypeItem.getOneTimeUse() != null) {
	        	if (oneTimeUseConditionExists) {
	        		throw new SAMLInvalidAssertionException("Assertion Conditions has more than one OneTimeUse.");
	        	}
	        	
	        	oneTimeUseConditionExists = true;
	        }
	        // ProxyRestriction 에 대한 처리
	        else if (conditionsTypeItem.getProxyRestriction() != null) {
	        	
	        	if (proxyRestrictionExists) {
	        		throw new SAMLInvalidAssertionException("Assertion Conditions has more than one ProxyRestriction.");
	        	}
	        	
	        	proxyRestrictionExists = true;	        	
	        }
        }// 	 for
	}
    
	// Assertion 서명
	private Document signAssertion(Assertion assertion) throws SAMLSignException {
		Document assertionDocument = null;
		try {
			assertionDocument = XMLHelper.marshal(assertion);
		} catch (Exception e) {
			e.printStackTrace();			
			throw new SAMLSignException("urn:oasis:names:tc:SAML:2.0:status:Responder",
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Assertion Document Creation Failed.");
		}

		try {
			ApacheSignObject.sign(assertionDocument,
					SAMLProtocolContext.getSelfCertificateForSignature(),
					SAMLProtocolContext.getSelfPrivateKeyForSignature(),
					SAMLProtocolContext.getSignAlgorithm());
			// 서명된 Document의 Signature 요소를 정리한다
			ApacheSignObject.organizeSignature(assertionDocument);
			return assertionDocument;
		} catch (Exception e) {
			e.printStackTrace();			
			throw new SAMLSignException("urn:oasis:names:tc:SAML:2.0:status:Responder",
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Assertion Signing Failed.");
		}
	}

    /**
     * Assertion 자체 서명 검증
     *<br>Assertion내 서명 정보를 가져와서 validate 처리.
     * @exception SAMLInvalidSignException
     *
     */
	private void verifyAssertion(Document assertionDoc,
			X509Certificate signCert) throws SAMLInvalidSignException {
		try {
			// Assertion Document에서 서명 체크한다.
			if (ApacheSignObject.isSigned(assertionDoc)) {
				try {
					
					if ( !ApacheSignObject.verify(assertionDoc, signCert) ) {
						log.error("Assertion signature is invalid.");
						throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder",
								"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Assertion signature is invalid.");
					}
					
				} catch (TransformerException e) {		
					throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder",
							"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Assertion signature is invalid. " + e.getMessage());
				} catch (XMLSignatureException e) {
					throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder",
							"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Assertion signature is invalid. " + e.getMessage());
				} 
				catch (XMLSecurityException e) {
					throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder",
							"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Assertion signature is invalid. " + e.getMessage());
				}	
			}	
			// 서명되어 있지 않았으나 서명되었어야 하는 경우 예외처리(WantAssertionsSigned)
			else if (SAMLProtocolContext.getSelfEntity().getSPSSODescriptor()
					.getWantAssertionsSigned()) {
				throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder",
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "We expect signed Assertion.");
			}
		} catch (Exception e) {
			e.printStackTrace();			
			throw new SAMLInvalidSignException(e);
		}
		log.debug("Assertion signature is valid.");
	}

	public Response getAuthnResponse() {
		return authnResponse;
	}

	public void setAuthnResponse(Response authnResponse) {
		this.authnResponse = authnResponse;
	}

	public String getResponseDeliveredURL() {
		return responseDeliveredURL;
	}

	public void setResponseDeliveredURL(String responseDeliveredURL) {
		this.responseDeliveredURL = responseDeliveredURL;
	}
	
	public String getStatusValue(){
		return authnResponse.getStatus().getStatusCode().getValue(); 
	}

	public Assertion getGeneratedAssertion() {	
		return generatedAssertion;
	}
	
	
}
