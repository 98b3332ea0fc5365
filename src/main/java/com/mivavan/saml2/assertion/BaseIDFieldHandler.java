/*
 * Gets and sets the BaseID element of a SubjectConfirmationTypeChoice for Castor's binding.
 * SubjectConfirmationTypeChoiceDescriptor builds it and registers it for the BaseID element.
 */
package com.mivavan.saml2.assertion;

import org.exolab.castor.xml.XMLFieldHandler;

final class BaseIDFieldHandler extends XMLFieldHandler {
    final SubjectConfirmationTypeChoiceDescriptor owner;

    BaseIDFieldHandler(SubjectConfirmationTypeChoiceDescriptor descriptor) {
        this.owner = descriptor;
    }

    public Object getValue(Object object) throws IllegalStateException {
        // The cast is outside any try block, so a wrong object type throws ClassCastException
        // unwrapped, unlike in setValue.
        SubjectConfirmationTypeChoice target = (SubjectConfirmationTypeChoice)object;
        return target.getBaseID();
    }

    public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        try {
            SubjectConfirmationTypeChoice target = (SubjectConfirmationTypeChoice)object;
            target.setBaseID((BaseID)value);
        } catch (Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
    }

    /**
     * Gives Castor a fresh, empty BaseID to fill while it reads that element; parent is ignored.
     */
    public Object newInstance(Object parent) {
        return new BaseID();
    }
}
