/*
 * A test HTTP client built on HttpURLConnection that keeps the state of the last response in
 * public fields. Each request runs through send, which attaches and updates the per-host cookie
 * jar, reads the whole body and overwrites url, status, body and headers. get and post stop after
 * one exchange. open and submit loop: a 3xx response is resolved to its Location and fetched with
 * a GET, and a page holding the auto-submit script has its form action and hidden inputs scraped
 * and posted. The loop ends at the first other page or after 20 sends.
 */
package com.mivavan.saml2.servlets;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A user agent for the tests: keeps each host's cookies, follows redirects and submits the
 * auto-submitting forms of the HTTP-POST binding, as a browser does.
 */
public class Browser {

    /**
     * Matches only when action comes before method inside the tag and both are double-quoted;
     * request uses only the first match.
     */
    private static final Pattern FORM = Pattern.compile("<form[^>]*action=\"([^\"]*)\"[^>]*method=\"post\"", Pattern.CASE_INSENSITIVE);
    /**
     * Picks up hidden inputs whose attributes appear in the order type, name, value; other inputs
     * are not posted.
     */
    private static final Pattern INPUT = Pattern.compile("<input[^>]*type=\"hidden\"[^>]*name=\"([^\"]*)\"[^>]*value=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    /** host:port to cookie name to value */
    public final Map<String, Map<String, String>> cookies = new HashMap<String, Map<String, String>>();
    /**
     * The target of the last send, not where a redirect pointed; request resolves relative
     * locations against it.
     */
    public String url;
    public int status;
    public String body;
    public Map<String, List<String>> headers;

    /**
     * Exactly one exchange; a 302 stays in status and headers so the caller can inspect or alter
     * its Location.
     */
    public Browser get(String target) throws Exception {
        return request(target, null, false);
    }

    public Browser post(String target, Map<String, String> form) throws Exception {
        return request(target, form, false);
    }

    /** Loads the page and follows redirects and auto-submitting forms until a plain page. */
    public Browser open(String target) throws Exception {
        return request(target, null, true);
    }

    /**
     * Like open, but the first hop is a POST of the given form.
     */
    public Browser submit(String target, Map<String, String> form) throws Exception {
        return request(target, form, true);
    }

    private Browser request(String target, Map<String, String> form, boolean follow) throws Exception {
        // Twenty sends at most; if the twentieth still redirects or auto-submits, the exception
        // below is thrown.
        for (int hops = 0; hops < 20; hops++) {
            send(target, form);
            if (!follow) {
                return this;
            }
            if (status / 100 == 3) {
                target = new URL(new URL(url), headers.get("Location").get(0)).toString();
                form = null;
            } else if (body.contains("document.forms[0].submit()")) {
                Matcher action = FORM.matcher(body);
                // The result of find is not checked, so a page with the script but no matching
                // form makes group(1) throw.
                action.find();
                target = new URL(new URL(url), unescape(action.group(1))).toString();
                // A LinkedHashMap keeps the inputs in page order; a repeated name keeps its last
                // value.
                form = new LinkedHashMap<String, String>();
                Matcher input = INPUT.matcher(body);
                while (input.find()) {
                    form.put(input.group(1), unescape(input.group(2)));
                }
            } else {
                return this;
            }
        }
        throw new IllegalStateException("too many redirects");
    }

    private void send(String target, Map<String, String> form) throws Exception {
        URL u = new URL(target);
        HttpURLConnection c = (HttpURLConnection) u.openConnection();
        c.setInstanceFollowRedirects(false);
        // getPort is -1 when the URL names no port, so such URLs get a jar key apart from one that
        // names the port.
        String key = u.getHost() + ":" + u.getPort();
        Map<String, String> jar = cookies.get(key);
        if (jar == null) {
            jar = new LinkedHashMap<String, String>();
            cookies.put(key, jar);
        }
        StringBuilder cookie = new StringBuilder();
        for (Map.Entry<String, String> e : jar.entrySet()) {
            // Joins the pairs as "a=1; b=2".
            cookie.append(cookie.length() == 0 ? "" : "; ").append(e.getKey()).append('=').append(e.getValue());
        }
        if (cookie.length() > 0) {
            c.setRequestProperty("Cookie", cookie.toString());
        }
        // Any non-null form, even an empty one, makes this a POST.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(encode(form).getBytes("UTF-8"));
            out.close();
        }
        // getResponseCode performs the exchange; the cookie and body steps below depend on it.
        status = c.getResponseCode();
        headers = c.getHeaderFields();
        List<String> set = headers.get("Set-Cookie");
        if (set != null) {
            for (String s : set) {
                // Only the leading name=value pair is kept. Attributes such as Domain and Path are
                // dropped, and the cookie is stored under the requested host:port only. A later
                // cookie with the same name replaces the earlier one.
                String pair = s.split(";", 2)[0];
                int eq = pair.indexOf('=');
                jar.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        // Error bodies come from the error stream, which can be null; the body is then empty.
        InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0;) {
                buf.write(b, 0, n);
            }
            in.close();
        }
        body = buf.toString("UTF-8");
        url = target;
    }

    /**
     * Form-encodes in map order with URLEncoder, e.g. {a="x y", b="&"} gives "a=x+y&b=%26".
     */
    public static String encode(Map<String, String> form) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
              .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String unescape(String s) {
        // &amp; is replaced last so that "&amp;lt;" becomes the text "&lt;" and is not turned into
        // "<".
        return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&#xd;", "\r")
                .replace("&#xa;", "\n").replace("&amp;", "&");
    }
}
