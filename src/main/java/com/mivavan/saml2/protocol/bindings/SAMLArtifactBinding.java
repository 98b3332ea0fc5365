/*
 * Implements the SAML artifact binding for both sending and receiving. When sending,
 * generateArtifact builds and Base64-encodes an artifact. URLEncoding with makeQueryString, or
 * FormEncoding with makeHTMLForm, then fill _param and turn it into a query string or an
 * auto-submitting HTML form. When receiving, processBinding takes the SAMLart parameter and
 * verifyArtifact matches the artifact's 20-byte source hash against partner IDs from metadata.
 * resolutionArtifact then sends a signed ArtifactResolve over SOAP to that partner's resolution
 * endpoint and returns the processed ArtifactResponse. The _param map and the inherited binding
 * context are the state these calls share.
 */
package com.mivavan.saml2.protocol.bindings;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.common.KeyConfig;
import com.mivavan.saml2.common.SAMLIdentifier;
import com.mivavan.saml2.configure.ConfigureDescriptor;
import com.mivavan.saml2.configure.KeyManagement;
import com.mivavan.saml2.exceptions.MetadataException;
import com.mivavan.saml2.exceptions.SAMLCryptoException;
import com.mivavan.saml2.exceptions.SAMLHTTPBindingException;
import com.mivavan.saml2.exceptions.SAMLHTTPPostException;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.exceptions.SAMLSOAPBindingException;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.protocol.profiles.SAMLArtifactResolve;
import com.mivavan.saml2.protocol.profiles.SAMLArtifactResponse;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.utility.Utility;
import com.mivavan.saml2.utility.XMLHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.xml.security.Init;
import org.apache.xml.security.exceptions.Base64DecodingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;

public class SAMLArtifactBinding extends SAMLBinding {
	private static Logger logger=Logger.getLogger(com.mivavan.saml2.protocol.bindings.SAMLArtifactBinding.class);
	
	/**
	 * The parameters of this instance's message; each binding instance serves one message.
	 */
	public HashMap _param;
	static{
		// Initializes the Apache XML Security library once, when the class loads, before any of
		// its Base64 or XML signature utilities are used here.
		Init.init();
	}

	/*
	 * 생성자
	 */
	public SAMLArtifactBinding(SAMLBindingContext _context) {
		super(_context);
		_param = new HashMap();
	}

	/*
	 * Artifact를 생성하는 method. 2바이트의 typecode + 2바이트의 index
	 * + 20바이트의 SourceID + MessageHandle
	 */
	public String generateArtifact(int iIndex, String strSourceID)
			throws NoSuchAlgorithmException, IOException {

		MessageDigest objMd;
		SAMLIdentifier objId;
		
		//Artifact 를 만들기 위한 버퍼를 할당
		ByteArrayOutputStream objStream=new ByteArrayOutputStream();
		
		//Binary type code를 생성
		byte byteTypeCode[] ={0x00,0x04};
		// Bytes 0-1 are the fixed type code 0x0004, which verifyArtifact checks on receipt.
		objStream.write(byteTypeCode);
		
		//Index Number를 생성
		int iIndexLarge=iIndex/10;
		// The endpoint index is split into tens and units, one byte each, and resolutionArtifact
		// rebuilds it as first*10+second; index 23 becomes bytes 2 and 3, which give 23 back.
		int iIndexSmall=iIndex%10;
		byte[] byteIndex={(byte)iIndexLarge,(byte)iIndexSmall};
		objStream.write(byteIndex);
		
		//Source ID를 생성
		objMd=MessageDigest.getInstance("SHA");
		// "SHA" is SHA-1, so the digest written next is always 20 bytes; it fills artifact bytes
		// 4-23, which verifyArtifact compares against the hashes of known provider IDs.
		objMd.update(strSourceID.getBytes());
		
		objStream.write(objMd.digest());
		logger.debug("Generated SourceID : "+objMd.digest());
		
		objId=new SAMLIdentifier();
		// From byte 24 on, the artifact holds the text of a new SAMLIdentifier in the platform
		// default charset, serving as the message handle.
		objStream.write(objId.toString().getBytes());
		logger.debug("Generated Artifact : "+objStream.toString());
		
		// The whole buffer is Base64-encoded, so the result still needs URL encoding through
		// URLEncoding before it goes into a query string.
		return Base64Encode(objStream.toByteArray());
	}

