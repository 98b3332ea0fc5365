package com.mivavan.saml2.servlets;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.protocol.bindings.SAMLBindingContext;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * SSOProcServiceSoap 서블릿
 * 
 * <br>SP에게 인증요구 메시지 수신후 인증요구 메시지 생성을 위한 각 파라미터 설정을
 * <br>위해 HTTPSession 및 BindingContext 설정후 SSOProcService를 호출함.
 * <br />
 *
 */
public class SSOProcServiceSoap extends HttpServlet {

	
	/**
	 * HTTP 사용자 요청 메시지 수신시 처리를 위한 메소드
	 * 
	 * <br>HTTPSession 및 BindingContext 설정 후 SSOProcService 호출
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @exception ServletException
	 *                서블릿 예외
	 * @exception IOException
	 *                입출력 예외
 	 * @see com.mivavan.saml2.servlets.SSOReturnService#service(HttpServletRequest,
	 *      HttpServletResponse)
	 * @see com.mivavan.saml2.protocol.bindings.SAMLBindingContext
	 *  @see javax.servlet.http.HttpSession
	 *  @see com.mivavan.saml2.servlets.SSOProcService
	 */
	public void service(HttpServletRequest request,
			HttpServletResponse response) 
	throws IOException, ServletException
	{
		SAMLBindingContext bContext =new SAMLBindingContext();
		bContext.setBinding(Constant.Bindings_SOAP);
		bContext.setOperation(Constant.BindingContext_Request_Operation);
		HttpSession m_HttpSession = request.getSession(true);
		m_HttpSession.setAttribute("BindingContext", bContext);
				
		request.getRequestDispatcher("/SSOProcService").forward(request, response);		
	}
}
