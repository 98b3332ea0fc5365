package com.mivavan.saml2.protocol.profiles;

import com.mivavan.saml2.assertion.Advice;
import com.mivavan.saml2.assertion.Subject;
import com.mivavan.saml2.assertion.SubjectLocality;
import com.mivavan.saml2.configure.ConfigureDescriptor;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.metadata.KeyDescriptor;
import com.mivavan.saml2.metadata.types.KeyTypes;
import com.mivavan.saml2.protocol.AttributeQuery;
import com.mivavan.saml2.protocol.AuthnRequest;
import com.mivavan.saml2.protocol.LogoutRequest;
import com.mivavan.saml2.protocol.LogoutResponse;
import com.mivavan.saml2.protocol.ManageNameIDRequest;
import com.mivavan.saml2.protocol.ManageNameIDResponse;
import com.mivavan.saml2.protocol.Response;
import com.mivavan.saml2.protocol.Scoping;
import com.mivavan.saml2.protocol.Status;
import com.mivavan.saml2.xenc.EncryptionMethod;
import com.mivavan.saml2.xmldsig.KeyInfo;
import com.mivavan.saml2.xmldsig.KeyInfoTypeItem;
import com.mivavan.saml2.xmldsig.X509DataTypeItem;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Static fields hold process-wide settings shared by every context. Instance fields hold the state
 * of one message exchange. Static setters write without synchronization and replace the value for
 * every context at once.
 */
public class SAMLProtocolContext {

	private static Logger logger = Logger.getLogger(SAMLProtocolContext.class.getName());
	
	//
	// IdP & SP 로컬 Webserver에 위치할 Servlet 주소 정보
	//
	//
	//  NOTE: 아래의 통신 주소는 Servlet의 절대 주소 정의하여야 함
	//
	//

	public static String IDP_SSOPROC_LOCATION = null;
	public static String IPD_SERVICE_LOCATION = null;
	public static String SP_IPDRETURN_LOCATION = null;
	public static String SP_SSORETURN_LOCATION = null;
	public static String SP_SSORETURN_PAOS_LOCATION = null;
	public static String SP_AQSERVICE_LOCATION = null;
	
	//
	// METADATA 객체화
	//
	static ConfigureDescriptor selfEntity = null;
	static EntityDescriptor m_RelyingParty = null;
	static EntityDescriptor m_AssertionIssuer = null;

	//
	// SAML 2 프로토콜 관련 정보
	//
	
	static String samlProtocolVersion = "2.0";	
	/**
	 * The major and minor numbers must agree with samlProtocolVersion. checkSAMLProtocolVersion
	 * compares the string first and the major number second.
	 */
	static int samlProtocolMajorVersion = 2;
	static int samlProtocolMinorVersion = 0;
	
	//
	// Profile 관련
	//
	static String nameIDPolicyFormat = null;				// NameIDPolicy 의 Format 속성    
	static boolean nameIDPolicyAllowCreate = false;		// NameIDPolicy 의 AllowCreate 속성
	static boolean nameIDPolicySPNameQualifier = false;	// NameIDPolicy 의 SPNameQualifier 속성

	static boolean includeConditionsInSPRequest = false;	// AuthnRequest 매시지의  Condition 포함여부	
	
	// <Assertion> Element Conditions 의 NotBefore 및 NotOnOfter 오차 시간 
	//
	//  NOTE: SP와 IdP 간의 Time 차이가 다를 수 있으므로 적절한 오차 시간 설정값 필요 
	//
	static int assertionToleranceNotBefore 		= 60000;	   // [밀리초] default: 1분 
	/**
	 * Tolerances are milliseconds held in an int, so the largest value they can hold is about 24.8
	 * days. For example, 300000 ms is 5 minutes.
	 */
	static int assertionToleranceNotOnOrAfter 	= 300000;	   // [밀리초] default: 5분 

	static boolean assertionOneTimeUse = false;					   // <Assertion> Conditions 의 OneTimeUse
	
	static int assertionProxyCount = 0;							   // <Assertion> Conditions 의 ProxyRestriction Count
	static String[] assertionProxyAudienceArray = null;		   // <Assertion> Conditions 의 ProxyRestriction Audience
	
	// Assertion 에 표기하여야 하는 AuthnContextClassRef 배열
	static String[] acceptableAuthnContextClassRefArray = null;
	static String[] acceptableAuthnContextDeclRefArray = null;
	
	// 요청 매치 조건 (AuthnContexMatch 기본값)
	static String defaultComparisonType = null;			// 요청 AuthnContext 매칭 기본 정보  
	static Scoping defaultScopingType = null;				// 요청 Scoping 기본 정보
	
	// SP용  Default AssertionConsumerService 정보 (Metadata 기본값)
	static int defaultAssertionConsumerServiceIndex = -1;
	static String defaultAssertionConsumerServiceURL = null;
	static String defaultProtocolBinding = null;	
	static int defaultAttributeConsumingServiceIndex = 1;
	
	// IdP용  Default Advice정보 (NULL)
	static Advice defaultAdvice = null;	
	
	/**
	 * 180000 ms equals 3 minutes.
	 */
	static int subjectConfirmationToleranceNotOnOrAfter = 180000; // <SubjectConfirmationData> 의 NotOnOrAfter 오차 시간 (default: 3분)
	
	static String assertionIssuerAddress = null;
	
	static int allowableClockSkewBetweenProvicers = 60000;		  // 시간 오차 동기화 문제를 방지하기 위해 사용하는 Allowable 시간 오차 (default: 1분, 즉 60000 = 1분)
	
	static boolean checkUserAgentClientAddress = false;
	
	// 로그아웃 매시지의 유효기간, '현재시간 + 5분(혹은 그 이전)' 내에만 유효함
	static int logoutRequestNotOnOrAfter = 300000;
	
	// TODO: 아래 Profile 관련 필수 기능은 구현 여부 확인 필요 
	static boolean subjectNameEncryption = false;		// 세션에 대한 암호화, 즉 Profile에 BaseID 대신에 Name Identifier 사용 
	static boolean assertionEncryption = false;			// When an identity provider encrypts assertions, it MUST use the <EncryptedAssertion> element (see below) within a SAML response.

	// SP 측의 private key (PKI: 전자 서명 및 암호화 관련 Object)
	static X509Certificate selfCertificateForSignature = null;		// 자기 자신의 전자 서명을 위한 Certificate
	static PrivateKey selfPrivateKeyForSignature = null;
	static String signAlgorithm = null;										// 서명 알고리즘 (Simple)
		
	
	static KeyStore trustedCertificateStore = null; // IdP 측에서 본 SP 전체의 Trusted Certificates

	static boolean issueSignedResponse = false;	// Response의 signature 여부
	static boolean issueSignedAssertions = true;  // Assertion의 signature 여부
	boolean issueSignedRequest = true;		// Request 의 signature 여부

	
	// 개인별 기록하는 사용자 인증 서비스
	AuthnRequest authnRequest;  // AuthnRequest Message
	Response authnResponse; // respond from the identity provider server
	
	AttributeQuery attributeQuery;
	Response attributeResponse;

	EntityDescriptor authnRequestIssuerEntity;
	EntityDescriptor requestIssuerEntity;
	String assertionConsumerServiceURL;
	Status status;
	/**
	 * Kept separate from status so that a nested failure status does not overwrite the primary
	 * one.
	 */
	Status finalStatus = null; // nested status in case of process failure

	boolean  doesForceAuthnProcessed;

	Subject authenticatedSubject;
	Date subjectAuthnInstant;
	String subjectAuthnSessionIndex;
	Date subjectSessionNotOnorAfter;
	SubjectLocality subjectLocality;
	String subjectAuthnContextClassRef;
	String subjectAuthnContextDeclRef;
	
