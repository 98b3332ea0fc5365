package com.mivavan.saml2.exceptions;

import com.mivavan.saml2.protocol.StatusCode;

/**
 * 
 * This exception is thrown when a global error is occurred in SAML HTTP
 * Binding Profile.
 *
 */
public class SAMLHTTPBindingException extends SAMLProtocolException {
    
	 /**
     * Constructs an instance of
     * {@code SAMLHTTPBindingException}
     * wrapping an {@link Exception}.
     */
    public SAMLHTTPBindingException(Exception e) {
        // Only status-code, message or wrapped forms exist here; no constructor takes level code
        // strings. All arguments are passed up unchanged.
        super(e);
    }
    
    
 	/**
     * Constructs an instance of
     * {@code SAMLHTTPBindingException}
     * with the specified status code.
     */      
    public SAMLHTTPBindingException(StatusCode objCode){
    	// The status code object is passed up as given.
    	super(objCode);
    }  
    
	/**
     * Constructs an instance of
     * {@code SAMLHTTPBindingException}
     * with the specified status code and an {@link Exception}.
     */     
    public SAMLHTTPBindingException(StatusCode objCode, Exception e){
		super(objCode, e);
	}
    
	/**
     * Constructs an instance of
     * {@code SAMLHTTPBindingException}
     * with the specified status code and a detailed message.
     */    
	public SAMLHTTPBindingException(StatusCode objCode, String strStatusMsg){
		super(objCode, strStatusMsg);
	}
	
	/**
     * Constructs an instance of
     * {@code SAMLHTTPBindingException}
     * with the specified status code, a detailed message and plural status
     * detail information.
     */      
	public SAMLHTTPBindingException(StatusCode objCode, String strStatusMsg, Object objStatusDetail){
		// The status detail may be any object and is passed up as is.
		super(objCode, strStatusMsg, objStatusDetail);	
	}
	
	/**
     * Constructs an instance of
     * {@code SAMLHTTPBindingException}
     * with the specified detailed message.
     */		
	public SAMLHTTPBindingException(String strMsg){
		super(strMsg);
	}  
	
	/**
     * Constructs an instance of
     * {@code SAMLHTTPBindingException}
     * with the specified detailed message and an {@link Exception}.
     */  
	public SAMLHTTPBindingException(String strMsg, Exception e){
		// Both the message and the wrapped exception are passed up.
		super(strMsg, e);
	}  
}
