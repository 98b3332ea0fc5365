/*
 * Servlet endpoint that answers a SOAP ArtifactResolve with an ArtifactResponse carrying the
 * message stored under that artifact. One dispatcher, driven by a binding context, first unwraps
 * the incoming SOAP request and later wraps the reply. Between those steps the self entity,
 * signing keys and relying party are set on SAMLProtocolContext, the request is checked, the
 * artifact is looked up in the configured artifact store, and a response is built. Each step that
 * yields no result ends the call through respondFault, which sends a SOAP fault instead of the
 * response.
 */
package com.mivavan.saml2.servlets;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.common.KeyConfig;
import com.mivavan.saml2.common.SAMLIdentifier;
import com.mivavan.saml2.config.IDMSConfig;
import com.mivavan.saml2.configure.ConfigureDescriptor;
import com.mivavan.saml2.configure.KeyManagement;
import com.mivavan.saml2.exceptions.MetadataException;
import com.mivavan.saml2.exceptions.SAMLCryptoException;
import com.mivavan.saml2.exceptions.SAMLHTTPBindingException;
import com.mivavan.saml2.exceptions.SAMLHTTPPostException;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.exceptions.SAMLSOAPBindingException;
import com.mivavan.saml2.interfaces.FedRecordManager;
import com.mivavan.saml2.interfaces.SessionManager;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.protocol.bindings.SAMLBindingContext;
import com.mivavan.saml2.protocol.bindings.SAMLBindingDispatcher;
import com.mivavan.saml2.protocol.bindings.SAMLBindingFinalizer;
import com.mivavan.saml2.protocol.bindings.SOAPBinder;
import com.mivavan.saml2.protocol.profiles.SAMLArtifactResolve;
import com.mivavan.saml2.protocol.profiles.SAMLArtifactResponse;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.utility.XMLHelper;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.xml.security.exceptions.Base64DecodingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;

public class ArtifactResolutionService extends HttpServlet {
	
	private HttpSession m_HttpSession = null;
	private FedRecordManager m_FedRecord = null;	
	private SessionManager m_SessionManager = null;
	private static Logger m_objLog = Logger.getLogger(ArtifactResolutionService.class.getName());
	
	/**
	 * Configuration singleton read on every call for key settings, the metadata repository and the
	 * artifact store.
	 */
	private static IDMSConfig m_objCfg = IDMSConfig.getInstance();

