/*
 * Keeps the common-domain identity-provider cookie for the current request. getDomainCookie finds
 * the cookie named _saml_idp among the request's cookies and holds it per thread. getCookieValue
 * URL-decodes that cookie's value. setCookie moves a Base64 form of a provider ID to the end of
 * the space-separated list and writes the result back on the response under the configured domain.
 * getDomainCookie should run on a thread before the other two so the thread-local holds this
 * request's cookie; the domain is one static value shared by every thread.
 */
package com.mivavan.saml2.protocol.profiles;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.xml.security.utils.Base64;

public class CommonDomain 
{
	public static final String IPI_SET_METHOD			= "SET";
	public static final String IPI_GET_METHOD			= "GET";

	public static final String COOKIE_NAME				= "_saml_idp";
	
	/**
	 * Set by setDomain with a leading dot, which scopes the cookie to that domain and its
	 * subdomains; null until setDomain runs.
	 */
	private static String					m_domain 			= null;
	/**
	 * Holds the cookie that getDomainCookie found for the current thread, or null when the request
	 * had none.
	 */
	private static final ThreadLocal<Cookie>	m_cookie 			= new ThreadLocal<Cookie>();
	
	// Moves the given succinct ID to the end of the space-separated cookie list
	private static String updateCookie(String succinctID)
	{
		StringBuffer strBuf 		= new StringBuffer();
		// Stays -1 when no cookie is held, so the empty current value is kept and the ID becomes
		// the only entry.
		int 	startIndex 	= -1;
		int 	endIndex 	= -1;
		String strCookie 	= "";

		if( m_cookie.get() != null )
		{
			strCookie = getCookieValue();
			// Example for an ID not yet present: cookie "Qg==" and ID "QQ==" give -1, so "Qg==" is
			// copied and " QQ==" appended, giving "Qg== QQ==".
			startIndex 	= strCookie.indexOf(succinctID);
			endIndex 	= startIndex + succinctID.length();
		}
		
		if( startIndex >= 0 )
		{
			strBuf.append(strCookie.substring(0, startIndex));
			strBuf.append(strCookie.substring(endIndex));
		}
		else
			strBuf.append(strCookie);
		
		// A separator is added only when something precedes the new ID, so a first entry gets no
		// leading space.
		if( strBuf.length() != 0 )
			strBuf.append(" ");
		
		strBuf.append(succinctID);
		
		return strBuf.toString();
	}

	public static void getDomainCookie(HttpServletRequest request)
	{
		// Reset first so a cookie left on a pooled thread by an earlier request is not reused when
		// this request has no matching cookie.
		m_cookie.set(null);

		Cookie[] cookies = request.getCookies();
		
		if( cookies != null )
		{
			for(int i = 0; i < cookies.length; i++ )
			{
				if( cookies[i].getName().equals(COOKIE_NAME) )
				{
					m_cookie.set(cookies[i]);
					break;
				}
			}
		}
	}
	
	public static String getCookieValue()
	{
		String strCookie = null;
		
		try
		{
			// setCookie URL-encodes with UTF-8, so the value is decoded with the same charset.
			strCookie = URLDecoder.decode(m_cookie.get().getValue(), "UTF-8");
		}
		
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		return strCookie;
	}
	
	public static HttpServletResponse setCookie(String strProviderID , HttpServletResponse response) throws NoSuchAlgorithmException, UnsupportedEncodingException
	{
		String 	strCookie 	= null;
		
		// getBytes uses the platform default charset before Base64 encoding.
		String 	strSuccinctID 	= Base64.encode(strProviderID.getBytes());
		
		strCookie = updateCookie(strSuccinctID);
		// URL-encoded so spaces and Base64 characters such as '+', '/' and '=' become %-escapes;
		// getCookieValue reverses this.
		strCookie = URLEncoder.encode(strCookie , "UTF-8");

		Cookie cookie = new Cookie(COOKIE_NAME, strCookie);	
		// Takes whatever setDomain stored, which is null if setDomain never ran.
		cookie.setDomain(m_domain);
		cookie.setPath("/");
		
		response.addCookie(cookie);

		return response;
	}
	
	public static void setDomain(String strDomain)
	{
		// Example: "example.com" becomes ".example.com".
		m_domain = new StringBuffer(".").append(strDomain).toString();
	}
	
	public static String getDomain()
	{
		return m_domain;
	}
}
