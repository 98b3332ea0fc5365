package com.mivavan.saml2.servlets;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.protocol.bindings.SAMLBindingContext;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SLOReturnServiceRedirect extends HttpServlet
{
	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		/* 
		 * 작업 순서
		 * 1. 현재 서블릿은 HttpRedirect 바인딩 방식에 사용한다.
		 * 2. 바인딩 방식을 세션에 저장한다.
		 * 3. 바로 SLOReturnService 서블릿에게 forwarding 하도록 한다.
		 */
		
		//1. 바인딩 방식을 결정(Http Redirect)
		SAMLBindingContext bContext = new SAMLBindingContext();
		bContext.setBinding(Constant.Bindings_HTTP_Redirect);
		bContext.setOperation(Constant.BindingContext_Response_Operation);
		
		//2. 바인딩 방식을 세션에 저장
		HttpSession httpSession = request.getSession(true);
		httpSession.setAttribute("BindingContext", bContext);
		
		//3. SLOReturnService 서블릿으로 포워딩
		request.getRequestDispatcher("/SLOReturnService").forward(request, response);
	}
}
