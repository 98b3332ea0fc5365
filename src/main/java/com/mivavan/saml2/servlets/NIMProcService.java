/*
 * Answers SAML ManageNameID requests. NIMProcServiceRedirect and NIMProcServiceSoap store a
 * SAMLBindingContext in the session under BindingContext and forward here; handleRequest passes
 * the parameter map to processRequest, which decodes and parses the message, then finds the
 * federation record for the issuer and NameID in the FedRecordManager that Initialize placed in
 * the servlet context. A Terminate request ends the federation and a NewID request records the new
 * identifier. The ManageNameIDResponse is then built with the resulting status and sent through
 * the same binding context to the issuer's ManageNameID ResponseLocation.
 */
package com.mivavan.saml2.servlets;

import com.mivavan.saml2.assertion.NameID;
import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.common.KeyConfig;
import com.mivavan.saml2.common.SAMLLog;
import com.mivavan.saml2.config.IDMSConfig;
import com.mivavan.saml2.configure.ConfigureDescriptor;
import com.mivavan.saml2.configure.KeyManagement;
import com.mivavan.saml2.exceptions.FederationRecordException;
import com.mivavan.saml2.exceptions.MetadataException;
import com.mivavan.saml2.exceptions.SAMLCryptoException;
import com.mivavan.saml2.exceptions.SAMLException;
import com.mivavan.saml2.exceptions.SAMLHTTPBindingException;
import com.mivavan.saml2.exceptions.SAMLHTTPPostException;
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
import com.mivavan.saml2.protocol.profiles.SAMLArtifactResponse;
import com.mivavan.saml2.protocol.profiles.SAMLNIMRequest;
import com.mivavan.saml2.protocol.profiles.SAMLNIMResponse;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.utility.Utility;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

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
 * Processes ManageNameID requests and sends back the ManageNameID response.
 */

public class NIMProcService extends HttpServlet
{
	private static Logger m_objLog = Logger.getLogger(SLOProcService.class);

	private SAMLLog log	= SAMLLog.getSAMLLog(SAMLArtifactResponse.class.getName());

	/**
	 * Shared configuration singleton, loaded by Initialize, supplying this entity's descriptor,
	 * signing key settings and the metadata repository.
	 */
	private static IDMSConfig m_objCfg = IDMSConfig.getInstance();

	/**
	 * Reassigned from servlet context attributes at the start of each handleRequest; the one
	 * servlet instance, and so these fields, serve every request.
	 */
	private FedRecordManager m_FedRecord = null;

	private SessionManager m_SessionManager = null;

	public NIMProcService() 
	{
	}

