/*
 * Builds outgoing SAML 2.0 authentication requests and checks incoming ones. On the sending side,
 * generateRequest fills an AuthnRequest from the static settings of SAMLProtocolContext, marshals
 * it, signs it and returns the signed DOM. On the receiving side, processRequest checks a parsed
 * request's version, issuer, signature, subject, authentication context, assertion consumer
 * service and NameID policy, in that order. The class shares three things: the AuthnRequest
 * object, the DOM Document it was parsed from, and a per-request SAMLProtocolContext instance.
 * Constructors and generateRequest store the current request in that context, and processRequest
 * writes the chosen ACS URL and a Success status into it.
 */
package com.mivavan.saml2.protocol.profiles;

import com.mivavan.saml2.assertion.Conditions;
import com.mivavan.saml2.assertion.EncryptedID;
import com.mivavan.saml2.assertion.NameID;
import com.mivavan.saml2.common.ApacheSignObject;
import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.common.SAMLEncryption;
import com.mivavan.saml2.common.SAMLSecurityContext;
import com.mivavan.saml2.configure.ConfigureDescriptor;
import com.mivavan.saml2.configure.KeyManagement;
import com.mivavan.saml2.exceptions.SAMLForceAuthenticationException;
import com.mivavan.saml2.exceptions.SAMLInvalidSignException;
import com.mivavan.saml2.exceptions.SAMLNoAuthenticatedSubjectException;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.metadata.types.KeyTypes;
import com.mivavan.saml2.protocol.AuthnRequest;
import com.mivavan.saml2.protocol.NameIDPolicy;
import com.mivavan.saml2.protocol.RequestedAuthnContext;
import com.mivavan.saml2.protocol.Status;
import com.mivavan.saml2.protocol.types.AuthnContextComparisonType;
import com.mivavan.saml2.utility.Utility;
import com.mivavan.saml2.utility.XMLHelper;

import java.security.cert.X509Certificate;
import java.util.Date;

import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.XMLSignatureException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Represent a single sign-on request.
 */
public class SAMLSSORequest
{

    /**
     * Shared log4j logger; processRequest uses it only to report a request that carries consent
     * but arrived unsigned.
     */
    private static Logger log = Logger.getLogger(SAMLSSORequest.class.getName());

    /**
     * Per-request context that receives the AuthnRequest, the chosen ACS URL and the final Status.
     * The no-argument constructor leaves it null, so setContext must be called before
     * generateRequest or processRequest use it.
     */
    protected SAMLProtocolContext protocolCtx = null;

    /**
     * The request being built or checked; generateRequest replaces it with the object re-parsed
     * from the signed document, so after signing it matches the returned DOM.
     */
    AuthnRequest authnRequest = null;

    /**
     * DOM form of a received request; processRequest detects and verifies the XML signature on
     * this document, not on the unmarshalled object. It is set only by the Document and Node
     * constructors and by createNewInstance.
     */
    Document authnRequestDocument = null;

    /**
     * Subject NameID resolved by processRequest, decrypted from an EncryptedID when needed; reset
     * to null on each call and left null when the request has no Subject.
     */
    NameID authnRequestSubjectNameID = null;

    /**
     * <code>SAMLSSORequest</code> constructor
     */

    public SAMLSSORequest()
    {
        // Starts from an empty AuthnRequest for generateRequest to fill; no context is set here.
        authnRequest = new AuthnRequest();
    }

    /**
     * <code>SAMLSSORequest</code> constructor
     * 
     * @param protocolCtx
     *            the a <code>SAMLProtocolContext</code>
     */
    public SAMLSSORequest (SAMLProtocolContext protocolCtx)
    {
        authnRequest = new AuthnRequest ();
        // Goes through setContext so that a null context fails with IllegalArgumentException
        // instead of being stored.
        setContext(protocolCtx);
    }

    /**
     * <code>SAMLSSORequest</code> constructor
     * 
     * @param protocolCtx
     *            the a <code>SAMLProtocolContext</code>
     * @param authnRequest
     *            <code>AuthnRequest</code>
     */
    public SAMLSSORequest (SAMLProtocolContext protocolCtx, AuthnRequest authnRequest)
    {
        this.authnRequest = authnRequest;
        // The request is registered with the context before setContext runs its null check, so a
        // null context fails on this call with NullPointerException rather than
        // IllegalArgumentException.
        protocolCtx.setAuthnRequest(authnRequest);
        setContext(protocolCtx);
    }