	public void URLEncoding(String strArtifact) throws UnsupportedEncodingException {
		// The value is stored already URL-encoded, so makeQueryString can join entries as they
		// are; RelayState is added only when the context has one.
		_param.put("SAMLart", URLEncoder.encode(strArtifact,"UTF-8"));
		if (_context.getRelayState() != null) {
			_param.put("RelayState", URLEncoder.encode(_context.getRelayState(),"UTF-8"));
		}
	}

	public String makeQueryString() {
		// HashMap gives no fixed key order, so SAMLart and RelayState may come out in either
		// order; an ampersand goes only between entries, so an empty map yields an empty string.
		Iterator iKeys = _param.keySet().iterator();
		StringWriter objWriter=new StringWriter();

		while (iKeys.hasNext()) {
			String strParam = (String) iKeys.next();

			objWriter.write(strParam);
			objWriter.write("=");
			objWriter.write((String) _param.get(strParam));
			if (iKeys.hasNext()) {
				objWriter.write("&");
			}
		}
		return objWriter.toString();
	}

	public void FormEncoding(String strArtifact) {
		// Values go in raw here and makeHTMLForm escapes them for the attributes; RelayState is
		// put even when null, and makeHTMLForm then leaves out its hidden field.
		_param.put("MSG", strArtifact);
		_param.put("URL", _context.getDestination());
		_param.put("RelayState", _context.getRelayState());
	}

