/*
 * Loads one private key and its certificate from a keystore file when constructed, and keeps the
 * path, passwords and alias it was given so callers can read them back; the key becomes the
 * signing key for query-string signatures.
 */
package com.mivavan.saml2.common;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

public class KeyConfig {

	protected PrivateKey m_objPrivateKey = null;
	protected Certificate m_objCert = null;
	protected String m_strKeystorePath = null;
	protected String m_strKeystorePasswd = null;
	protected String m_strKeyAlias = null;
	protected String m_strKeyPasswd = null;
	
	/**
	 * Opens the file with the platform default keystore type and reads both the key and the
	 * certificate under the same alias. Load and lookup errors are only printed, so the null check
	 * at the end is what turns any of them into an IllegalArgumentException. A null password
	 * throws NullPointerException from toCharArray before that.
	 */
	public KeyConfig (String strKeystore, String strKeystorePasswd, String strAlias, String strPasswd) {
		m_strKeystorePath = strKeystore;
		m_strKeystorePasswd = strKeystorePasswd;
		m_strKeyAlias = strAlias;
		m_strKeyPasswd = strPasswd;

		try {
			KeyStore objKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			try (FileInputStream objKeystoreStream = new FileInputStream(m_strKeystorePath)) {
				objKeyStore.load(objKeystoreStream, m_strKeystorePasswd.toCharArray());
			}
			m_objPrivateKey = (PrivateKey)objKeyStore.getKey(m_strKeyAlias, m_strKeyPasswd.toCharArray());
			// This is null when the alias holds no certificate, and getCertificate then returns
			// null as well.
			m_objCert = objKeyStore.getCertificate(m_strKeyAlias);
			
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} 
		if (m_objPrivateKey == null) {
			throw new IllegalArgumentException("There is no private key in the key store");
		}
	}	
	
	public PrivateKey getSigningKey() {
		return m_objPrivateKey;
	}
	
	public Certificate getCertificate() {
		return m_objCert;
	}

	public String getKeystorePath() {
		return m_strKeystorePath;
	}
	public String getKeystorePasswd() {
		return m_strKeystorePasswd;
	}
	public String getKeyAlias() {
		return m_strKeyAlias;
	}
	
	public String getKeyPasswd() {
		return m_strKeyPasswd;
	}
	
}
