/*
 * Runs SP-initiated single sign-on against the running IdP and SP webapps with Browser, and also
 * drives the library's SSO response profile in-process. login opens the SP's SSOService, which
 * lands on the IdP login page; submitLogin reads that page's hidden return and failure URLs with
 * hidden and posts the credentials, and spUser reads the NameID the SP's main page shows. Tests
 * compare that NameID with the IdP federation record and with sessions on both sides through
 * Webapps, and post altered or malformed requests and responses to each endpoint to see them
 * refused. idpResponse and assertSpRefuses build a Response acting as the IdP and process it
 * acting as the SP, switching sides with SAMLAQTest.actAs.
 */
package com.mivavan.saml2.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URLEncoder;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.xml.security.utils.Base64;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

import com.mivavan.saml2.assertion.Conditions;
import com.mivavan.saml2.assertion.NameID;
import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.protocol.Status;
import com.mivavan.saml2.protocol.profiles.SAMLAQTest;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.protocol.profiles.SAMLSSOResponse;

/** SP-initiated single sign-on over HTTP-POST, run as a browser runs it against both webapps. */
public class SSOServiceTest {

    static final String IDP_ID = "http://b-idp.liberty-iop.org/";
    static final String SP_ID = "http://203.0.113.71/";
    /**
     * Names under which the webapps keep their session and federation record managers, looked up
     * through Webapps.idpAttribute and Webapps.spAttribute and used exactly as spelled.
     */
    static final String SESSIONS = "com.mivavan.saml2.interface.SessionManager";
    static final String FEDERATIONS = "com.mivavan.saml2.inteface.FedRecordManager";

    @BeforeClass
    public static void start() throws Exception {
        Webapps.start();
    }

    /** Starts SSO at the SP and logs in at the IdP's login page; the browser ends where SSO leads. */
    static Browser login(Browser browser, String user, String password) throws Exception {
        browser.open(Webapps.SP + "/SSOService");
        return submitLogin(browser, user, password);
    }

    /** Submits the IdP login page that the browser holds, with its return and failure URLs. */
    static Browser submitLogin(Browser browser, String user, String password) throws Exception {
        // The browser must already hold the IdP login page; otherwise the test fails here rather
        // than posting blindly.
        assertTrue(browser.url, browser.url.startsWith(Webapps.IDP + "/login.jsp"));
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("saml_retRedirectUrl", hidden(browser.body, "saml_retRedirectUrl"));
        form.put("saml_failRedirectUrl", hidden(browser.body, "saml_failRedirectUrl"));
        form.put("eid_uid", user);
        form.put("eid_pwd", password);
        // submit, unlike the post used elsewhere, leaves the browser where the chain ends, which
        // callers check, as main.jsp after a good login.
        return browser.submit(Webapps.IDP + "/SAMLAuthService", form);
    }

    static String hidden(String page, String name) {
        // Matches only name="..." followed by one space and value="...", in double quotes with no
        // quote inside the value.
        Matcher m = Pattern.compile("name=\"" + name + "\" value=\"([^\"]*)\"").matcher(page);
        assertTrue(name, m.find());
        // Only &amp; is unescaped, so "a?x=1&amp;y=2" becomes "a?x=1&y=2".
        return m.group(1).replace("&amp;", "&");
    }

    /** The persistent NameID that the SP page shows for its session user. */
    static String spUser(Browser browser) {
        // [^<]+ needs at least one character, so an empty span, shown when nobody is signed on,
        // fails the assertion.
        Matcher m = Pattern.compile("<span id=\"user\">([^<]+)</span>").matcher(browser.body);
        assertTrue(browser.body, m.find());
        return m.group(1);
    }

    @Test
    public void bothWebappsStartWithBothEntities() throws Exception {
        assertEquals(200, new Browser().get(Webapps.IDP + "/login.jsp").status);
        assertEquals(200, new Browser().get(Webapps.SP + "/providers.jsp").status);
        // The metadata repositories of both webapps must know both entities.
        for (boolean idpSide : new boolean[] {true, false}) {
            assertNotNull(Webapps.metadata(idpSide, IDP_ID));
            assertNotNull(Webapps.metadata(idpSide, SP_ID));
        }
    }

