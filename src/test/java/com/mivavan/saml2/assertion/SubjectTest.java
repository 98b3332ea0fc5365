/*
 * Marshals a Subject whose NameID carries content and all three qualifiers, checks that the
 * Subject element is bound to the SAML assertion namespace, then unmarshals the text to confirm
 * every value comes back.
 */
package com.mivavan.saml2.assertion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class SubjectTest {

    @Test
    public void subjectMarshalsAsSamlAndReadsBack() throws Exception {
        Subject subject = new Subject();
        subject.setNameID("http://b-idp.liberty-iop.org/", "http://203.0.113.71/",
                "urn:oasis:names:tc:SAML:2.0:nameid-format:persistent", "sp-id");
        subject.getNameID().setContent("user-1");
        StringWriter out = new StringWriter();
        subject.marshal(out);
        String xml = out.toString();
        // The pattern accepts the namespace either as the default or under any prefix, and (?s)
        // lets .* cross any line breaks in the marshaled text.
        assertTrue(xml, xml.matches("(?s).*<(\\w+:)?Subject[^>]*xmlns(:\\w+)?=\"urn:oasis:names:tc:SAML:2.0:assertion\".*"));

        Subject back = (Subject) Subject.unmarshal(new StringReader(xml));
        assertEquals("user-1", back.getNameID().getContent());
        assertEquals("http://b-idp.liberty-iop.org/", back.getNameID().getNameQualifier());
        assertEquals("http://203.0.113.71/", back.getNameID().getSPNameQualifier());
        assertEquals("sp-id", back.getNameID().getSPProvidedID());
    }
}
