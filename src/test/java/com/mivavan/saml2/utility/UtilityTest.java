/*
 * Checks the login comparison: null never matches, not even another null, and only equal strings
 * match.
 */
package com.mivavan.saml2.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilityTest {

    // SAMLAuthService logs a user in when safeCompare(eid_uid, eid_pwd) holds
    @Test
    public void loginComparisonRefusesMissingUserId() {
        assertFalse(Utility.safeCompare((String) null, (String) null));
        assertFalse(Utility.safeCompare(null, "user-1"));
        assertFalse(Utility.safeCompare("user-1", "other"));
        assertTrue(Utility.safeCompare("user-1", "user-1"));
    }
}
