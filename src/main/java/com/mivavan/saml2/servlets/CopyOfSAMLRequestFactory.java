/*
 * Builds SAML request objects for single sign-on, single logout and name identifier management
 * from a static map of service-provider settings. createNewInstance refills that shared map with
 * fixed values on every call, then picks a builder by service code; ARTIFACT and any other code
 * give null. The SSO builder reads the map and one request parameter to fill an AuthnRequest. The
 * NIM builder picks an action from the map, and the logout builder only sets an expiry time.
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
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class CopyOfSAMLRequestFactory {

    /**
     * Service codes accepted by createNewInstance; only the first three have a builder.
     */
    public static final int SSO             = 1;
	public static final int SL              = 2;	
	public static final int NIM  	        = 3;
	public static final int ARTIFACT        = 4;
	
	public static final String REQ_PARAM_ISSUER_ID                          = "IssuerID";
	public static final String REQ_PARAM_SP_ID                              = "Service Provider ID";
	public static final String REQ_PARAM_FORCEAUTHN                         = "ForceAuthn";		
	public static final String REQ_PARAM_ISPASSIVE                          = "IsPassive";		
	public static final String REQ_PARAM_AUTHN_CONTEXT_CLASS_REF            = "AuthnContextClassRef";
	public static final String REQ_PARAM_RELAY_STATE      					= "RelayState";
	public static final String REQ_PARAM_USER_ID                            = "UserID";
	public static final String REQ_PARAM_SUCCESS_PAGE                       = "SuccessPage";
	public static final String REQ_PARAM_FAILURE_PAGE                       = "FailurePage";
	public static final String REQ_PARAM_ASSERTION_CONSUMER_SERVICE_URL     = "AssertionConsumerServiceURL";	// ACS-URL
	public static final String REQ_PARAM_PROTOCOL_BINDING                   = "ProtocolBinding";	// Protocol Binding
	public static final String REQ_PARAM_DO_FEDERATION						= "AllowCreate";
	public static final String REQ_PARAM_DO_ANONYMOUS						= "DoAnonymous";
	public static final String REQ_PARAM_PROXYING_IDP						= "ProxyingIdP";
	public static final String REQ_PARAM_ACCLASS_COMP						= "AuthnContextClassComparison";
	public static final String REQ_PARAM_TARGET_NAMESPACE					= "TargetNameSpace";
	public static final String REQ_PARAM_CONSENT							= "Consent";
	public static final String REQ_PARAM_UNSOLICITED_SSO					= "UnsolicitedSSO";
	public static final String REQ_PARAM_NIM_NAME_ID			            = "NameID";
	public static final String REQ_PARAM_NIM_FORMAT 			            = "NameIDFormat";
    public static final String REQ_PARAM_NIM_ENCRYPTED_ID	                = "EncryptedID";
    public static final String REQ_PARAM_NIM_ACTION                         = "Action";
    public static final String REQ_PARAM_NIM_TERMINATE       	            = "Terminate";
    public static final String REQ_PARAM_DO_AFFILIATIONS		            = "DoAffiliation";
	public static final String PEQ_PARAM_AFFILIATION_ID                     = "AffiliationID";

	/**
	 * Shared by all callers and overwritten by each createNewInstance call, so the builders must
	 * run after it has been filled.
	 */
	public static HashMap spConfigMap = new HashMap();	
	
	public static Object createNewInstance(int service, HttpServletRequest req){
        
		/*********************Configuration for parameters *********************************/
        spConfigMap.put(REQ_PARAM_ISSUER_ID, "http://b-sp.liberty-iop.org/");
    	spConfigMap.put(REQ_PARAM_SP_ID, "Service Provider ID");
        spConfigMap.put(REQ_PARAM_FORCEAUTHN, "ForceAuthn");		
        spConfigMap.put(REQ_PARAM_ISPASSIVE, "false");		
        spConfigMap.put(REQ_PARAM_AUTHN_CONTEXT_CLASS_REF, "urn:oasis:names:tc:SAML:2.0:ac:classes:Password");
		spConfigMap.put(REQ_PARAM_RELAY_STATE,"RelayState");
        spConfigMap.put(REQ_PARAM_USER_ID,"sp");
    	spConfigMap.put(REQ_PARAM_SUCCESS_PAGE, "SuccessPage");
    	spConfigMap.put(REQ_PARAM_FAILURE_PAGE, "FailurePage");
    	spConfigMap.put(REQ_PARAM_ASSERTION_CONSUMER_SERVICE_URL, "");
    	spConfigMap.put(REQ_PARAM_PROTOCOL_BINDING, "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Artifact");
    	spConfigMap.put(REQ_PARAM_DO_FEDERATION, "true");
    	spConfigMap.put(REQ_PARAM_DO_ANONYMOUS, "DoAnonymous");
    	spConfigMap.put(REQ_PARAM_PROXYING_IDP, "ProxyingIdP");
    	spConfigMap.put(REQ_PARAM_ACCLASS_COMP, "exact");
        spConfigMap.put(REQ_PARAM_TARGET_NAMESPACE, "TargetNameSpace");
    	spConfigMap.put(REQ_PARAM_CONSENT, "Consent");
    	spConfigMap.put(REQ_PARAM_UNSOLICITED_SSO, "UnsolicitedSSO");
        spConfigMap.put(REQ_PARAM_NIM_NAME_ID, "NameID");
        spConfigMap.put(REQ_PARAM_NIM_FORMAT, Constant.NameID_persistent);
        spConfigMap.put(REQ_PARAM_NIM_ENCRYPTED_ID, "EncryptedID");
        spConfigMap.put(REQ_PARAM_NIM_ACTION, "Action");
        spConfigMap.put(REQ_PARAM_NIM_TERMINATE, "Terminate");
        spConfigMap.put(REQ_PARAM_DO_AFFILIATIONS, "false");
    	spConfigMap.put(PEQ_PARAM_AFFILIATION_ID, "affiliation_for_b");
        /*********************Configuration for parameters *********************************/
        
	    switch(service) {
	    	case SSO :
	        	return createNewSSOInstance(req);
	    	case SL :
	        	return createNewSLInstance(req);
            case NIM :
                return createNewNIMInstance(req);
	    	default : 
	    		return null;
	    }
	}
    
    /**
     * Creates an empty name identifier management request and fills it according to the configured
     * action.
     */
    private static SAMLNIMRequest createNewNIMInstance(HttpServletRequest req) {
        
        SAMLNIMRequest nimReq = new SAMLNIMRequest();
		
        // With the map's fixed value "Action", none of the three comparisons match, so the request
        // is returned with neither a new ID nor a terminate flag.
        String strAction = (String)spConfigMap.get(REQ_PARAM_NIM_ACTION);
        
        if(Utility.safeCompare( strAction, REQ_PARAM_NIM_NAME_ID)) {
            
            nimReq.setNewID(SAMLIdentifier.createBase64Nonce());
        }
        else if(Utility.safeCompare( strAction, REQ_PARAM_NIM_ENCRYPTED_ID)) {

            nimReq.setNewID(SAMLIdentifier.createBase64Nonce());
            // Turns on subject name encryption through a class-wide setter, a setting not scoped
            // to this one request.
            if(!SAMLProtocolContext.isSubjectNameEncryption()) 
                SAMLProtocolContext.setSubjectNameEncryption(true);
        }
        else if(Utility.safeCompare( strAction, REQ_PARAM_NIM_TERMINATE)) {
            nimReq.setTerminate();
        }
        
        return nimReq;
    }

    /**
     * Settings come from spConfigMap, so createNewInstance must have filled it first; a missing
     * ACS URL, protocol binding or comparison entry would throw NullPointerException.
     */
    protected static SAMLSSORequest createNewSSOInstance(HttpServletRequest req){
        
        SAMLSSORequest ssoReq = new SAMLSSORequest();
		AuthnRequest authReq = ssoReq.getAuthnRequest();
		
		// Only the literal "unsolicited_response" marks the request as unsolicited; the map's
		// fixed value "UnsolicitedSSO" does not.
		String strValue = (String)spConfigMap.get( REQ_PARAM_UNSOLICITED_SSO );
		if(strValue != null && strValue.equals("unsolicited_response")) {
			authReq.setID("unsolicited_response");
		}
				
		String strProviderName = (String) spConfigMap.get(REQ_PARAM_ISSUER_ID) ;
		
		// The issuer is named as an entity and doubles as the provider name.
		authReq.setIssuer(strProviderName, Constant.NameID_entity, null,  null);			
		authReq.setProviderName(strProviderName);
		// new Boolean(String) is true only for "true" in any case, so the fixed value "ForceAuthn"
		// gives false, and "false" for IsPassive also gives false.
		Boolean fa = new Boolean((String) spConfigMap.get(REQ_PARAM_FORCEAUTHN));
		authReq.setForceAuthn(fa);		
		
		Boolean passive = new Boolean((String) spConfigMap.get(REQ_PARAM_ISPASSIVE));
		authReq.setIsPassive(passive);
		
        authReq.setIssuer(strProviderName, Constant.NameID_entity, null,  null);
		
		/*
			If RequestedAuthnContext element is not presented in the AuthnRequest, 
			this means that the satisfaction of any authentication context 
			will be sufficient to satisfy the request.
		 */		
		//auth context class Ref		
        String[] strAuthnContextClassRefs = req.getParameterValues(REQ_PARAM_AUTHN_CONTEXT_CLASS_REF);
        if (strAuthnContextClassRefs == null)
            strAuthnContextClassRefs = new String[] {(String) spConfigMap.get(REQ_PARAM_AUTHN_CONTEXT_CLASS_REF)};
		RequestedAuthnContext ra = new RequestedAuthnContext();
        ra.addAuthnContextClassRef(strAuthnContextClassRefs[0]);
        ra.setComparison(AuthnContextComparisonType.EXACT);
		authReq.setRequestedAuthnContext(ra);
		
		// An empty ACS URL, as configured here, leaves the element out of the request.
		if(!((String)spConfigMap.get(REQ_PARAM_ASSERTION_CONSUMER_SERVICE_URL)).equals(""))
			authReq.setAssertionConsumerServiceURL((String)spConfigMap.get(REQ_PARAM_ASSERTION_CONSUMER_SERVICE_URL));	
		
		// Compared with the four-letter text "null", not a null reference; the configured
		// HTTP-Artifact binding is therefore set.
		if(!((String)spConfigMap.get(REQ_PARAM_PROTOCOL_BINDING)).equals("null"))
			authReq.setProtocolBinding((String)spConfigMap.get(REQ_PARAM_PROTOCOL_BINDING));	
		
		Boolean fDoFederation		= new Boolean((String) spConfigMap.get(REQ_PARAM_DO_FEDERATION));

        String nidFormat = (String) spConfigMap.get(REQ_PARAM_NIM_FORMAT) ;
        // Falls back to the persistent format when the map holds no format entry.
        if (nidFormat == null) 
			nidFormat = Constant.NameID_persistent;
		authReq.setNameIDPolicy(nidFormat,null,fDoFederation.booleanValue());

		Boolean fDoAffiliation = new Boolean((String) spConfigMap.get(REQ_PARAM_DO_AFFILIATIONS));
		// Auto-unboxed; with the configured "false" this block is skipped. When on, the format is
		// forced to persistent and the affiliation ID becomes the SP name qualifier.
		if(fDoAffiliation) {
			String strAffiliationID = (String) spConfigMap.get(PEQ_PARAM_AFFILIATION_ID);
			authReq.getNameIDPolicy().setFormat(Constant.NameID_persistent);
			authReq.getNameIDPolicy().setSPNameQualifier(strAffiliationID);
		}

		String strACClassComp = (String)spConfigMap.get(REQ_PARAM_ACCLASS_COMP);
		if(strACClassComp.length() == 0)
			strACClassComp = "Exact";
		
		return ssoReq;
	}
	
	/**
	 * Builds a logout request whose only set field is the NotOnOrAfter limit; the HTTP request is
	 * not read.
	 */
	protected static SAMLSLRequest createNewSLInstance(HttpServletRequest req){
        SAMLSLRequest slReq = new SAMLSLRequest();
        
		LogoutRequest sloReq = slReq.getLogoutRequest();
		
		Date dateNotOnOrAfter = new Date();
		// Date.setHours is lenient, so at 23 o'clock adding one gives 24, which rolls to 0 of the
		// next day; the expiry is one hour ahead in local time.
		dateNotOnOrAfter.setHours(dateNotOnOrAfter.getHours()+1);

		sloReq.setNotOnOrAfter(dateNotOnOrAfter);

        return slReq;
	}    
}
