/*
 * Wraps a SAML message in a SOAP envelope with the PAOS and ECP headers, and unwraps incoming PAOS
 * messages into a standalone document. Both generate methods call generateMsg first, because it
 * moves the message into a new Envelope whose first child is the Header that they then fill.
 * generateRequestBinding appends three headers in order: paos:Request, the ECP Request, then an
 * IDPList built from the metadata repository in the binding context. processBinding reads the
 * message through the inherited receive, adjusts a Response root, then reserializes and reparses
 * it.
 */
package com.mivavan.saml2.protocol.bindings;

import com.mivavan.saml2.assertion.Issuer;
import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.common.XMLParser;
import com.mivavan.saml2.ecp.Request;
import com.mivavan.saml2.ecp.Response;
import com.mivavan.saml2.exceptions.MetadataException;
import com.mivavan.saml2.exceptions.SAMLSOAPBindingException;
import com.mivavan.saml2.protocol.IDPList;
import com.mivavan.saml2.utility.XMLHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.xml.security.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *
 * <pre>
 * PAOS SOAP Binding에 사용되는 binding으로 ECP에서 필요한
 * Request, Response, IDPList를 만드는 부분이 추가되어있다.
 * </pre>
 */
public class SAMLPAOSBinding extends SOAPBinder {
    private static Logger log;
    
    static {
        log = Logger.getLogger(com.mivavan.saml2.protocol.bindings.SAMLPAOSBinding.class.getName());
    }
    
    public SAMLPAOSBinding(SAMLBindingContext objContext) {
        super(objContext);
    }
    
    /**
     * Returns null when reserializing or parsing fails, because the exception is only printed, so
     * callers must check for null.
     */
    public Document processBinding(HashMap parameter, SAMLBindingContext bContext) throws SAMLSOAPBindingException {
        HttpServletRequest objRequest = (HttpServletRequest)parameter.get("msg");
        Element elemOut = null;
        elemOut = receive(objRequest);
        elemOut = removeNS(elemOut);
        
        Document objDom = null;
        try {
            objDom = XMLHelper.parse(new ByteArrayInputStream(XMLParser.toString(elemOut).getBytes("UTF-8")));
        } catch(Exception e) {
            e.printStackTrace();
        }
        return objDom;
    }
    
    /**
     * Only a root whose local name is Response is changed; any other element is returned as it
     * was.
     */
    private Element removeNS(Element elemOut) {
        if(elemOut.getLocalName().equals("Response")) {
            if(elemOut.getAttribute("xmlns:SOAP-ENV") != "") {
                elemOut.removeAttribute("xmlns:SOAP-ENV");
            }
        }
        
        return elemOut;
    }

