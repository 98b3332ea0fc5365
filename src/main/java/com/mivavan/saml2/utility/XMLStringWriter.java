/*
 * Turns DOM content into XML text held in the shared xmlString field. Both write overloads reset
 * that field and pass the work to the Xerces XMLSerializer with indenting on. The Node overload
 * first deep-copies the node into a fresh document and adds a processing instruction and three
 * namespace declarations to its root. The Document overload serializes the caller's root element
 * as it is. StringWrite is a separate, hand-written recursive path that appends markup to the same
 * field piece by piece, escaping text through normalizeAndPrint, with fCanonical choosing between
 * the literal and expanded forms, so its output adds to whatever the field already holds.
 */
package com.mivavan.saml2.utility;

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
import org.w3c.dom.ProcessingInstruction;

/**
 * Writes DOM nodes and documents into an XML string.
 */
public class XMLStringWriter {
    /**
     * Default canonical output setting.
     * @see #setCanonical
     */
    protected static final boolean DEFAULT_CANONICAL = false;

    /**
     * Read once, when the class loads, from a JVM system property and used by write(Node) as the
     * prefix of the XML Schema namespace declaration.
     */
    protected static final String xmlns_default = System.getProperty("xmlns_default");

    ParserWrapper parser = null;

    /**
     * Every output path shares this field: the write overloads overwrite it, while StringWrite and
     * normalizeAndPrint append to it.
     */
    protected String xmlString;

    /** Canonical output. */
    protected boolean fCanonical;

    /**
  * Sets whether output is canonical.
  */
    public void setCanonical(boolean canonical) {
        // Each write call also resets this to false, so setCanonical(true) only affects
        // StringWrite calls made after it and before the next write.
        fCanonical = canonical;
    }

    /**
     * Resets the output string (xmlString) to empty.
     */
    public void setOutput_String() throws UnsupportedEncodingException {
        try {
            // Any earlier content is discarded; nothing in the body throws
            // UnsupportedEncodingException, and the declared exception only forces the try blocks
            // in the write methods.
            xmlString = new String("");
        } catch (Exception e) {
            System.err.println("warning: setOutput_String 생성 시 - " + e.getMessage());
        }
    }

    /**
     * Serializes the node into a new document
     * and writes it to String(xmlString)
     */
    public String write(Node node) {
        // Cleared before the null check so that a null node returns an empty string rather than
        // the previous output.
        xmlString="";

        if (node == null) {
            return xmlString;
        }

        // try to set output
        try
        {
            setOutput_String();
        } catch (UnsupportedEncodingException e)
        {
            System.err.println("error: Unable to set output(xmlString). Exiting.");
            System.exit(1);
        }

        // default setting if no option chosen.
        boolean canonical = DEFAULT_CANONICAL;

        // Resets canonical mode on every call, although the serializer path below never reads
        // fCanonical.
        setCanonical(canonical);

        Document outDocumentInterface = null;
        try
        {
            // A new factory and builder are made on each call; if creation fails, the error is
            // printed and outDocumentInterface stays null.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();

            // importNode into this empty document makes a deep copy it owns, so the namespace
            // attributes below change only the copy and never the caller's node.
            outDocumentInterface = builder.newDocument();
        }
        catch (Exception e)
        {
            System.err.println("error: document creation error. " + e.toString());
        }

        // import node, so the node can share the owner document
        Node importedNode = outDocumentInterface.importNode(node, true);

        // append imported node into out document
        outDocumentInterface.appendChild(importedNode);

        // set the namespace
        Element docElement = outDocumentInterface.getDocumentElement();
        // set the document encoding (do not support DOM L3)
        ProcessingInstruction encodingNode = outDocumentInterface.createProcessingInstruction("encoding", "EUC-KR");

        // The instruction is appended after the root element as a sibling, not inside it.
        outDocumentInterface.appendChild(encodingNode);
        // These declarations always go on the copy's root, whatever the source declared;
        // setAttribute replaces an existing attribute of the same name.
        docElement.setAttribute("xmlns:" + xmlns_default, "http://www.w3.org/2001/XMLSchema");
        docElement.setAttribute("xmlns:cc", "http://www.ebxml.or.kr:CoreComponent/v1_0");
        docElement.setAttribute("xmlns:bie", "http://www.ebxml.or.kr:BIEComponent/v1_0");

        try {
            OutputFormat format = new OutputFormat(outDocumentInterface);

            // Indenting makes the serializer add line breaks and indentation between elements.
            format.setIndenting(true);
            StringWriter stringOut = new StringWriter();

            XMLSerializer serial = new XMLSerializer(stringOut,format);
            serial.asDOMSerializer();
            // Only the root element's subtree is handed to the serializer, not the document node
            // itself.
            serial.serialize( outDocumentInterface.getDocumentElement() );
            xmlString = stringOut.toString();
        } catch (Exception ex) {
            // On failure the stack trace is printed and xmlString keeps its reset value, so the
            // method returns an empty string.
            ex.printStackTrace();
        }

        return xmlString;
    }

