/*
 * Builds a SAML single sign-on AuthnRequest for this service provider, binds it for a fixed
 * identity provider and sends it out through the binding finalizer. service() only wraps
 * doSsoFederation and turns its checked failures into ServletExceptions. doSsoFederation fills the
 * static SAMLProtocolContext with this entity, its signing keys and its relying party, and then
 * generates the request document. It takes the binding and destination from the provider's
 * metadata, dispatches the document and finalizes the output. Last, it stores the request object
 * in the HTTP session.
 */
package com.mivavan.saml2.servlets;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.common.KeyConfig;
import com.mivavan.saml2.common.SAMLLog;
import com.mivavan.saml2.config.IDMSConfig;
import com.mivavan.saml2.configure.ConfigureDescriptor;
import com.mivavan.saml2.configure.KeyManagement;
import com.mivavan.saml2.exceptions.MetadataException;
import com.mivavan.saml2.exceptions.SAMLCryptoException;
import com.mivavan.saml2.exceptions.SAMLHTTPBindingException;
import com.mivavan.saml2.exceptions.SAMLHTTPPostException;
import com.mivavan.saml2.exceptions.SAMLSOAPBindingException;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.protocol.bindings.SAMLBindingContext;
import com.mivavan.saml2.protocol.bindings.SAMLBindingDispatcher;
import com.mivavan.saml2.protocol.bindings.SAMLBindingFinalizer;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.protocol.profiles.SAMLSSORequest;

