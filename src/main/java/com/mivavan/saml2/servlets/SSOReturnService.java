/*
 * Receives an identity provider's authentication response after one of the binding servlets has
 * forwarded here with a SAMLBindingContext stored in the HTTP session. doSSOReturnService first
 * sets the static SAMLProtocolContext settings, then lets SAMLBindingDispatcher turn the request
 * into a DOM document and wraps it in a SAMLSSOResponse. Next it picks the provider to check the
 * response against, validates the response and, on success, records the federation and the
 * sessions in managers held as servlet-context attributes. It then redirects to
 * SAMLProtocolContext.SP_SSORETURN_LOCATION, or goes through handleECPResponse for PAOS. Failures
 * become a SAML error page through SAMLException.showErrorStatus.
 */
package com.mivavan.saml2.servlets;

import com.mivavan.saml2.assertion.Assertion;
import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.common.SAMLLog;
import com.mivavan.saml2.config.IDMSConfig;
import com.mivavan.saml2.configure.ConfigureDescriptor;
import com.mivavan.saml2.configure.KeyManagement;
import com.mivavan.saml2.exceptions.FederationRecordException;
import com.mivavan.saml2.exceptions.MetadataException;
import com.mivavan.saml2.exceptions.SAMLException;
import com.mivavan.saml2.exceptions.SAMLExpiredAssertionException;
import com.mivavan.saml2.exceptions.SAMLInvalidAssertionException;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.exceptions.SAMLSOAPBindingException;
import com.mivavan.saml2.interfaces.FedRecordManager;
import com.mivavan.saml2.interfaces.FederationRecord;
import com.mivavan.saml2.interfaces.SessionManager;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.protocol.Status;
import com.mivavan.saml2.protocol.bindings.SAMLBindingContext;
import com.mivavan.saml2.protocol.bindings.SAMLBindingDispatcher;
import com.mivavan.saml2.protocol.bindings.SAMLBindingFinalizer;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.protocol.profiles.SAMLSSORequest;
import com.mivavan.saml2.protocol.profiles.SAMLSSOResponse;
import com.mivavan.saml2.session.AuthSession;
import com.mivavan.saml2.session.RemoteSession;
import com.mivavan.saml2.session.SAMLSession;
import com.mivavan.saml2.utility.Utility;
import com.mivavan.saml2.utility.XMLStringWriter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.xml.security.exceptions.Base64DecodingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;

/**
 * SSOReturnService 서블릿
 * 
 * <br>IDP로부터 인증응답 메시지 수신후 처리
 * <br>SSO Service 시퀀스의 핵심 서블릿
 * <br>
 *
 */

public class SSOReturnService extends HttpServlet {

	private static Logger m_objLog;

    private static SAMLLog samlLog;

	/**
	 * Configuration singleton shared by every request. It supplies the SP descriptor and the
	 * metadata repository, and it is attached to each binding context before dispatching.
	 */
	private static IDMSConfig m_objCfg;

	/**
	 * Runs once when the class loads, so the logger, the SAML log and the configuration are ready
	 * before the first request is served.
	 */
	static 
	{	    
		m_objLog = Logger.getLogger(SSOReturnService.class.getName());
		samlLog = SAMLLog.getSAMLLog(SSOReturnService.class.getName());
		m_objCfg = IDMSConfig.getInstance();
	}
	

