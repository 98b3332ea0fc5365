/*
 * Drives the identity provider's SingleSignOnService endpoints over HTTP-Redirect, HTTP-Artifact
 * and SOAP, building signed AuthnRequests with the library's sender side in the test JVM. start
 * loads the SP configuration into the shared IDMSConfig singleton, which authnRequest, bind and
 * location then read, so it must run before any of them. Tests in the browser-driven pattern build
 * a request with authnRequest, bind it for a destination that location takes from the IdP
 * metadata, and send it through Browser or HttpURLConnection. assertSignedResponseFor or
 * assertRefusedAtSp then checks the outcome. One test talks to a local HttpServer stub, and one
 * runs the IdP profile in-process after switching CFG to the IdP config and restoring it.
 */
package com.mivavan.saml2.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.xml.security.utils.Base64;
import org.apache.xml.security.utils.JavaUtils;
import org.apache.xml.security.utils.XMLUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.mivavan.saml2.assertion.NameID;
import com.mivavan.saml2.assertion.Subject;
import com.mivavan.saml2.common.ApacheSignObject;
import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.common.KeyConfig;
import com.mivavan.saml2.common.SAMLEncryption;
import com.mivavan.saml2.config.IDMSConfig;
import com.mivavan.saml2.configure.KeyManagement;
import com.mivavan.saml2.exceptions.SAMLSOAPBindingException;
import com.mivavan.saml2.imp.MetadataRepImpFile;
import com.mivavan.saml2.protocol.bindings.SAMLBindingContext;
import com.mivavan.saml2.protocol.bindings.SAMLBindingDispatcher;
import com.mivavan.saml2.protocol.bindings.SOAPBinder;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.protocol.profiles.SAMLSSORequest;
import com.mivavan.saml2.utility.XMLHelper;
import com.sun.net.httpserver.HttpServer;

/**
 * The IdP answers AuthnRequests over HTTP-Redirect, HTTP-Artifact and SOAP. The test plays a service
 * provider (entity http://203.0.113.71/) through the library's sender side, in the test JVM.
 */
public class SSOProcServiceBindingsTest {

    /**
     * The entity IDs are taken from SSOServiceTest, so both classes address the same IdP and SP
     * pair.
     */
    static final String IDP_ID = SSOServiceTest.IDP_ID;
    static final String SP_ID = SSOServiceTest.SP_ID;
    /**
     * A process-wide singleton: every static helper reads it, and
     * idpReadsTheEncryptedSubjectOfARequest reloads it, so SP-side settings hold only while that
     * test restores them.
     */
    static final IDMSConfig CFG = IDMSConfig.getInstance();

    @BeforeClass
    public static void start() throws Exception {
        // Brings up the two webapps that the browser-driven tests reach through Webapps.IDP and
        // Webapps.SP.
        Webapps.start();
        // the service provider's config, metadata and keys, loaded as servlets/Initialize loads them
        CFG.loadConfigurator("src/main/webapps/sp1_service/WEB-INF/saml-config.xml");
        // The class name is set before renewal so the renewed repository instance is built from
        // it; the directory is set afterwards, on the file-based repository, from the loaded
        // config's metadata location.
        CFG.m_strMetadataRepImplClass = "com.mivavan.saml2.imp.MetadataRepImpFile";
        CFG.renewMetadataRepInterfaceInstance();
        MetadataRepImpFile.setMetadataDirectory(CFG.getConfigureDescriptor().getMetadataLocation());
        // Same order as above: name first, then renew, giving this JVM's sender side an in-memory
        // artifact store.
        CFG.m_strAssertionArtifactRepImplClass = "com.mivavan.saml2.imp.AssertionArtifactRepImpMemory";
        CFG.renewAssertionArtifactInstance();
    }

    /** A signed AuthnRequest as the SP's SSOService builds it. */
    static Document authnRequest(String protocolBinding) throws Exception {
        // A null subject leaves the Subject that the factory builds untouched.
        return authnRequest(protocolBinding, null);
    }

