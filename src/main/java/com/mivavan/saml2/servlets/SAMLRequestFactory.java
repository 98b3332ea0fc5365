/*
 * Builds an outgoing SAML request object for a numeric service code, filling it partly from HTTP
 * request parameters and partly from fixed values. createNewInstance dispatches to one builder per
 * code. The SSO builder fills an AuthnRequest with a fixed provider name, ForceAuthn, a Password
 * authentication context, a binding, and a NameID policy. The SL builder gives a LogoutRequest a
 * NotOnOrAfter one hour ahead. The NIM builder picks a new identifier or termination from the
 * Action parameter. The ARTIFACT code and unknown codes produce null.
 */
package com.mivavan.saml2.servlets;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.common.SAMLIdentifier;
import com.mivavan.saml2.protocol.AuthnRequest;
import com.mivavan.saml2.protocol.LogoutRequest;
import com.mivavan.saml2.protocol.RequestedAuthnContext;
import com.mivavan.saml2.protocol.profiles.SAMLNIMRequest;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.protocol.profiles.SAMLSLRequest;
import com.mivavan.saml2.protocol.profiles.SAMLSSORequest;
import com.mivavan.saml2.protocol.types.AuthnContextComparisonType;
import com.mivavan.saml2.utility.Utility;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/**
 * Factory that builds a SAML request for the selected service type
 * (SSO, SL or NIM (ManageNameID)) from the HTTP request parameters.
 */
public class SAMLRequestFactory 
{
	/**
	 * Service codes accepted by createNewInstance.
	 */
	public static final int SSO = 1;
	public static final int SL = 2;
	public static final int NIM = 3;
	public static final int ARTIFACT = 4;
	
	/**
	 * HTTP parameter names. The builders here read ForceAuthn, UnsolicitedSSO, ProtocolBinding,
	 * AssertionConsumerServiceURL, NameIDFormat and Action.
	 */
	public static final String REQ_PARAM_ISSUER_ID =	"IssuerID";
	public static final String REQ_PARAM_SP_ID	=	"Service Provider ID";
	public static final String REQ_PARAM_FORCEAUTHN	=	"ForceAuthn";
	public static final String REQ_PARAM_ISPASSIVE  =	"IsPassive";
	public static final String REQ_PARAM_AUTHN_CONTEXT_CLASS_REF  =	"AuthnContextClassRef";
	public static final String REQ_PARAM_RELAY_STATE    =	"RelayState";
	public static final String REQ_PARAM_USER_ID	    =	"UserID";
	public static final String REQ_PARAM_SUCCESS_PAGE	=	"SuccessPage";
	public static final String REQ_PARAM_FAILURE_PAGE	=	"FailurePage";
	public static final String REQ_PARAM_ASSERTION_CONSUMER_SERVICE_URL = "AssertionConsumerServiceURL";
	public static final String REQ_PARAM_PROTOCOL_BINDING = "ProtocolBinding";
	public static final String REQ_PARAM_DO_FEDERATION = "AllowCreate";
	public static final String REQ_PARAM_DO_ANONYMOUS = "DoAnonymous";
	public static final String REQ_PARAM_PROXYING_IDP = "ProxyingIdP";
	public static final String REQ_PARAM_ACCLASS_COMP = "AuthnContextClassComparison";
	public static final String REQ_PARAM_TARGET_NAMESPACE = "TargetNameSpace";
	public static final String REQ_PARAM_CONSENT = "Consent";
	public static final String REQ_PARAM_UNSOLICITED_SSO = "UnsolicitedSSO";
	
	public static final String REQ_PARAM_NIM_NAME_ID    =	"NameID";
	public static final String REQ_PARAM_NIM_FORMAT     =   "NameIDFormat";
	public static final String REQ_PARAM_NIM_ENCRYPTED_ID = "EncryptedID";
	public static final String REQ_PARAM_NIM_ACTION     =	"Action";
	public static final String REQ_PARAM_NIM_TERMINATE  =	"Terminate";
	public static final String REQ_PARAM_DO_AFFILIATIONS  =	"DoAffiliation";
	public static final String PEQ_PARAM_AFFILIATION_ID  =	"AffiliationID";
	
	/**
	 * Returns Object, so callers cast to the type that matches the code they passed. ARTIFACT (4)
	 * and any value outside 1 to 4 give null.
	 */
	public static Object createNewInstance (int service, HttpServletRequest req) 
	{ 
		switch (service)
		{
		case SSO:
			return createNewSSOInstance( req );
		case SL:
			return createNewSLInstance( req );
		case NIM:
			return createNewNIMInstance( req );
		case ARTIFACT:
			return null;
		}
		
		return null;
	}
	
