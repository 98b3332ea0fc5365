/*
 * Serializes a DOM document into an in-memory byte stream as indented XML encoded in EUC-KR, and
 * returns that stream for the caller to read.
 */
package com.mivavan.saml2.utility.parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;

public class XMLUtils {
	public static ByteArrayOutputStream printDocument(Document doc) throws Exception   {
		OutputFormat format = new OutputFormat(doc); 
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		
		// The encoding set here governs both the XML declaration and the bytes the serializer
		// writes into out.
		format.setEncoding("EUC-KR");
		format.setIndenting(true);	
		
		XMLSerializer serial = new XMLSerializer(out, format);

		try { 
			serial.asDOMSerializer();
			serial.serialize(doc);
		} catch (IOException e) {    throw e;}

		return out;

	}
}
