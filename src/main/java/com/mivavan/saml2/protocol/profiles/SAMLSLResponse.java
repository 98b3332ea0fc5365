/*
 * Builds and validates SAML 2.0 single-logout responses, working with the LogoutRequest that
 * SAMLSLRequest stores in the shared SAMLProtocolContext. generateResponse links the reply to that
 * request through InResponseTo, fills the Issuer and Status only where they are missing, marshals
 * it, and signs it when the context asks for signed responses. processResponse validates a
 * response parsed by the Document constructor. A non-Success status returns immediately with no
 * further checks. Otherwise it checks, in order: the InResponseTo match, the version, the
 * signature, the signing policy, consent, and the Issuer format.
 */
package com.mivavan.saml2.protocol.profiles;

import com.mivavan.saml2.common.ApacheSignObject;
import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.exceptions.SAMLExpiredAssertionException;
import com.mivavan.saml2.exceptions.SAMLInvalidAssertionException;
import com.mivavan.saml2.exceptions.SAMLInvalidSignException;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.protocol.LogoutResponse;
import com.mivavan.saml2.utility.XMLHelper;

import java.security.cert.X509Certificate;
import java.util.Date;

import org.apache.log4j.Logger;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class SAMLSLResponse {

    /**
     * The response being built or validated; every constructor sets it, and it can be replaced
     * through setLogoutResponse.
     */
    LogoutResponse logoutResponse = null;
    protected SAMLProtocolContext protocolCtx = null;
    String responseDeliveredURL = null;
    /**
     * The DOM exactly as received, and the one processResponse verifies. Only the Document
     * constructor sets it.
     */
    Document logoutResponseDocument = null;
    private static Logger log = Logger.getLogger(SAMLSLResponse.class.getName());
    
    
    /**
     * @param protocolCtx
     */
    public SAMLSLResponse(SAMLProtocolContext protocolCtx) {
	// Starts an empty response; generateResponse fills in the ID, version, instant, Issuer and
	// Status.
	logoutResponse = new LogoutResponse();
	setContext(protocolCtx);
    }
    /**
     * @param protocolCtx
     */
    public SAMLSLResponse(SAMLProtocolContext protocolCtx, LogoutResponse logoutResponse) {
	// The context is written before setContext validates it, so a null context here throws
	// NullPointerException.
	this.logoutResponse = logoutResponse;
	protocolCtx.setLogoutResponse(logoutResponse);
	setContext(protocolCtx);
    }
    /**
     * @param protocolCtx
     */
    public SAMLSLResponse(SAMLProtocolContext protocolCtx, LogoutResponse logoutResponse, String responseDeliveredURL) {
	this.logoutResponse = logoutResponse;
	this.responseDeliveredURL = responseDeliveredURL;
	protocolCtx.setLogoutResponse(logoutResponse);
	setContext(protocolCtx);
    }
    
    public SAMLSLResponse(SAMLProtocolContext protocolCtx, Document domReq) throws SAMLProtocolException {
	logoutResponseDocument = domReq;
	try {
	    // Unlike the request parser, failures here carry Responder status.
	    logoutResponse = (LogoutResponse)LogoutResponse.fromDOM(domReq);
	} catch (MarshalException e) {
	    e.printStackTrace();
	    throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", null, e.getMessage());
	} catch (ValidationException e) {
	    e.printStackTrace();
	    throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", null, e.getMessage());
	}
	setContext(protocolCtx);
    }
    
    /**
     * @param protocolCtx the protocolCtx to set
     */
    public void setContext(SAMLProtocolContext protocolCtx) {
	if (protocolCtx == null)
	    throw new IllegalArgumentException("SAMLProtocolContext cannot be null");
	this.protocolCtx = protocolCtx;
    }
    
    /**
     * @return the protocolCtx
     */
    public SAMLProtocolContext getContext() {
	return protocolCtx;
    }
    
    
    /**
     * @return the marshalled LogoutResponse
     * @throws SAMLProtocolException
     */
    public Node generateResponse()
	    throws SAMLProtocolException {
	
	// A fresh ID is generated on every call.
	logoutResponse.setID(SAMLProtocolContext.generateMessageID());
	
	if (protocolCtx.getLogoutRequest() != null) {
	    // When no request is stored in the context, InResponseTo stays unset and the response goes
	    // out unsolicited.
	    logoutResponse.setInResponseTo(protocolCtx.getLogoutRequest().getID());
	}
	
	logoutResponse.setVersion(SAMLProtocolContext.getSamlProtocolVersion());
	
	Date nowDate = new Date();
	logoutResponse.setIssueInstant(nowDate);
	
	// A caller-supplied Issuer is kept; only a missing one is filled from this entity's metadata.
	if (logoutResponse.getIssuer() == null)
	    logoutResponse.setIssuer(SAMLProtocolContext.getSelfEntity().getEntityID(), null, null, null);
	
	// When absent, the Status is copied from the context; after a successful
	// SAMLSLRequest.processRequest this is Success.
	if (logoutResponse.getStatus() == null)
	    logoutResponse.setStatus(protocolCtx.getStatus());
	
	// The response is stored in the context before marshalling, so the context keeps it even if
	// marshalling or signing then fails.
	protocolCtx.setLogoutResponse(logoutResponse);
	
	// Marshalling elements
	try {
	    Document objDoc = XMLHelper.marshal(logoutResponse);
	    
	    // Signing depends only on the context's isIssueSignedResponse setting, not on metadata
	    // flags, and organizeSignature runs only when a signature was added.
	    if (SAMLProtocolContext.isIssueSignedResponse()) {
		ApacheSignObject.sign(objDoc, SAMLProtocolContext.getSelfCertificateForSignature(),
						   SAMLProtocolContext.getSelfPrivateKeyForSignature(),
						   SAMLProtocolContext.getSignAlgorithm());
		ApacheSignObject.organizeSignature(objDoc);
	    }
	    
	    return objDoc;
	} catch (Exception e) {
	    throw new SAMLProtocolException(e);
	}
    }
    
    /**
     * @throws SAMLExpiredAssertionException
     * @throws SAMLInvalidAssertionException
     * @throws SAMLProtocolException
     */
    public void processResponse()
	    throws SAMLProtocolException, SAMLExpiredAssertionException, SAMLInvalidAssertionException {	
	
	EntityDescriptor relyingParty = SAMLProtocolContext.getRelyingParty();
	
	// Responses with a status other than Success are ignored.
	if (logoutResponse.getStatus().getStatusCode().getValue().equals(Constant.Status_Success) == false)
	    return;
	
	// Only Success responses reach this point. A response is matched against the request only when
	// one is stored in the context.
	if (protocolCtx.getLogoutRequest() == null) {
	    // Unsolicited LogoutResponse: nothing to match against.
	} else {
	    if (logoutResponse.getInResponseTo() == null) {
		
		throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder",
			null,
			"InResponseTo attribute is missing.");
	    }
	    
	    // The comparison is exact and case-sensitive, against the ID that
	    // SAMLSLRequest.generateRequest stored.
	    if (logoutResponse.getInResponseTo().equals(protocolCtx.getLogoutRequest().getID()) == false)
		throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder",
			null,
			"InResponseTo does not match to AuthnRequest ID.");
	}
	
	SAMLProtocolContext.checkSAMLProtocolVersion(logoutResponse.getVersion());
	
	boolean messageSigned = false;
	// messageSigned becomes true only after a successful verification against the relying party's
	// certificate, and the policy checks below depend on it.
	if (ApacheSignObject.isSigned(logoutResponseDocument)) {
	    X509Certificate issuerSignCerificate = null;
	    
	    // we have to verify the signature. then we can about the issuer.
	    issuerSignCerificate = SAMLProtocolContext.getEntitySigningCertificate(relyingParty);
	    try {
		if (ApacheSignObject.verify(logoutResponseDocument, issuerSignCerificate) == false)
		    throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "LogoutRequest signature is invalid.");
		
		messageSigned = true;
	    } catch (javax.xml.transform.TransformerException e) {
		throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "LogoutRequest signature is invalid. " + e.getMessage());
	    } catch (org.apache.xml.security.signature.XMLSignatureException e) {
		throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "LogoutRequest signature is invalid. " + e.getMessage());
	    } catch (XMLSecurityException e) {
		throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "LogoutRequest signature is invalid. " + e.getMessage());
	    } catch (SAMLInvalidSignException e) {
		// A failed verification throws inside the try and is caught here, so it is rethrown with
		// the invalid-signature text prefixed to its own message.
		throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "LogoutRequest signature is invalid. " + e.getMessage());
	    } catch (org.exolab.castor.xml.MarshalException e) {
		// Castor exceptions raised during verification are classed as Responder-side failures.
		throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Response signature is invalid. " + e.getMessage());
	    } catch (org.exolab.castor.xml.ValidationException e) {
		throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Response signature is invalid. " + e.getMessage());
	    }
	}
	
	// If it has been negotiated (in metadata?) to receive signed LogoutRequest, 
	// the SP should return error response when LogoutRequest is not signed.
	if (SAMLProtocolContext.getSelfEntity().isSPSSODescriptor()
		&& SAMLProtocolContext.getSelfEntity().getSPSSODescriptor().getAuthnRequestsSigned()
		&& messageSigned == false && protocolCtx.isIssueSignedRequest()) {
	    // These checks reuse the request-side flags. A response is rejected only when the metadata
	    // flag and the context's isIssueSignedRequest are both true and no valid signature was
	    // found.
	    throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "LogoutRequest should be signed.");
	}
	// While IDP and SP are interoperating, IDP knows whether SP 
	// is going to send signed LogoutRequest or not.
	if (SAMLProtocolContext.getSelfEntity().isIDPSSODescriptor()
		&& SAMLProtocolContext.getSelfEntity().getIDPSSODescriptor().getWantAuthnRequestsSigned()
		&& messageSigned == false && protocolCtx.isIssueSignedRequest()) {
	    throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "We expect signed LogoutRequest.");
	}
	
	// Any Consent value requires a verified signature.
	if (logoutResponse.getConsent() != null && messageSigned == false) {
	    throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", null, "Response to LogoutRequest containing consent should be signed.");
	}
	
	// An Issuer Format, if present, must be urn:oasis:names:tc:SAML:2.0:nameid-format:entity.
	if (logoutResponse.getIssuer() != null
	    && logoutResponse.getIssuer().getFormat() != null 
	    && logoutResponse.getIssuer().getFormat().equals(Constant.NameID_entity) == false) {
		// An absent Issuer, or an Issuer without a Format, passes; only an explicit Format other
		// than the entity format is rejected.
		throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", null, "Response Issuer's NameIDFormat is not " + Constant.NameID_entity + ".");
	}
    }
    
    /**
     * @return the logoutResponse
     */
    public LogoutResponse getLogoutResponse() {
	return logoutResponse;
    }
    
    /**
     * @param logoutResponse the logoutResponse to set
     */
    public void setLogoutResponse(LogoutResponse logoutResponse) {
	// Replaces the response held here only; the copy stored in the context is not updated.
	this.logoutResponse = logoutResponse;
    }
}