    /**
     * <code>SAMLSSORequest</code> constructor
     * 
     * @param protocolCtx
     *            the a <code>SAMLProtocolContext</code>
     * @param authnRequestDocument
     *            <code>Document</code>
     */
    public SAMLSSORequest (SAMLProtocolContext protocolCtx, Document authnRequestDocument)
            throws SAMLProtocolException
    {
        // The raw document is kept because signature verification in processRequest works on this
        // DOM.
        this.authnRequestDocument = authnRequestDocument;
        try
        {
            // Castor unmarshalling; any failure, whether parsing, validation or a failed cast, is
            // rethrown as a SAMLProtocolException with the Requester and AuthnFailed status codes
            // and the cause's message, so callers handle one exception type.
            this.authnRequest = (AuthnRequest) AuthnRequest.fromDOM(authnRequestDocument);
        }
        catch (Exception e)
        {
            throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                                         "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                                         e.getMessage());
        }

        protocolCtx.setAuthnRequest(authnRequest);
        setContext(protocolCtx);
    }

    /**
     * <code>SAMLSSORequest</code> constructor
     * 
     * @param protocolCtx
     *            the a <code>SAMLProtocolContext</code>
     * @param authnRequestNode
     *            <code>Node</code>
     */
    public SAMLSSORequest (SAMLProtocolContext protocolCtx, Node authnRequestNode)
            throws SAMLProtocolException
    {
        // The node is cast straight to Document, so an Element or any other non-Document node
        // fails here with ClassCastException before any parsing.
        this.authnRequestDocument = (Document) authnRequestNode;
        try
        {
            this.authnRequest = (AuthnRequest) AuthnRequest.fromDOM(authnRequestDocument);
        }
        catch (Exception e)
        {
            throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                                         "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                                         e.getMessage());
        }

        protocolCtx.setAuthnRequest(authnRequest);
        setContext(protocolCtx);
    }

    /**
     * Static factory for a received request: creates a fresh, empty SAMLProtocolContext, parses
     * through the Node constructor, then assigns the document and parses the node a second time. A
     * parse failure in the constructor is printed and rethrown. A MarshalException or
     * ValidationException in the second parse is only printed, and the object from the first parse
     * stays in place.
     */
    public static SAMLSSORequest createNewInstance(Node domReq) throws SAMLProtocolException
    {
        SAMLSSORequest ssoReq = null;
        try
        {
            ssoReq= new SAMLSSORequest(new SAMLProtocolContext(), domReq);
            ssoReq.authnRequestDocument = (Document) domReq;
        }
        catch(SAMLProtocolException e1)
        {
            e1.printStackTrace();
            throw e1;
        }

        try
        {
            ssoReq.authnRequest = (AuthnRequest) AuthnRequest.fromDOM(domReq);
        }
        catch(MarshalException e)
        {
            e.printStackTrace();
        }
        catch(ValidationException e)
        {
            e.printStackTrace();
        }

        return ssoReq;
    }

    /**
     * Sets the <code>SAMLProtocolContext</code>.
     * 
     * @param protocolCtx
     *            the a <code>SAMLProtocolContext</code>, must not be null.
     */
    public void setContext(SAMLProtocolContext protocolCtx)
    {
        // Enforces the non-null rule so later calls on protocolCtx in generateRequest and
        // processRequest cannot hit a missing context.
        if (protocolCtx == null)
        {
            throw new IllegalArgumentException("SAMLProtocolContext cannot be null");
        }
        this.protocolCtx = protocolCtx;
    }

    /**
     * Returns the context; after processRequest succeeds it holds the selected ACS URL and the
     * Success status.
     */
    public SAMLProtocolContext getContext()
    {
        return this.protocolCtx;
    }

    /**
     * generate single sign-on request
     * 
     * @return <code>Node</code> that represent single sign-on request.
     * @throws SAMLProtocolException
     */
    public Node generateRequest()
            throws SAMLProtocolException
    {
        // Uses "0" as the attribute consuming service index, which generateRequest writes only
        // when the request has no index and the configured default index is zero or more.
        return generateRequest("0");
    }

