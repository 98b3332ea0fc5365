/*
 * Loads the IdP and the SP webapp configuration files from the source tree through the IDMSConfig
 * singleton and asserts the values its callers read: role flags, entity ID, metadata location,
 * default artifact resolution index, signing key location and alias, authentication page, context
 * class and tolerances. Both tests reuse the one shared instance, so each calls loadConfigurator
 * before reading anything from it.
 */
package com.mivavan.saml2.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.configure.ConfigureDescriptor;
import com.mivavan.saml2.configure.KeyManagement;

public class IDMSConfigTest {

    @Test
    public void idpConfigurationGivesTheValuesItsCallersRead() throws Exception {
        // getInstance returns the shared configuration, so this load replaces whatever another
        // test loaded earlier.
        IDMSConfig config = IDMSConfig.getInstance();
        config.loadConfigurator("src/main/webapps/idp_service/WEB-INF/saml-config.xml");
        ConfigureDescriptor idp = config.getConfigureDescriptor();

        assertTrue(idp.isIDPSSODescriptor());
        assertFalse(idp.isSPSSODescriptor());
        assertTrue(idp.isAuthnRequestsSigned());
        assertEquals("http://b-idp.liberty-iop.org/", idp.getEntityID());
        assertEquals("src/main/webapps/idp_service/WEB-INF/metadata", idp.getMetadataLocation());
        assertEquals(0, idp.getIDPSSODescriptor().getArtifactResolutionServiceDefault().getIndex());

        // The signing key entry is looked up by the Key_Sign constant; its path and alias are what
        // the protocol context is later given.
        KeyManagement sign = idp.getKeyManagement(Constant.Key_Sign);
        assertEquals("src/main/webapps/idp_service/WEB-INF/keys/idp.jks", sign.getKeyStorePath());
        assertEquals("idp", sign.getKeyAlias());

        // The password context class maps to the login page and is also the first configured
        // context class reference.
        assertEquals("http://localhost:8081/idp_service/login.jsp", idp.getAuthPage(Constant.ACClass_Password));
        assertEquals(Constant.ACClass_Password, idp.getAuthnContextClassRefs(0).toString());
        // Both tolerances are compared as plain numbers, the assertion one larger than the subject
        // confirmation one.
        assertEquals(300000, idp.getAssertionToleranceNotOnOrAfter());
        assertEquals(180000, idp.getSubjectConfirmationToleranceNotOnOrAfter());
    }

    @Test
    public void spConfigurationIsAServiceProvider() throws Exception {
        IDMSConfig config = IDMSConfig.getInstance();
        // Loading the SP file into the same singleton must turn the role flags around.
        config.loadConfigurator("src/main/webapps/sp1_service/WEB-INF/saml-config.xml");
        ConfigureDescriptor sp = config.getConfigureDescriptor();

        assertTrue(sp.isSPSSODescriptor());
        assertFalse(sp.isIDPSSODescriptor());
        assertEquals("http://203.0.113.71/", sp.getEntityID());
        assertEquals(0, sp.getSPSSODescriptor().getArtifactResolutionServiceDefault().getIndex());
    }
}
