package com.mivavan.saml2.protocol.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.junit.Test;
import org.w3c.dom.Document;

import com.mivavan.saml2.assertion.Conditions;
import com.mivavan.saml2.assertion.NameID;
import com.mivavan.saml2.assertion.Subject;
import com.mivavan.saml2.common.ApacheSignObject;
import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.config.IDMSConfig;
import com.mivavan.saml2.configure.KeyManagement;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.imp.MetadataRepImpFile;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.utility.XMLHelper;

/** Attribute query round trip: the SP asks, the IdP (attribute authority) answers, the SP checks. */
public class SAMLAQTest {
    static final String SP = "http://203.0.113.71/", IDP = "http://b-idp.liberty-iop.org/";
    static final String ACS = "http://localhost:8082/sp1_service/SSOReturnService/Post";

    /** Loads one webapp's configuration, metadata and signing key (as Initialize and the servlets do). */
    private static EntityDescriptor actAs(String webapp, String peer) throws Exception {
        IDMSConfig cfg = IDMSConfig.getInstance();
        cfg.loadConfigurator("src/main/webapps/" + webapp + "/WEB-INF/saml-config.xml");
        cfg.m_strMetadataRepImplClass = "com.mivavan.saml2.imp.MetadataRepImpFile";
        cfg.renewMetadataRepInterfaceInstance();
        MetadataRepImpFile.setMetadataDirectory(cfg.getConfigureDescriptor().getMetadataLocation());
        SAMLProtocolContext.setSelfEntity(cfg.getConfigureDescriptor());
        KeyManagement key = cfg.getConfigureDescriptor().getKeyManagement(Constant.Key_Sign);
        SAMLProtocolContext.setPKICertificatesAndKeys(key.getKeyStorePath(), key.getKeyStorePassword(),
                key.getKeyAlias(), key.getKeyPassword());
        EntityDescriptor peerEntity = cfg.m_instanceMetadataRepInterface.getEntityDescriptor(peer);
        SAMLProtocolContext.setRelyingParty(peerEntity);
        SAMLProtocolContext.setAssertionIssuer(peerEntity);
        return peerEntity;
    }

    private static Document query(String user) throws Exception {
        actAs("sp1_service", IDP);
        SAMLAQRequest request = new SAMLAQRequest(new SAMLProtocolContext());
        Subject subject = new Subject();
        subject.setNameID(new NameID(user));
        request.getAttributeQuery().setSubject(subject);
        return (Document) request.generateRequest();
    }

    private static Document answer(Document query) throws Exception {
        return answer(query, null);
    }

    private static Document answer(Document query, Conditions conditions) throws Exception {
        SAMLProtocolContext ctx = new SAMLProtocolContext();
        ctx.setAuthnRequestIssuerEntity(actAs("idp_service", SP));
        ctx.setSubjectAuthnInstant(new Date());
        ctx.setSubjectAuthnSessionIndex("1");
        ctx.setSubjectAuthnContextClassRef(Constant.ACClass_Password);
        SAMLAQResponse response = new SAMLAQResponse(ctx);
        try {
            SAMLAQRequest request = new SAMLAQRequest(ctx, query);
            request.processRequest();
            response.generateSAMLAssertion(request.getAttributeQuerySubjectNameID(), null, conditions);
        } catch (SAMLProtocolException e) {
            ctx.setStatus(e.getStatus());
        }
        return (Document) response.generateResponse();
    }

    private static SAMLAQResponse receive(Document answer) throws Exception {
        actAs("sp1_service", IDP);
        SAMLAQResponse response = new SAMLAQResponse(new SAMLProtocolContext(), answer, ACS);
        response.processResponse();
        return response;
    }

    private static void assertRefused(Document answer, String deliveredURL) throws Exception {
        actAs("sp1_service", IDP);
        SAMLAQResponse response = new SAMLAQResponse(new SAMLProtocolContext(), answer, deliveredURL);
        try {
            response.processResponse();
            fail("accepted");
        } catch (SAMLProtocolException expected) {
        }
        assertNull(response.getVerifiedAssertion());
    }

    @Test
    public void authorityAnswersEachSubjectWithAnAssertionSignedByItsKey() throws Exception {
        KeyStore idpKeys = KeyStore.getInstance("JKS");
        idpKeys.load(new FileInputStream("src/main/webapps/idp_service/WEB-INF/keys/idp.jks"), "changeit".toCharArray());
        X509Certificate idpCert = (X509Certificate) idpKeys.getCertificate("idp");
        for (String user : new String[] {"alice", "bob"}) {
            Document answer = answer(query(user));
            SAMLAQResponse response = receive(answer);
            assertEquals(Constant.Status_Success, response.getStatusValue());
            assertEquals(user, response.getVerifiedAssertion().getSubject().getNameID().getContent());
            assertTrue(ApacheSignObject.verify(XMLHelper.getDocument(answer.getFirstChild(), "Assertion"), idpCert));
        }
    }

    @Test
    public void queryWhoseSignatureDoesNotVerifyIsRefused() throws Exception {
        Document query = query("alice");
        query.getElementsByTagNameNS("urn:oasis:names:tc:SAML:2.0:assertion", "NameID").item(0).setTextContent("bob");
        SAMLAQResponse response = receive(answer(query));
        assertNotEquals(Constant.Status_Success, response.getStatusValue());
        assertNull(response.getVerifiedAssertion());
    }

    @Test
    public void answerTheRequesterCannotTrustIsRefused() throws Exception {
        // an unsigned response carrying consent, also while this side's setting signs the responses it issues
        Document consent = answer(query("alice"));
        consent.getDocumentElement().setAttribute("Consent", "urn:oasis:names:tc:SAML:2.0:consent:obtained");
        boolean signsResponses = SAMLProtocolContext.isIssueSignedResponse();
        SAMLProtocolContext.setIssueSignedResponse(true);
        try {
            assertRefused(consent, ACS);
        } finally {
            SAMLProtocolContext.setIssueSignedResponse(signsResponses);
        }
        // delivered at another address than its Recipient
        assertRefused(answer(query("alice")), "http://localhost:8082/sp1_service/SSOReturnService/Artifact");
        // issued by another entity than the one asked
        Document other = answer(query("alice"));
        other.getElementsByTagNameNS("urn:oasis:names:tc:SAML:2.0:assertion", "Issuer").item(0).setTextContent(SP);
        assertRefused(other, ACS);
        // its assertion names no audience
        Conditions noAudience = new Conditions();
        noAudience.setNotOnOrAfter(new Date(System.currentTimeMillis() + 60000));
        assertRefused(answer(query("alice"), noAudience), ACS);
    }
}
