/*
 * Wraps an AuthnRequest or Response in an ArtifactResponse to send back over the artifact binding,
 * and extracts it again on the receiving side. generateResponse sets a Success status, the header
 * fields and an issuer taken from IDMSConfig. It then unmarshals the given message to learn its
 * type and marshals the envelope. Next it swaps the marshalled payload for a deep copy of the
 * original DOM node, and finally signs the result if the context asks for it. processResponse
 * verifies any envelope signature and unmarshals the envelope to find the payload type. It then
 * serialises and re-parses the matching child into a standalone Document. Although the class
 * extends ArtifactResponse, all its work goes through the _artifactResponse field.
 */
package com.mivavan.saml2.protocol.profiles;

import com.mivavan.saml2.assertion.Issuer;
import com.mivavan.saml2.common.ApacheSignObject;
import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.common.SAMLLog;
import com.mivavan.saml2.config.IDMSConfig;
import com.mivavan.saml2.exceptions.SAMLInvalidSignException;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.protocol.ArtifactResponse;
import com.mivavan.saml2.protocol.AuthnRequest;
import com.mivavan.saml2.protocol.Response;
import com.mivavan.saml2.protocol.Status;
import com.mivavan.saml2.utility.Utility;
import com.mivavan.saml2.utility.XMLHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.utils.XMLUtils;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SAMLArtifactResponse extends ArtifactResponse{

    private SAMLLog samlLogger = SAMLLog.getSAMLLog(SAMLArtifactResponse.class.getName());
    protected SAMLProtocolContext m_objCtx = null;
    /**
     * The envelope being built or read: generateResponse fills it, and processResponse replaces it
     * with the unmarshalled incoming message.
     */
    protected ArtifactResponse _artifactResponse = null;

    public SAMLArtifactResponse(SAMLProtocolContext objCtx){
        _artifactResponse = new ArtifactResponse();

        setContext(objCtx);
    }

    public void setContext(SAMLProtocolContext objCtx){
        if(objCtx == null)
            throw new IllegalArgumentException("SAMLProtocolContext cannot be null");

        m_objCtx = objCtx;
    }

    public SAMLProtocolContext getContext(){
        return m_objCtx;
    }

    /**
     * objDom's first child must be an AuthnRequest or Response. Any other root name leaves
     * strNodeName null and attaches no payload to the envelope.
     */
    public Document generateResponse(String strID, Document objDom, Date objDate) throws SAMLProtocolException, MarshalException, ValidationException {
        // Generate ID, issuer, issueinstant, signature...

        Status objStatus = new Status();
        objStatus.setStatusCode(Constant.Status_Success);
        _artifactResponse.setStatus(objStatus);

        _artifactResponse.setID(strID);
        _artifactResponse.setVersion(SAMLProtocolContext.getSamlProtocolVersion());

        // The issuer is this deployment's configured entity ID, in the Constant.NameID_entity
        // format.
        _artifactResponse.setIssuer(new Issuer(IDMSConfig.getInstance().getConfigureDescriptor().getEntityID(), Constant.NameID_entity, null, null));

        samlLogger.debug(objDom);

        String strNodeName = null;

        // The root name picks the payload type and also sets strNodeName, which is used later to
        // find the marshalled copy to replace.
        if(Utility.safeCompare(objDom.getFirstChild().getNodeName(), "AuthnRequest")){
            strNodeName = "AuthnRequest";

            AuthnRequest objMsg = (AuthnRequest)AuthnRequest.fromDOM(objDom);

            _artifactResponse.setAnyObject(objMsg);
        }
        else if(Utility.safeCompare(objDom.getFirstChild().getNodeName(), "Response")){
            strNodeName = "Response";

            Response objMsg = (Response)Response.fromDOM(objDom);
            objMsg.setSignature(null);

            _artifactResponse.setAnyObject((Response)Response.fromDOM(objDom));
        }

        _artifactResponse.setIssueInstant(objDate);

        try {
            Document objDoc = XMLHelper.marshal(_artifactResponse);

            samlLogger.debug(objDoc) ;
            // Replace the marshalled payload with a copy of the original message node
            NodeList objNodes = objDoc.getFirstChild().getChildNodes();

            for(int i = 0 ; i < objNodes.getLength() ; i++){
                Node objNode = objNodes.item(i);

                // A node owned by another Document cannot be appended directly, so it is imported
                // deep. The copy goes last among the root's children, not at the removed node's
                // position. The break is needed because removing the node changes the live
                // NodeList being iterated.
                if(Utility.safeCompare(objNode.getLocalName(), strNodeName)){
                    objDoc.getFirstChild().removeChild(objNode);
                    System.out.println();
                    Node objNewNode = objDoc.importNode(objDom.getFirstChild(), true);
                    objDoc.getFirstChild().appendChild(objNewNode);
                    System.out.println();
                    break;
                }
            }

            // Signing must follow the swap so that the signature covers the original payload bytes
            // that are actually sent.
            if (SAMLProtocolContext.isIssueSignedResponse())
            {
                ApacheSignObject.sign(objDoc, SAMLProtocolContext.getSelfCertificateForSignature(), SAMLProtocolContext.getSelfPrivateKeyForSignature(), SAMLProtocolContext.getSignAlgorithm());
                ApacheSignObject.organizeSignature(objDoc);
            }
            return objDoc;

        } catch (Exception e) {
            throw new SAMLProtocolException(e);
        }
    }

    /**
     * Returns without error when the node has no owner document or carries no signature. Otherwise
     * a false verify or any caught exception ends in one SAMLInvalidSignException, with the
     * exception text appended when there is one.
     */
    private void verifySignature(Node objRoot) throws SAMLProtocolException {
        // A Document's getOwnerDocument returns null, so a Document is used directly.
        Document objDoc = (objRoot instanceof Document) ? (Document)objRoot : objRoot.getOwnerDocument();

        if(objDoc == null || !ApacheSignObject.isSigned(objDoc)) {
            return;
        }

        // As in the resolve check, the expected signer is the context's relying party, not an
        // issuer read from the message.
        EntityDescriptor issuerEntity = SAMLProtocolContext.getRelyingParty();
        X509Certificate issuerSignCertificate = SAMLProtocolContext.getEntitySigningCertificate(issuerEntity);
        String strError = null;

        try {
            if(ApacheSignObject.verify(objDoc, issuerSignCertificate)) {
                return;
            }
        } catch (TransformerException e) {
            strError = e.getMessage();
        } catch (XMLSecurityException e) {
            strError = e.getMessage();
        } catch (MarshalException e) {
            strError = e.getMessage();
        } catch (ValidationException e) {
            strError = e.getMessage();
        }

        throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                strError == null ? "ArtifactResponse signature is invalid." : "ArtifactResponse signature is invalid. " + strError);
    }

    /**
     * The signature is checked on the raw node before unmarshalling. If no child name contains the
     * payload name, the empty Document created below is returned.
     */
    public Document processResponse(Node objRoot) throws SAMLProtocolException, MarshalException, ValidationException, ParserConfigurationException{
        verifySignature(objRoot);

        _artifactResponse = (ArtifactResponse)ArtifactResponse.fromDOM(objRoot);

        // The embedded AuthnRequest or Response is extracted below as received, not re-marshalled,
        // so that its signature still verifies
        String strPayload = (_artifactResponse.getAnyObject() instanceof AuthnRequest) ? "AuthnRequest" : "Response";

        Document domMsg = XMLHelper.newDocument();

        NodeList objNodes = objRoot.getFirstChild().getChildNodes();

        for(int i = 0 ; i < objNodes.getLength() ; i++){
            Node objNode = objNodes.item(i);

            // A substring match on the qualified node name, so a prefixed name such as
            // samlp:Response still matches.
            if(objNode.getNodeName().indexOf(strPayload) != -1){
                try {
                    // Serialising and re-parsing yields a Document whose root is the payload
                    // itself, detached from the envelope's Document.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    XMLUtils.outputDOM(objNode, bos);
                    domMsg = XMLHelper.parse(new ByteArrayInputStream(bos.toByteArray()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        return domMsg;
    }
}
