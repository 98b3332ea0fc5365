package com.mivavan.saml2.servlets;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.common.SAMLIdentifier;
import com.mivavan.saml2.config.IDMSConfig;
import com.mivavan.saml2.interfaces.SessionManager;
import com.mivavan.saml2.protocol.bindings.SAMLBindingContext;
import com.mivavan.saml2.protocol.bindings.SAMLBindingFinalizer;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.session.AuthSession;
import com.mivavan.saml2.session.SAMLSession;
import com.mivavan.saml2.utility.Utility;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * SAMLAuthService Makes SAMLSession with AuthSession.
 */
public class SAMLAuthService extends HttpServlet {
    public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String strRetURL = doProcessAuthentication(request, response);
        forward(strRetURL, request, response);
    }

    /**
     * Authenticates User,
     * Makes AuthSession and SessionUser to HttpSession
     * Stores sessionUser and AuthSession to SessionManager.
     * 
     * @param request
     *           a <code>HttoServletRequest</code>
     * @param response
     *           a <code>HttpServletResponse</code>
     * @return return redirect URL(IDP side).
     */
    public String doProcessAuthentication(HttpServletRequest request, HttpServletResponse response) {
        HttpSession httpSession = request.getSession(true);
        String strSuccessURL = localURL(request.getParameter("saml_retRedirectUrl"), SAMLProtocolContext.IDP_SSOPROC_LOCATION, request);
        String strFailURL = localURL(request.getParameter("saml_failRedirectUrl"),
                IDMSConfig.getInstance().getConfigureDescriptor().getAuthPage(Constant.ACClass_Password), request);
        String strID = request.getParameter("eid_uid");
        String strPass = request.getParameter("eid_pwd");
        if (!Utility.safeCompare(strID, strPass)) {
            /* the failure URL (the login page) keeps the return and failure URLs for another try */
            return strFailURL.concat("?retUrl=" + strSuccessURL + "&failUrl=" + strFailURL);
        }

        /* Renew the session id at login, keeping the attributes of the SSO request in progress */
        Map<String, Object> attributes = new HashMap<String, Object>();
        for (Object name : Collections.list(httpSession.getAttributeNames())) {
            attributes.put((String) name, httpSession.getAttribute((String) name));
        }
        httpSession.invalidate();
        httpSession = request.getSession(true);
        for (Map.Entry<String, Object> attribute : attributes.entrySet()) {
            httpSession.setAttribute(attribute.getKey(), attribute.getValue());
        }

        /* Make AuthSession and Set SessionUser to HttpSession */
        AuthSession authSession = new AuthSession();
        authSession.setUserId(strID);
        String strSessionIndex = SAMLIdentifier.createSessionIndex(2);
        authSession.setAuthnStatement(Constant.ACClass_Password, new Date(), strSessionIndex);
        httpSession.setAttribute("com.mivavan.saml2.interface.AuthSession", authSession);
        httpSession.setAttribute("com.mivavan.saml2.session.SessionUser", strID);

        /* Store AuthSession to SessionManager */
        SessionManager m_SessionManager = (SessionManager) getServletContext().getAttribute(
                "com.mivavan.saml2.interface.SessionManager");

        SAMLSession objSession = new SAMLSession();
        objSession.setSessionUser(strID);
        objSession.setAuthSession(authSession);

        m_SessionManager.addSession(objSession);
        getServletContext().setAttribute("com.mivavan.saml2.interface.SessionManager", m_SessionManager);

        String strReturnURL = SAMLProtocolContext.IPD_SERVICE_LOCATION;
        strReturnURL = strReturnURL.concat("?retUrl=" + strSuccessURL);
        return strReturnURL;
    }

    /**
     * Returns strURL when it points into this webapp (same scheme, host, port and context path),
     * else strDefault: the login redirects go nowhere else.
     */
    private static String localURL(String strURL, String strDefault, HttpServletRequest request) {
        StringBuffer sbRequestURL = request.getRequestURL();
        String strBase = sbRequestURL.substring(0, sbRequestURL.length() - request.getRequestURI().length()) + request.getContextPath() + "/";
        return strURL != null && strURL.startsWith(strBase) ? strURL : strDefault;
    }

    /**
     * redirect to next page.
     * 
     * @param strRet
     *           a <code>String</code> redirect URL.
     * @param request
     *           a <code>HttoServletRequest</code>
     * @param response
     *           a <code>HttpServletResponse</code>
     */
    public void forward(String strRet, HttpServletRequest request, HttpServletResponse response) {
        SAMLBindingContext bContext = new SAMLBindingContext();

        bContext.setOperation(Constant.BindingContext_Response_Operation);
        bContext.setDestination(strRet);
        bContext.setBinding(Constant.Bindings_HTTP_Redirect);
        bContext.setResponseLocation(strRet);

        SAMLBindingFinalizer bFinalizer = new SAMLBindingFinalizer(bContext, request, response);
        try {
            bFinalizer.finalize(strRet);
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
