/*
 * Builds outgoing SAML ManageNameIDResponse messages and checks incoming ones. For sending,
 * construct with a context, set status and InResponseTo, then call generateResponse, which fills
 * ID, version, issue instant and issuer from static SAMLProtocolContext settings, marshals to a
 * DOM and signs it when signed responses are configured. For receiving, construct from the
 * received Document, which is parsed into the response object, then call processResponse to verify
 * any signature against the relying party's signing certificate and to enforce the signing
 * requirement.
 */
package com.mivavan.saml2.protocol.profiles;

import com.mivavan.saml2.assertion.Issuer;
import com.mivavan.saml2.common.ApacheSignObject;
import com.mivavan.saml2.exceptions.SAMLInvalidSignException;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.protocol.ManageNameIDResponse;
import com.mivavan.saml2.protocol.Status;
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
 * ManageNameID Response
 *  
 */
public class SAMLNIMResponse {

	private static Logger log = Logger.getLogger(SAMLNIMResponse.class);

	/**
	 * Never null after construction, because both constructors go through setContext, which
	 * rejects null.
	 */
	protected SAMLProtocolContext m_objCtx = null;
	protected ManageNameIDResponse _ManageNameIDResponse = null;
	/**
	 * Set only by the parsing constructor and read by processResponse, so that method depends on
	 * an instance built from a received Document.
	 */
	protected Document _ManageNameIDResponseDocument = null;

	/**
	 * Constructor for the outgoing message.
	 * 
	 * @param objCtx
	 */
	public SAMLNIMResponse(SAMLProtocolContext objCtx) {
		_ManageNameIDResponse = new ManageNameIDResponse();
		this.setContext(objCtx);
	}

	/**
	 * constructor for message parsing.
	 * 
	 * @param objCtx
	 * @param domMsg
	 * @throws MarshalException
	 * @throws ValidationException
	 */
	public SAMLNIMResponse(SAMLProtocolContext objCtx, Document domMsg) throws MarshalException,
			ValidationException {
		_ManageNameIDResponseDocument = domMsg;
		// Parsing runs before setContext, so a malformed message throws MarshalException or
		// ValidationException even when objCtx is null.
		_ManageNameIDResponse = ManageNameIDResponse.fromDOM(domMsg);
		this.setContext(objCtx);
	}

	/**
	 * set SAMLProtocolContext
	 * 
	 * @param objCtx
	 */
	public void setContext(SAMLProtocolContext objCtx) {
		if (objCtx == null) {
			throw new IllegalArgumentException("SAMLProtocolContext cannot be null");
		}

		m_objCtx = objCtx;
	}

	/**
	 * Get the SAMLProtocolContext
	 * 
	 * @return Returns the m_objCtx.
	 */
	public SAMLProtocolContext getContext() {
		return m_objCtx;
	}

	/**
	 * Generates the response DOM, signed if signed responses are configured.
	 * 
	 * @return <code>Node</code> of the DOM.
	 * @throws SAMLProtocolException
	 */
	public Node generateResponse() throws SAMLProtocolException {
		// Each call replaces any ID, version, issue instant and issuer set earlier, so callers
		// cannot supply their own values for these.
		_ManageNameIDResponse.setID(SAMLProtocolContext.generateMessageID());
		_ManageNameIDResponse.setVersion(SAMLProtocolContext.getSamlProtocolVersion());
		Date nowDate = new Date();
		_ManageNameIDResponse.setIssueInstant(nowDate);
		// set Issuer
		_ManageNameIDResponse.setIssuer(SAMLProtocolContext.getSelfEntity().getEntityID(), null,
				null, null);

		try {
			// The object is marshalled before signing because the signature is computed over the
			// DOM; changes to the object after this point do not reach the returned document.
			Document objDoc = XMLHelper.marshal(_ManageNameIDResponse);
			// sign
			if (SAMLProtocolContext.isIssueSignedResponse()) {
				// Signs with this entity's own certificate, private key and configured algorithm,
				// then calls organizeSignature on the same document before it is returned.
				ApacheSignObject.sign(objDoc, SAMLProtocolContext.getSelfCertificateForSignature(),
						SAMLProtocolContext.getSelfPrivateKeyForSignature(),
						SAMLProtocolContext.getSignAlgorithm());
				ApacheSignObject.organizeSignature(objDoc);
			}

			return objDoc;
		} catch (Exception e) {
			// Any failure in marshalling or signing is wrapped, so callers handle a single checked
			// exception type.
			throw new SAMLProtocolException(e);
		}
	}

