/*
 * Runs the single logout profile over the binding that a front servlet stored in the HTTP session.
 * It takes a LogoutRequest, either parsed from the incoming message or resumed from a pending one
 * in the protocol context. It resolves the local principal through the federation records. It then
 * either forwards a new LogoutRequest to another participant that shares the same session index,
 * or answers the original issuer with a Success LogoutResponse. Before sending, it updates the
 * session and federation records. It then routes the message through the binding dispatcher and
 * finalizer, using the receiver's metadata.
 */
package com.mivavan.saml2.servlets;

import com.mivavan.saml2.assertion.NameID;
import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.common.KeyConfig;
import com.mivavan.saml2.config.IDMSConfig;
import com.mivavan.saml2.configure.ConfigureDescriptor;
import com.mivavan.saml2.configure.KeyManagement;
import com.mivavan.saml2.exceptions.FederationRecordException;
import com.mivavan.saml2.exceptions.MetadataException;
import com.mivavan.saml2.exceptions.SAMLCryptoException;
import com.mivavan.saml2.exceptions.SAMLHTTPBindingException;
import com.mivavan.saml2.exceptions.SAMLHTTPPostException;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.exceptions.SAMLSOAPBindingException;
import com.mivavan.saml2.interfaces.FedRecordManager;
import com.mivavan.saml2.interfaces.FederationRecord;
import com.mivavan.saml2.interfaces.SessionManager;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.protocol.Status;
import com.mivavan.saml2.protocol.StatusCode;
import com.mivavan.saml2.protocol.bindings.SAMLBindingContext;
import com.mivavan.saml2.protocol.bindings.SAMLBindingDispatcher;
import com.mivavan.saml2.protocol.bindings.SAMLBindingFinalizer;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.protocol.profiles.SAMLSLRequest;
import com.mivavan.saml2.protocol.profiles.SAMLSLResponse;
import com.mivavan.saml2.session.AuthSession;
import com.mivavan.saml2.session.RemoteSession;
import com.mivavan.saml2.session.SAMLSession;
import com.mivavan.saml2.utility.Utility;
import com.mivavan.saml2.utility.XMLHelper;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.List;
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
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;

public class SLOProcService extends HttpServlet {
	private HttpSession	m_HttpSession		=	null;
	private static Logger			m_objLog    = Logger.getLogger(SLOProcService.class.getName());

	/**
	 * Both managers are looked up from servlet context attributes in init, so they must be
	 * registered before this servlet starts.
	 */
	private FedRecordManager	m_FedRecord		=	null;
	private SessionManager		m_SessionManager		=	null;

	/**
	 * A configuration singleton shared by every instance. It supplies the local descriptor, the
	 * signing keys and the metadata repository.
	 */
	private static IDMSConfig	m_objCfg	=	IDMSConfig.getInstance();
	
	public SLOProcService ()
	{
		super();
	}
	
	public void init(ServletConfig config) throws ServletException
	{
		super.init(config);
		
		m_objLog 		= Logger.getLogger(SSOProcService.class.getName());
		m_FedRecord		=	(FedRecordManager) getServletContext().getAttribute("com.mivavan.saml2.inteface.FedRecordManager");
		m_SessionManager=	(SessionManager) getServletContext().getAttribute("com.mivavan.saml2.interface.SessionManager");
	}

