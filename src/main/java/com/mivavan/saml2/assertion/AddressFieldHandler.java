/*
 * Reads and writes the address string of a SubjectLocalityType for Castor's XML binding, which
 * calls getValue when writing XML and setValue when reading it. SubjectLocalityTypeDescriptor
 * creates this handler and passes itself in.
 */
package com.mivavan.saml2.assertion;

import org.exolab.castor.xml.XMLFieldHandler;

final class AddressFieldHandler extends XMLFieldHandler {
    final SubjectLocalityTypeDescriptor owner;

    AddressFieldHandler(SubjectLocalityTypeDescriptor descriptor) {
        this.owner = descriptor;
    }

    public Object getValue(Object object) throws IllegalStateException {
        SubjectLocalityType target = (SubjectLocalityType)object;
        return target.getAddress();
    }

    public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        try {
            SubjectLocalityType target = (SubjectLocalityType)object;
            target.setAddress((String)value);
        } catch (Exception ex) {
            // Any failure, such as a non-String value, becomes an IllegalStateException that
            // carries only the cause's text.
            throw new IllegalStateException(ex.toString());
        }
    }

    /**
     * Returns null and creates no object, because the field is a String that the descriptor marks
     * immutable.
     */
    public Object newInstance(Object parent) {
        return null;
    }
}
