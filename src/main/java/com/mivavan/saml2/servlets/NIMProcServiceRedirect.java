/*
 * Entry point for ManageNameID requests over HTTP-Redirect: it stores a fresh SAMLBindingContext
 * marked as an HTTP-Redirect request in the session under BindingContext and forwards to
 * /NIMProcService, which reads that attribute to decode and answer the message. The attribute is
 * replaced on each call, so the latest request in a session sets the binding.
 */
package com.mivavan.saml2.servlets;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.protocol.bindings.SAMLBindingContext;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Forwards ManageNameID requests received over the HTTP-Redirect binding
 * to NIMProcService.
 */
public class NIMProcServiceRedirect extends HttpServlet
{
    public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        SAMLBindingContext bContext = new SAMLBindingContext();
        bContext.setBinding(Constant.Bindings_HTTP_Redirect);
        bContext.setOperation(Constant.BindingContext_Request_Operation);
    
        HttpSession m_HttpSession;
        m_HttpSession = request.getSession(true);
        m_HttpSession.setAttribute("BindingContext", bContext);
        request.getRequestDispatcher("/NIMProcService").forward(request, response);
        
    }
}
