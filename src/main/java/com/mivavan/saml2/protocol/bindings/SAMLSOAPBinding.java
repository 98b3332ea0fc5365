package com.mivavan.saml2.protocol.bindings;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.common.XMLParser;
import com.mivavan.saml2.exceptions.SAMLSOAPBindingException;
import com.mivavan.saml2.utility.Utility;
import com.mivavan.saml2.utility.XMLHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.xml.security.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *
 * <pre>
 * SOAP Binding에 사용되는 바인딩으로 Request와 Response로부터 SOAP 메시지를 생성하고
 * SOAP메시지로부터 Http response를 받는다.
 * </pre>
 */
public class SAMLSOAPBinding extends SOAPBinder {

	private static Logger log = Logger.getLogger(com.mivavan.saml2.protocol.bindings.SAMLSOAPBinding.class.getName());


	public SAMLSOAPBinding(SAMLBindingContext objContext) {
		super(objContext);
	}

	public Document processBinding(HashMap parameter) throws SAMLSOAPBindingException {
		HttpServletRequest objRequest = (HttpServletRequest)parameter.get("msg");
		Element elemOut = null;
		elemOut = receive(objRequest);
		elemOut = removeNS(elemOut);

		Document objDom = null;
		try {
			objDom = XMLHelper.parse(new ByteArrayInputStream(XMLParser.toString(elemOut).getBytes("UTF-8")));
		} catch(Exception e) {
			e.printStackTrace();
		}
		return objDom;
	}

	private Element removeNS(Element elemOut) {
		if(elemOut.getLocalName().equals("AuthnRequest")) {
			if(elemOut.getAttribute("xmlns:SOAP-ENV") != "") {
				elemOut.removeAttribute("xmlns:SOAP-ENV");
			}
		}

		return elemOut;
	}

	/**
	 * To create a SOAP envelope using given SAML Request or Response.
	 *
	 * @param objDom Request or Response
	 *
	 * @return SOAP message
	 *
	 * @throws SAMLSOAPBindingException thrown when the SOAP binding error occurs
	 * @throws ParserConfigurationException thrown when the parser is not configured
	 * @throws IOException thrown when the IO error occurs
	 */
	public Document generateBinding(Document objDom) throws SAMLSOAPBindingException, IOException, ParserConfigurationException {

		Document domResponse = null;

		if (Utility.safeCompare(_context.getOperation(), Constant.BindingContext_Request_Operation)) {
			Element elemResponse = send(_context.getDestination(), objDom);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			XMLUtils.outputDOM(elemResponse, bos); 

			try {
				domResponse = XMLHelper.parse(new ByteArrayInputStream(bos.toByteArray()));
			} catch(Exception e) {
				e.printStackTrace();
			}
			_context.setBinding(Constant.Bindings_FORWARD);
		}
		else if (Utility.safeCompare(_context.getOperation(), Constant.BindingContext_Response_Operation)) {
			domResponse = (Document)respond(objDom, null);
		}
		else {
			throw new SAMLSOAPBindingException("No matched Operation(Request or Response) : "+ _context.getOperation());
		}
		return domResponse;
	}

}