    static Document authnRequest(String protocolBinding, Subject subject) throws Exception {
        // The protocol context is static, so self entity, signing keys and relying party are set
        // on every build; the request is then signed with the SP's key even after another test
        // changed the context.
        KeyManagement key = CFG.getConfigureDescriptor().getKeyManagement(Constant.Key_Sign);
        SAMLProtocolContext.setSelfEntity(CFG.getConfigureDescriptor());
        SAMLProtocolContext.setPKICertificatesAndKeys(key.getKeyStorePath(), key.getKeyStorePassword(), key.getKeyAlias(), key.getKeyPassword());
        SAMLProtocolContext.setRelyingParty(CFG.m_instanceMetadataRepInterface.getEntityDescriptor(SP_ID));
        // Every call on this proxy answers null, handing the factory a request that carries no
        // parameters.
        HttpServletRequest noParameters = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
                new Class[] {HttpServletRequest.class}, (proxy, method, args) -> null);
        SAMLSSORequest ssoReq = SAMLRequestFactory.createNewSSOInstance(noParameters);
        // With null the factory's own ProtocolBinding stays in the request.
        if (protocolBinding != null) {
            ssoReq.getAuthnRequest().setProtocolBinding(protocolBinding);
        }
        if (subject != null) {
            ssoReq.getAuthnRequest().setSubject(subject);
        }
        // The context is set before generateRequest, whose result is cast to the DOM Document the
        // callers alter and bind.
        ssoReq.setContext(new SAMLProtocolContext());
        return (Document) ssoReq.generateRequest();
    }

    /** The request bound for the IdP's SingleSignOnService of that binding. */
    static String bind(String binding, Document request, String destination) throws Exception {
        // Builds a request-operation binding context carrying the SP's signing key and the given
        // destination; the binding's result is returned as a string, which the tests use as a URL
        // for Redirect and Artifact.
        KeyManagement key = CFG.getConfigureDescriptor().getKeyManagement(Constant.Key_Sign);
        SAMLBindingContext bContext = new SAMLBindingContext();
        bContext.setBinding(binding);
        bContext.setOperation(Constant.BindingContext_Request_Operation);
        bContext.setDestination(destination);
        bContext.setConfig(CFG);
        bContext.setKeyInfo(new KeyConfig(key.getKeyStorePath(), key.getKeyStorePassword(), key.getKeyAlias(), key.getKeyPassword()));
        return new SAMLBindingDispatcher(bContext).generateBinding(request).toString();
    }

    static String location(String binding) throws Exception {
        // Reads the Location of the IdP's SingleSignOnService for that binding from the metadata
        // repository, so tests follow whatever endpoint the metadata names.
        return CFG.m_instanceMetadataRepInterface.getEntityDescriptor(IDP_ID).getIDPSSODescriptor().getSingleSignOnService(binding).getLocation();
    }

    /** Checks the IdP's Response for the SP: its Assertion is signed by the IdP and names the user's NameID. */
    static void assertSignedResponseFor(String response, String user) throws Exception {
        // With (?s) the dot crosses line breaks, keeping the span from the first "<Assertion " to
        // the last "</Assertion>"; only an unprefixed Assertion matches, and without one the whole
        // response stays and the parse or checks below fail.
        String assertion = response.replaceFirst("(?s).*(<Assertion .*</Assertion>).*", "$1");
        Document doc = XMLHelper.parse(new ByteArrayInputStream(assertion.getBytes("UTF-8")));
        // Verification uses the IdP's signing certificate as found in its metadata, not a
        // certificate carried in the message.
        assertTrue(response, ApacheSignObject.verify(doc,
                SAMLProtocolContext.getEntitySigningCertificate(CFG.m_instanceMetadataRepInterface.getEntityDescriptor(IDP_ID))));
        assertTrue(response, assertion.contains("<Audience>" + SP_ID + "</Audience>"));
        // The expected NameID comes from the IdP webapp's own federation record for this SP and
        // user, read through Webapps.call.
        Object record = Webapps.call(Webapps.idpAttribute(SSOServiceTest.FEDERATIONS), "getFederationRecordByPrincipalID", SP_ID, user);
        String nameID = (String) Webapps.call(Webapps.call(record, "getNameID"), "getContent");
        // The ">" prefix and "</NameID>" suffix demand that the value be the element's whole text,
        // not a substring of it.
        assertTrue(response, assertion.contains(">" + nameID + "</NameID>"));
    }

    /** The SAMLResponse of the IdP's auto-submitting POST form. */
    static String postedResponse(Browser browser) throws Exception {
        // hidden returns the field with &amp; turned back into &; the base64 value is decoded and
        // read as UTF-8.
        return new String(Base64.decode(SSOServiceTest.hidden(browser.body, "SAMLResponse")), "UTF-8");
    }

    /**
     * The IdP's page posts the SP a Response with this status and no Assertion; the SP takes its error-status branch
     * and signs nobody on.
     */
    static void assertRefusedAtSp(Browser browser, String first, String second) throws Exception {
        assertTrue(browser.body, browser.body.contains("action=\"" + Webapps.SP + "/SSOReturnService/Post\""));
        String response = postedResponse(browser);
        // The second-level code must end right before a quote, so for second "NoAuthnContext" the
        // text status:NoAuthnContext" has to appear, and no Assertion at all.
        assertTrue(response, response.contains("status:" + second + "\"") && !response.contains("Assertion"));
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("SAMLResponse", SSOServiceTest.hidden(browser.body, "SAMLResponse"));
        // Reposting the same field to the SP's POST consumer makes it redirect; the Location must
        // carry both status codes and the message as query parameters.
        String location = browser.post(Webapps.SP + "/SSOReturnService/Post", form).headers.get("Location").get(0);
        // Takes the StatusMessage text whether or not its end tag has a prefix; if there is none
        // the whole response remains and the Location check fails.
        String message = response.replaceFirst("(?s).*StatusMessage>(.*)</(\\w+:)?StatusMessage>.*", "$1");
        // Values are compared in URLEncoder form, so a space in the message appears as "+".
        assertTrue(location, location.contains("?FirstLevelSC=" + URLEncoder.encode("urn:oasis:names:tc:SAML:2.0:status:" + first, "UTF-8")
                + "&SecondLevelSC=" + URLEncoder.encode("urn:oasis:names:tc:SAML:2.0:status:" + second, "UTF-8")
                + "&StatusMsg=" + URLEncoder.encode(message, "UTF-8")));
        // An empty user span on the SP's main page means no session user was signed on.
        assertTrue(browser.get(Webapps.SP + "/main.jsp").body, browser.body.contains("<span id=\"user\"></span>"));
    }

    @Test
    public void requestForAuthnContextTheIdpLacksIsRefusedToTheSp() throws Exception {
        Document request = authnRequest(null);
        // The request is changed before bind, so the Redirect URL and its query-string signature
        // are made from the altered DOM.
        request.getElementsByTagNameNS("*", "AuthnContextClassRef").item(0).setTextContent("urn:oasis:names:tc:SAML:2.0:ac:classes:X509");
        Browser browser = new Browser().get(bind(Constant.Bindings_HTTP_Redirect, request, location(Constant.Bindings_HTTP_Redirect)));
        assertRefusedAtSp(browser, "Requester", "NoAuthnContext");
    }

    @Test
    public void redirectRequestLeadsToLoginThenSignedResponse() throws Exception {
        Browser browser = new Browser();
        String url = bind(Constant.Bindings_HTTP_Redirect, authnRequest(null), location(Constant.Bindings_HTTP_Redirect));
        // HTTP-Redirect carries the signature in the URL itself, as SigAlg and Signature
        // parameters.
        assertTrue(url, url.contains("SigAlg=") && url.contains("Signature="));
        browser.open(url);
        assertTrue(browser.url, browser.url.startsWith(Webapps.IDP + "/login.jsp"));
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("saml_retRedirectUrl", SSOServiceTest.hidden(browser.body, "saml_retRedirectUrl"));
        form.put("saml_failRedirectUrl", SSOServiceTest.hidden(browser.body, "saml_failRedirectUrl"));
        form.put("eid_uid", "erin");
        form.put("eid_pwd", "erin");
        // The login post and the next page both answer with redirects; following the two Location
        // headers by hand ends at the page holding the auto-submitting form.
        browser.post(Webapps.IDP + "/SAMLAuthService", form);
        browser.get(browser.headers.get("Location").get(0));
        browser.get(browser.headers.get("Location").get(0));
        assertSignedResponseFor(postedResponse(browser), "erin");
    }

    @Test
    public void redirectRequestWithBadOrNoSignatureIsRefused() throws Exception {
        String url = bind(Constant.Bindings_HTTP_Redirect, authnRequest(null), location(Constant.Bindings_HTTP_Redirect));
        // Only the Signature parameter changes: [^&]* stops at the next parameter, so SigAlg and
        // the request stay, and the new value was not computed over the query.
        String forged = url.replaceFirst("Signature=[^&]*", "Signature=" + URLEncoder.encode(Base64.encode(new byte[256]), "UTF-8"));
        Browser browser = new Browser().get(forged);
        // Without a Location header there was no redirect; the empty string keeps the contains
        // check valid.
        String location = browser.headers.get("Location") == null ? "" : browser.headers.get("Location").get(0);
        assertFalse(location, location.contains("login.jsp"));
        assertFalse(browser.body, browser.body.contains("SAMLResponse"));
        // the SP's metadata says its AuthnRequests are signed: one without a query string signature is refused
        assertRefusedAtSp(new Browser().get(url.replaceFirst("&SigAlg=[^&]*", "").replaceFirst("&Signature=[^&]*", "")),
                "Requester", "AuthnFailed");
    }

    @Test
    public void artifactRequestResolvedAtSpForLoggedInUser() throws Exception {
        // The user is signed on at the IdP first, so fetching the artifact URL needs no login page
        // before the POST form.
        Browser browser = SSOServiceTest.login(new Browser(), "frank", "frank");
        Document request = authnRequest(null);
        String url = bind(Constant.Bindings_HTTP_Artifact, request, location(Constant.Bindings_HTTP_Artifact));
        // Takes the SAMLart value up to the next & or the end of the URL and URL-decodes it, the
        // form in which the SP's store is keyed.
        String artifact = URLDecoder.decode(url.replaceFirst(".*[?&]SAMLart=([^&]*).*", "$1"), "UTF-8");
        // the SP webapp's own artifact store holds the request its ArtifactResolutionService hands out
        Webapps.call(Webapps.spAttribute("com.mivavan.saml2.interface.AssertionArtifactRepInterface"), "saveArtifact",
                artifact, request);
        browser.get(url);
        assertSignedResponseFor(postedResponse(browser), "frank");
    }

    @Test
    public void soapRequestThatIsNoXmlIsAnsweredWithSoapFault() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(location(Constant.Bindings_SOAP)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        c.getOutputStream().write("no envelope".getBytes("UTF-8"));
        // For a 500 answer HttpURLConnection's getInputStream throws, so the body is read from
        // getErrorStream.
        assertEquals(500, c.getResponseCode());
        String answer = new String(JavaUtils.getBytesFromStream(c.getErrorStream()), "UTF-8");
        assertTrue(answer, answer.contains("<soap:Fault>"));
    }

    @Test
    public void soapRequestAnsweredInSoapForLoggedInUser() throws Exception {
        Browser browser = SSOServiceTest.login(new Browser(), "grace", "grace");
        // the library's SOAP envelope, posted in the user's IdP session; the IdP answers in a SOAP envelope
        SAMLBindingContext bContext = new SAMLBindingContext();
        bContext.setOperation(Constant.BindingContext_Request_Operation);
        // The request asks for PAOS as its ProtocolBinding and is wrapped by SOAPBinder into a
        // SOAP envelope element.
        Element envelope = new SOAPBinder(bContext).generateMsg(authnRequest(Constant.Bindings_PAOS));
        HttpURLConnection c = (HttpURLConnection) new URL(location(Constant.Bindings_SOAP)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        // The IdP session cookie is taken from the browser's jar under host localhost:8081, so the
        // SOAP post is handled as the signed-on user's.
        c.setRequestProperty("Cookie", "JSESSIONID=" + browser.cookies.get("localhost:8081").get("JSESSIONID"));
        XMLUtils.outputDOM(envelope, c.getOutputStream());
        String answer = new String(JavaUtils.getBytesFromStream(c.getInputStream()), "UTF-8");
        // The Response must be the direct child of SOAP-ENV:Body, with (?s) letting the match
        // cross line breaks.
        assertTrue(answer, answer.matches("(?s).*<SOAP-ENV:Body><Response .*</Response></SOAP-ENV:Body>.*"));
        assertSignedResponseFor(answer, "grace");
    }

    @Test
    public void redirectRequestOverTenThousandBytesLeadsToLogin() throws Exception {
        Document request = authnRequest(null);
        // Appends a 43-character phrase until the text reaches 12000 characters: 280 rounds give
        // 12040.
        StringBuilder name = new StringBuilder();
        while (name.length() < 12000) {
            name.append("Example service provider of the federation ");
        }
        // The long attribute is set after generateRequest, so it goes into the URL that bind
        // builds.
        request.getDocumentElement().setAttribute("ProviderName", name.toString());
        Browser browser = new Browser().open(bind(Constant.Bindings_HTTP_Redirect, request, location(Constant.Bindings_HTTP_Redirect)));
        assertTrue(browser.url, browser.url.startsWith(Webapps.IDP + "/login.jsp"));
    }

    @Test
    public void artifactRedirectAndFormCarryOnlyTheirOwnRelayState() throws Exception {
        // A context built by hand with a RelayState and no key or operation, unlike the one bind
        // builds.
        SAMLBindingContext bContext = new SAMLBindingContext();
        bContext.setBinding(Constant.Bindings_HTTP_Artifact);
        bContext.setDestination(location(Constant.Bindings_HTTP_Artifact));
        bContext.setConfig(CFG);
        bContext.setRelayState("page1");
        assertTrue(new SAMLBindingDispatcher(bContext).generateBinding(authnRequest(null)).toString().contains("RelayState=page1"));
        String url = bind(Constant.Bindings_HTTP_Artifact, authnRequest(null), location(Constant.Bindings_HTTP_Artifact));
        // bind's fresh context sets no RelayState, so none may appear in its URL.
        assertFalse(url, url.contains("RelayState"));
        // The same context is reused: form encoding is set and RelayState cleared, so the form
        // must not carry the earlier "page1".
        bContext.setBinding(Constant.Bindings_HTTP_Artifact);
        bContext.setEncoding(Constant.Encoding_Form);
        bContext.setRelayState(null);
        String form = new SAMLBindingDispatcher(bContext).generateBinding(authnRequest(null)).toString();
        assertTrue(form, form.contains("name=\"SAMLart\"") && !form.contains("RelayState"));
    }

    @Test
    public void soapAnswerIsTakenFromItsBodyAndAFaultIsAnError() throws Exception {
        // Port 0 takes a free port, read back below; a backlog of 0 lets the system choose.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The opening is indented with line breaks so the Response is preceded by whitespace text
        // inside Body.
        String env = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n  <soap:Body>\n    ";
        answer(server, "/indented", 200, env + "<samlp:Response xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" ID=\"r1\"/>\n  </soap:Body>\n</soap:Envelope>");
        answer(server, "/fault", 500, env + "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>down</faultstring></soap:Fault></soap:Body></soap:Envelope>");
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort();
        try {
            // send must skip the whitespace and return the Response element itself.
            assertEquals("Response", new SOAPBinder(new SAMLBindingContext()).send(base + "/indented", authnRequest(null)).getLocalName());
            try {
                new SOAPBinder(new SAMLBindingContext()).send(base + "/fault", authnRequest(null));
                fail("a SOAP fault was taken for an answer");
            } catch (SAMLSOAPBindingException e) {
                // the fault reaches the sender as the binding's error
            }
        } finally {
            // stop(0) closes at once without waiting for exchanges to finish.
            server.stop(0);
        }
    }

    /**
     * Registers a handler that answers every request on the path with the fixed SOAP text and
     * status.
     */
    static void answer(HttpServer server, String path, int status, String soap) {
        server.createContext(path, exchange -> {
            byte[] body = soap.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            // The declared length is the UTF-8 byte count, which matches what is written next.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @Test
    public void idpReadsTheEncryptedSubjectOfARequest() throws Exception {
        NameID ivan = new NameID("ivan");
        Subject subject = new Subject();
        subject.setNameID(ivan);
        // The NameID goes in both clear and encrypted for the IdP's entity descriptor, the IdP
        // being the side that decrypts it.
        subject.setEncryptedID(SAMLEncryption.encryptNameID(CFG.m_instanceMetadataRepInterface.getEntityDescriptor(IDP_ID), ivan));
        Document request = authnRequest(null, subject);
        // the IdP's profile, with the IdP's config and keys, in the test JVM
        try {
            // The IdP's config and keys are loaded so the profile reads the request as the IdP;
            // finally reloads the SP config that later tests in this JVM rely on.
            CFG.loadConfigurator("src/main/webapps/idp_service/WEB-INF/saml-config.xml");
            SAMLProtocolContext.setSelfEntity(CFG.getConfigureDescriptor());
            SAMLProtocolContext.setRelyingParty(CFG.m_instanceMetadataRepInterface.getEntityDescriptor(SP_ID));
            SAMLProtocolContext ctx = new SAMLProtocolContext();
            ctx.setSubjectAuthnContextClassRef(Constant.ACClass_Password);
            SAMLSSORequest received = new SAMLSSORequest(ctx, request);
            // processRequest must yield the NameID content the request was built with.
            received.processRequest();
            assertEquals("ivan", received.getAuthnRequestSubjectNameID().getContent());
        } finally {
            CFG.loadConfigurator("src/main/webapps/sp1_service/WEB-INF/saml-config.xml");
        }
    }
}