    /**
     * generate single sign-on request
     * 
     * @param attributeConsumingServiceIndex
     *            used if the request has no attributeConsumingServiceIndex and a default index is configured
     * @return <code>Node</code> that represent single sign-on request.
     * @throws SAMLProtocolException
     */
    public Node generateRequest (int attributeConsumingServiceIndex)
            throws SAMLProtocolException
    {
        // Turns the int into its decimal string so both overloads share the string version, where
        // Integer.parseInt converts it back; for example 2 becomes "2" and then 2.
        return generateRequest(new StringBuffer().append(attributeConsumingServiceIndex).toString());
    }

    /**
     * generate single sign-on request
     * 
     * @param attributeConsumingServiceIndex
     *            used if the request has no attributeConsumingServiceIndex and a default index is configured
     * @return <code>Node</code> that represent single sign-on request.
     * @throws SAMLProtocolException
     */
    public Node generateRequest (String attributeConsumingServiceIndex)
            throws SAMLProtocolException
    {

        //#############################################################
        // check ID!
        //#############################################################
        if (authnRequest.getID() == null)
        {
            // Only a missing ID is generated, so an ID set by the caller survives repeated calls.
            authnRequest.setID(SAMLProtocolContext.generateMessageID());
        }

        //#############################################################
        // set Version as defined!
        //#############################################################
        authnRequest.setVersion(SAMLProtocolContext.getSamlProtocolVersion());

        //#############################################################
        // set IssueInstant!
        //#############################################################
        Date nowDate = new Date();
        // IssueInstant is overwritten on every call, unlike ID and Issuer, so generating the same
        // object twice restamps the time.
        authnRequest.setIssueInstant(nowDate);

        //#############################################################
        // add <Issuer>!
        //#############################################################
        if (authnRequest.getIssuer() == null)
        {
            // Issuer defaults to the local entity's ID with the entity NameID format; a null or
            // empty entity ID aborts with AuthnFailed because the Issuer element is required.
            String strIssuer = SAMLProtocolContext.getSelfEntity().getEntityID();
            if (Utility.isEmpty(strIssuer))
            {
                throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                                             "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                                             "<Issuer> element must be present.");
            }
            authnRequest.setIssuer(strIssuer, Constant.NameID_entity, null, null);
        }

        //#############################################################
        // check Subject!
        //#############################################################
        if (authnRequest.getSubject() != null)
        {
            // A Subject that carries SubjectConfirmation is refused. The count is checked both on
            // the Subject and on its subject type sequence, since the object exposes confirmations
            // in both places.
            if (authnRequest.getSubject().getSubjectConfirmationCount() > 0)
            {
                throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                                             "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                                             "Subject should not conatin SubjectConfirmation.");
            }
            if (authnRequest.getSubject().getSubjectTypeSequence() != null)
            {
                if (authnRequest.getSubject().getSubjectTypeSequence().getSubjectConfirmationCount() > 0)
                {
                    throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                                                 "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                                                 "Subject should not conatin SubjectConfirmation.");
                }
            }

            // encrypt the subject NameID if configured
            if (SAMLProtocolContext.isSubjectNameEncryption())
            {
                // The encryption target is the relying party. Its encryption certificate, entity
                // ID (as recipient) and encryption method feed SAMLEncryption. The resulting
                // EncryptedID is attached to the Subject alongside whatever NameID it already
                // holds.
                SAMLSecurityContext securityContext = new SAMLSecurityContext();

                EntityDescriptor idp = SAMLProtocolContext.getRelyingParty();
                securityContext.setEncryptionCertificate(idp.getEntityCertificate(KeyTypes.ENCRYPTION));
                securityContext.setRecipient(idp.getEntityID());
                securityContext.setEncryptionMethod(idp.getEntityEncryptionMethod());

                EncryptedID encryptedID = SAMLEncryption.encryptNameIdentifier(securityContext, authnRequest.getSubject()
                        .getNameID());

                authnRequest.getSubject().setEncryptedID(encryptedID);
            }
        }

        //#############################################################
        // check NameIDPolicy. Should be same or more specificed.
        //#############################################################

        // if Format isn't given, we have to define as urn:oasis:names:tc:SAML:2.0:nameid-format:persistent
        if (authnRequest.getNameIDPolicy() != null)
        {
            // A NameIDPolicy without Format gets the persistent format. When the request has no
            // policy, one is built only if a format is configured; otherwise the request goes out
            // without a NameIDPolicy.
            if (authnRequest.getNameIDPolicy().getFormat() == null)
            {
                authnRequest.getNameIDPolicy().setFormat(Constant.NameID_persistent);
            }
        }
        else if (SAMLProtocolContext.getNameIDPolicyFormat() != null)
        {
            NameIDPolicy nameIDPolicy = new NameIDPolicy();
            nameIDPolicy.setFormat(SAMLProtocolContext.getNameIDPolicyFormat());

            if (SAMLProtocolContext.hasNameIDPolicySPNameQualifier())
            {
                // SPNameQualifier is set to the local entity ID only when configuration asks for
                // it; AllowCreate always comes from configuration.
                nameIDPolicy.setSPNameQualifier(SAMLProtocolContext.getSelfEntity().getEntityID());
            }

            nameIDPolicy.setAllowCreate(SAMLProtocolContext.isNameIDPolicyAllowCreate());

            authnRequest.setNameIDPolicy(nameIDPolicy);
        }

        //#############################################################
        // set Conditions!
        //#############################################################
        if (SAMLProtocolContext.isIncludeConditionsInSPRequest())
        {
            Conditions conditions = new Conditions();
            Date currentDate = new Date();
            // Date.getTime is in milliseconds, so the tolerances are subtracted and added as
            // milliseconds. For example, with tolerances of 300000 and 600000 and the clock at T,
            // NotBefore is T minus 5 minutes and NotOnOrAfter is T plus 10 minutes.
            Date notBefore = new Date(currentDate.getTime() - SAMLProtocolContext.getAssertionToleranceNotBefore());
            Date notOnOrAfter = new Date(currentDate.getTime()
                    + SAMLProtocolContext.getAssertionToleranceNotOnOrAfter());

            conditions.setNotBefore(notBefore);
            conditions.setNotOnOrAfter(notOnOrAfter);
            if (SAMLProtocolContext.isAssertionOneTimeUse())
                conditions.setOneTimeUse();

            authnRequest.setConditions(conditions);
        }

        //#############################################################
        // set RequestedAuthenticationContext
        //#############################################################
        if (authnRequest.getRequestedAuthnContext() == null)
        {
            // A RequestedAuthnContext is built only when the request lacks one and at least one of
            // the class ref or decl ref arrays is configured; if both are configured, both go into
            // the same object.
            RequestedAuthnContext requestedAuthnConext = null;

            if (SAMLProtocolContext.getAcceptableAuthnContextClassRefArray() != null)
            {
                requestedAuthnConext = new RequestedAuthnContext();
                requestedAuthnConext.setAuthnContextClassRef(SAMLProtocolContext.getAcceptableAuthnContextClassRefArray());
            }

            if (SAMLProtocolContext.getAcceptableAuthnContextDeclRefArray() != null)
            {
                if (requestedAuthnConext == null)
                {
                    requestedAuthnConext = new RequestedAuthnContext();
                }

                requestedAuthnConext.setAuthnContextDeclRef(SAMLProtocolContext.getAcceptableAuthnContextDeclRefArray());
            }

            if (requestedAuthnConext != null)
            {
                if (SAMLProtocolContext.getDefaultComparisonType() != null)
                {
                    // The comparison is set only when a default is configured; when it is absent,
                    // processRequest on the receiving side treats it as exact.
                    requestedAuthnConext.setComparison(AuthnContextComparisonType.valueOf(SAMLProtocolContext.getDefaultComparisonType()));
                }

                authnRequest.setRequestedAuthnContext(requestedAuthnConext);
            }
        }

        //#############################################################
        // set Scoping!
        //#############################################################
        if (authnRequest.getScoping() == null)
        {
            if (SAMLProtocolContext.getDefaultScopingType() != null)
            {
                // Default Scoping is applied only when the request has none, so a caller-supplied
                // Scoping wins.
                authnRequest.setScoping(SAMLProtocolContext.getDefaultScopingType());
            }
        }

        //#############################################################
        // How to treat two different programmed case?(should be same or more specific)
        //#############################################################
        // Specified ACSservice attributes + Defined ACSservice attributes
        // Not-specified ACSservice attribute + Default ACSservice attribute
        // Specified single ACSservice attribute + Defined ACSservice attributes with different names

        if (!authnRequest.hasAttributeConsumingServiceIndex())
        {
            // The configured default index acts only as a switch: when it is zero or more, the
            // value written is this method's argument, not the configured number. A non-numeric
            // argument makes Integer.parseInt throw NumberFormatException, which is not caught
            // here.
            if (SAMLProtocolContext.getDefaultAttributeConsumingServiceIndex() >= 0)
            {
                authnRequest.setAttributeConsumingServiceIndex(Integer.parseInt(attributeConsumingServiceIndex));
            }
        }

        if (authnRequest.getProviderName() == null)
        {
            // ProviderName falls back to the first OrganizationDisplayName of the local entity's
            // Organization.
            authnRequest.setProviderName(SAMLProtocolContext.getSelfEntity().getOrganization()
                    .getOrganizationDisplayName(0).getContent());
        }

        // save AuthnReqeustDocument in ProtocolContext
        protocolCtx.setAuthnRequest(authnRequest);

        //#############################################################
        // sign the AuthnRequest
        //#############################################################
        try
        {
            // Marshal, sign with the local certificate, private key and algorithm, reorder the
            // Signature element with organizeSignature, then re-parse so the stored AuthnRequest
            // matches the signed XML. Any exception in these steps, checked or unchecked, is
            // printed and wrapped in SAMLProtocolException.
            Document document = XMLHelper.marshal(authnRequest);

            ApacheSignObject.sign(document,
                               SAMLProtocolContext.getSelfCertificateForSignature(),
                               SAMLProtocolContext.getSelfPrivateKeyForSignature(),
                               SAMLProtocolContext.getSignAlgorithm());

            // Order Signature element
            ApacheSignObject.organizeSignature(document);

            // after signing, Re-SET AuthnRequest object!
            authnRequest = (AuthnRequest) AuthnRequest.fromDOM(document);

            // save AuthnReqeustDocument in ProtocolContext
            protocolCtx.setAuthnRequest(authnRequest);
            // Callers get the signed Document; the object now stored in this instance and in the
            // context is the one parsed back from it.
            return document;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new SAMLProtocolException(e);
        }
    }