	// 본개체의 SAML Message 전송 destination URL (response case)
	// 처리가 모두 완료되면 처리 결과에 해당하는 SAML 메시지를 Relying Party Server에 전달한다
	// The intended destination of samlp elements may be included, thus allowing the recipient
	// to verify that it is the intended party, and allowing measures to be put in place to guard against the
	// possibility of a man-in-the-middle attack
	String sAMLMessageDestinationURL;

	LogoutRequest logoutRequest;
	LogoutResponse logoutResponse;

	boolean sessionAuthority;
	boolean sessionParticipant;
	
	private static Logger log = Logger.getLogger(SAMLProtocolContext.class.getName());
	
	/**
	 * Held apart from logoutRequest. Setting one never changes the other.
	 */
	private LogoutRequest templogoutRequest;
	private ManageNameIDRequest manageNameIDRequest;
	private ManageNameIDResponse manageNameIDResponse;
	/**
	 * @return the acceptableAuthnContextClassRefArray
	 */
	public static String[] getAcceptableAuthnContextClassRefArray() {
		return acceptableAuthnContextClassRefArray;
	}
	/**
	 * @param acceptableAuthnContextClassRefArray the acceptableAuthnContextClassRefArray to set
	 */
	public static void setAcceptableAuthnContextClassRefArray(
			String[] acceptableAuthnContextClassRefArray) {
		SAMLProtocolContext.acceptableAuthnContextClassRefArray = acceptableAuthnContextClassRefArray;
	}
	/**
	 * @return the acceptableAuthnContextDeclRefArray
	 */
	public static String[] getAcceptableAuthnContextDeclRefArray() {
		return acceptableAuthnContextDeclRefArray;
	}
	/**
	 * @param acceptableAuthnContextDeclRefArray the acceptableAuthnContextDeclRefArray to set
	 */
	public static void setAcceptableAuthnContextDeclRefArray(
			String[] acceptableAuthnContextDeclRefArray) {
		SAMLProtocolContext.acceptableAuthnContextDeclRefArray = acceptableAuthnContextDeclRefArray;
	}
	/**
	 * @return the assertionOneTimeUse
	 */
	public static boolean isAssertionOneTimeUse() {
		return assertionOneTimeUse;
	}
	/**
	 * @param assertionOneTimeUse the assertionOneTimeUse to set
	 */
	public static void setAssertionOneTimeUse(boolean assertionOneTimeUse) {
		SAMLProtocolContext.assertionOneTimeUse = assertionOneTimeUse;
	}
	/**
	 * @return the assertionProxyAudienceArray
	 */
	public static String[] getAssertionProxyAudienceArray() {
		return assertionProxyAudienceArray;
	}
	/**
	 * @param assertionProxyAudienceArray the assertionProxyAudienceArray to set
	 */
	public static void setAssertionProxyAudienceArray(
			String[] assertionProxyAudienceArray) {
		SAMLProtocolContext.assertionProxyAudienceArray = assertionProxyAudienceArray;
	}
	
	/**
	 * @return the assertionProxyCount
	 */
	public static int getAssertionProxyCount() {
		return assertionProxyCount;
	}
	/**
	 * @param assertionProxyCount the assertionProxyCount to set
	 */
	public static void setAssertionProxyCount(int assertionProxyCount) {
		SAMLProtocolContext.assertionProxyCount = assertionProxyCount;
	}
	/**
	 * @return the assertionToleranceNotBefore
	 */
	public static int getAssertionToleranceNotBefore() {
		return assertionToleranceNotBefore;
	}
	/**
	 * @param assertionToleranceNotBefore the assertionToleranceNotBefore to set
	 */
	public static void setAssertionToleranceNotBefore(
			int assertionToleranceNotBefore) {
		SAMLProtocolContext.assertionToleranceNotBefore = assertionToleranceNotBefore;
	}
	/**
	 * @return the defaultAdvice
	 */
	public static Advice getDefaultAdvice() {
		return defaultAdvice;
	}
	/**
	 * @param defaultAdvice the defaultAdvice to set
	 */
	public static void setDefaultAdvice(Advice defaultAdvice) {
		SAMLProtocolContext.defaultAdvice = defaultAdvice;
	}
	/**
	 * @return the defaultComparisonType
	 */
	public static String getDefaultComparisonType() {
		return defaultComparisonType;
	}
	/**
	 * @param defaultComparisonType the defaultComparisonType to set
	 */
	public static void setDefaultComparisonType(String defaultComparisonType) {
		SAMLProtocolContext.defaultComparisonType = defaultComparisonType;
	}
	/**
	 * @return the defaultScopingType
	 */
	public static Scoping getDefaultScopingType() {
		return defaultScopingType;
	}
	/**
	 * @param scopingType the defaultScopingType to set
	 */
	public static void setDefaultScopingType(Scoping scopingType) {
		SAMLProtocolContext.defaultScopingType = scopingType;
	}
	

	/**
	 * @return the includeConditionsInSPRequest
	 */
	public static boolean isIncludeConditionsInSPRequest() {
		return includeConditionsInSPRequest;
	}
	/**
	 * @param includeConditionsInSPRequest the includeConditionsInSPRequest to set
	 */
	public static void setIncludeConditionsInSPRequest(
			boolean includeConditionsInSPRequest) {
		SAMLProtocolContext.includeConditionsInSPRequest = includeConditionsInSPRequest;
	}
	
	/**
	 * @return the nameIDPolicyAllowCreate
	 */
	public static boolean isNameIDPolicyAllowCreate() {
		return nameIDPolicyAllowCreate;
	}
	/**
	 * @param nameIDPolicyAllowCreate the nameIDPolicyAllowCreate to set
	 */
	public static void setNameIDPolicyAllowCreate(boolean nameIDPolicyAllowCreate) {
		SAMLProtocolContext.nameIDPolicyAllowCreate = nameIDPolicyAllowCreate;
	}

	/**
	 * @return the relyingParty
	 */
	public static EntityDescriptor getRelyingParty() {
		return m_RelyingParty;
	}
	/**
	 * @param relyingParty the relyingParty to set
	 */
	public static void setRelyingParty(EntityDescriptor relyingParty) {
		SAMLProtocolContext.m_RelyingParty = relyingParty;
	}

	/**
	 * @return the important variables for ServiceProvider
	 */
	public static ConfigureDescriptor getSelfEntity() {
		return selfEntity;
	}
	/**
	 * @param _selfEntity
	 */
	public static void setSelfEntity(ConfigureDescriptor _selfEntity) {
		SAMLProtocolContext.selfEntity = _selfEntity;
	}		

	/**
	 * @return the authenticatedSubject
	 */
	public Subject getAuthenticatedSubject() {
		return authenticatedSubject;
	}
	/**
	 * @param authenticatedSubject the authenticatedSubject to set
	 */
	public void setAuthenticatedSubject(Subject authenticatedSubject) {
		this.authenticatedSubject = authenticatedSubject;
	}

	/**
	 * @return the doesForceAuthnProcessed
	 */
	public boolean isDoesForceAuthnProcessed() {
		return doesForceAuthnProcessed;
	}
	/**
	 * @param doesForceAuthnProcessed the doesForceAuthnProcessed to set
	 */
	public void setDoesForceAuthnProcessed(boolean doesForceAuthnProcessed) {
		this.doesForceAuthnProcessed = doesForceAuthnProcessed;
	}

