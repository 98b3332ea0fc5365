/*
 * Acts as the enhanced client of ECP single sign-on. The client fetches the PAOS request from the
 * SP and rewraps its SOAP body in a new envelope. It sends that to the IdP's SOAP endpoint with
 * the cookies of a browser already logged in there, then posts the SOAP body of the IdP's answer
 * to the SP's PAOS return URL. Results are checked through reflection on the federation and
 * session stores of both deployments; the ECP deployment's context is set once before the tests.
 */
package com.mivavan.saml2.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ECP single sign-on over PAOS, the test playing the enhanced client against the service provider
 * deployment whose IdP metadata lists no HTTP-POST SingleSignOnService.
 */
public class ECPTest {

    /**
     * Only the opening tags; every caller appends the closing Body and Envelope tags itself.
     */
    static final String ENVELOPE = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>";
    static ServletContext ecp;

    @BeforeClass
    public static void start() throws Exception {
        ecp = Webapps.startEcp().getServletContext();
    }

    /** One exchange of the enhanced client: sends the PAOS headers, the jar's cookies and, if any, a SOAP message. */
    static String[] exchange(String target, Map<String, String> jar, String soap) throws Exception {
        // Returns {status, Location header, body, content type} in that order. Redirects are not
        // followed so the IdP's redirect to its login page stays visible.
        HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
        c.setInstanceFollowRedirects(false);
        // These Accept and PAOS headers mark the request as coming from an enhanced client.
        c.setRequestProperty("Accept", "text/html; application/vnd.paos+xml");
        c.setRequestProperty("PAOS", "ver=\"urn:liberty:paos:2003-08\";\"urn:oasis:names:tc:SAML:2.0:profiles:SSO:ecp\"");
        StringBuilder cookie = new StringBuilder();
        for (Map.Entry<String, String> e : jar.entrySet()) {
            cookie.append(cookie.length() == 0 ? "" : "; ").append(e.getKey()).append('=').append(e.getValue());
        }
        // The Cookie header is always sent, empty if the jar is.
        c.setRequestProperty("Cookie", cookie.toString());
        if (soap != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml");
            OutputStream out = c.getOutputStream();
            out.write(soap.getBytes("UTF-8"));
            out.close();
        }
        int status = c.getResponseCode();
        List<String> set = c.getHeaderFields().get("Set-Cookie");
        for (int i = 0; set != null && i < set.size(); i++) {
            // The split limit of 2 keeps '=' inside values, e.g. "a=b=c" gives name "a" and value
            // "b=c". The jar is filled in place so callers see new cookies.
            String[] pair = set.get(i).split(";", 2)[0].split("=", 2);
            jar.put(pair[0].trim(), pair[1].trim());
        }
        InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; in != null && (n = in.read(b)) > 0;) {
            buf.write(b, 0, n);
        }
        return new String[] {String.valueOf(status), c.getHeaderField("Location"), buf.toString("UTF-8"), c.getContentType()};
    }

    /**
     * DOTALL lets "." span lines. The match is asserted, and the first group of the first match is
     * returned.
     */
    static String find(String regex, String text) {
        Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(text);
        assertTrue(regex + " in " + text, m.find());
        return m.group(1);
    }

    /** The SP's PAOS request; returns the AuthnRequest of its body in the SOAP message the client sends to the IdP. */
    static String paosRequest(Map<String, String> spJar) throws Exception {
        // A GET with no SOAP body; spJar gathers the SP's cookies so that the later PAOS response
        // reaches the same SP session.
        String[] answer = exchange(Webapps.SP_ECP + "/SSOServicePaosFederate", spJar, null);
        assertTrue(answer[3], answer[3].startsWith("application/vnd.paos+xml"));
        String paos = answer[2];
        assertTrue(paos, paos.contains("<paos:Request") && paos.contains("<Request xmlns=\"urn:oasis:names:tc:SAML:2.0:profiles:SSO:ecp\""));
        assertEquals(Webapps.SP_ECP + "/SSOReturnService/Paos", find("responseConsumerURL=\"([^\"]*)\"", paos));
        assertEquals(Webapps.IDP + "/SSOProcService/Soap", find("<IDPEntry [^>]*Loc=\"([^\"]*)\"", paos));
        // The greedy group runs from the first Body start tag to the last end tag, and only the
        // body is kept in the new envelope.
        return ENVELOPE + find("<SOAP-ENV:Body>(.*)</SOAP-ENV:Body>", paos) + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
    }

    @Test
    public void ecpSignOnForUserLoggedInAtIdp() throws Exception {
        Browser browser = SSOServiceTest.login(new Browser(), "erin", "erin");
        Map<String, String> spJar = new LinkedHashMap<String, String>();
        String authnRequest = paosRequest(spJar);

        // Uses the login browser's jar, so the IdP sees its existing session; exchange may add
        // cookies to that jar.
        String[] idp = exchange(Webapps.IDP + "/SSOProcService/Soap", browser.cookies.get("localhost:8081"), authnRequest);
        assertEquals(idp[2], "200", idp[0]);
        assertEquals(Webapps.SP_ECP + "/SSOReturnService/Paos", find("AssertionConsumerServiceURL=\"([^\"]*)\"", idp[2]));
        String response = find("<SOAP-ENV:Body>(.*)</SOAP-ENV:Body>", idp[2]);
        String nameID = find("<NameID[^>]*>([^<]*)</NameID>", response);

        // Posted with the same spJar as the PAOS request; a successful return redirects to
        // main.jsp, read from the Location slot.
        String[] sp = exchange(Webapps.SP_ECP + "/SSOReturnService/Paos", spJar, ENVELOPE + response + "</SOAP-ENV:Body></SOAP-ENV:Envelope>");
        assertEquals(sp[2], Webapps.SP_ECP + "/main.jsp", sp[1]);
        // The SP keys this federation by "ecp-" plus the IdP's ID and the NameID.
        Object record = Webapps.call(ecp.getAttribute(SSOServiceTest.FEDERATIONS), "getFederationRecordByIDPName", "ecp-" + SSOServiceTest.IDP_ID, nameID);
        assertEquals(SSOServiceTest.IDP_ID, Webapps.call(record, "getProviderID"));
        Object session = Webapps.call(ecp.getAttribute(SSOServiceTest.SESSIONS), "getSession", nameID);
        assertNotNull(Webapps.call(session, "getRemoteSession", SSOServiceTest.IDP_ID));
        Object idpRecord = Webapps.call(Webapps.idpAttribute(SSOServiceTest.FEDERATIONS), "getFederationRecordByPrincipalID", SSOServiceTest.SP_ID, "erin");
        assertEquals(nameID, Webapps.call(Webapps.call(idpRecord, "getNameID"), "getContent"));
    }

    @Test
    public void noResponseWithoutLoginAtIdp() throws Exception {
        // Empty jars, so the IdP sees no session for the request.
        String[] idp = exchange(Webapps.IDP + "/SSOProcService/Soap", new LinkedHashMap<String, String>(),
                paosRequest(new LinkedHashMap<String, String>()));
        assertFalse(idp[2], idp[2].contains("Response") || idp[2].contains("Assertion"));
        // Without a login the IdP redirects to its login page instead of answering.
        assertTrue(idp[1], idp[1].startsWith(Webapps.IDP + "/login.jsp"));
    }
}
