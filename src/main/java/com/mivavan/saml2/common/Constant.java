package com.mivavan.saml2.common;

import com.mivavan.saml2.configure.types.KeyUsageType;

/**************************************************************
 * class Definition of SAML Constant 
 **************************************************************/
public class Constant {
	
    /* Authentication context Classes. See the specification for more information. */
    
    /**
     * Specifies that the Subject was authenticated by means of a
     * provided principal name and password.
     */
    public static String ACClass_Password = "urn:oasis:names:tc:SAML:2.0:ac:classes:Password";
    public static String ACClass_SSL = "urn:oasis:names:tc:SAML:2.0:ac:classes:PasswordProtectedTransport";
    public static String ACClass_PKI = "urn:oasis:names:tc:SAML:2.0:ac:classes:SoftwarePKI";
    public static String ACClass_Mobile = "urn:oasis:names:tc:SAML:2.0:ac:classes:MobileOneFactorContract";    
    
    /* consent constants */
    
    /** The user's consent was unspecified. */
    public static String Consent_Unspecified = "urn:oasis:names:tc:SAML:2.0:consent:unspecified";
    
    /** The user's consent was obtained before the message was sent. */
    public static String Consent_Obtained = "urn:oasis:names:tc:SAML:2.0:consent:obtained";
    
    /** The user's consent was obtained before the message was sent. */
    public static String Consent_Prior = "urn:oasis:names:tc:SAML:2.0:consent:prior";
    
    /** The user's consent was implicitly obtained. */
    public static String Consent_Implicit = "urn:oasis:names:tc:SAML:2.0:consent:current-implicit";
    
    /** The user's consent was explicitly obtained. */
    public static String Consent_Explicit = "urn:oasis:names:tc:SAML:2.0:consent:current-explicit";
    
    /** Consent is unavailable. */
    public static String Consent_Unavailable = "urn:oasis:names:tc:SAML:2.0:consent:unavailable";
    
    /** Consent is inapplicable. */
    public static String Consent_Inapplicable = "urn:oasis:names:tc:SAML:2.0:consent:inapplicable";
    
    /* Request status code Identifiers. See the specification for more information */
    
    /** Status code to indicate success. */
    public static String Status_Success = "urn:oasis:names:tc:SAML:2.0:status:Success";
    
    /** 
     * Status code to indicate that the requester is not authorized to make the 
     * request. Typically set by a proxy. It is used by an Asserting Party to indicate 
     * that the Relying Party is problematic in some way. (For example, if the recipient 
     * is not willing to accept the message because of a policy failure.)<br> 
     */
    public static String Status_Requester = "urn:oasis:names:tc:SAML:2.0:status:Requester";
    
    /**
     * Status code to indicate that the responder has to take some action to handle 
     * the request (for example, because it was unable to authenticate the Subject or 
     * other assertion creation parameters).<br> 
     */
    public static String Status_Responder = "urn:oasis:names:tc:SAML:2.0:status:Responder";
    
    /** 
     * Status code to indicate that the responding provider was unable to successfully
     * authenticate the principal.<br>
     */
    public static String Status_AuthnFailed = "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed";
    
    /**
     * Status code to indicate that AttributeName or AttributeValue is invalid or inconsistent.<br> 
     */
    public static String Status_InvalidAttrNameOrValue =  "urn:oasis:names:tc:SAML:2.0:status:InvalidAttrNameOrValue";
    
    /**
     * Status code to indicate that the responding provider cannot satisfy 
     * the requested authentication context.<br> 
     */
    public static String Status_NoAuthnContext = "urn:oasis:names:tc:SAML:2.0:status:NoAuthnContext";
    
    /**
     * Status code to indicate that none of the requested identity providers 
     * is available.<br> 
     */
    public static String Status_NoAvailableIDP = "urn:oasis:names:tc:SAML:2.0:status:NoAvailableIDP";
    
    /**
     * Status code to indicate that the responding provider cannot authenticate the 
     * principal passively, as has been requested. *<br>
     */
    public static String Status_NoPassive = "urn:oasis:names:tc:SAML:2.0:status:NoPassive";
    
