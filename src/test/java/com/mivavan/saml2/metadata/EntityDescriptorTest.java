/*
 * Unmarshals inline SAML metadata and checks the lookups the protocol code uses on an
 * EntityDescriptor: finding a role's logout or sign-on endpoint by binding, choosing the default
 * assertion consumer service when no binding is asked for, and returning null for the signing
 * certificate and encryption method of an entity that has neither an IdP nor an SP role.
 */
package com.mivavan.saml2.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;

import org.junit.Test;

import com.mivavan.saml2.metadata.types.KeyTypes;

public class EntityDescriptorTest {

    private static final String PROTOCOL = "urn:oasis:names:tc:SAML:2.0:protocol";
    private static final String REDIRECT = "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect";
    private static final String SOAP = "urn:oasis:names:tc:SAML:2.0:bindings:SOAP";
    private static final String POST = "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST";

    /**
     * One entity carries both roles; the IdP lists two logout services with different bindings, so
     * the lookup has to match on binding rather than take the first, and the SP has a single POST
     * consumer service at index 0.
     */
    private static final String METADATA =
        "<md:EntityDescriptor xmlns:md=\"urn:oasis:names:tc:SAML:2.0:metadata\" entityID=\"http://b-idp.liberty-iop.org/\">"
        + "<md:IDPSSODescriptor protocolSupportEnumeration=\"" + PROTOCOL + "\">"
        + "<md:SingleLogoutService Binding=\"" + SOAP + "\" Location=\"http://localhost:8080/idp_service/SLOProcService/Soap\"/>"
        + "<md:SingleLogoutService Binding=\"" + REDIRECT + "\" Location=\"http://localhost:8080/idp_service/SLOProcService/Redirect\"/>"
        + "<md:SingleSignOnService Binding=\"" + POST + "\" Location=\"http://localhost:8080/idp_service/SSOProcService/Post\"/>"
        + "</md:IDPSSODescriptor>"
        + "<md:SPSSODescriptor protocolSupportEnumeration=\"" + PROTOCOL + "\">"
        + "<md:SingleLogoutService Binding=\"" + REDIRECT + "\" Location=\"http://localhost:8080/sp1_service/SLOProcService/Redirect\"/>"
        + "<md:AssertionConsumerService Binding=\"" + POST + "\" Location=\"http://localhost:8080/sp1_service/SSOReturnService/Post\" index=\"0\"/>"
        + "</md:SPSSODescriptor>"
        + "</md:EntityDescriptor>";

    @Test
    public void oneEntityAnswersItsIdpAndSpRolesAndTheirLogoutEndpoints() throws Exception {
        EntityDescriptor entity = (EntityDescriptor) EntityDescriptor.unmarshal(new StringReader(METADATA));

        // The Redirect service is the second of the IdP's two logout entries, so a lookup that
        // ignored the binding would return the SOAP location and fail here.
        assertEquals("http://localhost:8080/idp_service/SLOProcService/Redirect",
                entity.getIDPSSODescriptor().getSingleLogoutService(REDIRECT).getLocation());
        assertEquals("http://localhost:8080/idp_service/SSOProcService/Post",
                entity.getIDPSSODescriptor().getSingleSignOnService(POST).getLocation());
        // The SP role has its own Redirect logout location, so the lookup must stay within the
        // role descriptor it is called on and not return the IdP's entry with the same binding.
        assertEquals("http://localhost:8080/sp1_service/SLOProcService/Redirect",
                entity.getSPSSODescriptor().getSingleLogoutService(REDIRECT).getLocation());
    }

    /** No service carries isDefault, so the first one is the default (the AuthnRequest names no binding). */
    @Test
    public void firstUnflaggedConsumerServiceIsTheDefault() throws Exception {
        EntityDescriptor entity = (EntityDescriptor) EntityDescriptor.unmarshal(new StringReader(METADATA));

        // Passing null asks for no particular binding, and with a single unflagged service that
        // one has to come back.
        assertEquals("http://localhost:8080/sp1_service/SSOReturnService/Post",
                entity.getSPAssertionConsumingService(null).getLocation());
    }

    @Test
    public void attributeAuthorityOnlyEntityHasNoSsoKeys() throws Exception {
        // Only an AttributeAuthorityDescriptor is present, so there is no IdP or SP role to draw
        // keys or an encryption method from.
        EntityDescriptor entity = (EntityDescriptor) EntityDescriptor.unmarshal(new StringReader(
                "<md:EntityDescriptor xmlns:md=\"urn:oasis:names:tc:SAML:2.0:metadata\" entityID=\"http://aa.example/\">"
                + "<md:AttributeAuthorityDescriptor protocolSupportEnumeration=\"" + PROTOCOL + "\">"
                + "<md:AttributeService Binding=\"" + SOAP + "\" Location=\"http://localhost:8080/aa/Soap\"/>"
                + "</md:AttributeAuthorityDescriptor></md:EntityDescriptor>"));

        // Both lookups must give null here; an exception would fail the test.
        assertNull(entity.getEntityCertificate(KeyTypes.SIGNING));
        assertNull(entity.getEntityEncryptionMethod());
    }
}
