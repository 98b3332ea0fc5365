package com.mivavan.saml2.protocol.bindings;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.common.QueryStringSignUtil;
import com.mivavan.saml2.exceptions.MetadataException;
import com.mivavan.saml2.exceptions.SAMLCryptoException;
import com.mivavan.saml2.exceptions.SAMLHTTPBindingException;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.utility.Utility;
import com.mivavan.saml2.utility.XMLHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.apache.log4j.Logger;
import org.apache.xml.security.Init;
import org.apache.xml.security.exceptions.Base64DecodingException;
import org.apache.xml.security.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * <pre>
 * HTTP Redirect Binding에 사용되는 binding으로 Request 또는 Response로부터
 * Redirect URL을 생성하고 Redirect URL로부터 Http Parameters를 map 형태로 받는다.
 * </pre>
 */
public class SAMLHTTPRedirectBinding extends SAMLBinding {

	private static Logger logger = Logger.getLogger(SAMLHTTPRedirectBinding.class.getName());

	private HashMap _param;

	static {
		Init.init();
	}

	public SAMLHTTPRedirectBinding(SAMLBindingContext context) {
		super(context);
		_param = new HashMap();
	}

	/**
	 * To make the redirection parameters of a SAML Request or Response.
	 * Note : To get the query string, use makeQueryString()
	 *
	 * @param objDom Request or Response document
	 * @param strEncMethod encoding method (only DEFLATE is permitted)
	 *
	 * @throws SAMLHTTPBindingException thrown when no permitted encoding or no matched operation(Request/Response)
	 * @throws SAMLCryptoException thrown when there is a crypto error
	 * @throws InvalidKeyException thrown when the key is invalid
	 * @throws NoSuchAlgorithmException thrown when there is no requested algorithm
	 */
	public void generateBinding(Document objDom, String strEncMethod) throws SAMLHTTPBindingException, SAMLCryptoException, InvalidKeyException, NoSuchAlgorithmException, UnsupportedEncodingException, SignatureException {
		if(Utility.safeCompare(strEncMethod, Constant.Encoding_DEFLATE)) {
			doDEFLATEEncoding(objDom);
			_param.put("SAMLEncoding", Constant.Encoding_DEFLATE);
		} else {
			throw new SAMLHTTPBindingException("No permitted Encoding :" + strEncMethod);
		}
	}

	/**
	 * To make the redirection parameters of a SAML Request or Response by using the DEFLATE encoding method.
	 * Note : To get the query string, use makeQueryString()
	 *
	 * @param objDom Request or Response document
	 *
	 * @throws SAMLHTTPBindingException thrown when no permitted encoding or no matched operation(Request/Response)
	 * @throws SAMLCryptoException thrown when there is a crypto error
	 * @throws InvalidKeyException thrown when the key is invalid
	 * @throws NoSuchAlgorithmException thrown when there is no requested algorithm
	 */
	private void doDEFLATEEncoding(Document objDom) throws SAMLHTTPBindingException, SAMLCryptoException, InvalidKeyException, NoSuchAlgorithmException, UnsupportedEncodingException, SignatureException {
		boolean isSigned = removeSignature(objDom);

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		XMLUtils.outputDOM(objDom, os);

		byte [] btData = DEFLATEEncode(os.toByteArray());
		String strData = Base64Encode(btData);
		strData = QueryStringSignUtil.stripCRLF(strData);

		if(Utility.safeCompare(_context.getOperation(), Constant.BindingContext_Request_Operation)) {
			_param.put("SAMLRequest", strData);
		} else if(Utility.safeCompare(_context.getOperation(), Constant.BindingContext_Response_Operation)) {
			_param.put("SAMLResponse", strData);
		} else {
			throw new SAMLHTTPBindingException("No matched Operation : " + _context.getOperation());
		}

		String strRelayState = _context.getRelayState();
		if(_context.getRelayState() != null) {
			_param.put("RelayState", strRelayState);
		}

		if(isSigned) {
			String strSigAlg = _context.getKeyInfo().getSigningKey().getAlgorithm();

			if(Utility.safeCompare(strSigAlg, "RSA")) {
				strSigAlg = "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
			}
			else if(Utility.safeCompare(strSigAlg, "DSA")) {
				strSigAlg = "http://www.w3.org/2000/09/xmldsig#dsa-sha1";
			}
			_param.put("SigAlg", strSigAlg);

			String strQuery = makeQueryString();
			String strSig = QueryStringSignUtil.sign(_context.getKeyInfo(), strSigAlg, strQuery);
			_param.put("Signature", strSig);
		}

	}

	private boolean removeSignature(Document objDom) throws SAMLHTTPBindingException {
		NodeList objList = objDom.getDocumentElement().getChildNodes();
		Node objNode = null;
		boolean isSigned = false;

		for(int i=0; i<objList.getLength(); i++) {
			objNode = objList.item(i);
			if(Utility.safeCompare(objNode.getLocalName(), "Signature")) {
				isSigned = true;
				break;
			}
		}
		if(isSigned) {
			objDom.getDocumentElement().removeChild(objNode);
		}
		return isSigned;
	}

