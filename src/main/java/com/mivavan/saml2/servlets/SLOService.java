/*
 * Builds and sends a SAML LogoutRequest for the logged-in user to one remote party. doSingleLogout
 * finds the user's SAMLSession and picks a remote session: the one whose SessionIndex matches the
 * request parameter when SingleSessionLogout is true, otherwise the first. It takes NameID and
 * session index from that session's federation record. It then generates the request, resolves the
 * party's Single Logout Service location for the Binding parameter, and sends it through the
 * binding dispatcher and finalizer. The protocol context holding the request is stored under the
 * SAMLSession session key, where SLOReturnService later reads it.
 */
package com.mivavan.saml2.servlets;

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
import com.mivavan.saml2.exceptions.SAMLSOAPBindingException;
import com.mivavan.saml2.interfaces.FedRecordManager;
import com.mivavan.saml2.interfaces.FederationRecord;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.protocol.bindings.SAMLBindingContext;
import com.mivavan.saml2.protocol.bindings.SAMLBindingDispatcher;
import com.mivavan.saml2.protocol.bindings.SAMLBindingFinalizer;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.protocol.profiles.SAMLSLRequest;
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
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * The SLOService servlet is used to process Single Logout Request.
 *
 */
public class SLOService extends HttpServlet
{
	private static Logger 		m_objLog = Logger.getLogger(SLOService.class.getName());
	/**
	 * Shared configuration singleton supplying the session manager, the metadata repository and
	 * the local descriptor with its signing key.
	 */
	protected static IDMSConfig m_objCfg = IDMSConfig.getInstance ();

	/**
     * This method will be called by the container automatically.
     * 
     * @param _objRequest Request Object
     * @param _objResponse Response object
	 * @throws ServletException 
	 * @throws IOException 
     */
	public void service(HttpServletRequest _objRequest, HttpServletResponse _objResponse) throws ServletException, IOException
	{
		// Every checked failure is printed and wrapped in a ServletException, except IOException,
		// which is rethrown unchanged.
		try {
			doSingleLogout(_objRequest, _objResponse);
		}
		catch (SAMLHTTPBindingException e) {
			e.printStackTrace();
			throw new ServletException(e);
		}
		catch (SAMLCryptoException e) {
			e.printStackTrace();
			throw new ServletException(e);
		}
		catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			throw new ServletException(e);
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new ServletException(e);
		}
		catch (SAMLSOAPBindingException e) {
			e.printStackTrace();
			throw new ServletException(e);
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		catch (ParserConfigurationException e) {
			e.printStackTrace();
			throw new ServletException(e);
		}
		catch (SAMLHTTPPostException e) {
			e.printStackTrace();
			throw new ServletException(e);
		}
		catch (MetadataException e) {
			e.printStackTrace();
			throw new ServletException(e);
		}
		catch (FederationRecordException e) {
			e.printStackTrace();
			throw new ServletException(e);
		}
		catch (InvalidKeyException e) {
			e.printStackTrace();
			throw new ServletException(e);
		}
		catch (SignatureException e) {
			e.printStackTrace();
			throw new ServletException(e);
		}

	}

