/*
 * Handles a returning SAML LogoutResponse in several steps. A binding context left in the HTTP
 * session by a front servlet drives SAMLBindingDispatcher, which decodes and checks the message.
 * The result is parsed into a SAMLSLResponse against the protocol context that SLOService stored
 * under the SAMLSession key, and local session state is then released. The issuer and the local
 * role pick the outcome: a response issued by this entity itself is echoed and the user's auth
 * session trimmed; an identity provider merges statuses and forwards to SLOProcService; anything
 * else is echoed and its auth, HTTP, remote and transient federation state released. The
 * BindingContext, SAMLSession and SessionUser session attributes must be present before this
 * servlet runs.
 */
package com.mivavan.saml2.servlets;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.config.IDMSConfig;
import com.mivavan.saml2.configure.ConfigureDescriptor;
import com.mivavan.saml2.exceptions.FederationRecordException;
import com.mivavan.saml2.exceptions.MetadataException;
import com.mivavan.saml2.exceptions.SAMLCryptoException;
import com.mivavan.saml2.exceptions.SAMLException;
import com.mivavan.saml2.exceptions.SAMLExpiredAssertionException;
import com.mivavan.saml2.exceptions.SAMLHTTPBindingException;
import com.mivavan.saml2.exceptions.SAMLInvalidAssertionException;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.exceptions.SAMLSOAPBindingException;
import com.mivavan.saml2.interfaces.FedRecordManager;
import com.mivavan.saml2.interfaces.FederationRecord;
import com.mivavan.saml2.interfaces.SessionManager;
import com.mivavan.saml2.protocol.Status;
import com.mivavan.saml2.protocol.bindings.SAMLBindingContext;
import com.mivavan.saml2.protocol.bindings.SAMLBindingDispatcher;
import com.mivavan.saml2.protocol.bindings.SAMLBindingFinalizer;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.protocol.profiles.SAMLSLResponse;
import com.mivavan.saml2.session.AuthSession;
import com.mivavan.saml2.session.SAMLSession;
import com.mivavan.saml2.utility.Utility;
import com.mivavan.saml2.utility.XMLHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.xml.security.exceptions.Base64DecodingException;
import org.apache.xml.security.utils.XMLUtils;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;

public class SLOReturnService extends HttpServlet
{
	private static Logger m_objLog = Logger.getLogger(SLOReturnService.class.getName());
	/**
	 * Process-wide configuration singleton; it supplies the local ConfigureDescriptor and the
	 * metadata repository used to find the relying party.
	 */
	private static IDMSConfig m_objCfg = IDMSConfig.getInstance();

	private FedRecordManager m_FedManager = null;	
	/**
	 * Set in init, but doSLOReturnService reads the servlet context attribute again and reassigns
	 * it on every request.
	 */
	private SessionManager m_SessionManager = null;
	
	/**
	 * Both managers are read from servlet context attributes, so they must be registered before
	 * this servlet is initialised; otherwise the fields stay null.
	 */
	public void init(ServletConfig _objCfg) throws ServletException 
	{
		super.init(_objCfg);
		m_objLog = Logger.getLogger(SSOProcService.class.getName());
		
		m_FedManager = (FedRecordManager) getServletContext().getAttribute("com.mivavan.saml2.inteface.FedRecordManager");	
		m_SessionManager = (SessionManager) getServletContext().getAttribute("com.mivavan.saml2.interface.SessionManager");
	}

