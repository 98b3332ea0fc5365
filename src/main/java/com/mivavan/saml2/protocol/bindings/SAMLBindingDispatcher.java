/*
 * Selects a SAML binding from the binding name in the shared SAMLBindingContext. It then either
 * encodes an outgoing DOM document into text (generateBinding) or decodes an incoming request
 * parameter map into a DOM document (processBinding). Both methods branch on _context.getBinding()
 * and pass the same context to a new binding object on each call, so the context's binding,
 * encoding, operation and destination must be set before calling. For artifacts, generateBinding
 * overwrites the context's binding with redirect or POST, so later readers of the context see the
 * transport actually used.
 */
package com.mivavan.saml2.protocol.bindings;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.configure.ArtifactResolutionService;
import com.mivavan.saml2.exceptions.MetadataException;
import com.mivavan.saml2.exceptions.SAMLCryptoException;
import com.mivavan.saml2.exceptions.SAMLHTTPBindingException;
import com.mivavan.saml2.exceptions.SAMLHTTPPostException;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.exceptions.SAMLSOAPBindingException;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.protocol.profiles.SAMLSSORequest;
import com.mivavan.saml2.utility.Utility;
import com.mivavan.saml2.utility.XMLHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.xml.security.exceptions.Base64DecodingException;
import org.apache.xml.security.utils.XMLUtils;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;

/**
 * @see SAMLBindingContext
 * @see SAMLBinding 
 */
public class SAMLBindingDispatcher {
	
	/**
	 * Set once by the constructor; every binding object created here receives this instance, and
	 * generateBinding may change its binding value.
	 */
	SAMLBindingContext _context = null;
	
	private static Logger log = Logger.getLogger(SAMLBindingDispatcher.class.getName());

	public SAMLBindingDispatcher(SAMLBindingContext c) {
		_context = c;
	}

	public SAMLBindingContext getBindingContext() {
		return _context;
	}

