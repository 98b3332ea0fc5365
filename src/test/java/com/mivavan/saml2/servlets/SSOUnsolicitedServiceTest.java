/*
 * Drives identity-provider-initiated single sign-on end to end against the two embedded webapps,
 * acting as the browser would, over both the HTTP-POST and HTTP-Artifact bindings. login first
 * federates the user through a normal SP-initiated sign-on, then unsolicited opens the IdP's
 * unsolicited endpoint, fills the login form and follows redirects while they stay on the IdP.
 * assertSignedOn then checks the SP page, the IdP's federation record and the SP session, reaching
 * webapp objects by reflection. Further tests cover refusal cases: no federation, a missing SP
 * parameter, an unsigned ArtifactResolve, an artifact the IdP never issued and an unreadable
 * ArtifactResolve.
 */
package com.mivavan.saml2.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xml.security.utils.Base64;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.protocol.profiles.SAMLArtifactResolve;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;

/** IdP-initiated (unsolicited) single sign-on answered over HTTP-POST and HTTP-Artifact, run as a browser runs it. */
public class SSOUnsolicitedServiceTest {

    /**
     * Binding URIs passed as the ProtocolBinding query parameter; the IdP uses them to pick how it
     * returns the Response.
     */
    static final String POST = "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST";
    static final String ARTIFACT = "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Artifact";

    @BeforeClass
    public static void start() throws Exception {
        // Webapps.start is synchronized and starts the servers only once, so test classes that
        // share the JVM reuse the same IdP and SP.
        Webapps.start();
    }

    /**
     * Opens the IdP's unsolicited SSO for the SP and logs in; returns where the IdP then sends the browser. The
     * request the IdP builds asks for no new federation, so the user first federates by a real SP-initiated SSO.
     */
    static Browser login(Browser browser, String binding, String user) throws Exception {
        // Federation happens in a separate Browser so the browser passed in holds no SP session,
        // which assertSignedOn relies on.
        assertEquals(Webapps.SP + "/main.jsp", SSOServiceTest.login(new Browser(), user, user).url);
        return unsolicited(browser, binding, user);
    }

    static Browser unsolicited(Browser browser, String binding, String user) throws Exception {
        // The parameter name contains spaces, so it is URL-encoded like the values; URLEncoder
        // turns each space into '+'.
        browser.open(Webapps.IDP + "/SSOUnsolicitedService?" + URLEncoder.encode("Service Provider ID", "UTF-8") + "="
                + URLEncoder.encode(SSOServiceTest.SP_ID, "UTF-8") + "&ProtocolBinding=" + URLEncoder.encode(binding, "UTF-8"));
        // This browser has no IdP session yet, so the IdP must show its login page before it
        // answers.
        assertTrue(browser.url, browser.url.startsWith(Webapps.IDP + "/login.jsp"));
        Map<String, String> form = new LinkedHashMap<String, String>();
        // The hidden return and failure URLs from the login page are sent back unchanged so the
        // IdP can resume the unsolicited flow after authentication.
        form.put("saml_retRedirectUrl", SSOServiceTest.hidden(browser.body, "saml_retRedirectUrl"));
        form.put("saml_failRedirectUrl", SSOServiceTest.hidden(browser.body, "saml_failRedirectUrl"));
        // The password equals the user id, which is the condition the login comparison in
        // UtilityTest describes.
        form.put("eid_uid", user);
        form.put("eid_pwd", user);
        browser.post(Webapps.IDP + "/SAMLAuthService", form);
        // Stops at the first redirect that leaves the IdP or at a non-redirect page: for Artifact
        // that is the 302 to the SP, and for POST it is the page carrying the auto-submit form.
        while (browser.status / 100 == 3 && browser.headers.get("Location").get(0).startsWith(Webapps.IDP)) {
            browser.get(browser.headers.get("Location").get(0));
        }
        return browser;
    }

