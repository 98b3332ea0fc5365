package com.mivavan.saml2.exceptions;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.common.KeyConfig;
import com.mivavan.saml2.config.IDMSConfig;
import com.mivavan.saml2.configure.ConfigureDescriptor;
import com.mivavan.saml2.configure.KeyManagement;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.protocol.Status;
import com.mivavan.saml2.protocol.StatusCode;
import com.mivavan.saml2.protocol.StatusDetail;
import com.mivavan.saml2.protocol.bindings.SAMLBindingContext;
import com.mivavan.saml2.protocol.bindings.SAMLBindingDispatcher;
import com.mivavan.saml2.protocol.bindings.SAMLBindingFinalizer;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.protocol.profiles.SAMLSSOResponse;
import com.mivavan.saml2.utility.Utility;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.xml.security.utils.XMLUtils;
import org.w3c.dom.Document;

/**
 * This exception is thrown when an error occur on communicating with another
 * SAML partners.
 * 
 * 
 */
public class SAMLException extends Exception implements Cloneable {
	/**
	 * The logger of this class.
	 */
	private static Logger log = Logger.getLogger(SAMLException.class.getName());

	/**
	 * The exception of this exception.
	 */
	protected Exception m_objException = null;

	/**
	 * The String of this exception.
	 */
	protected String m_strMsg = null;

	/**
	 * The {@code Status} for current SAML request/response.
	 */
	protected Status m_objStatus = null;
	
	/**
	 * SAML 2.0 status code URIs, for use as first or second level values in the status-code
	 * constructors.
	 */
	public static final String SUCCESS = "urn:oasis:names:tc:SAML:2.0:status:Success";
	public static final String REQUESTER = "urn:oasis:names:tc:SAML:2.0:status:Requester";
	public static final String RESPONDER = "urn:oasis:names:tc:SAML:2.0:status:Responder";
	public static final String VERSION = "urn:oasis:names:tc:SAML:2.0:status:VersionMismatch";
	public static final String AUTHN_FAILED = "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed";
	public static final String INVALID_ATTR_NAME_OR_VALUE = "urn:oasis:names:tc:SAML:2.0:status:InvalidAttrNameOrValue";
	public static final String INVALID_NAME_ID_POLICY = "urn:oasis:names:tc:SAML:2.0:status:InvalidNameIDPolicy";
	public static final String NO_AUTHN_CONTEXT = "urn:oasis:names:tc:SAML:2.0:status:NoAuthnContext";
	public static final String NO_AVAILABLE_IDP = "urn:oasis:names:tc:SAML:2.0:status:NoAvailableIDP";
	public static final String NO_PASSIVE = "urn:oasis:names:tc:SAML:2.0:status:NoPassive";
	public static final String NO_SUPPORTED_IDP = "urn:oasis:names:tc:SAML:2.0:status:NoSupportedIDP";
	public static final String PARTIAL_LOGOUT = "urn:oasis:names:tc:SAML:2.0:status:PartialLogout";
	public static final String PROXY_COUNT_EXCEEDED = "urn:oasis:names:tc:SAML:2.0:status:ProxyCountExceeded";
	public static final String REQUEST_DENIED = "urn:oasis:names:tc:SAML:2.0:status:RequestDenied";
	public static final String REQUEST_UNSUPPORTED = "urn:oasis:names:tc:SAML:2.0:status:RequestUnsupported";
	public static final String REQUEST_VERSION_DEPRECATED = "urn:oasis:names:tc:SAML:2.0:status:RequestVersionDeprecated";
	public static final String REQUEST_VERSION_TOO_HIGH = "urn:oasis:names:tc:SAML:2.0:status:RequestVersionTooHigh";
	public static final String REQUEST_VERSION_TOO_LOW = "urn:oasis:names:tc:SAML:2.0:status:RequestVersionTooLow";
	public static final String RESOURCE_NOT_RECOGNIZED = "urn:oasis:names:tc:SAML:2.0:status:ResourceNotRecognized";
	public static final String TOO_MANY_RESPONSES = "urn:oasis:names:tc:SAML:2.0:status:TooManyResponses";
	public static final String UNKNOWN_ATTR_PROFILE = "urn:oasis:names:tc:SAML:2.0:status:UnknownAttrProfile";
	public static final String UNKNOWN_PRINCIPAL = "urn:oasis:names:tc:SAML:2.0:status:UnknownPrincipal";
	public static final String UNSUPPORTED_BINDING = "urn:oasis:names:tc:SAML:2.0:status:UnsupportedBinding";	
	