    @Test
    public void spInitiatedSsoOverPostForTwoUsers() throws Exception {
        // Each user's password equals the user name.
        for (String user : new String[] {"alice", "bob"}) {
            Browser browser = login(new Browser(), user, user);
            assertEquals(Webapps.SP + "/main.jsp", browser.url);
            String nameID = spUser(browser);
            assertTrue(browser.body, browser.body.contains("urn:oasis:names:tc:SAML:2.0:nameid-format:persistent"));
            // The SP page shows the assertion XML escaped, hence the &lt; and &gt; forms.
            assertTrue(browser.body, browser.body.contains("&lt;Audience&gt;" + SP_ID + "&lt;/Audience&gt;"));
            assertTrue(browser.body, browser.body.contains("SignatureValue"));
            assertTrue(browser.body.contains("&gt;" + nameID + "&lt;/NameID&gt;"));

            // The IdP's federation record for this SP and user must hold the NameID the SP shows,
            // and each side's session must record the other as a remote session.
            Object idpRecord = Webapps.call(Webapps.idpAttribute(FEDERATIONS), "getFederationRecordByPrincipalID", SP_ID, user);
            assertEquals(nameID, Webapps.call(Webapps.call(idpRecord, "getNameID"), "getContent"));
            Object idpSession = Webapps.call(Webapps.idpAttribute(SESSIONS), "getSession", user);
            assertNotNull(Webapps.call(idpSession, "getRemoteSession", SP_ID));
            Object spSession = Webapps.call(Webapps.spAttribute(SESSIONS), "getSession", nameID);
            assertNotNull(Webapps.call(spSession, "getRemoteSession", IDP_ID));
        }
    }

    @Test
    public void wrongPasswordLeadsBackToLogin() throws Exception {
        Browser browser = login(new Browser(), "carol", "wrong");
        assertTrue(browser.url, browser.url.startsWith(Webapps.IDP + "/login.jsp"));
        // A failed login must leave no IdP session for the user.
        assertNull(Webapps.call(Webapps.idpAttribute(SESSIONS), "getSession", "carol"));
    }

    @Test
    public void wrongThenRightPasswordSignsOnWithARenewedSessionId() throws Exception {
        Browser browser = new Browser();
        browser.open(Webapps.SP + "/SSOService");
        // The failure URL is read before submitting, so the page after the wrong password can be
        // checked against it.
        String failURL = hidden(browser.body, "saml_failRedirectUrl");
        // a wrong password goes to the failure URL (the login page), not to the success URL
        submitLogin(browser, "judy", "typo");
        assertTrue(browser.url, browser.url.startsWith(failURL));
        // The IdP's session id, from the jar under localhost:8081, must change once the right
        // password is accepted.
        String before = browser.cookies.get("localhost:8081").get("JSESSIONID");
        submitLogin(browser, "judy", "judy");
        assertEquals(Webapps.SP + "/main.jsp", browser.url);
        assertTrue(!before.equals(browser.cookies.get("localhost:8081").get("JSESSIONID")));
    }