	private static SAMLNIMRequest createNewNIMInstance (HttpServletRequest req)
	{
		SAMLNIMRequest nimReq = new SAMLNIMRequest();
		String strAction = req.getParameter(REQ_PARAM_NIM_ACTION);
		
		// NameID and EncryptedID both get a fresh base64 nonce as the new identifier. EncryptedID
		// also turns on subject name encryption through a static setter on SAMLProtocolContext, so
		// the setting is not held in this request object. For any other Action, including a
		// missing one, none of these setters runs.
		if (Utility.safeCompare(strAction, "NameID"))
		{
			//create new SP NameID
			nimReq.setNewID( SAMLIdentifier.createBase64Nonce () );
		}
		else if (Utility.safeCompare(strAction, "EncryptedID"))
		{
			//create new encrypted SP NameID
			nimReq.setNewID( SAMLIdentifier.createBase64Nonce () );
			
			//set the flag
			if (SAMLProtocolContext.isSubjectNameEncryption() == false)
				SAMLProtocolContext.setSubjectNameEncryption(true);
		}
		else if (Utility.safeCompare(strAction, "Terminate"))
		{
			nimReq.setTerminate();
		}
		
		return nimReq;

	}
	
	protected static SAMLSSORequest createNewSSOInstance (HttpServletRequest req)
	{
		SAMLSSORequest ssoReq = new SAMLSSORequest ();
		AuthnRequest authReq = ssoReq.getAuthnRequest();
		
		//If the "UnsolicitedSSO" request parameter is "unsolicited_response", mark the request as unsolicited
		String strValue = req.getParameter( REQ_PARAM_UNSOLICITED_SSO );
		if ( strValue != null && strValue.equals("unsolicited_response"))
		{
			authReq.setID("unsolicited_response");
		}
		
		String	strProviderName	=	"http://203.0.113.71/";
		authReq.setIssuer (strProviderName, Constant.NameID_entity, null,	null);
		authReq.setProviderName (strProviderName);
		
		// Boolean(String) is true only for "true" in any letter case, so a missing parameter or a
		// value such as "yes" gives false.
		Boolean		fa		=	new Boolean (req.getParameter(REQ_PARAM_FORCEAUTHN));
		authReq.setForceAuthn ( fa );
		//IsPassive 값을 false로 설정
		Boolean		passive = new Boolean (false);
		authReq.setIsPassive ( passive );
		
		authReq.setIssuer (strProviderName, Constant.NameID_entity, null,	null);
		
		// A single Password class reference, compared EXACT, is always requested, whatever the
		// request parameters say.
		String strAuthnContextClassRef = "urn:oasis:names:tc:SAML:2.0:ac:classes:Password";
		
		RequestedAuthnContext ra = new RequestedAuthnContext();
		ra.addAuthnContextClassRef(strAuthnContextClassRef );
		ra.setComparison( AuthnContextComparisonType.EXACT );
		authReq.setRequestedAuthnContext( ra );
		
		String strProtocolBinding = "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Artifact";
		
		// The local binding string is fixed and is never the text "null", so HTTP-POST becomes the
		// default. The ProtocolBinding parameter below can replace it.
		if(!strProtocolBinding.equals("null"))
			authReq.setProtocolBinding("urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST");
		// SSOServicePaos passes the PAOS binding and its assertion consumer URL as parameters
		if (req.getParameter(REQ_PARAM_PROTOCOL_BINDING) != null)
		{
			// When a binding is passed, the consumer URL comes from its own parameter. If that
			// parameter is absent, the setter receives null.
			authReq.setProtocolBinding(req.getParameter(REQ_PARAM_PROTOCOL_BINDING));
			authReq.setAssertionConsumerServiceURL(req.getParameter(REQ_PARAM_ASSERTION_CONSUMER_SERVICE_URL));
		}
		
		Boolean	fDoFederation	=	new Boolean (true);	
		String nidFormat = req.getParameter(REQ_PARAM_NIM_FORMAT);
		// With no NameIDFormat parameter, persistent is requested. AllowCreate is always true.
		if (nidFormat == null)
			nidFormat = Constant.NameID_persistent;
		
		authReq.setNameIDPolicy (
				nidFormat,
				null,
				fDoFederation.booleanValue() );
		
		Boolean	fDoAffiliation	=	new Boolean (false);
		if (fDoAffiliation.booleanValue())
		{
			String	strAffiliationID	=	"affiliation_for_b";
			authReq.getNameIDPolicy().setFormat( Constant.NameID_persistent );
			authReq.getNameIDPolicy().setSPNameQualifier( strAffiliationID );
		}
			
		return ssoReq;
	}
	
	
	protected static SAMLSLRequest createNewSLInstance (
			HttpServletRequest req)
	{
		SAMLSLRequest slReq = new SAMLSLRequest ();
		LogoutRequest sloReq = slReq.getLogoutRequest();
		
		// NotOnOrAfter is one hour after the current time. The deprecated Date setters are
		// lenient, so at 23:30 setHours(24) rolls over to 00:30 the next day.
		Date	dateNotOnOrAfter	=	new Date ();
		
		dateNotOnOrAfter.setHours(dateNotOnOrAfter.getHours()+1);
		sloReq.setNotOnOrAfter (dateNotOnOrAfter);

		return slReq;
	}
	
	
}
