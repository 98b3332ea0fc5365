/*
 * Tests SAMLSession's remote-session bookkeeping and AuthSession's statement list. Lookups and
 * removals are checked both by provider and by SessionIndex.
 */
package com.mivavan.saml2.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;

import com.mivavan.saml2.assertion.Assertion;

public class SAMLSessionTest {

    private static Assertion assertion(String sessionIndex) {
        AuthSession auth = new AuthSession();
        auth.setAuthnStatement("urn:oasis:names:tc:SAML:2.0:ac:classes:Password", new Date(), sessionIndex);
        Assertion assertion = new Assertion();
        assertion.addAuthnStatement(auth.getAuthnStatement());
        return assertion;
    }

    @Test
    public void remoteSessionsAreFoundAndRemovedByProviderAndSessionIndex() {
        // createNewInstance also registers a remote session for its own provider, sp1, which is
        // why two sessions share s1 at the next check.
        SAMLSession session = SAMLSession.createNewInstance("sp1", "user-1", null, assertion("s1"));
        session.addRemoteSession(new RemoteSession("sp2", null, assertion("s1")));
        session.addRemoteSession(new RemoteSession("sp3", null, assertion("s2")));

        assertEquals("s1", session.getRemoteSession("sp2").getSessionIndex());
        assertEquals(2, session.getRemoteSessions("s1").size());

        session.removeRemoteSession("sp2");
        assertNull(session.getRemoteSession("sp2"));

        session.removeRemoteSessionBySessionIndex("s1");
        // Removing by index s1 drops sp1, the last session with that index once sp2 has been
        // removed, and leaves sp3 with s2 alone.
        assertNull(session.getRemoteSession("sp1"));
        assertNotNull(session.getRemoteSession("sp3"));

        session.removeRemoteSessionBySessionIndex("s2");
        // With no remote sessions left, the getter returns null rather than an empty collection.
        assertNull(session.getRemoteSessions());
    }

    // SLO drops the AuthSession's statement by the logout request's SessionIndex
    @Test
    public void authSessionDropsStatementsBySessionIndex() {
        AuthSession auth = new AuthSession();
        auth.setAuthnStatement("urn:oasis:names:tc:SAML:2.0:ac:classes:Password", new Date(), "s1");
        auth.addAuthnStatement(assertion("s1").getAuthnStatement());
        auth.setAuthnStatement("urn:oasis:names:tc:SAML:2.0:ac:classes:SoftwarePKI", new Date(), "s2");

        // The latest setAuthnStatement call decides which statement getAuthnStatement returns.
        assertEquals("s2", auth.getAuthnStatement().getSessionIndex());
        auth.removeAuthnStatementByIndex("s1");
        // Only the s2 statement remains, so removing index s1 drops every statement with that
        // index.
        assertEquals(1, auth.getSize());
        assertNull(auth.getAuthnStatementByIndex("s1"));
    }
}
