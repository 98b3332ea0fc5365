/*
 * Encrypts and decrypts a DOM document's root element with XML Encryption through the Apache XML
 * Security library, after the static block registers the Bouncy Castle provider and initializes
 * the library. encrypt makes a new symmetric data key for the chosen data algorithm and wraps it
 * with the caller's key encryption key in a separate EncryptedKey document, which it returns. It
 * then replaces the root element in place with EncryptedData. decrypt takes both documents,
 * unwraps the data key and restores the element. outputDocToFile writes a document to a file
 * without an XML declaration.
 */
package com.mivavan.saml2.common;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.apache.xml.security.encryption.EncryptedKey;
import org.apache.xml.security.encryption.XMLCipher;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ApacheXMLCipherObject {
	private static Logger m_objLog = Logger.getLogger(ApacheXMLCipherObject.class.getName());
	static {
		try {
			Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
			org.apache.xml.security.Init.init();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the XML Encryption URI to a key generator: aes256-cbc gives a 256-bit AES key,
	 * tripledes-cbc a 168-bit DESede key, and aes128-cbc or any other URI a 128-bit AES key. A
	 * null algorithm throws NullPointerException at the first equals.
	 */
	public static SecretKey GenerateEncryptionKey(final String algorithm) throws Exception {
		int keySize = 128;
		String keyGenerationAlgorithm = "AES";

		if (algorithm.equals("http://www.w3.org/2001/04/xmlenc#aes128-cbc")) {
			keySize = 128;
			keyGenerationAlgorithm = "AES";
		} else if (algorithm.equals("http://www.w3.org/2001/04/xmlenc#aes256-cbc")) {
			keySize = 256;
			keyGenerationAlgorithm = "AES";
		} else if (algorithm.equals("http://www.w3.org/2001/04/xmlenc#tripledes-cbc")) {
			keySize = 168;
			keyGenerationAlgorithm = "DESede";
		} else {
			keySize = 128;
			keyGenerationAlgorithm = "AES";
		}

		try {
			final KeyGenerator keyGenerator = KeyGenerator.getInstance(keyGenerationAlgorithm);
			keyGenerator.init(keySize);
			return keyGenerator.generateKey();
		} catch (final NoSuchAlgorithmException e) {
			// The missing-algorithm failure is rethrown as a plain Exception whose message joins
			// the class name and the original message.
			throw new Exception(new StringBuffer().append(e.getClass().getName()).append(" ")
					.append(e.getMessage()).toString());
		}
	}

	public static Document encrypt(final Document document, final String encryptionAlgorithm,
			final String recipient, final String keyEncryptionAlgorithm, final Key keyEncryptionKey)
			throws Exception {
		// A new data key is generated on every call, so each encrypted document has its own key.
		final Key symmetricKey = GenerateEncryptionKey(encryptionAlgorithm);
		EncryptedKey encryptedKey = null;
		Document encryptedKeyDocument = null;

		if (keyEncryptionAlgorithm != null) {
			final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);

			final DocumentBuilder db = dbf.newDocumentBuilder();
			// The EncryptedKey lives in its own namespace-aware document, apart from the encrypted
			// data; callers must keep the returned document to decrypt later.
			encryptedKeyDocument = db.newDocument();

			// wrap the generated data key with the key encryption key
			final XMLCipher keyCipher = XMLCipher.getInstance(keyEncryptionAlgorithm);
			keyCipher.init(XMLCipher.WRAP_MODE, keyEncryptionKey);

			encryptedKey = keyCipher.encryptKey(encryptedKeyDocument, symmetricKey);
			encryptedKey.setRecipient(recipient);
			// martial turns the EncryptedKey object into a DOM element of encryptedKeyDocument,
			// which is then added as that document's root.
			final Element encryptedKeyElement = keyCipher.martial(encryptedKey);
			encryptedKeyDocument.appendChild(encryptedKeyElement);
		} else {
			// When the key algorithm is null, this throws before the data document is touched, so
			// the document stays unencrypted.
			throw new Exception("No key encryption algorithm: the data key could not be handed to the recipient");
		}

		final Element rootElement = document.getDocumentElement();
		final XMLCipher xmlCipher = XMLCipher.getInstance(encryptionAlgorithm);
		xmlCipher.init(XMLCipher.ENCRYPT_MODE, symmetricKey);

		xmlCipher.getEncryptedData();
		// With content set to false, the whole root element, not just its children, is encrypted.
		// The passed document is changed in place, and the key document is what is returned.
		xmlCipher.doFinal(document, rootElement, false);

		return encryptedKeyDocument;
	}

	public static void decrypt(final Document document, final Document encryptedKeyDoc,
			final Key keyEncryptionKey) throws Exception {
		// Each lookup tries the namespace first and falls back to the plain tag name at 580 and
		// 584; only the first match of each is used.
		Element encryptedDataElement = (Element) document.getElementsByTagNameNS(
				"http://www.w3.org/2001/04/xmlenc#", "EncryptedData").item(0);
		Element encryptedKeyElement = (Element) encryptedKeyDoc.getElementsByTagNameNS(
				"http://www.w3.org/2001/04/xmlenc#", "EncryptedKey").item(0);

		if (encryptedDataElement == null) {
			encryptedDataElement = (Element) document.getElementsByTagName("EncryptedData").item(0);
		}

		if (encryptedKeyElement == null) {
			encryptedKeyElement = (Element) encryptedKeyDoc.getElementsByTagName("EncryptedKey")
					.item(0);
		}

		// No algorithm is given here, because the unwrap algorithm is read from the EncryptedKey
		// element itself.
		final XMLCipher keyCipher = XMLCipher.getInstance();
		keyCipher.init(XMLCipher.UNWRAP_MODE, keyEncryptionKey);

		final EncryptedKey encryptedKey = keyCipher.loadEncryptedKey(encryptedKeyElement);
		// The unwrapped key's algorithm comes from the Algorithm attribute of EncryptedData's
		// EncryptionMethod; an aes128-cbc URI, for example, yields an AES key for the data cipher.
		final Key dataEncryptionKey = keyCipher.decryptKey(encryptedKey, ((Element) encryptedDataElement
				.getElementsByTagNameNS("http://www.w3.org/2001/04/xmlenc#", "EncryptionMethod").item(0)).getAttribute("Algorithm"));

		final XMLCipher xmlCipher = XMLCipher.getInstance();
		xmlCipher.init(XMLCipher.DECRYPT_MODE, dataEncryptionKey);
		// In decrypt mode doFinal replaces the EncryptedData element in the document with the
		// decrypted content.
		xmlCipher.doFinal(document, encryptedDataElement);
	}

	public static void outputDocToFile(final Document doc, final String fileName) throws Exception {
		final File encryptionFile = new File(fileName);
		final FileOutputStream f = new FileOutputStream(encryptionFile);

		final TransformerFactory factory = TransformerFactory.newInstance();
		final Transformer transformer = factory.newTransformer();
		// The default transformer copies the DOM as it stands, and only the XML declaration is
		// left out.
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

		final DOMSource source = new DOMSource(doc);
		final StreamResult result = new StreamResult(f);
		transformer.transform(source, result);
		f.close();

		m_objLog.debug(new StringBuffer().append("Wrote document containing encrypted data to ")
				.append(encryptionFile.toURL().toString()).toString());
	}
}
