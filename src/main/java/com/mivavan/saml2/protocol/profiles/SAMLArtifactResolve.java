/*
 * Builds outgoing SAML ArtifactResolve messages and checks incoming ones. A sender builds it with
 * a context, sets the artifact, then calls generateRequest. That method fills the header fields,
 * marshals the message to a DOM and signs it when the local entity metadata asks for signed
 * requests. A receiver builds it from a received Document, which is unmarshalled into the
 * ArtifactResolve object and kept for the signature check. processRequest then verifies any
 * signature, applies the local SP or IdP signing policy and returns the artifact. Keys, algorithm
 * and entity metadata come from static SAMLProtocolContext calls, not from the stored context.
 */
package com.mivavan.saml2.protocol.profiles;

import com.mivavan.saml2.assertion.Issuer;
import com.mivavan.saml2.common.ApacheSignObject;
import com.mivavan.saml2.exceptions.SAMLInvalidSignException;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.protocol.ArtifactResolve;
import com.mivavan.saml2.utility.XMLHelper;

import java.security.cert.X509Certificate;
import java.util.Date;

import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.apache.xml.security.Init;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.XMLSignatureException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;

public class SAMLArtifactResolve {

    private static Logger log =
        Logger.getLogger(SAMLArtifactResolve.class.getName());

    /**
     * Every constructor passes through setContext, so once construction finishes this is never
     * null.
     */
    protected SAMLProtocolContext m_objCtx = null;
    protected ArtifactResolve artifactResolve = null;
    /**
     * Only the Document constructor sets this. processRequest checks signatures against this DOM,
     * not against the artifactResolve object.
     */
    protected Document artifactResolveDocument = null;

    static {
        // Registers the Apache XML Security algorithms and resources when the class loads, before
        // any instance can sign or verify.
        Init.init();
    }


    public SAMLArtifactResolve(SAMLProtocolContext objCtx){
        artifactResolve = new ArtifactResolve();

        setContext(objCtx);
    }

    /**
     * Wraps an existing message object, but no DOM is kept for a later signature check.
     */
    public SAMLArtifactResolve(SAMLProtocolContext objCtx, ArtifactResolve objResolve){
        artifactResolve = objResolve;

        setContext(objCtx);
    }

