/*
 * Serializes DOM elements as exclusive canonical XML, to a stream or a UTF-8 string, and builds
 * namespace-aware parsers that refuse DOCTYPE declarations and external entities. When the class
 * loads, a static initializer reads three bundled SAML 2.0 schemas from the classpath into byte
 * arrays. A missing resource or an I/O error there becomes a RuntimeException, so the class fails
 * to initialize. Parsers from newInstance log each warning, error and fatal error through the
 * shared logger, and they rethrow errors and fatal errors so parsing stops. The entity resolver
 * only logs and returns null.
 */
package com.mivavan.saml2.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.xml.security.c14n.CanonicalizationException;
import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.c14n.InvalidCanonicalizerException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XMLParser extends XML
{
	// Source schemas
	//
	
	// SAML V2 schemas
	public final static String SAML_ASSERTION_V2_SCHEMA_ID = "sstc-saml-schema-assertion-2.0.xsd";
	public final static String SAML_METADATA_V2_SCHEMA_ID = "sstc-saml-schema-metadata-2.0.xsd";
	public final static String SAML_PROTOCOL_V2_SCHEMA_ID = "sstc-saml-schema-protocol-2.0.xsd";
	
	public final static String XENC_SCHEMA_ID = "xenc-schema.xsd";
	
	// DTD and entity ids
	public final static String XML_SCHEMA_DTD_ID = "XMLSchema.dtd";
	public final static String DATATYPES_DTD_ID = "datatypes.dtd";
	
	/**
	 * Filled once by the static initializer. Each byte read becomes one char and is re-encoded
	 * with the platform default charset by getBytes().
	 */
	protected static byte[] SAML_ASSERTION_SCHEMA;
	protected static byte[] SAML_METADATA_SCHEMA;
	protected static byte[] SAML_PROTOCOL_SCHEMA;
	
	private static Logger m_objLog = Logger.getLogger(XMLParser.class.getName());
	/**
	 * Created last in the static block, only after all three schemas were read.
	 */
	private static SchemaLoader m_objSchemaLoader = null;

	static {
		try {
			StringBuffer	buf = new StringBuffer(1024);
			InputStream 	xmlin = null;
			int				b;
			
			String	strSchemaFile = "/com/mivavan/saml2/schemas/sstc-saml-schema-assertion-2.0.xsd";
		    xmlin = XMLParser.class.getResourceAsStream(strSchemaFile);
		 
		    if (xmlin == null)
				throw new RuntimeException("XMLParser static initializer unable to locate LIBERTY Authentication Context schema" +
											"\n Schema file: " + strSchemaFile);

		    // Reads one byte at a time until read() returns -1 at end of stream.
		    while ((b = xmlin.read()) != -1)
				buf.append((char) b);
			
		    SAML_ASSERTION_SCHEMA = buf.toString().getBytes();
			xmlin.close();

			strSchemaFile = "/com/mivavan/saml2/schemas/sstc-saml-schema-metadata-2.0.xsd";
		    xmlin = XMLParser.class.getResourceAsStream(strSchemaFile);
		 
		    if (xmlin == null)
				throw new RuntimeException("XMLParser static initializer unable to locate LIBERTY Authentication Context schema" +
											"\n Schema file: " + strSchemaFile);

		    // The buffer is reused, so it is cleared here; otherwise the assertion schema would
		    // prefix the metadata bytes.
		    buf.setLength(0);
		    while ((b = xmlin.read()) != -1)
				buf.append((char) b);
			
		    SAML_METADATA_SCHEMA = buf.toString().getBytes();
			xmlin.close();

			strSchemaFile = "/com/mivavan/saml2/schemas/sstc-saml-schema-protocol-2.0.xsd";
		    xmlin = XMLParser.class.getResourceAsStream(strSchemaFile);
		 
		    if (xmlin == null)
				throw new RuntimeException("XMLParser static initializer unable to locate LIBERTY Authentication Context schema" +
											"\n Schema file: " + strSchemaFile);

		    buf.setLength(0);
		    while ((b = xmlin.read()) != -1)
				buf.append((char) b);
			
		    SAML_PROTOCOL_SCHEMA = buf.toString().getBytes();
			xmlin.close();

			
			m_objSchemaLoader = new SchemaLoader();

		} catch (IOException e) {
			throw new RuntimeException("XMLParser static initializer caught an I/O error, " + e.getMessage());
		}
	}
	
	/**
	 * Writes nothing when domElem is null. Before canonicalizing, it makes the element's top-most
	 * ancestor the document element of its owner document. Canonicalizer exceptions are rethrown
	 * as IOException carrying only the message.
	 */
	public static void toStream(OutputStream out, Element domElem) throws IOException
	{
		try {
			if (domElem != null) {
				Node domRoot = domElem;
				
				// climb to the top-most node below the document
				while ((domRoot.getParentNode() != null) && (domRoot.getParentNode().getNodeType() != Node.DOCUMENT_NODE))
					domRoot = domRoot.getParentNode();
					
				Element domDocElem = domElem.getOwnerDocument().getDocumentElement();
				
				// If that ancestor already is the document element, nothing changes. If another
				// element holds that place, it is replaced. If the document has none, the ancestor
				// is appended.
				if ((domDocElem != null) && (domDocElem != domRoot))
					domElem.getOwnerDocument().replaceChild(domRoot, domDocElem);
				else if (domDocElem == null)
					domElem.getOwnerDocument().appendChild(domRoot);
			
				Canonicalizer objC = Canonicalizer.getInstance(
								"http://www.w3.org/2001/10/xml-exc-c14n#");

				// Only domElem's subtree is written, not the whole root; exclusive c14n without
				// comments is the algorithm used.
				out.write(objC.canonicalizeSubtree(domElem));
			}
			
		} catch (InvalidCanonicalizerException e) {
			throw new IOException(e.getMessage());
		} catch (CanonicalizationException e) {
			throw new IOException(e.getMessage());
		}
    }
	
    /**
     * Never returns null: on an I/O failure it logs and returns an empty string, so callers cannot
     * tell a failure apart from a null element.
     */
    public static String toString(Element domElem)
    {
	    try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
		    toStream(out, domElem);
		    // "UTF8" is a charset alias Java accepts for UTF-8.
		    return out.toString("UTF8");
	    } catch (IOException e) {
	    	m_objLog.error("caught an I/O exception while serializing XML");
	    }
		
		return(new String());
    }

	/**
	 * Builds a new factory and builder on each call, so callers get an unshared parser.
	 */
	public static DocumentBuilder newInstance() throws ParserConfigurationException
	{
		DocumentBuilderFactory objDocBuilderFactory = 
					DocumentBuilderFactory.newInstance();
		objDocBuilderFactory.setNamespaceAware(true);

		// do not resolve external entities or DTDs, and refuse any DOCTYPE
		objDocBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		objDocBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		objDocBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		objDocBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// With expansion off, entity references stay as reference nodes instead of being replaced
		// by their text.
		objDocBuilderFactory.setExpandEntityReferences(false);
		
	    DocumentBuilder objDocBuilder = objDocBuilderFactory.newDocumentBuilder();
	
	    // setup the error handling on the parser
	    //
	    objDocBuilder.setErrorHandler(new IDFFErrorHandler());
	    
	    // The builder carries the IDFFErrorHandler, so parse errors are logged before they
	    // propagate.
	    return objDocBuilder;
	}

	/**
	 * The constructor clears the loaded flag and then calls loadSchema, which synchronizes on the
	 * instance.
	 */
	public static class SchemaLoader {

		private boolean m_fSchemaLoaded;

		public SchemaLoader() {
			m_fSchemaLoaded = false;
			loadSchema();
		}
		
		public synchronized void loadSchema() {
		}
	}
	
	/**
	 * error and fatalError log and rethrow, which aborts the parse. warning only logs, so parsing
	 * continues.
	 */
	public static class IDFFErrorHandler implements ErrorHandler
	{
	    public void fatalError(SAXParseException e) throws SAXException {
			m_objLog.fatal(
				"Parser fatal (root cause): \n" + e.getMessage() + "\n" +
				"    publicId= " + e.getPublicId() + "\n" +
				"    systemId= " + e.getSystemId() + "\n" +
				"    line= " + e.getLineNumber() + "\n" +
				"    column= " + e.getColumnNumber() + "\n" +
				"    uri= " + e.getSystemId());
	
			// Rethrowing the same exception lets DocumentBuilder.parse fail with the original
			// location details.
			throw e;
	    }
	
	    public void error(SAXParseException e) throws SAXParseException {
			m_objLog.error(
				"Parser error (root cause): \n" + e.getMessage() + "\n" +
				"    publicId= " + e.getPublicId() + "\n" +
				"    systemId= " + e.getSystemId() + "\n" +
				"    line= " + e.getLineNumber() + "\n" +
				"    column= " + e.getColumnNumber() + "\n" +
				"    uri= " + e.getSystemId());
			
			throw e;
	    }
	
	    public void warning(SAXParseException e) throws SAXParseException {
			m_objLog.warn(
				"Parser warning (root cause): \n" + e.getMessage() + "\n" +
				"    publicId= " + e.getPublicId() + "\n" +
				"    systemId= " + e.getSystemId() + "\n" +
				"    line= " + e.getLineNumber() + "\n" +
				"    column= " + e.getColumnNumber() + "\n" +
				"    uri= " + e.getSystemId());
	    }
	}

	/**
	 * Logs each lookup at debug level and returns null, which under SAX tells the parser to use
	 * its default resolution.
	 */
	public static class  IDFFEntityResolver implements EntityResolver 
	{
		public InputSource resolveEntity(String publicId, String systemId)
                	throws SAXException, IOException
		{
			m_objLog.debug("XMLParser resolving entity: publicId = " + publicId + " : " + "systemId = " + systemId);
			
			return null;
		}
	}
}
