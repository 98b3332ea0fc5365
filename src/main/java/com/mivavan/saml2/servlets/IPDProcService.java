/*
 * Servlet that reads the common domain cookie, writes its Base64-decoded value HTML-escaped to the
 * page, and redirects to SAMLProtocolContext.SP_IPDRETURN_LOCATION with that value as the
 * ProviderIDs parameter. CommonDomain is given the domain and then the request before
 * getCookieValue is read, so the order of those calls matters.
 */
package com.mivavan.saml2.servlets;

import com.mivavan.saml2.protocol.profiles.CommonDomain;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.xml.security.exceptions.Base64DecodingException;
import org.apache.xml.security.utils.Base64;

public class IPDProcService extends HttpServlet {

	private static Logger m_objLog = Logger.getLogger(IPDProcService.class.getName());

	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		handleRequest(request, response);
	}

	public void handleRequest(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException {
	
		request.getSession(true);

		CommonDomain.setDomain("cot.projectliberty.org");
		
		CommonDomain.getDomainCookie(request);

		PrintWriter objOut = response.getWriter();
		response.setContentType("text/html");
		
		// Stays empty when decoding fails or no cookie is found, giving an empty ProviderIDs value
		// in the redirect.
		String strValue = "";
		try
		{
			String strCookie = CommonDomain.getCookieValue();
			
			strValue = new String(Base64.decode(strCookie));
			objOut.println(escapeHtml(strValue));
		}catch(NullPointerException e)
		{
			objOut.println("No Cookie Set!");
		} catch (Base64DecodingException e) {
			e.printStackTrace();
		}
		
		response.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);
		response.sendRedirect(response.encodeRedirectURL( SAMLProtocolContext.SP_IPDRETURN_LOCATION + "?ProviderIDs=" + strValue ) );
		objOut.flush();
	}

	/**
	 * Escapes the five HTML-special characters, e.g. a<b&c becomes a&lt;b&amp;c; other characters
	 * pass through unchanged.
	 */
	private static String escapeHtml(String strText) {
		StringBuffer sb = new StringBuffer(strText.length());
		for (int i = 0; i < strText.length(); i++) {
			char c = strText.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
