package com.mivavan.saml2.utility;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Turns Castor objects and byte streams into namespace-aware DOM documents.
 * 
 * The ID attributes of every document returned here are registered as DOM IDs, so that a
 * signature reference "#" + ID resolves through Document.getElementById.
 */
public class XMLHelper
{
	private static Logger m_objLog = Logger.getLogger(XMLHelper.class.getName());

	/**
	 * Marshals a Castor object to UTF-8 text and parses that text. Castor's own DOM output
	 * carries no namespaces; this document does. Its root is the document's first child.
	 */
	public static Document marshal(Object castorObject)
		throws MarshalException, ValidationException, IOException, SAXException, ParserConfigurationException
	{
		StringWriter objWriter = new StringWriter();
		Marshaller objMarshaller = new Marshaller();
		objMarshaller.setWriter(objWriter);
		objMarshaller.setEncoding("UTF-8");
		objMarshaller.marshal(castorObject);

		return parse(new ByteArrayInputStream(objWriter.toString().getBytes("UTF-8")));
	}

	/**
	 * Parses a stream namespace-aware, resolving no external entities or DTDs.
	 */
	public static Document parse(InputStream in) throws SAXException, IOException, ParserConfigurationException
	{
		Document objDoc = newBuilder().parse(in);
		registerIDs(objDoc.getDocumentElement());
		return objDoc;
	}

	/**
	 * @return an empty namespace-aware document.
	 */
	public static Document newDocument() throws ParserConfigurationException
	{
		return newBuilder().newDocument();
	}

	/**
	 * Copies the first descendant element of the given local name into a new document, as its
	 * root.
	 * 
	 * @return the new document, or null when no such element is found.
	 */
	public static Document getDocument(Node parent, String localName)
	{
		Element objElem = findElement(parent, localName);
		if (objElem == null)
			return null;

		Document objDoc;
		try {
			objDoc = newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e.getMessage());
		}
		objDoc.appendChild(objDoc.importNode(objElem, true));
		registerIDs(objDoc.getDocumentElement());
		return objDoc;
	}

	/**
	 * Unmarshals a node through its text. Castor reading a DOM loses the default namespace that
	 * a nested element declares (an Assertion signed in its own document), and drops that element.
	 */
	public static Object unmarshal(Class objClass, Node node) throws MarshalException, ValidationException
	{
		StringWriter objWriter = new StringWriter();
		try {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(node), new StreamResult(objWriter));
		} catch (Exception e) {
			throw new MarshalException(e);
		}
		return Unmarshaller.unmarshal(objClass, new StringReader(objWriter.toString()));
	}

	/**
	 * Logs the document at DEBUG.
	 */
	public static void debug(Document doc)
	{
		if (!m_objLog.isDebugEnabled())
			return;
		if (doc == null) {
			m_objLog.debug("null document");
			return;
		}
		try {
			Transformer objTransformer = TransformerFactory.newInstance().newTransformer();
			StringWriter objWriter = new StringWriter();
			objTransformer.transform(new DOMSource(doc), new StreamResult(objWriter));
			m_objLog.debug("\n" + objWriter.toString());
		} catch (Exception e) {
			m_objLog.debug("unable to serialize the document: " + e.getMessage());
		}
	}

	private static DocumentBuilder newBuilder() throws ParserConfigurationException
	{
		DocumentBuilderFactory objFactory = DocumentBuilderFactory.newInstance();
		objFactory.setNamespaceAware(true);

		// do not resolve external entities or DTDs, and refuse any DOCTYPE
		objFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		objFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		objFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		objFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		objFactory.setExpandEntityReferences(false);

		return objFactory.newDocumentBuilder();
	}

	private static Element findElement(Node node, String localName)
	{
		for (Node objChild = node.getFirstChild(); objChild != null; objChild = objChild.getNextSibling()) {
			if (objChild.getNodeType() != Node.ELEMENT_NODE)
				continue;
			if (localName.equals(objChild.getLocalName()))
				return (Element) objChild;
			Element objFound = findElement(objChild, localName);
			if (objFound != null)
				return objFound;
		}
		return null;
	}

	/**
	 * Registers the ID attribute of the element and of all its descendants as a DOM ID.
	 */
	private static void registerIDs(Element elem)
	{
		if (elem == null)
			return;
		if (elem.hasAttributeNS(null, "ID"))
			elem.setIdAttributeNS(null, "ID", true);
		NodeList objChildren = elem.getChildNodes();
		for (int i = 0; i < objChildren.getLength(); i++) {
			if (objChildren.item(i).getNodeType() == Node.ELEMENT_NODE)
				registerIDs((Element) objChildren.item(i));
		}
	}
}
