/*
 * Entry point for ManageNameID replies that come back over HTTP-Redirect. It puts a response-side
 * binding context into the session and forwards to NIMReturnService, which reads that context to
 * decode the query parameters.
 */
package com.mivavan.saml2.servlets;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.protocol.bindings.SAMLBindingContext;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This Service Setting SAMLBindingContext for Redirect Binding.
 */

public class NIMReturnServiceRedirect extends HttpServlet {

    public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        // A new context is made for each reply, replacing any BindingContext left in the session.
        SAMLBindingContext bContext = new SAMLBindingContext();

        bContext.setBinding(Constant.Bindings_HTTP_Redirect);
        // The response operation tells the dispatcher in NIMReturnService to decode an incoming
        // message, not to encode one.
        bContext.setOperation(Constant.BindingContext_Response_Operation);

        HttpSession m_HttpSession = request.getSession(true);
        // NIMReturnService reads the context back from the session under this exact key.
        m_HttpSession.setAttribute("BindingContext", bContext);

        // A server-side forward keeps the same request, so its parameters reach NIMReturnService
        // unchanged.
        RequestDispatcher dispatch = request.getRequestDispatcher("/NIMReturnService");
        dispatch.forward(request, response);
    }
}
