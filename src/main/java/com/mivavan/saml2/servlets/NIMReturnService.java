/*
 * Receives the peer's reply to a ManageNameID request that this side sent earlier, checks it, and
 * applies the change to the stored federation record. The binding context that a Redirect or Soap
 * entry servlet left in the session decodes the reply into a DOM document. The protocol context
 * that NIMService stored in the session supplies the original request. The issuer's metadata
 * becomes the relying party before the response is processed, and the response XML is echoed to
 * the user. Only a success status then goes on to terminate the federation or to write the new
 * NameID into the record.
 */
package com.mivavan.saml2.servlets;

import com.mivavan.saml2.assertion.NameID;
import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.config.IDMSConfig;
import com.mivavan.saml2.exceptions.FederationRecordException;
import com.mivavan.saml2.exceptions.MetadataException;
import com.mivavan.saml2.exceptions.SAMLCryptoException;
import com.mivavan.saml2.exceptions.SAMLException;
import com.mivavan.saml2.exceptions.SAMLHTTPBindingException;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.exceptions.SAMLSOAPBindingException;
import com.mivavan.saml2.interfaces.FedRecordManager;
import com.mivavan.saml2.interfaces.FederationRecord;
import com.mivavan.saml2.interfaces.SessionManager;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.protocol.ManageNameIDRequest;
import com.mivavan.saml2.protocol.ManageNameIDResponse;
import com.mivavan.saml2.protocol.bindings.SAMLBindingContext;
import com.mivavan.saml2.protocol.bindings.SAMLBindingDispatcher;
import com.mivavan.saml2.protocol.profiles.SAMLNIMResponse;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.session.SAMLSession;
import com.mivavan.saml2.utility.Utility;
import com.mivavan.saml2.utility.XMLHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.Date;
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
import org.apache.xml.security.utils.XMLUtils;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;

/**
 * This Service Receives Response from IDP or SP and Updates Session with it.
 */

public class NIMReturnService extends HttpServlet {
    private static Logger m_objLog = Logger.getLogger(NIMReturnService.class.getName());

    /**
     * Configuration singleton read once when the class loads and shared by every request to this
     * servlet; it supplies the metadata repository and this entity's own descriptor.
     */
    private static IDMSConfig m_objCfg = IDMSConfig.getInstance();

