/*
 * Tests XMLHelper, XMLFileWriter and XMLParser. The checks cover namespaces and ID lookup after
 * marshalling, parsing and extracting an element, writing in EUC-KR, and refusing a DOCTYPE.
 */
package com.mivavan.saml2.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Rule;
import javax.xml.parsers.DocumentBuilder;

import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXParseException;

import com.mivavan.saml2.assertion.Assertion;
import com.mivavan.saml2.assertion.Issuer;
import com.mivavan.saml2.utility.writer.XMLFileWriter;
import com.mivavan.saml2.common.XMLParser;

public class XMLHelperTest {

    private static final String SAML = "urn:oasis:names:tc:SAML:2.0:assertion";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // ApacheSignObject signs and verifies the reference "#" + ID, resolved by getElementById
    @Test
    public void marshalGivesNamespacedDocumentWithResolvableID() throws Exception {
        Assertion assertion = new Assertion();
        assertion.setID("_a1");
        assertion.setVersion("2.0");
        assertion.setIssueInstant(new Date());
        Issuer issuer = new Issuer();
        issuer.setContent("http://b-idp.liberty-iop.org/");
        assertion.setIssuer(issuer);

        Document doc = XMLHelper.marshal(assertion);
        Element root = (Element) doc.getFirstChild();
        assertEquals(SAML, root.getNamespaceURI());
        assertEquals("Assertion", root.getLocalName());
        // getElementById finds only attributes registered as ID type, so this proves the
        // marshalled ID attribute is registered that way.
        assertSame(root, doc.getElementById("_a1"));
    }

    @Test
    public void assertionTakenOutOfResponseKeepsResolvableID() throws Exception {
        String xml = "<samlp:Response xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" ID=\"_r1\">"
                + "<saml:Assertion xmlns:saml=\"" + SAML + "\" ID=\"_a1\"/></samlp:Response>";
        Document response = XMLHelper.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        // Parsing must register ID attributes too, or signature references to "#_r1" could not be
        // resolved.
        assertSame(response.getDocumentElement(), response.getElementById("_r1"));

        // The Assertion is taken from under the Response into a document of its own; its namespace
        // and resolvable ID must survive the move.
        Document doc = XMLHelper.getDocument(response.getFirstChild(), "Assertion");
        assertEquals(SAML, doc.getDocumentElement().getNamespaceURI());
        assertSame(doc.getDocumentElement(), doc.getElementById("_a1"));
    }

    /** Files are written in the EUC-KR they declare, and a write that cannot open its file leaves the last one alone. */
    @Test
    public void fileWriterWritesEucKrAndOnlyToTheFileNamed() throws Exception {
        File file = tmp.newFile("a.xml");
        // The text is parsed from UTF-8 and must read back the same when decoded as EUC-KR.
        Document doc = XMLHelper.parse(new ByteArrayInputStream("<a>\uD55C\uAE00</a>".getBytes("UTF-8")));
        XMLFileWriter writer = new XMLFileWriter();
        writer.writeDocument(doc, file.getPath());
        assertTrue(new String(Files.readAllBytes(file.toPath()), "EUC-KR").contains("<a>\uD55C\uAE00</a>"));

        writer.write(doc, file.getPath());
        String written = new String(Files.readAllBytes(file.toPath()), "EUC-KR");
        // The directory does not exist, so this write cannot open its file; the earlier file must
        // keep its exact contents.
        writer.write(doc, new File(tmp.getRoot(), "missing/b.xml").getPath());
        assertEquals(written, new String(Files.readAllBytes(file.toPath()), "EUC-KR"));
    }

    @Test
    public void parserBuilderReadsNamespacesAndRefusesDoctype() throws Exception {
        DocumentBuilder builder = XMLParser.newInstance();
        Document doc = builder.parse(new ByteArrayInputStream(
                ("<saml:Issuer xmlns:saml=\"" + SAML + "\">http://203.0.113.71/</saml:Issuer>").getBytes("UTF-8")));
        assertEquals(SAML, doc.getDocumentElement().getNamespaceURI());
        assertEquals("Issuer", doc.getDocumentElement().getLocalName());
        try {
            // An internal entity declaration must make the builder throw SAXParseException rather
            // than expand the entity.
            builder.parse(new ByteArrayInputStream("<!DOCTYPE a [<!ENTITY e \"x\">]><a>&e;</a>".getBytes("UTF-8")));
            fail("DOCTYPE accepted");
        } catch (SAXParseException expected) {
        }
        try {
            // The message parser used for incoming SAML must refuse the same DOCTYPE.
            XMLHelper.parse(new ByteArrayInputStream("<!DOCTYPE a [<!ENTITY e \"x\">]><a>&e;</a>".getBytes("UTF-8")));
            fail("DOCTYPE accepted by the message parser");
        } catch (SAXParseException expected) {
        }
    }
}
