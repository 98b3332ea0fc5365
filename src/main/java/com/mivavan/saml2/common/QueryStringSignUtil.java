/*
 * Signs and verifies query strings with SHA-1 RSA or DSA, picked by an XML-DSig algorithm URI.
 * sign takes the private key from a KeyConfig, Base64-encodes the signature on one line, and
 * checks it at once through verify against the KeyConfig certificate. isSigned only tests for a
 * Signature parameter.
 */
package com.mivavan.saml2.common;

import com.mivavan.saml2.exceptions.SAMLCryptoException;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;

import org.apache.log4j.Logger;
import org.apache.xml.security.exceptions.Base64DecodingException;
import org.apache.xml.security.utils.Base64;

public class QueryStringSignUtil {
	private static Logger m_objLog = Logger.getLogger(QueryStringSignUtil.class.getName());

	public final static String KEYALG_DSA = "http://www.w3.org/2000/09/xmldsig#dsa-sha1";
	public final static String KEYALG_RSA = "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
	
	/**
	 * Removes every carriage return first, then every line feed, wherever they occur; for example
	 * a value with a CR LF pair between "ab" and "cd" becomes "abcd".
	 */
	public static String stripCRLF(String strIn) {
		int nPos = 0;
		while ((nPos = strIn.indexOf("\r")) != -1)
			strIn = strIn.substring(0, nPos) + strIn.substring(nPos+1);    			
		while ((nPos = strIn.indexOf("\n")) != -1)  // trim new line
			strIn = strIn.substring(0, nPos) + strIn.substring(nPos+1);
		
		return strIn;
	}
	
	public static String sign(KeyConfig objKeyConfig, String strSigAlg, String strQueryString) throws SAMLCryptoException, NoSuchAlgorithmException, UnsupportedEncodingException, SignatureException, InvalidKeyException {    			

		Signature objSigner = null;
    	// Only the two URI constants above are accepted, compared exactly; any other value gets
    	// IllegalArgumentException.
    	if (strSigAlg.equals(KEYALG_RSA))
    		objSigner = Signature.getInstance("SHA1withRSA");
    	else if (strSigAlg.equals(KEYALG_DSA))
    		objSigner = Signature.getInstance("SHA1withDSA");
    	else
    		throw new IllegalArgumentException("Invalid algorithm : " + strSigAlg);

    	objSigner.initSign(objKeyConfig.getSigningKey());
		// getBytes without a charset uses the platform default, so signer and verifier must agree
		// on it for non-ASCII text.
		objSigner.update(strQueryString.getBytes());
		
		// Line breaks that the Base64 encoder may insert are removed so the value fits in one
		// query parameter.
		String strSign = QueryStringSignUtil.stripCRLF(Base64.encode(objSigner.sign()));

		// self-check: verify the produced signature against the configured certificate
		try {
			// A failed self-check, including a mismatch raised as SignatureException, is only
			// printed, and the signature is still returned.
			verify(strQueryString, Base64.decode(strSign), strSigAlg, objKeyConfig.getCertificate());
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (SignatureException e) {
			e.printStackTrace();
		} catch (Base64DecodingException e) {
			e.printStackTrace();
		}
		
		return strSign;
	}
	
	public static void verify(String strQuery, byte[] btSignature, String strSigAlg, Certificate certificate) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, Base64DecodingException {

		Signature objVerifier = null;
    	if (strSigAlg.equals(KEYALG_RSA))
    		objVerifier = Signature.getInstance("SHA1withRSA");
    	else if (strSigAlg.equals(KEYALG_DSA))
    		objVerifier = Signature.getInstance("SHA1withDSA");
	    else
	      throw new IllegalArgumentException("Could not verify signature because the algorithm is not supported: " + strSigAlg);
    	
    	objVerifier.initVerify(certificate.getPublicKey());

    	objVerifier.update(strQuery.getBytes());
		
		// A false result becomes a SignatureException, so callers learn of a bad signature only
		// through the exception.
		boolean fCheck = objVerifier.verify(btSignature);
		
		if (!fCheck) {
			m_objLog.fatal("Sign verify failed");
			throw new SignatureException("Sign verify failed");
		}
		else {
			m_objLog.debug("Sign verify successed");
		}
	}

	public static boolean isSigned(String strQueryString) {
		
		boolean fSigned = false;
		// The parameter must follow an ampersand; a query that begins with Signature= is reported
		// as unsigned.
		int nPos = strQueryString.indexOf("&Signature=");
		if (-1 != nPos)
			fSigned = true;
		
		return fSigned;
	}
	
}
