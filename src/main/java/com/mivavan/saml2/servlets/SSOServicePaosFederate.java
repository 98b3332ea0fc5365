/*
 * Starts an ECP single sign-on in which a new identifier may be created. It sets the request
 * attribute AllowCreate to "true" and forwards to /SSOService/Paos, which reads that attribute.
 */
package com.mivavan.saml2.servlets;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class SSOServicePaosFederate extends HttpServlet 
{
	/**
	 * These constants and the logger are not read in this class.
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
		// Only the exact text "true" (in any letter case) turns on AllowCreate once SSOServicePaos
		// parses it with Boolean.
		request.setAttribute("AllowCreate", "true");
		request.getRequestDispatcher("/SSOService/Paos").forward(request, response);
	} 
}
