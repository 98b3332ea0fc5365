package com.mivavan.saml2.utility;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;

/**
 * DOM helpers for the XML writers.
 */
public class XMLDocumentUtil
{
	private static Logger m_objLog = Logger.getLogger(XMLDocumentUtil.class.getName());

	/**
	 * Returns the attributes sorted by name, as canonical writers print them.
	 */
	public static Attr[] sortAttributes(NamedNodeMap attrs)
	{
		int len = (attrs != null) ? attrs.getLength() : 0;
		Attr[] array = new Attr[len];
		for (int i = 0; i < len; i++) {
			array[i] = (Attr) attrs.item(i);
		}
		// insertion sort by node name
		for (int i = 1; i < len; i++) {
			Attr attr = array[i];
			int j = i - 1;
			while (j >= 0 && array[j].getNodeName().compareTo(attr.getNodeName()) > 0) {
				array[j + 1] = array[j];
				j--;
			}
			array[j + 1] = attr;
		}
		return array;
	}

	/**
	 * Parses the XML file at the given path.
	 *
	 * @return the document, or null when the file can't be read or parsed.
	 */
	public static Document parseXMLFile(String strFile)
	{
		InputStream in = null;
		try {
			in = new FileInputStream(strFile);
			return XMLHelper.parse(in);
		} catch (Exception e) {
			m_objLog.error("unable to parse XML file " + strFile + ": " + e.getMessage());
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