	/**
	 * Constructs an instance of {@code SAMLException} with the specified
	 * detailed message.
	 * 
	 * @param strMsg
	 *            The detailed message
	 */
	public SAMLException(String strMsg) {
		// The message is also kept in m_strMsg, because getMessage is overridden and reads only
		// these fields.
		super(strMsg);
		m_strMsg = strMsg;
	}

	public SAMLException(Exception e) {
		// No message is passed up, and the wrapped exception is not set as the Throwable cause, so
		// getCause() returns null. getMessage reports it as "[wrapped: ...]".
		m_objException = e;
	}

	public SAMLException(String strMsg, Exception e) {
		this(strMsg);
		m_strMsg = strMsg;
		// Both fields are set, so getMessage combines them, as in "Bad request [wrapped:
		// timeout]".
		m_objException = e;
	}

	/**
	 * Constructs an instance of {@code SAMLException} with the specified first
	 * level status code and second level status code.
	 * 
	 * @param strFirstLevel
	 *            The first level status code
	 * @param strSecondLevel
	 *            The second level status code
	 */
	public SAMLException(String strFirstLevel, String strSecondLevel) {
		// create status object as needed
		if (m_objStatus == null) {
			m_objStatus = new Status();
		}

		StatusCode objFirstSC = new StatusCode();
		objFirstSC.setStatusCode(strFirstLevel);

		// A null or empty second level leaves the first-level code with no nested code.
		if (!Utility.isEmpty(strSecondLevel)) {
			StatusCode objSecondSC = new StatusCode();
			objSecondSC.setStatusCode(strSecondLevel);

			// The second level is nested inside the first, the way SAML status codes are nested.
			objFirstSC.setStatusCode(objSecondSC);
		}

		// No message is stored, so getMessage returns null for this form.
		m_objStatus.setStatusCode(objFirstSC);
	}

	/**
	 * Constructs an instance of {@code SAMLException} with the specified first
	 * level status code, second level status code and a detailed message.
	 * 
	 * @param strFirstLevel
	 *            The first level status code
	 * @param strSecondLevel
	 *            The second level status code
	 * @param strMsg
	 *            The detailed message
	 */
	public SAMLException(String strFirstLevel, String strSecondLevel,
			String strMsg) {
		// create status object as needed
		if (m_objStatus == null) {
			m_objStatus = new Status();
		}

		StatusCode objFirstSC = new StatusCode();
		objFirstSC.setValue(strFirstLevel);

		if (!Utility.isEmpty(strSecondLevel)) {
			StatusCode objSecondSC = new StatusCode();
			objSecondSC.setValue(strSecondLevel);

			objFirstSC.setStatusCode(objSecondSC);
		}

		m_objStatus.setStatusCode(objFirstSC);
		// The message goes into the Status only. m_strMsg stays null, so getMessage returns null
		// here.
		m_objStatus.setStatusMessage(strMsg);
	}

	/**
	 * Constructs an instance of {@code SAMLException} with the specified status
	 * code.
	 * 
	 * @param objCode
	 *            The status code of this exception
	 */
	public SAMLException(StatusCode objCode) {
		// create status object as needed
		if (m_objStatus == null) {
			m_objStatus = new Status();
		}

		// No message is set, so getMessage returns null unless an exception is wrapped later.
		m_objStatus.setStatusCode(objCode);
	}

	/**
	 * Constructs an instance of {@code SAMLException} with the specified status
	 * code and a detailed message.
	 * 
	 * @param objCode
	 *            The status code of this exception
	 * @param strStatusMsg
	 *            The detailed message
	 */
	public SAMLException(StatusCode objCode, String strStatusMsg) {
		this(objCode);

		m_objStatus.setStatusMessage(strStatusMsg);
		// The text is mirrored into m_strMsg so getMessage returns the same text as the status
		// message.
		m_strMsg = strStatusMsg;
	}

	/**
	 * Constructs an instance of {@code SAMLException} with the specified status
	 * code, a detailed message and plural status detail information.
	 * 
	 * @param objCode
	 *            The status code of this exception
	 * @param strStatusMsg
	 *            The detailed message
	 * @param objStatusDetail
	 *            The status detail information
	 */
	public SAMLException(StatusCode objCode, String strStatusMsg,
			Object objStatusDetail) {
		this(objCode, strStatusMsg);

		// set status detail information
		if (objStatusDetail != null) {
			StatusDetail objDetail = new StatusDetail();
			objDetail.addAnyObject(objStatusDetail);

			m_objStatus.setStatusDetail(objDetail);
		}
	}