    @Test
    public void spRefusesTamperedOrUnsignedResponse() throws Exception {
        Browser browser = new Browser();
        browser.open(Webapps.SP + "/SSOService");
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("saml_retRedirectUrl", hidden(browser.body, "saml_retRedirectUrl"));
        // An empty failure URL; the flow is then followed by hand with post and two Location hops.
        form.put("saml_failRedirectUrl", "");
        form.put("eid_uid", "dave");
        form.put("eid_pwd", "dave");
        browser.post(Webapps.IDP + "/SAMLAuthService", form);
        browser.get(browser.headers.get("Location").get(0));
        browser.get(browser.headers.get("Location").get(0));
        String response = new String(Base64.decode(hidden(browser.body, "SAMLResponse")), "UTF-8");

        // Only the first Audience text changes, so the signed content no longer matches its
        // signature.
        String tampered = response.replaceFirst("(<Audience>)[^<]*", "$1http://evil.example/");
        // The lazy .*? removes each ds:Signature block on its own instead of everything between
        // the first and last.
        String unsigned = response.replaceAll("(?s)<ds:Signature.*?</ds:Signature>", "");
        for (String xml : new String[] {tampered, unsigned}) {
            Browser sp = new Browser();
            // Each variant is posted from a fresh browser that has first opened SSOService at the
            // SP.
            sp.get(Webapps.SP + "/SSOService");
            Map<String, String> post = new LinkedHashMap<String, String>();
            post.put("SAMLResponse", Base64.encode(xml.getBytes("UTF-8")));
            sp.post(Webapps.SP + "/SSOReturnService/Post", post);
            // No Location header counts as not reaching main.jsp.
            String location = sp.headers.get("Location") == null ? "" : sp.headers.get("Location").get(0);
            assertTrue(location, !location.contains("main.jsp"));
        }
        // the SP's request went to the IdP: a response whose Issuer is another entity is refused as coming from it
        Browser sp = new Browser();
        sp.get(Webapps.SP + "/SSOService");
        Map<String, String> post = new LinkedHashMap<String, String>();
        // Replaces the text of the first element whose tag contains Issuer with the SP's own ID;
        // the redirect must carry the SP's mismatch message in URL-encoded form.
        post.put("SAMLResponse", Base64.encode(response.replaceFirst("(Issuer[^>]*>)[^<]*", "$1" + SP_ID).getBytes("UTF-8")));
        String location = sp.post(Webapps.SP + "/SSOReturnService/Post", post).headers.get("Location").get(0);
        assertTrue(location, location.contains(URLEncoder.encode("IDP [" + SP_ID + "] is different from the IDP [" + IDP_ID + "]", "UTF-8")));
        // The NameID from the untouched response must have no SP session after the refusals.
        String nameID = response.replaceFirst("(?s).*<NameID[^>]*>([^<]*)</NameID>.*", "$1");
        assertNull(Webapps.call(Webapps.spAttribute(SESSIONS), "getSession", nameID));
    }

    @Test
    public void responsePostedWhereNoBindingIsSetEndsAtSpErrorPage() throws Exception {
        Map<String, String> form = new LinkedHashMap<String, String>();
        // A bare Response posted to SSOReturnService without the /Post suffix; the SP must
        // redirect with a Requester status code.
        form.put("SAMLResponse", Base64.encode("<Response/>".getBytes("UTF-8")));
        Browser sp = new Browser().post(Webapps.SP + "/SSOReturnService", form);
        String location = sp.headers.get("Location") == null ? "" : sp.headers.get("Location").get(0);
        assertTrue(sp.status + " " + location, location.contains("?FirstLevelSC=" + URLEncoder.encode("urn:oasis:names:tc:SAML:2.0:status:Requester", "UTF-8")));
    }

    @Test
    public void idpRefusesRequestFromUnknownIssuerOrUnsigned() throws Exception {
        Browser browser = new Browser();
        browser.get(Webapps.SP + "/SSOService");
        // The SP's page carries the signed request as a base64 hidden field; it is decoded so it
        // can be altered.
        String request = new String(Base64.decode(hidden(browser.body, "SAMLRequest")), "UTF-8");
        // replace swaps every occurrence of the SP's ID, including the Issuer, so the request
        // names an issuer unknown to the IdP.
        String unknown = request.replace(SP_ID, "http://unknown.example/");
        String unsigned = request.replaceAll("(?s)<ds:Signature.*?</ds:Signature>", "");
        for (String xml : new String[] {unknown, unsigned}) {
            Map<String, String> post = new LinkedHashMap<String, String>();
            post.put("SAMLRequest", Base64.encode(xml.getBytes("UTF-8")));
            browser.post(Webapps.IDP + "/SSOProcService/Post", post);
            String location = browser.headers.get("Location") == null ? "" : browser.headers.get("Location").get(0);
            // Neither variant may reach the IdP login page.
            assertTrue(location, !location.contains("login.jsp"));
        }
    }

