<%@ page contentType="text/html; charset=UTF-8" %>
<%! static String esc(Object o) { return o == null ? "" : o.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); } %>
<html>
<head><title>Service provider</title></head>
<body>
<h1>Welcome</h1>
<p>User: <span id="user"><%= esc(session.getAttribute("com.mivavan.saml2.session.SessionUser")) %></span></p>
<h2>Assertion</h2>
<pre id="assertion"><%= esc(session.getAttribute("SAML_RESPONSE_ASSERTION")) %></pre>
</body>
</html>