    public Document generateRequestBinding(Document objDom, String strACSUrl, Issuer objIssuer) 
        throws  SAMLSOAPBindingException, IOException, ParserConfigurationException {
        
        //PAOS
        Element domEnv = generateMsg(objDom);
        
        // The paos element is created by this owner document so it can be appended without an
        // import.
        Document domDoc = XMLUtils.getOwnerDocument(objDom);
        Node domHeader = domEnv.getFirstChild();
        
        Element domPAOS = domDoc.createElementNS("urn:liberty:paos:2003-08", "paos:Request");
        domPAOS.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:paos", "urn:liberty:paos:2003-08");
        domPAOS.setAttribute("responseConsumerURL", strACSUrl);
        domPAOS.setAttribute("service", "urn:oasis:names:tc:SAML:2.0:profiles:SSO:ecp");
        // These plain attribute names rely on the SOAP-ENV prefix declared on the Envelope by
        // generateMsg.
        domPAOS.setAttribute("SOAP-ENV:mustUnderstand", "1");
        domPAOS.setAttribute("SOAP-ENV:actor", "http://schemas.xmlsoap.org/soap/actor/next");
        domHeader.appendChild(domPAOS);
        
        //Request ECP
        Request objReq = new Request();
        objReq.setMustUnderstand("1");
        objReq.setActor("http://schemas.xmlsoap.org/soap/actor/next");
        objReq.setIssuer(objIssuer);
        domHeader.appendChild(objDom.importNode(objReq.toDOM().getFirstChild(), true));
        
        //IDPList: the identity providers of the metadata, each with its SOAP SingleSignOnService if it has one
        IDPList objList = new IDPList();
        try {
            // Adds one IDPList entry for each provider ID in the metadata, including providers
            // without a SOAP SingleSignOnService.
            Iterator iProviders = _context.getConfig().m_instanceMetadataRepInterface.getIDPProviderIDs();
            while (iProviders.hasNext()) {
                String strProviderID = (String) iProviders.next();
                String strLocation = null;
                try {
                    strLocation = _context.getConfig().m_instanceMetadataRepInterface.getEntityDescriptor(strProviderID)
                            .getIDPSSODescriptor().getSingleSignOnService(Constant.Bindings_SOAP).getLocation();
                } catch (IndexOutOfBoundsException e) {
                    // Loc is optional; this provider lists no SOAP SingleSignOnService.
                }
                // strLocation stays null when the lookup above threw IndexOutOfBoundsException, so
                // the entry then has no location.
                objList.addIDPEntry(strProviderID, strLocation, "");
            }
        } catch (MetadataException e) {
            // Metadata failures surface as a SAMLSOAPBindingException, with the cause kept.
            throw new SAMLSOAPBindingException("SAMLPAOSBinding.generateRequestBinding() could not list the identity providers", e);
        }
        domHeader.appendChild(objDom.importNode(objList.toDOM().getFirstChild(), true));
        
        
        
        // This is the same document that was passed in, now rooted at the Envelope rather than the
        // SAML message.
        return domEnv.getOwnerDocument();
    }
    
    public Document generateResponseBinding(Document objDom, String strACSUrl) {
        
        //PAOS
        Element domEnv = generateMsg(objDom);
        
        Document domDoc = XMLUtils.getOwnerDocument(objDom);
        Node domHeader = domEnv.getFirstChild();
        
        Response objResp = new Response();
        objResp.setMustUnderstand("1");
        objResp.setActor("http://schemas.xmlsoap.org/soap/actor/next");
        objResp.setAssertionConsumerServiceURL(strACSUrl);
        domHeader.appendChild(objDom.importNode(objResp.toDOM().getFirstChild(), true));
        
        return domEnv.getOwnerDocument();
    }
    
    /**
     * Rewrites the given document in place: the current root is deep-copied into the Body, then
     * the Envelope replaces that root. For example, a document rooted at AuthnRequest ends up as
     * Envelope, then Header (empty), then Body containing AuthnRequest.
     */
    public Element generateMsg(Node domRequest) {
        Document domDoc = XMLUtils.getOwnerDocument(domRequest);
        Element domEnv = domDoc.createElementNS("http://schemas.xmlsoap.org/soap/envelope/", "SOAP-ENV:Envelope");
        domEnv.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:SOAP-ENV", "http://schemas.xmlsoap.org/soap/envelope/");
        
        Element domHeader = domDoc.createElementNS("http://schemas.xmlsoap.org/soap/envelope/", "SOAP-ENV:Header");
        // The Header must be appended before the Body, because the generate methods take
        // getFirstChild of the Envelope as the Header.
        domEnv.appendChild(domHeader);
        
        Element domBody = domDoc.createElementNS("http://schemas.xmlsoap.org/soap/envelope/", "SOAP-ENV:Body");
        domEnv.appendChild(domBody);
        
        domBody.appendChild(
            domDoc.importNode(domDoc.getDocumentElement(), true));
        
        if(domDoc.getDocumentElement() == null) {
            domDoc.appendChild(domEnv);
        }
        else {
            domDoc.replaceChild(domEnv, domDoc.getDocumentElement());
        }
        
        return domEnv;
    }
}