	/**
	 * To make a query string of redirected URL.
	 *
	 * @return query string
	 *
	 * @throws UnsupportedEncodingException thrown when no supported encoding method
	 */
	public String makeQueryString() throws UnsupportedEncodingException {
		List objKeys = new ArrayList();
		StringWriter objWriter = new StringWriter();

		if(_param.containsKey("SAMLRequest"))
			objKeys.add("SAMLRequest");
		if(_param.containsKey("SAMLResponse"))
			objKeys.add("SAMLResponse");
		if(_param.containsKey("RelayState"))
			objKeys.add("RelayState");
		if(_param.containsKey("SigAlg"))
			objKeys.add("SigAlg");

		Iterator iKeys = _param.keySet().iterator();
		String strParam = null;
		while(iKeys.hasNext()) {
			strParam = (String)iKeys.next();
			if(!strParam.equals("SAMLRequest") && !strParam.equals("SAMLResponse") && !strParam.equals("RelayState") && !strParam.equals("SigAlg")) {
				objKeys.add(strParam);
			}
		}

		for(int i=0; i<objKeys.size(); i++) {
			strParam = (String)objKeys.get(i);
			objWriter.write(strParam);
			objWriter.write("=");
			try {
				objWriter.write(URLEncoder.encode((String)_param.get(strParam), "UTF-8"));
			} catch(ClassCastException e) {
				objWriter.write(URLEncoder.encode(((String [])_param.get(strParam))[0], "UTF-8"));
			}
			if(i<objKeys.size()-1) {
				objWriter.write("&");
			}
		}

		return objWriter.toString();
	}

	/**
	 * To convert original messages to the DEFLATE encoded form.
	 *
	 * @param in original message.
	 *
	 * @return DEFLATE encoded bytes.
	 */
	public byte[] DEFLATEEncode(byte[] in) {
		byte[] output = new byte[in.length];

		Deflater compresser = new Deflater(5, true);
		compresser.setInput(in);
		compresser.finish();
		int compressedDataLength = compresser.deflate(output);

		StringWriter objWriter = new StringWriter();
		objWriter.write(new String(output));
		logger.debug(String.valueOf(objWriter.toString().length()));
		byte [] output2 = new byte [compressedDataLength];
		for(int i=0; i<compressedDataLength; i++) {
			output2[i] = output[i];
		}
		return output2;
	}

