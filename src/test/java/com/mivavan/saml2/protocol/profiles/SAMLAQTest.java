/*
 * Runs the attribute query profile end to end inside one JVM by switching static state between the
 * SP and IdP webapps: actAs loads one side's configuration, metadata, signing key and peer, query
 * builds the SP's request, answer processes it as the IdP and generates a response, and receive or
 * assertRefused process that response back as the SP. Because IDMSConfig and SAMLProtocolContext
 * hold static state, each step calls actAs for its own side before working, and a test that
 * changes a static setting restores it. Further tests cover metadata loading, key store failures,
 * encryption algorithms, signature placement and rebuilt signatures.
 */
package com.mivavan.saml2.protocol.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.apache.xml.security.signature.XMLSignature;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.mivavan.saml2.assertion.Conditions;
import com.mivavan.saml2.assertion.NameID;
import com.mivavan.saml2.assertion.Subject;
import com.mivavan.saml2.common.ApacheSignObject;
import com.mivavan.saml2.common.ApacheXMLCipherObject;
import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.common.SAMLEncryption;
import com.mivavan.saml2.common.SAMLSecurityContext;
import com.mivavan.saml2.config.IDMSConfig;
import com.mivavan.saml2.configure.KeyManagement;
import com.mivavan.saml2.exceptions.MetadataException;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.imp.MetadataRepImpFile;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.utility.XMLHelper;
import com.mivavan.saml2.xmldsig.Signature;

/** Attribute query round trip: the SP asks, the IdP (attribute authority) answers, the SP checks. */
public class SAMLAQTest {
    /**
     * The SP and IdP entity IDs under which actAs finds each side's peer in the metadata.
     */
    static final String SP = "http://203.0.113.71/", IDP = "http://b-idp.liberty-iop.org/";
    /**
     * The IdP key store, opened in these tests with the password changeit and read under the alias
     * idp.
     */
    static final String IDP_JKS = "src/main/webapps/idp_service/WEB-INF/keys/idp.jks";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The SP address that receive hands to the response as its delivery URL; assertRefused can
     * pass another one.
     */
    static final String ACS = "http://localhost:8082/sp1_service/SSOReturnService/Post";

    /** Loads one webapp's configuration, metadata and signing key (as Initialize and the servlets do). */
    public static EntityDescriptor actAs(String webapp, String peer) throws Exception {
        // getInstance returns the shared configuration, so loading here replaces the other side's
        // settings.
        IDMSConfig cfg = IDMSConfig.getInstance();
        cfg.loadConfigurator("src/main/webapps/" + webapp + "/WEB-INF/saml-config.xml");
        // The repository class is set to the file-based implementation before the renewal call,
        // and the directory it reads comes from the configuration just loaded.
        cfg.m_strMetadataRepImplClass = "com.mivavan.saml2.imp.MetadataRepImpFile";
        cfg.renewMetadataRepInterfaceInstance();
        MetadataRepImpFile.setMetadataDirectory(cfg.getConfigureDescriptor().getMetadataLocation());
        SAMLProtocolContext.setSelfEntity(cfg.getConfigureDescriptor());
        KeyManagement key = cfg.getConfigureDescriptor().getKeyManagement(Constant.Key_Sign);
        // The signing entry of this side's configuration becomes the key pair held in the static
        // protocol context.
        SAMLProtocolContext.setPKICertificatesAndKeys(key.getKeyStorePath(), key.getKeyStorePassword(),
                key.getKeyAlias(), key.getKeyPassword());
        // The peer's descriptor is set as both the relying party and the expected assertion
        // issuer, and it is returned so callers can encrypt to it or name it as the request
        // issuer.
        EntityDescriptor peerEntity = cfg.m_instanceMetadataRepInterface.getEntityDescriptor(peer);
        SAMLProtocolContext.setRelyingParty(peerEntity);
        SAMLProtocolContext.setAssertionIssuer(peerEntity);
        return peerEntity;
    }

    /**
     * Acts as the SP and builds an attribute query for the given user through generateRequest,
     * whose result is cast to a Document.
     */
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