    /** The SP page, in a browser that had no SP session before, shows the user and this response's signed assertion. */
    static void assertSignedOn(Browser browser, String user, String response) throws Exception {
        assertTrue(browser.url, browser.url.startsWith(Webapps.SP + "/main.jsp"));
        // The NameID the SP page shows must be the one inside this Response, and the page must
        // also show the ID of the Response's Assertion.
        String nameID = SSOServiceTest.spUser(browser);
        assertTrue(response, response.contains(">" + nameID + "</NameID>"));
        // The regex keeps only the value of the Assertion element's ID attribute, for example
        // "_a1", and the page must contain that value.
        assertTrue(browser.body, browser.body.contains(response.replaceFirst("(?s).*<Assertion[^>]* ID=\"([^\"]+)\".*", "$1")));
        assertTrue(browser.body, browser.body.contains("SignatureValue"));
        // Webapps.call is needed because these objects belong to the webapp class loaders; the
        // IdP's federation record for this SP and user must carry the same NameID.
        Object idpRecord = Webapps.call(Webapps.idpAttribute(SSOServiceTest.FEDERATIONS), "getFederationRecordByPrincipalID", SSOServiceTest.SP_ID, user);
        assertEquals(nameID, Webapps.call(Webapps.call(idpRecord, "getNameID"), "getContent"));
        Object spSession = Webapps.call(Webapps.spAttribute(SSOServiceTest.SESSIONS), "getSession", nameID);
        assertNotNull(Webapps.call(spSession, "getRemoteSession", SSOServiceTest.IDP_ID));
    }

    /** The IdP's artifact store (static in the IdP's class loader). */
    static Object idpArtifacts() throws Exception {
        // Loading IDMSConfig through the IdP's class loader reaches the IdP's own static instance;
        // the test's copy of the class would hold separate state.
        Class<?> config = Webapps.idpAttribute(SSOServiceTest.SESSIONS).getClass().getClassLoader().loadClass("com.mivavan.saml2.config.IDMSConfig");
        return config.getField("m_interfaceAssertionArtifact").get(config.getMethod("getInstance").invoke(null));
    }

    @Test
    public void unsolicitedSsoOverPostForTwoUsers() throws Exception {
        // Each user gets a fresh Browser, so no session carries over from one iteration to the
        // next.
        for (String user : new String[] {"erin", "frank"}) {
            Browser browser = login(new Browser(), POST, user);
            assertTrue(browser.body, browser.body.contains("action=\"" + Webapps.SP + "/SSOReturnService/Post\""));
            String response = new String(Base64.decode(SSOServiceTest.hidden(browser.body, "SAMLResponse")), "UTF-8");
            // With no AuthnRequest there is nothing to answer, so an unsolicited Response must
            // carry no InResponseTo.
            assertTrue(response, !response.contains("InResponseTo"));
            Map<String, String> form = new LinkedHashMap<String, String>();
            form.put("SAMLResponse", SSOServiceTest.hidden(browser.body, "SAMLResponse"));
            browser.submit(Webapps.SP + "/SSOReturnService/Post", form);
            assertSignedOn(browser, user, response);
        }
    }

    @Test
    public void unsolicitedSsoOverArtifactForTwoUsers() throws Exception {
        for (String user : new String[] {"grace", "heidi"}) {
            Browser browser = login(new Browser(), ARTIFACT, user);
            // The redirect loop in unsolicited stopped at this 302 because its Location points at
            // the SP.
            assertEquals(302, browser.status);
            String location = browser.headers.get("Location").get(0);
            assertTrue(location, location.startsWith(Webapps.SP + "/SSOReturnService/Artifact?SAMLart="));
            // SAMLart is the only query parameter, so everything after the first '=' is the
            // URL-encoded artifact.
            String artifact = URLDecoder.decode(location.substring(location.indexOf('=') + 1), "UTF-8");
            // Reads the Response the IdP keeps under this artifact before the browser delivers the
            // artifact to the SP.
            Document kept = (Document) Webapps.call(idpArtifacts(), "getMessageByArtifact", artifact);
            StringWriter response = new StringWriter();
            // An identity transform serializes the stored DOM into text so it can be searched and
            // handed to assertSignedOn.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(kept), new StreamResult(response));
            assertTrue(response.toString(), response.toString().contains("Response") && !response.toString().contains("InResponseTo"));
            // the browser carries only the artifact: the SP can show this Response's assertion only by resolving the
            // artifact at the IdP's ArtifactResolutionService over SOAP
            browser.open(location);
            assertSignedOn(browser, user, response.toString());
        }
    }

