/*
 * Wraps one log4j logger that every SAMLLog instance shares, because the logger field is static.
 * It prints whole DOM documents at debug level between banner lines.
 */
package com.mivavan.saml2.common;

import java.io.ByteArrayOutputStream;

import org.apache.log4j.Logger;
import org.apache.xml.security.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * <p>
 * SAML 라이브러리 전반에 걸쳐 쓰이는 로그 클래스입니다.
 * log4j 라이브러리를 이용해 로그를 남기도록 합니다.
 */
public class SAMLLog {
	
    // SAML Log object
    private static Logger   log         = null;

    
    /**
     * Replaces the shared logger, so creating any instance redirects the output of all earlier
     * instances to the new class name.
     */
    public SAMLLog(String className) {
        log             = Logger.getLogger(className);
    }
    
    
    public static SAMLLog getSAMLLog(String className) {
        return new SAMLLog(className);
    }
    
    
    public static void setClassName(String className) {
        log             = Logger.getLogger(className);
    }
    

    /**
     * Serializes the whole document into memory first, then labels the banner with the document's
     * first child node name, for example "<Assertion> Message".
     */
    public void debug(Document domDocument) {
	ByteArrayOutputStream	out 	= new ByteArrayOutputStream();
	  	XMLUtils.outputDOM(domDocument, out);

	  	Node 			 node 	=  domDocument.getFirstChild();
	  	String			 nodeName = node.getNodeName();
	  	log.debug( "\n\n******************************* <" + nodeName +
		      "> Message ******************************\n" +
		      out.toString() +
		      "\n****************************************************************************");
    }
  
}
