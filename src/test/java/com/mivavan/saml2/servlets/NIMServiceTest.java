/*
 * Tests ManageNameID started at the SP. For each binding a fresh user signs on through real SSO.
 * The SP's NIMService is then called with Action, ProviderID, UserID and Binding, and the test
 * follows the exchange to its last page and checks the federation records at both sides through
 * reflection. User names include the binding URN's length, so the two bindings use different users
 * and records. An @After hook turns subject name encryption back off for other tests sharing the
 * SP. Two tests work directly on the library: record expiry in an in-memory store, and refusal of
 * an unsigned response.
 */
package com.mivavan.saml2.servlets;

import static com.mivavan.saml2.servlets.SSOServiceTest.FEDERATIONS;
import static com.mivavan.saml2.servlets.SSOServiceTest.IDP_ID;
import static com.mivavan.saml2.servlets.SSOServiceTest.SP_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;
import java.util.zip.Inflater;

import org.apache.xml.security.utils.Base64;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.protocol.Status;
import com.mivavan.saml2.protocol.profiles.SAMLNIMResponse;
import com.mivavan.saml2.protocol.profiles.SAMLAQTest;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;

import com.mivavan.saml2.assertion.NameID;
import com.mivavan.saml2.imp.FederationRecordRepImpMemory;
import com.mivavan.saml2.interfaces.FederationRecord;

/** Name identifier management started at the SP after a real SSO, over HTTP-Redirect and SOAP. */
public class NIMServiceTest {

    /**
     * The Redirect binding must stay first; the last test takes BINDINGS[0] as HTTP-Redirect.
     */
    static final String[] BINDINGS = {"urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect",
            "urn:oasis:names:tc:SAML:2.0:bindings:SOAP"};
    static final String SUCCESS = "urn:oasis:names:tc:SAML:2.0:status:Success";

    @BeforeClass
    public static void start() throws Exception {
        Webapps.start();
    }

    /** The EncryptedID action leaves the SP encrypting subject names; other tests share the SP. */
    @After
    public void plainNames() throws Exception {
        // Loads the class through the SP webapp's class loader. That copy is a distinct class with
        // its own static flag, so setting the test's own copy would not reach the SP.
        Webapps.spAttribute(FEDERATIONS).getClass().getClassLoader()
                .loadClass("com.mivavan.saml2.protocol.profiles.SAMLProtocolContext")
                .getMethod("setSubjectNameEncryption", boolean.class).invoke(null, false);
    }

    static String nimURL(String action, String nameID, String binding) throws Exception {
        // The values are URL-encoded; action is appended as given.
        return Webapps.SP + "/NIMService?Action=" + action + "&ProviderID=" + URLEncoder.encode(IDP_ID, "UTF-8")
                + "&UserID=" + URLEncoder.encode(nameID, "UTF-8") + "&Binding=" + URLEncoder.encode(binding, "UTF-8");
    }

    static Object idpRecord(String user) throws Exception {
        return Webapps.call(Webapps.idpAttribute(FEDERATIONS), "getFederationRecordByPrincipalID", SP_ID, user);
    }

    static Object spRecord(String nameID) throws Exception {
        return Webapps.call(Webapps.spAttribute(FEDERATIONS), "getFederationRecordByPrincipalID", IDP_ID, nameID);
    }

