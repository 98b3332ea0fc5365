package com.mivavan.saml2.protocol.profiles;

import com.mivavan.saml2.assertion.EncryptedID;
import com.mivavan.saml2.assertion.Issuer;
import com.mivavan.saml2.assertion.NameID;
import com.mivavan.saml2.common.ApacheSignObject;
import com.mivavan.saml2.common.SAMLEncryption;
import com.mivavan.saml2.exceptions.SAMLInvalidSignException;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.protocol.ManageNameIDRequest;
import com.mivavan.saml2.protocol.NewEncryptedID;
import com.mivavan.saml2.protocol.Terminate;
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
 * <code>SAMLNIMRequest</code> class represents <code>ManageNameIDRequest</code>
 * message.<br>
 * Regular flow: configure --> setter --> generate
 * <p>
 * Attention: It is user's responsibility to set required fields properly.
 * </p>
 * 
 */
public class SAMLNIMRequest {
	private static Logger log = Logger.getLogger(SAMLNIMRequest.class);

	protected SAMLProtocolContext m_objCtx = null;
	protected ManageNameIDRequest _ManageNameIDRequest = null;
	protected Document _ManageNameIDRequestDocument = null;

	/**
	 * Constructor of the <code>SAMLNIMRequest</code> for request generation.
	 *  
	 */
	public SAMLNIMRequest() {
		_ManageNameIDRequest = new ManageNameIDRequest();
	}

	/**
	 * Constructor of the <code>SAMLNIMRequest</code> for request generation.
	 * 
	 * @param objCtx
	 */
	public SAMLNIMRequest(SAMLProtocolContext objCtx) {
		_ManageNameIDRequest = new ManageNameIDRequest();
		this.setContext(objCtx);
	}

	/**
	 * Constructor for NameID management processing with populated message.
	 * 
	 * @param protocolCtx
	 * @param manageNameIDRequest
	 */
	public SAMLNIMRequest(SAMLProtocolContext protocolCtx, ManageNameIDRequest manageNameIDRequest) {
		_ManageNameIDRequest = manageNameIDRequest;
		setContext(protocolCtx);
	}

	/**
	 * Constructor for NameID management processing with received DOM.
	 * 
	 * @param objCtx
	 * @param domReq
	 * @throws MarshalException
	 * @throws ValidationException
	 */
	public SAMLNIMRequest(SAMLProtocolContext objCtx, Document domReq) throws MarshalException,
			ValidationException {
		_ManageNameIDRequestDocument = domReq;
		_ManageNameIDRequest = ManageNameIDRequest.fromDOM(domReq);
		setContext(objCtx);
	}

	/**
	 * set <code>SAMLProtocolContext</code>.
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
	 * Get <code>SAMLProtocolContext</code>.
	 * 
	 * @return Returns the m_objCtx.
	 */
	public SAMLProtocolContext getContext() {
		return m_objCtx;
	}