	/**
	 * SSO Service 서블릿 기능 수행 핵심 메소드
	 * <br>IDP로부터 인증응답 메시지 수신후 처리
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @exception ServletException
	 *                서블릿 예외
	 * @exception IOException
	 *                입출력 예외
 	 * @see com.mivavan.saml2.servlets.SSOReturnService#doSSOReturnService(HttpServletRequest,
	 *      HttpServletResponse)
	 * @see com.mivavan.saml2.protocol.Status
	 *  @see com.mivavan.saml2.exceptions.SAMLProtocolException
	 */
	public void service(HttpServletRequest request,
			HttpServletResponse response) 
	throws IOException, ServletException
	{
		m_objLog.debug(" >>>>>>>>>>>>>>>>>>>>>>>>>> [SSOReturnService.service()] START");
		// A SAMLProtocolException is shown with its own status. An index error becomes a Requester
		// status carrying the exception text. IOException and ServletException are only printed,
		// so in those cases no error page is written.
		try 
		{
			doSSOReturnService(request, response);
		}
		catch(SAMLProtocolException ex)
		{
			ex.printStackTrace();
			SAMLException.showErrorStatus(ex.getStatus(), request, response);
		}
		catch(ArrayIndexOutOfBoundsException ex)
		{
		   Status objStatus = new Status();
		   objStatus.setStatusCode("urn:oasis:names:tc:SAML:2.0:status:Requester");
		   objStatus.setStatusMessage(ex.getMessage());
		    SAMLException.showErrorStatus(objStatus,  request, response);
		}		
		catch(IOException e1)
		{
		   e1.printStackTrace();
		}		
		catch(ServletException e1)
		{
			e1.printStackTrace();
		}
		m_objLog.debug(" >>>>>>>>>>>>>>>>>>>>>>>>>> [SSOReturnService.service()] END");	
	}
	
	/**SSOReturnService 서블릿 기능 수행 핵심 메소드
	 * 
	 * <br>SSO Service 서블릿 기능 수행 핵심 메소드
	 * <br>IDP로부터 인증응답 메시지 수신후 처리
	 * <br>인증응답 메시지 검증
	 * <br>응답처리 결과 SP에게 전달
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @exception ServletException
	 *                서블릿 예외
	 * @exception IOException
	 *                입출력 예외
	 *                
	 * @exception SAMLProtocolException
	 *                API Exception
 	 *
	 */	
	public void doSSOReturnService(HttpServletRequest request,
			HttpServletResponse response) 
	throws IOException, ServletException, SAMLProtocolException
	{
		
		m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOReturnService.doSSOReturnService()] START");
		
		// A session is created when none exists. Such a new session holds no BindingContext, so
		// the request then ends in the Requester error below.
		HttpSession m_HttpSession = request.getSession(true);

		String deliveredURL = request.getRequestURL().toString();
		// a binding servlet forwarded the response here: it was delivered at the address first requested
		if (request.getAttribute("javax.servlet.forward.request_uri") != null)
			deliveredURL = deliveredURL.substring(0, deliveredURL.length() - request.getRequestURI().length()) + request.getAttribute("javax.servlet.forward.request_uri");

		String strHttpSessionID = m_HttpSession.getId(); 		  

		m_objLog.debug(new StringBuffer("\nURL: ")
				.append(deliveredURL)
				.append("\nRequested Session Id: ")
				.append(request.getRequestedSessionId())
				.append("\n(new)HttpSession.id: ").append(strHttpSessionID).toString());
		
		// These static settings are written again on every request, before the response object is
		// built. They stay in SAMLProtocolContext for any later use of it.
		ConfigureDescriptor SPEntity = m_objCfg.getConfigureDescriptor();
		
	    SAMLProtocolContext.setSelfEntity(SPEntity);
		// signing keys for the ArtifactResolve that resolves an artifact received here
		KeyManagement objKey = SPEntity.getKeyManagement(Constant.Key_Sign);
		SAMLProtocolContext.setPKICertificatesAndKeys(objKey.getKeyStorePath(), objKey.getKeyStorePassword(),
			objKey.getKeyAlias(), objKey.getKeyPassword());
		SAMLProtocolContext.setIncludeConditionsInSPRequest(true);
		SAMLProtocolContext.setNameIDPolicyFormat(Constant.NameID_persistent);
		SAMLProtocolContext.setNameIDPolicySPNameQualifier(true);
		SAMLProtocolContext.setNameIDPolicyAllowCreate(true);
		SAMLProtocolContext.setDefaultAssertionConsumerServiceIndex(0);
		
