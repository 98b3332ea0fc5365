/*
 * Checks that a LogoutRequest holds at most one of NameID and EncryptedID: setting either one
 * clears the other, so whichever setter runs last decides which is kept.
 */
package com.mivavan.saml2.protocol;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.mivavan.saml2.assertion.EncryptedID;
import com.mivavan.saml2.assertion.NameID;

import org.junit.Test;

public class LogoutRequestTest {

    @Test
    public void nameIDAndEncryptedIDExcludeEachOther() {
        LogoutRequest request = new LogoutRequest();
        NameID nameID = new NameID();
        EncryptedID encryptedID = new EncryptedID();

        request.setNameID(nameID);
        // Setting the EncryptedID after the NameID must drop the NameID.
        request.setEncryptedID(encryptedID);
        assertNull(request.getNameID());
        assertSame(encryptedID, request.getEncryptedID());

        // Setting the NameID again afterwards shows the exclusion works in both directions.
        request.setNameID(nameID);
        assertSame(nameID, request.getNameID());
        assertNull(request.getEncryptedID());
    }
}