    /**
     * Acts as the IdP; a SAMLProtocolException thrown while processing the query or building the
     * assertion becomes the context's status, so a response document is still generated and
     * carries that status instead of the exception reaching the caller.
     */
    private static Document answer(Document query, Conditions conditions) throws Exception {
        SAMLProtocolContext ctx = new SAMLProtocolContext();
        ctx.setAuthnRequestIssuerEntity(actAs("idp_service", SP));
        // The subject's authentication instant, session index and context class are set on the
        // context before the response object is created from it.
        ctx.setSubjectAuthnInstant(new Date());
        ctx.setSubjectAuthnSessionIndex("1");
        ctx.setSubjectAuthnContextClassRef(Constant.ACClass_Password);
        SAMLAQResponse response = new SAMLAQResponse(ctx);
        try {
            SAMLAQRequest request = new SAMLAQRequest(ctx, query);
            request.processRequest();
            // The conditions argument is null on the usual path and set only by the test that
            // needs an assertion without an audience.
            response.generateSAMLAssertion(request.getAttributeQuerySubjectNameID(), null, conditions);
        } catch (SAMLProtocolException e) {
            ctx.setStatus(e.getStatus());
        }
        return (Document) response.generateResponse();
    }

    /**
     * Acts as the SP and processes the response as delivered to the ACS address; any exception
     * propagates, so a refused response fails the calling test.
     */
    private static SAMLAQResponse receive(Document answer) throws Exception {
        actAs("sp1_service", IDP);
        SAMLAQResponse response = new SAMLAQResponse(new SAMLProtocolContext(), answer, ACS);
        response.processResponse();
        return response;
    }