	/**
	 * An unsigned message skips verification with messageSigned still false; only the role checks
	 * below decide whether it is then rejected.
	 */
	public void processResponse() throws SAMLProtocolException {
		EntityDescriptor entity = SAMLProtocolContext.getRelyingParty();
		X509Certificate issuerSignCerificate = null;
		boolean messageSigned = false;

		if (ApacheSignObject.isSigned(_ManageNameIDResponseDocument)) {
			// get certification for validation.
			issuerSignCerificate = SAMLProtocolContext.getEntitySigningCertificate(entity);

			// Without the relying party's certificate the signature cannot be checked, so the
			// message is rejected before verify is attempted.
			if (issuerSignCerificate == null) {
				throw new SAMLInvalidSignException(
						"urn:oasis:names:tc:SAML:2.0:status:Responder",
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
						"We cannot identify the IDP Entity. To verfiy signed Response, we need it.");
			}

			try {
				boolean validity = ApacheSignObject.verify(_ManageNameIDResponseDocument,
						issuerSignCerificate);
				// This throw sits inside the try, so the SAMLInvalidSignException catch below
				// rethrows it with the prefix added again, giving the message "Response signature
				// is invalid. Response signature is invalid.".
				if (!validity) {
					throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder",
							"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
							"Response signature is invalid.");
				}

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
			} catch (SAMLInvalidSignException e) {
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder",
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Response signature is invalid. "
								+ e.getMessage());
			} catch (MarshalException e) {
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder",
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Response signature is invalid. "
								+ e.getMessage());
			} catch (ValidationException e) {
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder",
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Response signature is invalid. "
								+ e.getMessage());
			}
		}

		// check signed response.
		if (SAMLProtocolContext.getSelfEntity().isSPSSODescriptor()) {
			if (SAMLProtocolContext.getSelfEntity().getSPSSODescriptor().getAuthnRequestsSigned()) {
				// Rejection needs all three conditions: the self entity is an SP with
				// AuthnRequestsSigned, the message was not verified, and the context's
				// isIssueSignedRequest is true. For example, an unsigned response with
				// isIssueSignedRequest false is accepted.
				if (!messageSigned && m_objCtx.isIssueSignedRequest()) {
					throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder",
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "ManageNameIDResponse should be signed.");
				}
			}
		}
		// Same rule for the IDP role using WantAuthnRequestsSigned; an entity with both
		// descriptors is checked against both.
		if (SAMLProtocolContext.getSelfEntity().isIDPSSODescriptor()) {
			if (SAMLProtocolContext.getSelfEntity().getIDPSSODescriptor()
				.getWantAuthnRequestsSigned()) {
				if (!messageSigned && m_objCtx.isIssueSignedRequest()) {
					throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Responder",
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "We expect signed ManageNameIDResponse.");
				}
			}
		}
	}

	/**
	 * <code>Status</code> object.
	 * 
	 * @param objStatus
	 */
	public void setStatus(Status objStatus) {
		_ManageNameIDResponse.setStatus(objStatus);
	}

	/**
	 * Set InResponseTo attribute
	 * 
	 * @param strID
	 */
	public void setInResponseTo(String strID) {
		// Must be called before generateResponse, since only the state marshalled there appears in
		// the output.
		_ManageNameIDResponse.setInResponseTo(strID);
	}

	/**
	 * private for convention.
	 * 
	 * @param strID
	 */
	private void setID(String strID) {
		_ManageNameIDResponse.setID(strID);
	}

	/**
	 * get the <code>Issuer</code> object.
	 */
	public Issuer getIssuer() {
		// On an outgoing instance the issuer is filled in only by generateResponse, so calling
		// this earlier returns whatever was set before.
		return _ManageNameIDResponse.getIssuer();
	}
}
