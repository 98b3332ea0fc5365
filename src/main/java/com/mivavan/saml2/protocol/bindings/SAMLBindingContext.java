/*
 * Mutable holder for the settings of one binding operation: binding and operation, destination and
 * response locations, relay state, signing key, encoding, configuration, artifact and message.
 * Bindings read and write it through plain getters and setters. SAMLArtifactBinding rewrites the
 * binding, operation, destination and key on a context it is given, so such a context does not
 * stay as it came in. generateRelayState makes a random value without storing it, and callers pass
 * it to setRelayState themselves.
 */
package com.mivavan.saml2.protocol.bindings;

import com.mivavan.saml2.common.KeyConfig;
import com.mivavan.saml2.config.IDMSConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.apache.log4j.Logger;
import org.apache.xml.security.utils.Base64;
import org.w3c.dom.Document;

public class SAMLBindingContext {
	private static Logger  log       = Logger.getLogger(SAMLBindingContext.class);
	private String 	_binding			= null;
	private String	_location			= null;
	private String	_responseLocation	= null;
	private String  _operation			= null;
	private String  _relaystate         = null;
	/**
	 * _sign_key has no initial value and stays null until setKeyInfo is called.
	 */
	private KeyConfig _sign_key;
	private String  _encodingMethod     = null;
	private IDMSConfig _config          = null;
	private String  _artifact           = null;
	private Document _msg				= null;
	/**
	 * Defaults to false, so a context that never passed through the Redirect binding reads as
	 * unsigned.
	 */
	private boolean _querySigned		= false;
	
	public void SAMLBindinglContext(){
	}
	
	public void setBinding(String strBinding){
		_binding=strBinding;
	}
	
	public void setDestination(String strDestination){
		_location=strDestination;
	}
    
    public void setResponseLocation(String strLocation){
		_responseLocation=strLocation;
	}
	
	public void setRelayState(String strRelayState){
		_relaystate=strRelayState;
	}
	
	public void setOperation(String strOperation){
		_operation=strOperation;
		
	}
	
	public void setKeyInfo(KeyConfig signKey){ 
		_sign_key=signKey;
	}
    
	public String getBinding(){
		return _binding;
	}
	
	public String getDestination(){
		return _location;
	}
	
	public String getResponseLocation(){
		return _responseLocation;
	}
	
	public String getRelayState(){
		return _relaystate;
	}
	
	public String getOperation(){
		return _operation;
	}
	
	/**
	 * Package-private, so only classes in this package can read the signing key.
	 */
	KeyConfig getKeyInfo() {
		return _sign_key;
	}
	
	/**
	 * Hashes 8 random bytes with SHA-1 and Base64-encodes the 20-byte digest, giving a
	 * 28-character value; if SHA-1 is unavailable, the 8 raw bytes are encoded instead, giving 12
	 * characters.
	 */
	public String generateRelayState(){
		byte[] byteNonce = new byte[8];
		SecureRandom objRandom = new SecureRandom();
		objRandom.nextBytes(byteNonce);

		try {
			MessageDigest objMd = MessageDigest.getInstance("SHA");
			objMd.update(byteNonce);
			byteNonce = objMd.digest();
		} catch (NoSuchAlgorithmException e1) {
		}
		
		return Base64.encode(byteNonce);
	}
    
    public void setEncoding(String strEncodingMethod) {
        this._encodingMethod = strEncodingMethod;
    }
    
    public String getEncoding() {
        return _encodingMethod;
    }
    
    public void setArtifact(String strArtifact) {
    	_artifact = strArtifact;
    }
    
    public String getArtifact() {
    	return _artifact;
    }
    
    public void setMsg(Document in) {
    	// Keeps the reference itself, so the caller and this context share one DOM object.
    	_msg = in;
    }
    
    public Document getMsg() {
    	return _msg;
    }
    
    public void setConfig(IDMSConfig config) {
        this._config = config;
    }
    
    public IDMSConfig getConfig() {
        return _config;
    }

    /** Set by the HTTP-Redirect binding: the message came with a query string signature that it verified. */
    public void setQuerySigned(boolean bSigned) {
        _querySigned = bSigned;
    }

    public boolean isQuerySigned() {
        return _querySigned;
    }
}