    /**
     * Status code to indicate that the responding provider cannot or will not 
     * support the requested IDP list preference.<br>  
     */
    public static String Status_NoSuportedIDP = "urn:oasis:names:tc:SAML:2.0:status:NoSupportedIDP";
    
    /**
     * Status code to indicate that the single logout/federation termination has 
     * only been partially completed.<br> 
     */
    public static String Status_PartialLogout = "urn:oasis:names:tc:SAML:2.0:status:PartialLogout";
    
    /**
     * Status code to indicate that the request could not be proxied because 
     * the allowed proxy count was exceeded.<br> 
     */
    public static String Status_ProxyCountExceeded = "urn:oasis:names:tc:SAML:2.0:status:ProxyCountExceeded";
    
    /** Status code to indicate that a request has been denied.<br>  */
    public static String Status_RequestDenied = "urn:oasis:names:tc:SAML:2.0:status:RequestDenied";
    
    /** Status code to indicate that the SAML responder or SAML authority does not support the request.<br> */
    public static String Status_RequestUnsupported = "urn:oasis:names:tc:SAML:2.0:status:RequestUnsupported";
    
    /** 
     * Status code to indicate that the responding provider does not recognize the 
     * requested resource.<br> 
     */
    public static String Status_ResourceNotRecognized = "urn:oasis:names:tc:SAML:2.0:status:ResourceNotRecognized";
    
    /**
     * Status code to indicate that the response would contain more elements 
     * than the responder is able to return.<br> 
     */
    public static String Status_TooManyResponses = "urn:oasis:names:tc:SAML:2.0:status:TooManyResponses";
    
    /**
     * Status code to indicate that the SAML responder or SAML authority does not 
     * recognize the requested attribute profile.<br> 
     */
    public static String Status_UnknownAttrProfile = "urn:oasis:names:tc:SAML:2.0:status:UnknownAttrProfile";
    
    /** 
     * Status code to indicate that the responding provider does not recognize 
     * the principal.<br> 
     */
    public static String Status_UnknownPrincipal = "urn:oasis:names:tc:SAML:2.0:status:UnknownPrincipal";
    
    /**
     * Status code to indicate that the SAML responder or SAML authority does not 
     * support the requested binding.<br> 
     */
    public static String Status_UnsupportedBinding = "urn:oasis:names:tc:SAML:2.0:status:UnsupportedBinding";
    
    
    /*  SAML naming formats. See the specification for detailed specification. */
    
    /**
     * Indicates that the content of the element is in the unspecified format.
     * For more information see section 8.3.1 of the specification.<br>
     */
    public static String NameID_unspecified = "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";
    
    /**
     * Indicates that the content of the element is to be interpreted as an e-mail 
     * address, as defined in RFC 2822.<br> 
     * <br>
     * For more information see section 8.3.2 of the specification.
     */
    public static String NameID_emailAddress = "urn:oasis:names:tc:SAML:1.1:nameid-format:emailAddress";
    
    /**
     * Indicates that the content of the element corresponds to an X.509 subject name, as 
     * defined in RFC 2253.<br>
     * <br>
     * For more information see section 8.3.3 of the specification.
     */
    public static String NameID_X509SubjectName = "urn:oasis:names:tc:SAML:1.1:nameid-format:X509SubjectName";
    
    /**
     * Indicates that the content of the element corresponds to a Windows domain qualified name.
     *  A Windows domain qualified name is a string of the form "DomainName\UserName". The domain 
     *  name and "\" separator may be omitted. For more information see section 8.3.4 of the 
     *  specification. 
     */
    public static String NameID_WindowsDomainQualifiedName = "urn:oasis:names:tc:SAML:1.1:nameid-format:WindowsDomainQualifiedName";
    
    /** 
     * Indicates that the content of the element is a string that is a 
     * Kerberos principal name.<br> 
     * <br>
     * For more information see section 8.3.5 of the specification.
     */
    public static String NameID_kerberos = "urn:oasis:names:tc:SAML:2.0:nameid-format:kerberos";
    
    /**
     * Indicates that the content of the element is the issuer's identifier 
     * for an entity other than the assertion subject.<br> 
     * <br>
     * For more information see section 8.3.6 of the specification.
     */
    public static String NameID_entity = "urn:oasis:names:tc:SAML:2.0:nameid-format:entity";
    
