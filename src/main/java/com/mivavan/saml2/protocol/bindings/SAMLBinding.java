/*
 * Base class for SAML bindings: it holds the binding context given at construction and offers
 * Base64 and DOM/text conversion helpers that subclasses such as the artifact binding use. The
 * String-based Base64 methods handle empty input specially: encoding returns an empty string and
 * decoding returns null. The byte-array decoder returns null for a null or empty array.
 */
package com.mivavan.saml2.protocol.bindings;

import com.mivavan.saml2.utility.Utility;
import com.mivavan.saml2.utility.XMLHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.apache.log4j.Logger;
import org.apache.xml.security.exceptions.Base64DecodingException;
import org.apache.xml.security.utils.Base64;
import org.apache.xml.security.utils.XMLUtils;
import org.w3c.dom.Document;

public class SAMLBinding {
	private static Logger log= Logger.getLogger(SAMLBinding.class);

	/**
	 * _context is package-private, so subclasses and other classes in this package read it
	 * directly.
	 */
	SAMLBindingContext _context;

	public SAMLBinding(SAMLBindingContext context) {
		_context=context;
	}

	public SAMLBindingContext getBindingContext(){
		return _context;
	}
	
	public String Base64Encode(String strSrc){
		if(Utility.isEmpty(strSrc)){
			return "";
		}else{
			// getBytes here uses the platform default charset.
			return Base64.encode(strSrc.getBytes());
		}
	}
	public String Base64Encode(byte[] byteSrc){
		return Base64.encode(byteSrc);
	}
	

	public byte[] Base64Decode(String strSrc) throws Base64DecodingException, UnsupportedEncodingException {
		
		if(Utility.isEmpty(strSrc)){
			return null;
		}
		return Base64.decode(strSrc);
		
	}
	
	public byte[] Base64Decode(byte[] bytesBase64) throws Base64DecodingException {
		if(bytesBase64==null||bytesBase64.length <=0){
			return null;
		}
		else
			return Base64.decode(bytesBase64);
	}
	

	//XML객체를  stream 객체로 변화.
	public StringWriter toStream(Document in) {
		StringWriter objWriter=new StringWriter();
		ByteArrayOutputStream objStream=new ByteArrayOutputStream();
		// The DOM is written out as bytes and decoded as UTF-8 to fill the writer, and the writer
		// itself is returned.
		XMLUtils.outputDOM(in,objStream);
		objWriter.write(new String(objStream.toByteArray(), StandardCharsets.UTF_8));
		
		return objWriter;
	}
	

	//stream객체를 XML객체로 변환
	public Document toDOM(StringReader in) {
		Document objDom = null;
		
		//consume string reader
		char[] ctData = new char[10000];
		StringWriter objData = new StringWriter();
		try {
			for (int iRead; (iRead = in.read(ctData)) != -1;) {
				objData.write(ctData, 0, iRead);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		try {
			// Trimming drops surrounding whitespace that would otherwise precede the XML
			// declaration and fail the parse; any failure is printed and null is returned.
			String strData = objData.toString().trim();
			objDom=XMLHelper.parse(new ByteArrayInputStream(strData.getBytes("UTF-8")));	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return objDom;
	}
}