		m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOReturnService.doSSOReturnService()] SAMLBindingContext, ParameterMap 수신");
		
		// 이전 request의 발생한 SAMLBindingContext 객체를 취한다.
		SAMLBindingContext bContext = (SAMLBindingContext)m_HttpSession.getAttribute("BindingContext");
		// Without a binding context, such as a direct call that skipped the binding servlets,
		// there is no way to tell how to read the message, so processing stops with a Requester
		// error.
		if (bContext == null) {
		    showRequesterError("No binding context for the received message", request, response);
		    return;
		}
		
		// SOAP and PAOS messages arrive in the request body rather than as form parameters. For
		// those bindings the request object itself is put into the map under "msg" before the map
		// goes to the dispatcher.
		Map reqMap = request.getParameterMap();
		if (Utility.safeCompare(bContext.getBinding(), Constant.Bindings_SOAP) 
		    || Utility.safeCompare(bContext.getBinding(), Constant.Bindings_PAOS)) {
		    reqMap.put("msg", request);
		}
	
		// The configuration must be on the context before the dispatcher is built from it.
		bContext.setConfig(m_objCfg);			

		m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOReturnService.doSSOReturnService()] 수신 Binding 처리");

		// Binding context의 종류에 기반해 메시지 디스패칭을 수행한다.
		SAMLBindingDispatcher bDispatcher = new SAMLBindingDispatcher(bContext);

		// domResp stays null when the dispatcher throws a MarshalException, ValidationException,
		// NoSuchAlgorithmException, Base64DecodingException, UnsupportedEncodingException,
		// ParserConfigurationException or IOException. Those are only printed, and execution goes
		// on with the null document. SOAP binding, metadata, protocol, key and signature failures
		// instead show an error page and return.
		Document domResp = null;
		try {
		    m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOReturnService.doSSOReturnService()] SAMLBindingDispatcher.processBinding() 호출함");
		    domResp = bDispatcher.processBinding((HashMap)reqMap);			
		}
		catch(MarshalException ex)
		{
		    ex.printStackTrace();
		}
		catch(ValidationException ex)
		{
		    ex.printStackTrace();
		}
		catch(SAMLSOAPBindingException ex)
		{
		    ex.printStackTrace();
		    SAMLException.showErrorStatus(ex.getStatus(), request, response);
		    return;
		}
		catch(NoSuchAlgorithmException ex)
		{
			ex.printStackTrace();
		}
		catch(Base64DecodingException ex)
		{
			ex.printStackTrace();
		}
		catch(UnsupportedEncodingException ex)
		{
			ex.printStackTrace();
		}
		catch(MetadataException ex)
		{
		    ex.printStackTrace();
		    showRequesterError(ex.getMessage(), request, response);
		    return;
		}
		catch(SAMLProtocolException ex)
		{
		    ex.printStackTrace();
		    SAMLException.showErrorStatus(ex.getStatus(), request, response);
		    return;
		}
		catch(ParserConfigurationException ex)
		{
			ex.printStackTrace();
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
		catch (InvalidKeyException e) 
		{
		    e.printStackTrace();
		    showRequesterError(e.getMessage(), request, response);
		    return;
		} 
		catch (SignatureException e) 
		{        
		    e.printStackTrace();
		    showRequesterError(e.getMessage(), request, response);
		    return;
		}


		// SAML 응답 프로토콜 인스턴스를 생성한다.
		m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOReturnService.doSSOReturnService()] SAMLSSOResponse 추출");

		m_objLog.debug(new StringBuffer(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOReturnService.doSSOReturnService()] bContext.getBinding() = ").append(bContext.getBinding()).toString());

		// Response signing is switched on only for the FORWARD binding. Every other binding,
		// including the values set by the binding servlets, switches it off.
		if (bContext.getBinding() == Constant.Bindings_FORWARD) {
		    SAMLProtocolContext.setIssueSignedResponse(true);
		}
		else {
		    SAMLProtocolContext.setIssueSignedResponse(false);
		}

		// A fresh protocol context is made per request, but the static settings above still govern
		// how it behaves.
		SAMLProtocolContext pContext = new SAMLProtocolContext();

		// -------------------------------------------------------------
		// IDP로부터 수신된 응답 메시지 검증을 위해 process() 수행
		// -------------------------------------------------------------
		SAMLSSOResponse ssoResp = new SAMLSSOResponse(pContext, domResp, deliveredURL);

		//response message signature verification하기 위해 issuer name 값을 얻어낸다.
		//Issuer가 AssertionConsumerService Response message 에서 omitted 일경우, Assertion element로부터 얻는다.
		String strIDP = null;
		// strIDP is used later as the provider for the federation record and the remote session,
		// not only for choosing the relying party.
		if(ssoResp.getAuthnResponse().getIssuer() == null)
		    strIDP= ssoResp.getAuthnResponse().getAssertion().getIssuer().getContent();
		else
		    strIDP = ssoResp.getAuthnResponse().getIssuer().getContent();		    

		//Response message를 검증하기 위해, 적합한 relyingparty, Assertion issuer값 셋팅한다. 
		// a response to a request this SP sent is checked against the IdP that request went to
		SAMLSSORequest sentReq = (SAMLSSORequest)m_HttpSession.getAttribute("com.mivavan.saml2.protocol.profiles.SAMLSSORequest");
		try {                
		    // An unsolicited response, or one arriving in a session that holds no stored request,
		    // has no sentReq. In that case the IdP is looked up in the metadata repository by the
		    // issuer name found above.
		    EntityDescriptor objIDP = (sentReq != null && sentReq.getContext().getRequestIssuerEntity() != null)
		        ? sentReq.getContext().getRequestIssuerEntity() : m_objCfg.m_instanceMetadataRepInterface.getEntityDescriptor(strIDP);
		    SAMLProtocolContext.setRelyingParty(objIDP);
		    SAMLProtocolContext.setAssertionIssuer(objIDP);
		} catch (MetadataException e2) {
		    m_objLog.error("Meet Metadata Exception in the Response");
		    e2.printStackTrace();
		    showRequesterError(e2.getMessage(), request, response);
		    return;
		}catch(ArrayIndexOutOfBoundsException ex){
		    m_objLog.error("Meet Error Status in the Response");			
		}catch(Exception ex){
		    m_objLog.error("Exception while processing Response");			
		}
		// 수신된 인증정보계의 응답검증을 위해 process() 메소드를 수행한다.
        m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOReturnService.doSSOReturnService()] AuthnResponse 검증");

        try {
            // Expired or invalid assertions, protocol errors and Castor validation errors each
            // show an error status and return. A Castor marshal error is logged and turned into a
            // Requester status.
            ssoResp.processResponse();
        }
		catch(SAMLExpiredAssertionException e1)
		{
		    e1.printStackTrace();
		    SAMLException.showErrorStatus(e1.getStatus(), request, response);
		    return;
		}
		catch(SAMLInvalidAssertionException e1)
		{
		    e1.printStackTrace();
		    SAMLException.showErrorStatus(e1.getStatus(), request, response);
		    return;
		}
		catch(SAMLProtocolException e1)
		{
		    e1.printStackTrace();
		    SAMLException.showErrorStatus(e1.getStatus(), request, response);
		    return;
		}
	    catch(MarshalException ex)
        {
            ex.printStackTrace();
            m_objLog.error(ex.getMessage());
            Status objStatus = new Status();
            objStatus.setStatusCode(Constant.Status_Requester);
            objStatus.setStatusMessage(ex.getMessage());
            SAMLException.showErrorStatus(objStatus,  request, response);
            return;
        }
        catch(ValidationException ex)
        {
            ex.printStackTrace();
            showRequesterError(ex.getMessage(), request, response);
            return;
        }
		
		// A response that parsed and validated but carries a non-success status is reported with
		// the IdP's own Status object.
		if(!ssoResp.getStatusValue().equals(Constant.Status_Success)) {
		    m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOReturnService.doSSOReturnService()] 검증결과 ERROR 발생");
		    SAMLException.showErrorStatus(ssoResp.getAuthnResponse().getStatus(), request, response);
		    return;
		}
		
		m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOReturnService.doSSOReturnService()] xxxx");

		SAMLSSORequest ssoReq = (SAMLSSORequest)m_HttpSession.getAttribute("com.mivavan.saml2.protocol.profiles.SAMLSSORequest");
			
		// The stored request is removed once its response has been accepted. A later response in
		// the same session then falls back to the metadata lookup instead of reusing this
		// request's IdP.
		if (ssoReq != null) {
    		m_HttpSession.removeAttribute("com.mivavan.saml2.protocol.profiles.SAMLSSORequest");
		}
		
		// ECP (PAOS) responses register the session under an "ecp-" prefixed key and redirect
		// through forward(), so they skip the assertion storage below.
		if (Utility.safeCompare(bContext.getBinding(), Constant.Bindings_PAOS)) {            
		    handleECPResponse(ssoResp, strIDP, bContext, request, response);
		    return;
		}
		
        // This check always holds here, because any non-success status has already returned above.
        if (ssoResp.getStatusValue().equals(Constant.Status_Success)) {
            
            String strSubject = null;
            Assertion assertion = ssoResp.getVerifiedAssertion();

            // The NameID content becomes the subject key for the federation record, the
            // SessionManager entry and the SessionUser attribute.
            strSubject = assertion.getSubject().getNameID().getContent();
            registerSession(strIDP, strIDP, strSubject, assertion, m_HttpSession);
		}

		m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOReturnService.doSSOReturnService()] 메시지 전송 ");
        // 메시지 전송을 위한 수신을 액세스하도록 서비스 제공자를 허용하는 외부 HTTP-redirection을 수행한다.
        // 응답에 대한 파이널라이징 수행.
        //마지막 Binding은 Redirect이다.
		bContext.setBinding( Constant.Bindings_HTTP_Redirect);
		// The binding was switched to HTTP Redirect just before this, so the finalizer sends a
		// redirect whatever binding delivered the response.
		SAMLBindingFinalizer bFinalizer = new SAMLBindingFinalizer(bContext, request, response);
		try {
            XMLStringWriter xmlStringWriter = new XMLStringWriter();
            // The verified assertion is serialized to XML text and kept in the session under
            // SAML_RESPONSE_ASSERTION, so it remains available after the redirect.
            String tempAssertionString = xmlStringWriter.write(ssoResp.getVerifiedAssertion().toDOM());
            
            m_objLog.debug(new StringBuffer(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOReturnService.doSSOReturnService()] RECEIVED ASSERTION = \n").append(tempAssertionString).toString());
            m_HttpSession.setAttribute("SAML_RESPONSE_ASSERTION", tempAssertionString);
       
            m_objLog.debug(new StringBuffer(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOReturnService.doSSOReturnService()] SAMLProtocolContext.SP_SSORETURN_LOCATION = ").append(SAMLProtocolContext.SP_SSORETURN_LOCATION).toString());
		    m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOReturnService.doSSOReturnService()] END");	
		    // Any failure while serializing, storing or redirecting is only printed, so the client
		    // may receive no response.
		    bFinalizer.finalize(SAMLProtocolContext.SP_SSORETURN_LOCATION);
		    
		} catch (Exception e1) {
		    e1.printStackTrace();
		}
	}
	
	/**
	 * Builds a Status with the Requester code and the given message and renders it as the error
	 * page. It is the shared path for most input errors above.
	 */
	private void showRequesterError(String strMessage, HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
	{
		Status objStatus = new Status();
		objStatus.setStatusCode(Constant.Status_Requester);
		objStatus.setStatusMessage(strMessage);
		SAMLException.showErrorStatus(objStatus, request, response);
	}
	
	// 이 메소드는 ECP binding 메시지를 처리한다.
	void handleECPResponse(SAMLSSOResponse ssoResp, String strIDP, SAMLBindingContext bContext, HttpServletRequest request, HttpServletResponse response) {

	    // Example: for issuer idp1 the federation is stored under provider id "ecp-idp1", while
	    // the remote session still names idp1.
	    m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOReturnService.handleECPResponse()] START");	
	    Assertion assertion = ssoResp.getVerifiedAssertion();
	    
	    String strSubject = null;

	    strSubject = assertion.getSubject().getNameID().getContent();
	    registerSession(new StringBuffer("ecp-").append(strIDP).toString(), strIDP, strSubject, assertion, request.getSession(true));

	    // successfully validated
	    m_objLog.debug(">>>>>>>>>>>>>>>>>>>>>>>>>> [SSOReturnService.handleECPResponse()] END");	
		forward(SAMLProtocolContext.SP_SSORETURN_LOCATION, request, response);
	}
	
	// Records the federation with the IdP under strFedProviderID and registers the AuthSession and
	// the SAMLSession, with the IdP as remote session, for the subject.
	private void registerSession(String strFedProviderID, String strIDP, String strSubject, Assertion assertion, HttpSession m_HttpSession) {
	    // The FedRecordManager and SessionManager are taken from servlet-context attributes. A
	    // failing addFederation is only printed, and session registration still continues.
	    FederationRecord fedRec = FederationRecord.createNewInstance(strIDP, strSubject, assertion);
	    FedRecordManager frManager = (FedRecordManager)getServletContext().getAttribute("com.mivavan.saml2.inteface.FedRecordManager");
	    try {
	        frManager.addFederation(strFedProviderID, fedRec);
	    }
	    catch (FederationRecordException e3) {
		    e3.printStackTrace();
	    }
	    
        SessionManager sm = (SessionManager)getServletContext().getAttribute("com.mivavan.saml2.interface.SessionManager");

        // A new AuthSession holding only this assertion's AuthnStatement replaces any earlier one
        // in the HTTP session. The subject is stored beside it.
        AuthSession objSession = new AuthSession();
        objSession.addAuthnStatement(assertion.getAuthnStatement());
                
        m_HttpSession.setAttribute("com.mivavan.saml2.interface.AuthSession", objSession);
        m_HttpSession.setAttribute("com.mivavan.saml2.session.SessionUser", strSubject);
                        
        // For a subject that already has a SAMLSession, the new statement is appended and another
        // RemoteSession for the IdP is added. Otherwise a new SAMLSession is created from the
        // federation record.
        SAMLSession samlSession = sm.getSession(strSubject);
        
        if (samlSession == null) {
            samlSession = SAMLSession.createNewInstance(strIDP, strSubject, fedRec, assertion);
        }
        else {
            samlSession.getAuthSession().addAuthnStatement(assertion.getAuthnStatement());
            RemoteSession rSession = new RemoteSession(strIDP, fedRec, assertion);
            samlSession.addRemoteSession(rSession);
        }
                
        // The updated manager is written back to the servlet context after the session is added.
        sm.addSession(samlSession);
        getServletContext().setAttribute("com.mivavan.saml2.interface.SessionManager", sm);
	}

	// This method can be called from all methods of SSOReturnService to generate a redirection to the client
    public void forward(String strRet, HttpServletRequest request, HttpServletResponse response) {

        // Builds a fresh response-operation context that uses strRet as both destination and
        // response location, then redirects there. Any failure is only printed.
        SAMLBindingContext bContext = new SAMLBindingContext();
        bContext.setOperation(Constant.BindingContext_Response_Operation);
        bContext.setDestination(strRet);
        bContext.setBinding(Constant.Bindings_HTTP_Redirect);
        bContext.setResponseLocation(strRet);
        SAMLBindingFinalizer bFinalizer = new SAMLBindingFinalizer(bContext, request, response);
        try {
            bFinalizer.finalize(strRet); 
        }
        catch(Exception e) {
            e.printStackTrace();
        }        
    }
}
