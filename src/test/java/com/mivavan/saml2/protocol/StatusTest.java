/*
 * Builds a Status from a plain status code string, round-trips it through Castor text and checks
 * that the nested StatusCode reads back with the same value.
 */
package com.mivavan.saml2.protocol;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class StatusTest {

    @Test
    public void statusBuiltFromStringCodeReadsBackItsValue() throws Exception {
        Status status = new Status();
        status.setStatusCode("urn:oasis:names:tc:SAML:2.0:status:Success");
        StringWriter out = new StringWriter();
        status.marshal(out);

        Status back = (Status) Status.unmarshal(new StringReader(out.toString()));
        assertEquals("urn:oasis:names:tc:SAML:2.0:status:Success", back.getStatusCode().getValue());
    }
}