	/**
	 * Constructs an instance of {@code SAMLException} with the specified status
	 * code and an {@link Exception}.
	 * 
	 * @param objCode
	 *            The status code of this exception
	 * @param e
	 *            The exception to wrap in a new exception
	 */
	public SAMLException(StatusCode objCode, Exception e) {
		this(objCode);
		// With no m_strMsg, getMessage gives "[wrapped: <its message>]".
		m_objException = e;
	}

	/**
	 * Returns the status object of current status code of this exception. If not
	 * exist, this method return {@code null}.
	 * 
	 * @return The status object
	 */
	public Status getStatus() {

		return m_objStatus;
	}

	/**
	 * Returns the detailed message of this exception, if exists. If not exist,
	 * this method returns {@code null}.
	 * 
	 * @return The detailed message of this exception
	 */
	public String getMessage() {
		// Example: m_strMsg "Bad request" wrapping a message "timeout" gives "Bad request
		// [wrapped: timeout]". Wrapped alone gives "[wrapped: timeout]", and neither gives null.
		if (m_strMsg != null && m_objException != null) {
			return new StringBuffer(m_strMsg).append(" [wrapped: ").append(
					m_objException.getMessage()).append(']').toString();
		} else if (m_objException != null) {
			return new StringBuffer("[wrapped: ").append(
					m_objException.getMessage()).append(']').toString();
		} else {
			return m_strMsg;
		}
	}

	/**
	 * Returns the wrapped exception of this exception. If not exist, this method
	 * returns {@code null}.
	 * 
	 * @return The wrapped exception
	 */
	public Exception getException() {
		return m_objException;
	}

	/**
	 * Returns a {@code String} representation of this object.
	 * 
	 * @return A {@code String} representation of this object
	 */
	public String toString() {
		// When an exception is wrapped, its own toString is returned, so neither this class name
		// nor m_strMsg appears.
		return (m_objException != null) ? m_objException.toString() : super
				.toString();
	}

	/**
	 * Returns a clone of this {@code SAMLException} instance.
	 * 
	 * @return A clone of this {@code SAMLException} instance
	 * @throws CloneNotSupportedException
	 *             Object not be cloned
	 */
	public Object clone() throws CloneNotSupportedException {
		SAMLException objCpy = (SAMLException) super.clone();

		// The copy shares this Status object, so changing the status of one also shows in the
		// other.
		objCpy.m_objStatus = this.m_objStatus;

		return objCpy;
	}

