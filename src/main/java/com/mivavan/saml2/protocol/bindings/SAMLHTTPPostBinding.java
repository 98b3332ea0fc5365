/*
 * Implements the SAML HTTP POST binding. Outgoing messages are serialized, Base64-encoded and
 * placed in an HTML form that submits itself on load. Incoming SAMLRequest or SAMLResponse
 * parameters are Base64-decoded and parsed into DOM. The _param map is shared state:
 * generateBinding fills MSG, URL and RelayState, and the makeHTMLform methods read them, so
 * generateBinding must run first on the same instance. processBinding instead stores decoded bytes
 * under MSG.
 */
package com.mivavan.saml2.protocol.bindings;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.exceptions.SAMLHTTPPostException;
import com.mivavan.saml2.utility.Utility;
import com.mivavan.saml2.utility.XMLHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.regex.Matcher;

import org.apache.log4j.Logger;
import org.apache.xml.security.Init;
import org.apache.xml.security.exceptions.Base64DecodingException;
import org.apache.xml.security.utils.XMLUtils;
import org.w3c.dom.Document;

/**
 * SAMLHTTPPostBinding 클래스는 HTTP Post Binding for SAML Profile에 따라 SAMLBinding 추상 클래스를 구현한 것이다. 
 *  @see SAMLBindingContext
 *  @see HTTPPost 
 *  
 */
public class SAMLHTTPPostBinding extends SAMLBinding {
	
	/**
	 * Keys: MSG (a Base64 String after generateBinding, a byte array after processBinding), URL,
	 * and RelayState.
	 */
	private HashMap _param = new HashMap();

	private static Logger log = Logger.getLogger(SAMLHTTPPostBinding.class.getName());
	
	static {
		// Initializes the XML security library when the class loads, before XMLUtils is used.
		Init.init();
	}

	/**
	 * 바인딩 컨텍스트 콜래스 정보를 이용하여 SAMLHTTPPostBinding을 생성한다.
	 * 
	 * @param _context
	 */
	public SAMLHTTPPostBinding(SAMLBindingContext _context) {
		super(_context);
	}

	/**
	 * 요청 파라미터의 SAML 메시지를 Base64 디코딩하여 DOM 문서로 변환한다.
	 * 
	 * @param param
	 *            요청 파라미터
	 * @throws Base64DecodingException
	 */
	public org.w3c.dom.Document processBinding(java.util.HashMap param) throws Base64DecodingException, UnsupportedEncodingException {
		try {
		    // RelayState is optional: a missing parameter raises an exception that is swallowed,
		    // which leaves the context's relay state unchanged.
		    _context.setRelayState(((String[])param.get("RelayState"))[0]);
		} catch (Exception e) { }

		// The operation selects the parameter that holds the message. If the operation is neither
		// request nor response, MSG is unset, btData is null, and parsing fails inside the try
		// below, so null is returned.
		if (Utility.safeCompare(_context.getOperation() , Constant.BindingContext_Request_Operation)) {
			_param.put("MSG", Base64Decode(((String[])param.get("SAMLRequest"))[0]));
		}else if (Utility.safeCompare(_context.getOperation() , Constant.BindingContext_Response_Operation)) {
			log.debug("SAMLResponse[0] = " + ((String[])param.get("SAMLResponse"))[0]);
			log.debug("Base64Decode(SAMLResponse[0]) = " + Base64Decode(((String[])param.get("SAMLResponse"))[0]));
			_param.put("MSG", Base64Decode(((String[])param.get("SAMLResponse"))[0]));
		}
		byte[] btData = (byte[])_param.get("MSG");
		org.w3c.dom.Document objDom = null;
		try {
			// Parse failures are printed and the method returns null instead of throwing.
			objDom = XMLHelper.parse(new ByteArrayInputStream(btData));
		} catch (Exception e1) {			
			e1.printStackTrace();
		}
		return objDom;
	}