	/**
	 * Only MetadataException, IOException and ServletException are caught here; they are printed
	 * and the request ends with whatever the response already holds, while runtime exceptions
	 * still reach the container.
	 */
	public void service(HttpServletRequest _objRequest,
			HttpServletResponse _objResponse) throws ServletException, IOException
	{
		try {
			doSLOReturnService(_objRequest, _objResponse);
		}
		catch (MetadataException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (ServletException e) {
			e.printStackTrace();
		}


	}
	
	/**
	 * Preconditions: the BindingContext session attribute must be non-null, because setConfig is
	 * called on it without a check, and the SAMLSession attribute must hold the context saved by
	 * SLOService. Every failure before the branch on the issuer ends the request. Failures that
	 * carry a SAML status are shown through SAMLException.showErrorStatus; the others only print a
	 * trace.
	 */
	public void doSLOReturnService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, MetadataException
	{
		//1. get the configureDescriptor object ...............................
		ConfigureDescriptor SPEntity = m_objCfg.getConfigureDescriptor();
		
		//2. get HttpSession for getting the SAMLSession.......................
		HttpSession m_HttpSession = request.getSession(true);
		
		//3. get SessionManager from ServletContext....................................... 
		m_SessionManager = (SessionManager) getServletContext().getAttribute("com.mivavan.saml2.interface.SessionManager");
		
		//4. get BindingContext from HttpSession ........
		SAMLBindingContext bContext = (SAMLBindingContext) m_HttpSession.getAttribute("BindingContext");
		
		//5. get ParamaterMap from HttpServletRequest...........................
		Map 	reqMap = request.getParameterMap(); 
		
		//6. process binding by SAMLBindingDispatcher
		bContext.setConfig(m_objCfg);
		// The dispatcher decodes according to the binding set in the context: HTTP-Redirect by
		// SLOReturnServiceRedirect, or left unset by SLOReturnServiceSoap.
		SAMLBindingDispatcher 	bDispatcher = new SAMLBindingDispatcher(bContext);
		
		//7. Return the Document after processing binding ....... 
		Document domResp = null;
		
		try {
			// The parameter map is cast to HashMap because processBinding takes that type; the
			// returned DOM is the decoded LogoutResponse.
			domResp = bDispatcher.processBinding((HashMap)reqMap);
		} 
		catch (SAMLHTTPBindingException e) {
			e.printStackTrace();
			SAMLException.showErrorStatus(e.getStatus(), request, response);
			return;
		}
		catch (SAMLCryptoException e) {
			e.printStackTrace();
			SAMLException.showErrorStatus(e.getStatus(), request, response);
			return;
		}
		catch (SAMLProtocolException e) {
			e.printStackTrace();
			SAMLException.showErrorStatus(e.getStatus(), request, response);
			return;
		}
		catch (Base64DecodingException e) {
			e.printStackTrace();
			return;
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return;
		}
		catch (SAMLSOAPBindingException e) {
			e.printStackTrace();
			SAMLException.showErrorStatus(e.getStatus(), request, response);
			return;
		}
		catch (IOException e) {
			e.printStackTrace();
			return;
		}
		catch (ParserConfigurationException e) {
			e.printStackTrace();
			return;
		}
		catch (MarshalException e) {
			e.printStackTrace();
			return;
		}
		catch (ValidationException e) {
			e.printStackTrace();
			return;
		}
		catch (MetadataException e) {
			e.printStackTrace();
			return;
		}
		catch (InvalidKeyException e) {
			e.printStackTrace();
			return;
		}
		catch (SignatureException e) {
			e.printStackTrace();
			return;
		}

		// Debug dump of the decoded response, taken before any protocol checks.
		XMLHelper.debug(domResp);
		
		//8. get the protocol context from httpSession.....................................
		SAMLProtocolContext pContext = (SAMLProtocolContext) m_HttpSession.getAttribute("com.mivavan.saml2.session.SAMLSession");
		
		SAMLSLResponse sloResp = null;
		try {
			// Ties the decoded response to the context holding the pending LogoutRequest, so the
			// two can be matched.
			sloResp = new SAMLSLResponse(pContext, domResp);
		} catch (SAMLProtocolException e) {
			e.printStackTrace();
			SAMLException.showErrorStatus(e.getStatus(), request, response);
			return;
		}
		// over HTTP-Redirect a query string signature, which the binding has verified, signs the message
		pContext.setIssueSignedRequest(!bContext.isQuerySigned());

		// The relying party is looked up in metadata by the response's Issuer and set on the
		// shared static context, so it is in place when processResponse runs. If the Issuer or its
		// descriptor is missing, a NullPointerException lands in the first catch, which shows the
		// status carried in the response itself.
		try {
			//set RelyingParty for ProtocolContext
			SAMLProtocolContext.setRelyingParty(m_objCfg.m_instanceMetadataRepInterface.getEntityDescriptor(sloResp.getLogoutResponse().getIssuer().getContent()));
			//process LogoutResponse
			sloResp.processResponse();
		}
		catch(NullPointerException e)
		{
			e.printStackTrace();
			SAMLException.showErrorStatus(sloResp.getLogoutResponse().getStatus(), request, response);
			return;
		}
		catch(SAMLExpiredAssertionException  e)
		{
			e.printStackTrace();
			SAMLException.showErrorStatus(e.getStatus(), request, response);
			return;
		}
		catch(SAMLInvalidAssertionException e)
		{
			e.printStackTrace();
			SAMLException.showErrorStatus(e.getStatus(), request, response);
			return;
		}
		catch(SAMLProtocolException e)
		{
			e.printStackTrace();
			SAMLException.showErrorStatus(e.getStatus(), request, response);
			return;
		}

		//get Issuer
		String strIssuer = sloResp.getLogoutResponse().getIssuer().getContent();
		
		// Compares the Issuer with this entity's own ID to choose among the three outcomes.
		if(Utility.safeCompare(strIssuer, m_objCfg.getConfigureDescriptor().getEntityID()))
		{
			// Echoes the decoded response XML back to the caller as text/xml.
			PrintWriter objOut = response.getWriter() ;
			response.setContentType("text/xml") ;
			ByteArrayOutputStream objStream = new ByteArrayOutputStream() ;
			XMLUtils.outputDOM(domResp, objStream) ;
			String strResp = objStream.toString() ;
			objOut.println(strResp) ;
			objOut.flush() ;
			
			//release the user's auth session and remove the SAMLSession once it is empty
			String strUser = (String) m_HttpSession.getAttribute("com.mivavan.saml2.session.SessionUser") ;
			// Looks up the user's SAMLSession in the shared manager by the SessionUser name held
			// in the HTTP session.
			AuthSession objSession = m_SessionManager.getSession(strUser).getAuthSession();		
			m_HttpSession.removeAttribute("com.mivavan.saml2.interface.AuthSession");
			
			// Removes only the statement matching the first SessionIndex of the pending request,
			// and only when statements exist; once the auth session is empty, the whole
			// SAMLSession is dropped.
			if(objSession.getSize() != 0)
			{
				String strSessionIndex = pContext.getLogoutRequest().getSessionIndex(0);
				objSession.removeAuthnStatementByIndex(strSessionIndex);
				m_SessionManager.getSession(strUser).setAuthSession(objSession);
			}
			if(m_SessionManager.getSession(strUser).getAuthSession().getSize() == 0)
				m_SessionManager.removeSession(strUser);
			
			// Clears the static single-session flag that SLOService sets when a SessionIndex was
			// requested.
			SAMLProtocolContext.setSingleSessionLogout(false);
			return;
		}
		
		boolean isIDP = SPEntity.isIDPSSODescriptor();
		if (isIDP)
		{
			// The response status becomes the current status and is merged into a running final
			// status across responses.
			pContext.setStatus(sloResp.getLogoutResponse().getStatus());
			Status objStatus = pContext.getStatus();
			// Merge rules: a Success with no final status yet sets Success; a Success after a
			// non-success final sets PartialLogout; a non-success when the final is empty or
			// Success sets PartialLogout; a non-success after a non-success leaves it as it is.
			// Example: Success then a failing status gives Success, then PartialLogout.
			if(Utility.safeCompare(objStatus.getStatusCode().getValue(), Constant.Status_Success))
			{
				if(pContext.getFinalStatus() == null)
					pContext.setFinalStatus(objStatus);
				else if(!Utility.safeCompare(pContext.getFinalStatus().getStatusCode().getValue(), Constant.Status_Success))
				{
					objStatus = new Status();
					objStatus.setStatusCode(Constant.Status_PartialLogout);
					pContext.setFinalStatus(objStatus);
				}
			}
			else if(pContext.getFinalStatus() == null || Utility.safeCompare(pContext.getFinalStatus().getStatusCode().getValue(), Constant.Status_Success))
			{
				objStatus = new Status();
				objStatus.setStatusCode(Constant.Status_PartialLogout);
				pContext.setFinalStatus(objStatus);
			}
			//save saml session agian
			m_HttpSession.setAttribute("com.mivavan.saml2.session.SAMLSession", pContext);
			
			//remove the remote session with the SessionIndex of the logout request
			String strSessionIndex = pContext.getLogoutRequest().getSessionIndex(0);
			String strUser = (String) m_HttpSession.getAttribute("com.mivavan.saml2.session.SessionUser");
			// Drops the remote session for the logged-out index and republishes the manager for
			// other servlets.
			m_SessionManager.getSession(strUser).removeRemoteSessionBySessionIndex(strSessionIndex) ;
			getServletContext().setAttribute("com.mivavan.saml2.interface.SessionManager", m_SessionManager);
			
			//save the context to servletcenter
			if(bContext.getBinding() == null)
			{
				bContext.setBinding(Constant.Bindings_SOAP);
				getServletContext().setAttribute("BindingContext", bContext);
			}
			//store the SessionManager in the ServletContext
			getServletContext().setAttribute("com.mivavan.saml2.interface.SessionManager", m_SessionManager);
			// Hands control to SLOProcService by a server-side forward.
			forward("SLOProcService", request, response);
			
		}
		else
		{
			PrintWriter objOut = response.getWriter() ;
			response.setContentType("text/xml") ;
			ByteArrayOutputStream objStream = new ByteArrayOutputStream() ;
			XMLUtils.outputDOM(domResp, objStream) ;
			String strResp = objStream.toString() ;
			objOut.println(strResp) ;
			objOut.flush() ;
			//SAMLSession
			//release this authSession, httpSession and remotesession
			String strUser = (String) m_HttpSession.getAttribute("com.mivavan.saml2.session.SessionUser") ;
			SAMLSession sSession = m_SessionManager.getSession(strUser);
			//AuthSession
			AuthSession objSession = sSession.getAuthSession();
			// The first SessionIndex of the pending request, set by SLOService, identifies which
			// authentication to release.
			String strSessionIndex = pContext.getLogoutRequest().getSessionIndex(0);
			// The statement at that index supplies its AuthnContextClassRef, and statements are
			// removed by that class rather than by index.
			String strACClass = objSession.getAuthnStatementByIndex(strSessionIndex).getAuthnContext().getAuthnContextTypeChoice().getAuthnContextTypeChoiceSequence().getAuthnContextClassRef();
			objSession.removeAuthnStatement(strACClass);
			sSession.setAuthSession(objSession);
			//httpSession
			AuthSession objSession2 = (AuthSession) m_HttpSession.getAttribute("com.mivavan.saml2.interface.AuthSession");
			objSession2.removeAuthnStatementByIndex(strSessionIndex) ;
			m_HttpSession.setAttribute("com.mivavan.saml2.interface.AuthSession", objSession2) ;
			//FedRecord
			FederationRecord fedRecord = null;
			// The remote session is found by the response Issuer. For a transient NameID the
			// federation is ended under "transient-" plus the provider ID, for example "sp1"
			// becomes "transient-sp1"; a failure there is printed and cleanup goes on.
			fedRecord = sSession.getRemoteSession(strIssuer).getFedRecord();
			if(fedRecord.IsTransientNameID())
			{
				String strProviderID = fedRecord.getProviderID();
				strProviderID = new StringBuffer("transient-").append(strProviderID).toString();
				try {
					m_FedManager.terminateFederation(strProviderID, fedRecord);
				} catch (FederationRecordException e) {
					e.printStackTrace();
				}
			}
			//RemoteSession
			sSession.removeRemoteSessionBySessionIndex(strSessionIndex) ;
			// The SAMLSession is removed from the manager only once no authentication statements
			// remain.
			if(sSession.getAuthSession().getSize() == 0)
				m_SessionManager.removeSession(strUser);
			
			// Clears the pending LogoutRequest before the context is saved back, so it no longer
			// refers to a request in progress.
			pContext.setLogoutRequest(null);
			m_HttpSession.setAttribute("com.mivavan.saml2.session.SAMLSession", pContext);
		}
	}
	
	/**
	 * Builds a fresh response-operation context with the FORWARD binding, using strRet as both
	 * destination and response location, and finalizes it with an empty body. Errors are printed,
	 * not rethrown.
	 */
	public void forward(String strRet, HttpServletRequest request, HttpServletResponse response)
	{
		SAMLBindingContext bContext = new SAMLBindingContext();
		bContext.setOperation(Constant.BindingContext_Response_Operation);
		bContext.setDestination(strRet);
		bContext.setBinding(Constant.Bindings_FORWARD);
		bContext.setResponseLocation( strRet) ;
		SAMLBindingFinalizer bFinalizer = new SAMLBindingFinalizer(bContext, request, response) ;
		try {bFinalizer.finalize("");}catch(Exception e){e.printStackTrace();}
	}
	
}
