/*
 * Checks that Conditions survives a Castor round trip through text: calling setOneTimeUse twice
 * must still leave exactly one OneTimeUse item after unmarshalling, and the audience restriction
 * must read back with the same audience value.
 */
package com.mivavan.saml2.assertion;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class ConditionsTest {

    @Test
    public void conditionsCarryOneOneTimeUseAndTheAudience() throws Exception {
        Conditions conditions = new Conditions();
        conditions.setOneTimeUse();
        // The second call is deliberate, because the count asserted below expects the repeated
        // call to add no second item.
        conditions.setOneTimeUse();
        conditions.addAudienceRestriction("http://203.0.113.71/");
        StringWriter out = new StringWriter();
        conditions.marshal(out);

        Conditions back = (Conditions) Conditions.unmarshal(new StringReader(out.toString()));
        int oneTimeUse = 0;
        String audience = null;
        // Scans every item, since OneTimeUse and AudienceRestriction each sit in their own item
        // and their order in the list is not fixed here.
        for (int i = 0; i < back.getConditionsTypeItemCount(); i++) {
            if (back.getConditionsTypeItem(i).getOneTimeUse() != null)
                oneTimeUse++;
            if (back.getConditionsTypeItem(i).getAudienceRestriction() != null)
                audience = back.getConditionsTypeItem(i).getAudienceRestriction().getAudience(0);
        }
        // The marshaled XML is the failure message, so a wrong count shows what was actually
        // written.
        assertEquals(out.toString(), 1, oneTimeUse);
        assertEquals("http://203.0.113.71/", audience);
    }
}