    /**
     * Processes the NIM response from HttpRequest.
     * 
     * @param request
     *            a <code>HttpServletRequest</code>
     * @param response
     *            a <code>HttpServletResponse</code>
     */
    public void service(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        // Only the five checked exceptions listed below are caught here and printed; runtime
        // exceptions still propagate to the container.
        try {
            doNIMReturnService(request, response);
        }
        catch (org.exolab.castor.xml.MarshalException e) {
            e.printStackTrace();
        }
        catch (ValidationException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (ServletException e) {
            e.printStackTrace();
        }
        catch (FederationRecordException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the whole return flow. Each failure path writes an error status, or nothing, and
     * returns early, so no later step runs once one step fails.
     */
    public void doNIMReturnService(HttpServletRequest request, HttpServletResponse response) throws IOException,
            ServletException, org.exolab.castor.xml.MarshalException, ValidationException, FederationRecordException {

        m_objCfg.getConfigureDescriptor();
        /* Setting SAMLSession Objects */
        HttpSession m_HttpSession = request.getSession(true);
        // Used only in the fallback below, which finds the federation record through the logged-in
        // user's SAMLSession.
        SessionManager m_SessionManager = (SessionManager) getServletContext().getAttribute("com.mivavan.saml2.interface.SessionManager");

        /* Get SAMLBindingContext from Session */
        SAMLBindingContext bContext = (SAMLBindingContext) m_HttpSession.getAttribute("BindingContext");

        /* Get SAMLBindings from Http Request */
        Map reqMap = request.getParameterMap();

        /* Setting SAMLBindingDispatcher */
        bContext.setConfig(m_objCfg);
        // The dispatcher works on the BindingContext taken from the session, which
        // NIMReturnServiceRedirect or NIMReturnServiceSoap put there just before forwarding, so
        // this servlet expects to be reached through one of them.
        SAMLBindingDispatcher bDispatcher = new SAMLBindingDispatcher(bContext);

        Document domResp = null;
        // Exceptions that carry a SAML status (HTTP binding, crypto, protocol, SOAP, metadata) are
        // rendered to the user through SAMLException.showErrorStatus; the others are only printed,
        // and the method returns without writing a body.
        try {
            /* Process Protocol Binding */
            domResp = bDispatcher.processBinding((HashMap) reqMap);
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
            SAMLException.showErrorStatus(e.getStatus(), request, response);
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

        XMLHelper.debug(domResp);
        /* Get SAML Protocol Context from Session */
        SAMLProtocolContext pContext = (SAMLProtocolContext) m_HttpSession
                .getAttribute("com.mivavan.saml2.session.SAMLSession");

        /* Create NIMResponse base on Session and Response Document */
        SAMLNIMResponse nimResp = new SAMLNIMResponse(pContext, domResp);
        // over HTTP-Redirect a query string signature, which the binding has verified, signs the message
        pContext.setIssueSignedRequest(!bContext.isQuerySigned());

        /* Setting SAML Context for Processing */
        String strIssuer = nimResp.getIssuer().getContent();
        // The issuer named in the response, not a request parameter, selects the metadata used as
        // relying party.
        EntityDescriptor objDescriptor = null;
        try {
            objDescriptor = m_objCfg.m_instanceMetadataRepInterface.getEntityDescriptor(strIssuer);
        }
        catch (MetadataException e2) {
            e2.printStackTrace();
            SAMLException.showErrorStatus(e2.getStatus(), request, response);
            return;
        }
        // The relying party is set through a static method of SAMLProtocolContext, not on
        // pContext, and it is set before processResponse runs.
        SAMLProtocolContext.setRelyingParty(objDescriptor);

        /* Process Response Document */
        try {
            nimResp.processResponse();
        }
        catch (SAMLProtocolException e1) {
            e1.printStackTrace();
            SAMLException.showErrorStatus(e1.getStatus(), request, response);
            return;
        }

        /* Write the response document to the user as XML */
        PrintWriter objOut = response.getWriter();
        response.setContentType("text/xml");
        ByteArrayOutputStream objStream = new ByteArrayOutputStream();
        // The DOM is serialized into memory first; ByteArrayOutputStream.toString decodes it with
        // the platform default charset.
        XMLUtils.outputDOM(domResp, objStream);
        String strResp = objStream.toString();
        objOut.println(strResp);
        objOut.flush();

        /* Only a successful response updates or terminates the FederationRecord */
        if (!Utility.safeCompare(ManageNameIDResponse.fromDOM(domResp).getStatus().getStatusCode().getValue(), Constant.Status_Success)) {
            // The XML has already been written above, so a non-success status still reaches the
            // user before this exit.
            return;
        }

        /* Update or Terminate FederationRecord from Request */
        ManageNameIDRequest nimReq = pContext.getManageNameIDRequest();
        // The NameID comes from the request this side sent, kept in the session protocol context
        // by NIMService, not from the response.
        NameID objNameID = nimReq.getNameID();
        String strProviderID = nimResp.getIssuer().getContent();
        
        /* Find FederationRecord from NIRequest */
        FedRecordManager frManager = (FedRecordManager) getServletContext()
                .getAttribute("com.mivavan.saml2.inteface.FedRecordManager");
        FederationRecord objRecord = null;

        try {
            // The record is looked up by issuer and NameID value; only a thrown exception leads to
            // the fallback below.
            objRecord = frManager.getFederationRecordByIDPName(strProviderID, objNameID.getContent());
        }
        catch (Exception e) {
            // Fallback: the user id stored in the HttpSession at login selects the SAMLSession,
            // and the record is taken from that user's remote session with the issuer.
            SAMLSession objSession = m_SessionManager.getSession((String) m_HttpSession
                    .getAttribute("com.mivavan.saml2.session.SessionUser"));

            objRecord = objSession.getRemoteSession(strProviderID).getFedRecord();
        }

        // A Terminate element in the original request ends the federation; the record's own
        // provider ID is passed, which may differ from the issuer.
        if (nimReq.getTerminate() != null) {
            /* Terminate Federation */
            frManager.terminateFederation(objRecord.getProviderID(), objRecord);
        }
        else {
            /* Update NameID to FederationRecord and FederationRecord to Interface */
            boolean isIDP = m_objCfg.getConfigureDescriptor().isIDPSSODescriptor();

            /* Related with requester */
            if (isIDP) {
                // When this side is an IDP, the new identifier becomes the record's content; a
                // plain NewID is preferred, otherwise the EncryptedID's string form is stored.
                if (nimReq.getNewID() != null) {
                    objRecord.setContent(nimReq.getNewID());
                }
                else {
                    objRecord.setContent(nimReq.getEncryptedID().toString());
                }
                objRecord.setIDPNameIDModifiedDate(new Date());
            }
            else {
                // When this side is an SP, the new identifier is kept as the SP-provided ID, with
                // its own modification date.
                if (nimReq.getNewID() != null) {
                    objRecord.setSPProvidedID(nimReq.getNewID());
                }
                else {
                    objRecord.setSPProvidedID(nimReq.getEncryptedID().toString());
                }
                objRecord.setSPNameIDModifiedDate(new Date());
            }

            // The update is keyed by the issuer's ID, whereas termination above uses the record's
            // provider ID.
            frManager.updateFederation(strProviderID, objRecord);
        }
        // Stores the manager back in the servlet context under the same key it was read from.
        getServletContext().setAttribute("com.mivavan.saml2.inteface.FedRecordManager", frManager);
    }

}