import java.io.IOException;
import java.io.StringWriter;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class SSOService extends HttpServlet
{
	private static Logger   m_objLog = Logger.getLogger(SSOService.class.getName());
	private SAMLLog         log = SAMLLog.getSAMLLog(SSOService.class.getName());

	/**
	 * Configuration singleton shared by all requests. doSsoFederation takes the configure
	 * descriptor and the metadata repository from it.
	 */
	protected static IDMSConfig  m_objCfg = IDMSConfig.getInstance();

	/**
	 * Set to true by doSsoFederation when the SP entity ID equals the fixed ID it compares
	 * against. While true, the session-user step at the end of doSsoFederation is skipped.
	 */
	private boolean         UnsolicitedSSO = false;
	
	public void service(HttpServletRequest  request, HttpServletResponse response) 
	throws ServletException, IOException 
	{
		m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOService.SSOService.service()] START");
		
		// setClassName is called on the SAMLLog class, so the name it sets is not tied to this
		// request.
		SAMLLog.setClassName(SSOService.class.getName());

		try 
		{
			// Each checked exception is printed and rethrown wrapped in a ServletException, while
			// ServletException and IOException are rethrown as they are. The END log line
			// therefore runs only when doSsoFederation returns normally.
			doSsoFederation(request, response);
		}
		catch (SAMLHTTPBindingException e) 
		{ e.printStackTrace(); throw new ServletException(e); }
		catch (SAMLCryptoException e) 
		{ e.printStackTrace(); throw new ServletException(e); }
		catch (NoSuchAlgorithmException e) 
		{ e.printStackTrace(); throw new ServletException(e); }
		catch (SAMLSOAPBindingException e) 
		{ e.printStackTrace(); throw new ServletException(e); }
		catch (ServletException e) 
		{ e.printStackTrace(); throw e; } 
		catch (IOException e) 
		{ e.printStackTrace(); throw e; }
		catch (ParserConfigurationException e)
		{ e.printStackTrace(); throw new ServletException(e); }
		catch (MetadataException e)
		{ e.printStackTrace(); throw new ServletException(e); }
		catch (SAMLHTTPPostException e)
		{ e.printStackTrace(); throw new ServletException(e); }
		catch (InvalidKeyException e)
		{ e.printStackTrace(); throw new ServletException(e); }
		catch (SignatureException e)
		{ e.printStackTrace(); throw new ServletException(e); }
		
		m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOService.SSOService.service()] END");
	}

	/**
	 * 
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws MetadataException
	 * @throws InvalidKeyException
	 * @throws SignatureException
	 * @throws SAMLHTTPBindingException
	 * @throws SAMLCryptoException
	 * @throws SAMLHTTPPostException
	 * @throws NoSuchAlgorithmException
	 * @throws SAMLSOAPBindingException
	 * @throws ParserConfigurationException
	 * @throws IOException
	 */
	public void doSsoFederation(HttpServletRequest  request, 
			                    HttpServletResponse response) 
	throws  ServletException, MetadataException, InvalidKeyException, 
			SignatureException, SAMLHTTPBindingException, SAMLCryptoException, SAMLHTTPPostException, NoSuchAlgorithmException, SAMLSOAPBindingException, ParserConfigurationException, IOException
	{
		m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOService.doSsoFederation()] START");

		// The same session later receives the SAMLSSORequest and, in some cases, the session user.
		HttpSession m_HttpSession = request.getSession(true);

		m_objLog.debug(new StringBuffer("\nURL: ").append(request.getRequestURL().toString())
						.append("\nRequested Session Id: ").append(request.getRequestedSessionId())
						.append("\n(new)HttpSession.id: ").append(m_HttpSession.getId()).toString()
						);
		
		ConfigureDescriptor SPEntity = m_objCfg.getConfigureDescriptor();
		String idpID = "http://203.0.113.10/";
		
		// 비동기 요청일때 
		if(SPEntity.getEntityID().equals(idpID)){
			m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOService.doSsoFederation()] This request is a UnsolicitedSSO");
			UnsolicitedSSO = true;
		}


		m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOService.doSsoFederation()] ProtocolContext 설정");
		
		// ProtocolContext Setting
		SAMLProtocolContext.setSelfEntity(SPEntity);

		// The signing key entry supplies the keystore path, the keystore password, the alias and
		// the key password. The same entry is read again below for the binding context.
		KeyManagement objKey = SPEntity.getKeyManagement(Constant.Key_Sign);
		SAMLProtocolContext.setPKICertificatesAndKeys(objKey.getKeyStorePath(), 
													  objKey.getKeyStorePassword(), 
											          objKey.getKeyAlias(),
													  objKey.getKeyPassword());

		// The relying party is the metadata descriptor for this SP's own entity ID, taken from the
		// repository.
		SAMLProtocolContext.setRelyingParty(m_objCfg.m_instanceMetadataRepInterface.getEntityDescriptor(SPEntity.getEntityID()));

		m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOService.doSsoFederation()] 메시지 생성");
		
		// SAMLRequest Setting
		SAMLSSORequest ssoReq = (SAMLSSORequest) SAMLRequestFactory.createNewInstance(SAMLRequestFactory.SSO, request);

		// check between ssoReq and ProtocolContext
		SAMLProtocolContext pContext = new SAMLProtocolContext();
		ssoReq.setContext(pContext);

		Document domReq = null;
		// 요청 메시지 생성
		try {
			// Any exception from generation is wrapped in a ServletException and ends this request
			// before any binding happens.
			domReq = (Document) ssoReq.generateRequest();
			log.debug(domReq);
		} catch (Exception e) { throw new ServletException(e); }


		m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOService.doSsoFederation()] BindingContext 설정");

		// BindingContext Setting
		SAMLBindingContext bContext = new SAMLBindingContext();
		
		String strProtocolBinding = null;
		String strLocation        = null;
		
		// If the provider's metadata, its IdP SSO descriptor or its HTTP-POST endpoint cannot be
		// obtained, the catch switches the binding to PAOS. In that case strLocation stays null
		// when the failure came before it was set, and no request issuer is recorded.
		try {
			EntityDescriptor ProviderEntity = m_objCfg.m_instanceMetadataRepInterface.getEntityDescriptor("http://b-idp.liberty-iop.org/");
			// The SAML 2.0 HTTP-POST binding URN serves both as the binding and as the key for
			// choosing the SingleSignOnService endpoint.
			strProtocolBinding = "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST";
			strLocation        = ProviderEntity.getIDPSSODescriptor().getSingleSignOnService(strProtocolBinding).getLocation();
			// the relying party of this request: its response must come from this IdP
			pContext.setRequestIssuerEntity(ProviderEntity);
		} 
		catch (Exception e) { strProtocolBinding = Constant.Bindings_PAOS; }
		
		bContext.setBinding(strProtocolBinding);
		bContext.setOperation(Constant.BindingContext_Request_Operation);
		bContext.setDestination(strLocation);
		// Binding, operation, destination, config and key info are all set before the dispatcher
		// is built from this context.
		bContext.setConfig(m_objCfg);

		objKey = SPEntity.getKeyManagement(Constant.Key_Sign);
		bContext.setKeyInfo(new KeyConfig(objKey.getKeyStorePath(), objKey.getKeyStorePassword(), 
	         					 							  objKey.getKeyAlias(), objKey.getKeyPassword()));

		// binding request
		SAMLBindingDispatcher bDispatcher = new SAMLBindingDispatcher(bContext);
		// The binding output is kept as text. It is logged and then passed whole to the finalizer.
		StringWriter output = bDispatcher.generateBinding(domReq);

		m_objLog.debug(new StringBuffer(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOService.doSsoFederation()] output = \n").append(output).toString());
		m_objLog.debug(new StringBuffer(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOService.doSsoFederation()] bContext.getBinding( = ").append(bContext.getBinding()).toString());
		m_objLog.debug(new StringBuffer(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOService.doSsoFederation()] bContext.getDestination() = ").append(bContext.getDestination()).toString());
		m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOService.doSsoFederation()] 바인딩한 요청메시지 송신");
		
		// Finalize Binding
		SAMLBindingFinalizer bFinalizer = new SAMLBindingFinalizer(bContext, request, response);

		// Any finalizer failure is printed and wrapped. The session attributes below are therefore
		// written only after finalizing succeeds.
		try { 
			bFinalizer.finalize(output.toString()); 
		} catch (Exception e1) {
			e1.printStackTrace();
			throw new ServletException(e1);
		}
		

		// The fixed user id "sp" is stored as the session user only when the request is not
		// unsolicited and its NameIDPolicy allows creation.
		if (!UnsolicitedSSO) {
			if (ssoReq.getAuthnRequest().getNameIDPolicy().getAllowCreate()) {
				m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOService.doSsoFederation()] Federation을 위한 세션 생성");
				String userid = "sp";
				m_HttpSession.setAttribute("com.mivavan.saml2.session.SessionUser", userid);
			}
		}

		// Federation을 위한 설정
		m_HttpSession.setAttribute("com.mivavan.saml2.protocol.profiles.SAMLSSORequest", ssoReq);
	
		m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOService.doSsoFederation()] END");
	}
}