    /** The SAML message of an HTTP-Redirect binding URL. */
    static String redirected(String location, String parameter) throws Exception {
        // Cuts out the parameter's value; if the parameter is absent, replaceFirst leaves the
        // whole string.
        String value = location.replaceFirst(".*[?&]" + parameter + "=([^&]*).*", "$1");
        // nowrap true reads raw DEFLATE with no zlib header, as the HTTP-Redirect binding sends
        // it. The value is URL-decoded, then Base64-decoded, then inflated.
        Inflater inflater = new Inflater(true);
        inflater.setInput(Base64.decode(URLDecoder.decode(value, "UTF-8")));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // inflate returns 0 once the data is done or needs more input, ending the loop.
        for (int n; (n = inflater.inflate(b)) > 0;) {
            out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Runs the action for a fresh SSO user; returns that user's SP NameID. The browser holds the last page. */
    static String manage(Browser browser, String user, String action, String binding) throws Exception {
        // The password equals the user name.
        SSOServiceTest.login(browser, user, user);
        String nameID = SSOServiceTest.spUser(browser);
        browser.open(nimURL(action, nameID, binding));
        return nameID;
    }

    static void assertNewSPProvidedID(String user, String nameID, String oldID) throws Exception {
        // The IdP record must now hold an SP-provided ID that differs from oldID, and the SP
        // record must hold the same ID; the NameID content itself stays unchanged.
        String idpID = (String) Webapps.call(idpRecord(user), "getSPProvidedID");
        assertNotNull(idpID);
        assertFalse(idpID.equals(oldID));
        assertEquals(idpID, Webapps.call(spRecord(nameID), "getSPProvidedID"));
        assertEquals(nameID, Webapps.call(idpRecord(user), "getContent"));
    }

    @Test
    public void newNameIDOverRedirectAndSoap() throws Exception {
        for (String binding : BINDINGS) {
            String user = "nim-new-" + binding.length();
            Browser browser = new Browser();
            String nameID = manage(browser, user, "NameID", binding);
            assertTrue(browser.body, browser.body.contains(SUCCESS));
            assertNewSPProvidedID(user, nameID, null);
        }
    }

    @Test
    public void encryptedIDOverRedirectAndSoap() throws Exception {
        for (String binding : BINDINGS) {
            String user = "nim-enc-" + binding.length();
            Browser browser = SSOServiceTest.login(new Browser(), user, user);
            String nameID = SSOServiceTest.spUser(browser);
            if (binding.endsWith("Redirect")) {
                // get, not open, so the redirect to the IdP can be decoded and checked before it
                // is followed.
                browser.get(nimURL("EncryptedID", nameID, binding));
                String location = browser.headers.get("Location").get(0);
                String request = redirected(location, "SAMLRequest");
                assertTrue(request, request.contains("EncryptedID") && request.contains("NewEncryptedID"));
                // With encryption the plain NameID must not appear in the request.
                assertFalse(request, request.contains(nameID));
                browser.open(location);
            } else {
                browser.open(nimURL("EncryptedID", nameID, binding));
            }
            assertTrue(browser.body, browser.body.contains(SUCCESS));
            assertNewSPProvidedID(user, nameID, null);
        }
    }

    @Test
    public void terminateOverRedirectAndSoap() throws Exception {
        for (String binding : BINDINGS) {
            String user = "nim-end-" + binding.length();
            Browser browser = new Browser();
            String nameID = manage(browser, user, "Terminate", binding);
            assertTrue(browser.body, browser.body.contains(SUCCESS));
            assertNull(idpRecord(user));
            assertNull(spRecord(nameID));
            // a federation already ended cannot be managed: an error, not an empty page
            browser.get(nimURL("Terminate", nameID, binding));
            assertTrue(String.valueOf(browser.status), browser.status >= 500);

            // A new sign-on creates a new federation with a different NameID, held on both sides.
            String next = SSOServiceTest.spUser(SSOServiceTest.login(new Browser(), user, user));
            assertFalse(next.equals(nameID));
            assertEquals(next, Webapps.call(idpRecord(user), "getContent"));
            assertNotNull(spRecord(next));
        }
    }

    @Test
    public void requestForUserWithoutFederationAtPeerAnswersUnknownPrincipal() throws Exception {
        for (String binding : BINDINGS) {
            String user = "nim-none-" + binding.length();
            Browser browser = SSOServiceTest.login(new Browser(), user, user);
            String nameID = SSOServiceTest.spUser(browser);
            // Ends the federation at the IdP only, so the SP still holds its record when it sends
            // the request.
            Webapps.call(Webapps.idpAttribute(FEDERATIONS), "terminateFederation", SP_ID, idpRecord(user));
            browser.open(nimURL("NameID", nameID, binding));
            assertTrue(browser.body, browser.body.contains("ManageNameIDResponse"));
            assertTrue(browser.body, browser.body.contains("urn:oasis:names:tc:SAML:2.0:status:UnknownPrincipal"));
            assertFalse(browser.body, browser.body.contains(SUCCESS));
            // The SP record remains, and no SP-provided ID was set.
            assertNull(Webapps.call(spRecord(nameID), "getSPProvidedID"));
        }
    }

    /** Name IDs changed an hour ago are past a lifetime of a minute, and within one of a day. */
    @Test
    public void nameIDsPastTheirLifetimeAreFoundExpired() throws Exception {
        FederationRecordRepImpMemory records = new FederationRecordRepImpMemory();
        // 3600000 ms is an hour; below, 60000 is a minute and 86400000 a day.
        Date hourAgo = new Date(System.currentTimeMillis() - 3600000);
        records.addFederation(SP_ID, new FederationRecord(SP_ID, "sam", new NameID("n1"), hourAgo, hourAgo, hourAgo));

        assertTrue(records.getFederationRecordsByIDPNameIDExpired(60000, new Date()).hasNext());
        assertTrue(records.getFederationRecordsBySPNameIDExpired(60000, new Date()).hasNext());
        assertFalse(records.getFederationRecordsBySPNameIDExpired(86400000, new Date()).hasNext());
    }

    @Test
    public void spRefusesUnsignedResponseWhereSignedOnesAreExpected() throws Exception {
        SAMLAQTest.actAs("idp_service", SP_ID);
        SAMLNIMResponse unsigned = new SAMLNIMResponse(new SAMLProtocolContext());
        Status success = new Status();
        success.setStatusCode(SUCCESS);
        unsigned.setStatus(success);
        // Response signing is switched off only to build the message; the finally block restores
        // the previous flag for other tests.
        boolean signsResponses = SAMLProtocolContext.isIssueSignedResponse();
        SAMLProtocolContext.setIssueSignedResponse(false);
        Document response;
        try {
            response = (Document) unsigned.generateResponse();
        } finally {
            SAMLProtocolContext.setIssueSignedResponse(signsResponses);
        }
        // received at the SP over a binding that carries the signature in the message, as over SOAP
        SAMLAQTest.actAs("sp1_service", IDP_ID);
        SAMLProtocolContext ctx = new SAMLProtocolContext();
        // With setIssueSignedRequest(true) on the SP's context, processing the unsigned document
        // must throw; fail runs only if processResponse returns.
        ctx.setIssueSignedRequest(true);
        try {
            new SAMLNIMResponse(ctx, response).processResponse();
            fail("accepted");
        } catch (SAMLProtocolException expected) {
        }

        // over HTTP-Redirect, the IdP's response with its query string signature taken off
        Browser browser = SSOServiceTest.login(new Browser(), "nim-unsigned", "nim-unsigned");
        String nameID = SSOServiceTest.spUser(browser);
        browser.get(nimURL("NameID", nameID, BINDINGS[0]));
        // The first get yields the redirect to the IdP; following it with another get yields the
        // IdP's redirect back to the SP, which carries the signed response.
        String back = browser.get(browser.headers.get("Location").get(0)).headers.get("Location").get(0);
        assertTrue(back, back.contains("&Signature="));
        // Drops the SigAlg and Signature parameters and follows the rest.
        browser.open(back.replaceFirst("&SigAlg=[^&]*", "").replaceFirst("&Signature=[^&]*", ""));
        assertFalse(browser.body, browser.body.contains(SUCCESS));
        assertNull(Webapps.call(spRecord(nameID), "getSPProvidedID"));
    }
}
