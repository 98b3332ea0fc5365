/*
 * Holds the SAMLProtocolContext for an ECP Request and adds a non-null context check to the
 * inherited Request. Its constructor is protected, so instances are created only by subclasses or
 * code in this package.
 */
package com.mivavan.saml2.protocol.profiles;

import com.mivavan.saml2.ecp.Request;

import org.apache.log4j.Logger;

public class SAMLECPRequest extends Request{

    private static Logger log =
        Logger.getLogger(SAMLECPRequest.class.getName());

    protected SAMLProtocolContext m_objCtx = null;

    protected SAMLECPRequest(SAMLProtocolContext objCtx){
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