	/**
	 * Builds a SAML response carrying status and sends it to the requester's first assertion
	 * consumer service, with this provider's signing key set on the binding. Failures at each step
	 * are printed and the method carries on, except that a requester missing from metadata is
	 * answered with an HTTP 500 error instead.
	 */
	public static void respondErrorMsg(Status status,HttpServletRequest request,HttpServletResponse response) {

		IDMSConfig objCfg = IDMSConfig.getInstance();
		ConfigureDescriptor IDPEntity = IDMSConfig.getInstance().getConfigureDescriptor();
		// This is read before the relying party is replaced below, so strIssuer still names the
		// party that made the request.
		String strIssuer = SAMLProtocolContext.getRelyingParty().getEntityID();
		
		SAMLProtocolContext pContext = new SAMLProtocolContext();
		pContext.setStatus(status);
		pContext.setAuthnRequestIssuerEntity(SAMLProtocolContext.getRelyingParty());

		// status를 포함한 Response 생성.
		SAMLSSOResponse ssoResp = new SAMLSSOResponse(pContext);

		try {
			// The shared relying party is set to this provider's own descriptor before the
			// response is generated.
			SAMLProtocolContext.setRelyingParty(objCfg.m_instanceMetadataRepInterface.getEntityDescriptor(IDPEntity.getEntityID()));
		} catch (MetadataException e) {
			e.printStackTrace();
		}

		Document domResp = null;
		try {
			domResp = (Document) ssoResp.generateResponse();
		} 
		catch (SAMLProtocolException e1) {
			e1.printStackTrace();
		}
		XMLUtils.outputDOM(domResp, System.out);

		EntityDescriptor SPEntity = null;
		try {
			SPEntity = objCfg.m_instanceMetadataRepInterface.getEntityDescriptor(strIssuer);
		} catch (MetadataException e2) {
			e2.printStackTrace();
			try {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e2.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
		SAMLBindingContext bContext = new SAMLBindingContext();
		bContext.setConfig(objCfg);
		// Binding and location come from the first assertion consumer service listed for the
		// requester, so index 0 must exist.
		bContext.setBinding(SPEntity.getSPSSODescriptor().getAssertionConsumerService(0).getBinding());
		bContext.setOperation(Constant.BindingContext_Response_Operation);
		bContext.setDestination(SPEntity.getSPSSODescriptor().getAssertionConsumerService(0).getLocation());
		KeyManagement objKey = null;
		// Key store path, passwords and alias come from the signing key entry in this provider's
		// configuration.
		objKey = IDPEntity.getKeyManagement(Constant.Key_Sign);
		bContext.setKeyInfo(new KeyConfig(objKey.getKeyStorePath(), objKey.getKeyStorePassword(), objKey.getKeyAlias(), objKey.getKeyPassword()));
		
		SAMLBindingDispatcher bDispatcher = new SAMLBindingDispatcher(bContext);
		StringWriter output = null;
		try {
			output = bDispatcher.generateBinding(domResp);
		} catch (SAMLHTTPPostException e3) {
			e3.printStackTrace();
		} catch (SAMLHTTPBindingException e3) {
			e3.printStackTrace();
		} catch (SAMLCryptoException e3) {
			e3.printStackTrace();
		} catch (InvalidKeyException e3) {
			e3.printStackTrace();
		} catch (SAMLSOAPBindingException e3) {
			e3.printStackTrace();
		} catch (NoSuchAlgorithmException e3) {
			e3.printStackTrace();
		} catch (UnsupportedEncodingException e3) {
			e3.printStackTrace();
		} catch (SignatureException e3) {
			e3.printStackTrace();
		} catch (ParserConfigurationException e3) {
			e3.printStackTrace();
		} catch (IOException e3) {
			e3.printStackTrace();
		}
		SAMLBindingFinalizer bFinalizer = new SAMLBindingFinalizer(bContext,request,response);
		try {
			bFinalizer.finalize(output.toString());
		} catch (Exception e4) {
			e4.printStackTrace();
		}
	}
	
	/**
	 * Redirects to a failure page, passing the status as the query parameters FirstLevelSC,
	 * SecondLevelSC and StatusMsg, URL-encoded as UTF-8.
	 */
	public static void showErrorStatus(Status status, HttpServletRequest request, HttpServletResponse response) {
		StringWriter strRet = new StringWriter();
		String strEntityID = IDMSConfig.getInstance().getConfigureDescriptor().getEntityID();
		// The page address is chosen by this provider's entity ID. Only two IDs are recognised;
		// for any other, the destination is the query string alone.
		if(strEntityID.equals("http://login.partner.example/"))
			strRet.write("https://login.partner.example:7443/idp_service/jsp/fail.jsp");
		else if(strEntityID.equals("http://203.0.113.10/"))
			strRet.write("https://203.0.113.10:8443/sp1_service/jsp/fail.jsp");
		// Any failure while reading the status ends the query where it stopped, and the redirect
		// still goes ahead.
		try{
			strRet.write("?FirstLevelSC=" + URLEncoder.encode(status.getStatusCode().getValue(), "UTF-8"));
			// SecondLevelSC is added only when a nested status code exists.
			if(status.getStatusCode().getStatusCode() != null) {
				strRet.write("&SecondLevelSC=" + URLEncoder.encode(status.getStatusCode().getStatusCode().getValue(), "UTF-8"));
			}
			strRet.write("&StatusMsg=" + URLEncoder.encode(String.valueOf(status.getStatusMessage()), "UTF-8"));		
		}catch(Exception e) {}

		SAMLBindingContext bContext = new SAMLBindingContext();
		bContext.setOperation(Constant.BindingContext_Response_Operation);
		// The destination and the response location are both the full failure URL built above.
		bContext.setDestination(strRet.toString());
		bContext.setBinding(Constant.Bindings_HTTP_Redirect);
		bContext.setResponseLocation(strRet.toString());
		SAMLBindingFinalizer bFinalizer = new SAMLBindingFinalizer(bContext, request, response);
		try {
			bFinalizer.finalize(strRet.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
