/*
 * Gets and sets the NameID element of a SubjectConfirmationTypeChoice for Castor's binding.
 * SubjectConfirmationTypeChoiceDescriptor creates one and registers it for the NameID element.
 */
package com.mivavan.saml2.assertion;

import org.exolab.castor.xml.XMLFieldHandler;

final class NameIDFieldHandler extends XMLFieldHandler {
    final SubjectConfirmationTypeChoiceDescriptor owner;

    NameIDFieldHandler(SubjectConfirmationTypeChoiceDescriptor descriptor) {
        this.owner = descriptor;
    }

    public Object getValue(Object object) throws IllegalStateException {
        SubjectConfirmationTypeChoice target = (SubjectConfirmationTypeChoice)object;
        return target.getNameID();
    }

    public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        try {
            SubjectConfirmationTypeChoice target = (SubjectConfirmationTypeChoice)object;
            target.setNameID((NameID)value);
        } catch (Exception ex) {
            // A cast failure on the target or on the value is rethrown as IllegalStateException
            // with only the cause's text.
            throw new IllegalStateException(ex.toString());
        }
    }

    /**
     * Supplies an empty NameID for Castor to populate while reading; parent is ignored.
     */
    public Object newInstance(Object parent) {
        return new NameID();
    }
}