	public void service(HttpServletRequest request, HttpServletResponse response) {
		m_objLog.debug(" >>>>>>>>>>>>>>>>>>>>>>>>>> [service()] START" );

		// The context starts in the request operation so processBinding parses the inbound SOAP
		// envelope; it is switched to the response operation before the reply is bound.
		SAMLBindingContext bContext = new SAMLBindingContext();
		
		bContext.setBinding(Constant.Bindings_SOAP);
		bContext.setOperation(Constant.BindingContext_Request_Operation);
		
		ConfigureDescriptor objConfig = m_objCfg.getConfigureDescriptor();
		KeyManagement objKey = objConfig.getKeyManagement(Constant.Key_SSL);
		// Key material for the binding comes from the SSL key entry, separate from the signing
		// entry used for the protocol messages below.
		bContext.setKeyInfo(new KeyConfig(
			objConfig.getKeyManagement(Constant.Key_SSL).getKeyStorePath(),
			objKey.getKeyStorePassword(),
			objKey.getKeyAlias(),
			objKey.getKeyPassword()));

		SAMLBindingDispatcher objDispatcher = new SAMLBindingDispatcher(bContext);

		Document domOut = null;
		HashMap objMap = new HashMap();
		// The dispatcher finds the raw HTTP request under the "msg" key.
		objMap.put("msg", request);

		try {
			domOut = objDispatcher.processBinding(objMap);
		}
		catch(SAMLCryptoException e)
		{
			e.printStackTrace();
		}
		catch(SAMLHTTPBindingException e)
		{
			e.printStackTrace();
		} catch (SAMLProtocolException e) {
			e.printStackTrace();
		} catch (SAMLSOAPBindingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Base64DecodingException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (MetadataException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MarshalException e) {
			e.printStackTrace();
		} catch (ValidationException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (SignatureException e) {
			e.printStackTrace();
		}
		// Every caught exception above only prints its trace and leaves domOut null, so this
		// single check turns any parse, crypto or binding failure into one fault.
		if (domOut == null) {
			respondFault(bContext, response, "The ArtifactResolve message could not be read.");
			return;
		}
		m_objLog.debug("");
		XMLHelper.debug(domOut);

		ConfigureDescriptor objEntity = m_objCfg.getConfigureDescriptor();
		// These setters are called on the class, so the self entity and the signing keystore are
		// class-wide values, and they are set before the protocol context and the request object
		// that use them are created.
		SAMLProtocolContext.setSelfEntity(objEntity);

		objKey = objEntity.getKeyManagement(Constant.Key_Sign);
		SAMLProtocolContext.setPKICertificatesAndKeys(
				objKey.getKeyStorePath(),
				objKey.getKeyStorePassword(),
				objKey.getKeyAlias(),
				objKey.getKeyPassword());

		SAMLProtocolContext pContext = new SAMLProtocolContext();

		SAMLArtifactResolve arReq = null;
		try {
			arReq = new SAMLArtifactResolve(pContext, domOut);
		} catch (SAMLProtocolException e) {
			e.printStackTrace();
			respondFault(bContext, response, e.getMessage());
			return;
		}

		// The Issuer content is the entity ID used to fetch the requester's metadata.
		String strIssuer = arReq.getIssuer().getContent();
		EntityDescriptor objDescriptor = null;
		try {
			objDescriptor = m_objCfg.m_instanceMetadataRepInterface.getEntityDescriptor(strIssuer);
		}catch(MetadataException e){
			e.printStackTrace();
			respondFault(bContext, response, e.getMessage());
			return;
		}

		// Loading IdP descriptor by using Issuer ID
		SAMLProtocolContext.setRelyingParty(objDescriptor);

		String strArtifact = null;
		try {
			// Yields the artifact string once the request is accepted; a refusal ends with a fixed
			// fault text, not the exception message.
			strArtifact = arReq.processRequest();
		} catch (SAMLProtocolException e) {
			e.printStackTrace();
			respondFault(bContext, response, "The ArtifactResolve was refused.");
			return;
		}

		// Looks up the message held for this artifact; a null result gives a fault rather than an
		// empty response.
		Document domMsg = (Document) m_objCfg.m_interfaceAssertionArtifact.getMessageByArtifact(strArtifact);
		if (domMsg == null) {
			respondFault(bContext, response, "No message is held for the artifact.");
			return;
		}

		SAMLArtifactResponse arResp = new SAMLArtifactResponse(pContext);
		Document domResp = null;
		
		try {
			// A fresh identifier and the current time are passed with the stored message; any of
			// the three caught exceptions leaves domResp null.
			domResp = arResp.generateResponse(new SAMLIdentifier().toString(), domMsg, new Date());
		} catch (MarshalException e) {
			e.printStackTrace();
		} catch (ValidationException e) {
			e.printStackTrace();
		} catch (SAMLProtocolException e) {
			e.printStackTrace();
		}
		if (domResp == null) {
			respondFault(bContext, response, "The ArtifactResponse could not be generated.");
			return;
		}
		
		// The same dispatcher is reused, so flipping the shared context's operation is what makes
		// generateBinding build the outgoing SOAP reply.
		bContext.setOperation(Constant.BindingContext_Response_Operation);
		
		StringWriter objWriter = null;
		try {
			objWriter = objDispatcher.generateBinding(domResp);
		} catch (SAMLHTTPBindingException e) {
			e.printStackTrace();
		} catch (SAMLCryptoException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (SAMLSOAPBindingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAMLHTTPPostException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (SignatureException e) {
			e.printStackTrace();
		}
		if (objWriter == null) {
			respondFault(bContext, response, "The ArtifactResponse could not be bound to SOAP.");
			return;
		}
		
		m_objLog.debug("Artifact Response :\n" + objWriter.toString());
		
		// The finalizer writes the bound SOAP text to the servlet response; an exception here is
		// only printed, with no fault sent.
		SAMLBindingFinalizer objFinalizer = new SAMLBindingFinalizer(bContext, null, response);
		try
		{
			m_objLog.debug(" >>>>>>>>>>>>>>>>>>>>>>>>>> [service()] END" );

			objFinalizer.finalize(objWriter.toString());
		}catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Answers the requester with a SOAP fault (HTTP 500) carrying strError.
	 */
	private void respondFault(SAMLBindingContext bContext, HttpServletResponse response, String strError) {
		try {
			// The content type is set before SOAPBinder writes the fault body to the response.
			response.setContentType("text/xml; charset=UTF-8");
			new SOAPBinder(bContext).respond(response, null, new Exception(strError));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