    /**
     * Indicates that the content of the element is a persistent opaque 
     * identifier for a principal that is specific to an identity provider 
     * and a service provider or affiliation of providers. Persistent 
     * identifier values are considered opaque to relying parties.<br> 
     * <br>
     * For more information see section 8.3.7 of the specification.
     */
    public static String NameID_persistent = "urn:oasis:names:tc:SAML:2.0:nameid-format:persistent";
    
    /**
     * Indicates that the content of the element is an opaque identifier
     * for a principal that exists for the current session. Transient 
     * identifier values optionally are considered constant for a given 
     * session.<br> 
     * <br>
     * For more information see section 8.3.12 of the specification.
     */
    public static String NameID_transient = "urn:oasis:names:tc:SAML:2.0:nameid-format:transient";
    
    /**
     * Indicates that content of the element is an encrypted form of the identifier 
     * supplied by the intermediary. If this format is used, then the EncryptedID 
     * element MUST be used in place of the traditional NameID element for name identifiers 
     * generated by an intermediary for a particular Subject.<br> 
     * <br>
     * For more information see section 8.3. of the specification.
     */
    public static String NameID_encrypted = "urn:oasis:names:tc:SAML:2.0:nameid-format:encrypted";
    
    /* SAML bindings. See the specification for detailed specification */

    /** This URI identifies the SAML SOAP binding.<br> */
    public static String Bindings_SOAP = "urn:oasis:names:tc:SAML:2.0:bindings:SOAP";
    
    /** This URI identifies the SAML PAOS binding.<br>  */
    public static String Bindings_PAOS = "urn:oasis:names:tc:SAML:2.0:bindings:PAOS";
    
    /** This URI identifies the SAML HTTP Redirect binding.<br> */
    public static String Bindings_HTTP_Redirect = "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect";
    
    /** This URI identifies the SAML HTTP POST binding.<br> */
    public static String Bindings_HTTP_Post = "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST";
    
    /** This URI identifies the SAML HTTP Artifact binding.<br> */
    public static String Bindings_HTTP_Artifact = "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Artifact";
    
    /** This URI identifies the SAML Token URI binding.<br>*/
    public static String Bindings_URI = "urn:oasis:names:tc:SAML:2.0:bindings:URI";
    
    /** This URI identifies the forward binding.<br>*/
    public static String Bindings_FORWARD = "forward";
    
    /** This URI identifies the encoding.<br>*/
    public static String Encoding_DEFLATE = "urn:oasis:names:tc:SAML:2.0:bindings:URL-Encoding:DEFLATE"; 
    public static String Encoding_URL = "Encoding:URL-Encoding"; 
    public static String Encoding_Form = "Encoding:Form-Encoding";
    
    /* SAML defines a set of URI references for use in the <reason> attribute. See the specification 
     * for detailed information. */

    /** Indicates that the end user of a system explicitly terminated the session.<br> */
    public static String Logout_user = "urn:oasis:names:tc:SAML:2.0:logout:user";
    
    /** Indicates that an administrator terminated the starting session participant's session.<br> */
    public static String Logout_admin = "urn:oasis:names:tc:SAML:2.0:logout:admin";
    
    /** Indicates that a time limit imposed by the session participant's identity 
     * provider has been reached.<br> */
    public static String Logout_global_timeout = "urn:oasis:names:tc:SAML:2.0:logout:global-timeout";
    
    /** Indicates that a time limit imposed by the session participant has been reached.<br> */
    public static String Logout_sp_timeout = "urn:oasis:names:tc:SAML:2.0:logout:sp-timeout";
    
    /* SAML 2.0 status codes. See the specification for a detailed description. */
    
    /** Status code to indicate that the recipient endpoint does not support 
     *  the SAML protcol version specified in the request.<br> */
    public static String Status_VersionMismatch = "urn:oasis:names:tc:SAML:2.0:status:VersionMismatch";
    
