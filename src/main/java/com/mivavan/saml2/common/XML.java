package com.mivavan.saml2.common;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOM navigation helpers shared by the XML parser classes.
 */
public class XML
{
	/**
	 * @return the first child element of the node, or null when it has none.
	 */
	public static Element getFirstChildElement(Node parent)
	{
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE)
				return (Element) child;
		}
		return null;
	}

	/**
	 * @return the next sibling element of the node, or null when it has none.
	 */
	public static Element getNextSiblingElement(Node node)
	{
		for (Node sibling = node.getNextSibling(); sibling != null; sibling = sibling.getNextSibling()) {
			if (sibling.getNodeType() == Node.ELEMENT_NODE)
				return (Element) sibling;
		}
		return null;
	}

	/**
	 * @return true when the element has the given namespace and local name; false for null.
	 */
	public static boolean isElementNamed(Element elem, String namespace, String localName)
	{
		if (elem == null)
			return false;
		return namespace.equals(elem.getNamespaceURI()) && localName.equals(elem.getLocalName());
	}
}
