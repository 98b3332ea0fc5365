/*
 * Builds and validates SAML 2.0 single-logout requests. generateRequest fills the header fields,
 * checks that a subject is present, optionally encrypts the NameID, marshals to a DOM and signs it
 * according to this entity's metadata. processRequest validates a request parsed by the Document
 * constructor, in this order: version, Issuer, signature, signing policy, consent, expiry and
 * subject. Both methods share state through the SAMLProtocolContext. generateRequest stores the
 * finished request there. processRequest leaves a Success status there, which
 * SAMLSLResponse.generateResponse later copies into its reply.
 */
package com.mivavan.saml2.protocol.profiles;

import com.mivavan.saml2.assertion.EncryptedID;
import com.mivavan.saml2.assertion.NameID;
import com.mivavan.saml2.common.ApacheSignObject;
import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.common.SAMLEncryption;
import com.mivavan.saml2.exceptions.SAMLInvalidSignException;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.protocol.LogoutRequest;
import com.mivavan.saml2.protocol.Status;
import com.mivavan.saml2.utility.XMLHelper;

import java.security.cert.X509Certificate;
import java.util.Date;

import org.apache.log4j.Logger;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class SAMLSLRequest {

    /**
     * Per-exchange context shared with SAMLSLResponse; every constructor except the no-arg one
     * sets it, and both generateRequest and processRequest dereference it.
     */
    protected SAMLProtocolContext protocolCtx = null;
    LogoutRequest logoutRequest = null;
    /**
     * The DOM exactly as received, and the one processRequest checks the signature on. Only the
     * Document constructor sets it; the other constructors leave it null.
     */
    protected Document logoutRequestDocument = null;
    private static Logger log = Logger.getLogger(SAMLSLRequest.class.getName());
    
    /**
     * Leaves protocolCtx null, so setContext must be called before generateRequest or
     * processRequest.
     */
    public SAMLSLRequest() {
	logoutRequest = new LogoutRequest();
    }
    /**
     * @param protocolCtx
     */
    public SAMLSLRequest(SAMLProtocolContext protocolCtx) {
	logoutRequest = new LogoutRequest();
	setContext(protocolCtx);
    }
    
    /**
     * The context is written before setContext validates it, so a null context fails here with
     * NullPointerException rather than the IllegalArgumentException from setContext.
     */
    public SAMLSLRequest(SAMLProtocolContext protocolCtx, LogoutRequest logoutRequest) {
	this.logoutRequest = logoutRequest;
	protocolCtx.setLogoutRequest(logoutRequest);
	setContext(protocolCtx);
    }
    
    public SAMLSLRequest(SAMLProtocolContext protocolCtx, Document domReq) throws SAMLProtocolException {
	logoutRequestDocument = domReq;
	try {
	    // Castor unmarshalling and validation failures are both reported as protocol errors with
	    // Requester status, because the sender supplied bad XML; the context is only attached
	    // after parsing succeeds.
	    logoutRequest = (LogoutRequest)LogoutRequest.fromDOM(domReq);
	} catch (MarshalException e) {
	    e.printStackTrace();
	    throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", null, e.getMessage());
	} catch (ValidationException e) {
	    e.printStackTrace();
	    throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", null, e.getMessage());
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
     * @return the marshalled LogoutRequest
     * @throws SAMLProtocolException
     */
    public Node generateRequest()
	    throws SAMLProtocolException {
	
	// The ID, version and issue instant are regenerated on every call, so calling this twice
	// produces two distinct messages, and only the last one ends up stored in the context.
	logoutRequest.setID(SAMLProtocolContext.generateMessageID());
	logoutRequest.setVersion(SAMLProtocolContext.getSamlProtocolVersion());
	
	Date nowDate = new Date();
	logoutRequest.setIssueInstant(nowDate);
	
	// The Issuer is always overwritten with this entity's own metadata entity ID, whatever the
	// caller set.
	logoutRequest.setIssuer(SAMLProtocolContext.getSelfEntity().getEntityID(), null, null, null);
	
	// A session authority sets a default NotOnOrAfter when none is given.
	if (logoutRequest.getNotOnOrAfter() == null && protocolCtx.isSessionAuthority()) {
	    Date currentDate = new Date();
	    // The setting is treated as milliseconds by the Date constructor; for example, a value of
	    // 300000 makes the request expire five minutes after now.
	    Date notOnOrAfter = new Date(currentDate.getTime() + SAMLProtocolContext.getLogoutRequestNotOnOrAfter());
	    logoutRequest.setNotOnOrAfter(notOnOrAfter);
	}
	
	// This check runs after the header fields are written, so a failure leaves the object mutated
	// but the context not updated. Any one of BaseID, NameID or EncryptedID satisfies it.
	if (logoutRequest.getLogoutRequestTypeChoice() == null) {
	    throw new SAMLProtocolException("LogoutRequest should contain one subject.");
	} else {
	    if (logoutRequest.getLogoutRequestTypeChoice().getBaseID() == null
		    && logoutRequest.getLogoutRequestTypeChoice().getNameID() == null
		    && logoutRequest.getLogoutRequestTypeChoice().getEncryptedID() == null) {
		throw new SAMLProtocolException("LogoutRequest should contain one subject.");
	    }
	}
	
	NameID nameID = null;
	// The plain NameID is kept in nameID so it can be put back after marshalling; the encrypted
	// form targets the relying party's keys.
	if (SAMLProtocolContext.isSubjectNameEncryption()) {
	    nameID = logoutRequest.getNameID();
	    EncryptedID encryptedID = SAMLEncryption.encryptNameID(SAMLProtocolContext.getRelyingParty(), nameID);
	    logoutRequest.setEncryptedID(encryptedID);
	}
	
        // SessionIndex is required only for a session participant.
	if (protocolCtx.isSessionParticipant() && logoutRequest.getSessionIndexCount() == 0)
	    throw new SAMLProtocolException("SessionParticipant's LogoutRequest should contain at least one SessionIndex.");

	// Marshalling elements
	try {
	    // Signing works on the marshalled DOM, not the object. An IdP signs when its
	    // WantAuthnRequestsSigned flag is set, and an SP signs when its WantAssertionsSigned flag
	    // is set; otherwise the document goes out unsigned.
	    Document objDoc = XMLHelper.marshal(logoutRequest);
	    
	    if (SAMLProtocolContext.getSelfEntity().isIDPSSODescriptor()
		    && SAMLProtocolContext.getSelfEntity().getIDPSSODescriptor().getWantAuthnRequestsSigned()) {
		ApacheSignObject.sign(objDoc, SAMLProtocolContext.getSelfCertificateForSignature(),
			SAMLProtocolContext.getSelfPrivateKeyForSignature(),
			SAMLProtocolContext.getSignAlgorithm());
	    } else if (SAMLProtocolContext.getSelfEntity().isSPSSODescriptor()
		    && SAMLProtocolContext.getSelfEntity().getSPSSODescriptor().getWantAssertionsSigned()) {
		ApacheSignObject.sign(objDoc, SAMLProtocolContext.getSelfCertificateForSignature(),
			SAMLProtocolContext.getSelfPrivateKeyForSignature(),
			SAMLProtocolContext.getSignAlgorithm());
	    }
	    // Runs whether or not a signature was added.
	    ApacheSignObject.organizeSignature(objDoc);
	    
	    // Putting the plain NameID back means the request stored in the context below carries a
	    // readable subject for matching later responses, while the returned DOM keeps the
	    // encrypted one.
	    if (logoutRequest.getEncryptedID() != null) {
		// Restore original subject.
		logoutRequest.setNameID(nameID);
	    }
	    
	    // SAMLSLResponse.processResponse reads this stored request to check InResponseTo, and
	    // SAMLSLResponse.generateResponse reads its ID.
	    protocolCtx.setLogoutRequest(logoutRequest);
	    
	    return objDoc;
	} catch (Exception e) {
	    // Every marshalling, signing or encryption failure in this block is wrapped into a single
	    // SAMLProtocolException.
	    throw new SAMLProtocolException(e);
	}
    }
    
    /**
     * @throws SAMLProtocolException
     */
    public void processRequest()
	    throws SAMLProtocolException {
	
	// The relying party's metadata supplies the certificate used to verify the incoming signature.
	EntityDescriptor relyingParty = SAMLProtocolContext.getRelyingParty();
	
	// The version is checked before anything else, so a wrong version fails even when the message
	// is otherwise invalid.
	SAMLProtocolContext.checkSAMLProtocolVersion(logoutRequest.getVersion());
		
	if (logoutRequest.getIssuer() == null)
	    throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", null, "LogoutRequest does not contain Issuer.");
	else {
            // The SP must verify that Issuer is an expected entity;
	    // this class leaves that check to the caller.
	
            // If the attribute has a value different than urn:oasis:names:tc:SAML:2.0:nameid-format:entity,
	    // the identity provider should consider the LogoutRequest invalid.
	    if (logoutRequest.getIssuer().getFormat() != null 
		&& logoutRequest.getIssuer().getFormat().equals(Constant.NameID_entity) == false) {
	        throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", null, "LogoutRequest Issuer NameIDFormat is not " + Constant.NameID_entity + ".");
	    }
	}
	
	// Stays false when the document carries no signature at all. It feeds the signing-policy and
	// consent checks below, which is why verification must come first.
	boolean messageSigned = false;
	
	if (ApacheSignObject.isSigned(logoutRequestDocument)) {
	    X509Certificate issuerSignCerificate = null;
	    
	    // we have to verify the signature. then we can about the issuer.
	    issuerSignCerificate = SAMLProtocolContext.getEntitySigningCertificate(relyingParty);
	    try {
		// A verification result of false and the XML-security exceptions are all mapped to an
		// AuthnFailed sign exception with Requester status.
		if (ApacheSignObject.verify(logoutRequestDocument, issuerSignCerificate) == false) {
		    log.error("LogoutRequest signature is invalid");
		    throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "LogoutRequest signature is invalid.");
		}
		
		messageSigned = true;
	    } catch (javax.xml.transform.TransformerException e) {
		throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "LogoutRequest signature is invalid. " + e.getMessage());
	    } catch (org.apache.xml.security.signature.XMLSignatureException e) {
		throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "LogoutRequest signature is invalid. " + e.getMessage());
	    } catch (XMLSecurityException e) {
	        throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "LogoutRequest signature is invalid. " + e.getMessage());
	    } catch (org.exolab.castor.xml.MarshalException e) {
	        // Castor exceptions raised during verification are classed as Responder-side failures,
	        // unlike the cryptographic ones above.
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
	    // Rejection needs all four conditions at once: this entity is an SP, its metadata sets
	    // AuthnRequestsSigned, no valid signature was found, and the context's
	    // isIssueSignedRequest is true.
	    throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "LogoutRequest should be signed.");
	}
	// While IDP and SP are interoperating, IDP knows whether SP 
	// is going to send signed LogoutRequest or not.
	if (SAMLProtocolContext.getSelfEntity().isIDPSSODescriptor()
		&& SAMLProtocolContext.getSelfEntity().getIDPSSODescriptor().getWantAuthnRequestsSigned()
		&& messageSigned == false && protocolCtx.isIssueSignedRequest()) {
	    // This is the IdP-side counterpart, keyed on WantAuthnRequestsSigned and the same context
	    // flag.
	    throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "We expect signed LogoutRequest.");
	}
	
	// Any Consent value requires a verified signature, regardless of the metadata flags.
	if (logoutRequest.getConsent() != null && messageSigned == false) {
	    throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", null, "LogoutRequest containing consent should be signed.");
	}
	
	// A missing NotOnOrAfter never rejects the request; at most an error is logged for a session
	// participant.
	if (logoutRequest.getNotOnOrAfter() == null) {
	    if (protocolCtx.isSessionParticipant()) {
		// Only logged, the request is not rejected.
		log.error("SessionAuthority's LogoutRequest should contain NotOnOrAfter.");
	    }
	}
	else {
	    Date nowDate = new Date();
	    // Acceptance requires now to be strictly earlier. For example, with NotOnOrAfter at
	    // 10:00:00.000 and now at 10:00:00.000, before() is false and the request is rejected.
	    if (nowDate.before(logoutRequest.getNotOnOrAfter()) == true) {
		// Within age constraint of LogoutRequest, it is valid.
	    }
	    else {
		throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder", null, "LogoutRequest's NotOnOrAfter is on or after than now.");
	    }
	}
	
	// Subject presence is checked after the signature checks, so an unsigned but required request
	// fails on signing before it fails on a missing subject.
	if (logoutRequest.getLogoutRequestTypeChoice() == null) {
	    // A LogoutRequest must carry a subject.
	    throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", null, "LogoutRequest should contain a Subject.");
	} else {
	    if (logoutRequest.getLogoutRequestTypeChoice().getEncryptedID() == null
		    && logoutRequest.getLogoutRequestTypeChoice().getNameID() == null
		    && logoutRequest.getLogoutRequestTypeChoice().getBaseID() == null) {
		throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", null, "LogoutRequest should contain a Subject.");
	    }
	    // Decrypt the subject so later processing sees a plain NameID.
	    if (logoutRequest.getEncryptedID() != null) {
		// The decrypted NameID replaces the subject in place, so callers reading getLogoutRequest
		// afterwards see a plain NameID.
		NameID nameID = SAMLEncryption.decryptNameID(logoutRequest.getEncryptedID());
		logoutRequest.setNameID(nameID);
	    }	    
	}
	
	// Success is recorded only when every check passes; any failure throws before this point and
	// leaves the context's status untouched.
	Status status = new Status();
	status.setStatusCode("urn:oasis:names:tc:SAML:2.0:status:Success");
	protocolCtx.setStatus(status);
    }
    
    
    /**
     * @return the logoutRequest
     */
    public LogoutRequest getLogoutRequest() {
	return logoutRequest;
    }
    
    
    /**
     * @param logoutRequest the logoutRequest to set
     */
    public void setLogoutRequest(LogoutRequest logoutRequest) {
	// Replaces the request held here only; the copy stored in the context is not updated.
	this.logoutRequest = logoutRequest;
    }
}