    /**
     * Serializes the document
     * and writes it to String(xmlString)
     */
    public String write(Document docInterface) {
        xmlString="";

        if (docInterface == null) {
            return xmlString;
        }

        // try to set output
        try
        {
            setOutput_String();
        } catch (UnsupportedEncodingException e)
        {
            System.err.println("error: Unable to set output(xmlString). Exiting.");
            System.exit(1);
        }

        // default setting if no option chosen.
        boolean canonical = DEFAULT_CANONICAL;

        setCanonical(canonical);

        // No copy is made: the caller's document is serialized directly and left unchanged.
        Document outDocument = docInterface;

        try {
            OutputFormat format = new OutputFormat(outDocument);

            format.setIndenting(true);
            StringWriter stringOut = new StringWriter();

            XMLSerializer serial = new XMLSerializer(stringOut,format);
            serial.asDOMSerializer();
            serial.serialize( outDocument.getDocumentElement());
            xmlString = stringOut.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return xmlString;
    } // write(Document)

    // writing the string data instead of printing on the screen
    public void StringWrite(Node node)
    {
        // Returning on null also covers a document without a doctype at the recursive call in the
        // document case.
        if (node == null) return;

        int type = node.getNodeType();

        switch (type)
        {
        case Node.DOCUMENT_NODE:
        {
            Document document = (Document)node;

            if (fCanonical) {
                // do nothing
            } else {
                // The declaration is written only outside canonical mode and always names UTF-8.
                xmlString += ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
                StringWrite(document.getDoctype());
            }
            StringWrite(document.getDocumentElement());
            break;
        }

        case Node.DOCUMENT_TYPE_NODE:
        {
            DocumentType doctype = (DocumentType)node;
            xmlString += ("<!DOCTYPE ");
            xmlString += (doctype.getName());
            String publicId = doctype.getPublicId();
            String systemId = doctype.getSystemId();
            // With a public id, both ids are quoted, for example <!DOCTYPE r PUBLIC 'p' 's'>;
            // without one, only the system id is written.
            if (publicId != null) {
                xmlString += (" PUBLIC '");
                xmlString += (publicId);
                xmlString += ("' '");
                xmlString += (systemId);
                xmlString += ("'");
            } else {
                xmlString += (" SYSTEM '");
                xmlString += (systemId);
                xmlString += ("'");
            }
            String internalSubset = doctype.getInternalSubset();
            if (internalSubset != null) {
                xmlString += (" [");
                xmlString += (internalSubset);
                xmlString += ("]");
            }
            xmlString += (">");
            break;
        }

        case Node.ELEMENT_NODE:
        {
            xmlString += ("<");
            xmlString += (node.getNodeName());
            // Attributes are written in the order returned by XMLDocumentUtil.sortAttributes, not
            // in document order.
            Attr attrs[] = XMLDocumentUtil.sortAttributes(node.getAttributes());
            for (int i = 0; i < attrs.length; i++) {
                Attr attr = attrs[i];
                xmlString += (" ");
                xmlString += (attr.getNodeName());
                xmlString += ("=\"");

                // Escaping keeps a quote or '<' inside a value from ending the attribute early.
                normalizeAndPrint(attr.getNodeValue());
                xmlString += ("\"");
            }
            // The start tag is always closed with '>', even for an element with no children, so an
            // empty element named a comes out as <a></a>.
            xmlString += ('>');

            Node child = node.getFirstChild();
            while (child != null) {
                StringWrite(child);
                child = child.getNextSibling();
            }
            break;
        }

        case Node.ENTITY_REFERENCE_NODE:
        {
            // Canonical mode replaces the reference with its expanded children; otherwise it is
            // written literally, such as &name;.
            if (fCanonical) {
                Node child = node.getFirstChild();
                while (child != null) {
                    StringWrite(child);
                    child = child.getNextSibling();
                }
            } else {
                xmlString += ("&");
                xmlString += (node.getNodeName());
                xmlString += (";");
            }
            break;
        }

        case Node.CDATA_SECTION_NODE:
        {
            // In canonical mode CDATA content is written as escaped text, so "a<b" becomes
            // "a&lt;b" instead of a CDATA section.
            if (fCanonical) {
                normalizeAndPrint(node.getNodeValue());
            } else {
                xmlString += ("<![CDATA[");
                xmlString += (node.getNodeValue());
                xmlString += ("]]>");
            }
            break;
        }

        case Node.TEXT_NODE:
        {
            normalizeAndPrint(node.getNodeValue());
            break;
        }

        case Node.PROCESSING_INSTRUCTION_NODE:
        {
            xmlString += ("<?");
            xmlString += (node.getNodeName());
            String data = node.getNodeValue();
            // The space is added only when there is data, so a target with no data prints as
            // <?target?>.
            if (data != null && data.length() > 0) {
                xmlString += (" ");
                xmlString += (data);
            }
            xmlString += ("?>");
            break;
        }
        }

        // The end tag is written after the switch once all children have been written; node types
        // with no case above, such as comments, add nothing.
        if (type == Node.ELEMENT_NODE) {
            xmlString += ("</");
            xmlString += (node.getNodeName());
            xmlString += ('>');
        }
    }

    protected void normalizeAndPrint(String s) {
        // A null string is treated as empty and appends nothing.
        int len = s != null ? s.length() : 0;
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            normalizeAndPrint(c);
        }
    }

    protected void normalizeAndPrint(char c) {
        // Each character is escaped one at a time; for example, the string a"b& becomes
        // a&quot;b&amp;, while apostrophes pass through unchanged.
        switch (c) {
        case '<': {
            xmlString += ("&lt;");
            break;
        }
        case '>': {
            xmlString += ("&gt;");
            break;
        }
        case '&': {
            xmlString += ("&amp;");
            break;
        }
        case '"': {
            xmlString += ("&quot;");
            break;
        }
        case '\r':
        case '\n': {
            // Writes the code point as a character reference. For example, '\n' becomes "&#10;"
            // and '\r' becomes "&#13;". Outside canonical mode the case falls through and the
            // character is appended unchanged.
            if (fCanonical) {
                xmlString += ("&#");
                xmlString += (Integer.toString(c));
                xmlString += (";");
                break;
            }
            // else, default print char
        }
        default: {
            // Every other character, and CR or LF outside canonical mode, is appended as is.
            xmlString += (c);
        }
        }
    }

}