	/**
	 * Returns the message as text: a destination URL with a query string for redirect, an HTML
	 * page for POST, or serialized XML for SOAP and PAOS. It returns null when the binding matches
	 * none of the known names. A SOAP or PAOS operation that is neither request nor response
	 * yields an empty writer.
	 */
	public StringWriter generateBinding(Document doc)
	throws SAMLSOAPBindingException, ParserConfigurationException, SAMLHTTPPostException, IOException, SAMLHTTPBindingException, SAMLCryptoException, InvalidKeyException, NoSuchAlgorithmException, UnsupportedEncodingException, SignatureException {
		StringWriter objWriter = new StringWriter();
		// Artifact binding: the document is stored under a newly generated artifact, and only the
		// artifact travels to the peer.
		if (Utility.safeCompare(_context.getBinding(), Constant.Bindings_HTTP_Artifact)) {
			SAMLArtifactBinding objBinding = new SAMLArtifactBinding(_context);
			
			String strSourceID = _context.getConfig().getConfigureDescriptor().getEntityID();
			// The index stays 0 when the descriptor is neither an IdP nor an SP descriptor.
			int iIndex = 0;
			// The index comes from the default artifact resolution service of the descriptor's
			// role, with the IdP role checked first.
			if(_context.getConfig().getConfigureDescriptor().isIDPSSODescriptor()){
				ArtifactResolutionService objService = _context.getConfig().getConfigureDescriptor().getIDPSSODescriptor().getArtifactResolutionServiceDefault();
				iIndex = objService.getIndex();
			}else if(_context.getConfig().getConfigureDescriptor().isSPSSODescriptor()){
				ArtifactResolutionService objService = _context.getConfig().getConfigureDescriptor().getSPSSODescriptor().getArtifactResolutionServiceDefault();
				iIndex = objService.getIndex();
			}
			String strArtifact = objBinding.generateArtifact(iIndex, strSourceID);
			
			// The document must be stored before the artifact is sent, because the peer later
			// resolves the artifact back to this stored document.
			_context.getConfig().m_interfaceAssertionArtifact.saveArtifact(strArtifact, doc);
			// URL encoding is also used when no encoding is set. The binding is then switched to
			// redirect so delivery uses an HTTP redirect, and the output is the destination D
			// written as "D?" followed by the artifact query string.
			if(Utility.safeCompare(_context.getEncoding(), Constant.Encoding_URL) || _context.getEncoding() == null){
				objBinding.URLEncoding(strArtifact);
				objWriter.write(_context.getDestination());
				objWriter.write("?");
				objWriter.write(objBinding.makeQueryString());
				_context.setBinding(Constant.Bindings_HTTP_Redirect);
			}else if(Utility.safeCompare(_context.getEncoding() , Constant.Encoding_Form)){
				objBinding.FormEncoding(strArtifact);
				objWriter.write(objBinding.makeHTMLForm());
				_context.setBinding(Constant.Bindings_HTTP_Post);
			}	
		}else if (Utility.safeCompare(_context.getBinding(), Constant.Bindings_HTTP_Post)) {
			SAMLHTTPPostBinding objBinding = new SAMLHTTPPostBinding(_context);			
			// generateBinding fills the parameters (encoded message, destination, relay state)
			// that makeHTMLform reads, so it must come first.
			objBinding.generateBinding(doc);
			objWriter.write(objBinding.makeHTMLform());
		}else if (Utility.safeCompare(_context.getBinding(), Constant.Bindings_HTTP_Redirect)) {
			SAMLHTTPRedirectBinding objBinding = new SAMLHTTPRedirectBinding(_context);
			// The message is DEFLATE-encoded into the query string appended after the destination
			// and "?".
			objBinding.generateBinding(doc, Constant.Encoding_DEFLATE);
			 objWriter.write(_context.getDestination());
			 objWriter.write("?");			 
			 objWriter.write(objBinding.makeQueryString());
		}else if (Utility.safeCompare(_context.getBinding(), Constant.Bindings_SOAP)) {
			SAMLSOAPBinding objBinding = new SAMLSOAPBinding(_context);	
			Document objDom = null;
			// A SOAP request is wrapped by the SOAP binding before serialization.
			if(Utility.safeCompare(_context.getOperation(), Constant.BindingContext_Request_Operation)){
				objDom = objBinding.generateBinding(doc);
				ByteArrayOutputStream objStream = new ByteArrayOutputStream();				
				XMLUtils.outputDOM(objDom, objStream);
				// The serialized bytes are UTF-8, here and in the response and PAOS branches.
				objWriter.write( objStream.toString("utf-8"));				  
			}else if(Utility.safeCompare(_context.getOperation(), Constant.BindingContext_Response_Operation)){
				// A SOAP response is serialized exactly as passed in, with no wrapping.
				objDom = doc;
				ByteArrayOutputStream objStream = new ByteArrayOutputStream();				
				XMLUtils.outputDOM(objDom, objStream);
				objWriter.write( objStream.toString("utf-8"));				  
			}			
		}else if (Utility.safeCompare(_context.getBinding(), Constant.Bindings_PAOS)) {
			Document objDom = null;
            if(Utility.safeCompare(_context.getOperation(), Constant.BindingContext_Request_Operation)){
				SAMLSSORequest objRequest = null;
				try {
					// The AuthnRequest is parsed from the document to supply the assertion
					// consumer service URL and issuer that the PAOS request wrapper needs. A
					// protocol exception here is printed, not rethrown.
					objRequest = new SAMLSSORequest(new SAMLProtocolContext(),doc);
				} catch (SAMLProtocolException e) {
					e.printStackTrace();
				}
				SAMLPAOSBinding objBinding = new SAMLPAOSBinding(_context);
				objDom = objBinding.generateRequestBinding(doc, objRequest.getAuthnRequest().getAssertionConsumerServiceURL(), objRequest.getAuthnRequest().getIssuer());
				ByteArrayOutputStream objStream = new ByteArrayOutputStream();				
				XMLUtils.outputDOM(objDom, objStream);
				objWriter.write( objStream.toString("utf-8"));				  
			}else if(Utility.safeCompare(_context.getOperation(), Constant.BindingContext_Response_Operation)){
				// A PAOS response uses the default assertion consumer service URL from
				// SAMLProtocolContext, not a URL taken from the document.
				String strACSUrl = SAMLProtocolContext.getDefaultAssertionConsumerServiceURL();
				SAMLPAOSBinding objBinding = new SAMLPAOSBinding(_context);
				objDom = objBinding.generateResponseBinding(doc, strACSUrl);
				ByteArrayOutputStream objStream = new ByteArrayOutputStream();				
				XMLUtils.outputDOM(objDom, objStream);
				objWriter.write( objStream.toString("utf-8"));				  
			}
		}else{
			return null;
		}
		
		return objWriter;
	}

	
	/**
	 * Decodes the incoming parameter map into a DOM document using the binding named in the
	 * context; the artifact and PAOS bindings also receive the context explicitly. Map values are
	 * String arrays, and only the first element of a parameter is used.
	 */
	public org.w3c.dom.Document processBinding(java.util.HashMap objMap) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException, 
			SAMLHTTPPostException, 
			SAMLHTTPBindingException, 
			SAMLCryptoException, 
			InvalidKeyException, 
			org.apache.xml.security.exceptions.Base64DecodingException, 
			MetadataException, 
			SAMLProtocolException, 
			SAMLSOAPBindingException, 
			NoSuchAlgorithmException, 
			UnsupportedEncodingException,
			SignatureException, 
			ParserConfigurationException, 
			IOException 
			{
		Document domOut = null;
		
		log.debug(" >>>>>>>>>>>>>>>>>>>>>>>>>> [processBinding()] START");
        log.debug(" >>>>>>>>>>>>>>>>>>>>>>>>>> [processBinding()] _context.getBinding() = "+_context.getBinding());

		if (Utility.safeCompare(_context.getBinding(), Constant.Bindings_HTTP_Redirect)) {
			SAMLHTTPRedirectBinding objBinding = new SAMLHTTPRedirectBinding(_context);
			domOut = objBinding.processBinding(objMap);
		}else if (Utility.safeCompare(_context.getBinding(), Constant.Bindings_HTTP_Post)) {
			SAMLHTTPPostBinding objBinding = new SAMLHTTPPostBinding(_context);
			domOut = objBinding.processBinding(objMap);
		}else if (Utility.safeCompare(_context.getBinding(), Constant.Bindings_SOAP)) {
			SAMLSOAPBinding objBinding = new SAMLSOAPBinding(_context);
			domOut = objBinding.processBinding(objMap);
		}else if (Utility.safeCompare(_context.getBinding(), Constant.Bindings_HTTP_Artifact)) {
			SAMLArtifactBinding objBinding = new SAMLArtifactBinding(_context);
			domOut = objBinding.processBinding(objMap,_context);
		}else if (Utility.safeCompare(_context.getBinding(), Constant.Bindings_PAOS)) {
			SAMLPAOSBinding objBinding = new SAMLPAOSBinding(_context);
			domOut = objBinding.processBinding(objMap,_context);
		}else{
			// For any other binding, the first value of the 'msg' parameter is parsed as XML in
			// UTF-8. A missing 'msg' throws; a parse failure is printed and null is returned.
			String strMsg = ((String[])objMap.get("msg"))[0];
			try {
				domOut = XMLHelper.parse(new ByteArrayInputStream(strMsg.getBytes("UTF-8")));
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}
		
		log.debug(" >>>>>>>>>>>>>>>>>>>>>>>>>> [processBinding()] END");
		return domOut;
	}
}
