package com.mivavan.saml2.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.xml.security.utils.Base64;
import org.junit.BeforeClass;
import org.junit.Test;

/** SP-initiated single sign-on over HTTP-POST, run as a browser runs it against both webapps. */
public class SSOServiceTest {

    static final String IDP_ID = "http://b-idp.liberty-iop.org/";
    static final String SP_ID = "http://203.0.113.71/";
    static final String SESSIONS = "com.mivavan.saml2.interface.SessionManager";
    static final String FEDERATIONS = "com.mivavan.saml2.inteface.FedRecordManager";

    @BeforeClass
    public static void start() throws Exception {
        Webapps.start();
    }

    /** Starts SSO at the SP and logs in at the IdP's login page; the browser ends where SSO leads. */
    static Browser login(Browser browser, String user, String password) throws Exception {
        browser.open(Webapps.SP + "/SSOService");
        assertTrue(browser.url, browser.url.startsWith(Webapps.IDP + "/login.jsp"));
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("saml_retRedirectUrl", hidden(browser.body, "saml_retRedirectUrl"));
        form.put("saml_failRedirectUrl", hidden(browser.body, "saml_failRedirectUrl"));
        form.put("eid_uid", user);
        form.put("eid_pwd", password);
        return browser.submit(Webapps.IDP + "/SAMLAuthService", form);
    }

    static String hidden(String page, String name) {
        Matcher m = Pattern.compile("name=\"" + name + "\" value=\"([^\"]*)\"").matcher(page);
        assertTrue(name, m.find());
        return m.group(1).replace("&amp;", "&");
    }

    /** The persistent NameID that the SP page shows for its session user. */
    static String spUser(Browser browser) {
        Matcher m = Pattern.compile("<span id=\"user\">([^<]+)</span>").matcher(browser.body);
        assertTrue(browser.body, m.find());
        return m.group(1);
    }

    @Test
    public void bothWebappsStartWithBothEntities() throws Exception {
        assertEquals(200, new Browser().get(Webapps.IDP + "/login.jsp").status);
        assertEquals(200, new Browser().get(Webapps.SP + "/providers.jsp").status);
        for (boolean idpSide : new boolean[] {true, false}) {
            assertNotNull(Webapps.metadata(idpSide, IDP_ID));
            assertNotNull(Webapps.metadata(idpSide, SP_ID));
        }
    }

    @Test
    public void spInitiatedSsoOverPostForTwoUsers() throws Exception {
        for (String user : new String[] {"alice", "bob"}) {
            Browser browser = login(new Browser(), user, user);
            assertEquals(Webapps.SP + "/main.jsp", browser.url);
            String nameID = spUser(browser);
            assertTrue(browser.body, browser.body.contains("urn:oasis:names:tc:SAML:2.0:nameid-format:persistent"));
            assertTrue(browser.body, browser.body.contains("&lt;Audience&gt;" + SP_ID + "&lt;/Audience&gt;"));
            assertTrue(browser.body, browser.body.contains("SignatureValue"));
            assertTrue(browser.body.contains("&gt;" + nameID + "&lt;/NameID&gt;"));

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
        assertNull(Webapps.call(Webapps.idpAttribute(SESSIONS), "getSession", "carol"));
    }

    @Test
    public void wrongThenRightPasswordSignsOnWithARenewedSessionId() throws Exception {
        Browser browser = new Browser();
        browser.open(Webapps.SP + "/SSOService");
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("saml_retRedirectUrl", hidden(browser.body, "saml_retRedirectUrl"));
        form.put("saml_failRedirectUrl", hidden(browser.body, "saml_failRedirectUrl"));
        form.put("eid_uid", "judy");
        form.put("eid_pwd", "typo");
        browser.post(Webapps.IDP + "/SAMLAuthService", form);
        // a wrong password goes to the failure URL (the login page), not to the success URL
        String location = browser.headers.get("Location").get(0);
        assertTrue(location, location.startsWith(form.get("saml_failRedirectUrl")));
        String before = browser.cookies.get("localhost:8081").get("JSESSIONID");
        browser.open(location);
        form.put("saml_retRedirectUrl", hidden(browser.body, "saml_retRedirectUrl"));
        form.put("saml_failRedirectUrl", hidden(browser.body, "saml_failRedirectUrl"));
        form.put("eid_pwd", "judy");
        browser.submit(Webapps.IDP + "/SAMLAuthService", form);
        assertEquals(Webapps.SP + "/main.jsp", browser.url);
        assertTrue(!before.equals(browser.cookies.get("localhost:8081").get("JSESSIONID")));
    }

    @Test
    public void spRefusesTamperedOrUnsignedResponse() throws Exception {
        Browser browser = new Browser();
        browser.open(Webapps.SP + "/SSOService");
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("saml_retRedirectUrl", hidden(browser.body, "saml_retRedirectUrl"));
        form.put("saml_failRedirectUrl", "");
        form.put("eid_uid", "dave");
        form.put("eid_pwd", "dave");
        browser.post(Webapps.IDP + "/SAMLAuthService", form);
        browser.get(browser.headers.get("Location").get(0));
        browser.get(browser.headers.get("Location").get(0));
        String response = new String(Base64.decode(hidden(browser.body, "SAMLResponse")), "UTF-8");

        String tampered = response.replaceFirst("(<Audience>)[^<]*", "$1http://evil.example/");
        String unsigned = response.replaceAll("(?s)<ds:Signature.*?</ds:Signature>", "");
        for (String xml : new String[] {tampered, unsigned}) {
            Browser sp = new Browser();
            sp.get(Webapps.SP + "/SSOService");
            Map<String, String> post = new LinkedHashMap<String, String>();
            post.put("SAMLResponse", Base64.encode(xml.getBytes("UTF-8")));
            sp.post(Webapps.SP + "/SSOReturnService/Post", post);
            String location = sp.headers.get("Location") == null ? "" : sp.headers.get("Location").get(0);
            assertTrue(location, !location.contains("main.jsp"));
        }
        String nameID = response.replaceFirst("(?s).*<NameID[^>]*>([^<]*)</NameID>.*", "$1");
        assertNull(Webapps.call(Webapps.spAttribute(SESSIONS), "getSession", nameID));
    }

    @Test
    public void idpRefusesRequestFromUnknownIssuer() throws Exception {
        Browser browser = new Browser();
        browser.get(Webapps.SP + "/SSOService");
        String request = new String(Base64.decode(hidden(browser.body, "SAMLRequest")), "UTF-8");
        Map<String, String> post = new LinkedHashMap<String, String>();
        post.put("SAMLRequest", Base64.encode(request.replace(SP_ID, "http://unknown.example/").getBytes("UTF-8")));
        browser.post(Webapps.IDP + "/SSOProcService/Post", post);
        String location = browser.headers.get("Location") == null ? "" : browser.headers.get("Location").get(0);
        assertTrue(location, !location.contains("login.jsp"));
    }
}
