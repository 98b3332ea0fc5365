/*
 * Runs the identity provider's side of SAML single sign-on: it decodes an incoming authentication
 * request, decides whether the user must log in, and either redirects to a configured login page
 * or builds, signs and sends a SAML response. Control flows from service into handleRequest, which
 * on a first visit calls processRequest, then checkAuthentication, then either
 * requestAuthentication or processNameIDPolicy and response generation, and ends with session and
 * federation bookkeeping. Per-user state travels in the HTTP session: the "BindingContext"
 * attribute is read at several points, a pending SAMLSSORequest is parked there across a login
 * redirect, and SessionUser/AuthSession attributes carry the login result. Static
 * SAMLProtocolContext settings and the servlet-context FedRecordManager and SessionManager are
 * shared by every request.
 */
package com.mivavan.saml2.servlets;

import com.mivavan.saml2.assertion.Assertion;
import com.mivavan.saml2.assertion.NameID;
import com.mivavan.saml2.assertion.Subject;
import com.mivavan.saml2.assertion.SubjectLocality;
import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.common.KeyConfig;
import com.mivavan.saml2.common.SAMLIdentifier;
import com.mivavan.saml2.config.IDMSConfig;
import com.mivavan.saml2.configure.ConfigureDescriptor;
import com.mivavan.saml2.configure.KeyManagement;
import com.mivavan.saml2.exceptions.FederationRecordException;
import com.mivavan.saml2.exceptions.SAMLException;
import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.exceptions.SAMLSOAPBindingException;
import com.mivavan.saml2.interfaces.FedRecordManager;
import com.mivavan.saml2.interfaces.FederationRecord;
import com.mivavan.saml2.interfaces.SessionManager;
import com.mivavan.saml2.metadata.AssertionConsumerService;
import com.mivavan.saml2.metadata.EntityDescriptor;
import com.mivavan.saml2.protocol.AuthnRequest;
import com.mivavan.saml2.protocol.NameIDPolicy;
import com.mivavan.saml2.protocol.bindings.SAMLBindingContext;
import com.mivavan.saml2.protocol.bindings.SAMLBindingDispatcher;
import com.mivavan.saml2.protocol.bindings.SAMLBindingFinalizer;
import com.mivavan.saml2.protocol.bindings.SOAPBinder;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.protocol.profiles.SAMLSSORequest;
import com.mivavan.saml2.protocol.profiles.SAMLSSOResponse;
import com.mivavan.saml2.session.AuthSession;
import com.mivavan.saml2.session.RemoteSession;
import com.mivavan.saml2.session.SAMLSession;
import com.mivavan.saml2.utility.Utility;
import com.mivavan.saml2.utility.XMLHelper;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.xml.security.exceptions.Base64DecodingException;
import org.w3c.dom.Document;

/**
 * Servlet processing SAML SSO requests at the IDP
 */
public class SSOProcService extends HttpServlet {
	/**
	 * Static, so the logger and configuration assigned in init are shared by every instance of
	 * this servlet.
	 */
	private static Logger m_objLog = null;
	private static IDMSConfig m_objCfg = null;
    /**
     * Both managers are looked up from servlet context attributes in init; each key must match the
     * name the object was registered under, or the field stays null.
     */
    private FedRecordManager m_FedRecord = null;
    private SessionManager m_SessionManager = null;
    private ConfigureDescriptor m_IDPEntity = null;

