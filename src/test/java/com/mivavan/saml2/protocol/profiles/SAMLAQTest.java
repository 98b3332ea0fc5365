package com.mivavan.saml2.protocol.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.junit.Test;
import org.w3c.dom.Document;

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

public class SAMLAQTest {
    static final String SP = "http://203.0.113.71/", IDP = "http://b-idp.liberty-iop.org/";

    /** Loads one role's configuration, metadata and signing key, as Initialize and the servlets do. */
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
        return peerEntity;
    }

    private static Document query(String user) throws Exception {
        actAs("sp1_service", IDP);
        SAMLAQRequest request = new SAMLAQRequest(new SAMLProtocolContext());
        Subject subject = new Subject();
        NameID nameID = new NameID(user);
        nameID.setFormat("urn:oasis:names:tc:SAML:2.0:nameid-format:persistent");
        subject.setNameID(nameID);
        request.getAttributeQuery().setSubject(subject);
        return (Document) request.generateRequest();
    }

    /** The authority's side: check the query and answer it. */
    private static Document answer(Document query) throws Exception {
        EntityDescriptor sp = actAs("idp_service", SP);
        SAMLProtocolContext ctx = new SAMLProtocolContext();
        ctx.setAuthnRequestIssuerEntity(sp);
        ctx.setSubjectAuthnInstant(new Date());
        ctx.setSubjectAuthnSessionIndex("1");
        ctx.setSubjectAuthnContextClassRef(Constant.ACClass_Password);
        SAMLAQRequest request = new SAMLAQRequest(ctx, query);
        SAMLAQResponse response = new SAMLAQResponse(ctx);
        try {
            request.processRequest();
            response.generateSAMLAssertion(request.getAttributeQuerySubjectNameID(), null, null);
        } catch (SAMLProtocolException e) {
            response.getAuthnResponse().setStatus(e.getStatus());
        }
        return (Document) response.generateResponse();
    }

    @Test
    public void authorityAnswersEachSubjectWithASignedAssertion() throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        ks.load(new java.io.FileInputStream("src/main/webapps/idp_service/WEB-INF/keys/idp.jks"), "changeit".toCharArray());
        X509Certificate idpCert = (X509Certificate) ks.getCertificate("idp");
        for (String user : new String[] {"alice", "bob"}) {
            Document answer = answer(query(user));
            EntityDescriptor idp = actAs("sp1_service", IDP);
            SAMLProtocolContext.setAssertionIssuer(idp);
            SAMLAQResponse response = new SAMLAQResponse(new SAMLProtocolContext(), answer,
                    "http://localhost:8082/sp1_service/SSOReturnService/Post");
            response.processResponse();
            assertEquals(Constant.Status_Success, response.getStatusValue());
            assertEquals(user, response.getVerifiedAssertion().getSubject().getNameID().getContent());
            assertTrue(ApacheSignObject.verify(XMLHelper.getDocument(answer.getFirstChild(), "Assertion"), idpCert));
        }
    }

    @Test
    public void queryWhoseSignatureDoesNotVerifyIsRefused() throws Exception {
        Document query = query("alice");
        query.getDocumentElement().setAttribute("ProviderName", "forged");
        Document answer = answer(query);
        SAMLAQResponse response = new SAMLAQResponse(new SAMLProtocolContext(), answer, null);
        assertFalse(Constant.Status_Success.equals(response.getStatusValue()));
    }
}
