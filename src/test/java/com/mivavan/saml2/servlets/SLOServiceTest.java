/*
 * Tests single logout after a real SP-initiated SSO. A user signs on, SLOService is started at the
 * SP or the IdP with a binding, and the final page must hold a successful LogoutResponse. Both
 * session stores must then have lost the user, and a new SSOService call must land on the IdP's
 * login page. The negative test checks that a request with no session cookie, an unknown binding
 * or a stripped signature leaves both sessions in place. The last test feeds bare logout messages
 * to the library's constructors.
 */
package com.mivavan.saml2.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.protocol.profiles.SAMLSLRequest;
import com.mivavan.saml2.protocol.profiles.SAMLSLResponse;
import com.mivavan.saml2.utility.XMLHelper;

/** Single logout after a real SP-initiated SSO, started at the SP or at the IdP, as its users run it. */
public class SLOServiceTest {

    static final String REDIRECT = "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect";
    static final String SOAP = "urn:oasis:names:tc:SAML:2.0:bindings:SOAP";
    static final String SUCCESS = "urn:oasis:names:tc:SAML:2.0:status:Success";

    @BeforeClass
    public static void start() throws Exception {
        Webapps.start();
    }

    /** Signs the user on, starts SLOService at the given side and checks that both sides end the session. */
    private static void logout(String user, String side, String binding) throws Exception {
        Browser browser = SSOServiceTest.login(new Browser(), user, user);
        String nameID = SSOServiceTest.spUser(browser);
        browser.open(side + "/SLOService?Binding=" + URLEncoder.encode(binding, "UTF-8"));
        // (?s) lets ".*" span lines; LogoutResponse must come before a StatusCode whose Value is
        // Success.
        assertTrue(browser.body, browser.body.matches("(?s).*LogoutResponse.*StatusCode Value=\"" + SUCCESS + "\".*"));
        // The IdP keys sessions by user name and the SP by NameID.
        assertGone(Webapps.idpAttribute(SSOServiceTest.SESSIONS), user, SSOServiceTest.SP_ID);
        assertGone(Webapps.spAttribute(SSOServiceTest.SESSIONS), nameID, SSOServiceTest.IDP_ID);
        browser.open(Webapps.SP + "/SSOService");
        // Landing on the IdP's login page shows the IdP session ended too, not just the SP's.
        assertTrue(browser.url, browser.url.startsWith(Webapps.IDP + "/login.jsp"));
    }

    /** The user's SAML session is gone, or holds neither an authentication nor the peer's remote session. */
    private static void assertGone(Object sessions, String user, String peer) throws Exception {
        Object session = Webapps.call(sessions, "getSession", user);
        // hasAuthSession must be false in every case; the session object itself may remain if it
        // no longer holds the peer's remote session.
        assertFalse(user, (Boolean) Webapps.call(sessions, "hasAuthSession", user));
        assertTrue(user, session == null || Webapps.call(session, "getRemoteSession", peer) == null);
    }

    @Test
    public void spInitiatedLogoutOverRedirectAndSoap() throws Exception {
        logout("sp-redirect", Webapps.SP, REDIRECT);
        logout("sp-soap", Webapps.SP, SOAP);
    }

    @Test
    public void idpInitiatedLogoutOverRedirectAndSoap() throws Exception {
        logout("idp-redirect", Webapps.IDP, REDIRECT);
        logout("idp-soap", Webapps.IDP, SOAP);
    }

    @Test
    public void withoutSessionUserSignatureOrKnownBindingNoSessionEnds() throws Exception {
        Browser browser = SSOServiceTest.login(new Browser(), "grace", "grace");
        String nameID = SSOServiceTest.spUser(browser);
        // A fresh Browser carries no session cookie, so both calls must end in an error status.
        assertTrue(new Browser().open(Webapps.SP + "/SLOService?Binding=" + URLEncoder.encode(REDIRECT, "UTF-8")).status >= 400);
        assertTrue(new Browser().open(Webapps.IDP + "/SLOService?Binding=" + URLEncoder.encode(SOAP, "UTF-8")).status >= 400);
        for (String side : new String[] {Webapps.SP, Webapps.IDP}) {
            browser.open(side + "/SLOService?Binding=urn:unknown");
            assertFalse(browser.body, browser.body.contains(SUCCESS));
            assertTrue(browser.body, browser.status >= 400);
        }
        // a LogoutRequest over HTTP-Redirect with its query string signature taken off
        String toIdp = browser.get(Webapps.SP + "/SLOService?Binding=" + URLEncoder.encode(REDIRECT, "UTF-8")).headers.get("Location").get(0);
        assertTrue(toIdp, toIdp.contains("&Signature="));
        browser.open(toIdp.replaceFirst("&SigAlg=[^&]*", "").replaceFirst("&Signature=[^&]*", ""));
        assertFalse(browser.body, browser.body.contains(SUCCESS));
        Object idpSession = Webapps.call(Webapps.idpAttribute(SSOServiceTest.SESSIONS), "getSession", "grace");
        assertNotNull(Webapps.call(idpSession, "getRemoteSession", SSOServiceTest.SP_ID));
        Object spSession = Webapps.call(Webapps.spAttribute(SSOServiceTest.SESSIONS), "getSession", nameID);
        assertNotNull(Webapps.call(spSession, "getRemoteSession", SSOServiceTest.IDP_ID));
        // Still signed on: SSOService goes straight to main.jsp.
        assertEquals(Webapps.SP + "/main.jsp", browser.open(Webapps.SP + "/SSOService").url);
    }

    /** A received LogoutRequest or LogoutResponse that lacks its ID, Version and IssueInstant. */
    static Document bare(String name) throws Exception {
        // An empty element with only the protocol namespace.
        return XMLHelper.parse(new ByteArrayInputStream(
                ("<samlp:" + name + " xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\"/>").getBytes("UTF-8")));
    }

    @Test
    public void logoutMessageThatDoesNotReadIsAProtocolError() throws Exception {
        // fail throws an AssertionError, which catch (Exception) does not take, so a constructor
        // that returns fails the test. A thrown exception of any other type fails the assertion
        // below.
        try {
            new SAMLSLRequest(new SAMLProtocolContext(), bare("LogoutRequest"));
            fail("LogoutRequest");
        } catch (Exception e) {
            assertTrue(e.toString(), e instanceof SAMLProtocolException);
        }
        try {
            new SAMLSLResponse(new SAMLProtocolContext(), bare("LogoutResponse"));
            fail("LogoutResponse");
        } catch (Exception e) {
            assertTrue(e.toString(), e instanceof SAMLProtocolException);
        }
    }
}
