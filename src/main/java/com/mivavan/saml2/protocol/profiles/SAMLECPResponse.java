/*
 * Holds a non-null SAMLProtocolContext for an ECP response. Its protected constructor means
 * instances are created only by subclasses or code in this package.
 */
package com.mivavan.saml2.protocol.profiles;

import org.apache.log4j.Logger;

public class SAMLECPResponse {

    private static Logger log =
        Logger.getLogger(SAMLECPResponse.class.getName());

    protected SAMLProtocolContext m_objCtx = null;

    protected SAMLECPResponse(SAMLProtocolContext objCtx){
        setContext(objCtx);
    }

    public void setContext(SAMLProtocolContext objCtx){
        if(objCtx == null)
            throw new IllegalArgumentException("SAMLProtocolContext cannot be null");

        m_objCtx = objCtx;
    }

    public SAMLProtocolContext getContext(){
        return m_objCtx;
    }
}
