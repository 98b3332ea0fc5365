/*
 * Builds and checks a SAML 2.0 AttributeQuery on both sides of the exchange. On the sending side,
 * generateRequest fills in the ID, version, issue instant, issuer and provider name, and can
 * encrypt the subject's NameID for the relying party; it then marshals, signs and reparses the
 * query. On the receiving side, a constructor parses a DOM node or document into the query.
 * processRequest then checks the version, issuer, signature, signing policy and subject, decrypts
 * an encrypted NameID, picks an assertion consumer service URL and sets a Success status. Keys,
 * certificates and relying-party metadata come from static SAMLProtocolContext settings, and the
 * query and results are stored in the instance's context.
 */
package com.mivavan.saml2.protocol.profiles;

import com.mivavan.saml2.assertion.EncryptedID;
import com.mivavan.saml2.assertion.NameID;
import com.mivavan.saml2.common.ApacheSignObject;
import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.common.SAMLEncryption;
import com.mivavan.saml2.common.SAMLSecurityContext;
import com.mivavan.saml2.configure.ConfigureDescriptor;
import com.mivavan.saml2.configure.KeyManagement;
import com.mivavan.saml2.exceptions.SAMLForceAuthenticationException;
import com.mivavan.saml2.exceptions.SAMLInvalidSignException;
import com.mivavan.saml2.exceptions.SAMLNoAuthenticatedSubjectException;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.metadata.types.KeyTypes;
import com.mivavan.saml2.protocol.AttributeQuery;
import com.mivavan.saml2.protocol.Status;
import com.mivavan.saml2.utility.Utility;
import com.mivavan.saml2.utility.XMLHelper;

import java.security.cert.X509Certificate;
import java.util.Date;

import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.XMLSignatureException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This class represents a SAMLAQRequest profile.
 *
 */
public class SAMLAQRequest
{
	
	/**
	 * Used only to report an unsigned query that carries consent.
	 */
	private static Logger log = Logger.getLogger(SAMLAQRequest.class.getName()) ;
	
	/**
	 * SAMLProtocolContext.
	 */
	protected SAMLProtocolContext protocolCtx = null;
	
	/**
	 * AttributeQuery request
	 */
	AttributeQuery attributeQueryRequest 			= null;
	/**
	 * The DOM the query came from; processRequest checks and verifies its signature, so one of the
	 * DOM-taking constructors must set it before that call.
	 */
	Document attributeQueryRequestDocument 			= null;
	/**
	 * Filled by processRequest with the subject's NameID, decrypted first when the subject carried
	 * an EncryptedID; null when the query has no subject.
	 */
	NameID 	attributeQueryRequestSubjectNameID 		= null;

	/**
	 * SAML AttributeQuery Request Constructor.
	 */
	public SAMLAQRequest() {
		// No context is set here, so setContext must be called before generateRequest or
		// processRequest, which both call methods on protocolCtx.
		this.attributeQueryRequest 			= new AttributeQuery();
	}
	
	/**
	 * SAML AttributeQuery Request Constructor.
	 * @param protocolCtx SAMLProtocolContext
	 */
	public SAMLAQRequest(SAMLProtocolContext protocolCtx) {
		this.attributeQueryRequest 			= new AttributeQuery();
		setContext(protocolCtx);
	}

	/**
	 * SAML AttributeQuery Request Constructor.
	 * @param protocolCtx SAMLProtocolContext
	 * @param attributeQueryRequest AttributeQuery object
	 */
	public SAMLAQRequest(SAMLProtocolContext protocolCtx, AttributeQuery attributeQueryRequest) 
	{
		this.attributeQueryRequest = attributeQueryRequest;
		// Runs before setContext, so a null protocolCtx fails here with a NullPointerException
		// rather than with setContext's IllegalArgumentException.
		protocolCtx.setAttributeQuery(this.attributeQueryRequest);
		setContext(protocolCtx);
	}
	
