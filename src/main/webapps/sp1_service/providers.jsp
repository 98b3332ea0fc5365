<%@ page contentType="text/html; charset=UTF-8" %>
<%! static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); } %>
<html>
<head><title>Identity providers</title></head>
<body>
<h1>Identity providers</h1>
<p id="providers"><%= esc(request.getParameter("ProviderIDs")) %></p>
</body>
</html>
