/*
 * Creates and checks enveloped XML signatures over whole DOM documents with the Apache XML
 * Security library, which the static block initializes once. sign appends a new Signature element,
 * references the root element through its ID attribute, embeds the certificate and signs with the
 * private key. verify finds the Signature among the root's children, rebuilding through the Castor
 * Signature class one that lies outside the XML-DSig namespace. It then accepts the signature only
 * if its single reference names the root's unique ID and the value checks against the given
 * certificate. isSigned and organizeSignature search the same children by name, and
 * organizeSignature moves a found signature so it follows the Issuer element.
 */
package com.mivavan.saml2.common;

import com.mivavan.saml2.utility.Utility;
import com.mivavan.saml2.utility.XMLStringWriter;
import com.mivavan.saml2.xmldsig.Signature;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;

import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.keys.keyresolver.KeyResolverException;
import org.apache.xml.security.signature.SignedInfo;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.signature.XMLSignatureException;
import org.apache.xml.security.transforms.Transforms;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ApacheSignObject {
	private static Logger m_objLog = Logger.getLogger(ApacheSignObject.class.getName());
	static {
		org.apache.xml.security.Init.init();
	}

	public static XMLSignature sign(final Document domSigning, final X509Certificate certificate,
			final PrivateKey privateKey, final String signAlgorithm)
			throws java.security.cert.CertificateException, IOException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException, XMLSecurityException,
			MarshalException, ValidationException {
		m_objLog.debug("-------------------------------------------------");
		m_objLog.debug("ApacheSignObject.sign before:");
		m_objLog.debug("-------------------------------------------------");
		final XMLStringWriter xmlStringWriter = new XMLStringWriter();
		m_objLog.debug(xmlStringWriter.write(domSigning));
		m_objLog.debug("-------------------------------------------------");

		XMLSignature sig = null;
		// Only the RSA-SHA1 and DSA-SHA1 URIs are matched, and both canonicalize SignedInfo with
		// exclusive c14n.
		if (Utility.safeCompare(signAlgorithm, "http://www.w3.org/2000/09/xmldsig#rsa-sha1")) {
			sig = new XMLSignature(domSigning, null,
					"http://www.w3.org/2000/09/xmldsig#rsa-sha1",
					"http://www.w3.org/2001/10/xml-exc-c14n#");
		} else if (Utility.safeCompare(signAlgorithm, "http://www.w3.org/2000/09/xmldsig#dsa-sha1")) {
			sig = new XMLSignature(domSigning, null,
					"http://www.w3.org/2000/09/xmldsig#dsa-sha1",
					"http://www.w3.org/2001/10/xml-exc-c14n#");
		}

		// The root's ID becomes the reference URI, so an ID of "abc" gives "#abc" and the
		// signature covers the root element.
		final String strID = domSigning.getDocumentElement().getAttribute("ID");
		// The Signature element goes under item(0) of the document's children. That node is the
		// root only when nothing, such as a comment or processing instruction, comes before it.
		domSigning.getChildNodes().item(0).appendChild(sig.getElement());

		final Transforms transforms = new Transforms(domSigning);
		// The enveloped-signature transform leaves the Signature element out of the digest,
		// because it sits inside the root it signs; exclusive c14n then canonicalizes what
		// remains.
		transforms.addTransform("http://www.w3.org/2000/09/xmldsig#enveloped-signature");
		transforms.addTransform("http://www.w3.org/2001/10/xml-exc-c14n#");
		sig.addDocument(new StringBuffer().append("#").append(strID).toString(), transforms,
				"http://www.w3.org/2000/09/xmldsig#sha1");
		sig.addKeyInfo(certificate);
		// sign must come after addDocument and addKeyInfo, because this is the point where the
		// digests and the SignedInfo signature are computed.
		sig.sign(privateKey);
		return sig;
	}

	public static boolean verify(final Document signedDocument,
			final X509Certificate certificate) throws TransformerException, XMLSignatureException,
			XMLSecurityException, KeyResolverException, MarshalException, ValidationException {
		m_objLog.debug("-------------------------------------------------");
		m_objLog.debug("ApacheSignObject.verify :");
		m_objLog.debug("-------------------------------------------------");
		final XMLStringWriter xmlStringWriter = new XMLStringWriter();

		m_objLog.debug(xmlStringWriter.write(signedDocument));
		m_objLog.debug("-------------------------------------------------");

		// Only direct children of the root are searched, and the first match ends the loop.
		final org.w3c.dom.NodeList nodes = signedDocument.getDocumentElement().getChildNodes();

		Node sigNode = null;
		for (int i = 0; i < nodes.getLength(); i++) {
			final Node objNode = nodes.item(i);
			final String strNodeName = objNode.getNodeName();
			final String strLocalName = objNode.getLocalName();
			final String strNamespace = objNode.getNamespaceURI();

			// A Signature element in the XML-DSig namespace is taken as is. The fallback matches
			// any node whose qualified name contains "Signature", such as an unbound
			// "ds:Signature".
			if (Utility.safeCompare(strLocalName, "Signature")
					&& Utility.safeCompare(strNamespace, "http://www.w3.org/2000/09/xmldsig#")) {
				sigNode = objNode;
				break;
			} else if (strNodeName.indexOf("Signature") != -1) {
				// rebuild a signature that is not in the XML-DSig namespace
				final Signature objSig = (Signature) Signature.fromDOM(objNode);
				// The Castor rebuild replaces the original node: its DOM is imported into this
				// document, the old child is removed, and the new one is appended at the end of
				// the document's first child.
				sigNode = signedDocument.importNode(objSig.toDOM().getDocumentElement(), true);
				signedDocument.getFirstChild().removeChild(objNode);
				signedDocument.getFirstChild().appendChild(sigNode);
				break;
			}
		}

		final Element sigElement = (Element) sigNode;
		// The local and qualified names differ only for a prefixed element. For "ds:Signature",
		// indexOf("Signature") is 3, so substring(0, 2) gives "ds", and xmlns:ds is declared with
		// the element's namespace.
		if (!Utility.safeCompare(sigElement.getLocalName(), sigElement.getNodeName())) {
			// declare the element's prefix so the signature can be resolved
			String strQualifierName = null;
			final String strValue = sigElement.getNamespaceURI();
			final String strName = sigElement.getNodeName();
			final String strLocalName = sigElement.getLocalName();

			strQualifierName = new StringBuffer().append("xmlns:")
					.append(strName.substring(0, strName.indexOf(strLocalName) - 1)).toString();
			sigElement.setAttributeNS("http://www.w3.org/2000/xmlns/", strQualifierName, strValue);
		}

		XMLSignature signature = null;
		try {
			signature = new XMLSignature(sigElement, "http://www.w3.org/2000/09/xmldsig#");
		} catch (final Exception e) {
			m_objLog.fatal(e.getMessage());
		}

		// the signature must cover exactly the document element, identified by its unique ID
		final Element rootElement = signedDocument.getDocumentElement();
		final String strRootID = rootElement.getAttribute("ID");
		// countElementsWithID counts the root as well, so a result of 1 means no other element in
		// the tree shares its ID.
		if (strRootID == null || strRootID.length() == 0
				|| countElementsWithID(rootElement, strRootID) != 1) {
			return false;
		}
		final SignedInfo signedInfo = signature.getSignedInfo();
		// Exactly one Reference is allowed, and its URI must equal "#" plus the root ID. Any other
		// set of references returns false before the cryptographic check runs.
		if (signedInfo.getLength() != 1
				|| !Utility.safeCompare(signedInfo.item(0).getURI(),
						new StringBuffer().append("#").append(strRootID).toString())) {
			return false;
		}
		// Checking uses the key of the supplied certificate rather than any KeyInfo carried in the
		// document.
		return signature.checkSignatureValue(certificate);
	}

	/**
	 * Depth-first count of the element nodes at or below node whose ID attribute equals strID.
	 * Other node types add only their children's counts, and the recursion depth follows the depth
	 * of the document.
	 */
	private static int countElementsWithID(final Node node, final String strID) {
		int count = 0;
		if (node.getNodeType() == Node.ELEMENT_NODE
				&& strID.equals(((Element) node).getAttribute("ID"))) {
			count++;
		}
		final NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			count += countElementsWithID(children.item(i), strID);
		}
		return count;
	}

	/**
	 * Uses the same two name tests as verify's search but only reports whether a match exists
	 * among the root's direct children. Because of the fallback, any child whose name contains
	 * "Signature" counts.
	 */
	public static boolean isSigned(final Document document) {
		boolean flag = false;
		final NodeList nodes = document.getDocumentElement().getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			final Node objNode = nodes.item(i);
			final String strNodeName = objNode.getNodeName();
			final String strLocalName = objNode.getLocalName();
			final String strNamespace = objNode.getNamespaceURI();

			if (Utility.safeCompare(strLocalName, "Signature")
					&& Utility.safeCompare(strNamespace, "http://www.w3.org/2000/09/xmldsig#")) {
				flag = true;
				break;
			} else if (strNodeName.indexOf("Signature") != -1) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Works in two passes over the document's first child: the first removes the first child whose
	 * name contains "Signature", and the second reinserts it relative to the first element child.
	 */
	public static void organizeSignature(final Document objDom) {
		Node nodeSign = null;

		Node nodeTmp = objDom.getFirstChild().getFirstChild();
		while (nodeTmp != null) {
			m_objLog.debug(nodeTmp.getNodeName());
			if (nodeTmp.getNodeName() != null) {
				if (nodeTmp.getNodeName().indexOf("Signature") != -1) {
					nodeSign = objDom.getFirstChild().removeChild(nodeTmp);
					break;
				}
			}
			nodeTmp = nodeTmp.getNextSibling();
		}

		// reinsert the signature right after the Issuer element
		nodeTmp = objDom.getFirstChild().getFirstChild();
		while (nodeTmp != null) {
			m_objLog.debug(nodeTmp.getNodeName());
			if (nodeTmp.getNodeType() != Node.ELEMENT_NODE) {
				nodeTmp = nodeTmp.getNextSibling();
				continue;
			}
			// Only the first element child is examined. If it is an Issuer, the signature goes
			// before the Issuer's next sibling, or at the end when the Issuer is last; otherwise
			// it goes before that first element.
			if (nodeTmp.getNodeName().indexOf("Issuer") != -1) {
				nodeTmp = nodeTmp.getNextSibling();
			}
			objDom.getFirstChild().insertBefore(nodeSign, nodeTmp);
			break;
		}
	}
}