	/**
	 * Handles the ManageNameID request; errors are printed, SAML errors are
	 * answered with an error message.
	 * 
	 * @param request
	 * @param response
	 */
	public void service(HttpServletRequest request,
			HttpServletResponse response)
	{

		// Only SAMLException is answered, by respondErrorMsg with its status; for the other
		// checked exceptions the stack trace is printed and this method writes nothing. Runtime
		// exceptions, such as one from a missing BindingContext attribute, are not caught and
		// reach the container.
		try {
			handleRequest(request, response);
		} catch (MarshalException e) {
			e.printStackTrace();
		} catch (ValidationException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (Base64DecodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (SignatureException e) {
			e.printStackTrace();
		} catch (FederationRecordException e)
		{
			e.printStackTrace();
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (SAMLException e) 
		{ 
			e.printStackTrace();

			SAMLException.respondErrorMsg(e.getStatus(), request, response);

		}

	}

	/**
	 * Decodes and processes the incoming ManageNameID request.
	 * 
	 * @param reqMap
	 * @param pContext
	 * @param m_HttpSession the session holding the BindingContext
	 * 
	 * @return the parsed request
	 * 
	 * @throws MarshalException
	 * @throws ValidationException
	 * @throws SAMLHTTPPostException
	 * @throws SAMLHTTPBindingException
	 * @throws SAMLCryptoException
	 * @throws InvalidKeyException
	 * @throws Base64DecodingException
	 * @throws MetadataException
	 * @throws SAMLProtocolException
	 * @throws SAMLSOAPBindingException
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 * @throws SignatureException
	 * @throws ParserConfigurationException
	 * @throws IOException
	 */
	public SAMLNIMRequest processRequest(Map reqMap, SAMLProtocolContext pContext, HttpSession m_HttpSession)
			throws MarshalException, ValidationException,
			SAMLHTTPPostException, SAMLHTTPBindingException,
			SAMLCryptoException, InvalidKeyException, Base64DecodingException,
			MetadataException, SAMLProtocolException,
			SAMLSOAPBindingException, NoSuchAlgorithmException,
			UnsupportedEncodingException, SignatureException,
			ParserConfigurationException, IOException
	{
		// The same session object handleRequest fetched, placed there by the front servlet before
		// forwarding.
		SAMLBindingContext bContext = (SAMLBindingContext) m_HttpSession
				.getAttribute("BindingContext");

		// signing key
		ConfigureDescriptor objDescriptor = m_objCfg.getConfigureDescriptor();
		// The signing key's keystore path and password, alias and key password go into the binding
		// context before the dispatcher is built from it.
		KeyManagement       objKey = objDescriptor.getKeyManagement(Constant.Key_Sign);

		bContext.setKeyInfo(new KeyConfig(objKey.getKeyStorePath(), objKey
	                .getKeyStorePassword(), objKey.getKeyAlias(), objKey
	                .getKeyPassword()));
		bContext.setConfig(m_objCfg);

		SAMLBindingDispatcher bDispatcher = new SAMLBindingDispatcher(bContext);

		// The cast requires reqMap to be a HashMap at runtime, otherwise ClassCastException; the
		// dispatcher returns the bound message as a DOM document.
		Document domReq = bDispatcher.processBinding((HashMap) reqMap);
		
		log.debug(domReq);

		ConfigureDescriptor IDPEntity = m_objCfg.getConfigureDescriptor();
		// This entity's own descriptor decides the role: an identity provider acts as session
		// authority, any other entity as session participant; handleRequest uses these flags to
		// choose how a NewID is stored.
		setSAMLProtocolContext(IDPEntity, pContext);

		SAMLNIMRequest nimReq = new SAMLNIMRequest(pContext, domReq);

		String strIssuer = nimReq.getIssuer().getContent();

                EntityDescriptor SPEntity = null;
                // Metadata for the request's issuer becomes the relying party; setRelyingParty is
                // called on the class, not on pContext.
                SPEntity = m_objCfg.m_instanceMetadataRepInterface.getEntityDescriptor(strIssuer);                
		SAMLProtocolContext.setRelyingParty(SPEntity);

		// over HTTP-Redirect a query string signature, which the binding has verified, signs the message
		pContext.setIssueSignedRequest(!bContext.isQuerySigned());
		nimReq.processRequest();

		// Success is the default status; handleRequest replaces it with UnknownPrincipal when the
		// federation lookup throws.
		Status objStatus = new Status();
		objStatus.setStatusCode(Constant.Status_Success);

		pContext.setStatus(objStatus);

		return nimReq;
	}	

	/**
	 * Exactly one flag ends up true: for example, an entity with an IDPSSODescriptor gets
	 * authority true and participant false.
	 */
	private void setSAMLProtocolContext(ConfigureDescriptor entity, SAMLProtocolContext context)
	{

		if(entity.isIDPSSODescriptor()==true)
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



	/**
	 * Handles the ManageNameID request and sends the response.
	 * 
	 * @param request
	 * @param response
	 * @exception MarshalException
	 * @exception ValidationException
	 * @exception IOException
	 * @exception ParserConfigurationException
	 * @exception FederationRecordException
	 * @exception SignatureException
	 * @exception UnsupportedEncodingException
	 * @exception NoSuchAlgorithmException
	 * @exception Base64DecodingException
	 * @exception InvalidKeyException
	 * @exception SAMLException
	 */
	public void handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws FederationRecordException,
			MarshalException, ValidationException, InvalidKeyException,
			Base64DecodingException, NoSuchAlgorithmException,
			UnsupportedEncodingException, SignatureException,
			ParserConfigurationException, IOException, SAMLException
	{
		HttpSession m_HttpSession = request.getSession(true);
      // Context attribute published by Initialize; this key string must match the one used there
      // exactly.
      m_FedRecord   = (FedRecordManager)getServletContext().getAttribute("com.mivavan.saml2.inteface.FedRecordManager");
		m_HttpSession = request.getSession(true);

		m_SessionManager   = (SessionManager)getServletContext().getAttribute("com.mivavan.saml2.interface.SessionManager");
                // the getServletContext function returns ServletContext of Web Container.
		ConfigureDescriptor IDPEntity
                = m_objCfg.getConfigureDescriptor();
		
		Map reqMap = null;

		SAMLNIMRequest nimReq = null;
		// Left in the session by the front servlet; the same object decodes the request and later
		// sends the response, once its operation is switched.
		SAMLBindingContext bContext = (SAMLBindingContext) m_HttpSession
				.getAttribute("BindingContext");

		SAMLProtocolContext pContext = new SAMLProtocolContext();

		if (nimReq == null) {

			reqMap = request.getParameterMap();

			// For SOAP, the request object itself is added to the map under msg alongside the
			// parameters before decoding.
			if (Utility.safeCompare(bContext.getBinding(), Constant.Bindings_SOAP)) {
				reqMap.put("msg", request);

			}

			nimReq = this.processRequest(reqMap, pContext, m_HttpSession);
			// A null request ends handling without writing any response.
			if (nimReq == null)
			{
				return;
			}
		}

		String strProviderID = nimReq.getIssuer().getContent();

		// As identity provider, a NameID whose SPNameQualifier differs from the issuer makes that
		// qualifier the provider key: issuer "A" with qualifier "B" looks up and updates the
		// record under "B".
		if ( IDPEntity.isIDPSSODescriptor() ) {
                  if ( !Utility.safeCompare(strProviderID, nimReq.getNameID().getSPNameQualifier()) ) {
                      strProviderID = nimReq.getNameID().getSPNameQualifier();
                  }
		}

		//get NameID
		String strIDPNameID = nimReq.getNameID().getContent();

		//get FederationRecord
		FederationRecord objFedRecord = null;
		try 
		{
			// On failure the status becomes UnknownPrincipal and objFedRecord stays null, so
			// neither the termination nor the NewID branch runs.
			objFedRecord 
                          = m_FedRecord.getFederationRecordByIDPName(strProviderID, strIDPNameID);
		} catch (FederationRecordException e) {
			e.printStackTrace();
			// the ManageNameIDResponse below carries this status to the requester
			pContext.setStatus(new SAMLException("urn:oasis:names:tc:SAML:2.0:status:Responder",
					"urn:oasis:names:tc:SAML:2.0:status:UnknownPrincipal",
					"Not found such subject :" +strIDPNameID).getStatus());

		}

		NameID objNameID = null;

		// Termination process
		if (objFedRecord != null && nimReq.getTerminate() != null) {

			// Terminate takes priority over NewID when a request carries both.
			m_FedRecord.terminateFederation(strProviderID, objFedRecord);

		} else if (objFedRecord != null && nimReq.getNewID() != null) {     // NewID request

			// The record's NameID is edited and saved: as session authority the new value becomes
			// the SPProvidedID and the SP modification date is set; as participant it replaces the
			// NameID content, the qualifier becomes the provider key and the IDP date is set.
			objNameID = objFedRecord.getNameID();

			if (pContext.isSessionAuthority())
			{
				objNameID.setSPProvidedID(nimReq.getNewID());
				objFedRecord.setSPNameIDModifiedDate(new Date());
			} else if (pContext.isSessionParticipant()) {
				objNameID.setContent(nimReq.getNewID());
				objNameID.setNameQualifier(strProviderID);
				objFedRecord.setIDPNameIDModifiedDate(new Date());
			}

			objFedRecord.setNameID(objNameID);
			m_FedRecord.updateFederation(strProviderID, objFedRecord);

		} else { // EncryptedID request
			// Also reached when no record was found or when the request holds neither Terminate
			// nor NewID.
			nimReq.getEncryptedID();
		}

		Document domMsg = null;

		// For the response the relying party is switched to this entity's own metadata, and
		// whether it is signed follows the descriptor's AuthnRequestsSigned setting.
		SAMLProtocolContext.setRelyingParty( 
                        m_objCfg.m_instanceMetadataRepInterface
                        .getEntityDescriptor( m_objCfg.getConfigureDescriptor().getEntityID() ) );
		SAMLProtocolContext.setIssueSignedResponse( m_objCfg.getConfigureDescriptor().isAuthnRequestsSigned() );

		// Must come before generateResponse, which takes InResponseTo from this request's ID.
		pContext.setManageNameIDRequest(nimReq.getManageNameIDRequest());

		SAMLNIMResponse nimResp = this.generateResponse(pContext);

		domMsg = (Document) nimResp.generateResponse();

		log.debug( domMsg );

		// The protocol context, with its final status, is kept in the session under this key.
		m_HttpSession.setAttribute("com.mivavan.saml2.session.SAMLSession",
				pContext);

		// the response goes back to the issuer of the request
		String strReceiver = nimReq.getIssuer().getContent();

                EntityDescriptor ProviderEntity = null;
                // The response goes to the request's issuer, so the issuer must be in metadata: a
                // null descriptor makes the destination lookup below throw NullPointerException.
                ProviderEntity = m_objCfg.m_instanceMetadataRepInterface.getEntityDescriptor(strReceiver);                
                
		// signing key for the response
		KeyManagement objKey = IDPEntity.getKeyManagement(Constant.Key_Sign);

		bContext.setKeyInfo(new KeyConfig(objKey.getKeyStorePath(), objKey
				.getKeyStorePassword(), objKey.getKeyAlias(), objKey
				.getKeyPassword()));
        // The context that decoded the request is reused; switching only the operation keeps the
        // binding, so the reply leaves through the binding the request arrived on.
        bContext.setOperation(Constant.BindingContext_Response_Operation);

		// The destination is the ResponseLocation of the issuer's ManageNameID service for the
		// current binding, taken from its IDP descriptor when it has one, otherwise from its SP
		// descriptor.
		if(ProviderEntity.isIDPSSODescriptor()==true)
            bContext.setDestination(ProviderEntity.getIDPSSODescriptor()
                    .getManageNameIDService(bContext.getBinding())
                    .getResponseLocation()); 
		else
            bContext.setDestination(ProviderEntity.getSPSSODescriptor()
                    .getManageNameIDService(bContext.getBinding())
                    .getResponseLocation());

		SAMLBindingDispatcher bDispatcher = new SAMLBindingDispatcher(bContext);

		// Encodes the response for the binding; finalize then delivers it, and its exceptions are
		// only printed, so service never sees them.
		StringWriter output = bDispatcher.generateBinding(domMsg);

		SAMLBindingFinalizer bFinalizer = new SAMLBindingFinalizer(bContext, request, response);

		try {
			bFinalizer.finalize(output.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	/**
	 * generate ManageNameID response
	 * 
	 * @param context
	 *            SAMLProtocolContext
	 * @return SAMLNIMResponse
	 */
	private SAMLNIMResponse generateResponse(SAMLProtocolContext context)
	{
		// Builds the response from the stored request and status, which is Success from
		// processRequest or UnknownPrincipal after a failed lookup.
		SAMLNIMResponse objResponse = new SAMLNIMResponse(context);

		objResponse.setInResponseTo(context.getManageNameIDRequest().getID());
		objResponse.setStatus(context.getStatus());

		return objResponse;
	}

}