	/**
	 * generateRequest() method generates the request DOM structure that can be used for any
	 * transmission.
	 * 
	 * @return <code>Node</code> of the DOM.
	 * @throws SAMLProtocolException
	 */
	public Node generateRequest() throws SAMLProtocolException {
		_ManageNameIDRequest.setID(SAMLProtocolContext.generateMessageID());
		_ManageNameIDRequest.setVersion(SAMLProtocolContext.getSamlProtocolVersion());
		Date nowDate = new Date();
		this.setIssueInstant(nowDate);

		// set Issuer
		_ManageNameIDRequest.setIssuer(SAMLProtocolContext.getSelfEntity().getEntityID(), null,
			null, null);

		// check required attribute.
		if (_ManageNameIDRequest.getIssuer() == null) {
			throw new SAMLProtocolException("<issuer> element MUST be present.");
		}

		// encrypt something if necessary.
		if (SAMLProtocolContext.isSubjectNameEncryption()) {
			EncryptedID encryptedID = SAMLEncryption.encryptNameID(SAMLProtocolContext
				.getRelyingParty(), _ManageNameIDRequest.getNameID());
			_ManageNameIDRequest.setEncryptedID(encryptedID);

			if (_ManageNameIDRequest.getTerminate() == null) {
				NewEncryptedID newEncryptedID = SAMLEncryption.encryptNewID(SAMLProtocolContext
					.getRelyingParty(), _ManageNameIDRequest.getNewID());
				_ManageNameIDRequest.setNewEncryptedID(newEncryptedID);
			}
		}

		try {
			Document objDoc = XMLHelper.marshal(_ManageNameIDRequest);
			// sign
			if (SAMLProtocolContext.getSelfEntity().isAuthnRequestsSigned()) {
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
	 * processRequest() method processes the received request DOM and gets the requested data, and
	 * decrypt any encrypted data.
	 * 
	 * @throws SAMLProtocolException
	 */
	public void processRequest() throws SAMLProtocolException {
		EntityDescriptor entity = SAMLProtocolContext.getRelyingParty();
		X509Certificate issuerSignCerificate = null;
		boolean messageSigned = false;

		if (ApacheSignObject.isSigned(_ManageNameIDRequestDocument)) {
			// get certification for validation.
			issuerSignCerificate = SAMLProtocolContext.getEntitySigningCertificate(entity);

			try {
				boolean validity = ApacheSignObject.verify(_ManageNameIDRequestDocument,
					issuerSignCerificate);
				if (!validity) {
					log.error("NIM Request signature is invalid");
					throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester",
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
						"ManageNameIDRequest signature is invalid.");
				}

				messageSigned = true;
			} catch (XMLSignatureException e) {
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester",
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "LogoutRequest signature is invalid. "
							+ e.getMessage());
			} catch (XMLSecurityException e) {
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester",
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "LogoutRequest signature is invalid. "
							+ e.getMessage());
			} catch (TransformerException e) {
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester",
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "ArtifactResolve signature is invalid. "
							+ e.getMessage());
			} catch (MarshalException e) {
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester",
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "ArtifactResolve signature is invalid. "
							+ e.getMessage());
			} catch (ValidationException e) {
				throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester",
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "ArtifactResolve signature is invalid. "
							+ e.getMessage());
			}
		}

		// check signed request.
		if (SAMLProtocolContext.getSelfEntity().isSPSSODescriptor()) {
			if (SAMLProtocolContext.getSelfEntity().getSPSSODescriptor().getAuthnRequestsSigned()) {
				if (!messageSigned && m_objCtx.isIssueSignedRequest()) {
					throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester",
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "LogoutRequest should be signed.");
				}
			}
		}
		if (SAMLProtocolContext.getSelfEntity().isIDPSSODescriptor()) {
			if (SAMLProtocolContext.getSelfEntity().getIDPSSODescriptor()
				.getWantAuthnRequestsSigned()) {
				if (!messageSigned && m_objCtx.isIssueSignedRequest()) {
					throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester",
						"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "We expect signed LogoutRequest.");
				}
			}
		}

		if (_ManageNameIDRequest.getEncryptedID() != null) {
			NameID nameID = SAMLEncryption.decryptNameID(_ManageNameIDRequest.getEncryptedID());
			_ManageNameIDRequest.setNameID(nameID);

			if (_ManageNameIDRequest.getTerminate() == null) {
				String strNewID = SAMLEncryption.decryptNewID(_ManageNameIDRequest.getNewEncryptedID());
				_ManageNameIDRequest.setNewID(strNewID);
			}
		}
	}

	/**
     * This is private for convention. DO NOT USE.
     * @param objDate
     */
	private void setIssueInstant(Date objDate) {
		_ManageNameIDRequest.setIssueInstant(objDate);
	}

	private void setID(String strID) {
		_ManageNameIDRequest.setID(strID);
	}

	/**
	 * Set <code>NameID</code> attributes.
	 * 
	 * @param strContent -
	 *                   If strFormat == URN_OASIS_SAML_NAMEID_PERSISTENT, the strContent is an opaque,
	 * persistent identifier of the principal.
	 * 
	 * If strFormat == URN_OASIS_SAML_NAMEID_TRANSIENT, the strContent is an opaque
	 * transient identifier reflecting an alias of the principal.
	 * 
	 * 
	 * @param strFormat -
	 *                   If not specified then the format is
	 * URN_OASIS_SAML_NAMEID_UNSPECIFIED
	 * 
	 * If strFormat == URN_OASIS_SAML_NAMEID_PERSISTENT, User for subject and
	 * requester identifier is anonymous which is different for each service provider.
	 * 
	 * If strFormat == URN_OASIS_SAML_NAMEID_TRANSIENT User for subject and requester
	 * identifier is anonymous which is different for each session.
	 * @param strNameQualifier - eg SPID
	 * @param stSPNameQualifier -
	 *        RelyingParty entity ID
	 * @param strSPProvidedID
	 */
	public void setNameID(String strContent, String strFormat, String strNameQualifier,
			String stSPNameQualifier, String strSPProvidedID) {
		NameID objNameID = new NameID();
		objNameID.setContent(strContent);
		objNameID.setFormat(strFormat);
		objNameID.setNameQualifier(strNameQualifier);
		objNameID.setSPNameQualifier(stSPNameQualifier);
		objNameID.setSPProvidedID(strSPProvidedID);
		_ManageNameIDRequest.setNameID(objNameID);
	}

	/**
	 * Set replacement <code>NameID</code> attribute.
	 * 
	 * @param strNewID
	 */
	public void setNewID(String strNewID) {
		_ManageNameIDRequest.setNewID(strNewID);
	}
	
	public String getNewID(){
	return _ManageNameIDRequest.getNewID();	
	}

	/**
	 * To get the <code>ManageNameIDRequest</code> object.
	 */
	public ManageNameIDRequest getManageNameIDRequest() {
		return _ManageNameIDRequest;
	}

	/**
	 * Get the <code>Terminate</code> object.
	 */
	public Terminate getTerminate() {
		return _ManageNameIDRequest.getTerminate();
	}

	/**
	 * To create <code>Terminate</code> object and add it to
	 * <code>ManageNameIDRequest</code>.
	 */
	public void setTerminate() {
		_ManageNameIDRequest.setTerminate(new Terminate());
	}

	/**
	 * To get the <code>Issuer</code> object.
	 */
	public Issuer getIssuer() {
		return _ManageNameIDRequest.getIssuer();
	}

	/**
	 * Get the <code>NameID</code> object.
	 */
	public NameID getNameID() {
		return _ManageNameIDRequest.getNameID();
	}

	/**
	 * get <code>EncryptedID</code> object.
	 */
	public EncryptedID getEncryptedID() {
		return _ManageNameIDRequest.getEncryptedID();
	}
}