	public String makeHTMLForm() throws IOException {
		// Builds the page as a template with %NAME% placeholders filled at the end; the body
		// onload submits the form at once, and the noscript button covers browsers without
		// JavaScript.
		String strMsg = new String();
		strMsg = strMsg.concat("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		strMsg = strMsg.concat("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" ");
		strMsg = strMsg.concat("\"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">");
		strMsg = strMsg.concat("<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\">");
		strMsg = strMsg.concat("<head>");
		strMsg = strMsg.concat("</head>");
		strMsg = strMsg.concat("<body onload=\"document.forms[0].submit()\">");
		strMsg = strMsg.concat("<noscript>");
		strMsg = strMsg.concat("<p>");
		strMsg = strMsg.concat("<strong>Note:</strong> Since your browser does not support JavaScript,");
		strMsg = strMsg.concat("you must press the Continue button once to proceed.");
		strMsg = strMsg.concat("</p>");
		strMsg = strMsg.concat("</noscript>");
		strMsg = strMsg.concat("<form action=\"%URL%\" method=\"post\">");
		strMsg = strMsg.concat("<div>");
		// The RelayState field is added only when a value is present, which is why its placeholder
		// is replaced under the same check below.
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
		strMsg = strMsg.concat("</body>");
		strMsg = strMsg.concat("</html>");

		String strMsgType = "SAMLart";
		// Each placeholder occurs once, so replaceFirst is enough. RelayState is optional and its
		// field is emitted only when set; a null MSG or URL reaches replaceFirst as null and throws
		// NullPointerException.
		strMsg = strMsg.replaceFirst("%MSG_TYPE%", strMsgType);
		strMsg = strMsg.replaceFirst("%MSG%", escapeAttr((String) _param.get("MSG")));
		if (_param.get("RelayState") != null) {
			strMsg = strMsg.replaceFirst("%RelayState%", escapeAttr((String) _param.get("RelayState")));
		}
		strMsg = strMsg.replaceFirst("%URL%", escapeAttr((String) _param.get("URL")));
		return strMsg;
	}

	//HTML 속성값으로 안전하게 삽입할 수 있도록 escape 하고 replaceFirst 치환 문자열로 인용한다.
	private static String escapeAttr(String value) {
		if (value == null) {
			return null;
		}
		// The ampersand is replaced first; if done later, it would also turn the ampersands of the
		// entities just added into &amp;amp;. For example, a"b becomes a&quot;b.
		String escaped = value.replace("&", "&amp;").replace("\"", "&quot;")
				.replace("'", "&#39;").replace("<", "&lt;").replace(">", "&gt;");
		// Quoting is needed because replaceFirst treats $ and backslash in its replacement
		// specially; a value such as a$1 would otherwise be read as a group reference and fail.
		return Matcher.quoteReplacement(escaped);
	}

	/*
	 * 바인딩 과정을 처리해 주는 method
	 */
	public Document processBinding(HashMap objMap, SAMLBindingContext bContext) 
		throws MarshalException, ValidationException, SAMLHTTPPostException,
		SAMLHTTPBindingException, SAMLCryptoException, InvalidKeyException,
		Base64DecodingException, MetadataException, SAMLProtocolException,
		SAMLSOAPBindingException, NoSuchAlgorithmException, UnsupportedEncodingException, SignatureException, ParserConfigurationException, IOException
	{
		String strProviderID;

		Document objDom;
		// The map holds a String array per parameter name, as a servlet parameter map does, and
		// only the first SAMLart value is used; verification runs before resolution because it
		// yields the provider ID whose metadata gives the endpoint.
		String strArtifact = ((String[])objMap.get("SAMLart"))[0];
		logger.debug("Artifact(String) : "+strArtifact);
		logger.debug("Artifact(url decode) : "+(new String(URLDecoder.decode(strArtifact,"UTF-8").getBytes())));
		
		//Artifact Verification
		strProviderID = verifyArtifact(strArtifact, bContext);

		logger.debug("Founded providerID :"+strProviderID);
		//Artifact를 통해서 Artifact Response를 받아온다.
		objDom = resolutionArtifact(strProviderID, strArtifact, bContext);

		return objDom;
	}

	/*
	 * ArtifactResolve Request로 Artifact를 통해 Artifact Response를 받는다. 이것은
	 * SOAP over HTTP Binding을 통해 받게 된다.
	 */
	private Document resolutionArtifact(String strProviderID, String strArtifact, SAMLBindingContext bContext) throws Base64DecodingException,
			MetadataException, MarshalException, ValidationException,
			SAMLProtocolException, SAMLHTTPPostException,
			SAMLHTTPBindingException, SAMLCryptoException, InvalidKeyException,
			SAMLSOAPBindingException, NoSuchAlgorithmException,
			UnsupportedEncodingException, SignatureException, ParserConfigurationException, IOException {

		String strURL=null;
		// Looks up the partner's metadata by the provider ID that verifyArtifact matched.
		EntityDescriptor objDescriptor = bContext.getConfig().m_instanceMetadataRepInterface.getEntityDescriptor(strProviderID);

		//Artifact에서 Index를 추출한다.
		byte[] bArtifact = Base64Decode(strArtifact);
		// Bytes 2 and 3 hold the endpoint index as generateArtifact wrote it; bytes 2 and 3 give
		// 2*10+3 = 23.
		byte bIndexLarge = bArtifact[2];
		byte bIndexSmall = bArtifact[3];
		int iEndpointIndex = bIndexLarge * 10 + bIndexSmall;
		logger.debug("Index Number : "+String.valueOf(iEndpointIndex));

		//index를 통하여 URL를 얻는다.
		if (objDescriptor.isIDPSSODescriptor()) {
			strURL = objDescriptor.getIDPSSODescriptor().getArtifactResolutionServiceByIndex(iEndpointIndex).getLocation();
		} else if (objDescriptor.isSPSSODescriptor()) {
			strURL = objDescriptor.getSPSSODescriptor().getArtifactResolutionServiceByIndex(iEndpointIndex).getLocation();
		}

		// setRelyingParty is static, so the partner is set for SAMLProtocolContext as a whole
		// rather than only for pContext.
		SAMLProtocolContext.setRelyingParty(objDescriptor);

		SAMLProtocolContext pContext = new SAMLProtocolContext();
		SAMLArtifactResolve objReq = new SAMLArtifactResolve(pContext);
		objReq.setArtifact(strArtifact);
		Document domReq = objReq.generateRequest(
				new SAMLIdentifier().toString(), 
				bContext.getConfig().getConfigureDescriptor().getEntityID(), 
				new Date()
		);
		
		//서명된 Artifact Request를 생성하여 보낸다. 여러가지 바인딩이 가능하나 SOAP를 사용한다.
		bContext.setBinding(Constant.Bindings_SOAP);
		// These setters overwrite the caller's bContext, turning it from the inbound artifact
		// context into an outbound SOAP request to the resolution endpoint, and the caller sees
		// these values after the call.
		bContext.setOperation(Constant.BindingContext_Request_Operation);
		bContext.setDestination(strURL);
		ConfigureDescriptor objSelfEntity = bContext.getConfig().getConfigureDescriptor();
		// The request is signed with this entity's own signing key, taken from its configuration.
		KeyManagement objKey=objSelfEntity.getKeyManagement(Constant.Key_Sign);
		bContext.setKeyInfo(new KeyConfig(
			objKey.getKeyStorePath(),
			objKey.getKeyStorePassword(), 
			objKey.getKeyAlias(), 
			objKey.getKeyPassword()
		));
		// The result of generateBinding is turned into a string and then parsed back into a DOM.
		SAMLBindingDispatcher objDispatcher=new SAMLBindingDispatcher(bContext);
		
		//ArtifactResponse의 수신
		String strSOAPResp=objDispatcher.generateBinding(domReq).toString();
		Document domResp = null;

		// A parse error is only printed; domResp then stays null and is passed to processResponse
		// as is.
		try {
			domResp=XMLHelper.parse(new ByteArrayInputStream(strSOAPResp.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
		}

		//ArtifactResponse의 처리
		SAMLArtifactResponse objResp = new SAMLArtifactResponse(pContext);		
		// objResp reuses pContext, so processResponse works on the same protocol context that
		// generated the ArtifactResolve.
		Document domOut = objResp.processResponse(domResp);
		return domOut;
	}

	/*
	 * Artifact를 검증해주는 function
	 */
	private String verifyArtifact(String strArtifact, SAMLBindingContext bContext)	
		throws SAMLHTTPBindingException, IOException,NoSuchAlgorithmException, Base64DecodingException, UnsupportedEncodingException, MetadataException
	{
		byte[] bArtifact = null;

		//인코딩을 알아내 어떻게 디코딩해야 할지 결정한다.
		if (Utility.safeCompare(_context.getEncoding(),	Constant.Encoding_URL)||_context.getEncoding()==null) {
			bArtifact = Base64Decode(strArtifact.getBytes());
		} else if (Utility.safeCompare(_context.getEncoding(), Constant.Encoding_Form)) {
			bArtifact = Base64Decode(strArtifact.getBytes());
		}

		//typecode를 검사한다.
		if ((bArtifact[0] != 0x00) || (bArtifact[1] != 0x04)) {
			throw new SAMLHTTPBindingException(
				"Artifact has unknown type code. "
						+ "Artifact type code must be 0x0004");
		}
		String strProviderID=null;
		byte[] bProviderID = new byte[20];
		// Bytes 4 to 23 are the SHA-1 hash of the sender's entity ID, as written by
		// generateArtifact.
		System.arraycopy(bArtifact, 4, bProviderID, 0, 20);

		Iterator iProviders=null;
		//entity 의 storage에서 등록되어 있는지의 여부를 판단하여 인증한다.
		if(bContext.getConfig().getConfigureDescriptor().isIDPSSODescriptor()){
			iProviders = bContext.getConfig().m_instanceMetadataRepInterface.getSPProviderIDs();
		}else if(bContext.getConfig().getConfigureDescriptor().isSPSSODescriptor()){
			iProviders = bContext.getConfig().m_instanceMetadataRepInterface.getIDPProviderIDs();
		}
		
		String strTargetID=null;
		// Each candidate ID is hashed and compared; the loop keeps going after a match, so the
		// last matching ID is the one returned.
		while (iProviders.hasNext()) {
			strTargetID = ((String) iProviders.next());
			MessageDigest objMd = MessageDigest.getInstance("SHA");
			objMd.update(strTargetID.getBytes());

			byte[] bTargetID = objMd.digest();
			if (Utility.safeCompare(bProviderID, bTargetID)) {
				logger.debug("Found ProviderID : "+strTargetID);
				strProviderID=strTargetID;
			}
		}
		// An artifact whose source hash matches no registered partner is rejected.
		if(strProviderID==null){
			throw new SAMLHTTPBindingException(
			"No matched providerID while verifying Artifact ");
		}
		return strProviderID;
	}
}
