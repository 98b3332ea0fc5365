/*
 * Entry point for LogoutResponses arriving over SOAP. It stores a fresh response-operation binding
 * context in the HTTP session, with no binding set, then forwards to /SLOReturnService. That
 * servlet decodes using this context, and in its identity-provider branch it treats the null
 * binding as SOAP.
 */
package com.mivavan.saml2.servlets;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.protocol.bindings.SAMLBindingContext;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SLOReturnServiceSoap extends HttpServlet
{

	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		//1. 바인딩 컨텍스트 생성 (응답 처리)
		SAMLBindingContext bContext = new SAMLBindingContext();
		bContext.setOperation(Constant.BindingContext_Response_Operation) ;

		//2. 바인딩 컨텍스트를 세션에 저장
		HttpSession httpSession = request.getSession(true) ;
		httpSession.setAttribute("BindingContext", bContext) ;

		//3. SLOReturnService 서블릿으로 포워딩
		request.getRequestDispatcher("/SLOReturnService").forward(request, response) ;
	}
	
}
