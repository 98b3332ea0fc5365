/*
 * Builds outgoing SAML 2.0 authentication Responses and validates incoming ones. To send,
 * generateSAMLAssertion wraps a NameID in a Subject with a bearer confirmation and builds an
 * Assertion, stored in generatedAssertion. generateResponse then fills in the Response header and
 * status, signs and/or encrypts that assertion as configured, and marshals everything into
 * authnResponseDocument. To receive, a constructor parses the DOM into a Response, and
 * processResponse checks InResponseTo, version, issuer and signature, then gets the assertion DOM
 * (decrypting it if needed) and hands it to checkSAMLAssertion for signature, subject, conditions
 * and bearer/audience rules. State is shared through protocolCtx, the static SAMLProtocolContext
 * settings and instance fields that earlier steps fill and later steps read.
 */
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

public class SAMLSSOResponse {
	
	/**
	 * Class-wide log4j logger, used by verifyAssertion; samlLog below is the per-instance SAMLLog
	 * that dumps the incoming DOM.
	 */
	private static Logger	 log	= Logger.getLogger(SAMLSSOResponse.class.getName());
	private SAMLLog			 samlLog;

	/**
	 * SAML2.0
	 * Response 구조체
	 */
	Response 				authnResponse;

	/**
	 * SAML Protocol Context 를 참조하기 위함
	 */
	protected SAMLProtocolContext protocolCtx;

	/**
	 * 처리하기위한 Response XML DOM이다
	 */
	Document 				authnResponseDocument;
	/**
	 * 처리를 위한 Assertion XML DOM이다
	 */
	Document 				assertionDocument;
	/**
	 * 생성한 Assertion 객체를 보관하기 위함이다
	 */
	Assertion 				generatedAssertion;
	/**
	 * 생성한 Sign 내용을 담고 있는 Assertion 객체를 보관하기 위함이다
	 */
	Document 				signedAssertion;
	/**
	 * 생성한 Encrypted Assertion 객체를 보관하기 위함이다
	 */
	Document 				encAssertion;
	/**
	 * Filled by checkSubject when the received Subject carries an EncryptedID; processResponse
	 * later swaps it into the unmarshalled Assertion in place of the EncryptedID.
	 */
	NameID     				decryptedNameID;
	/**
	 * URL at which the Response arrived; the bearer SubjectConfirmationData Recipient must equal
	 * it exactly, and it must be non-null whenever a bearer confirmation is checked.
	 */
	String 					responseDeliveredURL;
	/**
	 * Set only as the last step of processResponse, after every check has passed; it stays null
	 * for non-Success responses or when any check throws.
	 */
	Assertion 				verifiedAssertion;
	
	public Assertion getVerifiedAssertion(){
		return verifiedAssertion;
	}
	
	public void setVerifiedAssertion(Assertion verifiedAssertion){
		this.verifiedAssertion=verifiedAssertion;
	}
	
	/**
	 * Constructor for building a new outgoing Response from scratch; unlike the other constructors
	 * it does not register the Response with the context.
	 */
	public SAMLSSOResponse(SAMLProtocolContext protocolCtx){
		samlLog = SAMLLog.getSAMLLog(SAMLSSOResponse.class.getName());
		authnResponse=null;
		this.protocolCtx=null;
		authnResponseDocument=null;
		assertionDocument=null;
		generatedAssertion=null;
		signedAssertion=null;
		encAssertion=null;
		decryptedNameID = null;
		responseDeliveredURL = null;
		verifiedAssertion =null;
		
		authnResponse=new Response();
		// setContext rejects a null context with IllegalArgumentException, after all fields have
		// already been reset.
		this.setContext(protocolCtx);
	}
	
	/**
	 * 송신용 생성자
	 */
	public SAMLSSOResponse(SAMLProtocolContext protocolCtx, Response authnResponse){
		samlLog = SAMLLog.getSAMLLog(SAMLSSOResponse.class.getName());
		this.authnResponse=null;
		this.protocolCtx=null;
		authnResponseDocument=null;
		assertionDocument=null;
		generatedAssertion=null;
		signedAssertion=null;
		encAssertion=null;
		decryptedNameID = null;
		responseDeliveredURL = null;
		verifiedAssertion =null;

		this.authnResponse = authnResponse;
		protocolCtx.setAuthnResponse(authnResponse);
		setContext(protocolCtx);
	}
	
	/**
	 * Same as the sending constructor, but also records the delivery URL, which is used only by
	 * the receiving-side Recipient check.
	 */
	public SAMLSSOResponse(SAMLProtocolContext protocolCtx, Response authnResponse, String responseDeliveredURL){
		samlLog = SAMLLog.getSAMLLog(SAMLSSOResponse.class.getName());
		this.authnResponse=null;
		this.protocolCtx=null;
		authnResponseDocument=null;
		assertionDocument=null;
		generatedAssertion=null;
		signedAssertion=null;
		encAssertion=null;
		decryptedNameID = null;
		this.responseDeliveredURL = null;
		verifiedAssertion =null;
		
		this.authnResponse = authnResponse;
		this.responseDeliveredURL = responseDeliveredURL;
		protocolCtx.setAuthnResponse(authnResponse);
		setContext(protocolCtx);
	}
	