    public SAMLArtifactResolve(SAMLProtocolContext protocolCtx, Document domOut) throws SAMLProtocolException{
        this.artifactResolveDocument = domOut;
        // Unmarshalling or validation failures become protocol errors with Requester status, which
        // places the fault with the sender of the document.
        try {
            artifactResolve = (ArtifactResolve)ArtifactResolve.fromDOM(domOut);
        } catch (MarshalException e) {
            e.printStackTrace();
            throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", null, e.getMessage());
        } catch (ValidationException e) {
            e.printStackTrace();
            throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester", null, e.getMessage());
        }

        // The context is set only after parsing succeeds, so a parse failure throws before any
        // context is stored.
        setContext(protocolCtx);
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
     * Writes only the header fields, so the artifact itself comes from an earlier setArtifact
     * call. Any failure while marshalling or signing is wrapped in SAMLProtocolException.
     */
    public Document generateRequest(String strID, String strIssuer, Date objDate) throws SAMLProtocolException{
        // Generate ID, issuer, issueinstant, signature...

        artifactResolve.setID(strID);
        artifactResolve.setVersion(SAMLProtocolContext.getSamlProtocolVersion());
        // Only the first Issuer argument, the issuer string, is supplied; the other three are
        // null.
        artifactResolve.setIssuer(new Issuer(strIssuer, null, null, null));
        artifactResolve.setIssueInstant(objDate);

        try {
            Document objDoc = XMLHelper.marshal(artifactResolve);

            // Signs only when the local entity reports isAuthnRequestsSigned; otherwise the
            // unsigned DOM is returned as is.
            if(SAMLProtocolContext.getSelfEntity().isAuthnRequestsSigned()) {
                // sign request message
                ApacheSignObject.sign(objDoc, SAMLProtocolContext.getSelfCertificateForSignature(), SAMLProtocolContext.getSelfPrivateKeyForSignature(), SAMLProtocolContext.getSignAlgorithm());
                ApacheSignObject.organizeSignature(objDoc);
            }
            return objDoc;

        } catch (Exception e) {
            throw new SAMLProtocolException(e);
        }
    }

    /**
     * The order matters: the signature check runs first and records success in messageSigned, then
     * the policy checks reject unsigned messages. For example, an IdP whose metadata wants signed
     * requests skips verification for an unsigned message, so messageSigned stays false and the
     * IdP check throws "We expect signed ArtifactResolve.".
     */
    public String processRequest() throws SAMLProtocolException {
        // The artifact is read up front but returned only after every check below passes.
        String strArtifact = artifactResolve.getArtifact();

        EntityDescriptor issuerEntity = SAMLProtocolContext.getRelyingParty();

        // Becomes true only after a successful verify; an unsigned document leaves it false for
        // the policy checks.
        boolean messageSigned = false;

        //if signed
        if(ApacheSignObject.isSigned(artifactResolveDocument)) {
            X509Certificate issuerSignCerificate = null;

            // The certificate comes from the relying party held by the context, not from the
            // Issuer inside the message.
            issuerSignCerificate = SAMLProtocolContext.getEntitySigningCertificate(issuerEntity);
            try {
                // A false result and each caught exception all end in a SAMLInvalidSignException
                // with Requester and AuthnFailed codes.
                if(!ApacheSignObject.verify(artifactResolveDocument, issuerSignCerificate)) {
                    throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                            "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                            "ArtifactResolve signature is invalid.");
                } else {
                    messageSigned = true;
                }
            } catch (TransformerException e) {
                throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                            "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                            "ArtifactResolve signature is invalid. " + e.getMessage());
            } catch (XMLSignatureException e) {
                throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                            "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                            "ArtifactResolve signature is invalid. " + e.getMessage());
            } catch (XMLSecurityException e) {
                throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                            "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                            "ArtifactResolve signature is invalid. " + e.getMessage());
            } catch (SAMLInvalidSignException e) {
                // This also catches the exception thrown above for a false verify, and rethrows it
                // as a new one with the same codes.
                throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                            "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                            "ArtifactResolve signature is invalid. " + e.getMessage());
            } catch (MarshalException e) {
                throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                            "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                            "ArtifactResolve signature is invalid. " + e.getMessage());
            } catch (ValidationException e) {
                throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                            "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                            "ArtifactResolve signature is invalid. " + e.getMessage());
            }
        }

        // If the local entity has an SP role and its metadata sets AuthnRequestsSigned, an
        // unsigned message is refused.
        if(SAMLProtocolContext.getSelfEntity().isSPSSODescriptor()) {
            if(SAMLProtocolContext.getSelfEntity().getSPSSODescriptor().getAuthnRequestsSigned()) {
                if(!messageSigned) {
                    throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                            "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                            "ArtifactResolve should be signed.");
                }
            }
        }

        // This check runs separately from the SP check, so an entity with both roles refuses
        // unsigned messages if either flag is set.
        if(SAMLProtocolContext.getSelfEntity().isIDPSSODescriptor()) {
            if(SAMLProtocolContext.getSelfEntity().getIDPSSODescriptor().getWantAuthnRequestsSigned()) {
                if(!messageSigned) {
                    throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                            "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                            "We expect signed ArtifactResolve.");
                }
            }
        }
        return strArtifact;
    }

    /**
     * Stores the artifact in the wrapped message; generateRequest serialises whatever is set here.
     */
    public void setArtifact(String strArtifact) {
        artifactResolve.setArtifact(strArtifact);
    }

    public ArtifactResolve getArtfiactResolve(){
        return artifactResolve;
    }

    public String getArtifact(){
        return artifactResolve.getArtifact();
    }

    public Issuer getIssuer(){
        return artifactResolve.getIssuer();
    }

}
