/*
 * Tests identity provider discovery through the common domain cookie. The cookie value is the
 * succinct ID, the Base64 of the IdP's ID. Because Browser keys cookies by host and port, not by
 * domain, the test copies the value into a jar for the SP's host by hand before calling
 * IPDProcService.
 */
package com.mivavan.saml2.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.xml.security.utils.Base64;
import org.junit.BeforeClass;
import org.junit.Test;

/** Identity provider discovery: the IdP writes the _saml_idp common domain cookie, the SP reads it. */
public class IPDServiceTest {

    @BeforeClass
    public static void start() throws Exception {
        Webapps.start();
    }

    /** The IdP's answer to IPDService: it redirects to retUrl and sets _saml_idp. */
    private static String introduce(Browser browser) throws Exception {
        // Uses get so the 302 is inspected rather than followed. Returns the cookie value as
        // stored, still URL-encoded.
        String retUrl = Webapps.SP + "/providers.jsp";
        browser.get(Webapps.IDP + "/IPDService?retUrl=" + URLEncoder.encode(retUrl, "UTF-8"));
        assertEquals(302, browser.status);
        assertEquals(retUrl, browser.headers.get("Location").get(0));
        // String.valueOf turns a missing header into "null", so the assertion fails with that as
        // its message.
        String setCookie = String.valueOf(browser.headers.get("Set-Cookie"));
        assertTrue(setCookie, setCookie.contains("_saml_idp=") && setCookie.contains("Domain=.cot.projectliberty.org"));
        return browser.cookies.get("localhost:8081").get("_saml_idp");
    }

    @Test
    public void idpCookieReachesSpPageOnceEvenWhenCalledTwice() throws Exception {
        Browser browser = SSOServiceTest.login(new Browser(), "erin", "erin");
        assertEquals(Webapps.SP + "/main.jsp", browser.url);
        String succinctID = Base64.encode(SSOServiceTest.IDP_ID.getBytes("UTF-8"));
        // the login passed through IPDService
        assertEquals(succinctID, URLDecoder.decode(browser.cookies.get("localhost:8081").get("_saml_idp"), "UTF-8"));

        introduce(browser);
        // Called twice; the second value must still decode to the same succinct ID.
        String cookie = introduce(browser);
        assertEquals(succinctID, URLDecoder.decode(cookie, "UTF-8"));

        // the common domain is the client's part: carry the cookie to the SP by hand
        Browser sp = new Browser();
        sp.cookies.put("localhost:8082", new HashMap<String, String>());
        sp.cookies.get("localhost:8082").put("_saml_idp", cookie);
        sp.open(Webapps.SP + "/IPDProcService");
        assertTrue(sp.url, sp.url.startsWith(Webapps.SP + "/providers.jsp"));
        // The exact paragraph with a single ID shows the provider is listed once after two calls.
        assertTrue(sp.body, sp.body.contains("<p id=\"providers\">" + SSOServiceTest.IDP_ID + "</p>"));
    }

    @Test
    public void withoutCookieSpPageShowsNoProvider() throws Exception {
        // With no cookie the page is still reached, with an empty providers paragraph.
        Browser sp = new Browser().open(Webapps.SP + "/IPDProcService");
        assertTrue(sp.url, sp.url.startsWith(Webapps.SP + "/providers.jsp"));
        assertTrue(sp.body, sp.body.contains("<p id=\"providers\"></p>"));
    }
}
