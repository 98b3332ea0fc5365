/*
 * Entry point for the ECP (PAOS) profile. It writes the SSO request settings as a query string,
 * records a PAOS request binding context in the session, and forwards to /SSOService with that
 * query. Every setting is fixed except AllowCreate. AllowCreate comes from a request attribute,
 * which the two PAOS forwarding servlets set to "true" or "false".
 */
package com.mivavan.saml2.servlets;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.protocol.bindings.SAMLBindingContext;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;

import java.io.IOException;
import java.io.StringWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class SSOServicePaos extends HttpServlet 
{
	/**
	 * PAOS media type looked for in the Accept header. The other two constants are not read in
	 * this class.
	 */
	public static String HEADER_ACCEPT = "application/vnd.paos+xml";
	public static String HEADER_PAOS_VER = "urn:liberty:paos:2003-08";
	public static String HEADER_PAOS = "urn:oasis:names:tc:SAML:2.0:profiles:SSO:ecp";

	private static Logger m_objLog = Logger.getLogger(SSOService.class.getName());

	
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
		String strAccept = request.getHeader("Accept");

		// A missing or non-PAOS Accept header is only logged, and the request goes on as normal.
		if (strAccept == null || strAccept.indexOf(HEADER_ACCEPT) == -1)
			m_objLog.error("Wrong Request is founded while processing ECP profile.");

		StringWriter objParam = new StringWriter();
		objParam.write("?IssuerID=http://203.0.113.10/");		
		
		// new Boolean(String) is true only for "true", ignoring case. A missing attribute (null)
		// or any other text gives false.
		Boolean isAllowCreate = new Boolean ((String) request.getAttribute("AllowCreate"));
		
		if(isAllowCreate)
			objParam.write("&AllowCreate=true");
		else
			objParam.write("&AllowCreate=false");
		
        objParam.write("&NameIDFormat=urn:oasis:names:tc:SAML:2.0:nameid-format:persistent");
        objParam.write("&UserID=testuser");
		objParam.write("&IssuerID=testuser");

		// ProtocolContext 설정부분 하드 코딩
		objParam.write("&AuthnContextClassComparison=exact");
		// The remaining values fix the request: exact comparison on the mobile authentication
		// class, PAOS as both bindings, unspecified consent, and neither passive nor forced
		// authentication.
		objParam.write("&AuthnContextClassRef=" + Constant.ACClass_Mobile);
		objParam.write("&AssertionConsumerServiceURL=" + SAMLProtocolContext.SP_SSORETURN_PAOS_LOCATION);
		objParam.write("&ProtocolBinding=" + Constant.Bindings_PAOS);
		objParam.write("&Binding=" + Constant.Bindings_PAOS);
		objParam.write("&Consent=urn:oasis:names:tc:SAML:2.0:consent:unspecified");
		objParam.write("&IsPassive=false");
		objParam.write("&ForceAuthn=false");

		SAMLBindingContext bContext = new SAMLBindingContext();
		bContext.setBinding(Constant.Bindings_PAOS);
		bContext.setOperation(Constant.BindingContext_Request_Operation);

		HttpSession m_HttpSession = request.getSession(true);
		m_HttpSession.setAttribute("BindingContext", bContext);

		// The query string is appended to the path, so on forward these parameters are merged with
		// the original ones and take precedence over them.
		request.getRequestDispatcher("/SSOService"+objParam.toString()).forward(request, response);
	} 
}
