/*
 * Sends an already generated message string to the client through the servlet response, choosing
 * the transport from the binding name in the context. The msg argument must match that binding: a
 * redirect URL, an HTML page, SOAP XML, a forward path, or PAOS XML. For the forward binding, msg
 * is passed on as a request parameter.
 */
package com.mivavan.saml2.protocol.bindings;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.utility.Utility;
import com.mivavan.saml2.utility.XMLHelper;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * 바인딩 유형에 따라 생성된 응답 메시지를 클라이언트로 전송한다.
 */
public class SAMLBindingFinalizer {
	
	/**
	 * The context supplies the binding name and, for forwards, the response location.
	 */
	SAMLBindingContext _context = null;
	HttpServletRequest _request = null;
	HttpServletResponse _response = null;
	
	private static Logger log = Logger.getLogger(SAMLBindingFinalizer.class.getName());

	public SAMLBindingFinalizer(SAMLBindingContext objContext, HttpServletRequest objRequest, HttpServletResponse objResponse) {
		_context = objContext;
		_request = objRequest;
		_response = objResponse;
	}
	
	/**
	 * Takes a String, so it overloads rather than overrides Object.finalize and runs only when
	 * called directly.
	 */
	public void finalize(String msg) throws Exception{
		String strBinding = _context.getBinding();
		if (Utility.safeCompare(strBinding,Constant.Bindings_HTTP_Redirect)) {
			// The status is set to 302, then sendRedirect sends msg, a full URL, after
			// encodeRedirectURL, which may add a session ID.
			_response.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);
			_response.sendRedirect(_response.encodeRedirectURL(msg));
		} else if (Utility.safeCompare(strBinding,Constant.Bindings_HTTP_Post)) {
			// For POST, msg is a complete HTML page written as the body.
			PrintWriter objOut = _response.getWriter();
			_response.setContentType("text/html");
			objOut.println(msg);
			objOut.flush();
		} else if (Utility.safeCompare(strBinding,Constant.Bindings_SOAP)) {
            SOAPBinder objBinder = new SOAPBinder(_context);
			// The SOAP message is re-parsed from its UTF-8 bytes into a DOM so SOAPBinder can
			// write it; the third argument is passed as null.
			Document doc = XMLHelper.parse(new ByteArrayInputStream(msg.getBytes("UTF-8")));
			objBinder.respond(_response, doc,null);			
		}else if (Utility.safeCompare(strBinding,Constant.Bindings_FORWARD)) {
			// Forward: msg is URL-encoded in UTF-8 into a "msg" parameter on the context's
			// response location. This matches the "msg" parameter read by the fallback branch of
			// SAMLBindingDispatcher.processBinding.
			_request.getRequestDispatcher(_context.getResponseLocation()+"?msg="+URLEncoder.encode(msg, "UTF-8")).forward(_request, _response);
		}else if (Utility.safeCompare(strBinding,Constant.Bindings_HTTP_Artifact)) {
			// Artifact: msg is used directly as the server-side forward path.
			_request.getRequestDispatcher(msg).forward(_request, _response);			
		}else if (Utility.safeCompare(strBinding,Constant.Bindings_PAOS)) {
		    // UTF-8 is set before getWriter so the writer encodes in UTF-8, matching the UTF-8
		    // serialization of PAOS output.
		    _response.setCharacterEncoding("UTF-8");
		    PrintWriter objOut = _response.getWriter();
			_response.setContentType("application/vnd.paos+xml");
			objOut.println(msg);
			objOut.flush();			
		}else {
			// Any other binding name, including null, ends here.
			throw new Exception("Unhandled response action. Response action must be one of REDIRECT, POST, FORWARD");
		}
	} 
}