    /**
     * @see Servlet#init(ServletConfig)
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        m_objLog = Logger.getLogger(SSOProcService.class.getName());
        m_objCfg = IDMSConfig.getInstance();
        // The IDP's own configure descriptor, later used for its entity ID, signing key settings
        // and, through the config, login page URLs.
        m_IDPEntity = m_objCfg.getConfigureDescriptor();
        
        m_FedRecord = (FedRecordManager)getServletContext().getAttribute("com.mivavan.saml2.inteface.FedRecordManager");
        m_SessionManager = (SessionManager) getServletContext().getAttribute("com.mivavan.saml2.interface.SessionManager");

    }

	/**
	 * @see Servlet#service(HttpServletRequest, HttpServletResponse)
	 */
	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Exceptions are mapped by kind: SAML protocol and generic SAML errors become a SAML error
		// status response, SOAP binding errors become a SOAP reply built from an empty binding
		// context, IO and servlet exceptions are rethrown as they are, and all others are wrapped
		// in a ServletException.
		try {
			handleRequest(request, response);
		} catch (SAMLProtocolException e) {
			e.printStackTrace();
			SAMLException.respondErrorMsg(e.getStatus(), request, response);
			return;
		} catch (SAMLSOAPBindingException e) {
			e.printStackTrace();
			new SOAPBinder(new SAMLBindingContext()).respond(response, null, e);
		} catch (SAMLException e) {
			e.printStackTrace();
			SAMLException.respondErrorMsg(e.getStatus(), request, response );
			return;
		}catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (ServletException e) {
			e.printStackTrace();
			throw e;
		} catch (Base64DecodingException e) {
			e.printStackTrace();
			throw new ServletException(e);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new ServletException(e);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			throw new ServletException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServletException(e);
		}
	}
	
    /**********************************************************
     * Check whether the user must be (re-)authenticated for the request
     * 
     * If the request is not passive:
     *  - ForceAuthn, no HTTP session or no session user --> REQUIRED
     *  - SOAP binding                                     --> NOT REQUIRED
     *  - otherwise NOT REQUIRED only if both the HTTP session and the
     *    system session hold an AuthSession with the requested class
     * 
     * If the request is passive:
     *  - HTTP session exists --> NOT REQUIRED
     *  - otherwise a SAMLProtocolException is thrown
     *
     * @param authReq the received authentication request
     * @param httpSession the current HTTP session
     * @return true if authentication is required
     * @throws SAMLProtocolException
     * **********************************************************/
    protected boolean checkAuthentication(AuthnRequest authReq, HttpSession httpSession) throws SAMLProtocolException {
        if (!authReq.getIsPassive()) {
            if (authReq.getForceAuthn()) { 
                return true;
            }
            if(httpSession == null) {
                return true;
            }
            // SessionUser is set in handleRequest only after a successful response, so its
            // presence marks a user who already received an assertion in this HTTP session.
            String sessionUser = (String) httpSession.getAttribute("com.mivavan.saml2.session.SessionUser");
            if (sessionUser == null) {
            	//no user id in admin or idp session
                return true;
            } else {
            	
            	// Only the first requested class ref (index 0) is considered; a request listing X
            	// then Password is checked against X alone, and a request without
            	// RequestedAuthnContext is checked against Password.
            	String authClass = null;
            	if (authReq.getRequestedAuthnContext() != null) {
            		authClass = authReq.getRequestedAuthnContext().getAuthnContextClassRef(0);
            	} else {
            		authClass = Constant.ACClass_Password;
            	}
                SAMLBindingContext bContext = (SAMLBindingContext) httpSession.getAttribute("BindingContext");

                if (Utility.safeCompare(bContext.getBinding(), Constant.Bindings_SOAP)) {
                    return false;
                } else { //else not SOAP  
                	
                    // Reuse requires both the AuthSession put back into the HTTP session after
                    // each success and the SessionManager's record for the same user to carry the
                    // requested class; if either lacks it, login is required again.
                    AuthSession objSession_http = (AuthSession)httpSession.getAttribute("com.mivavan.saml2.interface.AuthSession");
                    AuthSession objSession_system = null;
                    if(m_SessionManager.getSession(sessionUser)!=null){
                    	objSession_system = m_SessionManager.getSession(sessionUser).getAuthSession();
	                    if(objSession_http!= null && objSession_system!=null && objSession_http.hasAuthnClass(authClass) && objSession_system.hasAuthnClass(authClass)){
	                        return false;
	                    }else{
	                    	return true;
	                    }
                    }
                    else{
                    	return true;
                    }   	
                	
            	}
            }

        } else {
            if (httpSession != null) {
                SAMLSession samlSession = (SAMLSession)httpSession.getAttribute("com.mivavan.saml2.session.SAMLSession");
                if (samlSession != null) {
                    String authClass = null;
                    if (authReq.getRequestedAuthnContext() != null) {
                        authClass = authReq.getRequestedAuthnContext().getAuthnContextClassRef(0);
                    } else {
                        authClass = Constant.ACClass_Password;
                    }
                    if (!samlSession.hasAuthnClass(authClass)) {
                        return false;
                    }
                }
                return false;
            } else {
                // Thrown as a SAMLProtocolException so service answers with a SAML error status
                // instead of redirecting a passive request to a login page.
                throw new SAMLProtocolException("Authentication of the Principal requires interaction and cannot be performed passively");
            }

        }

    }

    /**********************************************************
     * Request Authentication from login pages
     * Should defer the login process to login pages that has been fixed 
     * at IDPEntity(Configure file)
     * 
     *@param strACClassRefChosen 
     * 			the string of authentication class 
     *@param strCurrentURL
     * 			the current URL of requested page (normally it will be redirected 
     * 			to the result of this page)
     **********************************************************/
	protected void requestAuthentication(String strACClassRefChosen, String	strCurrentURL, 
			HttpServletRequest request, HttpServletResponse response) {
        String strAuthnURI		= null;
        
        // The login page is chosen per authentication class from the configure descriptor, so each
        // class can have its own page.
        strAuthnURI 			= m_objCfg.getConfigureDescriptor().getAuthPage(strACClassRefChosen);
        StringBuffer output		= new StringBuffer(strAuthnURI);
        
        try {
            // With an authURI of /login and a current URL of /sso this builds
            // "/login?retUrl=%2Fsso&failUrl=%2Flogin"; after login the browser returns to retUrl
            // and handleRequest resumes with the request it parked in the session.
            output.append("?retUrl=").append(URLEncoder.encode(strCurrentURL,"utf-8"));
            output.append("&failUrl=").append(URLEncoder.encode(strAuthnURI,"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        // A fresh binding context is used so the redirect to the login page leaves the session's
        // "BindingContext" untouched for the later SAML response.
        SAMLBindingContext bContext = new SAMLBindingContext();
        bContext.setOperation(Constant.BindingContext_Request_Operation);
        bContext.setDestination(strAuthnURI);
        bContext.setBinding(Constant.Bindings_HTTP_Redirect);
        System.out.println("");
        
        SAMLBindingFinalizer bFinalizer = new SAMLBindingFinalizer(bContext, request, response);
        
        // Failures while sending the redirect are only printed, so the caller still returns
        // normally after this call.
        try {
    		bFinalizer.finalize(output.toString());
        } catch (Exception e1) {
			e1.printStackTrace();
		}
	}

    /********************************************************************
     * Create Name Identifier (IDPSide)
     ********************************************************************/
    protected String createNameIDbyFormat(String strFormat) {
        String strNameID = null;
        
        // strFormat must be non-null because equals is called on it; the persistent format yields
        // a new Base64 nonce.
        if(strFormat.equals(Constant.NameID_persistent)) {  // Base64 Nonce
            strNameID = SAMLIdentifier.createBase64Nonce();
            
        } else if(strFormat.equals(Constant.NameID_encrypted)) {    // XML Encryption
            
        }
        
        return strNameID;
    }
    
    /********************************************************************
     * Create New FederationRecord Object
     * Registration process
     *
     * @param strIssuerID SP EntityID (Issuer id of the Authn Request)
     * @param strSubjectID user id
     * @param strFormat NameIDFormat
     ********************************************************************/
    FederationRecord createNewFederationRecord(
            String strIssuerID, String strSubjectID, String strFormat) {
        FederationRecord objFedRecord = new FederationRecord();

        String strNameID	= null;
        Date dateToday		= new Date();
        
        // A nonce is generated for every format; for transient ones the first 10 characters are
        // replaced by "transient-", so a 24-character nonce stays 24 characters long, and the
        // nonce must have at least 10 characters for substring to succeed.
        strNameID 			= SAMLIdentifier.createBase64Nonce();
		if (Constant.NameID_transient.equals(strFormat)){  
			strNameID = new StringBuffer("transient-").append(strNameID.substring(10)).toString();
		}
        

        // Provider ID and SP name qualifier both take the issuer value, which processNameIDPolicy
        // may already have replaced by the policy's SPNameQualifier; the name qualifier is the
        // IDP's own entity ID.
        objFedRecord.setProviderID(strIssuerID);								//Federation (Issuer id Authn Request)
        objFedRecord.setFederationCreatedDate(dateToday);						//Created Date
        objFedRecord.setIDPNameIDModifiedDate(dateToday);
        objFedRecord.setSPNameIDModifiedDate(dateToday);
        objFedRecord.setContent(strNameID);									//IDP's Provided Name Identifier
        objFedRecord.setPrincipalID(strSubjectID);								//User Id
        objFedRecord.setNameQualifier(m_IDPEntity.getEntityID());				//my Entity ID
        objFedRecord.setSPNameQualifier(strIssuerID);							//SP Entity ID (Authn Request Issuer id)
        
        // A null or empty requested format is recorded as persistent; any other value is stored
        // unchanged.
        if (strFormat == null || strFormat.length() == 0){
			objFedRecord.setFormat(Constant.NameID_persistent);
		} else {
			objFedRecord.setFormat(strFormat);  //for Name Identifier responded to the SP
		}
        
        m_objLog.info("create new federation record for " + strSubjectID);
        m_objLog.debug("IDPNameID: " + objFedRecord.getContent() +
        		" SPNameID: " + objFedRecord.getSPProvidedID());

        
        // The record is only built here; it is saved through the FedRecordManager in handleRequest
        // after a successful response.
        return objFedRecord;
    }
    
    /********************************************************************
     * Process NameIDPolicy
     ********************************************************************/
    protected FederationRecord processNameIDPolicy(String strIssuerID, String strSubjectID, NameIDPolicy nip) throws SAMLException {
        FederationRecord objFedRecord = null;
        
        // A request without NameIDPolicy is handled as persistent with AllowCreate false, so it
        // can only succeed when a federation for this user and SP already exists.
        if(nip == null) {
            nip = new NameIDPolicy();
            
            nip.setAllowCreate(false);
            nip.setFormat(Constant.NameID_persistent);
        }

        //handle error when no Allow Create defined in request
		boolean isAllowCreate=false;
		// Reading AllowCreate can throw when the attribute is absent; that case is treated as
		// false.
		try {
			//if Allow Create is not defined, then error arises, catch it!
			isAllowCreate = nip.getAllowCreate();
		} catch (Exception e) {
			m_objLog.debug("No Allow Create in <AuthnRequest>");
		}
    	
        
        // An SPNameQualifier in the policy replaces the issuer both for the federation lookup and
        // for the provider fields of a newly created record.
        if(nip.getSPNameQualifier() != null) {
            strIssuerID = nip.getSPNameQualifier();
        }
        
        // AllowCreate true creates a new record; otherwise a transient format also creates one,
        // and any other format requires a stored federation for this SP and user.
        if (isAllowCreate) {
            // Create a new Federation Record   
            objFedRecord = createNewFederationRecord(strIssuerID, strSubjectID, nip.getFormat());
        } else {
        	//else check for federation records
            if(nip.IsTransient()) { // TransientNameID : Create a new one
                objFedRecord = createNewFederationRecord(strIssuerID, strSubjectID, nip.getFormat());
            } else {
				try {
					//searches for Federation Record by Subject 
					objFedRecord = m_FedRecord.getFederationRecordByPrincipalID(strIssuerID, strSubjectID);
					// A missing record is turned into an exception so that it and lookup failures
					// all end as one Responder/UnknownPrincipal SAML error.
					if (objFedRecord == null) throw new FederationRecordException("Federation does not exist");
				} catch (FederationRecordException e) {
		            throw new SAMLException("urn:oasis:names:tc:SAML:2.0:status:Responder",
		            		"urn:oasis:names:tc:SAML:2.0:status:UnknownPrincipal", "Federation does not exist");
				} catch (NullPointerException e) {
		            throw new SAMLException("urn:oasis:names:tc:SAML:2.0:status:Responder",
		            		"urn:oasis:names:tc:SAML:2.0:status:UnknownPrincipal", "Federation does not exist");
				}
            }            

            m_objLog.info("Already exist federation record for " + strSubjectID);
            m_objLog.debug("IDPNameID: " + objFedRecord.getContent() +
            		" SPNameID: " + objFedRecord.getSPProvidedID());

        }

        return objFedRecord;
    }
    
    /**
     * Copies the IDP configuration into the static SAMLProtocolContext settings, which all
     * requests share, and fills the per-request pContext with default subject authentication
     * values.
     */
    public void setSAMLProtocolContext	(ConfigureDescriptor idmsConfig, SAMLProtocolContext pContext){
    	SAMLProtocolContext.setSelfEntity(idmsConfig);
    	SAMLProtocolContext.setAssertionIssuerAddress(
    			idmsConfig.getAssertionIssuerAddress());
    	SAMLProtocolContext.setAssertionToleranceNotOnOrAfter(
    			idmsConfig.getAssertionToleranceNotOnOrAfter());
    	SAMLProtocolContext.setSubjectConfirmationToleranceNotOnOrAfter(
    			idmsConfig.getSubjectConfirmationToleranceNotOnOrAfter());


    	// Builds the acceptable class-ref list from the configuration; with a count of 2, entries
    	// 0 and 1 are converted by toString into a two-element array.
    	int n = idmsConfig.getAuthnContextClassRefsCount();
    	String[] 	acceptableACCArray 		= new String[n];
    	for(int i =0; i<n ; i++){
    		acceptableACCArray[i] = idmsConfig.getAuthnContextClassRefs(i).toString();
    	}
    	SAMLProtocolContext.setAcceptableAuthnContextClassRefArray(acceptableACCArray);
    	SAMLProtocolContext.setDefaultComparisonType(
    			idmsConfig.getAuthnContextComparisonType().toString());
    	// The first NameID format declared in the IDP SSO descriptor is used as the NameIDPolicy
    	// format.
    	SAMLProtocolContext.setNameIDPolicyFormat(
    			idmsConfig.getIDPSSODescriptor().getNameIDFormat(0));
    	SAMLProtocolContext.setIncludeConditionsInSPRequest(true);
    	SAMLProtocolContext.setNameIDPolicySPNameQualifier(true);
    	SAMLProtocolContext.setNameIDPolicyAllowCreate(true);
    	SAMLProtocolContext.setDefaultAssertionConsumerServiceIndex(0);

    	// Defaults: no subject yet, authn instant set to the current time, session index "1",
    	// Password class, and no locality or declaration ref.
    	Subject authenticatedSubject			= null;
    	Date subjectAuthnInstant				= new Date();
    	String subjectAuthnSessionIndex			= "1";
    	Date subjectAuthnNotOnOrAfter			= new Date();
    	SubjectLocality subjectLocality			= null;
    	String subjectAuthnContextClassRef		= "urn:oasis:names:tc:SAML:2.0:ac:classes:Password";
    	String subjectAuthnContextDeclRef		= null;
    	
    	pContext.setAuthenticatedSubject(authenticatedSubject);
    	pContext.setSubjectAuthnInstant(subjectAuthnInstant);
    	pContext.setSubjectAuthnSessionIndex(subjectAuthnSessionIndex);
    	pContext.setSubjectAuthnContextClassRef(subjectAuthnContextClassRef);
    	pContext.setSubjectLocality(subjectLocality);
    	pContext.setSubjectAuthnContextDeclRef(subjectAuthnContextDeclRef);
		
    }
    
	public SAMLSSORequest processRequest(Map reqMap, HttpSession m_HttpSession, String m_strRequestURL) throws Exception {

		//get EntityDescriptor of my own
		SAMLProtocolContext.setSelfEntity(m_IDPEntity); 
		
        // The binding context must already be in the HTTP session; the configuration is attached
        // to it before the dispatcher decodes the message.
        SAMLBindingContext bContext = (SAMLBindingContext) m_HttpSession.getAttribute("BindingContext");
        bContext.setConfig(m_objCfg);
        
		/***************************************************
		 Analyzing the Received Result into a SSO Request
		 ***************************************************/
		SAMLBindingDispatcher bDispatcher = new SAMLBindingDispatcher(bContext);
		// The dispatcher turns the binding-encoded parameters into the SAML request as a DOM
		// document.
		Document domReq = bDispatcher.processBinding((HashMap) reqMap);
		XMLHelper.debug(domReq);

		SAMLProtocolContext pContext = new SAMLProtocolContext();
		// over HTTP-Redirect a query string signature, which the binding has verified, signs the request
		if( bContext.isQuerySigned() ||
			bContext.getBinding().equals(Constant.Bindings_HTTP_Artifact)  ){
			// An artifact-bound request is also marked as not needing a signed-request check, in
			// addition to the query-signed HTTP-Redirect case.
			pContext.setIssueSignedRequest(false);
		}
		// Must run after pContext is created, because it writes the default subject values into
		// that object.
		setSAMLProtocolContext(m_IDPEntity, pContext);

		SAMLSSORequest ssoReq = SAMLSSORequest.createNewInstance(domReq);

		XMLHelper.debug(ssoReq.getAuthnRequest().toDOM());
		//entity descriptor of the request issuer
		String strIssuer = ssoReq.getAuthnRequest().getIssuer().getContent();
		EntityDescriptor SPEntity = null;
		
		// The request issuer's metadata is fetched and recorded as the relying party in the static
		// context.
		SPEntity = m_objCfg.m_instanceMetadataRepInterface.getEntityDescriptor(strIssuer);
		SAMLProtocolContext.setRelyingParty(SPEntity);
		
		//store remote provider for this http session
		pContext.setAuthnRequestIssuerEntity(SPEntity);
		// The first assertion consumer service in the SP's metadata gives an initial URL;
		// handleRequest later replaces it with the service matching the requested protocol
		// binding.
		pContext.setAssertionConsumerServiceURL(SPEntity.getSPSSODescriptor().getAssertionConsumerService(0).getLocation());

		// The context is attached before ssoReq.processRequest runs, so the request processing
		// sees the settings made above.
		ssoReq.setContext(pContext);
		SAMLProtocolContext.setRelyingPartyID(ssoReq.getIssuer());
		
		//Attach my return address with SAML protocol context
		pContext.setSAMLMessageDestinationURL(m_strRequestURL);
		
		ssoReq.processRequest();
    	
    	return ssoReq;
	}
    
	/**********************************************************
	 * Serves a SP request: processes the SAML request, authenticates
	 * the user if needed and sends back the SAML response
	 **********************************************************/		    
	public void handleRequest(HttpServletRequest request, HttpServletResponse response) 
	throws Exception {
		
		// getSession(true) guarantees a session, so the session attribute reads below never run on
		// a null session.
		HttpSession m_HttpSession 		= request.getSession(true); //this method should create a new session if not exist
		String m_strRequestURL			= request.getRequestURL().toString();
		m_objLog.debug("\nURL: " + request.getRequestURL().toString() +
				"\nRequested Session Id: " + request.getRequestedSessionId() +
				"\n(new)HttpSession.id: " + m_HttpSession.getId());
		/*
		 * This code is needed to place a session cookie
		 */
		if(request.isSecure() && !request.isRequestedSessionIdValid()) {
			Cookie objSessionCookie = new Cookie("JSESSIONID", m_HttpSession.getId());
			objSessionCookie.setPath(request.getContextPath());
			response.addCookie(objSessionCookie);
		}

		Map 	reqMap 					= null;
		SAMLSSORequest ssoReq			= null;
		// A stored SAMLSSORequest means the browser is coming back from the login page rather than
		// bringing a new SAML request.
		ssoReq = (SAMLSSORequest) m_HttpSession.getAttribute("com.mivavan.saml2.protocol.profiles.SAMLSSORequest");

		// Signing keys
		KeyManagement objKey = m_IDPEntity.getKeyManagement(Constant.Key_Sign);
		// Signing key settings are loaded into the static context on every request from the
		// Key_Sign configuration.
		SAMLProtocolContext.setPKICertificatesAndKeys(objKey.getKeyStorePath(), objKey.getKeyStorePassword(),
			objKey.getKeyAlias(), objKey.getKeyPassword());
		
		SAMLProtocolContext pContext 	= null;
		
		// First pass: decode the incoming message; otherwise resume the parked request with its
		// saved protocol context.
		if (ssoReq==null){
	        /***************************************************************
	         * First process the Received SAML Request */
			reqMap = request.getParameterMap();
			
			SAMLBindingContext bContext = (SAMLBindingContext) m_HttpSession.getAttribute("BindingContext");
			if (Utility.safeCompare(bContext.getBinding(), Constant.Bindings_SOAP)){
				// For the SOAP binding the raw HTTP request is added under "msg" so the dispatcher
				// can read the SOAP envelope from it.
				reqMap.put("msg", request);
			}
			ssoReq = processRequest(reqMap, m_HttpSession, m_strRequestURL);
			//Incorrect message format of SOAP (have no SOAP Body) or SOAP encoding
			if (ssoReq == null){
				return;
			}
			pContext = ssoReq.getContext();
		} else {
			//Authenticate again after login
			pContext = ssoReq.getContext();
			SAMLProtocolContext.setRelyingPartyID(ssoReq.getIssuer());
			// The parked request is removed so the next SAML request is parsed fresh; it is stored
			// again below if login is still required.
			m_HttpSession.removeAttribute("com.mivavan.saml2.protocol.profiles.SAMLSSORequest");
		}
		
		// Check AuthnRequest.AuthnContext
		if (checkAuthentication(ssoReq.getAuthnRequest(), m_HttpSession))
		{
			// Parked in the session before redirecting, so the return from the login page finds
			// it.
			m_HttpSession.setAttribute("com.mivavan.saml2.protocol.profiles.SAMLSSORequest", ssoReq);
			// Class choice: the first requested class ref when present; otherwise Mobile for SOAP
			// and Password for all other bindings.
			String strACClassRef = null;
			if (ssoReq.getAuthnRequest().getRequestedAuthnContext() != null)
			{
				strACClassRef = ssoReq.getAuthnRequest().getRequestedAuthnContext().getAuthnContextClassRef(0);
			}
			else
			{
				SAMLBindingContext bContext = (SAMLBindingContext) m_HttpSession.getAttribute("BindingContext");
                if (Utility.safeCompare(bContext.getBinding(), Constant.Bindings_SOAP)) {
                    strACClassRef = Constant.ACClass_Mobile; 

                } else {
                	strACClassRef = Constant.ACClass_Password;
                }
			}
			// MOBILE
			if(!strACClassRef.equals(Constant.ACClass_Mobile))
			{
				//Request Authentication to Login Pages
				requestAuthentication(strACClassRef, SAMLProtocolContext.IDP_SSOPROC_LOCATION, request, response);
				// The response is sent only on a later pass, after the login page sends the
				// browser back to the SSO location.
				return; // return for re-authenticate
			}else{  // MOBILE
				AuthSession objSession = new AuthSession();
				objSession.setAuthnStatement(Constant.ACClass_Mobile, new Date(),SAMLIdentifier.createSessionIndex(2));
				objSession.setUserId("ecp");									
				
			    m_HttpSession.setAttribute("com.mivavan.saml2.interface.AuthSession", objSession);
			}
		}
		
		String subject = null;
		AuthSession tempSession = null;
		//receive user IF authSession is exist (mean user id login) 
		tempSession = (AuthSession) m_HttpSession.getAttribute("com.mivavan.saml2.interface.AuthSession");
		if (tempSession != null){
			subject = tempSession.getUserId();
			m_HttpSession.removeAttribute("com.mivavan.saml2.interface.AuthSession");
		} else {
            //http session is created after user is redirected to pages for login
			if (m_HttpSession.getAttribute("com.mivavan.saml2.session.SessionUser")==null){
				//if site session is not exist
				//may take place when user manually manage session
				throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester",
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Site Login Failed.");
			}
			subject = (String) m_HttpSession.getAttribute("com.mivavan.saml2.session.SessionUser");
			try{
				// A missing SessionManager record makes getSession return null, and the resulting
				// NullPointerException is turned into AuthnFailed below.
				tempSession = m_SessionManager.getSession(subject).getAuthSession();
			}catch (NullPointerException e){
				//if HTTP session is exist, but system session is lost
				//may take place when user manually manage session
				throw new SAMLProtocolException("urn:oasis:names:tc:SAML:2.0:status:Requester",
					"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", "Site Login Failed.");
			}
		}
		
		///////////////////Federation Check///////////////////////////
		
        String strRelyingPartyID = ssoReq.getIssuer();
        EntityDescriptor SPEntity = null;
        
        // The SP's metadata is looked up again by issuer, since a resumed request did not pass
        // through processRequest in this call.
        SPEntity = m_objCfg.m_instanceMetadataRepInterface.getEntityDescriptor(strRelyingPartyID);
        //temporarily stored here
	    SAMLProtocolContext.setIssueSignedResponse(m_IDPEntity.isAuthnRequestsSigned());
		pContext.setAuthnRequest(ssoReq.getAuthnRequest());
		pContext.setAuthnRequestIssuerEntity(SPEntity);
		
		// The assertion consumer service is chosen by the request's ProtocolBinding; its binding
		// and location decide how and where the response is sent.
		AssertionConsumerService acService = SPEntity.getSPAssertionConsumingService(ssoReq.getAuthnRequest().getProtocolBinding());
		pContext.setAssertionConsumerServiceURL(acService.getLocation());
		
		/***************************************************************
		 * Generate a SAML Response */
		SAMLSSOResponse ssoResp = new SAMLSSOResponse(pContext);

		// Process NameIDPolicy
		FederationRecord objRecord = processNameIDPolicy(ssoReq.getIssuer(), subject, ssoReq.getAuthnRequest().getNameIDPolicy());
	    // Null checks on the record and its NameID stop an assertion from being built without a
	    // subject identifier.
	    if(objRecord == null) {
            throw new FederationRecordException("Federation Record Not Found!!!");
	    }

	    NameID subjectNameID = objRecord.getNameID();
        if(subjectNameID == null) {
            throw new FederationRecordException("NameID in Federation Record Not Found!!!");
        }

	    // The assertion combines the federation NameID with the authentication statement of the
	    // session found above.
	    ssoResp.generateSAMLAssertion(subjectNameID, tempSession.getAuthnStatement(), null);
		
		// Create Response
		Document domResp = (Document) ssoResp.generateResponse();
		
		XMLHelper.debug(domResp);
		/**************************************************************
		 * Send the SAML Response */

		//Construct Binding Framework
		SAMLProtocolContext.setRelyingParty(m_objCfg.m_instanceMetadataRepInterface.getEntityDescriptor(m_IDPEntity.getEntityID()));
		// The session's binding context is switched to a response operation using the chosen
		// service's binding and location.
		SAMLBindingContext bContext = (SAMLBindingContext) m_HttpSession.getAttribute("BindingContext");
		bContext.setConfig(m_objCfg);
		bContext.setBinding(acService.getBinding());
		bContext.setOperation(Constant.BindingContext_Response_Operation);
		bContext.setDestination(acService.getLocation());
		
		// The request's AssertionConsumerServiceURL takes priority; when it is absent, the SP's
		// PAOS consumer service location is used.
		SAMLProtocolContext.setDefaultAssertionConsumerServiceURL(ssoReq.getAuthnRequest().getAssertionConsumerServiceURL());
		if (SAMLProtocolContext.getDefaultAssertionConsumerServiceURL()==null){
			SAMLProtocolContext.setDefaultAssertionConsumerServiceURL(
					SPEntity. getSPSSODescriptor().getAssertionConsumerService(Constant.Bindings_PAOS
			).getLocation());
		}
		objKey = m_IDPEntity.getKeyManagement(Constant.Key_Sign);
		// Key settings are passed to the binding context so the binding layer can sign the encoded
		// message.
		bContext.setKeyInfo(new KeyConfig(objKey.getKeyStorePath(), objKey.getKeyStorePassword(),
			objKey.getKeyAlias(), objKey.getKeyPassword()));
		SAMLBindingDispatcher bDispatcher = new SAMLBindingDispatcher(bContext);
		// The binding is encoded first and then finalized, which writes the actual HTTP response.
		StringWriter output = bDispatcher.generateBinding(domResp);
		
		//Finalize Binding by destination 
		SAMLBindingFinalizer bFinalizer = new SAMLBindingFinalizer(bContext, request, response);
		bFinalizer.finalize(output.toString());
    	
		//Need to occur after creating XML
		Assertion assertion = ssoResp.getGeneratedAssertion();
		// Session and federation bookkeeping runs only when the generated response carries a
		// Success status.
		if( ssoResp.getStatusValue().equals(Constant.Status_Success) ){
			// A user with an existing system session gets this SP added as a remote session and
			// the new authentication statement added to the stored AuthSession.
			if (m_SessionManager.hasAuthSession(subject))
				{
					RemoteSession rSession = new RemoteSession(strRelyingPartyID, 
															   objRecord,
															   assertion);
					SAMLSession samlSession = m_SessionManager.getSession(subject);
					samlSession.getAuthSession().addAuthnStatement(assertion.getAuthnStatement());
					m_SessionManager.addRemoteSession(subject, rSession);
				}
				else
				{
					// A first-time user gets a new SAMLSession, and SessionUser is set so
					// checkAuthentication recognizes the user on the next request.
					SAMLSession samlSession = SAMLSession.createNewInstance(strRelyingPartyID, subject, objRecord, assertion);
					m_HttpSession.setAttribute("com.mivavan.saml2.session.SessionUser", subject);
					m_SessionManager.addSession(samlSession);
				}
				// The AuthSession is put back so a later checkAuthentication finds it in the HTTP
				// session.
				m_HttpSession.setAttribute("com.mivavan.saml2.interface.AuthSession", tempSession);

				// addFederation called
				boolean isAllowCreate=false;
				try{
				try {
					//if Allow Create is not defined, then error arises, catch it!
				isAllowCreate = ssoReq.getAuthnRequest().getNameIDPolicy().getAllowCreate();
			} catch (Exception e) {
			}
				String strProvider = objRecord.getProviderID();
				if(isAllowCreate) { // NewFederation
					m_FedRecord.addFederation(strProvider, objRecord);
				} else {
					if(objRecord.IsTransientNameID()) { // TransientID
						// Without AllowCreate, transient records are stored under a prefixed key,
						// so provider "sp1" is stored under "transient-sp1".
						strProvider = new StringBuffer("transient-").append(strProvider).toString(); 
					}
					m_FedRecord.addFederation(strProvider, objRecord);
				}
				}catch (FederationRecordException e) {
					// A failure to store the federation is only printed, because the response has
					// already been sent.
					e.printStackTrace();
				}
				
		}
	}
}
