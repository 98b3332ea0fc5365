/*
 * Turns a DOM node or document into a string in two ways. The write overloads hand the tree to the
 * Xerces XMLSerializer with indenting on and return what it produces. StringWrite instead walks
 * the tree itself and appends markup to the shared xmlString field, escaping text and attribute
 * values through normalizeAndPrint. Its output depends on fCanonical, which each write call resets
 * to false. Because StringWrite only appends, xmlString has to be cleared, for example by
 * setOutput_String, before a fresh walk.
 */
package com.mivavan.saml2.utility.writer;

import com.mivavan.saml2.utility.ParserWrapper;
import com.mivavan.saml2.utility.XMLDocumentUtil;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLStringWriter
{
	// protected constants
	protected static final boolean DEFAULT_CANONICAL =false;

	// default system property
	protected static final String xmlns_default = System
			.getProperty("xmlns_default");
	ParserWrapper parser = null;



	// feature default values
	protected boolean fCanonical;

	/**
	 * Holds the result of the last operation. The write overloads return it, and StringWrite and
	 * normalizeAndPrint append to it.
	 */
	protected String xmlString;

	public void setCanonical(boolean value) {
		fCanonical = value;
	}

	public void setOutput_String() throws UnsupportedEncodingException {
		try {
			// Replaces any earlier content with an empty string.
			xmlString = new String("");
		} catch (Exception e) {
			System.err.println("warning: setOutput_String \uc0dd\uc131 \uc2dc - "+ e.getMessage());
		}
	}


	/**
	 * Serializes the specified node into a string.
	 */
	public String write(Node node) {
		// Cleared first so that a null node returns "" rather than the previous result.
		xmlString = "";
		if (node == null) return xmlString;

		try {
			setOutput_String();
		} catch (UnsupportedEncodingException e) {
			System.err
					.println("error: Unable to set output(xmlString). Exiting.");
			System.exit(1);
		}

		setCanonical(DEFAULT_CANONICAL);
		Document OutDocumentInterface = null;

		/* Document creation. */
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			OutDocumentInterface = builder.newDocument();
		} catch (Exception e) {
			System.err.println("error: document creation error. "
					+ e.toString());
		}

		// importNode with deep set to true copies the node and all its descendants into the new
		// document. A node owned by another document cannot be appended directly, and the caller's
		// tree is left untouched.
		Node importedNode = OutDocumentInterface.importNode(node, true);
		OutDocumentInterface.appendChild(importedNode);

		// set the attributes
		Element docElement = OutDocumentInterface.getDocumentElement();
		// Appended as a child of the document after the root element, with target "encoding" and
		// data "EUC-KR".
		Node encodingNode = OutDocumentInterface.createProcessingInstruction(
				"encoding", "EUC-KR");
		OutDocumentInterface.appendChild(encodingNode);

		// These calls add to, or overwrite same-named attributes on, the imported copy of the root
		// only.
		docElement.setAttribute("xmlns:" + xmlns_default,
				"http://www.w3.org/2001/XMLSchema");
		docElement.setAttribute("xmlns:cc",
				"http://www.ebxml.or.kr:CoreComponent/v1_0");
		docElement.setAttribute("xmlns:bie",
				"http://www.ebxml.or.kr:BIEComponent/v1_0");
		try {
			OutputFormat format = new OutputFormat(OutDocumentInterface);
			format.setIndenting(true);
			StringWriter stringOut = new StringWriter();
			XMLSerializer serial = new XMLSerializer(stringOut, format);

			serial.asDOMSerializer();
			// Serialization starts at the document element, and OutputFormat was built from the
			// document with indenting on.
			serial.serialize(OutDocumentInterface.getDocumentElement());

			xmlString = stringOut.toString();
		} catch (Exception ex) {
			// The exception is only printed. Since xmlString was reset at the start, the method
			// then returns "".
			ex.printStackTrace();
		}

		return xmlString;
	} // write(Node)


	/**
	 * Serializes the document element of the specified document into a string.
	 */
	public String write(Document docInterface) {
		xmlString = "";
		if (docInterface == null) return xmlString;

		try {
			setOutput_String();
		} catch (UnsupportedEncodingException e) {
			System.err
					.println("error: Unable to set output(xmlString). Exiting.");
			System.exit(1);
		}

		setCanonical(DEFAULT_CANONICAL);
		Document OutDocument = null;
		// The caller's document is serialized as given, without the namespace attributes or
		// processing instruction that write(Node) adds.
		OutDocument = docInterface;

		try {
			OutputFormat format = new OutputFormat(OutDocument);
			format.setIndenting(true);
			StringWriter stringOut = new StringWriter();
			XMLSerializer serial = new XMLSerializer(stringOut, format);

			serial.asDOMSerializer();
			serial.serialize(OutDocument.getDocumentElement());

			xmlString = stringOut.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return xmlString;
	} // write(Document)



	/**
	 * Depth-first recursion: each case appends its own markup and descends into children where
	 * needed. Node types without a case, such as comments, add nothing.
	 */
	public void StringWrite(Node node) {
		if (node == null) {
			return;
		}

		short type = node.getNodeType();
		switch (type) {
		case Node.DOCUMENT_NODE: {
			Document document = (Document) node;
			if (!fCanonical) {
				// The declaration always names UTF-8, whatever encoding the text will later use.
				xmlString += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

				StringWrite(document.getDoctype());
			}
			StringWrite(document.getDocumentElement());
			break;
		}

		case Node.DOCUMENT_TYPE_NODE: {
			DocumentType doctype = (DocumentType) node;
			xmlString += "<!DOCTYPE ";
			xmlString += doctype.getName();
			String publicId = doctype.getPublicId();
			String systemId = doctype.getSystemId();
			if (publicId != null) {
				xmlString += " PUBLIC '";
				xmlString += publicId;
				xmlString += "' '";
				xmlString += systemId;
				xmlString += "'";
			} else {
				xmlString += " SYSTEM '";
				xmlString += systemId;
				xmlString += "'";
			}
			String internalSubset = doctype.getInternalSubset();
			if (internalSubset != null) {
				xmlString += " [";
				xmlString += internalSubset;
				xmlString += "]";
			}
			xmlString += ">";
			break;
		}

		case Node.ELEMENT_NODE: {
			xmlString += '<';
			xmlString += node.getNodeName();
			// Attributes go through XMLDocumentUtil.sortAttributes before printing. Their values
			// are escaped, so a quote inside a value becomes &quot; and cannot end the attribute
			// early.
			Attr attrs[] = XMLDocumentUtil.sortAttributes(node.getAttributes());
			for (int i = 0; i < attrs.length; i++) {
				Attr attr = attrs[i];
				xmlString += ' ';
				xmlString += attr.getNodeName();
				xmlString += "=\"";
				normalizeAndPrint(attr.getNodeValue());
				xmlString += '"';
			}
			xmlString += '>';

			Node child = node.getFirstChild();
			while (child != null) {
				StringWrite(child);
				child = child.getNextSibling();
			}
			break;
		}

		case Node.ENTITY_REFERENCE_NODE: {
			if (fCanonical) {
				Node child = node.getFirstChild();
				while (child != null) {
					StringWrite(child);
					child = child.getNextSibling();
				}
			} else {
				xmlString += '&';
				xmlString += node.getNodeName();
				xmlString += ';';
			}
			break;
		}

		case Node.CDATA_SECTION_NODE: {
			if (fCanonical) {
				normalizeAndPrint(node.getNodeValue());
			} else {
				xmlString += "<![CDATA[";
				xmlString += node.getNodeValue();
				xmlString += "]]>";
			}
			break;
		}

		case Node.TEXT_NODE: {
			normalizeAndPrint(node.getNodeValue());
			break;
		}

		case Node.PROCESSING_INSTRUCTION_NODE: {
			xmlString += "<?";
			xmlString += node.getNodeName();
			String data = node.getNodeValue();
			if (data != null && data.length() > 0) {
				xmlString += ' ';
				xmlString += data;
			}
			xmlString += "?>";
			break;
		}
		}

		// The closing tag is added after the switch, once all children have been appended. For
		// <a><b/></a> the output is "<a>", "<b>", "</b>", "</a>", so empty elements never use the
		// self-closing form.
		if (type == Node.ELEMENT_NODE) {
			xmlString += "</";
			xmlString += node.getNodeName();
			xmlString += '>';
		}
	} // StringWrite(Node)

	/** Normalizes and prints the given string. */
	protected void normalizeAndPrint(String s) {
		// A null string counts as length 0 and appends nothing.
		int len = s != null ? s.length() : 0;
		for (int i = 0; i < len; i++) {
			char c = s.charAt(i);
			normalizeAndPrint(c);
		}
	} // normalizeAndPrint(String)

	/** Normalizes and prints the given character. */
	protected void normalizeAndPrint(char c) {
		// Each of <, >, & and " becomes its entity, so a<b&c is appended as a&lt;b&amp;c.
		switch (c) {

			case '<': {
				xmlString += "&lt;";
				break;
			}

			case '>': {
				xmlString += "&gt;";
				break;
			}

			case '&': {
				xmlString += "&amp;";
				break;
			}

			case '"': {
				xmlString += "&quot;";
				break;
			}

			/** Special characters. */

			case '\r':
			// In canonical mode a line break becomes a character reference, for example '\n'
			// becomes "&#10;" and '\r' becomes "&#13;". Otherwise it falls through and is appended
			// unchanged.
			case '\n': {
				if (fCanonical) {
					xmlString += "&#";
					xmlString += Integer.toString(c);
					xmlString += ";";
					break;
				}
				// else, default print char
			}

			// Any other character, including an apostrophe, is appended unchanged.
			default: {
				xmlString += c;
			}

		}

	} // normalizeAndPrint(char)

}