	/**
	 * 수신용 생성자
	 * @param protocolCtx
	 * @param authnResponseDocument
	 * @throws SAMLProtocolException 
	 */
	public SAMLSSOResponse(SAMLProtocolContext protocolCtx, Document authnResponseDocument, String responseDeliveredURL) throws SAMLProtocolException{
		samlLog = SAMLLog.getSAMLLog(SAMLSSOResponse.class.getName());
		authnResponse=null;
		this.protocolCtx=null;
		this.authnResponseDocument=null;
		assertionDocument=null;
		generatedAssertion=null;
		signedAssertion=null;
		encAssertion=null;
		decryptedNameID = null;
		this.responseDeliveredURL = null;
		verifiedAssertion =null;

		this.authnResponseDocument = authnResponseDocument;
		try {
			// Logged before parsing so that input which then fails fromDOM is still visible in the
			// log.
			samlLog.debug(authnResponseDocument);
			authnResponse=(Response)Response.fromDOM(authnResponseDocument);
		} catch (Exception e) {
			throw new SAMLProtocolException ("urn:oasis:names:tc:SAML:2.0:status:Requester", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", e.getMessage());
		}
		this.responseDeliveredURL = responseDeliveredURL;
		protocolCtx.setAuthnResponse(authnResponse);
		this.setContext(protocolCtx);
	}
	
	public SAMLSSOResponse(SAMLProtocolContext protocolCtx, Node authnResponseNode, String responseDeliveredURL) throws SAMLProtocolException{
		samlLog = SAMLLog.getSAMLLog(SAMLSSOResponse.class.getName());
		authnResponse=null;
		this.protocolCtx=null;
		authnResponseDocument=null;
		assertionDocument=null;
		generatedAssertion=null;
		signedAssertion=null;
		encAssertion=null;
		decryptedNameID = null;
		this.responseDeliveredURL = null;
		verifiedAssertion =null;

		// The cast requires the Node to be a Document; any other Node type throws
		// ClassCastException before the try, and this variant does not log the input.
		this.authnResponseDocument = (Document)authnResponseNode;
		try {
			authnResponse=(Response)Response.fromDOM(authnResponseDocument);
		} catch (Exception e) {
			throw new SAMLProtocolException ("urn:oasis:names:tc:SAML:2.0:status:Requester", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", e.getMessage());
		}
		
		this.responseDeliveredURL = responseDeliveredURL;
		protocolCtx.setAuthnResponse(authnResponse);
		this.setContext(protocolCtx);
	}
	
	public void setContext(SAMLProtocolContext protocolCtx){
		if(protocolCtx==null){
			throw new IllegalArgumentException("SAMLProtocolContext cannot be null");
		}

		this.protocolCtx = protocolCtx;
	}
	
	public SAMLProtocolContext getContext(){
		return this.protocolCtx;
	}
	
	/**
	 * Delegates with null statement and conditions, so the full overload builds the AuthnStatement
	 * from the context and a default Conditions block.
	 */
	public Assertion generateAuthnStatementAssertion(Subject subject) throws SAMLProtocolException{
		return generateAuthnStatementAssertion(subject, null, null);
	}

	public Assertion generateAuthnStatementAssertion(Conditions assertionConditions) throws SAMLProtocolException{
		return generateAuthnStatementAssertion(null, null, assertionConditions);
	}
	
	public Assertion generateAuthnStatementAssertion() throws SAMLProtocolException{
		return generateAuthnStatementAssertion(null, null, null);
	}
	
	/**
	 * Puts the NameID into the sequence choice and adds exactly one bearer SubjectConfirmation
	 * aimed at the context's AssertionConsumerServiceURL, with no client address.
	 */
	public Subject makeSubject(NameID subjectNameID){
		Subject subject = new Subject();
		SubjectTypeSequence subjectTypeSequence = new SubjectTypeSequence();
		SubjectTypeSequenceChoice subjectTypeSequenceChoice = new SubjectTypeSequenceChoice();
		subjectTypeSequenceChoice.setNameID(subjectNameID);
		subjectTypeSequence.setSubjectTypeSequenceChoice(subjectTypeSequenceChoice);

		setSubjectConfirmation(subjectTypeSequence, this.protocolCtx.getAssertionConsumerServiceURL(), null);
		subject.setSubjectTypeSequence(subjectTypeSequence);
		return subject;
	}
	
	/**
	 * Encrypts for the relying party found in metadata: its encryption certificate and entityID go
	 * into a fresh security context, and if reading its encryption method throws, the method is
	 * left as null.
	 */
	public EncryptedAssertion encryptAssertion(Assertion assertion) throws SAMLProtocolException{
		EncryptedAssertion encAssertion = null;
		
		EntityDescriptor SPEntity = SAMLProtocolContext.getRelyingParty();
		SAMLSecurityContext securityContext = new SAMLSecurityContext();
		
		securityContext.setEncryptionCertificate(SPEntity.getEntityCertificate(KeyTypes.ENCRYPTION));
		securityContext.setRecipient(SPEntity.getEntityID());
		try{
			securityContext.setEncryptionMethod(SPEntity.getEntityEncryptionMethod());
		}catch(Exception e){
			securityContext.setEncryptionMethod(null);
		}

		encAssertion = SAMLEncryption.encryptAssertion(securityContext, assertion);
		return encAssertion;
	}

	/**
	 * DOM variant of the method above; generateResponse uses it so that an already signed
	 * assertion document is encrypted together with its signature.
	 */
	public Document encryptAssertion(Document assertionDoc) throws SAMLProtocolException{
		Document encAssertion = null;
		
		EntityDescriptor SPEntity = SAMLProtocolContext.getRelyingParty();
		SAMLSecurityContext securityContext = new SAMLSecurityContext();
		
		securityContext.setEncryptionCertificate(SPEntity.getEntityCertificate(KeyTypes.ENCRYPTION));
		securityContext.setRecipient(SPEntity.getEntityID());
		try{
			securityContext.setEncryptionMethod(SPEntity.getEntityEncryptionMethod());
		}catch(Exception e){
			securityContext.setEncryptionMethod(null);
		}

		encAssertion = SAMLEncryption.encryptAssertion(securityContext, assertionDoc);
		return encAssertion;
	}
	
	/**
	 * Decrypts using this entity's own key under Constant.Key_Encryption (keystore path, password,
	 * alias and key password), with its own entityID as recipient, and returns the plaintext
	 * assertion as a DOM.
	 */
	public Document decryptAssertion(EncryptedAssertion encAssertion) throws SAMLProtocolException{
		
		ConfigureDescriptor SPEntity = SAMLProtocolContext.getSelfEntity();
		KeyManagement objKey = SPEntity.getKeyManagement(Constant.Key_Encryption);


		SAMLSecurityContext securityContext = SAMLSecurityContext.createSAMLSecurityContext(
				objKey.getKeyStorePath(), objKey.getKeyStorePassword(), objKey.getKeyAlias(), objKey.getKeyPassword());
		securityContext.setRecipient(SPEntity.getEntityID());
		
		Document assertionDoc = SAMLEncryption.decryptAssertion(securityContext, encAssertion);
		
		return assertionDoc;
	}
	
	/**
	 * Stores the result in generatedAssertion; generateResponse includes an assertion only if this
	 * was called first.
	 */
	public void generateSAMLAssertion(NameID subjectNameID, AuthnStatement authnStatement,
									  Conditions assertionConditions) throws SAMLProtocolException{
		Subject subject = makeSubject(subjectNameID);
		this.generatedAssertion = generateAuthnStatementAssertion(subject, authnStatement, assertionConditions);
	}
	
	/**
	 * Builds the assertion step by step: a fresh ID and issue instant, this entity as Issuer, the
	 * Subject (with its NameID encrypted if required), Conditions (caller's or default), optional
	 * Advice, and a single AuthnStatement.
	 */
	public Assertion generateAuthnStatementAssertion(Subject subject, AuthnStatement authnStatement, Conditions assertionConditions) throws SAMLProtocolException{
		EntityDescriptor authnRequestIssuerEntity = this.protocolCtx.getAuthnRequestIssuerEntity();
		boolean encrypted = false;

		Assertion assertion = new Assertion();
		assertion.setVersion(SAMLProtocolContext.getSamlProtocolVersion());
		assertion.setID(SAMLProtocolContext.generateMessageID());
		Date nowDate = new Date();
		assertion.setIssueInstant(nowDate);

		assertion.setIssuer(SAMLProtocolContext.getSelfEntity().getEntityID(), null, null, null);

		// The subject check comes after the ID and IssueInstant are set, so those steps have
		// already run when this exception is raised.
		if(subject==null){
			throw new SAMLProtocolException ("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Subject does not contain NameID.");
		}
		
		// Either trigger turns on NameID encryption: the global setting, or the AuthnRequest's
		// NameIDPolicy asking for the encrypted format. Each link of the request chain is
		// null-checked first.
		if(SAMLProtocolContext.isSubjectNameEncryption()){
			encrypted = true;
		}
		else{
			if(protocolCtx.getAuthnRequest()!=null &&
			   protocolCtx.getAuthnRequest().getNameIDPolicy() != null &&
			   protocolCtx.getAuthnRequest().getNameIDPolicy().getFormat() != null &&
			   protocolCtx.getAuthnRequest().getNameIDPolicy().getFormat().equals(Constant.NameID_encrypted)){
				encrypted = true;
			}
		}
		if(encrypted){
			// The NameID is encrypted for the entity that issued the AuthnRequest, and the result
			// is attached to the Subject as an EncryptedID.
			EncryptedID encryptedID = SAMLEncryption.encryptNameID(authnRequestIssuerEntity, subject.getNameID());
			subject.setEncryptedID(encryptedID);
		}
		assertion.setSubject(subject);

		/**
		 * Condition Attribute
		 * Assertion 의 생성조건을 설정
		 */
		if(assertionConditions!=null){
			// Conditions supplied by the caller are used as they are; no validity window or
			// audience is added to them.
			assertion.setConditions(assertionConditions);
		}
		else{
			assertionConditions = new Conditions();

			// The default window goes around the issue time: with tolerances of 60000 and 300000
			// ms and now = t, NotBefore = t-60000 and NotOnOrAfter = t+300000.
			Date notBefore = new Date(nowDate.getTime() - SAMLProtocolContext.getAssertionToleranceNotBefore());
			Date notOnOrAfter = new Date(nowDate.getTime() + SAMLProtocolContext.getAssertionToleranceNotOnOrAfter());
			assertionConditions.setNotBefore(notBefore);
			assertionConditions.setNotOnOrAfter(notOnOrAfter);

			
			if(SAMLProtocolContext.isAssertionOneTimeUse()){
				assertionConditions.setOneTimeUse();
			}
			
			// The audience is the requesting SP's entityID, so building default conditions needs a
			// non-null AuthnRequest issuer entity in the context.
			assertionConditions.addAudienceRestriction(authnRequestIssuerEntity.getEntityID());
			
			
			assertion.setConditions(assertionConditions);
		}
		
		if(SAMLProtocolContext.getDefaultAdvice() != null){
	      assertion.setAdvice(SAMLProtocolContext.getDefaultAdvice());
		}
		
		// When the caller passes no statement, one is built from the subject's authentication data
		// held in the context.
		if(authnStatement==null){
			assertion.addAuthnStatement(generateAuthnStatementWithProtocolContext());	
		}
		else{
			assertion.addAuthnStatement(authnStatement);
		}
		return assertion;
	}
	
	/**
	 * AuthnInstant is always copied from the context; SessionIndex, SessionNotOnOrAfter and
	 * SubjectLocality are copied only when non-null. A class reference wins over a declaration
	 * reference, and with neither the AuthnContext is left empty.
	 */
	public AuthnStatement generateAuthnStatementWithProtocolContext(){
		AuthnStatement authnStatement = new AuthnStatement();
		
		authnStatement.setAuthnInstant(protocolCtx.getSubjectAuthnInstant());
		
		if(protocolCtx.getSubjectAuthnSessionIndex()!=null){
			authnStatement.setSessionIndex(protocolCtx.getSubjectAuthnSessionIndex());
		}
		if(protocolCtx.getSubjectSessionNotOnorAfter()!=null){
			authnStatement.setSessionNotOnOrAfter(protocolCtx.getSubjectSessionNotOnorAfter());
		}
		if(protocolCtx.getSubjectLocality()!=null){
			authnStatement.setSubjectLocality(protocolCtx.getSubjectLocality());
		}
		AuthnContext authnContext = new AuthnContext();
		
		if(protocolCtx.getSubjectAuthnContextClassRef()!=null){
			authnContext.setAuthnContextClassRef(protocolCtx.getSubjectAuthnContextClassRef(), null, null);
		}
		else if(protocolCtx.getSubjectAuthnContextDeclRef()!=null){
			authnContext.setAuthnContextDecl(protocolCtx.getSubjectAuthnContextDeclRef());
		}
		authnStatement.setAuthnContext(authnContext);
		return authnStatement;
	}
	
	/**
	 * Finishes the Response, decides signing and encryption of generatedAssertion, and returns the
	 * marshalled DOM, which is also kept in authnResponseDocument.
	 */
	public Node generateResponse() throws SAMLProtocolException{

		AuthnRequest authReq =this.protocolCtx.getAuthnRequest();
		 EntityDescriptor authnRequestIssuerEntity	= this.protocolCtx.getAuthnRequestIssuerEntity();
		 
		// Every call assigns a new Response ID, even when the same object is generated again.
		authnResponse.setID(SAMLProtocolContext.generateMessageID());
		//넘어온 메세지의 Request id가 임의로 지정한 unsolicited_response가 아닌 경우
		if(authReq!=null && !authReq.getID().equals("unsolicited_response")){
			authnResponse.setInResponseTo(authReq.getID());
		}
		authnResponse.setVersion(SAMLProtocolContext.getSamlProtocolVersion());
		
		Date nowDate = new Date();
		authnResponse.setIssueInstant(nowDate);
		
		// An Issuer already set by the caller is kept; otherwise this entity's entityID is used.
		if(authnResponse.getIssuer()==null){
			authnResponse.setIssuer(SAMLProtocolContext.getSelfEntity().getEntityID(),
										 null, null, null);
		}

		// Status is filled in only when the caller has not set one, and the Success check further
		// down needs it to be non-null by then.
		if(authnResponse.getStatus()==null){
			//넘어온 메세지의 Request id가 임의로 지정한 unsolicited_response인 경우
			if(authReq!=null && authReq.getID().equals("unsolicited_response")){ 
				Status status = new Status();
				status.setStatusCode("urn:oasis:names:tc:SAML:2.0:status:Success");
				authnResponse.setStatus(status);
			} else {
				authnResponse.setStatus(protocolCtx.getStatus());
			}
		}
		
		if(authnResponse.getStatus().getStatusCode().getValue().equals(Constant.Status_Success)){
			if(authnResponse.getResponseTypeItemCount()>0){
			}
		}

		/**
		 * Whether to Sign Assertion with granularity
		 */
		if(this.generatedAssertion!=null && (authnRequestIssuerEntity.getSPSSODescriptor().hasWantAssertionsSigned()||
		   authnRequestIssuerEntity.getSPSSODescriptor().getWantAssertionsSigned() ||
		   SAMLProtocolContext.isIssueSignedAssertions())){

			// The assertion is signed when the SP's metadata flags WantAssertionsSigned (either
			// accessor) or the provider is configured to issue signed assertions.
			this.signedAssertion = signAssertion(this.generatedAssertion);
		}
		
		/**
		 * Whether to encrypt Assertion with granularity
		 * and set the encrypted assertion to Response.
		 */
		if(this.generatedAssertion!=null && SAMLProtocolContext.isAssertionEncryption()){
			// If the assertion was signed, its signed DOM is encrypted so the signature travels
			// inside the EncryptedAssertion; otherwise the plain assertion is marshalled and
			// encrypted.
			Document encAssertion = null;
			if(this.signedAssertion==null){
				encAssertion = encryptAssertion(this.generatedAssertion.toDOM());
			}
			else
				encAssertion = encryptAssertion(this.signedAssertion);
			try {
				// The encrypted DOM is parsed back into an EncryptedAssertion object so it is
				// marshalled as part of the Response; parse failures become SAMLProtocolException.
				authnResponse.setEncryptedAssertion((EncryptedAssertion)EncryptedAssertion.fromDOM(encAssertion));
			} catch (MarshalException e1) {
				e1.printStackTrace();
				throw new SAMLProtocolException(e1);
			} catch (ValidationException e1) {
				e1.printStackTrace();
				throw new SAMLProtocolException(e1);
			}		
		}
		
		// The context receives the final Response object before marshalling, so later steps that
		// read it from the context see the same ID and status.
		this.protocolCtx.setAuthnResponse(authnResponse);
		
		try {
			this.authnResponseDocument = XMLHelper.marshal(authnResponse);
			Node assertionNode =null;

			// A plaintext assertion is spliced in as a DOM node after marshalling instead of
			// through the object model, so a signed assertion keeps the exact signed tree.
			if(authnResponse.getEncryptedAssertion()==null && this.generatedAssertion!=null){
				if(this.signedAssertion!=null){
					assertionNode = this.signedAssertion;
				}
				else{
					assertionNode = XMLHelper.marshal(this.generatedAssertion);
				}
				// importNode copies the Assertion root element (first child of its own Document)
				// deeply into the response Document; a node owned by another Document cannot be
				// appended directly.
				Node importableAssertionNode = this.authnResponseDocument.importNode(assertionNode.getChildNodes().item(0), true);
				// The assertion becomes the last child of the Response root element, after Issuer
				// and Status.
				this.authnResponseDocument.getChildNodes().item(0).appendChild(importableAssertionNode);
			}
			return this.authnResponseDocument;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SAMLProtocolException(e);
		}
	}

	/**
	 * Scans every statement choice for an AuthnStatement and returns true at the first one found.
	 * When the IdP has SingleLogoutService, only that first statement must have a SessionIndex.
	 * With no choices the result is false.
	 */
	private boolean includeAuthnStatementInAssertion(Assertion assertion, boolean hasSingleLogoutService) throws SAMLProtocolException{
		if(assertion.getAssertionTypeChoiceCount() <= 0){
			return false;
		}
		AuthnStatement authnStatement = null;
		for (int i=0; i<assertion.getAssertionTypeChoiceCount(); i++){
			int j = assertion.getAssertionTypeChoice(i).getAssertionTypeChoiceItemCount();
			for (j=0; j<assertion.getAssertionTypeChoice(i).getAssertionTypeChoiceItemCount(); j++){
				authnStatement = assertion.getAssertionTypeChoice(i).getAssertionTypeChoiceItem(j).getAuthnStatement();
				if(authnStatement!= null){
					if(hasSingleLogoutService){
						if(authnStatement.getSessionIndex()==null)
							throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
									"Since IDP support SingleLogOut, AuthnStatement must contain SessionIndex.");
					}
					return true;
				}
			}
		}
		if(authnStatement!=null){
			return true;
		}
		else 
			return false;
	}

	/**
	 * Uses the confirmations from the SubjectTypeSequence if there is one, otherwise those
	 * directly on the Subject; only the first bearer confirmation is checked, and with none the
	 * result is false.
	 */
	private boolean includeSubjectWithBearerSubjectConfirmationInAssertion(Assertion assertion) throws SAMLProtocolException{
		SubjectConfirmationData bearerSubjectConfirmationData = null;
		
		SubjectConfirmation[] subjectConfirmationArray=null;
		if(assertion.getSubject()==null){
			return false;
		}
		
		if(assertion.getSubject().getSubjectTypeSequence() !=null){
			if(assertion.getSubject().getSubjectTypeSequence().getSubjectConfirmationCount()==0)
				return false;
			else
				subjectConfirmationArray = assertion.getSubject().getSubjectTypeSequence().getSubjectConfirmation();
		}
		else{
			if(assertion.getSubject().getSubjectConfirmationCount()<=0)
				return false;
			else
				subjectConfirmationArray = assertion.getSubject().getSubjectConfirmation();
		}
		
		int i = 0;
		for (i=0; i<subjectConfirmationArray.length; i++){
			if(subjectConfirmationArray[i].getMethod().equals("urn:oasis:names:tc:SAML:2.0:cm:bearer")){
				break;
			}
		}
		
		if(i==subjectConfirmationArray.length){
			return false;
		}
		bearerSubjectConfirmationData = subjectConfirmationArray[i].getSubjectConfirmationData();
		// A bearer confirmation must name a Recipient, and it can only be checked against a known
		// delivery URL.
		if(bearerSubjectConfirmationData.getRecipient()==null){
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
										"SubjectConfirmationData.Recipient is null.");
		}
		
		if(this.getResponseDeliveredURL()==null){
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
										"ResponseDeliveredURL must be set to check SubjectConfirmationData.Recipient.");
		}
		// Plain string equality, so a difference in case or a trailing slash between Recipient and
		// delivery URL causes a rejection.
		if(!bearerSubjectConfirmationData.getRecipient().equals(this.getResponseDeliveredURL())){
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
										"SubjectConfirmationData.Recipient is not same as url to which Response was delivered.");
		}
		Date nowDate = new Date();
		// With a skew of 120000 ms and now = t, the limit is t-120000: a NotOnOrAfter of t-60000
		// is still accepted, while t-180000 is rejected as passed.
		Date notOnOrAfter = new Date(nowDate.getTime()-SAMLProtocolContext.getAllowableClockSkewBetweenProvicers());
		
		if(bearerSubjectConfirmationData.getNotOnOrAfter()!=null){
			if(bearerSubjectConfirmationData.getNotOnOrAfter().before(notOnOrAfter)){
				throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
				"SubjectConfirmationData.NotOnOfAfter has passed.");
			}
		}
		// The address is compared only if the confirmation has one, the client-address check is
		// turned on, and the context has a SubjectLocality with an address; if any of these is
		// missing, the comparison is skipped.
		if(bearerSubjectConfirmationData.getAddress()!=null){
			if (SAMLProtocolContext.isCheckUserAgentClientAddress()){
				if(this.protocolCtx.getSubjectLocality()!=null){
					if(this.protocolCtx.getSubjectLocality().getAddress() != null){
						if(!bearerSubjectConfirmationData.getAddress().equals(this.protocolCtx.getSubjectLocality().getAddress())){
							throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
									  "SubjectConfirmationData.Address doesn not match with SP's UserAgent Client address.");
						}
					}
				}	
			}
		}
		
		// The result feeds checkSAMLAssertion: true (no NotBefore on the bearer data) makes it
		// demand an AudienceRestriction naming this entity; false skips that demand.
		if(bearerSubjectConfirmationData.getNotBefore()!=null){
			return false;
		}
		else
			return true;
	}
	
	/**
	 * Returns true at the first Audience equal to this entity's entityID in any
	 * AudienceRestriction; no Conditions, or no match, gives false.
	 */
	private boolean includeAudienceRestrictionInAssertion(Assertion assertion){
		if(assertion.getConditions()==null){
			return false;
		}
		for(int i=0; i< assertion.getConditions().getConditionsTypeItemCount(); i++){
			// items such as OneTimeUse carry no AudienceRestriction
			if(assertion.getConditions().getConditionsTypeItem(i).getAudienceRestriction()==null){
				continue;
			}
			for (int j=0; j<assertion.getConditions().getConditionsTypeItem(i).getAudienceRestriction().getAudienceCount(); j++){
				if (assertion.getConditions().getConditionsTypeItem(i).getAudienceRestriction().getAudience(j).equals(SAMLProtocolContext.getSelfEntity().getEntityID()))
					return true;
			}
		}
		return false;
	}

	/**
	 * Adds one bearer confirmation whose NotOnOrAfter is now plus the configured tolerance, e.g.
	 * now = t with 300000 ms gives t+300000. InResponseTo is set only for a real, solicited
	 * request.
	 */
	private void setSubjectConfirmation(SubjectTypeSequence subjectTypeSequence, String recipient, String clientAddress){
		SubjectConfirmation subjectConfirmation = new SubjectConfirmation();
		subjectConfirmation.setMethod("urn:oasis:names:tc:SAML:2.0:cm:bearer");
		Date nowDate = new Date();
		Date notOnOrAfter = new Date(nowDate.getTime()+ SAMLProtocolContext.getSubjectConfirmationToleranceNotOnOrAfter());
		String inResponseTo=null;
		
        AuthnRequest authReq =this.protocolCtx.getAuthnRequest();
		if(authReq!=null && !authReq.getID().equals("unsolicited_response"))
			inResponseTo = this.protocolCtx.getAuthnRequest().getID();
		
		subjectConfirmation.setSubjectConfirmationData(null, notOnOrAfter, recipient, inResponseTo, clientAddress);
		subjectTypeSequence.addSubjectConfirmation(subjectConfirmation);
	}
	
	/**
	 * Validation order: request correlation, version, issuer, the Response signature, the
	 * consent-needs-signature rule, status, and then the assertion. Any failure throws, and
	 * verifiedAssertion is set only at the end.
	 */
	public void processResponse() throws MarshalException, ValidationException, SAMLProtocolException{
		EntityDescriptor responseEntity = SAMLProtocolContext.getRelyingParty();
		AuthnRequest authReq = this.protocolCtx.getAuthnRequest();
		boolean messageSigned = false;
		if (authReq!=null){
			// With an AuthnRequest in the context, InResponseTo must be present and equal its ID
			// exactly; with no request (unsolicited), the check is skipped.
			if(this.authnResponse.getInResponseTo()==null){
				throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
												"InResponseTo attribute is missing.");
			}
			if (!this.authnResponse.getInResponseTo().equals(authReq.getID())){
				throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
				"InResponseTo does not match to AuthnRequest ID.");
			}
		}

		SAMLProtocolContext.checkSAMLProtocolVersion(authnResponse.getVersion());
		// An Issuer is optional, but when present its format, if given, must be the entity format,
		// and its value must equal the relying party's entityID; with no known relying party, the
		// Response is rejected.
		if(this.authnResponse.getIssuer()!=null){
			if(this.authnResponse.getIssuer().getFormat()!=null)
				if(!this.authnResponse.getIssuer().getFormat().equals(Constant.NameID_entity)){
					throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
					"Response Issuer's NameIDFormat is not " + Constant.NameID_entity + ".");
				}
			
			if (responseEntity!=null){
				if (!responseEntity.getEntityID().equals(this.authnResponse.getIssuer().getContent()))
					throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "IDP [" + this.authnResponse.getIssuer().getContent() + "]" +
															" is different from the IDP [" + responseEntity.getEntityID() + "] to which the Request has sent.");
			}
			else if (responseEntity==null){
				throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
												"Cannot identity Response Issuer [" + this.authnResponse.getIssuer().getContent() + "]." );
				}
		}
		
		// The Response signature is checked only if the document carries one, using the relying
		// party's signing certificate; messageSigned becomes true only after it verifies.
		if(ApacheSignObject.isSigned(this.authnResponseDocument)){
			X509Certificate	issuerSignCerificate = null;
			issuerSignCerificate =SAMLProtocolContext.getEntitySigningCertificate(responseEntity);
			if(issuerSignCerificate==null){
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
				"We cannot identify the IDP Entity. To verfiy signed Response, we need it.");
			}

			try {
				if(!ApacheSignObject.verify(this.authnResponseDocument, issuerSignCerificate)){
					throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
										"Response signature is invalid.");
				}
				messageSigned =true;
			} catch (TransformerException e) {
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
									"Response signature is invalid. " + e.getMessage());
			} catch (XMLSignatureException e) {
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
									"Response signature is invalid. " + e.getMessage());
			} catch (XMLSecurityException e) {
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
									"Response signature is invalid. " + e.getMessage());
			}

		}
		
		// A Response with a Consent attribute is accepted only if its signature was present and
		// verified above.
		if(authnResponse.getConsent()!=null){
			if(!messageSigned){
				throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
				"Response to AuthnRequest containing consent should be signed.");
			}
		}
		
		if(this.authnResponse.getIssuer() != null){
			if(this.authnResponse.getIssuer().getFormat()!=null)
				if(!this.authnResponse.getIssuer().getFormat().equals(Constant.NameID_entity)){
					throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
					"Response Issuer's NameIDFormat is not " + Constant.NameID_entity + ".");
				}
		}
		
		// A non-Success status ends processing without an error and without an assertion; the
		// caller can read the outcome through getStatusValue.
		if(!authnResponse.getStatus().getStatusCode().getValue().equals(Constant.Status_Success)){
			return;
		}
		
		// A Success Response must carry at least one assertion item, encrypted or plain.
		if (authnResponse.getResponseTypeItemCount() <= 0 ){
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Success Response does not contain Assertion.");
		}
		
		boolean isValidAuthnResponse = false;
		Assertion assertion = null;

		// The assertion DOM is stored in the field because checkSAMLAssertion reads
		// this.assertionDocument; a plain assertion is taken by the name Assertion from under the
		// Response root.
		if(authnResponse.hasEncryptedAssertion()){
			assertionDocument =decryptAssertion(authnResponse.getEncryptedAssertion()); 
		}
		else{
			assertionDocument =XMLHelper.getDocument(authnResponseDocument.getFirstChild(),"Assertion");
		}
		
		isValidAuthnResponse=checkSAMLAssertion(assertionDocument);
		if(!isValidAuthnResponse){
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "AuthnStatement Assertion is not valid.");
		}
		// Unmarshalled again here, because checkSAMLAssertion keeps its own Assertion instance
		// local.
		assertion =(Assertion) Unmarshaller.unmarshal(Assertion.class, assertionDocument);

		/**
		 * Set the received NameID to the assertion
		 */
		if(decryptedNameID!=null){
			// The EncryptedID is dropped and the decrypted NameID put in its place, so callers of
			// getVerifiedAssertion see a plaintext identifier.
			assertion.getSubject().setEncryptedID(null);
			assertion.getSubject().setNameID(decryptedNameID);
		}
		
		this.setVerifiedAssertion(assertion);
	}
	
	/**
	 *  2. 응답 처리기능 MODULE들
	 */
	
	/**
	 * For the Response Processing, we need this function for the separation error handling
	 * 
	 * @param assertionDoc
	 * @return
	 * @throws SAMLProtocolException
	 */
	public boolean checkSAMLAssertion(Document assertionDoc) throws SAMLProtocolException{
		EntityDescriptor assertionIssuerEntity = SAMLProtocolContext.getAssertionIssuer();
		if(assertionIssuerEntity==null){
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Cannot identity Assertion Issuer");
		}
		X509Certificate	issuerSignCerificate = null;
		// The signing certificate comes from the assertion issuer's metadata, looked up separately
		// from the Response issuer used in processResponse.
		issuerSignCerificate = assertionIssuerEntity.getEntityCertificate(KeyTypes.SIGNING);
		if(assertionDoc!=null){
			this.verifyAssertion(this.assertionDocument, issuerSignCerificate);
		}
		
		Assertion assertion = null;
		
		try {
			assertion =(Assertion) Unmarshaller.unmarshal(Assertion.class, this.assertionDocument);
		} catch (MarshalException e) {
			e.printStackTrace();
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Assertion cannot be read.");
		} catch (ValidationException e) {
			e.printStackTrace();
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Assertion is not valid.");
		}
		
		// When the SAML Version is not SAML2.0, then do the error handling
		SAMLProtocolContext.checkSAMLProtocolVersion(assertion.getVersion());
		
		if(assertion.getIssuer()==null){
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Assertion Issuer is required.");
		}
		
		if(assertion.getIssuer().getFormat()!=null)
			if(!assertion.getIssuer().getFormat().equals(Constant.NameID_entity)){
				throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Assertion Issuer's format is invalid.");
		}
		
		// An assertion with no statements must at least have a Subject.
		if(assertion.getAssertionTypeChoiceCount()== 0 && assertion.getSubject()==null){
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Assertion with no statement should contain subject.");
		}
		
		/**
		 * Check each part of assertions
		 */
		checkSubject(assertion.getSubject());
		// checkSubject above also decrypts any EncryptedID into decryptedNameID as a side effect;
		// Conditions are optional and checked only when present.
		if(assertion.getConditions()!=null){
			checkAssertionConditions(assertion.getConditions());
		}
		
		boolean hasSingleLogoutService = false;
		// Whether the IdP supports single logout decides whether AuthnStatements must carry a
		// SessionIndex.
		if(SAMLProtocolContext.getAssertionIssuer().getIDPSSODescriptor().getSingleLogoutServiceCount()>0){
			hasSingleLogoutService = true;
		}
		
		// The audience check is required only along this chain: an AuthnStatement is present and
		// the bearer check returns true; any other combination passes without it.
		if(includeAuthnStatementInAssertion(assertion, hasSingleLogoutService)){
		
			boolean bearerSubjectExists =includeSubjectWithBearerSubjectConfirmationInAssertion(assertion);
			if(bearerSubjectExists){
			
				boolean audienceRestrictionIncluded=includeAudienceRestrictionInAssertion(assertion);
				if(audienceRestrictionIncluded){
					
				}
				else throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
												"not include audience restriction in asertion");
			}
			else{
				
			}
		}
		else{
		}
		return true;
	}
	

	/**
	 * Requires a Subject; if the request asked for encrypted NameIDs, an EncryptedID must be
	 * present; any EncryptedID that is present gets decrypted, whether or not it was requested.
	 */
	private void checkSubject(Subject subject) throws SAMLProtocolException{
		if(subject==null){
			throw new SAMLInvalidAssertionException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
					"<Subject> Element is missing.");
		}
		
		if(protocolCtx.getAuthnRequest()!=null){
			if(protocolCtx.getAuthnRequest().getNameIDPolicy() != null){
				if(protocolCtx.getAuthnRequest().getNameIDPolicy().getFormat() != null){
					if(protocolCtx.getAuthnRequest().getNameIDPolicy().getFormat().equals(Constant.NameID_encrypted)){
						if(subject.getEncryptedID() == null)
							throw new SAMLInvalidAssertionException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
									"The Subject NameID in assertion should be encrypted.");
					}	
				}		
			}
		}
		
		if(subject.hasEncryptedID()){
			this.decryptedNameID=SAMLEncryption.decryptNameID(subject.getEncryptedID());
		}
	}
	
	/**
	 * Time checks here use no clock-skew allowance: with now = t, a NotOnOrAfter of exactly t is
	 * rejected because now is not before it, and a NotBefore of t+1 is rejected.
	 */
	private void checkAssertionConditions(Conditions assertionConditions) throws SAMLExpiredAssertionException, SAMLInvalidAssertionException{
		Date nowDate = new Date();
		
		if(assertionConditions.getNotBefore()!=null){
			if(nowDate.before(assertionConditions.getNotBefore())){
				throw new SAMLExpiredAssertionException("Assertion's NotBefore condition is after than current time.");
			}
		}
		
		if(assertionConditions.getNotOnOrAfter()!=null){
			if(!nowDate.before(assertionConditions.getNotOnOrAfter())){
				throw new SAMLExpiredAssertionException("Assertion's NotOnOrAfter condition is before than current time.");
			}
			else{
			}
		}

		// NotBefore must be strictly earlier than NotOnOrAfter; equal values are rejected.
		if(assertionConditions.getNotBefore()!=null && assertionConditions.getNotOnOrAfter()!=null ){
			if(!assertionConditions.getNotBefore().before(assertionConditions.getNotOnOrAfter())){
				throw new SAMLExpiredAssertionException("Assertion's NotBefore condition is after than Assertions's NotOnOrAfter.");
			}
			else{
			}
		}
		
		boolean oneTimeUseConditionExists = false;
		boolean proxyRestrictionExists = false;
		ConditionsTypeItem conditionsTypeItem = null;
		// Each item is one condition: extension Conditions are always rejected, every
		// AudienceRestriction must list this entity, and OneTimeUse and ProxyRestriction may each
		// appear at most once.
		for(int j=0; j< assertionConditions.getConditionsTypeItemCount(); j++){
			conditionsTypeItem = assertionConditions.getConditionsTypeItem(j);
			
			if(conditionsTypeItem.getCondition() !=null){
				throw new SAMLInvalidAssertionException("Assertion's Extension Condition cannot be determinated.");
			}
			
			if(conditionsTypeItem.getAudienceRestriction()!=null){
				boolean found = false;
				// Every AudienceRestriction element must list this entityID on its own; an
				// audience in a different restriction element does not count.
				for (int i=0, n = conditionsTypeItem.getAudienceRestriction().getAudienceCount(); i<n; i++){
					if(conditionsTypeItem.getAudienceRestriction().getAudience(i).equals(SAMLProtocolContext.getSelfEntity().getEntityID())){
						found = true;
					}
				}
				if(!found){
					throw new SAMLInvalidAssertionException("Assertion's AudienceRestriction condition does not conatin this entity ID.");
				}
			}
			else if(conditionsTypeItem.getOneTimeUse() !=null){
				if(oneTimeUseConditionExists){
					throw new SAMLInvalidAssertionException("Assertion Conditions has more than one OneTimeUse.");
				}
				oneTimeUseConditionExists = true;
			}
			else if(conditionsTypeItem.getProxyRestriction() !=null){
				if(proxyRestrictionExists){
					throw new SAMLInvalidAssertionException("Assertion Conditions has more than one ProxyRestriction.");
				}
				proxyRestrictionExists = true;
			}
		}
	}

	/**
	 *  3. 서명 처리기능 MODULE들
	 */
	
	private Document signAssertion(Assertion assertion) throws SAMLSignException{
		Document assertionDocument = null;
		try{
			assertionDocument =XMLHelper.marshal(assertion);
		}
		catch (Exception e){
			e.printStackTrace();
			throw new SAMLSignException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
											"Assertion Document Creation Failed.");
		}
		
		try{
			
			ApacheSignObject.sign(assertionDocument, SAMLProtocolContext.getSelfCertificateForSignature(),
					SAMLProtocolContext.getSelfPrivateKeyForSignature(),SAMLProtocolContext.getSignAlgorithm());
			ApacheSignObject.organizeSignature(assertionDocument);
			return assertionDocument;
		}
		catch (Exception e){
			e.printStackTrace();
			throw new SAMLSignException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
										"Assertion Signing Failed.");
		}

	}
	
	/**
	 * A signed assertion must verify against signCert; an unsigned one passes unless this entity's
	 * own SP metadata wants signed assertions. Every exception raised in the try, including the
	 * ones thrown here, is rethrown wrapped in a new SAMLInvalidSignException.
	 */
	private void verifyAssertion(Document assertionDoc, X509Certificate signCert) throws SAMLInvalidSignException{
		try{
			if(ApacheSignObject.isSigned(assertionDoc)){

				try {
					if(!ApacheSignObject.verify(assertionDoc, signCert)){
						log.error("Assertion signature is invalid.");
						throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
								"Assertion signature is invalid.");
					}
				} catch (TransformerException e) {
					throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
														"Assertion signature is invalid. " + e.getMessage());
				} catch (XMLSignatureException e) {
					throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
							"Assertion signature is invalid. " + e.getMessage());
				} catch (XMLSecurityException e) {
					throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
							"Assertion signature is invalid. " + e.getMessage());
				}
			}
			else if(SAMLProtocolContext.getSelfEntity().getSPSSODescriptor().getWantAssertionsSigned()){
				throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
												"We expect signed Assertion.");
			}
		}
		catch (Exception e){
			e.printStackTrace();
			throw new SAMLInvalidSignException(e);
		}

		// Reached only when no exception occurred, including the unsigned-but-allowed case.
		log.debug("Assertion signature is valid.");
	}

	/**
	 *  G E T T E R   &   S E T T E R
	 */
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
	   // Needs a Status with a StatusCode on the Response; it returns the raw status URI string.
	   return authnResponse.getStatus().getStatusCode().getValue();
	}

	public Assertion getGeneratedAssertion() {
		// Null until generateSAMLAssertion has been called.
		return generatedAssertion;
	}
}
