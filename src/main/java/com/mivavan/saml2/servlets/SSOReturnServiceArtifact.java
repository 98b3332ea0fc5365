package com.mivavan.saml2.servlets;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.protocol.bindings.SAMLBindingContext;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * SSOReturnServiceArtifact 서블릿
 * 
 * <br>IDP가 생성한 인증 TOKEN을 HTTP 메시지로 수신시
 * <br>BINDINGContext를 HTTP Artifact에 설정하여 SSOReturnService를 호출함<br>
 *
 */
public class SSOReturnServiceArtifact extends HttpServlet {

	private static Logger m_objLog;
	
	static 
	{	    
		m_objLog = Logger.getLogger(SSOReturnServiceArtifact.class.getName());
	}

	
	/**
	 * SSO Service 서블릿 기능 수행 핵심 메소드
	 * <br>IDP로부터 인증 TOKEN을 포함한 메시지 수신시
	 * <br>1. BINDING 설정
	 * <br>2. SSOReturnService.service 호출
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @exception ServletException
	 *                서블릿 예외
	 * @exception IOException
	 *                입출력 예외
	 *  @see com.mivavan.saml2.servlets.SSOReturnService#service(HttpServletRequest, HttpServletResponse)
	 */
	public void service(HttpServletRequest request,
			HttpServletResponse response) 
	throws ServletException, IOException
	{
		m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [service()] START");	
		m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOReturnServiceArtifact.service()] START");	
		// Artifact binding을 사용하는 Binding Context초기화
		SAMLBindingContext bContext =new SAMLBindingContext();
		bContext.setBinding(Constant.Bindings_HTTP_Artifact);
		bContext.setOperation(Constant.BindingContext_Response_Operation);
		HttpSession m_HttpSession = request.getSession(true);
		m_HttpSession.setAttribute("BindingContext", bContext);
				
		// Map(오직 "SAMLArt")을 확장하기 위해 SSOReturnService에게 dispatch된다.
		// SOAP binding을 사용하는 수신된 request로부터 MIME data를 추출하는 것은 이 방법으로 
	    // 초기화되는 SAMLBindingContext가 필요하다. 
		m_objLog.debug(" >>>>>>>>>>>>>>>>>>>>>>>>>> [service()] END");	
		m_objLog.debug(" >>>>>>>>>>>>>>>>>>>>>>>>>> [SSOReturnServiceArtifact.service()] END");	
		request.getRequestDispatcher("/SSOReturnService").forward(request, response);	
	}
}
