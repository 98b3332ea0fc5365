<%@ page contentType="text/html; charset=UTF-8" %>
<%! static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"); } %>
<html>
<head><title>Identity provider login</title></head>
<body>
<h1>Login</h1>
<form method="post" action="SAMLAuthService">
  <input type="hidden" name="saml_retRedirectUrl" value="<%= esc(request.getParameter("retUrl")) %>"/>
  <input type="hidden" name="saml_failRedirectUrl" value="<%= esc(request.getParameter("failUrl")) %>"/>
  <p>User id: <input type="text" name="eid_uid"/></p>
  <p>Password: <input type="password" name="eid_pwd"/></p>
  <p><input type="submit" value="Login"/></p>
</form>
</body>
</html>