    @Test
    public void unsolicitedSsoForUserNeverFederatedIsRefusedToTheSp() throws Exception {
        // unsolicited is called without login, so this user has no federation, and the SP is
        // expected to refuse with Responder and UnknownPrincipal statuses.
        SSOProcServiceBindingsTest.assertRefusedAtSp(unsolicited(new Browser(), POST, "ivan"), "Responder", "UnknownPrincipal");
    }

    @Test
    public void unsolicitedSsoWithoutServiceProviderIsABadRequest() throws Exception {
        // Leaving out the service provider parameter must give 400 rather than a login page.
        assertEquals(400, new Browser().get(Webapps.IDP + "/SSOUnsolicitedService?ProtocolBinding=" + URLEncoder.encode(POST, "UTF-8")).status);
    }

    @Test
    public void idpAnswersUnsignedArtifactResolveWithSoapFault() throws Exception {
        // A SOAP envelope whose ArtifactResolve carries no Signature element.
        String resolve = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<samlp:ArtifactResolve xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" ID=\"_r1\" Version=\"2.0\""
                + " IssueInstant=\"2026-01-01T00:00:00Z\"><saml:Issuer xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\">"
                + SSOServiceTest.SP_ID + "</saml:Issuer><samlp:Artifact>AAQAAA==</samlp:Artifact></samlp:ArtifactResolve>"
                + "</soap:Body></soap:Envelope>";
        HttpURLConnection c = (HttpURLConnection) new URL(Webapps.IDP + "/ArtifactResolutionService").openConnection();
        // setDoOutput makes the connection send the envelope as a POST body.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml");
        c.getOutputStream().write(resolve.getBytes("UTF-8"));
        // An HTTP 500 status carries the SOAP fault, so its body must be read from the error
        // stream.
        assertEquals(500, c.getResponseCode());
        // The "\A" delimiter makes the whole stream a single token.
        String fault = new Scanner(c.getErrorStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(fault, fault.contains("soap:Fault") && fault.contains("refused"));
    }

    @Test
    public void spRefusesArtifactTheIdpNeverIssued() throws Exception {
        // A type 0004 SAML 2.0 artifact is 44 bytes: a 2-byte TypeCode, a 2-byte EndpointIndex, a
        // 20-byte SourceID and a 20-byte MessageHandle.
        byte[] artifact = new byte[44];
        // Byte 1 holds the low byte of the big-endian TypeCode 0x0004.
        artifact[1] = 4;
        // The SourceID at offset 4 is the SHA-1 hash of the IdP's entityID, so the SP can tell
        // which IdP the artifact names.
        System.arraycopy(MessageDigest.getInstance("SHA-1").digest(SSOServiceTest.IDP_ID.getBytes("UTF-8")), 0, artifact, 4, 20);
        String samlArt = Base64.encode(artifact);
        // Confirms the IdP holds no message under this artifact before the SP is asked to resolve
        // it.
        assertNull(Webapps.call(idpArtifacts(), "getMessageByArtifact", samlArt));
        Browser browser = new Browser().get(Webapps.SP + "/SSOReturnService/Artifact?SAMLart=" + URLEncoder.encode(samlArt, "UTF-8"));
        // A missing Location becomes an empty string, so the check below fails with a message
        // instead of throwing NullPointerException.
        String location = browser.headers.get("Location") == null ? "" : browser.headers.get("Location").get(0);
        assertTrue(location, URLDecoder.decode(location, "UTF-8").contains("FirstLevelSC=urn:oasis:names:tc:SAML:2.0:status:"));
        // The user span must stay empty, showing the failed resolution left no SP session behind.
        browser.get(Webapps.SP + "/main.jsp");
        assertTrue(browser.body, browser.body.contains("<span id=\"user\"></span>"));
    }

    @Test
    public void artifactResolveThatDoesNotReadIsAProtocolError() throws Exception {
        try {
            // The constructor is expected to throw on a bare ArtifactResolve element from
            // SLOServiceTest.
            new SAMLArtifactResolve(new SAMLProtocolContext(), SLOServiceTest.bare("ArtifactResolve"));
            fail();
        } catch (Exception e) {
            assertTrue(e.toString(), e instanceof SAMLProtocolException);
        }
    }
}