	/**
	 * Handles SingleSignOff(SingleLogout) Request
     * 
     * <br>
     * <b>Post-Condition: </b>
     * <ul>
     * <li>Sends the LogoutRequest to the Single Logout Service of the relying party using the requested binding.</li>
     * </ul>
     * 
	 * @throws IndexOutOfBoundsException
	 * @throws FederationRecordException 
	 * @throws MetadataException 
	 * @throws SAMLHTTPPostException 
	 * @throws SAMLHTTPBindingException 
	 * @throws SAMLCryptoException 
	 * @throws SAMLSOAPBindingException 
	 * @throws NoSuchAlgorithmException 
	 * @throws UnsupportedEncodingException 
	 * @throws InvalidKeyException 
	 * @throws SignatureException 
	 * @throws ParserConfigurationException 
	 * @throws IOException 
	 * @throws ServletException when the request cannot be generated or sent
     */
	public void doSingleLogout(HttpServletRequest request, HttpServletResponse response) 
			throws IndexOutOfBoundsException, FederationRecordException, MetadataException, SAMLHTTPPostException, SAMLHTTPBindingException, SAMLCryptoException, InvalidKeyException,SAMLSOAPBindingException, NoSuchAlgorithmException, UnsupportedEncodingException, SignatureException, ParserConfigurationException, IOException, ServletException
	{
		HttpSession m_HttpSession = request.getSession(true);
		// SessionUser must already be in the HTTP session; it is the key into the SAMLSession
		// manager.
		String strUser = (String) m_HttpSession.getAttribute("com.mivavan.saml2.session.SessionUser");
		//1. SAMLSession, get the SAMLSession Object from the SessionManager
		SAMLSession objSession = m_objCfg.m_interfaceSessionManager.getSession(strUser);
		
		m_objLog.debug(new StringBuffer().append("\nURL: ").append(request.getRequestURL().toString()).append("\nRequested Session Id: ").append(request.getRequestedSessionId())
				.append("\n" + "(new)HttpSession.id: ").append(m_HttpSession.getId()).toString());
				
		// Local descriptor, later used for its Key_Sign signing key.
		ConfigureDescriptor IDPEntity = m_objCfg.getConfigureDescriptor();
		//2. Set the local entity
		SAMLProtocolContext.setSelfEntity(m_objCfg.getConfigureDescriptor());
		
		// The factory builds the Single Logout request object from the incoming HTTP request.
		SAMLSLRequest sloReq = (SAMLSLRequest) SAMLRequestFactory.createNewInstance(SAMLRequestFactory.SL, request);
		
		//3. Create the ProtocolContext Object
		SAMLProtocolContext pContext = new SAMLProtocolContext();
		sloReq.setContext(pContext);
		
		//4. Get Remote Sessions..........................
		Iterator objRemotes = objSession.getRemoteSessions();
		// Stays null when no remote-session iterator is returned, and is then passed as it is to
		// the metadata lookup.
		String strProviderId = null;
		if (objRemotes != null) 
		{
			//procedure: Get the providerId
			FedRecordManager frManager = (FedRecordManager) getServletContext().getAttribute("com.mivavan.saml2.inteface.FedRecordManager");
			RemoteSession objRemote = null;
			//First check if we have requested to terminate a single session
			Boolean isSingleSessionLogout = new Boolean(request.getParameter("SingleSessionLogout"));
			if(isSingleSessionLogout)
			{
				String strSessionIndex = request.getParameter("SessionIndex");
				RemoteSession objTempRemote;
				// Linear search for the requested SessionIndex; a match sets the static
				// single-session flag that SLOReturnService clears afterwards.
				while(objRemotes.hasNext())
				{
					objTempRemote = (RemoteSession)objRemotes.next();
					if(Utility.safeCompare(objTempRemote.getSessionIndex(), strSessionIndex))
					{
						objRemote = objTempRemote;
						SAMLProtocolContext.setSingleSessionLogout(true);
						break;
					}
				}
				// No match leaves the flag false, and the request fails with the SessionIndex in
				// the message.
				if(!SAMLProtocolContext.getSingleSessionLogout())
					throw new FederationRecordException(new StringBuffer().append("Not found SessionIndex while processing Single Session Logout : ").append(strSessionIndex).toString());
			}
			else
				objRemote = (RemoteSession) objRemotes.next();
			
			strProviderId = objRemote.getServiceProviderID();
			
			//5. Get the FederationRecord....................
			FederationRecord objFedRecord = null;
			// A record attached to the remote session wins over a lookup by provider ID and user.
			if (objRemote.getFedRecord() != null)
				objFedRecord = objRemote.getFedRecord();
			else
				objFedRecord = frManager.getFederationRecordByPrincipalID(strProviderId, strUser);
			
			//check NameID
			if(objFedRecord.getNameID() == null)
				throw new FederationRecordException("Only NameID supported!");
	
			//6. set NameID, Session Index
			sloReq.getLogoutRequest().setNameID(objFedRecord.getNameID());
			// Only this one index is added, and SLOReturnService reads index 0 back from the
			// stored request.
			sloReq.getLogoutRequest().addSessionIndex(objRemote.getSessionIndex());
			
		}
		
		//7. Get RelyingParty from MetadataRepository
		
		EntityDescriptor objEntity = m_objCfg.m_instanceMetadataRepInterface.getEntityDescriptor(strProviderId);
		//Set the RelyingParty .................
		SAMLProtocolContext.setRelyingParty(objEntity);
		
		//8. Generating Request..................................
		Document domReq = null;
		try{
			// Any failure while generating the request is wrapped in a ServletException.
			domReq = (Document) sloReq.generateRequest();
			XMLHelper.debug(domReq);
		}catch(Exception e){throw new ServletException(e);}
		
		//9. Create the BindingContext
		SAMLBindingContext bContext = new SAMLBindingContext();
		
		//10. find the Single Logout Service location of the relying party for the requested binding
		String strProtocolBinding = request.getParameter("Binding");
		String strLocation = null;
		// The endpoint is looked up by the Binding parameter on whichever role the party's
		// metadata declares; if it declares neither, the location stays null.
		if(objEntity.isIDPSSODescriptor())
		{
			strLocation = objEntity.getIDPSSODescriptor().getSingleLogoutService(strProtocolBinding).getLocation();
		}
		else if (objEntity.isSPSSODescriptor())
		{
			strLocation = objEntity.getSPSSODescriptor().getSingleLogoutService(strProtocolBinding).getLocation();
		}
		bContext.setBinding(strProtocolBinding);
		bContext.setOperation(Constant.BindingContext_Request_Operation);
		bContext.setDestination(strLocation);
		KeyManagement objKey =  IDPEntity.getKeyManagement(Constant.Key_Sign) ;
		
		// The local signing key entry supplies keystore path, passwords and alias for the binding
		// to sign with.
		bContext.setKeyInfo(new KeyConfig(objKey.getKeyStorePath(),objKey.getKeyStorePassword(),objKey.getKeyAlias(),objKey.getKeyPassword()));
		//11. RESPONSE LOCATION
		bContext.setResponseLocation( "SLOReturnService/Soap" );
		
		SAMLBindingDispatcher bDispatcher = new SAMLBindingDispatcher(bContext);
		
		// Encodes the request DOM for the chosen binding; the finalizer sends this output.
		StringWriter output = bDispatcher.generateBinding(domReq);
		
		// The context is saved before sending so the response servlet can match the reply to this
		// request.
		pContext.setLogoutRequest(sloReq.getLogoutRequest());
		m_HttpSession.setAttribute("com.mivavan.saml2.session.SAMLSession", pContext);
	
		SAMLBindingFinalizer bFinalizer = new SAMLBindingFinalizer(bContext, request, response) ;
		// Sends the encoded request; any error is printed and wrapped in a ServletException.
		try{bFinalizer.finalize(output.toString()) ;}catch(Exception e){e.printStackTrace(); throw new ServletException(e);}
	}

}
