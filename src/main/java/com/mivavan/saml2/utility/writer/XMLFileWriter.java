/*
 * Writes DOM documents as EUC-KR XML files by three routes. write(Node, String) serializes with
 * the Xerces XMLSerializer into a string, then opens the file through setOutput_File, stores the
 * text in xmlString and flushes it with writeToFileStream, which closes the stream. write(Node)
 * builds the markup by hand, recursing over the tree and appending to the shared xmlString, with
 * normalizeAndPrint escaping text and fCanonical choosing how CDATA, entity references, line
 * breaks and the prolog appear. writeDocument serializes straight into a file stream.
 * setOutput_File must precede writeToFileStream and clears xmlString, so hand-built output has to
 * be appended after it.
 */
package com.mivavan.saml2.utility.writer;

import com.mivavan.saml2.utility.ParserWrapper;
import com.mivavan.saml2.utility.XMLDocumentUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class XMLFileWriter {
    private static Logger logger
    = Logger.getLogger(
            XMLFileWriter.class.getName());

    ParserWrapper parser = null;		//Xerces Parser

    protected java.io.FileWriter fWriter;
    /**
     * Output text shared by the methods: setOutput_File resets it to an empty string, write(Node)
     * appends to it, write(Node, String) replaces it, and writeToFileStream encodes and writes it.
     */
    protected String xmlString;
    /**
     * Opened by setOutput_File and closed by writeToFileStream; it is null when opening failed.
     */
    protected FileOutputStream fOutStream;

    protected static final boolean DEFAULT_CANONICAL = false;
    /**
     * When true, write(Node) omits the XML declaration and DOCTYPE, escapes CDATA content instead
     * of wrapping it, expands entity references into their children and writes line breaks as
     * character references.
     */
    protected boolean fCanonical;

    /**
     * An IOException from closing is only printed, so close never throws.
     */
    public void close() {
        if (fWriter != null) {
            try {
                fWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /** Specifies whether entities should be canonicalized. */
    public void setCanonical(boolean canonical) {
        fCanonical = canonical;
    }

    /**
     * Resets xmlString as well as the stream, so any text built beforehand is discarded and
     * write(Node) output must be appended after this call.
     */
    public void setOutput_File(String fname) throws UnsupportedEncodingException
    {
        xmlString = new String("");

        File outputFile = new File(fname);
        fOutStream = null;
        try{
            // Opening the stream truncates any existing file. On failure only a warning is
            // printed, and fOutStream stays null, so the stream of an earlier file is not reused.
            fOutStream = new FileOutputStream(outputFile);
        }catch(Exception exp){
            System.err.println("warning: FileOutputStream 생성 시 - " + exp.getMessage());
        }
    }

    /**
     * Needs setOutput_File first: with a null fOutStream the NullPointerException is not caught by
     * the IOException handler and reaches the caller. Because the stream is closed after one
     * write, each file needs its own setOutput_File call.
     */
    public void writeToFileStream(){
        try{
            // the serialized text declares EUC-KR, so write it in that encoding
            fOutStream.write(xmlString.getBytes("EUC-KR"));
            fOutStream.close();
        }catch(IOException exp){
            System.err.println("warning: FileOutputStream에 write 시 - " + exp.getMessage());
        }
    }

    /**
     * Parses the file at sourceSchemaURL and serializes the result back to that same path,
     * replacing its content with the reformatted document.
     */
    public void fileWrite(String sourceSchemaURL)
    {
        Document document = XMLDocumentUtil.parseXMLFile(sourceSchemaURL);

        write (document, sourceSchemaURL);
    }


    /*******************************************************************************************
     * External
     */
    public void write(Node node, String filename){

        logger.debug("[XMLFileWriter$write] writing path :" + filename);
        if (node==null) {
            return;
        }

        // Serialization here does not read fCanonical; the reset only affects later write(Node)
        // calls on this instance.
        setCanonical(DEFAULT_CANONICAL);
        // This cast is outside any try. A non-Document node throws ClassCastException before the
        // file is opened.
        Document outDocument = (Document)node;
        String strXml = null;

        ////////////////////////////////////////////////////////////////////////////////
        try{
            OutputFormat format = new OutputFormat(outDocument);

            format.setIndenting(true);
            format.setEncoding("EUC-KR");

            StringWriter writer = new StringWriter();
            XMLSerializer serial = new XMLSerializer(writer, format);
            serial.asDOMSerializer();

            // serialize 수행
            serial.serialize(outDocument.getDocumentElement());

            // XML String 저장
            strXml = writer.toString();

        }catch(Exception exp){
            exp.printStackTrace();
            // The file is opened only after serialization succeeds, so here it keeps its content.
            return;
        }

        try{
            setOutput_File(filename);
        }catch(UnsupportedEncodingException exp){
            System.err.println("error: Unable to set output. Exiting.");
            System.exit(1);
        }
        // Assigned after setOutput_File because that call clears xmlString.
        xmlString = strXml;


        /////////////////////////////////////////////////////////////////////////////////
        // 실제 파일에 쓰기
        try{
            // A null stream from a failed open arrives here as a NullPointerException, which is
            // printed rather than rethrown.
            writeToFileStream();
        }catch(Exception exp){
            System.err.println("error: Parse error occurred - " + exp.getMessage());
            Exception e = exp;
            if (exp instanceof SAXException) {
                e = ((SAXException)exp).getException();
            }
            e.printStackTrace(System.err);
        }


        logger.debug("[XMLFileWriter$write] write end!");

    }


    /*******************************************************************************************
     * Internal
     */
    public void write(Node node) {
        // is there anything to do?
        if (node==null) {
            return;
        }

        short type = node.getNodeType();
        switch (type) {
            // In canonical mode the section's text is escaped like ordinary text, e.g. a<b becomes
            // a&lt;b with no CDATA markers.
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
            case Node.DOCUMENT_NODE: {
                Document document = (Document)node;
                if (!fCanonical) {
                    // The declared encoding matches the EUC-KR bytes produced by
                    // writeToFileStream.
                    xmlString += "<?xml version=\"1.0\" encoding=\"EUC-KR\"?>\n";

                    // DOM2: print DOCTYPE
                    write(document.getDoctype());
                }
                // print document element
                write(document.getDocumentElement());
                break;
            }
            case Node.DOCUMENT_TYPE_NODE: {
                DocumentType docType = (DocumentType)node;
                xmlString += "<!DOCTYPE ";
                xmlString += docType.getName();
                String publicId = docType.getPublicId();
                String systemId = docType.getSystemId();
                // With a public id both ids are written, otherwise only the system id; e.g. name
                // root with system id a.dtd gives <!DOCTYPE root SYSTEM 'a.dtd'>.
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
                String internalSubset = docType.getInternalSubset();
                if (internalSubset != null) {
                    xmlString += " [";
                    xmlString += internalSubset;
                    xmlString += "]";
                }
                xmlString += ">";
                break;
            }
            case Node.ELEMENT_NODE: {
                xmlString += "<";
                xmlString += node.getNodeName();
                // Attributes are written in the order sortAttributes returns, each value escaped,
                // e.g. title with value x"y gives title="x&quot;y".
                Attr[] attrs = XMLDocumentUtil.sortAttributes(node.getAttributes());
                for (int i = 0; i < attrs.length; i++) {
                    Attr attr = attrs[i];
                    xmlString += " ";
                    xmlString += attr.getNodeName();
                    xmlString += "=\"";
                    normalizeAndPrint(attr.getNodeValue());
                    xmlString += "\"";
                }
                // Every element gets a separate end tag, appended after the switch once its
                // children are written, so an empty element b comes out as <b></b>, never
                // self-closing.
                xmlString += '>';

                // repeat
                for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                    write(child);
                }
                break;
            }
            case Node.ENTITY_REFERENCE_NODE: {
                if (fCanonical) {
                    // Canonical mode replaces the reference with the written form of its expanded
                    // children.
                    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                        write(child);
                    }
                } else {
                    xmlString += "&";
                    xmlString += node.getNodeName();
                    xmlString += ";";
                }
                break;
            }
            case Node.PROCESSING_INSTRUCTION_NODE: {
                xmlString += "<?";
                xmlString += node.getNodeName();
                String data = node.getNodeValue();
                if (data != null && data.length() > 0) {
                    xmlString += " ";
                    xmlString += data;
                }
                xmlString += "?>";
                break;
            }
            case Node.TEXT_NODE: {
                normalizeAndPrint(node.getNodeValue());
                break;
            }
        }
        if (type == Node.ELEMENT_NODE) {
            xmlString += "</";
            xmlString += node.getNodeName();
            xmlString += '>';
        }
    } // write(Node)

    /*******************************************************************************************
     * Utility
     */
    protected void normalizeAndPrint(String s) {
        // A null string counts as empty and appends nothing.
        int len = (s != null) ? s.length() : 0;
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            normalizeAndPrint(c);
        }
    } // normalizeAndPrint(String)
    /**
     * Escapes the four markup characters; apostrophes and all other characters pass through
     * unchanged, e.g. a&b becomes a&amp;b.
     */
    protected void normalizeAndPrint(char c) {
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
            // In canonical mode the char is widened to int, so '\n' becomes "&#10;" and '\r'
            // becomes "&#13;". Otherwise execution falls through to default and the raw character
            // is kept.
            case '\n':
            case '\r': {
                if (fCanonical) {
                    xmlString += "&#";
                    xmlString += Integer.toString(c);
                    xmlString += ";";
                    break;
                }
            } // else, default print char
            default: {
                xmlString += c;
            }
        }
    } // normalizeAndPrint(char)


    /**
     * DOM 문서를 지정한 경로의 파일에 쓰는 함수.
     */
    public void writeDocument(Document document, String path) throws Exception {
        logger.debug("Writing at the " + path);
        OutputFormat format = new OutputFormat(document);

        format.setIndenting(true);
        format.setEncoding("EUC-KR");

        // The writer encoding equals the format encoding, so the declared and actual encodings
        // agree.
        java.io.Writer fwriter = new java.io.OutputStreamWriter(new FileOutputStream(path), "EUC-KR");
        XMLSerializer serial = new XMLSerializer(fwriter, format);

        serial.asDOMSerializer();

        serial.serialize(document);
        fwriter.close();

    }

}
