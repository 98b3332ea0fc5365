/*
 * Starts a ManageNameID exchange from this side. The request names a peer provider, a user and a
 * binding. The federation record is found by provider and user ID, falling back to an affiliation
 * ID held in the user's session. The record's NameID fields go into the outgoing request, which is
 * generated, bound for the peer's ManageNameID endpoint and signed with this entity's signing key.
 * The request is kept in a protocol context in the HttpSession so that NIMReturnService can apply
 * the change when the reply arrives.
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
import com.mivavan.saml2.protocol.profiles.SAMLNIMRequest;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.utility.Utility;
import com.mivavan.saml2.utility.XMLHelper;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * NIMService provides this side of staring NIM request.
 */

public class NIMService extends HttpServlet {
    /**
     * Used for the debug traces of the request URL and the affiliation case.
     */
    private static Logger m_objLog = Logger.getLogger(NIMService.class.getName());

    /**
     * Each checked failure except IOException is printed and wrapped in a ServletException;
     * IOException is rethrown unchanged.
     */
    public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            doNameIDManagement(request, response);
        }
        catch (SAMLHTTPBindingException e) {
            e.printStackTrace();
            throw new ServletException(e);
        }
        catch (SAMLCryptoException e) {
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
        catch (FederationRecordException e) {
            e.printStackTrace();
            throw new ServletException(e);
        }
        catch (MetadataException e) {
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
     * Configuration singleton shared by all requests; it holds this entity's descriptor, the
     * metadata repository and the session manager.
     */
    protected static IDMSConfig m_objCfg = IDMSConfig.getInstance();

    /**
     * This processes do ManageNameID.<br>
     * 
     * @param request
     *            a <code>HttpServletRequest</code> the request for user
     * @param response
     *            a <code>HttpServletResponse</code> the response for user
     */
    public void doNameIDManagement(HttpServletRequest request, HttpServletResponse response)
            throws FederationRecordException, MetadataException, SAMLHTTPPostException, SAMLHTTPBindingException,
            SAMLCryptoException, InvalidKeyException, SAMLSOAPBindingException, NoSuchAlgorithmException,
            UnsupportedEncodingException, SignatureException, ParserConfigurationException, IOException, ServletException {

        HttpSession m_HttpSession = request.getSession(true);
        // Logs the requested session id next to the actual one, which differ when getSession(true)
        // has just made a new session.
        m_objLog.debug(new StringBuffer("\nURL: ").append(request.getRequestURL().toString()).append(
                "\nRequested Session Id: ").append(request.getRequestedSessionId()).append("\n(new)HttpSession.id: ")
                .append(m_HttpSession.getId()).toString());
        /*
         * Get descriptor of IDP which will send the message from configuration interface. And store this to ProtocolContext
         * as static value
         */
        ConfigureDescriptor IDPEntity = m_objCfg.getConfigureDescriptor();
        // Set through a static method on the class before the request is built, not on a
        // per-request context object.
        SAMLProtocolContext.setSelfEntity(m_objCfg.getConfigureDescriptor());

        /* Create NIMRequest from HttpSevletRequest. */
        SAMLNIMRequest nimReq = (SAMLNIMRequest) SAMLRequestFactory.createNewInstance(SAMLRequestFactory.NIM, request);
        // The NewID is read right after the request is created and applied again after binding,
        // below.
        String strNewID = nimReq.getNewID();

        /* We need to find this and user from request. */
        String strProviderID = request.getParameter("ProviderID");
        // ProviderID names the peer and UserID the local principal; both are request parameters
        // with no default.
        String strUser = request.getParameter("UserID");
        
        FedRecordManager frManager = (FedRecordManager) getServletContext()
                .getAttribute("com.mivavan.saml2.inteface.FedRecordManager");
        FederationRecord objRecord = null;
        
        /*
         * try to find a FederationRecord with ProviderID and its PrincipalID. if success, we would find the record and
         * do all the stuff without NameID content. if it has no record, it should be the case of affiliation. check if it
         * is the case, and if so, find it from affiliation provider ID and its principalID
         */
        try {
            // A null result is turned into an exception so that it takes the same fallback path as
            // a failed lookup.
            objRecord = frManager.getFederationRecordByPrincipalID(strProviderID, strUser);
            if (objRecord == null) {
                throw new Exception();
            }
        }
        catch (Exception e) {
            // Fallback: the record comes from the user's remote session with the provider, via the
            // configured session manager.
            objRecord = m_objCfg.m_interfaceSessionManager.getSession(strUser).getRemoteSession(strProviderID)
                    .getFedRecord();
            boolean bAffiliation = false;
            // Affiliation case: asked for provider "sp1", but the session record names "aff1";
            // "aff1" is then used as the lookup key.
            if (!Utility.safeCompare(objRecord.getProviderID(), strProviderID)) {
                bAffiliation = true;
            }
            String strAffiliationID = objRecord.getProviderID();
            if (bAffiliation == false) {
                // When the session record names the same provider that the lookup just failed on,
                // there is no affiliation to try, so the request fails.
                throw new FederationRecordException(new StringBuffer("Error while getFederationRecoryByPrincipaliID : ")
                        .append(strProviderID).append(",").append(strUser).toString());
            }
            m_objLog.debug("case : affiliation id");
            // Retries the principal lookup under the affiliation ID; this result replaces the
            // session record.
            objRecord = frManager.getFederationRecordByPrincipalID(strAffiliationID, strUser);
        }

        /* Get NameID Values from FederationRecord for NIRequest */
        String strContent = objRecord.getContent();
        String strFormat = objRecord.getFormat();
        String strNameQualifier = objRecord.getNameQualifier();
        String strSPNameQualifier = objRecord.getSPNameQualifier();
        String strSPProvidedID = objRecord.getSPProvidedID();
        // All five NameID parts come from the stored record, so the peer sees the identifier it
        // already holds.
        nimReq.setNameID(strContent, strFormat, strNameQualifier, strSPNameQualifier, strSPProvidedID);

        /* Setting ProtocolContext from Electronic Metadata */
        EntityDescriptor objEntity = m_objCfg.m_instanceMetadataRepInterface.getEntityDescriptor(strProviderID);
        // Metadata is looked up for the requested provider, not the affiliation ID, and set
        // statically as relying party.
        SAMLProtocolContext.setRelyingParty(objEntity);

        /* Generate Request with Context */
        SAMLProtocolContext pContext = new SAMLProtocolContext();
        nimReq.setContext(pContext);

        Document domReq = null;
        try {
            // Any failure while generating the request is wrapped in a ServletException.
            domReq = (Document) nimReq.generateRequest();
            XMLHelper.debug(domReq);
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new ServletException(e);
        }
        /* Get which Binding will be used for the request */
        String strProtocolBinding = request.getParameter("Binding");

        /* Find NIM Service Location from IDP */
        String strLocation = null;
        // The peer's role picks the descriptor; its ManageNameID service for the requested binding
        // gives the destination URL.
        if (objEntity.isIDPSSODescriptor()) {
            strLocation = objEntity.getIDPSSODescriptor().getManageNameIDService(strProtocolBinding).getLocation();
        }
        else {
            strLocation = objEntity.getSPSSODescriptor().getManageNameIDService(strProtocolBinding).getLocation();
        }

        /* Setting BindingContext */
        SAMLBindingContext bContext = new SAMLBindingContext();
        // The binding comes from the request parameter "Binding", the same value used above to
        // choose the endpoint.
        bContext.setBinding(strProtocolBinding);
        bContext.setOperation(Constant.BindingContext_Request_Operation);
        bContext.setDestination(strLocation);

        /* Setting Key System */
        KeyManagement objKey = IDPEntity.getKeyManagement(Constant.Key_Sign);
        // The signing key is taken from this entity's own descriptor (Key_Sign), not from the
        // peer.
        bContext.setKeyInfo(new KeyConfig(objKey.getKeyStorePath(), objKey.getKeyStorePassword(), objKey.getKeyAlias(),
                objKey.getKeyPassword()));

        // Replies are routed to the SOAP entry servlet, which sets up the context that
        // NIMReturnService decodes with.
        bContext.setResponseLocation("NIMReturnService/Soap");

        SAMLBindingDispatcher bDispatcher = new SAMLBindingDispatcher(bContext);
        // The bound output is produced before the context is stored in the session, so a binding
        // failure stores nothing.
        StringWriter output = bDispatcher.generateBinding(domReq);
        
        /* If there is new NameID, setting the NameID to session */
        if (strNewID != null) {
            nimReq.setNewID(strNewID);
        }

        // NIMReturnService later reads this request back to get the NameID, the NewID and the
        // Terminate flag.
        pContext.setManageNameIDRequest(nimReq.getManageNameIDRequest());

        /* Setting the Session and BindingContext */
        m_HttpSession.setAttribute("com.mivavan.saml2.session.SAMLSession", pContext);

        /* Finalize the process for sending response */
        SAMLBindingFinalizer bFinalizer = new SAMLBindingFinalizer(bContext, request, response);

        try {
            // The finalizer sends the bound message to the user or peer; any failure is wrapped in
            // a ServletException.
            bFinalizer.finalize(output.toString());
        }
        catch (Exception e1) {
            e1.printStackTrace();
            throw new ServletException(e1);
        }
    }
}