    /**
     * The SP's POST consumer, set as the built responses' consumer address and given as the
     * delivery address when a test expects it to match.
     */
    static final String ACS = Webapps.SP + "/SSOReturnService/Post";

    /** The IdP's Response for the user, built by the library's SSO profile with these assertion conditions. */
    private static Document idpResponse(String user, Conditions conditions) throws Exception {
        SAMLProtocolContext ctx = new SAMLProtocolContext();
        // Switches the static context to the IdP webapp's side with the SP as partner; the
        // returned entity becomes the AuthnRequest issuer.
        ctx.setAuthnRequestIssuerEntity(SAMLAQTest.actAs("idp_service", SP_ID));
        ctx.setAssertionConsumerServiceURL(ACS);
        ctx.setSubjectAuthnInstant(new Date());
        ctx.setSubjectAuthnSessionIndex("1");
        ctx.setSubjectAuthnContextClassRef(Constant.ACClass_Password);
        Status success = new Status();
        success.setStatusCode(Constant.Status_Success);
        ctx.setStatus(success);
        SAMLSSOResponse response = new SAMLSSOResponse(ctx);
        response.generateSAMLAssertion(new NameID(user), null, conditions);
        return (Document) response.generateResponse();
    }

    private static void assertSpRefuses(Document response, String deliveredURL) throws Exception {
        // Switches to the SP webapp's side with the IdP as partner; deliveredURL is the address
        // the response is taken to have arrived at.
        SAMLAQTest.actAs("sp1_service", IDP_ID);
        SAMLSSOResponse received = new SAMLSSOResponse(new SAMLProtocolContext(), response, deliveredURL);
        try {
            received.processResponse();
            // fail sits inside the try, so it runs only when processResponse returns normally; its
            // AssertionError is not a SAMLProtocolException and escapes the catch.
            fail("accepted");
        } catch (SAMLProtocolException expected) {
        }
        // A refusal must leave no verified assertion behind.
        assertNull(received.getVerifiedAssertion());
    }

    @Test
    public void spProfileRefusesResponseItCannotTrust() throws Exception {
        // an unsigned response carrying consent, also while this side's setting signs the responses it issues
        Document consent = idpResponse("henry", null);
        consent.getDocumentElement().setAttribute("Consent", "urn:oasis:names:tc:SAML:2.0:consent:obtained");
        // The static setting is saved and restored in finally so later tests keep their own value.
        boolean signsResponses = SAMLProtocolContext.isIssueSignedResponse();
        SAMLProtocolContext.setIssueSignedResponse(true);
        try {
            assertSpRefuses(consent, ACS);
        } finally {
            SAMLProtocolContext.setIssueSignedResponse(signsResponses);
        }
        // issued by another entity than the identity provider asked
        Document other = idpResponse("henry", null);
        // Changes the first Issuer in the assertion namespace, in document order, to the SP's ID.
        other.getElementsByTagNameNS("urn:oasis:names:tc:SAML:2.0:assertion", "Issuer").item(0).setTextContent(SP_ID);
        assertSpRefuses(other, ACS);
        // delivered at another address than its Recipient
        assertSpRefuses(idpResponse("henry", null), Webapps.SP + "/SSOReturnService/Artifact");
        // an assertion not valid before a minute from now, and one that names no audience
        long now = System.currentTimeMillis();
        Conditions later = new Conditions();
        // NotBefore is now plus 60000 ms and NotOnOrAfter now plus 120000 ms, so at processing
        // time the assertion is not yet valid.
        later.setNotBefore(new Date(now + 60000));
        later.setNotOnOrAfter(new Date(now + 120000));
        later.addAudienceRestriction(SP_ID);
        assertSpRefuses(idpResponse("henry", later), ACS);
        Conditions noAudience = new Conditions();
        // Only an end time is set, with no audience restriction.
        noAudience.setNotOnOrAfter(new Date(now + 120000));
        assertSpRefuses(idpResponse("henry", noAudience), ACS);
    }
}