	/**
	 * Builds a UTF-8 XHTML page whose onload submits the form at once; a noscript block offers a
	 * Continue button instead. The placeholders %URL%, %MSG_TYPE%, %MSG% and %RelayState% are
	 * filled in after the template is complete.
	 */
	public String makeHTMLform_origin() throws IOException, SAMLHTTPPostException {
		String strMsg = new String();
		// first header
		strMsg = strMsg.concat("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		strMsg = strMsg.concat("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" ");
		strMsg = strMsg.concat("\"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">");

		strMsg = strMsg.concat("<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\">");
		// second head
		strMsg = strMsg.concat("<head>");
		strMsg = strMsg.concat("</head>");
		// body tag
		strMsg = strMsg.concat("<body onload=\"document.forms[0].submit()\">");
		strMsg = strMsg.concat("<noscript>");
		strMsg = strMsg.concat("<p>");
		strMsg = strMsg.concat("<strong>Note:</strong> Since your browser does not support JavaScript,");
		strMsg = strMsg.concat("you must press the Continue button once to proceed.");
		strMsg = strMsg.concat("</p>");
		strMsg = strMsg.concat("</noscript>");
		// form tag
		strMsg = strMsg.concat("<form action=\"%URL%\" method=\"post\">");
		strMsg = strMsg.concat("<div>");
		// The RelayState input is added only when generateBinding stored one, and its placeholder
		// is replaced under the same check.
		if (_param.get("RelayState") != null) {
			strMsg = strMsg.concat("<input type=\"hidden\" name=\"RelayState\" value=\"%RelayState%\"/>");
		}
		strMsg = strMsg.concat("<input type=\"hidden\" name=\"%MSG_TYPE%\" value=\"%MSG%\"/>");
		strMsg = strMsg.concat("</div>");
		strMsg = strMsg.concat("<noscript>");
		strMsg = strMsg.concat("<div>");
		strMsg = strMsg.concat("<input type=\"submit\" value=\"Continue\"/>");
		strMsg = strMsg.concat("</div>");
		strMsg = strMsg.concat("</noscript>");
		strMsg = strMsg.concat("</form>");
		// last tag
		strMsg = strMsg.concat("</body>");
		strMsg = strMsg.concat("</html>");

		String strMsgType = null;
		// The hidden field is named SAMLRequest or SAMLResponse from the operation; any other
		// operation throws.
		if (Utility.safeCompare(_context.getOperation(), Constant.BindingContext_Request_Operation)) {
			strMsgType = "SAMLRequest";
		}else if (Utility.safeCompare(_context.getOperation(), Constant.BindingContext_Response_Operation)) {
			strMsgType = "SAMLResponse";
		}else
			throw new SAMLHTTPPostException("Not included Type or No Operation(request or response) : " + _context.getOperation());
			
		// replaceFirst treats "$" and "\" in the replacement specially. MSG is Base64 text, whose
		// alphabet contains neither character, so it is inserted as is, while RelayState and URL
		// go through Matcher.quoteReplacement after HTML escaping.
		strMsg = strMsg.replaceFirst("%MSG_TYPE%", strMsgType);
		strMsg = strMsg.replaceFirst("%MSG%", (String) _param.get("MSG"));
		if (_param.get("RelayState") != null) {
			strMsg = strMsg.replaceFirst("%RelayState%", Matcher.quoteReplacement(escapeHtml((String) _param.get("RelayState"))));
		}
		// Escaping keeps the destination inside the quoted action attribute; for example "a&b"
		// becomes "a&amp;b".
		strMsg = strMsg.replaceFirst("%URL%", Matcher.quoteReplacement(escapeHtml((String) _param.get("URL"))));

		return strMsg;
	}

	/**
	 * Uses the same template and substitution as makeHTMLform_origin, but declares EUC-KR and adds
	 * a progress image and waiting text. This is the variant SAMLBindingDispatcher.generateBinding
	 * uses for POST output.
	 */
	public String makeHTMLform() throws IOException, SAMLHTTPPostException {
		String strMsg = new String();
		// first header
		strMsg = strMsg.concat("<?xml version=\"1.0\" encoding=\"EUC-KR\"?>");
		strMsg = strMsg.concat("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//KR\" ");
		strMsg = strMsg.concat("\"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">");

		strMsg = strMsg.concat("<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"kr\">");
		// second head
		strMsg = strMsg.concat("<head>GPIN Authorizing</head>");
		// body tag
		strMsg = strMsg.concat("<body onload=\"document.forms[0].submit()\">");
		strMsg = strMsg.concat("<span style=\"font-size: 11pt\"><strong>Processing</strong></span><br />");
		strMsg = strMsg.concat("<img src=\"http://www.g-pin.go.kr/common/images/connect/progress.gif\" style=\"width: 320px\" />");
		strMsg = strMsg.concat("<noscript>");
		strMsg = strMsg.concat("<p>");
		strMsg = strMsg.concat("<strong>Note:</strong>User Browser is not support JavaScript");
		strMsg = strMsg.concat("Please press Continue button to process.");
		strMsg = strMsg.concat("</p>");
		strMsg = strMsg.concat("</noscript>");
		// form tag
		strMsg = strMsg.concat("<form action=\"%URL%\" method=\"post\">");
		strMsg = strMsg.concat("<div>");
		if (_param.get("RelayState") != null) {
			strMsg = strMsg.concat("<input type=\"hidden\" name=\"RelayState\" value=\"%RelayState%\"/>");
		}
		strMsg = strMsg.concat("<input type=\"hidden\" name=\"%MSG_TYPE%\" value=\"%MSG%\"/>");
		strMsg = strMsg.concat("</div>");
		strMsg = strMsg.concat("<noscript>");
		strMsg = strMsg.concat("<div>");
		strMsg = strMsg.concat("<input type=\"submit\" value=\"Continue\"/>");
		strMsg = strMsg.concat("</div>");
		strMsg = strMsg.concat("</noscript>");
		strMsg = strMsg.concat("</form>");		
		strMsg = strMsg.concat("<span style=\"font-size: 11pt\">Please, Wait a moment, GPIN authorizing.</span>");
		// last tag
		strMsg = strMsg.concat("</body>");
		strMsg = strMsg.concat("</html>");

		String strMsgType = null;
		if (Utility.safeCompare(_context.getOperation(), Constant.BindingContext_Request_Operation)) {
			strMsgType = "SAMLRequest";
		}else if (Utility.safeCompare(_context.getOperation(), Constant.BindingContext_Response_Operation)) {
			strMsgType = "SAMLResponse";
		}else
			throw new SAMLHTTPPostException("Not included Type or No Operation(request or response) : " + _context.getOperation());
			
		strMsg = strMsg.replaceFirst("%MSG_TYPE%", strMsgType);
		strMsg = strMsg.replaceFirst("%MSG%", (String) _param.get("MSG"));
		if (_param.get("RelayState") != null) {
			strMsg = strMsg.replaceFirst("%RelayState%", Matcher.quoteReplacement(escapeHtml((String) _param.get("RelayState"))));
		}
		strMsg = strMsg.replaceFirst("%URL%", Matcher.quoteReplacement(escapeHtml((String) _param.get("URL"))));

		return strMsg;
	}

	// HTML 속성값에 들어갈 문자열의 특수문자를 엔티티로 치환한다.
	private static String escapeHtml(String value) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			switch (ch) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Serializes the document with XMLUtils, Base64-encodes the bytes, and records the
	 * destination. RelayState is stored only when the context has one, and its absence makes the
	 * form leave that input out.
	 */
	public void generateBinding(org.w3c.dom.Document doc) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		XMLUtils.outputDOM(doc, os);
		_param.put("MSG", Base64Encode(os.toByteArray()));
		_param.put("URL", _context.getDestination());
		if (_context.getRelayState() != null)
			_param.put("RelayState", _context.getRelayState());

	}
}