    /**
     * Requires processResponse to throw SAMLProtocolException for this delivery URL and leave no
     * verified assertion behind.
     */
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
        // The IdP certificate is taken straight from the key store, so the check below does not
        // rely on the metadata used during processing.
        KeyStore idpKeys = KeyStore.getInstance("JKS");
        idpKeys.load(new FileInputStream(IDP_JKS), "changeit".toCharArray());
        X509Certificate idpCert = (X509Certificate) idpKeys.getCertificate("idp");
        // Two different users show that each answer carries the subject that was asked for.
        for (String user : new String[] {"alice", "bob"}) {
            Document answer = answer(query(user));
            SAMLAQResponse response = receive(answer);
            assertEquals(Constant.Status_Success, response.getStatusValue());
            assertEquals(user, response.getVerifiedAssertion().getSubject().getNameID().getContent());
            // The Assertion is copied into a document of its own, which registers its ID
            // attributes again, and verified there, so its signature has to hold apart from the
            // response that carried it.
            assertTrue(ApacheSignObject.verify(XMLHelper.getDocument(answer.getFirstChild(), "Assertion"), idpCert));
        }
    }

    @Test
    public void queryWhoseSignatureDoesNotVerifyIsRefused() throws Exception {
        Document query = query("alice");
        // Changing the NameID text after signing breaks the request's digest; since answer turns
        // protocol errors into a status, the SP receives a response with a non-success status
        // rather than an exception.
        query.getElementsByTagNameNS("urn:oasis:names:tc:SAML:2.0:assertion", "NameID").item(0).setTextContent("bob");
        SAMLAQResponse response = receive(answer(query));
        assertNotEquals(Constant.Status_Success, response.getStatusValue());
        assertNull(response.getVerifiedAssertion());
    }

    /** Metadata files that do not parse are skipped, whatever their place in the listing. */
    @Test
    public void brokenMetadataFilesLeaveTheOthersLoaded() throws Exception {
        // Two valid files and ten broken ones are mixed in one directory, so broken files come
        // before and after the valid ones whatever order the listing returns.
        File dir = tmp.getRoot();
        for (String name : new String[] {"idp.xml", "sp.xml"}) {
            Files.copy(Paths.get("src/main/webapps/sp1_service/WEB-INF/metadata", name), new File(dir, name).toPath());
        }
        for (int i = 0; i < 10; i++) {
            // An unterminated start tag that cannot be parsed.
            Files.write(new File(dir, "broken" + i + ".xml").toPath(), "<md:EntityDescriptor".getBytes("UTF-8"));
        }
        MetadataRepImpFile.setMetadataDirectory(dir.getPath());
        MetadataRepImpFile metadata = new MetadataRepImpFile();

        assertEquals(IDP, metadata.getEntityDescriptor(IDP).getEntityID());
        assertEquals(SP, metadata.getEntityDescriptor(SP).getEntityID());

        // A directory that does not exist must raise MetadataException instead of yielding an
        // empty provider list.
        MetadataRepImpFile.setMetadataDirectory(new File(dir, "missing").getPath());
        try {
            new MetadataRepImpFile().getIDPProviderIDs();
            fail("a directory that cannot be listed gave a provider list");
        } catch (MetadataException expected) {
        }
    }

    @Test
    public void queryForEncryptedSubjectIsAnsweredAndEncryptedWithAesAndOaep() throws Exception {
        // As the SP, the NameID is also encrypted to the IdP's key, so the query carries an
        // EncryptedID.
        EntityDescriptor idp = actAs("sp1_service", IDP);
        SAMLAQRequest request = new SAMLAQRequest(new SAMLProtocolContext());
        Subject subject = new Subject();
        subject.setNameID(new NameID("carl"));
        subject.setEncryptedID(SAMLEncryption.encryptNameID(idp, subject.getNameID()));
        request.getAttributeQuery().setSubject(subject);
        Document query = (Document) request.generateRequest();
        // In document order the data encryption method comes first and the key transport method,
        // inside the encrypted key, second.
        NodeList methods = query.getElementsByTagNameNS("http://www.w3.org/2001/04/xmlenc#", "EncryptionMethod");
        assertEquals(SAMLSecurityContext.AES128, ((Element) methods.item(0)).getAttribute("Algorithm"));
        assertEquals(SAMLSecurityContext.RSA_OAEP, ((Element) methods.item(1)).getAttribute("Algorithm"));
        // The IdP has to decrypt the subject to answer for carl, and the SP must read that name
        // back from the verified assertion.
        SAMLAQResponse response = receive(answer(query));
        assertEquals("carl", response.getVerifiedAssertion().getSubject().getNameID().getContent());
    }

    @Test
    public void keystoreThatDoesNotOpenAndMissingKeyTransportFailBeforeAnyKeyIsUsed() throws Exception {
        // A wrong store password may fail while the key store itself loads, so any exception is
        // accepted here.
        try {
            SAMLSecurityContext.createSAMLSecurityContext(IDP_JKS, "wrong", "idp", "changeit");
            fail("a context without keys was returned");
        } catch (Exception expected) {
        }
        // With a readable store but an unknown alias the failure must be a SAMLProtocolException.
        try {
            SAMLSecurityContext.createSAMLSecurityContext(IDP_JKS, "changeit", "nobody", "changeit");
            fail("a context without keys was returned for an unknown alias");
        } catch (SAMLProtocolException expected) {
        }
        Document doc = XMLHelper.parse(new ByteArrayInputStream("<NameID>carl</NameID>".getBytes("UTF-8")));
        try {
            // Encryption with no key transport key must throw, and the check after the catch shows
            // the document was left unchanged.
            ApacheXMLCipherObject.encrypt(doc, SAMLSecurityContext.AES128, SP, null, null);
            fail("encrypted with a data key that nobody keeps");
        } catch (Exception expected) {
        }
        assertEquals("carl", doc.getDocumentElement().getTextContent());
    }

    /** Signs a message of this form with the IdP's key; the signature is placed after the Issuer. */
    private static Document signed(String xml) throws Exception {
        // The IdP's certificate and private key are read from its key store to sign the given
        // message.
        KeyStore idpKeys = KeyStore.getInstance("JKS");
        idpKeys.load(new FileInputStream(IDP_JKS), "changeit".toCharArray());
        Document doc = XMLHelper.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        ApacheSignObject.sign(doc, (X509Certificate) idpKeys.getCertificate("idp"),
                (PrivateKey) idpKeys.getKey("idp", "changeit".toCharArray()), "http://www.w3.org/2000/09/xmldsig#rsa-sha1");
        // organizeSignature moves the signature that sign added to its place after the Issuer.
        ApacheSignObject.organizeSignature(doc);
        return doc;
    }

    @Test
    public void signatureOfIndentedMessageStandsAfterIssuerAndVerifies() throws Exception {
        // The message is indented, so whitespace text nodes lie between the elements and the loop
        // below must skip them to reach the element before the Signature.
        Document doc = signed("<samlp:LogoutRequest xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" ID=\"_l1\">\n"
                + "  <saml:Issuer xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\">" + IDP + "</saml:Issuer>\n"
                + "  <saml:NameID xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\">alice</saml:NameID>\n</samlp:LogoutRequest>");
        Node node = doc.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature").item(0).getPreviousSibling();
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE)
            node = node.getPreviousSibling();
        assertEquals("Issuer", node == null ? null : node.getLocalName());
        // Verification uses the IdP signing certificate taken from the SP's metadata, not the key
        // store.
        assertTrue(ApacheSignObject.verify(doc, SAMLProtocolContext.getEntitySigningCertificate(actAs("sp1_service", IDP))));
    }

    @Test
    public void signatureOutsideTheXmlDsigNamespaceIsRebuiltAndVerifies() throws Exception {
        KeyStore idpKeys = KeyStore.getInstance("JKS");
        idpKeys.load(new FileInputStream(IDP_JKS), "changeit".toCharArray());
        Document doc = signed("<samlp:LogoutRequest xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" ID=\"_l2\"><saml:Issuer"
                + " xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\">" + IDP + "</saml:Issuer></samlp:LogoutRequest>");
        // the signature in the form Castor writes it (as the rebuild does), signed again in that form
        Element sig = (Element) doc.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature").item(0);
        // The signature element is unmarshaled into the Castor Signature class, marshaled back to
        // a DOM, imported and put in place of the original.
        Element castor = (Element) doc.importNode(((Signature) Signature.fromDOM(sig)).toDOM().getDocumentElement(), true);
        doc.getDocumentElement().replaceChild(castor, sig);
        // The imported element is signed again in place with the IdP key, so its values match its
        // new form.
        XMLSignature resigned = new XMLSignature(castor, "");
        resigned.getSignedInfo().item(0);
        resigned.sign(idpKeys.getKey("idp", "changeit".toCharArray()));
        // Renaming with a null namespace moves the Signature element out of the XML-DSig
        // namespace; verify must still find and check it.
        doc.renameNode(castor, null, "Signature");
        assertTrue(ApacheSignObject.verify(doc, (X509Certificate) idpKeys.getCertificate("idp")));
    }

    @Test
    public void queryReadsFromItsElementAndAMessageThatIsNoQueryReachesTheCaller() throws Exception {
        Document query = query("alice");
        // createNewInstance is given the root element rather than the whole document and must
        // still read the subject.
        SAMLAQRequest request = SAMLAQRequest.createNewInstance(query.getDocumentElement());
        assertEquals("alice", request.getAttributeQuery().getSubject().getNameID().getContent());
        try {
            // A response document is no query; the catch checks the exception type so that any
            // other exception fails with its own text.
            SAMLAQRequest.createNewInstance(answer(query));
            fail();
        } catch (Exception e) {
            assertTrue(e.toString(), e instanceof SAMLProtocolException);
        }
    }

    @Test
    public void answerTheRequesterCannotTrustIsRefused() throws Exception {
        // an unsigned response carrying consent, also while this side's setting signs the responses it issues
        Document consent = answer(query("alice"));
        // The Consent attribute is added to the unsigned response that answer produced.
        consent.getDocumentElement().setAttribute("Consent", "urn:oasis:names:tc:SAML:2.0:consent:obtained");
        // The setting is static, so it is saved here and restored in the finally block for the
        // tests that follow.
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
        // The first Issuer in document order is changed to the SP's ID, so the response no longer
        // names the entity that was asked.
        other.getElementsByTagNameNS("urn:oasis:names:tc:SAML:2.0:assertion", "Issuer").item(0).setTextContent(SP);
        assertRefused(other, ACS);
        // its assertion names no audience
        Conditions noAudience = new Conditions();
        // Only a time limit one minute ahead is set, so the time check alone does not cause the
        // refusal and the missing audience does.
        noAudience.setNotOnOrAfter(new Date(System.currentTimeMillis() + 60000));
        assertRefused(answer(query("alice"), noAudience), ACS);
    }
}
