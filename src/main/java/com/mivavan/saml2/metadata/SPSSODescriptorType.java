/*
 * This class was automatically generated with 
 * <a href="http://www.castor.org">Castor 1.3.3</a>, using an XML
 * Schema.
 * $Id$
 */

package com.mivavan.saml2.metadata;

/**
 * 
 * 
 * @version $Revision$ $Date$
 */
public abstract class SPSSODescriptorType extends com.mivavan.saml2.metadata.SSODescriptorType 
implements java.io.Serializable
{

    private boolean authnRequestsSigned;

    /**
     * Keeps track of whether primitive field authnRequestsSigned
     * has been set already.
     */
    private boolean hasauthnRequestsSigned;

    private boolean wantAssertionsSigned;

    /**
     * Keeps track of whether primitive field wantAssertionsSigned
     * has been set already.
     */
    private boolean haswantAssertionsSigned;

    private java.util.Vector assertionConsumerServiceList;

    private java.util.Vector attributeConsumingServiceList;

    public SPSSODescriptorType() {
        super();
        this.assertionConsumerServiceList = new java.util.Vector();
        this.attributeConsumingServiceList = new java.util.Vector();
    }

    /**
     * 
     * 
     * @param vAssertionConsumerService
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addAssertionConsumerService(final com.mivavan.saml2.metadata.AssertionConsumerService vAssertionConsumerService) throws java.lang.IndexOutOfBoundsException {
        this.assertionConsumerServiceList.addElement(vAssertionConsumerService);
    }

    /**
     * 
     * 
     * @param index
     * @param vAssertionConsumerService
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addAssertionConsumerService(final int index,final com.mivavan.saml2.metadata.AssertionConsumerService vAssertionConsumerService) throws java.lang.IndexOutOfBoundsException {
        this.assertionConsumerServiceList.add(index, vAssertionConsumerService);
    }

    /**
     * 
     * 
     * @param vAttributeConsumingService
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addAttributeConsumingService(final com.mivavan.saml2.metadata.AttributeConsumingService vAttributeConsumingService) throws java.lang.IndexOutOfBoundsException {
        this.attributeConsumingServiceList.addElement(vAttributeConsumingService);
    }

    /**
     * 
     * 
     * @param index
     * @param vAttributeConsumingService
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addAttributeConsumingService(final int index,final com.mivavan.saml2.metadata.AttributeConsumingService vAttributeConsumingService) throws java.lang.IndexOutOfBoundsException {
        this.attributeConsumingServiceList.add(index, vAttributeConsumingService);
    }

    /**
     */
    public void deleteAuthnRequestsSigned() {
        this.hasauthnRequestsSigned= false;
    }

    /**
     */
    public void deleteWantAssertionsSigned() {
        this.haswantAssertionsSigned= false;
    }

    /**
     * Method enumerateAssertionConsumerService.
     * 
     * @return an Enumeration over all
     * com.mivavan.saml2.metadata.AssertionConsumerService elements
     */
    public java.util.Enumeration enumerateAssertionConsumerService() {
        return this.assertionConsumerServiceList.elements();
    }

    /**
     * Method enumerateAttributeConsumingService.
     * 
     * @return an Enumeration over all
     * com.mivavan.saml2.metadata.AttributeConsumingService elements
     */
    public java.util.Enumeration enumerateAttributeConsumingService() {
        return this.attributeConsumingServiceList.elements();
    }

    /**
     * Method getAssertionConsumerService.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     * @return the value of the
     * com.mivavan.saml2.metadata.AssertionConsumerService at the
     * given index
     */
    public com.mivavan.saml2.metadata.AssertionConsumerService getAssertionConsumerService(final int index) throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.assertionConsumerServiceList.size()) {
            throw new IndexOutOfBoundsException("getAssertionConsumerService: Index value '" + index + "' not in range [0.." + (this.assertionConsumerServiceList.size() - 1) + "]");
        }

        return (com.mivavan.saml2.metadata.AssertionConsumerService) assertionConsumerServiceList.get(index);
    }

    /**
     * Method getAssertionConsumerService.Returns the contents of
     * the collection in an Array.  <p>Note:  Just in case the
     * collection contents are changing in another thread, we pass
     * a 0-length Array of the correct type into the API call. 
     * This way we <i>know</i> that the Array returned is of
     * exactly the correct length.
     * 
     * @return this collection as an Array
     */
    public com.mivavan.saml2.metadata.AssertionConsumerService[] getAssertionConsumerService() {
        com.mivavan.saml2.metadata.AssertionConsumerService[] array = new com.mivavan.saml2.metadata.AssertionConsumerService[0];
        return 
        (
        com.mivavan.saml2.metadata.AssertionConsumerService[]
        ) this.assertionConsumerServiceList.toArray(array);
    }

    /**
     * Method getAssertionConsumerServiceCount.
     * 
     * @return the size of this collection
     */
    public int getAssertionConsumerServiceCount() {
        return this.assertionConsumerServiceList.size();
    }

    /**
     * Method getAttributeConsumingService.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     * @return the value of the
     * com.mivavan.saml2.metadata.AttributeConsumingService at the
     * given index
     */
    public com.mivavan.saml2.metadata.AttributeConsumingService getAttributeConsumingService(final int index) throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.attributeConsumingServiceList.size()) {
            throw new IndexOutOfBoundsException("getAttributeConsumingService: Index value '" + index + "' not in range [0.." + (this.attributeConsumingServiceList.size() - 1) + "]");
        }

        return (com.mivavan.saml2.metadata.AttributeConsumingService) attributeConsumingServiceList.get(index);
    }

    /**
     * Method getAttributeConsumingService.Returns the contents of
     * the collection in an Array.  <p>Note:  Just in case the
     * collection contents are changing in another thread, we pass
     * a 0-length Array of the correct type into the API call. 
     * This way we <i>know</i> that the Array returned is of
     * exactly the correct length.
     * 
     * @return this collection as an Array
     */
    public com.mivavan.saml2.metadata.AttributeConsumingService[] getAttributeConsumingService() {
        com.mivavan.saml2.metadata.AttributeConsumingService[] array = new com.mivavan.saml2.metadata.AttributeConsumingService[0];
        return 
        (
        com.mivavan.saml2.metadata.AttributeConsumingService[]
        ) this.attributeConsumingServiceList.toArray(array);
    }

    /**
     * Method getAttributeConsumingServiceCount.
     * 
     * @return the size of this collection
     */
    public int getAttributeConsumingServiceCount() {
        return this.attributeConsumingServiceList.size();
    }

    /**
     * Returns the value of field 'authnRequestsSigned'.
     * 
     * @return the value of field 'AuthnRequestsSigned'.
     */
    public boolean getAuthnRequestsSigned() {
        return this.authnRequestsSigned;
    }

    /**
     * Returns the value of field 'wantAssertionsSigned'.
     * 
     * @return the value of field 'WantAssertionsSigned'.
     */
    public boolean getWantAssertionsSigned() {
        return this.wantAssertionsSigned;
    }

    /**
     * Method hasAuthnRequestsSigned.
     * 
     * @return true if at least one AuthnRequestsSigned has been
     * added
     */
    public boolean hasAuthnRequestsSigned() {
        return this.hasauthnRequestsSigned;
    }

    /**
     * Method hasWantAssertionsSigned.
     * 
     * @return true if at least one WantAssertionsSigned has been
     * added
     */
    public boolean hasWantAssertionsSigned() {
        return this.haswantAssertionsSigned;
    }

    /**
     * Returns the value of field 'authnRequestsSigned'.
     * 
     * @return the value of field 'AuthnRequestsSigned'.
     */
    public boolean isAuthnRequestsSigned() {
        return this.authnRequestsSigned;
    }

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid() {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Returns the value of field 'wantAssertionsSigned'.
     * 
     * @return the value of field 'WantAssertionsSigned'.
     */
    public boolean isWantAssertionsSigned() {
        return this.wantAssertionsSigned;
    }

    /**
     */
    public void removeAllAssertionConsumerService() {
        this.assertionConsumerServiceList.clear();
    }

    /**
     */
    public void removeAllAttributeConsumingService() {
        this.attributeConsumingServiceList.clear();
    }

    /**
     * Method removeAssertionConsumerService.
     * 
     * @param vAssertionConsumerService
     * @return true if the object was removed from the collection.
     */
    public boolean removeAssertionConsumerService(final com.mivavan.saml2.metadata.AssertionConsumerService vAssertionConsumerService) {
        boolean removed = assertionConsumerServiceList.remove(vAssertionConsumerService);
        return removed;
    }

    /**
     * Method removeAssertionConsumerServiceAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public com.mivavan.saml2.metadata.AssertionConsumerService removeAssertionConsumerServiceAt(final int index) {
        java.lang.Object obj = this.assertionConsumerServiceList.remove(index);
        return (com.mivavan.saml2.metadata.AssertionConsumerService) obj;
    }

    /**
     * Method removeAttributeConsumingService.
     * 
     * @param vAttributeConsumingService
     * @return true if the object was removed from the collection.
     */
    public boolean removeAttributeConsumingService(final com.mivavan.saml2.metadata.AttributeConsumingService vAttributeConsumingService) {
        boolean removed = attributeConsumingServiceList.remove(vAttributeConsumingService);
        return removed;
    }

    /**
     * Method removeAttributeConsumingServiceAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public com.mivavan.saml2.metadata.AttributeConsumingService removeAttributeConsumingServiceAt(final int index) {
        java.lang.Object obj = this.attributeConsumingServiceList.remove(index);
        return (com.mivavan.saml2.metadata.AttributeConsumingService) obj;
    }

    /**
     * 
     * 
     * @param index
     * @param vAssertionConsumerService
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setAssertionConsumerService(final int index,final com.mivavan.saml2.metadata.AssertionConsumerService vAssertionConsumerService) throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.assertionConsumerServiceList.size()) {
            throw new IndexOutOfBoundsException("setAssertionConsumerService: Index value '" + index + "' not in range [0.." + (this.assertionConsumerServiceList.size() - 1) + "]");
        }

        this.assertionConsumerServiceList.set(index, vAssertionConsumerService);
    }

    /**
     * 
     * 
     * @param vAssertionConsumerServiceArray
     */
    public void setAssertionConsumerService(final com.mivavan.saml2.metadata.AssertionConsumerService[] vAssertionConsumerServiceArray) {
        //-- copy array
        assertionConsumerServiceList.clear();

        for (int i = 0; i < vAssertionConsumerServiceArray.length; i++) {
                this.assertionConsumerServiceList.add(vAssertionConsumerServiceArray[i]);
        }
    }

    /**
     * 
     * 
     * @param index
     * @param vAttributeConsumingService
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setAttributeConsumingService(final int index,final com.mivavan.saml2.metadata.AttributeConsumingService vAttributeConsumingService) throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.attributeConsumingServiceList.size()) {
            throw new IndexOutOfBoundsException("setAttributeConsumingService: Index value '" + index + "' not in range [0.." + (this.attributeConsumingServiceList.size() - 1) + "]");
        }

        this.attributeConsumingServiceList.set(index, vAttributeConsumingService);
    }

    /**
     * 
     * 
     * @param vAttributeConsumingServiceArray
     */
    public void setAttributeConsumingService(final com.mivavan.saml2.metadata.AttributeConsumingService[] vAttributeConsumingServiceArray) {
        //-- copy array
        attributeConsumingServiceList.clear();

        for (int i = 0; i < vAttributeConsumingServiceArray.length; i++) {
                this.attributeConsumingServiceList.add(vAttributeConsumingServiceArray[i]);
        }
    }

    /**
     * Sets the value of field 'authnRequestsSigned'.
     * 
     * @param authnRequestsSigned the value of field
     * 'authnRequestsSigned'.
     */
    public void setAuthnRequestsSigned(final boolean authnRequestsSigned) {
        this.authnRequestsSigned = authnRequestsSigned;
        this.hasauthnRequestsSigned = true;
    }

    /**
     * Sets the value of field 'wantAssertionsSigned'.
     * 
     * @param wantAssertionsSigned the value of field
     * 'wantAssertionsSigned'.
     */
    public void setWantAssertionsSigned(final boolean wantAssertionsSigned) {
        this.wantAssertionsSigned = wantAssertionsSigned;
        this.haswantAssertionsSigned = true;
    }

    /**
     * 
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate() throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

    /**
     * Returns the first AssertionConsumerService whose Binding
     * matches, in list order.
     * 
     * @param binding the protocol binding URI
     * @throws java.lang.IndexOutOfBoundsException if no service has
     * that binding
     * @return the matching AssertionConsumerService
     */
    public com.mivavan.saml2.metadata.AssertionConsumerService getAssertionConsumerService(final java.lang.String binding) throws java.lang.IndexOutOfBoundsException {
        com.mivavan.saml2.metadata.AssertionConsumerService[] services = getAssertionConsumerService();
        for (int i = 0; i < services.length; i++) {
            if (com.mivavan.saml2.utility.Utility.safeCompare(services[i].getBinding(), binding)) {
                return services[i];
            }
        }
        throw new IndexOutOfBoundsException();
    }

}