	/**
	 * @return the subjAuthnContextClassRef
	 */
	public String getSubjectAuthnContextClassRef() {
		return subjectAuthnContextClassRef;
	}
	/**
	 * @param subjAuthnContextClassRef the subjAuthnContextClassRef to set
	 */
	public void setSubjectAuthnContextClassRef(String subjAuthnContextClassRef) {
		this.subjectAuthnContextClassRef = subjAuthnContextClassRef;
	}

	/**
	 * @return the subjAuthnContextDeclRef
	 */
	public String getSubjectAuthnContextDeclRef() {
		return subjectAuthnContextDeclRef;
	}
	/**
	 * @param subjAuthnContextDeclRef the subjAuthnContextDeclRef to set
	 */
	public void setSubjectAuthnContextDeclRef(String subjAuthnContextDeclRef) {
		this.subjectAuthnContextDeclRef = subjAuthnContextDeclRef;
	}

	/**
	 * @return the subjectAuthnInstant
	 */
	public Date getSubjectAuthnInstant() {
		return subjectAuthnInstant;
	}
	/**
	 * @param subjectAuthnInstant the subjectAuthnInstant to set
	 */
	public void setSubjectAuthnInstant(Date subjectAuthnInstant) {
		this.subjectAuthnInstant = subjectAuthnInstant;
	}

	/**
	 * @return the subjectAuthnSessionIndex
	 */
	public String getSubjectAuthnSessionIndex() {
		return subjectAuthnSessionIndex;
	}
	/**
	 * @param subjectAuthnSessionIndex the subjectAuthnSessionIndex to set
	 */
	public void setSubjectAuthnSessionIndex(String subjectAuthnSessionIndex) {
		this.subjectAuthnSessionIndex = subjectAuthnSessionIndex;
	}

	/**
	 * @return the subjectLocality
	 */
	public SubjectLocality getSubjectLocality() {
		return subjectLocality;
	}
	/**
	 * @param subjectLocality the subjectLocality to set
	 */
	public void setSubjectLocality(SubjectLocality subjectLocality) {
		this.subjectLocality = subjectLocality;
	}

	/**
	 * @return the subjSessionNotOnOrAfter
	 */
	public Date getSubjectSessionNotOnorAfter() {
		return subjectSessionNotOnorAfter;
	}
	/**
	 * @param subjSessionNotOnorAfter the subjSessionNotOnorAfter to set
	 */
	public void setSubjectSessionNotOnorAfter(Date subjSessionNotOnorAfter) {
		this.subjectSessionNotOnorAfter = subjSessionNotOnorAfter;
	}