    /** Status code to indicate that the recipient endpoint is unable 
     * to support a message of the SAML protocol version specified in the request.<br> */
    public static String Status_RequestVersionTooHigh = "urn:oasis:names:tc:SAML:2.0:status:RequestVersionTooHigh";
    
    /** Status code to indicate that the recipient endpoint is unable 
     * to support messages of the request version, because it has 
     * permanently dropped support for that protocol version.<br> */
    public static String Status_RequestVersionTooLow = "urn:oasis:names:tc:SAML:2.0:status:RequestVersionTooLow";
    
    /** Status code to indicate that the recipient endpoint does not 
     * support the SAML protocol version specified in the request.<br> */
    public static String Status_RequestVersionDeprecated = "urn:oasis:names:tc:SAML:2.0:status:RequestVersionDeprecated";
    
    /* Elements in the role domain specific metadata. See the specification for a normative and 
     * detailed description. */
    public static String Descriptor_RoleDescriptor = "md:RoleDescriptor";
    public static String Descriptor_IDPSSODescriptor = "md:IDPSSODescriptor";
    public static String Descriptor_SPSSODescriptor = "md:SPSSODescriptor";
    public static String Descriptor_AuthnAuthorityDescriptor = "md:uthnAuthorityDescriptor";
    public static String Descriptor_AttributeAuthorityDescriptor = "md:AttributeAuthorityDescripto";
    public static String Descriptor_PDPDescriptor = "md:PDPDescriptor";

    /** SAML binding context of the reception of SAML <request> messages. */
    public static String BindingContext_Request_Operation = "request";
    /** SAML binding context of the reception of SAML <response> messages. */
    public static String BindingContext_Response_Operation = "response";
    public final static String BindingContext = "BindingContext";
    
    /* Subject confirmation methods. See the specification for more information. */

    /** <Constant value="urn:oasis:names:tc:SAML:2.0:cm:holder-of-key" displayName="HOLDER_OF_KEY"> */
    public final static String ConfirmationMethod_HolderOfKey = "urn:oasis:names:tc:SAML:2.0:cm:holder-of-key";
    
    /** <Constant value="urn:oasis:names:tc:SAML:2.0:cm:sender-vouches" displayName="SENDER_VOUCHES" /> */
    public final static String ConfirmationMethod_SenderVouches = "urn:oasis:names:tc:SAML:2.0:cm:sender-vouches";
    
    /** <Constant value="urn:oasis:names:tc:SAML:2.0:cm:bearer" displayName="BEARER" /> */
    public final static String ConfirmationMethod_Bearer = "urn:oasis:names:tc:SAML:2.0:cm:bearer";
    
    ///////////////// SAML2.0 Session constant
    
    public final static String SAML_SESSION_MANAGER = "com.mivavan.saml2.interface.SessionManager";
    public final static String SAML_SESSION = "com.mivavan.saml2.session.SAMLSession";
    public final static String SAML_SESSION_USER = "com.mivavan.saml2.session.SessionUser";
    
    public final static String SAML_AUTH_SESSION = "com.mivavan.saml2.interface.AuthSession";
    public final static String SAML_SSO_REQUEST = "com.mivavan.saml2.protocol.profiles.SAMLSSORequest";
    public final static String SAML_ARTIFACT_RECORD_MANAGER = "com.mivavan.saml2.interface.AssertionArtifactRepInterface";
    public final static String SAML_FEDERATION_RECORD_MANAGER = "com.mivavan.saml2.inteface.FedRecordManager";
    public final static String SAML_RESPONSE_ASSERTION = "SAML_RESPONSE_ASSERTION";   // Context 에 저장되는 부분
    public final static String SAML_PROTOCOL_CONTEXT = "SAML_PROTOCOL_CONTEXT";
    
    ////////////////////// Trust Label 
    public final static String Key_Encryption = KeyUsageType.ENCRYPTION.toString();
    public final static String Key_Sign = KeyUsageType.SIGN.toString();
    public final static String Key_Introduction = KeyUsageType.INTRODUCTION.toString();
    public final static String Key_SSL = KeyUsageType.SSL.toString();
    
    /** SAML unsloicited single sign on protocol message.<br> */
    public static final String Unsolicited_SSO = "unsolicited_response";
    
}