	/**
	 * Every HTTP method goes through handleRequest. Exceptions are printed, not passed on to the
	 * container.
	 */
	public void service(HttpServletRequest request, HttpServletResponse response)
	{
		try {
			handleRequest (request, response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SAMLSLRequest processRequest(
			HttpServletRequest request) 
	throws MarshalException, ValidationException, SAMLHTTPPostException, SAMLHTTPBindingException, SAMLCryptoException, 
	InvalidKeyException, Base64DecodingException, MetadataException, SAMLProtocolException, SAMLSOAPBindingException, 
	NoSuchAlgorithmException, UnsupportedEncodingException, SignatureException, ParserConfigurationException, IOException
	{
		HttpSession m_HttpSession = request.getSession(true);
		// Placed in the session by SLOProcServiceRedirect or SLOProcServiceSoap before they
		// forward here. It carries the binding in use.
		SAMLBindingContext bContext = (SAMLBindingContext)m_HttpSession.getAttribute("BindingContext");
		
		Map		reqMap	= request.getParameterMap();		//reqMap은 원본 요청 메시지
		
		if (Utility.safeCompare(bContext.getBinding(), Constant.Bindings_SOAP))
		{
			reqMap.put("msg", request);		//특별한 경우로 request 원본을 보존하기 위해
		}
		
		ConfigureDescriptor IDPEntity = m_objCfg.getConfigureDescriptor();
		
		// The binding context is given the keystore path, alias and passwords of the configured
		// Key_Sign entry.
		KeyManagement objKey = IDPEntity.getKeyManagement(Constant.Key_Sign);
		bContext.setKeyInfo(new KeyConfig (objKey.getKeyStorePath(),
				objKey.getKeyStorePassword(), objKey.getKeyAlias(), objKey.getKeyPassword()));
		bContext.setConfig(m_objCfg);
		SAMLBindingDispatcher bDispatcher = new SAMLBindingDispatcher(bContext);

		// The dispatcher decodes the binding-specific message into a DOM document.
		Document domReq = bDispatcher.processBinding((HashMap) reqMap);
		
		XMLHelper.debug(domReq);
		
		SAMLProtocolContext pContext = new SAMLProtocolContext ();
		setSAMLProtocolContext (IDPEntity, pContext);
		SAMLSLRequest sloReq = new SAMLSLRequest (pContext , domReq);
		// over HTTP-Redirect a query string signature, which the binding has verified, signs the message
		pContext.setIssueSignedRequest(!bContext.isQuerySigned());

		// The relying party is the metadata entity named by the incoming request's Issuer. It is
		// set by a static call, not on pContext.
		SAMLProtocolContext.setRelyingParty ( m_objCfg.m_instanceMetadataRepInterface.getEntityDescriptor(sloReq.getLogoutRequest().getIssuer().getContent()) );
		sloReq.processRequest ();
		
		return sloReq;
	}

    private void setSAMLProtocolContext (
    		ConfigureDescriptor	entity,
    		SAMLProtocolContext	context)
    {
		// An IdP acts as session authority. Any other role acts as session participant.
		if (entity.isIDPSSODescriptor())
		{
			context.setSessionAuthority(true);
			context.setSessionParticipant(false);
		}
		else
		{
			context.setSessionAuthority(false);
			context.setSessionParticipant(true);
		}
	}
    
	public void handleRequest(HttpServletRequest request, HttpServletResponse response)
	throws FederationRecordException, MarshalException, ValidationException, SAMLHTTPPostException, 
	SAMLHTTPBindingException, SAMLCryptoException, InvalidKeyException, Base64DecodingException, 
	MetadataException, SAMLProtocolException, SAMLSOAPBindingException, NoSuchAlgorithmException, 
	UnsupportedEncodingException, SignatureException, ParserConfigurationException, IOException 
	{
		ConfigureDescriptor IDPEntity = m_objCfg.getConfigureDescriptor();

		HttpSession m_HttpSession = request.getSession(true);
		
		Map	reqMap	=	null;
		SAMLSLRequest sloReq = null;
		SAMLProtocolContext pContext = null;
		
		// If the context kept in the session still holds a LogoutRequest, this pass resumes that
		// logout and clears it so the next pass does not reuse it. Otherwise the incoming message
		// is parsed and recorded on its new context.
		if (m_HttpSession != null)
		{
			pContext = (SAMLProtocolContext) m_HttpSession.getAttribute ("com.mivavan.saml2.session.SAMLSession");
			
			if (pContext != null && pContext.getLogoutRequest() != null)
			{				
				sloReq = new SAMLSLRequest(pContext, pContext.getLogoutRequest());
				pContext.setLogoutRequest(null);
			}
		}
		
		if (sloReq == null)
		{
			sloReq = processRequest (request);
			pContext = sloReq.getContext();
			pContext.setLogoutRequest(sloReq.getLogoutRequest());
			
			if (sloReq == null)
				return;
		}
		
		System.out.println();
		
		String strSessionIndex = null;
		try
		{
			// Only the first SessionIndex is used. If reading it fails, the error is logged and
			// the index stays null.
			strSessionIndex = sloReq.getLogoutRequest().getSessionIndex(0);
		}
		catch (Exception e)
		{
			m_objLog.error ("Not Found SessionIndex");
		}
		String strOriginalIssuer = sloReq.getLogoutRequest().getIssuer().getContent();
		String strIDPProvidedID = 
				sloReq.getLogoutRequest().getLogoutRequestTypeChoice().getNameID().getContent();
		
		String strSessionUser = null;
		try
		{
			// Transient NameIDs are looked up under "transient-" plus the issuer. Otherwise the
			// issuer is used, except that an IdP prefers the NameID's SPNameQualifier when
			// present. If any lookup fails, the principal stored earlier in the session is used
			// instead.
			if (sloReq.getLogoutRequest().getNameID().IsTransient())
			{
				strSessionUser = m_FedRecord.getFederationRecordByIDPName( new StringBuffer("transient-").append(strOriginalIssuer).toString(), 
						strIDPProvidedID).getPrincipalID();
			}
			else
			{
				String	strIssuer	=	strOriginalIssuer;
				if (m_objCfg.getConfigureDescriptor().isIDPSSODescriptor())
				{
					strIssuer	= sloReq.getLogoutRequest().getNameID().getSPNameQualifier();
					if( strIssuer == null )
						strIssuer = strOriginalIssuer;
				}
				
				strSessionUser = m_FedRecord.getFederationRecordByIDPName( strIssuer, 
						strIDPProvidedID).getPrincipalID();
			}
			
			m_HttpSession.setAttribute("com.mivavan.saml2.session.SessionUser", strSessionUser);
		}
		catch (Exception e)
		{
			strSessionUser = (String) m_HttpSession.getAttribute("com.mivavan.saml2.session.SessionUser");
		}
		
		RemoteSession objRemote = null;
		
		// Unless single-session logout is set, this looks for another participant in the same
		// session index. Example: remote sessions for A (the issuer) and B give B, so a request
		// goes to B. If only A remains, the result is null and a response goes back to A.
		if (SAMLProtocolContext.getSingleSessionLogout() == false)
			objRemote = getRemoteSessionbySessionIndex (strOriginalIssuer, strSessionIndex, m_HttpSession);
		
		// The status is always Success. The relying party for the outgoing message is this
		// entity's own metadata.
		pContext.setSessionParticipant(false);
		pContext.setStatus (
				new Status (new StatusCode (Constant.Status_Success), null, null) );
		// relying party는 자신의 EntityID로 메타데이터 저장소에서 직접 가져온다.
		SAMLProtocolContext.setRelyingParty ( 
				m_objCfg.m_instanceMetadataRepInterface.getEntityDescriptor(
						m_objCfg.getConfigureDescriptor().getEntityID()));

		SAMLProtocolContext.setIssueSignedResponse ( 
				m_objCfg.getConfigureDescriptor().isAuthnRequestsSigned());
		
		Document domMsg = null;
		String strReceiver = null;
		boolean isRequest = false;
		if (objRemote != null)
		{
			SAMLSLRequest sloReq2 = generateRequest ( pContext, objRemote, m_HttpSession );
			domMsg = (Document) sloReq2.generateRequest();
			strReceiver = objRemote.getServiceProviderID();
			isRequest = true;
		}
		else
		{
			SAMLSLResponse sloResp = generateResponse ( pContext );
			domMsg = (Document) sloResp.generateResponse();
			strReceiver = strOriginalIssuer;
			isRequest = false;
		}
		
		XMLHelper.debug(domMsg);
		
		SAMLSession sSession = m_SessionManager.getSession( strSessionUser );
		
		// transient NameId인 경우 수신자에 대한 transient federation 기록을 종료한다.
		if (sloReq.getLogoutRequest().getNameID().IsTransient())
		{
			FederationRecord fedRecord = null;
			
			// For transient NameIDs, the receiver's federation record is ended under the
			// "transient-" prefixed provider ID.
			fedRecord = sSession.getRemoteSession(strReceiver).getFedRecord();
			
			String strProviderID = fedRecord.getProviderID();
			strProviderID = new StringBuffer("transient-").append(
					strProviderID).toString();
			m_FedRecord.terminateFederation( strProviderID, fedRecord );
		}
		
		// The branch is chosen by objRemote, which was set above.
		if (objRemote == null)			//남은 참여자가 없을 때: 발신자에게 응답
		{
			// When the logout is complete, the session index is removed from the user's session
			// and from both authentication sessions. The pending request is then cleared.
			sSession.removeRemoteSessionBySessionIndex (strSessionIndex);
			sSession.getAuthSession().removeAuthnStatementByIndex (strSessionIndex);
			
			AuthSession objAuthSession = (AuthSession) m_HttpSession.getAttribute("com.mivavan.saml2.interface.AuthSession");
			
			if (objAuthSession != null)
			{
				objAuthSession.removeAuthnStatementByIndex (strSessionIndex);
			}
			
			m_HttpSession.setAttribute("com.mivavan.saml2.interface.AuthSession", objAuthSession);
			pContext.setLogoutRequest(null);
		}
		else							//다른 참여자에게 로그아웃 요청을 전달할 때
		{
			// When the logout is forwarded, the original request is kept as a temporary request,
			// and the next participant's remote session is dropped so that a later pass picks a
			// different one.
			pContext.setTempLogoutRequest(sloReq.getLogoutRequest());
			sSession.removeRemoteSession( objRemote.getServiceProviderID() );
		}
		
		EntityDescriptor SPEntity = null;
		
		SPEntity	= m_objCfg.m_instanceMetadataRepInterface.getEntityDescriptor(strReceiver);
		
		SAMLBindingContext bContext  = (SAMLBindingContext) m_HttpSession.getAttribute("BindingContext");
		
		// The signing key is set again on the session's binding context before the outgoing
		// message is encoded.
		KeyManagement objKey = IDPEntity.getKeyManagement(Constant.Key_Sign);
		bContext.setKeyInfo(new KeyConfig (objKey.getKeyStorePath(),
				objKey.getKeyStorePassword(), objKey.getKeyAlias(), objKey.getKeyPassword()));
		
		// Requests go to the receiver's SingleLogoutService Location, and responses go to its
		// ResponseLocation. The receiver's role in its metadata selects the IdP or SP descriptor,
		// and the binding in use selects the endpoint.
		if (isRequest)
		{
			bContext.setOperation	(Constant.BindingContext_Request_Operation);
			
			if (SPEntity.isIDPSSODescriptor())
			{
				bContext.setDestination (SPEntity.getIDPSSODescriptor().
						getSingleLogoutService(bContext.getBinding()).getLocation());
			}
			else if (SPEntity.isSPSSODescriptor())
			{
				bContext.setDestination (SPEntity.getSPSSODescriptor().
						getSingleLogoutService(bContext.getBinding()).getLocation());
			}
		}
		else
		{
			bContext.setOperation (Constant.BindingContext_Response_Operation);

			if (SPEntity.isIDPSSODescriptor())
			{
				bContext.setDestination (SPEntity.getIDPSSODescriptor().
						getSingleLogoutService(bContext.getBinding()).getResponseLocation());
			}
			else if (SPEntity.isSPSSODescriptor())
			{
				bContext.setDestination (SPEntity.getSPSSODescriptor().
						getSingleLogoutService(bContext.getBinding()).getResponseLocation());
			}
		}
		
		SAMLBindingDispatcher bDispatcher = new SAMLBindingDispatcher (bContext);
		// The outgoing document is encoded for the session's binding, and the finalizer writes it
		// to the HTTP response. Errors from the finalizer are printed and not rethrown.
		StringWriter	output = bDispatcher.generateBinding (domMsg);

		SAMLBindingFinalizer bFinalizer = new SAMLBindingFinalizer(bContext, request, response);
		try {
			bFinalizer.finalize(output.toString());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	
	/**
	 * Delegates to the three-argument form, using the servlet-level session field.
	 */
	private SAMLSLRequest generateRequest (SAMLProtocolContext pContext, RemoteSession objRemote) 
	throws FederationRecordException
	{
		return generateRequest (pContext, objRemote, m_HttpSession);
	}

	/**
	 * The NameID comes from the federation record keyed by the remote provider and the session
	 * user. The SessionIndex is the one held by that remote session.
	 */
	private SAMLSLRequest generateRequest (SAMLProtocolContext pContext, RemoteSession objRemote, HttpSession httpSession) 
	throws FederationRecordException
	{
		SAMLSLRequest	objRequest	=	new SAMLSLRequest (pContext);
		FederationRecord objRecord = m_FedRecord.getFederationRecordByPrincipalID(objRemote.getServiceProviderID(), 
				(String) httpSession.getAttribute("com.mivavan.saml2.session.SessionUser"));
		NameID	objNameID	=	objRecord.getNameID ();
		
		objRequest.getLogoutRequest().setNameID (objNameID);
		objRequest.getLogoutRequest().addSessionIndex (objRemote.getSessionIndex ());

		return objRequest;
	}

	private SAMLSLResponse generateResponse (SAMLProtocolContext context)
	{
		SAMLSLResponse objResponse = new SAMLSLResponse (context);
		
		return objResponse;
	}
	
	/**
	 * Delegates to the three-argument form, using the servlet-level session field.
	 */
	private RemoteSession getRemoteSessionbySessionIndex (String strOriginalIssuer, String strSessionIndex)
	{
		return getRemoteSessionbySessionIndex (strOriginalIssuer, strSessionIndex, m_HttpSession);
	}

	/**
	 * Returns the first remote session of the session user, under this index, whose provider
	 * differs from the original issuer. Returns null if there is none.
	 */
	private RemoteSession getRemoteSessionbySessionIndex (String strOriginalIssuer, String strSessionIndex, HttpSession httpSession)
	{
		String strPrincipalID = (String) httpSession.getAttribute("com.mivavan.saml2.session.SessionUser");
		List lstSession = m_SessionManager.getSession(strPrincipalID).getRemoteSessions(strSessionIndex);
		
		for (int i = 0; i < lstSession.size(); i++)
		{
			RemoteSession objSession = (RemoteSession)lstSession.get(i);
			String strProviderID = objSession.getServiceProviderID();
			
			if (Utility.safeCompare(strProviderID, strOriginalIssuer))
				continue;
			
			return objSession;
		}
		
		return null;
	}
}
