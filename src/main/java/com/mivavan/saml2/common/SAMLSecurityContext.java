/*
 * Holds the keys, certificates and algorithm choices for SAML encryption and signing. The
 * constructor defaults the block cipher to AES-128-CBC and key transport to RSA-OAEP and leaves
 * every other field null. Three loaders each read a JKS keystore from a file path and fetch a
 * certificate and private key under one alias. The static factory puts that pair into the
 * encryption fields of a new context. The two setPKICertificatesAndKeys overloads instead pass the
 * pair to the static SAMLProtocolContext signing setters, and the longer one also loads a second
 * JKS as this instance's trusted store. Any exception inside a loader is rethrown as
 * SAMLProtocolException.
 */
package com.mivavan.saml2.common;

import com.mivavan.saml2.exceptions.SAMLProtocolException;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;
import com.mivavan.saml2.xenc.EncryptionMethod;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class SAMLSecurityContext {

	/**
	 * Algorithm identifier URIs from the XML Encryption namespace; the constructor and the factory
	 * choose their defaults from these.
	 */
	public static String AES128 = "http://www.w3.org/2001/04/xmlenc#aes128-cbc";
	public static String AES256 = "http://www.w3.org/2001/04/xmlenc#aes256-cbc";
	public static String TRIPLE_DES = "http://www.w3.org/2001/04/xmlenc#tripledes-cbc";
	public static String RSA_1_5 = "http://www.w3.org/2001/04/xmlenc#rsa-1_5";
	public static String RSA_OAEP = "http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p";
	
	/**
	 * Block cipher URI for data encryption, AES128 unless changed.
	 */
	String encryptionAlgorithm;
	String strRecipient;
	/**
	 * Key transport URI used to wrap the data key, RSA_OAEP unless changed.
	 */
	String keyEncryptionAlgorithm;
	
	EncryptionMethod encryptionMethod;
	
	X509Certificate signingCertificate;
	PrivateKey signingPrivateKey;
	
	X509Certificate encryptionCertificate;
	PrivateKey encryptionPrivateKey;
	
	/**
	 * Written by setSignAlgorithm, which the six-argument loader calls with RSA-SHA1.
	 */
	String signAlgorithm;
	
	/**
	 * Null until setTrustedCertificateStore or the six-argument loader supplies a store.
	 */
	KeyStore trustedCertificateStore;
	
	public SAMLSecurityContext(){
		this.encryptionAlgorithm = AES128;
		this.keyEncryptionAlgorithm = RSA_OAEP;
		
		encryptionMethod = null;
		
		signingCertificate = null;
		signingPrivateKey = null;
		
		encryptionCertificate = null;
		encryptionPrivateKey = null;
		
		signAlgorithm = null;
		
		trustedCertificateStore = null;
	}

	public void setSignAlgorithm(String signAlgorithm){
		this.signAlgorithm = signAlgorithm;
	}
	
	public String getEncryptionAlgorithm() {
		return encryptionAlgorithm;
	}

	public void setEncryptionAlgorithm(String encryptionAlgorithm) {
		this.encryptionAlgorithm = encryptionAlgorithm;
	}

	public KeyStore getTrustedCertificateStore() {
		return trustedCertificateStore;
	}

	public void setTrustedCertificateStore(KeyStore trustedCertificateStore) {
		this.trustedCertificateStore = trustedCertificateStore;
	}
	
	/**
	 * Loads the JKS at keyStorePath with keyStorePassword, reads the entry under keyAlias with
	 * keyPassword, and returns a fresh context whose encryption certificate and key are that pair.
	 * A wrong password, an unreadable file, or a non-X.509 certificate (ClassCastException) all
	 * end as SAMLProtocolException.
	 */
	public static SAMLSecurityContext createSAMLSecurityContext(String keyStorePath, String keyStorePassword, String keyAlias, String keyPassword) throws SAMLProtocolException {
		KeyStore keyStore = null;
		KeyStore trustedKeyStore = null;
		FileInputStream file = null;
		
		SAMLSecurityContext sContext = new SAMLSecurityContext();
		
		try {
			keyStore = KeyStore.getInstance ("JKS");
			
			file = new FileInputStream(keyStorePath);
			keyStore.load(file, keyStorePassword.toCharArray());
			file.close();
			
			X509Certificate selfCertificate = (X509Certificate)keyStore.getCertificate(keyAlias);
			PrivateKey selfPrivateKey = (PrivateKey)keyStore.getKey(keyAlias, keyPassword.toCharArray());
			// getCertificate and getKey return null for an unknown alias, so this check turns that
			// case into a KeyStoreException, which the catch below wraps like any other failure.
			if (selfCertificate == null || selfPrivateKey == null)
				throw new KeyStoreException("No certificate and key under alias " + keyAlias);
			
			sContext.setEncryptionCertificate(selfCertificate);
			sContext.setEncryptionPrivateKey(selfPrivateKey);
			// Sets the same value the constructor already gave, so the returned context always
			// starts with AES-128-CBC.
			sContext.setEncryptionAlgorithm(AES128);
		} catch (Exception e) {
			e.printStackTrace();
			throw new SAMLProtocolException(e);
		}
		
		return sContext;
		
	}

	/**
	 * Unlike the factory, this stores the pair through static SAMLProtocolContext setters, not in
	 * this instance, so the result affects every user of that context. The RSA-SHA1 signature URI
	 * is also set there.
	 */
	public void setPKICertificatesAndKeys(String keyStorePath, String keyStorePassword, String keyAlias, String keyPassword) throws SAMLProtocolException {
		KeyStore keyStore = null;
		FileInputStream file = null;
		
		try {
			keyStore = KeyStore.getInstance ("JKS");
			
			file = new FileInputStream(keyStorePath);
			keyStore.load(file, keyStorePassword.toCharArray());
			file.close();
			
			X509Certificate selfCertificate = (X509Certificate)keyStore.getCertificate(keyAlias);
			PrivateKey selfPrivateKey = (PrivateKey)keyStore.getKey(keyAlias, keyPassword.toCharArray());
			if (selfCertificate == null || selfPrivateKey == null)
				throw new KeyStoreException("No certificate and key under alias " + keyAlias);
			
			SAMLProtocolContext.setSelfCertificateForSignature(selfCertificate);
			SAMLProtocolContext.setSelfPrivateKeyForSignature(selfPrivateKey);
			SAMLProtocolContext.setSignAlgorithm("http://www.w3.org/2000/09/xmldsig#rsa-sha1");
		} catch (Exception e) {
			e.printStackTrace();
			throw new SAMLProtocolException(e);
		}
	}
	
	/**
	 * Same key loading as the four-argument form, but the signature URI goes to this instance, and
	 * a second keystore becomes this instance's trusted store.
	 */
	public void setPKICertificatesAndKeys(String keyStorePath, String keyStorePassword, String keyAlias, 
			String keyPassword, String trustedKeyStorePath, String trustedKeyStorePassword) throws SAMLProtocolException {
		KeyStore keyStore = null;
		KeyStore trustedKeyStore = null;
		FileInputStream file = null;
		
		try {
			keyStore = KeyStore.getInstance ("JKS");
			
			file = new FileInputStream(keyStorePath);
			keyStore.load(file, keyStorePassword.toCharArray());
			file.close();
			
			X509Certificate selfCertificate = (X509Certificate)keyStore.getCertificate(keyAlias);
			PrivateKey selfPrivateKey = (PrivateKey)keyStore.getKey(keyAlias, keyPassword.toCharArray());
			if (selfCertificate == null || selfPrivateKey == null)
				throw new KeyStoreException("No certificate and key under alias " + keyAlias);
			
			SAMLProtocolContext.setSelfCertificateForSignature(selfCertificate);
			SAMLProtocolContext.setSelfPrivateKeyForSignature(selfPrivateKey);
			
			// No alias is read from this store; the whole loaded store is kept as the trust
			// source.
			trustedKeyStore = KeyStore.getInstance ("JKS");
			
			file = new FileInputStream(trustedKeyStorePath);
			trustedKeyStore.load(file, trustedKeyStorePassword.toCharArray());
			file.close();
			
			setTrustedCertificateStore(trustedKeyStore);
			setSignAlgorithm("http://www.w3.org/2000/09/xmldsig#rsa-sha1");
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new SAMLProtocolException(e);
		}
	}
	
	public EncryptionMethod getEncryptionMethod() {
		return encryptionMethod;
	}

	public void setEncryptionMethod(EncryptionMethod encryptionMethod) {
		this.encryptionMethod = encryptionMethod;
	}

	public X509Certificate getSigningCertificate() {
		return signingCertificate;
	}

	public void setSigningCertificate(X509Certificate signingCertificate) {
		this.signingCertificate = signingCertificate;
	}

	public PrivateKey getSigningPrivateKey() {
		return signingPrivateKey;
	}

	public void setSigningPrivateKey(PrivateKey signingPrivateKey) {
		this.signingPrivateKey = signingPrivateKey;
	}

	public X509Certificate getEncryptionCertificate() {
		return encryptionCertificate;
	}

	public void setEncryptionCertificate(X509Certificate encryptionCertificate) {
		this.encryptionCertificate = encryptionCertificate;
	}

	public PrivateKey getEncryptionPrivateKey() {
		return encryptionPrivateKey;
	}

	public void setEncryptionPrivateKey(PrivateKey encryptionPrivateKey) {
		this.encryptionPrivateKey = encryptionPrivateKey;
	}

	public String getRecipient() {
		return strRecipient;
	}

	public void setRecipient(String strRecipient) {
		this.strRecipient = strRecipient;
	}

	public String getKeyEncryptionAlgorithm() {
		return keyEncryptionAlgorithm;
	}

	public void setKeyEncryptionAlgorithm(String keyEncryptionAlgorithm) {
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
	}
}
