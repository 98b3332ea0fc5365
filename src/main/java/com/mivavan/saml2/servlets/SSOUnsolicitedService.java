/*
 * Prepares an unsolicited SSO response for a service provider named in the request, then sends the
 * browser to the local password authentication page. service() looks up the provider's metadata
 * and ends with 400 when there is none. Otherwise it builds an AuthnRequest with a fixed ID, adds
 * the consumer URL for the requested binding if one was given, sets a Success status and stores
 * the request in the session. requestAuthentication then redirects to the authentication page with
 * return and failure URLs.
 */
package com.mivavan.saml2.servlets;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.config.IDMSConfig;
import com.mivavan.saml2.exceptions.MetadataException;
import com.mivavan.saml2.metadata.AssertionConsumerService;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.protocol.AuthnRequest;
import com.mivavan.saml2.protocol.Status;
import com.mivavan.saml2.protocol.bindings.SAMLBindingContext;
import com.mivavan.saml2.protocol.bindings.SAMLBindingFinalizer;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.protocol.profiles.SAMLSSORequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SSOUnsolicitedService extends HttpServlet 
{
	/**
	 * 
	 * @param strAuthnURI
	 * @param strCurrentURL
	 * @param request
	 * @param response
	 */
	protected void requestAuthentication(String strAuthnURI, String strCurrentURL,
											HttpServletRequest 	request,
											HttpServletResponse	response) 
	{
		// Both URLs are encoded as UTF-8. For example, auth page /auth with return URL /sso gives
		// /auth?retUrl=%2Fsso&failUrl=%2Fauth.
		StringBuffer output = new StringBuffer(strAuthnURI);

		try {
			output.append("?retUrl=").append(URLEncoder.encode(strCurrentURL, "utf-8"));
			output.append("&failUrl=").append(URLEncoder.encode(strAuthnURI, "utf-8"));
		} catch (UnsupportedEncodingException e) { e.printStackTrace(); } 
		
		
		// Redirect binding with the request operation, aimed at the auth page. The finalizer
		// receives the full URL built above.
		SAMLBindingContext	bContext = new SAMLBindingContext();
			
		bContext.setOperation(Constant.BindingContext_Request_Operation);
		bContext.setDestination(strAuthnURI);
		bContext.setBinding(Constant.Bindings_HTTP_Redirect);

		System.out.println("");
		// Finalize Binding
		SAMLBindingFinalizer bFinalizer = new SAMLBindingFinalizer(bContext, request, response);

		// Errors are printed and swallowed, so the caller cannot tell whether the redirect was
		// sent.
		try { 
			bFinalizer.finalize(output.toString()); 
		} catch (Exception e1) {
			e1.printStackTrace();
		}	
	}

	/**
	 * Returns the Location of the first AssertionConsumerService whose Binding equals the given
	 * one. It returns null when none matches or the count is zero. The loop bound comes from the
	 * reported count, not from the array length.
	 */
	String getLocationByProtocolBinding(EntityDescriptor spEntity, String strProtocolBinding)
	{
		// 요청 메시지 송신할 SP의 설정 가져오기 
		int n = spEntity.getSPSSODescriptor().getAssertionConsumerServiceCount();		
		AssertionConsumerService[] acService = spEntity.getSPSSODescriptor().getAssertionConsumerService();

		for(int i=0; i<n; i++)
		{

			if(acService[i].getBinding().equals(strProtocolBinding)){
				return acService[i].getLocation();
			}
		}
		return null;
	}
	
	/**
	 * 
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	public void service(HttpServletRequest  request, HttpServletResponse response)
	throws ServletException, IOException 
	{
		IDMSConfig objCfg = IDMSConfig.getInstance();

		// Unsolicited AuthnRequest 설정 
		SAMLProtocolContext pContext = new SAMLProtocolContext();
		SAMLSSORequest      ssoReq   = new SAMLSSORequest(pContext);
		AuthnRequest 		authReq  = ssoReq.getAuthnRequest();

		// The parameter name contains spaces and must match exactly.
		String strProviderName = request.getParameter("Service Provider ID");
		EntityDescriptor SPEntity = null;

		// When the parameter is missing, or the lookup throws (the exception is printed and
		// SPEntity stays null), the check below answers 400.
		if (strProviderName != null)
		{
			try {
				SPEntity = objCfg.m_instanceMetadataRepInterface.getEntityDescriptor(strProviderName);
			} catch (MetadataException e) { e.printStackTrace(); }
			SAMLProtocolContext.setRelyingParty(SPEntity);
				
			pContext.setAuthnRequestIssuerEntity(SPEntity);
			authReq.setIssuer(strProviderName, Constant.NameID_entity, null, null);
		}
		if (SPEntity == null) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Service Provider ID names no known service provider");
			return;
		}
		
		// 임의의 ID를 넣어줌
		authReq.setID("unsolicited_response");
		
		String protocolBinding = request.getParameter("ProtocolBinding");
		// Without a ProtocolBinding parameter, neither the binding nor the consumer URL is set. A
		// binding with no matching consumer service sets the URL to null.
		if(protocolBinding != null) {
			authReq.setProtocolBinding(protocolBinding);
			pContext.setAssertionConsumerServiceURL(getLocationByProtocolBinding(SPEntity, protocolBinding));
		}
			
		// Unsolicited AuthnResponse 설정
		// 상태 설정
		Status status = new Status();
		status.setStatusCode("urn:oasis:names:tc:SAML:2.0:status:Success");
		pContext.setStatus(status);

		//Federation 설정
		HttpSession m_HttpSession = request.getSession(true);
		// Same session key that SSOService uses for its request object.
		m_HttpSession.setAttribute("com.mivavan.saml2.protocol.profiles.SAMLSSORequest", ssoReq);


		// Unsolicited AuthnResponse 설정 
		String strAuthnURI = objCfg.getConfigureDescriptor().getAuthPage(Constant.ACClass_Password);
		// The first SingleSignOnService location of this entity's IdP descriptor becomes the
		// retUrl sent to the auth page.
		String strSSOUrl   = objCfg.getConfigureDescriptor().getIDPSSODescriptor().getSingleSignOnService(0).getLocation();
	
		requestAuthentication(strAuthnURI, strSSOUrl, request, response);
	}
}