	/**
	 * @return the nameIDPolicyFormat
	 */
	public static String getNameIDPolicyFormat() {
		return nameIDPolicyFormat;
	}
	/**
	 * @param nameIDPolicyFormat the nameIDPolicyFormat to set
	 */
	public static void setNameIDPolicyFormat(String nameIDPolicyFormat) {
		SAMLProtocolContext.nameIDPolicyFormat = nameIDPolicyFormat;
	}
	/**
	 * @return the nameIDPolicySPNameQualifier
	 */
	public static boolean hasNameIDPolicySPNameQualifier() {
		return nameIDPolicySPNameQualifier;
	}
	/**
	 * @param nameIDPolicySPNameQualifier the nameIDPolicySPNameQualifier to set
	 */
	public static void setNameIDPolicySPNameQualifier(
			boolean nameIDPolicySPNameQualifier) {
		SAMLProtocolContext.nameIDPolicySPNameQualifier = nameIDPolicySPNameQualifier;
	}
	/**
	 * @return the defaultAssertionConsumerServiceIndex
	 */
	public static int getDefaultAssertionConsumerServiceIndex() {
		return defaultAssertionConsumerServiceIndex;
	}
	/**
	 * @param defaultAssertionConsumerServiceIndex the defaultAssertionConsumerServiceIndex to set
	 */
	public static void setDefaultAssertionConsumerServiceIndex(
			int defaultAssertionConsumerServiceIndex) {
		SAMLProtocolContext.defaultAssertionConsumerServiceIndex = defaultAssertionConsumerServiceIndex;
	}
	/**
	 * @return the defaultAssertionConsumerServiceURL
	 */
	public static String getDefaultAssertionConsumerServiceURL() {
		return defaultAssertionConsumerServiceURL;
	}
	/**
	 * @param defaultAssertionConsumerServiceURL the defaultAssertionConsumerServiceURL to set
	 */
	public static void setDefaultAssertionConsumerServiceURL(
			String defaultAssertionConsumerServiceURL) {
		SAMLProtocolContext.defaultAssertionConsumerServiceURL = defaultAssertionConsumerServiceURL;
	}
	/**
	 * @return the defaultAttributeConsumingServiceIndex
	 */
	public static int getDefaultAttributeConsumingServiceIndex() {
		return defaultAttributeConsumingServiceIndex;
	}
	/**
	 * @param defaultAttributeConsumingServiceIndex the defaultAttributeConsumingServiceIndex to set
	 */
	public static void setDefaultAttributeConsumingServiceIndex(
			int defaultAttributeConsumingServiceIndex) {
		SAMLProtocolContext.defaultAttributeConsumingServiceIndex = defaultAttributeConsumingServiceIndex;
	}
	/**
	 * @return the defaultProtocolBinding
	 */
	public static String getDefaultProtocolBinding() {
		return defaultProtocolBinding;
	}
	/**
	 * @param defaultProtocolBinding the defaultProtocolBinding to set
	 */
	public static void setDefaultProtocolBinding(String defaultProtocolBinding) {
		SAMLProtocolContext.defaultProtocolBinding = defaultProtocolBinding;
	}
	/**
	 * @return the samlProtocolMajorVersion
	 */
	public static int getSamlProtocolMajorVersion() {
		return samlProtocolMajorVersion;
	}
	/**
	 * @param samlProtocolMajorVersion the samlProtocolMajorVersion to set
	 */
	public static void setSamlProtocolMajorVersion(int samlProtocolMajorVersion) {
		SAMLProtocolContext.samlProtocolMajorVersion = samlProtocolMajorVersion;
	}
	/**
	 * @return the samlProtocolMinorVersion
	 */
	public static int getSamlProtocolMinorVersion() {
		return samlProtocolMinorVersion;
	}
	/**
	 * @param samlProtocolMinorVersion the samlProtocolMinorVersion to set
	 */
	public static void setSamlProtocolMinorVersion(int samlProtocolMinorVersion) {
		SAMLProtocolContext.samlProtocolMinorVersion = samlProtocolMinorVersion;
	}
	/**
	 * @return the samlProtocolVersion
	 */
	public static String getSamlProtocolVersion() {
		return samlProtocolVersion;
	}
	/**
	 * @param samlProtocolVersion the samlProtocolVersion to set
	 */
	public static void setSamlProtocolVersion(String samlProtocolVersion) {
		SAMLProtocolContext.samlProtocolVersion = samlProtocolVersion;
	}
	/**
	 * @return the status
	 */
	public Status getStatus() {
		return status;
	}
	/**
	 * @return the finalStatus
	 */
	public Status getFinalStatus() {
		return finalStatus;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(Status status) {
		this.status = status;
	}
	/**
	 * @param status the finalStatus to set
	 */
	public void setFinalStatus(Status status) {
		this.finalStatus = status;
	}

	/**
	 * @return the authnRequest
	 */
	public AuthnRequest getAuthnRequest() {
		return authnRequest;
	}
	/**
	 * @param authnRequest the authnRequest to set
	 */
	public void setAuthnRequest(AuthnRequest authnRequest) {
		this.authnRequest = authnRequest;
	}

	/**
	 * @return the authnResponse
	 */
	public Response getAuthnResponse() {
		return authnResponse;
	}
	/**
	 * @param authnResponse the authnResponse to set
	 */
	public void setAuthnResponse(Response authnResponse) {
		this.authnResponse = authnResponse;
	}

	/**
	 * @return the attributeQuery
	 */
	public AttributeQuery getAttributeQuery() {
		return attributeQuery;
	}
	/**
	 * @param attributeQuery the attributeQuery to set
	 */
	public void setAttributeQuery(AttributeQuery attributeQuery) {
		this.attributeQuery = attributeQuery;
	}

	/**
	 * @return the attributeResponse
	 */
	public Response getAttributeResponse() {
		return attributeResponse;
	}
	/**
	 * @param attributeResponse the attributeResponse to set
	 */
	public void setAttributeResponse(Response attributeResponse) {
		this.attributeResponse = attributeResponse;
	}
	/**
	 * @return the assertionToleranceNotOnOrAfter
	 */
	public static int getAssertionToleranceNotOnOrAfter() {
		return assertionToleranceNotOnOrAfter;
	}
	/**
	 * @param assertionToleranceNotOnOrAfter the assertionToleranceNotOnOrAfter to set
	 */
	public static void setAssertionToleranceNotOnOrAfter(
			int assertionToleranceNotOnOrAfter) {
		SAMLProtocolContext.assertionToleranceNotOnOrAfter = assertionToleranceNotOnOrAfter;
	}
	/**
	 * @return the subjectConfirmationToleranceNotOnOrAfter
	 */
	public static int getSubjectConfirmationToleranceNotOnOrAfter() {
		return subjectConfirmationToleranceNotOnOrAfter;
	}
	/**
	 * @param subjectConfirmationToleranceNotOnOrAfter the subjectConfirmationToleranceNotOnOrAfter to set
	 */
	public static void setSubjectConfirmationToleranceNotOnOrAfter(
			int subjectConfirmationToleranceNotOnOrAfter) {
		SAMLProtocolContext.subjectConfirmationToleranceNotOnOrAfter = subjectConfirmationToleranceNotOnOrAfter;
	}
	/**
	 * @return the authnRequestIssuerEntity
	 */
	public EntityDescriptor getAuthnRequestIssuerEntity() {
		return authnRequestIssuerEntity;
	}
	/**
	 * @param requestIssuerEntity the authnRequestIssuerEntity to set
	 */
	public void setAuthnRequestIssuerEntity(EntityDescriptor requestIssuerEntity) {
		this.authnRequestIssuerEntity = requestIssuerEntity;
	}
	/**
	 * @return the assertionConsumerServiceURL
	 */
	public String getAssertionConsumerServiceURL() {
		return assertionConsumerServiceURL;
	}
	/**
	 * @param assertionConsumerServiceURL the assertionConsumerServiceURL to set
	 */
	public void setAssertionConsumerServiceURL(String assertionConsumerServiceURL) {
		this.assertionConsumerServiceURL = assertionConsumerServiceURL;
	}
	/**
	 * @return the assertionIssuerAddress
	 */
	public static String getAssertionIssuerAddress() {
		return assertionIssuerAddress;
	}
	/**
	 * @param assertionIssuerAddress the assertionIssuerAddress to set
	 */
	public static void setAssertionIssuerAddress(String assertionIssuerAddress) {
		SAMLProtocolContext.assertionIssuerAddress = assertionIssuerAddress;
	}
	
	public static void checkSAMLProtocolVersion(String reqVersion) throws SAMLProtocolException {
		
		// reqVersion must not be null. The exact string comparison runs first, so only the
		// configured version string, "2.0" by default, returns without any parsing.
		if(!reqVersion.equals(SAMLProtocolContext.getSamlProtocolVersion())) {
			
			int versionDotIndex = reqVersion.indexOf(".");
			// A version without a dot, such as "2", cannot be split, so it is rejected without a
			// sub-status.
			if(versionDotIndex < 0) {
				String statusCode = "urn:oasis:names:tc:SAML:2.0:status:VersionMismatch";
				
				throw new SAMLProtocolException(statusCode,"","Version Mismatch");
			}
			int reqMajorVersion;
			int reqMinorVersion;
			try {
				// Splits at the first dot only. "2.0.1" leaves "0.1" as the minor part, and ".5"
				// leaves an empty major part. Both fail parseInt and end up as a plain
				// VersionMismatch.
				reqMajorVersion = Integer.parseInt(reqVersion.substring(0, versionDotIndex));
				reqMinorVersion = Integer.parseInt(reqVersion.substring(versionDotIndex+1));
			}
			catch(NumberFormatException e){
				String statusCode = "urn:oasis:names:tc:SAML:2.0:status:VersionMismatch";
				
				throw new SAMLProtocolException(statusCode,"","Version Mismatch");
			}

			// A higher major number, for example "3.0" against 2, adds the RequestVersionTooHigh
			// sub-status.
			if(reqMajorVersion > SAMLProtocolContext.getSamlProtocolMajorVersion()) {
				String subStatusCode = "urn:oasis:names:tc:SAML:2.0:status:RequestVersionTooHigh";
				String statusCode = "urn:oasis:names:tc:SAML:2.0:status:VersionMismatch";
				
				throw new SAMLProtocolException(statusCode,subStatusCode,"Version Mismatch");
				
			}
			else if (reqMajorVersion < SAMLProtocolContext.getSamlProtocolMajorVersion()) {
				// A lower major number, for example "1.1" against 2, adds the RequestVersionTooLow
				// sub-status.
				String subStatusCode = "urn:oasis:names:tc:SAML:2.0:status:RequestVersionTooLow";
				String statusCode = "urn:oasis:names:tc:SAML:2.0:status:VersionMismatch";
				
				throw new SAMLProtocolException(statusCode,subStatusCode,"Version Mismatch");
			}
			else{
				// The major number matches but the string differs, for example "2.1" or "2.00".
				// The minor number is parsed only to check that it is numeric, so any other
				// spelling with the same major is rejected with an empty sub-status.
				String statusCode = "urn:oasis:names:tc:SAML:2.0:status:VersionMismatch";
				
				throw new SAMLProtocolException(statusCode,"","Version Mismatch");
			}
		}
		else {
			return;
		}			
	}
	
	public static String generateMessageID() {
		
		StringBuffer buf = new StringBuffer();
		
		// NOTE: SecureRandom은 Thread safe 객체이므로 Singleton 형태로 사용 권장
		SecureRandom random = null;
		
		try {
			random = SecureRandom.getInstance("SHA1PRNG");
			// Get 160 random bits
			byte[] seed = random.generateSeed(20);
			// Seeding before the first nextBytes call gives this SHA1PRNG instance its starting
			// state from the 20 seed bytes.
			random.setSeed(seed);
			byte[] bytes = new byte[20];
			random.nextBytes(bytes);
	
			// Hex encode
			buf.append("_");
			int firstbyte,secondbyte;
			// The result is "_" followed by 40 lowercase hex digits, 41 characters in all. The
			// leading underscore keeps the ID from starting with a digit, which an xs:ID value may
			// not do.
			for (int i = 0; i < bytes.length; i++){
				int value = bytes[i];
				// Java bytes are signed, so this maps them to 0..255. For example, -1 becomes 255
				// and -128 becomes 128.
				if (value < 0)
					value +=256;
				// Each byte always gives two hex digits, and the leading zero is kept. For
				// example, 10 gives "0a" and 255 gives "ff", so the length stays fixed.
				firstbyte = value /16;
				secondbyte = value % 16;
				buf.append(Integer.toString(firstbyte,16));
				buf.append(Integer.toString(secondbyte,16));
			}
		}
		catch(NoSuchAlgorithmException e) {
			// Callers get null instead of an ID when the SHA1PRNG algorithm is not available, so
			// they must check for it.
			return null;
		}
		
		return buf.toString();
	}
	/**
	 * @return the allowableClockSkew
	 */
	public static int getAllowableClockSkewBetweenProvicers() {
		return allowableClockSkewBetweenProvicers;
	}
	/**
	 * @param allowableClockSkew the allowableClockSkew to set
	 */
	public static void setAllowableClockSkewBetweenProvicers(
			int allowableClockSkew) {
		SAMLProtocolContext.allowableClockSkewBetweenProvicers = allowableClockSkew;
	}
	/**
	 * @return the checkUserAgentClientAddress
	 */
	public static boolean isCheckUserAgentClientAddress() {
		return checkUserAgentClientAddress;
	}
	/**
	 * @param checkUserAgentClientAddress the checkUserAgentClientAddress to set
	 */
	public static void setCheckUserAgentClientAddress(
			boolean checkUserAgentClientAddress) {
		SAMLProtocolContext.checkUserAgentClientAddress = checkUserAgentClientAddress;
	}
	/**
	 * @return the assertionIssuer
	 */
	public static EntityDescriptor getAssertionIssuer() {
		return m_AssertionIssuer;
	}
	/**
	 * @param assertionIssuer the assertionIssuer to set
	 */
	public static void setAssertionIssuer(EntityDescriptor assertionIssuer) {
		SAMLProtocolContext.m_AssertionIssuer = assertionIssuer;
	}
	/**
	 * @return the logoutRequestNotOnOrAfter
	 */
	public static int getLogoutRequestNotOnOrAfter() {
		return logoutRequestNotOnOrAfter;
	}
	/**
	 * @param logoutRequestNotOnOrAfter the logoutRequestNotOnOrAfter to set
	 */
	public static void setLogoutRequestNotOnOrAfter(int logoutRequestNotOnOrAfter) {
		SAMLProtocolContext.logoutRequestNotOnOrAfter = logoutRequestNotOnOrAfter;
	}
	/**
	 * @return the sessionAuthority
	 */
	public boolean isSessionAuthority() {
		return sessionAuthority;
	}
	/**
	 * @param sessionAuthority the sessionAuthority to set
	 */
	public void setSessionAuthority(boolean sessionAuthority) {
		this.sessionAuthority = sessionAuthority;
	}
	/**
	 * @return the sessionParticipant
	 */
	public boolean isSessionParticipant() {
		return sessionParticipant;
	}
	/**
	 * @param sessionParticipant the sessionParticipant to set
	 */
	public void setSessionParticipant(boolean sessionParticipant) {
		this.sessionParticipant = sessionParticipant;
	}
	/**
	 * @return the logoutRequest
	 */
	public LogoutRequest getLogoutRequest() {
		return logoutRequest;
	}
	/**
	 * @param logoutRequest the logoutRequest to set
	 */
	public void setLogoutRequest(LogoutRequest logoutRequest) {
		this.logoutRequest = logoutRequest;
	}
	/**
	 * @param logoutRequest the temporary logoutRequest to set
	 */
	public void setTempLogoutRequest(LogoutRequest logoutRequest) {
		this.templogoutRequest = logoutRequest;
	}
	/**
	 * @return the temporary logoutRequest
	 */
	public LogoutRequest getTempLogoutRequest() {
		return templogoutRequest;
	}
	/**
	 * @return the logoutResponse
	 */
	public LogoutResponse getLogoutResponse() {
		return logoutResponse;
	}
	/**
	 * @param logoutResponse the logoutResponse to set
	 */
	public void setLogoutResponse(LogoutResponse logoutResponse) {
		this.logoutResponse = logoutResponse;
	}
	/**
	 * @return the messageDestinationURL
	 */
	public String getSAMLMessageDestinationURL() {
		return sAMLMessageDestinationURL;
	}
	/**
	 * @param messageDestinationURL
	 */
	public void setSAMLMessageDestinationURL( String messageDestinationURL ) {
		this.sAMLMessageDestinationURL = messageDestinationURL;
	}
	/**
	 * @return the requestIssuerEntity
	 */
	public EntityDescriptor getRequestIssuerEntity() {
		return requestIssuerEntity;
	}
	/**
	 * @param requestIssuerEntity the requestIssuerEntity to set
	 */
	public void setRequestIssuerEntity(EntityDescriptor requestIssuerEntity) {		
		this.requestIssuerEntity = requestIssuerEntity;
	}
	
	public void setManageNameIDRequest(ManageNameIDRequest manageNameIDRequest){
		this.manageNameIDRequest = manageNameIDRequest;
	}
	
	public ManageNameIDRequest getManageNameIDRequest(){
		return this.manageNameIDRequest ;
	}

	/**
	 * @return the selfCertificateForSignature
	 */
	public static X509Certificate getSelfCertificateForSignature() {
		return selfCertificateForSignature;
	}
	/**
	 * @param selfCertificateForSignature the selfCertificateForSignature to set
	 */
	public static void setSelfCertificateForSignature(
			X509Certificate selfCertificateForSignature) {
		SAMLProtocolContext.selfCertificateForSignature = selfCertificateForSignature;
	}
	/**
	 * @return the selfPrivateKeyForSignature
	 */
	public static PrivateKey getSelfPrivateKeyForSignature() {
		return selfPrivateKeyForSignature;
	}
	/**
	 * @param selfPrivateKeyForSignature the selfPrivateKeyForSignature to set
	 */
	public static void setSelfPrivateKeyForSignature(
			PrivateKey selfPrivateKeyForSignature) {
		SAMLProtocolContext.selfPrivateKeyForSignature = selfPrivateKeyForSignature;
	}
	/**
	 * @return the signAlgorithm
	 */
	public static String getSignAlgorithm() {
		return signAlgorithm;
	}
	/**
	 * @param signAlgorithm the signAlgorithm to set
	 */
	public static void setSignAlgorithm(String signAlgorithm) {
		SAMLProtocolContext.signAlgorithm = signAlgorithm;
	}
	
	// PKI, 키 객체에 대한 접근 함수
	private static X509Certificate getEntityCertificate(EntityDescriptor entity, KeyTypes keyTypes) {
		
		// Returns the first X509Certificate found in the KeyInfo of the last key descriptor whose
		// use is unset or equals keyTypes. Returns null when nothing usable is found.
		X509Certificate certificate = null;
		KeyDescriptor[] keyDescriptors = null;
		KeyInfo keyInfo = null;
		
		if(entity == null) {
			return null;
		}
		// The SP role is checked first, so an entity that carries both SP and IdP descriptors uses
		// the SP keys.
		if(entity.isSPSSODescriptor()){
			keyDescriptors = entity.getSPSSODescriptor().getKeyDescriptor();
		} 
		else if(entity.isIDPSSODescriptor()) {
			keyDescriptors  = entity.getIDPSSODescriptor().getKeyDescriptor();
		}
		// Entities with neither role, or with no key descriptors, yield null.
		if(keyDescriptors == null) {
			return null;
		}
	
		// The loop never breaks, so the last matching descriptor wins. A descriptor with no use
		// attribute matches both signing and encryption.
		for(int i=0;i<keyDescriptors.length;i++) {
			
			if(keyDescriptors[i].getUse() == null ) {
				keyInfo = keyDescriptors[i].getKeyInfo();
			}
			else if (keyDescriptors[i].getUse().equals(keyTypes)) {
				keyInfo = keyDescriptors[i].getKeyInfo();
			}
		}
		
		if(keyInfo == null) {
			return null;
		}
			
		KeyInfoTypeItem[] keyInfoTypes = null;
		keyInfoTypes = keyInfo.getKeyInfoTypeItem();

		// KeyInfo items are scanned in order. Only X509Data produces a result; the other KeyInfo
		// types are passed over.
		for(int i=0;i<keyInfoTypes.length;i++) {
			
			if(keyInfoTypes[i].getX509Data() != null) {
				
				X509DataTypeItem[] x509DataTypeItems = keyInfoTypes[i].getX509Data().getX509DataTypeItem();
				
				byte[] certificateBytes = null;
				// The first X509Certificate entry is parsed and returned at once. Later entries
				// and items are never looked at.
				for(int j=0;j<x509DataTypeItems.length;j++) {
					if(x509DataTypeItems[j].getX509DataTypeChoice().getX509Certificate() != null) {
						certificateBytes = x509DataTypeItems[j].getX509DataTypeChoice().getX509Certificate();
						
						// 바이트 배열을 Certificate object로 변환한다.
						try {
							CertificateFactory cf = CertificateFactory.getInstance("X.509");
							ByteArrayInputStream bais = new ByteArrayInputStream(certificateBytes);
							certificate = (X509Certificate) cf.generateCertificate(bais);
							
							logger.debug("-----------------------------------------------------------");
							logger.debug( (keyTypes) + " CERTIFICATE of [" + entity.getEntityID() + "]" );
							logger.debug( certificate.toString() );
							logger.debug("-----------------------------------------------------------");
							return certificate;
						} 
						catch (CertificateException e) {	
							e.printStackTrace();
							// A certificate that fails to parse ends the search with null. Later
							// X509Data items are not tried.
							return null;
						}
					}
				}
			}
			else if(keyInfoTypes[i].getKeyValue() != null) {
				// 향후 작업
			}
			else if(keyInfoTypes[i].getMgmtData() != null) {
				// 향후 작업
			}
			else if(keyInfoTypes[i].getPGPData() != null) {
				// 향후 작업
			}
			else if(keyInfoTypes[i].getRetrievalMethod() != null) {
				// 향후 작업
			}
			else if(keyInfoTypes[i].getSPKIData() != null) {
				// 향후 작업
			}
		}		
		
		// This point is reached only when no X509Certificate entry was found, so the value here is
		// always null.
		return certificate;
	}
	
	/**
	 * Returns the first EncryptionMethod of the last key descriptor that has methods and whose use
	 * is unset or ENCRYPTION. Returns null for a null entity, for no descriptors, or for no such
	 * method.
	 */
	public static EncryptionMethod getEntityEncryptionMethod(EntityDescriptor entity) {
			
		KeyDescriptor[] keyDescriptors = null;
		EncryptionMethod encryptionMethod = null;
		
		if(entity == null) {
			return null;
		}
		// The role is chosen by testing the descriptor getters for null, not the isSPSSODescriptor
		// flag. The SP descriptor still wins when both are present.
		if( entity.getSPSSODescriptor() != null){
			keyDescriptors = entity.getSPSSODescriptor().getKeyDescriptor();
		} 
		else if(entity.getIDPSSODescriptor() != null ) {
			keyDescriptors  = entity.getIDPSSODescriptor().getKeyDescriptor();
		}
		if(keyDescriptors == null) {
			return null;
		}
	
		// A later matching descriptor that has no methods does not clear a method picked from an
		// earlier one.
		for(int i=0;i<keyDescriptors.length;i++) {
			
			if( keyDescriptors[i].getUse() == null ) { 
				if( keyDescriptors[i].getEncryptionMethod() != null ){
					// Only index 0 is used. Any further methods listed on the same descriptor are
					// ignored.
					encryptionMethod = keyDescriptors[i].getEncryptionMethod(0);
				}
			}
			else if ( keyDescriptors[i].getUse().equals(com.mivavan.saml2.metadata.types.KeyTypes.ENCRYPTION) ) {
				
				if( keyDescriptors[i].getEncryptionMethod() != null ){
					encryptionMethod = keyDescriptors[i].getEncryptionMethod(0);
				}
			}
		}
		
		if(encryptionMethod == null) {
			return null;
		}
		
		return encryptionMethod;
	}
	
	
	/**
	 * @param entity
	 * @return
	 * @description When an entity serves as a message signer, it SHOULD also include at least one public verification key.
	 */
	public static X509Certificate getEntitySigningCertificate(EntityDescriptor entity) {
	 	// Descriptors with an unset use also match here, so a single untyped key can serve for
	 	// both signing and encryption.
	 	return getEntityCertificate(entity, KeyTypes.SIGNING);
	}
	public static X509Certificate getEntityEncryptionCertificate(EntityDescriptor entity) {
	 	return getEntityCertificate(entity, KeyTypes.ENCRYPTION);
	}
	
	/**
	 * @return the trustedCertificateStore
	 */
	public static KeyStore getTrustedCertificateStore() {
		return trustedCertificateStore;
	}
	/**
	 * @param trustedCertificateStore the trustedCertificateStore to set
	 */
	public static void setTrustedCertificateStore(KeyStore trustedCertificateStore) {
		SAMLProtocolContext.trustedCertificateStore = trustedCertificateStore;
	}
	
	/**
	 * @param ksfName
	 * @param ksfPassword
	 * @param ksfAlias
	 * @param ksfKeyPassword
	 */
	public static void setPKICertificatesAndKeys(String ksfName, String ksfPassword, String ksfAlias, String ksfKeyPassword) {
		
		// JKS는 자바용의 키 저장소이며 여러개의 키를 동시에 보관할 수 있다
		KeyStore keyStore = null;
		// Any exception during loading is printed and swallowed. The caller gets no signal, and
		// fields set before the failure keep their new values. An unknown alias makes
		// getCertificate and getKey return null, and those nulls are stored.
		FileInputStream file = null;
		
		try {
		
			keyStore = KeyStore.getInstance("JKS");
			file = new FileInputStream(ksfName);
			keyStore.load(file, ksfPassword.toCharArray());
			file.close();
			
			// The JKS entry under ksfAlias must hold both the certificate and its private key,
			// because the same alias is used for both lookups.
			X509Certificate selfCertificate = (X509Certificate)keyStore.getCertificate(ksfAlias);
			PrivateKey selfPrivateKey = (PrivateKey)keyStore.getKey(ksfAlias, ksfKeyPassword.toCharArray());
			
			// 초기값에 SHA1 서명 방식을 사용한다
			SAMLProtocolContext.setSelfCertificateForSignature(selfCertificate);
			SAMLProtocolContext.setSelfPrivateKeyForSignature(selfPrivateKey);
			// The algorithm is set only after the certificate and key have been stored, so a
			// failed load leaves the previous algorithm in place.
			SAMLProtocolContext.setSignAlgorithm("http://www.w3.org/2000/09/xmldsig#rsa-sha1");
		} 
		catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * @param ksfName
	 * @param ksfPassword
	 * @param ksfAlias
	 * @param ksfKeyPassword
	 * @param tksfName
	 * @param tksfPassword
	 */
	public static void setPKICertificatesAndKeys(String ksfName, String ksfPassword, String ksfAlias, String ksfKeyPassword, String tksfName, String tksfPassword) {
		
		// JKS는 자바용의 키 저장소이며 여러개의 키를 동시에 보관할 수 있다
		KeyStore keyStore = null;
		// The trusted store is loaded after the own certificate and key are stored. If the trusted
		// file fails, the own pair is already replaced, but the trusted store and the algorithm
		// keep their old values.
		KeyStore trustedKeyStore = null;
		FileInputStream file = null;
		
		try {
		
			keyStore = KeyStore.getInstance("JKS");
			file = new FileInputStream(ksfName);
			keyStore.load(file, ksfPassword.toCharArray());
			file.close();
			
			X509Certificate selfCertificate = (X509Certificate)keyStore.getCertificate(ksfAlias);
			PrivateKey selfPrivateKey = (PrivateKey)keyStore.getKey(ksfAlias, ksfKeyPassword.toCharArray());
			SAMLProtocolContext.setSelfCertificateForSignature(selfCertificate);
			SAMLProtocolContext.setSelfPrivateKeyForSignature(selfPrivateKey);
			
			trustedKeyStore = KeyStore.getInstance("JKS");
			file = new FileInputStream(tksfName);
			trustedKeyStore.load(file, tksfPassword.toCharArray());
			file.close();
			
			// Apart from its setter, this overload is the only code shown that fills the trusted
			// store.
			SAMLProtocolContext.setTrustedCertificateStore(trustedKeyStore);
			SAMLProtocolContext.setSignAlgorithm("http://www.w3.org/2000/09/xmldsig#rsa-sha1");
				
		} 
		catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * @return the issueSignedAssertions
	 */
	public static boolean isIssueSignedAssertions() {
		return issueSignedAssertions;
	}
	/**
	 * @param issueSignedAssertions the issueSignedAssertions to set
	 */
	public static void setIssueSignedAssertions(boolean issueSignedAssertions) {
		SAMLProtocolContext.issueSignedAssertions = issueSignedAssertions;
	}
	/**
	 * @return the issueSignedResponse
	 */
	public static boolean isIssueSignedResponse() {
		return issueSignedResponse;
	}
	/**
	 * @param issueSignedResponse the issueSignedResponse to set
	 */
	public static void setIssueSignedResponse(boolean issueSignedResponse) {
		SAMLProtocolContext.issueSignedResponse = issueSignedResponse;
	}
	/**
	 * @return the issueSignedResponse
	 */
	public static boolean getIssueSignedResponse() {
		// Reads the same field as isIssueSignedResponse.
		return issueSignedResponse;
	}
	/**
	 * @return the assertionEncryption
	 */
	public static boolean isAssertionEncryption() {
		return assertionEncryption;
	}
	/**
	 * @param assertionEncryption the assertionEncryption to set
	 */
	public static void setAssertionEncryption(boolean assertionEncryption) {
		SAMLProtocolContext.assertionEncryption = assertionEncryption;
	}
	/**
	 * @return the subjectNameEncryption
	 */
	public static boolean isSubjectNameEncryption() {
		return subjectNameEncryption;
	}
	/**
	 * @param subjectNameEncryption the subjectNameEncryption to set
	 */
	public static void setSubjectNameEncryption(boolean subjectNameEncryption) {
		SAMLProtocolContext.subjectNameEncryption = subjectNameEncryption;
	}
	
	public void setIssueSignedRequest(boolean b) {
		issueSignedRequest = b;
	}
	
	public boolean isIssueSignedRequest() { 
		return issueSignedRequest; 
	}
	
	/**
	 * Separate from m_RelyingParty. Setting this ID does not change getRelyingParty.
	 */
	private static String relyingPartyID;
	private static boolean SingleSessionLogout = false;
	
	public static void setRelyingPartyID(String issuer) {
		relyingPartyID = issuer;
	}
	
	public static String getRelyingPartyID() {
		return relyingPartyID;
	}
	
	public static void setSingleSessionLogout(boolean b) {
		SingleSessionLogout = b;
	}
	
	public static boolean getSingleSessionLogout() {
		return SingleSessionLogout;
	}

	/**
	 * These request parameter names start as empty strings, not null, so their getters return null
	 * only after a setter is passed null.
	 */
	static String REQ_PARAM_IDP_ID = "";
	static String REQ_PARAM_ISSUER_ID = "";
	static String REQ_PARAM_SP_ID = "";		
	static String REQ_PARAM_FORCEAUTHN = "";
	static String REQ_PARAM_ISPASSIVE = "";
	static String REQ_PARAM_AUTHN_CONTEXT_CLASS_REF = "";
	static String REQ_PARAM_RELAY_STATE = "";
	static String REQ_PARAM_USER_ID = "";
	static String REQ_PARAM_SUCCESS_PAGE = "";
	static String REQ_PARAM_FAILURE_PAGE = "";
	static String REQ_PARAM_ASSERTION_CONSUMER_SERVICE_URL = "";
	static String REQ_PARAM_AUTHN_REQUEST_BINDING = "";
	static String REQ_PARAM_ATTRIBUTE_QUERY_BINDING = "";
	static String REQ_PARAM_ASSERTION_BINDING = "";
	static String REQ_PARAM_DO_FEDERATION = "";
	static String REQ_PARAM_DO_ANONYMOUS = "";		
	static String REQ_PARAM_PROXYING_IDP = "";	
	static String REQ_PARAM_ACCLASS_COMP = "";
	static String REQ_PARAM_TARGET_NAMESPACE = "";
	static String REQ_PARAM_CONSENT = "";
	static String REQ_PARAM_UNSOLICITED_SSO = "";
	static String REQ_PARAM_NIM_NAME_ID = "";
	static String REQ_PARAM_NIM_FORMAT = "";
	static String REQ_PARAM_NIM_ENCRYPTED_ID = "";
	static String REQ_PARAM_NIM_ACTION = "";
	static String REQ_PARAM_NIM_TERMINATE = "";
	static String REQ_PARAM_DO_AFFILIATIONS = "";
	/**
	 * The accessors keep the PEQ_ prefix of this field name.
	 */
	static String PEQ_PARAM_AFFILIATION_ID = "";
	static String REQ_PARAM_RESTRICT_ONLY_LOCAL = "";
	
	public static String getPEQ_PARAM_AFFILIATION_ID() {
		return PEQ_PARAM_AFFILIATION_ID;
	}
	public static void setPEQ_PARAM_AFFILIATION_ID(String peq_param_affiliation_id) {
		PEQ_PARAM_AFFILIATION_ID = peq_param_affiliation_id;
	}
	public static String getREQ_PARAM_ACCLASS_COMP() {
		return REQ_PARAM_ACCLASS_COMP;
	}
	public static void setREQ_PARAM_ACCLASS_COMP(String req_param_acclass_comp) {
		REQ_PARAM_ACCLASS_COMP = req_param_acclass_comp;
	}
	public static String getREQ_PARAM_ASSERTION_CONSUMER_SERVICE_URL() {
		return REQ_PARAM_ASSERTION_CONSUMER_SERVICE_URL;
	}
	public static void setREQ_PARAM_ASSERTION_CONSUMER_SERVICE_URL(
			String req_param_assertion_consumer_service_url) {
		REQ_PARAM_ASSERTION_CONSUMER_SERVICE_URL = req_param_assertion_consumer_service_url;
	}
	public static String getREQ_PARAM_AUTHN_CONTEXT_CLASS_REF() {
		return REQ_PARAM_AUTHN_CONTEXT_CLASS_REF;
	}
	public static void setREQ_PARAM_AUTHN_CONTEXT_CLASS_REF(
			String req_param_authn_context_class_ref) {
		REQ_PARAM_AUTHN_CONTEXT_CLASS_REF = req_param_authn_context_class_ref;
	}
	public static String getREQ_PARAM_CONSENT() {
		return REQ_PARAM_CONSENT;
	}
	public static void setREQ_PARAM_CONSENT(String req_param_consent) {
		REQ_PARAM_CONSENT = req_param_consent;
	}
	public static String getREQ_PARAM_DO_AFFILIATIONS() {
		return REQ_PARAM_DO_AFFILIATIONS;
	}
	public static void setREQ_PARAM_DO_AFFILIATIONS(String req_param_do_affiliations) {
		REQ_PARAM_DO_AFFILIATIONS = req_param_do_affiliations;
	}
	public static String getREQ_PARAM_DO_ANONYMOUS() {
		return REQ_PARAM_DO_ANONYMOUS;
	}
	public static void setREQ_PARAM_DO_ANONYMOUS(String req_param_do_anonymous) {
		REQ_PARAM_DO_ANONYMOUS = req_param_do_anonymous;
	}
	public static String getREQ_PARAM_DO_FEDERATION() {
		return REQ_PARAM_DO_FEDERATION;
	}
	public static void setREQ_PARAM_DO_FEDERATION(String req_param_do_federation) {
		REQ_PARAM_DO_FEDERATION = req_param_do_federation;
	}
	public static String getREQ_PARAM_FAILURE_PAGE() {
		return REQ_PARAM_FAILURE_PAGE;
	}
	public static void setREQ_PARAM_FAILURE_PAGE(String req_param_failure_page) {
		REQ_PARAM_FAILURE_PAGE = req_param_failure_page;
	}
	public static String getREQ_PARAM_FORCEAUTHN() {
		return REQ_PARAM_FORCEAUTHN;
	}
	public static void setREQ_PARAM_FORCEAUTHN(String req_param_forceauthn) {
		REQ_PARAM_FORCEAUTHN = req_param_forceauthn;
	}
	public static String getREQ_PARAM_ISPASSIVE() {
		return REQ_PARAM_ISPASSIVE;
	}
	public static void setREQ_PARAM_ISPASSIVE(String req_param_ispassive) {
		REQ_PARAM_ISPASSIVE = req_param_ispassive;
	}
	public static String getREQ_PARAM_ISSUER_ID() {
		return REQ_PARAM_ISSUER_ID;
	}
	public static void setREQ_PARAM_ISSUER_ID(String req_param_issuer_id) {
		REQ_PARAM_ISSUER_ID = req_param_issuer_id;
	}
	public static String getREQ_PARAM_NIM_ACTION() {
		return REQ_PARAM_NIM_ACTION;
	}
	public static void setREQ_PARAM_NIM_ACTION(String req_param_nim_action) {
		REQ_PARAM_NIM_ACTION = req_param_nim_action;
	}
	public static String getREQ_PARAM_NIM_ENCRYPTED_ID() {
		return REQ_PARAM_NIM_ENCRYPTED_ID;
	}
	public static void setREQ_PARAM_NIM_ENCRYPTED_ID(
			String req_param_nim_encrypted_id) {
		REQ_PARAM_NIM_ENCRYPTED_ID = req_param_nim_encrypted_id;
	}
	public static String getREQ_PARAM_NIM_FORMAT() {
		return REQ_PARAM_NIM_FORMAT;
	}
	public static void setREQ_PARAM_NIM_FORMAT(String req_param_nim_format) {
		REQ_PARAM_NIM_FORMAT = req_param_nim_format;
	}
	public static String getREQ_PARAM_NIM_NAME_ID() {
		return REQ_PARAM_NIM_NAME_ID;
	}
	public static void setREQ_PARAM_NIM_NAME_ID(String req_param_nim_name_id) {
		REQ_PARAM_NIM_NAME_ID = req_param_nim_name_id;
	}
	public static String getREQ_PARAM_NIM_TERMINATE() {
		return REQ_PARAM_NIM_TERMINATE;
	}
	public static void setREQ_PARAM_NIM_TERMINATE(String req_param_nim_terminate) {
		REQ_PARAM_NIM_TERMINATE = req_param_nim_terminate;
	}
	public static String getREQ_PARAM_AUTHN_REQUEST_BINDING()  {
		return REQ_PARAM_AUTHN_REQUEST_BINDING;
	}	
	public static void setREQ_PARAM_AUTHN_REQUEST_BINDING(String req_param_protocol_binding) {
		REQ_PARAM_AUTHN_REQUEST_BINDING = req_param_protocol_binding;
	}
	public static String getREQ_PARAM_ASSERTION_BINDING() {
		return REQ_PARAM_ASSERTION_BINDING;
	}
	public static void setREQ_PARAM_ASSERTION_BINDING(String req_param_protocol_binding) {
		REQ_PARAM_ASSERTION_BINDING = req_param_protocol_binding;
	}
	public static String getREQ_PARAM_PROXYING_IDP() {
		return REQ_PARAM_PROXYING_IDP;
	}
	public static void setREQ_PARAM_PROXYING_IDP(String req_param_proxying_idp) {
		REQ_PARAM_PROXYING_IDP = req_param_proxying_idp;
	}
	public static String getREQ_PARAM_RELAY_STATE() {
		return REQ_PARAM_RELAY_STATE;
	}
	public static void setREQ_PARAM_RELAY_STATE(String req_param_relay_state) {
		REQ_PARAM_RELAY_STATE = req_param_relay_state;
	}
	public static String getREQ_PARAM_SP_ID() {
		return REQ_PARAM_SP_ID;
	}
	public static void setREQ_PARAM_SP_ID(String req_param_sp_id) {
		REQ_PARAM_SP_ID = req_param_sp_id;
	}
	public static String getREQ_PARAM_SUCCESS_PAGE() {
		return REQ_PARAM_SUCCESS_PAGE;
	}
	public static void setREQ_PARAM_SUCCESS_PAGE(String req_param_success_page) {
		REQ_PARAM_SUCCESS_PAGE = req_param_success_page;
	}
	public static String getREQ_PARAM_TARGET_NAMESPACE() {
		return REQ_PARAM_TARGET_NAMESPACE;
	}
	public static void setREQ_PARAM_TARGET_NAMESPACE(String req_param_target_namespace) {
		REQ_PARAM_TARGET_NAMESPACE = req_param_target_namespace;
	}
	public static String getREQ_PARAM_UNSOLICITED_SSO() {
		return REQ_PARAM_UNSOLICITED_SSO;
	}
	public static void setREQ_PARAM_UNSOLICITED_SSO(String req_param_unsolicited_sso) {
		REQ_PARAM_UNSOLICITED_SSO = req_param_unsolicited_sso;
	}
	public static String getREQ_PARAM_USER_ID() {
		return REQ_PARAM_USER_ID;
	}
	public static void setREQ_PARAM_USER_ID(String req_param_user_id) {
		REQ_PARAM_USER_ID = req_param_user_id;
	}
	public static String getREQ_PARAM_IDP_ID() {
		return REQ_PARAM_IDP_ID;
	}
	public static void setREQ_PARAM_IDP_ID(String req_param_idp_id) {
		REQ_PARAM_IDP_ID = req_param_idp_id;
	}
	public static String getREQ_PARAM_ATTRIBUTE_QUERY_BINDING() {
		return REQ_PARAM_ATTRIBUTE_QUERY_BINDING;
	}
	public static void setREQ_PARAM_ATTRIBUTE_QUERY_BINDING(String req_param_attribute_query_binding) {
		REQ_PARAM_ATTRIBUTE_QUERY_BINDING = req_param_attribute_query_binding;
	}
	public static String getREQ_PARAM_RESTRICT_ONLY_LOCAL() {
		return REQ_PARAM_RESTRICT_ONLY_LOCAL;
	}
	public static void setREQ_PARAM_RESTRICT_ONLY_LOCAL(String req_param_restrict_only_local) {
		REQ_PARAM_RESTRICT_ONLY_LOCAL = req_param_restrict_only_local;
	}
}