	/**
	 * To convert original messages to the DEFLATE encoded form.
	 * This method uses String argument and return type.
	 *
	 * @param in original message
	 *
	 * @return DEFLATE encoded string.
	 */
	public String DEFLATEEncode(String in) {
		byte [] btData = DEFLATEEncode(in.getBytes());
		try {
			return new String(btData, 0, btData.length, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * To decode DEFLATE encoded messages to original form.
	 *
	 * @param in DEFLATE encoded message.
	 *
	 * @return original forms of byte array.
	 */
	public  byte[] DEFLATEDecode(byte[] in) {
		Inflater decompresser = new Inflater(true);
		byte[] result = new byte[10000];
		ByteArrayOutputStream objOut = new ByteArrayOutputStream();
		decompresser.setInput(in, 0, in.length);
		int resultLength = 0;
		try {
			// Inflates chunk by chunk until the stream ends, or the input runs out when it is cut short.
			while (!decompresser.finished() && !decompresser.needsInput() && !decompresser.needsDictionary()) {
				resultLength = decompresser.inflate(result);
				objOut.write(result, 0, resultLength);
			}
		} catch (DataFormatException e) {
			e.printStackTrace();
		}
		decompresser.end();
		return objOut.toByteArray();
	}

	/**
	 * To decode DEFLATE encoded messages to original form.
	 * This method uses String argument and return type.
	 *
	 * @param in DEFLATE encoded message.
	 *
	 * @return original message as a string.
	 */
	public String DEFLATEDecode(String in) {
		byte [] btData = DEFLATEDecode(in.getBytes());
		try {
			return new String(btData, 0, btData.length, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * To decode a redirected message from its HTTP parameters.
	 *
	 * @param objMap HTTP parameters of the redirected message.
	 *
	 * @return Request or Response document.
	 *
	 * @throws SAMLHTTPBindingException thrown when no permitted encoding
	 */
	public Document processBinding(HashMap objMap) throws SAMLHTTPBindingException, InvalidKeyException, UnsupportedEncodingException, NoSuchAlgorithmException, SignatureException, Base64DecodingException, MetadataException {

		_param = objMap;
		String strEncMethod = null;

		try {
			strEncMethod = ((String[])_param.get("SAMLEncoding"))[0];
		} catch(Exception e) {
			strEncMethod = "";
		}

		if(Utility.safeCompare(strEncMethod, Constant.Encoding_DEFLATE)||Utility.safeCompare(strEncMethod, "")) {
			return doDEFLATEDecoding();
		}
		else {
			throw new SAMLHTTPBindingException("No permitted Encoding :" + strEncMethod);
		}
	}

	/**
	 * To decode the redirected message encoded by DEFLATE encoding method.
	 * A message carrying a query string signature is rejected when that signature cannot be verified.
	 *
	 * @return Request or Response document.
	 *
	 * @throws UnsupportedEncodingException thrown when the encoding method is not supported
	 * @throws Base64DecodingException thrown when the base64 decoding is erroneous
	 */
	private Document doDEFLATEDecoding() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, SignatureException, Base64DecodingException, MetadataException {
		Object objSigParam = _param.get("Signature");
		if(objSigParam != null) {
			try {
				String strSig = ((String[])objSigParam)[0];
				byte[] btSig = Base64Decode(strSig);
				_param.remove("SAMLEncoding");
				_param.remove("Signature");
				String strQuery = makeQueryString();
				String strEntityID = getEntityIDFromQuery();

				EntityDescriptor objDescriptor = _context.getConfig().m_instanceMetadataRepInterface.getEntityDescriptor(strEntityID);
				X509Certificate objCert = SAMLProtocolContext.getEntitySigningCertificate(objDescriptor);

				QueryStringSignUtil.verify(strQuery, btSig, ((String[])_param.get("SigAlg"))[0], objCert);
			} catch(Exception e) {
				throw new SignatureException("Query string signature verification failed", e);
			}
		}
		_context.setQuerySigned(objSigParam != null);

		if(_param.get("RelayState")!=null)
			_context.setRelayState(URLDecoder.decode(((String[])_param.get("RelayState"))[0], "UTF-8"));

		byte [] btData;
		String strData = null;

		if(Utility.safeCompare(_context.getOperation(), Constant.BindingContext_Request_Operation)) {
			strData = ((String[])_param.get("SAMLRequest"))[0];
		} else if(Utility.safeCompare(_context.getOperation(), Constant.BindingContext_Response_Operation)) {
			strData = ((String[])_param.get("SAMLResponse"))[0];
		}

		btData = Base64Decode(strData);

		btData = DEFLATEDecode(btData);
		Document objDom = null;

		try {
			objDom = XMLHelper.parse(new ByteArrayInputStream(btData));
		} catch(Exception e) {
			String strDom = new String(btData);
			e.printStackTrace();
			logger.error(strDom);

			if(strDom.charAt(strDom.length()-1) != '>') // the tail may have been cut off
				strDom += '>'; // restore the closing bracket and retry

			try {
				objDom = XMLHelper.parse(new ByteArrayInputStream(strDom.getBytes()));
			} catch(Exception ee) {
				logger.error("org.xml.sax.SAXParseException: XML document structures must start and end within the same entity. 에러 대처 중 다시 오류 발생");

				ee.printStackTrace();
			}

		}

		return objDom;
	}

	private String getEntityIDFromQuery() throws Base64DecodingException, UnsupportedEncodingException {
		String strMsg = null;
		String strEntityID = null;

		if(_param.containsKey("SAMLRequest")) {
			strMsg = ((String[])_param.get("SAMLRequest"))[0];
		} else if(_param.containsKey("SAMLResponse")) {
			strMsg = ((String[])_param.get("SAMLResponse"))[0];
		}

		byte [] btData = Base64Decode(strMsg);
		btData = DEFLATEDecode(btData);
		Document objDom = null;

		try {
			objDom = XMLHelper.parse(new ByteArrayInputStream(btData));
		} catch(Exception e) {
			e.printStackTrace();
		}

		XMLUtils.outputDOM(objDom, System.out);

		NodeList objNodes = objDom.getFirstChild().getChildNodes();
		Node objNode = null;
		for(int i=0; i<objNodes.getLength(); i++) {
			objNode = objNodes.item(i);
			if(Utility.safeCompare(objNode.getLocalName(), "Issuer")) {
				strEntityID = objNode.getFirstChild().getNodeValue();
				break;
			}
		}

		if(strEntityID != null) {
			return strEntityID;
		}

		NodeList objNodes2=null;
		Node objNode2=null;
		for(int i=0; i<objNodes.getLength(); i++) {
			objNode = objNodes.item(i);
			if(objNode.getLocalName().indexOf("Assertion") != -1) {
				objNodes2 = objNode.getChildNodes();

				for(int j=0; j<objNodes2.getLength(); j++) {
					objNode2 = objNodes2.item(j);
					if(objNode2.getLocalName().indexOf("Issuer") != -1) {
						strEntityID = objNode2.getFirstChild().getNodeValue();
						break;
					}
				}
			}
		}

		return strEntityID;
	}
}