	/**
	 * SAML AttributeQuery Request Constructor.
	 * @param protocolCtx SAMLProtocolContext
	 * @param attributeQueryRequestDocument AttributeQuery Document
	 * @throws SAMLProtocolException exception
	 */
	public SAMLAQRequest(SAMLProtocolContext protocolCtx, Document attributeQueryRequestDocument) throws SAMLProtocolException {
		// Kept so processRequest can check the signature on the received DOM rather than on the
		// parsed object.
		this.attributeQueryRequestDocument = attributeQueryRequestDocument;
		try
		{
			this.attributeQueryRequest = (AttributeQuery)AttributeQuery.fromDOM(attributeQueryRequestDocument);
		}
		catch(Exception e)
		{
			// Any parse failure, including a root element that fails the AttributeQuery cast,
			// becomes a Requester-level protocol error carrying the cause's message.
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", 
				 "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", e.getMessage());
		}
		protocolCtx.setAttributeQuery(this.attributeQueryRequest);
		setContext(protocolCtx);
	}
	
	/**
	 * SAML AttributeQuery Request Constructor.
	 * @param protocolCtx SAMLProtocolContext
	 * @param attributeQueryRequestNode AttributeQuery Document
	 * @throws SAMLProtocolException exception
	 */
	public SAMLAQRequest(SAMLProtocolContext protocolCtx, Node attributeQueryRequestNode) throws SAMLProtocolException {
		// A Node that is not itself a Document is mapped to its owner document, which
		// processRequest later checks for a signature.
		this.attributeQueryRequestDocument = (attributeQueryRequestNode instanceof Document) ? (Document) attributeQueryRequestNode : attributeQueryRequestNode.getOwnerDocument();
		try
		{
			this.attributeQueryRequest = (AttributeQuery) AttributeQuery.fromDOM(attributeQueryRequestNode);
		}
		catch(Exception e)
		{
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", 
				 "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", e.getMessage());
		}
		protocolCtx.setAttributeQuery(this.attributeQueryRequest);
		setContext(protocolCtx);
	}
	
	public static SAMLAQRequest createNewInstance(Node domReq) throws SAMLProtocolException {
		SAMLAQRequest aqReq = null;
			try {
				// Uses a fresh SAMLProtocolContext, so the parsed query is recorded in that new
				// context and not in any existing one.
				aqReq = new SAMLAQRequest(new SAMLProtocolContext(), domReq);
				aqReq.attributeQueryRequestDocument = (domReq instanceof Document) ? (Document) domReq : domReq.getOwnerDocument();
			} catch (SAMLProtocolException e1) {
				e1.printStackTrace();
				throw e1;
			}
	    	try {
				// Parse errors at this step are only printed, so the query the constructor already
				// parsed stays in place.
				aqReq.attributeQueryRequest = (AttributeQuery) AttributeQuery.fromDOM(domReq);
			} catch (MarshalException e) {
				e.printStackTrace();
			} catch (ValidationException e) {
				e.printStackTrace();
			}
		
		return aqReq;
	}

	 	/**
	 * Sets the SAML Protocol Context.
	 * @param protocolCtx A SAML Protocol Context to set.
	 */
	public void setContext(SAMLProtocolContext protocolCtx) {
		// Rejecting null keeps protocolCtx usable by generateRequest and processRequest, which
		// call it without checking.
		if (protocolCtx == null) {
			throw new IllegalArgumentException(
					"SAMLProtocolContext cannot be null");
		}
		this.protocolCtx = protocolCtx;
	}
		
	/**
	 * Gets the SAML Protocol Context.
	 * @return SAMLProtocolContext
	 */
	public SAMLProtocolContext getContext() {
		return protocolCtx;
	}

	/**
	 * Generate AttributeQuery Request DOM.
	 * @return Node
	 * @throws SAMLProtocolException
	 */
	public Node generateRequest() throws SAMLProtocolException 
	{
		// An ID set by the caller is kept, and a new one is generated only when none is set;
		// version and issue instant are always overwritten.
		if (attributeQueryRequest.getID() == null)
			attributeQueryRequest.setID(SAMLProtocolContext.generateMessageID());
		attributeQueryRequest.setVersion(SAMLProtocolContext.getSamlProtocolVersion());
		Date nowDate = new Date();
		attributeQueryRequest.setIssueInstant(nowDate);

		//check Issuer
		if (attributeQueryRequest.getIssuer() == null)
		{
			// The issuer defaults to this entity's ID in entity NameID format; an empty ID stops
			// the request from being built.
			String strIssuer = SAMLProtocolContext.getSelfEntity().getEntityID();
			if (Utility.isEmpty(strIssuer))
				throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", 
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "<Issuer> element must be present.");
			attributeQueryRequest.setIssuer(strIssuer, Constant.NameID_entity, null, null);
		}
		//check Subject
		if (attributeQueryRequest.getSubject() != null)
		{
			// A query's subject must not carry SubjectConfirmation, either directly or inside the
			// subject type sequence, so both places are checked.
			if (attributeQueryRequest.getSubject().getSubjectConfirmationCount() > 0)
				throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", 
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Subject should not conatin SubjectConfirmation." );
			if (attributeQueryRequest.getSubject().getSubjectTypeSequence() != null)
			{
				if (attributeQueryRequest.getSubject().getSubjectTypeSequence().getSubjectConfirmationCount() > 0)
					throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", 
							"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Subject should not conatin SubjectConfirmation." );
			}	
			// When configured, the NameID is encrypted for the relying party's entity ID with its
			// encryption certificate and method, and the result is set on the subject.
			if (SAMLProtocolContext.isSubjectNameEncryption())
			{
				SAMLSecurityContext securityContext = new SAMLSecurityContext();
				EntityDescriptor	idp = SAMLProtocolContext.getRelyingParty();
				securityContext.setEncryptionCertificate(idp.getEntityCertificate(KeyTypes.ENCRYPTION));
				securityContext.setRecipient(idp.getEntityID());
				securityContext.setEncryptionMethod(idp.getEntityEncryptionMethod());
				EncryptedID encryptedID = SAMLEncryption.encryptNameIdentifier(securityContext, attributeQueryRequest.getSubject().getNameID());
				attributeQueryRequest.getSubject().setEncryptedID(encryptedID);
			}
		}
		if (attributeQueryRequest.getProviderName() == null)
		{
			// Defaults to the first organization display name of this entity.
			attributeQueryRequest.setProviderName(SAMLProtocolContext.getSelfEntity().getOrganization().getOrganizationDisplayName(0).getContent());
		}
		
		// Stored before signing, so the context holds the query even if marshalling or signing
		// then fails.
		protocolCtx.setAttributeQuery(attributeQueryRequest);
		try
		{
			Document document = XMLHelper.marshal(attributeQueryRequest);

			// Signs the marshalled document with this entity's signing certificate, private key
			// and configured algorithm; organizeSignature then runs on the signed document before
			// it is returned.
			ApacheSignObject.sign(document, 
			SAMLProtocolContext.getSelfCertificateForSignature(), SAMLProtocolContext.getSelfPrivateKeyForSignature(),
			SAMLProtocolContext.getSignAlgorithm());
			ApacheSignObject.organizeSignature(document);

			// Reparsed from the signed DOM so the stored object and the context match the document
			// that is returned.
			attributeQueryRequest = (AttributeQuery) AttributeQuery.fromDOM(document);
			protocolCtx.setAttributeQuery(attributeQueryRequest);
			return document;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		    // Any marshalling, signing or parsing failure is wrapped in a single
		    // SAMLProtocolException.
		    throw new SAMLProtocolException(e);
		}
	}

	/**
	 * Process AttributeQuery Request DOM.
	 * 
	 * @throws SAMLProtocolException
	 *               Exception of protocol
	 * @throws SAMLNoAuthenticatedSubjectException
	 *               Exception of No authenticated subject
	 * @throws SAMLForceAuthenticationException
	 *               Exception of No force to re-authenticate
	 */
	public void processRequest() 
	throws SAMLProtocolException, 
	SAMLNoAuthenticatedSubjectException,
	SAMLForceAuthenticationException
	{
		// Get the relying party EntityDescriptor
		EntityDescriptor issuerEntity 		= SAMLProtocolContext.getRelyingParty();
		// Becomes true only after a signature verifies; the signing-policy check and the consent
		// check both read it.
		boolean 	messageSigned 	= false;
		
		// Version is checked first, before any issuer or signature work.
		SAMLProtocolContext.checkSAMLProtocolVersion(this.attributeQueryRequest.getVersion());

		if (attributeQueryRequest.getIssuer() == null)
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", 
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "AttributeQuery does not contain Issuer.");
		// A missing Format is accepted; any Format other than the entity format is rejected.
		if (attributeQueryRequest.getIssuer().getFormat() != null && !attributeQueryRequest.getIssuer().getFormat().equals(Constant.NameID_entity))
			throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", 
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", 
					new StringBuffer("AttributeQuery Issuer NameIDFormat is not ").append(Constant.NameID_entity).append(".").toString());

		// An unsigned DOM skips verification. Otherwise the signature is checked against the
		// relying party's signing certificate from metadata, and a false result or any caught
		// failure ends in SAMLInvalidSignException.
		if (ApacheSignObject.isSigned(attributeQueryRequestDocument))
		{
			X509Certificate issuerSignCerificate = null;

			// Get Signing certificate
			issuerSignCerificate = SAMLProtocolContext.getEntitySigningCertificate(issuerEntity);
			try
			{
				if (!ApacheSignObject.verify(attributeQueryRequestDocument, issuerSignCerificate))
					throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester", 
							"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "AttributeQuery signature is invalid.");
				messageSigned = true;
			}
			catch (TransformerException e)
			{
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester", 
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", 
						new StringBuffer("AttributeQuery signature is invalid. ").append(e.getMessage()).toString());
			}
			catch (XMLSignatureException e)
			{
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester", 
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", 
						new StringBuffer("AttributeQuery signature is invalid. ").append(e.getMessage()).toString());
			}
			catch (XMLSecurityException e)
			{
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester", 
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", 
						new StringBuffer("AttributeQuery signature is invalid. ").append(e.getMessage()).toString());
			}				
			catch (SAMLInvalidSignException e)
			{
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester", 
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", 
						new StringBuffer("AttributeQuery signature is invalid.").append(e.getMessage()).toString());
			}				
			catch (MarshalException e) 
			{
				// Parse or validation errors raised during verification are reported with a
				// Responder status code, unlike the Requester code of the other cases.
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder", 
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", 
						new StringBuffer("Response signature is invalid. ").append(e.getMessage()).toString());
			}
			catch (ValidationException e) 
			{
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder", 
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", 
						new StringBuffer("Response signature is invalid. ").append(e.getMessage()).toString());
			}
		}
		// An unsigned query is rejected only when all three hold: this entity is an SP, its SP
		// descriptor requires signed requests, and the context's isIssueSignedRequest is true.
		if (SAMLProtocolContext.getSelfEntity().isSPSSODescriptor())
		{
			if (SAMLProtocolContext.getSelfEntity().getSPSSODescriptor().getAuthnRequestsSigned())
			{
				if (!messageSigned && protocolCtx.isIssueSignedRequest())
					throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", 
							"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "AttributeQuery should be signed.");
			}
		}
		String strConsent = attributeQueryRequest.getConsent();
		if (strConsent != null)
		{
			// Consent other than unavailable or unspecified on an unsigned query is only logged,
			// not rejected.
			if (!strConsent.equals(Constant.Consent_Unavailable) && !strConsent.equals(Constant.Consent_Unspecified))
			{
				if (!messageSigned)
				{
					log.error("AttributeQuery containing consent should be signed.");
				}
			}
		}
		// Cleared first so a NameID from an earlier processRequest call on this object does not
		// carry over.
		attributeQueryRequestSubjectNameID = null;
		if (attributeQueryRequest.getSubject() != null)
		{
			if (attributeQueryRequest.getSubject().getSubjectConfirmationCount() > 0)
				throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", 
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Subject should not conatin SubjectConfirmation." );
			if (attributeQueryRequest.getSubject().getSubjectTypeSequence() != null)
			{
				if (attributeQueryRequest.getSubject().getSubjectTypeSequence().getSubjectConfirmationCount() > 0)
					throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", 
							"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Subject should not conatin SubjectConfirmation." );
			}	

			// An EncryptedID takes precedence over a plain NameID. It is decrypted with this
			// entity's encryption key from its configured key store, addressed to its own entity
			// ID, and the result is also written back onto the subject. A subject with neither an
			// EncryptedID nor a NameID is rejected as RequestUnsupported.
			if (attributeQueryRequest.getSubject().getEncryptedID() != null)
			{
				ConfigureDescriptor idp = SAMLProtocolContext.getSelfEntity();
				KeyManagement objKey = idp.getKeyManagement(Constant.Key_Encryption);
				SAMLSecurityContext securityContext = SAMLSecurityContext.createSAMLSecurityContext(objKey.getKeyStorePath(),
						objKey.getKeyStorePassword(), objKey.getKeyAlias(), objKey.getKeyPassword());
				securityContext.setRecipient(idp.getEntityID());
		
				NameID nameID = SAMLEncryption.decryptNameIdentifier(securityContext, attributeQueryRequest.getSubject().getEncryptedID());
				attributeQueryRequest.getSubject().setNameID(nameID);
				attributeQueryRequestSubjectNameID = nameID;
			}
			else if (attributeQueryRequest.getSubject().getNameID() != null)
			{
				attributeQueryRequestSubjectNameID = attributeQueryRequest.getSubject().getNameID();
			}
			else
				throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", 
						"urn:oasis:names:tc:SAML:2.0:status:RequestUnsupported");
		}
		boolean assertionConsumerServiceFound = false;
		// The issuer's SP metadata endpoints are scanned in order. The first whose Location equals
		// the requested URL is taken if its Binding also equals the requested ProtocolBinding, or
		// if no binding was requested.
		if (attributeQueryRequest.getAssertionConsumerServiceURL() != null)
		{
			for (int ii = 0; ii < issuerEntity.getSPSSODescriptor().getAssertionConsumerService().length; ii++)
			{
				if (attributeQueryRequest.getAssertionConsumerServiceURL().equals(issuerEntity.getSPSSODescriptor().getAssertionConsumerService(ii).getLocation()))
				{
					if (attributeQueryRequest.getProtocolBinding() == null || 
							attributeQueryRequest.getProtocolBinding().equals(issuerEntity.getSPSSODescriptor().getAssertionConsumerService(ii).getBinding()))
					{
						assertionConsumerServiceFound = true;
						protocolCtx.setAssertionConsumerServiceURL(issuerEntity.getSPSSODescriptor().getAssertionConsumerService(ii).getLocation());
						break;
					}
				}
			}
		}
		// Without a match, for example when the URL matches but the binding differs, or no URL was
		// requested, the first endpoint marked default is used; if none is marked, the context's
		// URL is left unchanged.
		if (assertionConsumerServiceFound == false)
		{
			for (int ii = 0; ii < issuerEntity.getSPSSODescriptor().getAssertionConsumerService().length; ii++)
			{
				if (issuerEntity.getSPSSODescriptor().getAssertionConsumerService(ii).getIsDefault())
				{
					protocolCtx.setAssertionConsumerServiceURL(issuerEntity.getSPSSODescriptor().getAssertionConsumerService(ii).getLocation());
					break;
				}
			}
		}
		// Any failed check above throws first, so Success is set only when the whole query passed.
		Status status = new Status();
		status.setStatusCode("urn:oasis:names:tc:SAML:2.0:status:Success");
		
		protocolCtx.setStatus(status);
	}

	/**
	 * Gets AttributeQuery Request.
	 * @return AttributeQuery Request.
	 */
	public AttributeQuery getAttributeQuery()
	{
		return attributeQueryRequest;
	}

	/**
	 * Sets AttributeQuery Request.
	 * @param attributeQueryRequest A AttributeQuery Request object to set.
	 */
	public void setAttributeQuery(AttributeQuery attributeQueryRequest)
	{
		// Replaces only this object's query; the query held in protocolCtx is not updated.
		this.attributeQueryRequest = attributeQueryRequest;
	}

	/**
	 * Gets AttributeQuery SubjectNameID.
	 * @return NameID.
	 */
	public NameID getAttributeQuerySubjectNameID()
	{
		return attributeQueryRequestSubjectNameID;
	}

	
	/**
	 * Gets AttributeQuery Request Issuer.
	 * @return Issuer
	 */
	public String getIssuer() {
		// Returns only the issuer's text value; a query without an issuer makes this call throw.
		return attributeQueryRequest.getIssuer().getContent();
	}
	
}