    /**
     * Validates a received request in a fixed order and throws at the first failed check. Only
     * when every check passes does it store a Success status. The relying party from static
     * configuration is treated as the issuer whose metadata supplies the signing certificate and
     * the ACS list.
     */
    public void processRequest()
            throws SAMLProtocolException,
                SAMLNoAuthenticatedSubjectException,
                SAMLForceAuthenticationException
    {
        // Issuer metadata used below for the signing certificate, the AuthnRequestsSigned flag and
        // the assertion consumer services.
        EntityDescriptor issuerEntity = SAMLProtocolContext.getRelyingParty();

        //##########################################################################
        // check Version
        //**************************************************************************
        SAMLProtocolContext.checkSAMLProtocolVersion(authnRequest.getVersion());

        //##########################################################################
        // check Issuer
        //**************************************************************************
        if (authnRequest.getIssuer() == null)
        {
            throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                                         "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                                         "AuthnRequest does not contain Issuer.");
        }

        // A missing Issuer Format is accepted; a present one must equal the entity NameID format.
        if (authnRequest.getIssuer().getFormat() != null)
        {
            if (!authnRequest.getIssuer().getFormat().equals(Constant.NameID_entity))
            {
                throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                                             "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                                             "AuthnRequest Issuer NameIDFormat is not "+Constant.NameID_entity+".");
            }
        }

        //##########################################################################
        // check Signature Element, if Signature element exists, verity Signature
        //**************************************************************************
        boolean messageSigned = false;
        // If the document carries a signature, it is verified with the issuer's signing
        // certificate. A false result or any of the caught exceptions becomes a
        // SAMLInvalidSignException; only a successful verification sets messageSigned.
        if (ApacheSignObject.isSigned(authnRequestDocument))
        {
            X509Certificate issuerSignCerificate = null;

            issuerSignCerificate = SAMLProtocolContext.getEntitySigningCertificate(issuerEntity);
            try
            {
                if (!ApacheSignObject.verify(authnRequestDocument, issuerSignCerificate))
                {
                    throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                                                    "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                                                    "AuthnRequest signature is invalid.");
                }
                else
                {
                    messageSigned = true;
                }
            }
            catch (TransformerException e)
            {
                throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                                                "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                                                "AuthnRequest signature is invalid. "
                                                        + e.getMessage());
            }
            catch (XMLSignatureException e)
            {
                throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                                                "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                                                "AuthnRequest signature is invalid. "
                                                        + e.getMessage());
            }
            catch (XMLSecurityException e)
            {
                throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                                                "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                                                "AuthnRequest signature is invalid. "
                                                        + e.getMessage());
            }
            catch (SAMLInvalidSignException e)
            {
                throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                                                "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                                                "AuthnRequest signature is invalid."
                                                        + e.getMessage());
            }
            catch (MarshalException e)
            {
                // Castor marshalling and validation failures during verification are reported with
                // the Responder top-level code and "Response" wording, while the other branches
                // use Requester.
                throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder",
                                                "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                                                "Response signature is invalid. "
                                                        + e.getMessage());
            }
            catch (ValidationException e)
            {
                throw new SAMLInvalidSignException("urn:oasis:names:tc:SAML:2.0:status:Responder",
                                                "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                                                "Response signature is invalid. "
                                                        + e.getMessage());
            }
        }

        // reject an unsigned AuthnRequest when signed requests are required
        if (issuerEntity.isSPSSODescriptor())
        {
            // An unsigned request is rejected only when the issuer metadata is an SP descriptor
            // with AuthnRequestsSigned true and the local context's isIssueSignedRequest is also
            // true. For example, if the metadata requires signing but the context flag is false,
            // the unsigned request passes.
            if (issuerEntity.getSPSSODescriptor().getAuthnRequestsSigned())
            {
                if (!messageSigned)
                {
                    if (protocolCtx.isIssueSignedRequest())
                        throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                                                     "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                                                     "AuthnRequest should be signed.");
                }
            }
        }

        //##########################################################################
        // if request contains Consent other than unavailable or unspecified,
        // this message should be signed.
        //**************************************************************************
        String strConsent = authnRequest.getConsent();
        // Consent other than unavailable or unspecified on an unsigned request is only logged as
        // an error; processing continues.
        if (strConsent != null)
        {
            if (!strConsent.equals(Constant.Consent_Unavailable))
            {
                if (!strConsent.equals(Constant.Consent_Unspecified))
                {
                    if (!messageSigned)
                        log.error("AuthnRequest containing consent should be signed.");
                }
            }
        }

        //##########################################################################
        // check Subject - reauthentication - IDP specified policy.
        //**************************************************************************
        if (authnRequest.getForceAuthn())
        {
            // With ForceAuthn set, a SAMLForceAuthenticationException is thrown unless the context
            // records forced authentication as already done or the request is passive. For
            // example, ForceAuthn true with IsPassive true passes without an exception.
            if (!protocolCtx.doesForceAuthnProcessed)
            {
                if (!authnRequest.getIsPassive())
                {
                    throw new SAMLForceAuthenticationException("Subject should be re authenticated.");
                }
            }
        }

        //##########################################################################
        // decrypt Subject
        //**************************************************************************
        authnRequestSubjectNameID = null;
        // Repeats the SubjectConfirmation checks used when generating, then resolves the subject
        // NameID.
        if (authnRequest.getSubject() != null)
        {
            if (authnRequest.getSubject().getSubjectConfirmationCount() > 0)
            {
                throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                                             "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                                             "Subject should not conatin SubjectConfirmation.");
            }
            if (authnRequest.getSubject().getSubjectTypeSequence() != null)
            {
                if (authnRequest.getSubject().getSubjectTypeSequence().getSubjectConfirmationCount() > 0)
                {
                    throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                                                 "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed",
                                                 "Subject should not conatin SubjectConfirmation.");
                }
            }

          if (authnRequest.getSubject().getEncryptedID() != null)
          {
              // Decryption uses the local entity's encryption key, loaded from the key store
              // through its KeyManagement entry, with the local entity ID as recipient. The
              // decrypted NameID is written back into the Subject, so later readers see a plain
              // NameID.
              ConfigureDescriptor idp = SAMLProtocolContext.getSelfEntity();
              KeyManagement objKey = idp.getKeyManagement(Constant.Key_Encryption);
              SAMLSecurityContext securityContext = SAMLSecurityContext.createSAMLSecurityContext(objKey.getKeyStorePath(),
                                                                                              objKey.getKeyStorePassword(),
                                                                                              objKey.getKeyAlias(),
                                                                                              objKey.getKeyPassword());
              securityContext.setRecipient(idp.getEntityID());

              NameID nameID = SAMLEncryption.decryptNameIdentifier( securityContext,
                                                                    authnRequest.getSubject().getEncryptedID());

              authnRequest.getSubject().setNameID(nameID);
              authnRequestSubjectNameID = nameID;
          }
          else if (authnRequest.getSubject().getNameID() != null)
          {
	      // A plain NameID is taken as is when no EncryptedID is present.
	      authnRequestSubjectNameID = authnRequest.getSubject().getNameID();
          }
          else
          {
              // A Subject with neither an EncryptedID nor a NameID is refused with the
              // RequestUnsupported second-level code and no message text.
              throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                                           "urn:oasis:names:tc:SAML:2.0:status:RequestUnsupported");
          }
        }

        //##########################################################################
        // check RequestAuthenticationContext
        //**************************************************************************
        if (authnRequest.getRequestedAuthnContext() != null)
        {

            // A missing comparison is treated as exact.
            AuthnContextComparisonType acComparison = authnRequest.getRequestedAuthnContext().getComparison();
            if (acComparison == null)
            {
                acComparison = AuthnContextComparisonType.EXACT;
            }

            int acCount = authnRequest.getRequestedAuthnContext().getAuthnContextClassRefCount();
            int acDeclCount = authnRequest.getRequestedAuthnContext().getAuthnContextDeclRefCount();

            // Any non-exact comparison starts as matched and is never compared, and an exact
            // comparison with empty class and decl lists also matches. Otherwise at least one
            // listed ref must equal the subject's ref held in the context. For example, class refs
            // {A, B} with a subject ref of B match at i = 1.
            boolean authnContextMatched = acComparison.getType() != AuthnContextComparisonType.EXACT.getType()
                    || (acCount == 0 && acDeclCount == 0);

            for (int i = 0; i < acCount; i++)
            {
                // need to verify!!!!!
                switch (acComparison.getType())
                {
                    case AuthnContextComparisonType.EXACT_TYPE:
                        if (authnRequest.getRequestedAuthnContext().getAuthnContextClassRef(i)
                                .equals(protocolCtx.getSubjectAuthnContextClassRef()))
                            authnContextMatched = true;
                        break;
                }
            }

            // The counter is reused for the decl refs, which are compared against the subject's
            // decl ref in the same way.
            acCount = acDeclCount;
            for (int i = 0; i < acCount; i++)
            {
                // need to verify!!!!!
                switch (acComparison.getType())
                {
                    case AuthnContextComparisonType.EXACT_TYPE:
                        if (authnRequest.getRequestedAuthnContext().getAuthnContextDeclRef(i)
                                .equals(protocolCtx.getSubjectAuthnContextDeclRef()))
                            authnContextMatched = true;
                        break;
                }
            }

            if (!authnContextMatched)
            {
                // No listed ref matched under exact comparison, so the request fails with
                // NoAuthnContext.
                throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                                             "urn:oasis:names:tc:SAML:2.0:status:NoAuthnContext",
                                             "There is no matching authentication context.");
            }
        }

        //##########################################################################
        // check ACS URL
        //**************************************************************************
        boolean assertionConsumerServiceFound = false;

        // ACS with AuthnRequest has a priority to other ACS.
        // 1. AuthnRequest with ACS
        // 2. AuthnRequest with Index
        // 3. Metadata Default ACS
        if (authnRequest.getAssertionConsumerServiceURL() != null)
        {
            // find from issuer metadata
            for (int i = 0; i < issuerEntity.getSPSSODescriptor().getAssertionConsumerService().length; i++)
            {
                // The URL must equal an entry's Location. If the request names a ProtocolBinding,
                // that entry's Binding must also match. The first matching entry wins and its
                // Location goes into the context.
                if (authnRequest.getAssertionConsumerServiceURL().equals(issuerEntity.getSPSSODescriptor()
                        .getAssertionConsumerService(i).getLocation()))
                {
                    if (authnRequest.getProtocolBinding() == null)
                    {
                        assertionConsumerServiceFound = true;
                        protocolCtx.setAssertionConsumerServiceURL(issuerEntity.getSPSSODescriptor()
                                .getAssertionConsumerService(i).getLocation());
                        break;
                    }
                    else
                    {
                        if (authnRequest.getProtocolBinding().equals(issuerEntity.getSPSSODescriptor()
                                .getAssertionConsumerService(i).getBinding()))
                        {
                            assertionConsumerServiceFound = true;
                            protocolCtx.setAssertionConsumerServiceURL(issuerEntity.getSPSSODescriptor()
                                    .getAssertionConsumerService(i).getLocation());
                            break;
                        }
                    }
                }
            }
        }
        else if (authnRequest.getAssertionConsumerServiceIndex() >= 0)
        {
            // find from issuer metadata
            for (int i = 0; i < issuerEntity.getSPSSODescriptor().getAssertionConsumerService().length; i++)
            {
                // The index is consulted only when no URL was given and it is zero or more; the
                // first entry whose index equals it wins.
                if (authnRequest.getAssertionConsumerServiceIndex() == issuerEntity.getSPSSODescriptor()
                        .getAssertionConsumerService(i).getIndex())
                {
                    assertionConsumerServiceFound = true;
                    protocolCtx.setAssertionConsumerServiceURL(issuerEntity.getSPSSODescriptor()
                            .getAssertionConsumerService(i).getLocation());
                    break;
                }
            }
        }

        // Fallback when no URL or index matched, for example a matching URL with a different
        // binding: the first entry flagged as default is used. If none is flagged, no URL is set
        // by this call and no error is raised here.
        if (!assertionConsumerServiceFound)
        {
            // find Default ACS
            for (int i = 0; i < issuerEntity.getSPSSODescriptor().getAssertionConsumerService().length; i++)
            {
                if (issuerEntity.getSPSSODescriptor().getAssertionConsumerService(i).getIsDefault())
                {
                    protocolCtx.setAssertionConsumerServiceURL(issuerEntity.getSPSSODescriptor()
                            .getAssertionConsumerService(i).getLocation());
                    break;
                }
            }
        }

        //##########################################################################
        // check NameIDPolicy
        //**************************************************************************
        if (authnRequest.getNameIDPolicy() != null)
        {
            if (authnRequest.getNameIDPolicy().getFormat() != null)
            {
                // The unspecified format is accepted without a lookup; any other format must
                // appear in the local IdP descriptor's NameIDFormat list.
                if (!authnRequest.getNameIDPolicy().getFormat().equals(Constant.NameID_unspecified))
                {
                        int i = 0;
                        for (; i < (SAMLProtocolContext.getSelfEntity().getIDPSSODescriptor().getNameIDFormatCount()); i++)
                        {
                            if (SAMLProtocolContext.getSelfEntity().getIDPSSODescriptor().getNameIDFormat(i)
                                    .equals(authnRequest.getNameIDPolicy().getFormat()))
                            {
                                break;
                            }
                        }

                        // i reaches the count only if the loop ended without a break. For example,
                        // with three configured formats and no match, i is 3 and the request fails
                        // with InvalidNameIDPolicy.
                        if (i == SAMLProtocolContext.getSelfEntity().getIDPSSODescriptor().getNameIDFormatCount())
                        {
                            throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester",
                                                         "urn:oasis:names:tc:SAML:2.0:status:InvalidNameIDPolicy",
                                                         "Requested NameIDFormat is not acceptable.");
                        }
                }
            }
        }

        //##########################################################################
        // set status
        //**************************************************************************
        Status status = new Status();
        // Reached only after every check passed; a failed check leaves the context status as it
        // was.
        status.setStatusCode("urn:oasis:names:tc:SAML:2.0:status:Success");
        protocolCtx.setStatus(status);
    }

    /**
     * AuthnRequest of a single sign-on request.
     *
     * @return AuthNRequest
     */
    public AuthnRequest getAuthnRequest()
    {
        // After generateRequest, this is the object re-parsed from the signed document, not the
        // one originally filled in.
        return this.authnRequest;
    }

    /**
     * Sets AuthNRequest
     *
     * @param authnRequest
     *            AuthNRequest
     */
    public void setAuthnRequest(AuthnRequest authnRequest)
    {
        // Replaces only the object; the context and authnRequestDocument keep their values, so
        // processRequest still verifies the signature of the earlier document.
        this.authnRequest = authnRequest;
    }

	/**
     * NameID of subject in a single sign-on request.
     *
     * @return NameID of subject
     */
	public NameID getAuthnRequestSubjectNameID()
	{
		// Null until processRequest runs, and still null afterwards when the request had no
		// Subject.
		return this.authnRequestSubjectNameID;
	}


	/**
		* returns issuer name
		*
		* @return issuer name
		*/
       public String getIssuer()
       {
        // Reads the Issuer's text content; it relies on an Issuer being present, which
        // processRequest requires and generateRequest adds.
        return authnRequest.getIssuer().getContent();
       }


}
