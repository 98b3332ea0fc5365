/*
 * Holds the fields of a SAML 2 authentication request on top of the shared request fields from
 * RequestAbstractType, and moves it to and from XML through the Castor library. Optional booleans
 * and ints each pair with a presence flag, because a primitive cannot be null: the setter raises
 * the flag and the delete method lowers it. String and object fields carry no flag and count as
 * unset while null. marshal writes the object to a Writer or SAX ContentHandler, unmarshal builds
 * one from a Reader, and validate or isValid check it with Castor's Validator.
 */
package com.mivavan.saml2.protocol;

import com.mivavan.saml2.assertion.Conditions;
import com.mivavan.saml2.assertion.Subject;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class AuthnRequestType extends RequestAbstractType implements java.io.Serializable {
    /**
     * Read this value only while _has_forceAuthn is true; otherwise the getter still returns false
     * or an older setting.
     */
    private boolean _forceAuthn;
    private boolean _has_forceAuthn;
    private boolean _isPassive;
    private boolean _has_isPassive;
    private String _protocolBinding;
    /**
     * Left at 0 until set, so _has_assertionConsumerServiceIndex is the only way to tell an
     * explicit 0 from no value.
     */
    private int _assertionConsumerServiceIndex;
    private boolean _has_assertionConsumerServiceIndex;
    private String _assertionConsumerServiceURL;
    private int _attributeConsumingServiceIndex;
    private boolean _has_attributeConsumingServiceIndex;
    private String _providerName;
    private Subject _subject;
    private NameIDPolicy _nameIDPolicy;
    private Conditions _conditions;
    private RequestedAuthnContext _requestedAuthnContext;
    private Scoping _scoping;

    public AuthnRequestType() {
        super();
    }

    /**
     * Lowers only the flag and keeps the stored int. For example, after set 3 then delete, the
     * getter still returns 3 while hasAssertionConsumerServiceIndex returns false.
     */
    public void deleteAssertionConsumerServiceIndex() {
        this._has_assertionConsumerServiceIndex = false;
    }

    public void deleteAttributeConsumingServiceIndex() {
        this._has_attributeConsumingServiceIndex = false;
    }

    public void deleteForceAuthn() {
        this._has_forceAuthn = false;
    }

    public void deleteIsPassive() {
        this._has_isPassive = false;
    }

    /**
     * Returns the stored int whether or not it is present, so callers check
     * hasAssertionConsumerServiceIndex first.
     */
    public int getAssertionConsumerServiceIndex() {
        return this._assertionConsumerServiceIndex;
    }

    public String getAssertionConsumerServiceURL() {
        return this._assertionConsumerServiceURL;
    }

    public int getAttributeConsumingServiceIndex() {
        return this._attributeConsumingServiceIndex;
    }

    public Conditions getConditions() {
        return this._conditions;
    }

    /**
     * A bare false here may mean unset; check hasForceAuthn to tell.
     */
    public boolean getForceAuthn() {
        return this._forceAuthn;
    }

    public boolean getIsPassive() {
        return this._isPassive;
    }

    public NameIDPolicy getNameIDPolicy() {
        return this._nameIDPolicy;
    }

    public String getProtocolBinding() {
        return this._protocolBinding;
    }

    public String getProviderName() {
        return this._providerName;
    }

    public RequestedAuthnContext getRequestedAuthnContext() {
        return this._requestedAuthnContext;
    }

    public Scoping getScoping() {
        return this._scoping;
    }

    public Subject getSubject() {
        return this._subject;
    }

    public boolean hasAssertionConsumerServiceIndex() {
        return this._has_assertionConsumerServiceIndex;
    }

    public boolean hasAttributeConsumingServiceIndex() {
        return this._has_attributeConsumingServiceIndex;
    }

    public boolean hasForceAuthn() {
        return this._has_forceAuthn;
    }

    public boolean hasIsPassive() {
        return this._has_isPassive;
    }

    /**
     * Turns a ValidationException from validate into false; any other exception still reaches the
     * caller.
     */
    public boolean isValid() {
        try {
            this.validate();
        }
        catch (ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Any marshalling or validation exception from Castor passes straight to the caller, and
     * nothing is written on its behalf.
     */
    public void marshal(Writer out) throws MarshalException, ValidationException {
        Marshaller.marshal(this, out);
    }

    public void marshal(ContentHandler handler) throws IOException, MarshalException, ValidationException {
        Marshaller.marshal(this, handler);
    }

    /**
     * Any int, including 0 or a negative number, marks the index present; no range check is made.
     */
    public void setAssertionConsumerServiceIndex(int assertionConsumerServiceIndex) {
        this._assertionConsumerServiceIndex = assertionConsumerServiceIndex;
        this._has_assertionConsumerServiceIndex = true;
    }

    /**
     * With no flag, passing null is the way to make the URL absent again.
     */
    public void setAssertionConsumerServiceURL(String assertionConsumerServiceURL) {
        this._assertionConsumerServiceURL = assertionConsumerServiceURL;
    }

    public void setAttributeConsumingServiceIndex(int attributeConsumingServiceIndex) {
        this._attributeConsumingServiceIndex = attributeConsumingServiceIndex;
        this._has_attributeConsumingServiceIndex = true;
    }

    public void setConditions(Conditions conditions) {
        this._conditions = conditions;
    }

    /**
     * Raises the flag even for false, so an explicit false differs from an unset value.
     */
    public void setForceAuthn(boolean forceAuthn) {
        this._forceAuthn = forceAuthn;
        this._has_forceAuthn = true;
    }

    public void setIsPassive(boolean isPassive) {
        this._isPassive = isPassive;
        this._has_isPassive = true;
    }

    public void setNameIDPolicy(NameIDPolicy nameIDPolicy) {
        this._nameIDPolicy = nameIDPolicy;
    }

    public void setProtocolBinding(String protocolBinding) {
        this._protocolBinding = protocolBinding;
    }

    public void setProviderName(String providerName) {
        this._providerName = providerName;
    }

    public void setRequestedAuthnContext(RequestedAuthnContext requestedAuthnContext) {
        this._requestedAuthnContext = requestedAuthnContext;
    }

    public void setScoping(Scoping scoping) {
        this._scoping = scoping;
    }

    public void setSubject(Subject subject) {
        this._subject = subject;
    }

    /**
     * Declared to return Object although Castor builds an AuthnRequestType, so callers cast the
     * result back.
     */
    public static Object unmarshal(Reader reader) throws MarshalException, ValidationException {
        return (AuthnRequestType) Unmarshaller.unmarshal(AuthnRequestType.class, reader);
    }

    /**
     * Builds a new Validator on each call and shares no state between calls; a failure arrives as
     * ValidationException.
     */
    public void validate() throws ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
}
