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
public abstract class SSODescriptorType extends com.mivavan.saml2.metadata.RoleDescriptorType 
implements java.io.Serializable
{

    private java.util.Vector artifactResolutionServiceList;

    private java.util.Vector singleLogoutServiceList;

    private java.util.Vector manageNameIDServiceList;

    private java.util.Vector nameIDFormatList;

    public SSODescriptorType() {
        super();
        this.artifactResolutionServiceList = new java.util.Vector();
        this.singleLogoutServiceList = new java.util.Vector();
        this.manageNameIDServiceList = new java.util.Vector();
        this.nameIDFormatList = new java.util.Vector();
    }

    /**
     * 
     * 
     * @param vArtifactResolutionService
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addArtifactResolutionService(final com.mivavan.saml2.metadata.ArtifactResolutionService vArtifactResolutionService) throws java.lang.IndexOutOfBoundsException {
        this.artifactResolutionServiceList.addElement(vArtifactResolutionService);
    }

    /**
     * 
     * 
     * @param index
     * @param vArtifactResolutionService
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addArtifactResolutionService(final int index,final com.mivavan.saml2.metadata.ArtifactResolutionService vArtifactResolutionService) throws java.lang.IndexOutOfBoundsException {
        this.artifactResolutionServiceList.add(index, vArtifactResolutionService);
    }

    /**
     * 
     * 
     * @param vManageNameIDService
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addManageNameIDService(final com.mivavan.saml2.metadata.ManageNameIDService vManageNameIDService) throws java.lang.IndexOutOfBoundsException {
        this.manageNameIDServiceList.addElement(vManageNameIDService);
    }

    /**
     * 
     * 
     * @param index
     * @param vManageNameIDService
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addManageNameIDService(final int index,final com.mivavan.saml2.metadata.ManageNameIDService vManageNameIDService) throws java.lang.IndexOutOfBoundsException {
        this.manageNameIDServiceList.add(index, vManageNameIDService);
    }

    /**
     * 
     * 
     * @param vNameIDFormat
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addNameIDFormat(final java.lang.String vNameIDFormat) throws java.lang.IndexOutOfBoundsException {
        this.nameIDFormatList.addElement(vNameIDFormat);
    }

    /**
     * 
     * 
     * @param index
     * @param vNameIDFormat
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addNameIDFormat(final int index,final java.lang.String vNameIDFormat) throws java.lang.IndexOutOfBoundsException {
        this.nameIDFormatList.add(index, vNameIDFormat);
    }

    /**
     * 
     * 
     * @param vSingleLogoutService
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addSingleLogoutService(final com.mivavan.saml2.metadata.SingleLogoutService vSingleLogoutService) throws java.lang.IndexOutOfBoundsException {
        this.singleLogoutServiceList.addElement(vSingleLogoutService);
    }

    /**
     * 
     * 
     * @param index
     * @param vSingleLogoutService
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addSingleLogoutService(final int index,final com.mivavan.saml2.metadata.SingleLogoutService vSingleLogoutService) throws java.lang.IndexOutOfBoundsException {
        this.singleLogoutServiceList.add(index, vSingleLogoutService);
    }

    /**
     * Method enumerateArtifactResolutionService.
     * 
     * @return an Enumeration over all
     * com.mivavan.saml2.metadata.ArtifactResolutionService elements
     */
    public java.util.Enumeration enumerateArtifactResolutionService() {
        return this.artifactResolutionServiceList.elements();
    }

    /**
     * Method enumerateManageNameIDService.
     * 
     * @return an Enumeration over all
     * com.mivavan.saml2.metadata.ManageNameIDService elements
     */
    public java.util.Enumeration enumerateManageNameIDService() {
        return this.manageNameIDServiceList.elements();
    }

    /**
     * Method enumerateNameIDFormat.
     * 
     * @return an Enumeration over all java.lang.String elements
     */
    public java.util.Enumeration enumerateNameIDFormat() {
        return this.nameIDFormatList.elements();
    }

    /**
     * Method enumerateSingleLogoutService.
     * 
     * @return an Enumeration over all
     * com.mivavan.saml2.metadata.SingleLogoutService elements
     */
    public java.util.Enumeration enumerateSingleLogoutService() {
        return this.singleLogoutServiceList.elements();
    }

    /**
     * Method getArtifactResolutionService.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     * @return the value of the
     * com.mivavan.saml2.metadata.ArtifactResolutionService at the
     * given index
     */
    public com.mivavan.saml2.metadata.ArtifactResolutionService getArtifactResolutionService(final int index) throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.artifactResolutionServiceList.size()) {
            throw new IndexOutOfBoundsException("getArtifactResolutionService: Index value '" + index + "' not in range [0.." + (this.artifactResolutionServiceList.size() - 1) + "]");
        }

        return (com.mivavan.saml2.metadata.ArtifactResolutionService) artifactResolutionServiceList.get(index);
    }

    /**
     * Method getArtifactResolutionService.Returns the contents of
     * the collection in an Array.  <p>Note:  Just in case the
     * collection contents are changing in another thread, we pass
     * a 0-length Array of the correct type into the API call. 
     * This way we <i>know</i> that the Array returned is of
     * exactly the correct length.
     * 
     * @return this collection as an Array
     */
    public com.mivavan.saml2.metadata.ArtifactResolutionService[] getArtifactResolutionService() {
        com.mivavan.saml2.metadata.ArtifactResolutionService[] array = new com.mivavan.saml2.metadata.ArtifactResolutionService[0];
        return 
        (
        com.mivavan.saml2.metadata.ArtifactResolutionService[]
        ) this.artifactResolutionServiceList.toArray(array);
    }

    /**
     * Method getArtifactResolutionServiceCount.
     * 
     * @return the size of this collection
     */
    public int getArtifactResolutionServiceCount() {
        return this.artifactResolutionServiceList.size();
    }

    /**
     * Method getManageNameIDService.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     * @return the value of the
     * com.mivavan.saml2.metadata.ManageNameIDService at the given
     * index
     */
    public com.mivavan.saml2.metadata.ManageNameIDService getManageNameIDService(final int index) throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.manageNameIDServiceList.size()) {
            throw new IndexOutOfBoundsException("getManageNameIDService: Index value '" + index + "' not in range [0.." + (this.manageNameIDServiceList.size() - 1) + "]");
        }

        return (com.mivavan.saml2.metadata.ManageNameIDService) manageNameIDServiceList.get(index);
    }

    /**
     * Method getManageNameIDService.Returns the contents of the
     * collection in an Array.  <p>Note:  Just in case the
     * collection contents are changing in another thread, we pass
     * a 0-length Array of the correct type into the API call. 
     * This way we <i>know</i> that the Array returned is of
     * exactly the correct length.
     * 
     * @return this collection as an Array
     */
    public com.mivavan.saml2.metadata.ManageNameIDService[] getManageNameIDService() {
        com.mivavan.saml2.metadata.ManageNameIDService[] array = new com.mivavan.saml2.metadata.ManageNameIDService[0];
        return 
        (
        com.mivavan.saml2.metadata.ManageNameIDService[]
        ) this.manageNameIDServiceList.toArray(array);
    }

    /**
     * Method getManageNameIDServiceCount.
     * 
     * @return the size of this collection
     */
    public int getManageNameIDServiceCount() {
        return this.manageNameIDServiceList.size();
    }

    /**
     * Method getNameIDFormat.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     * @return the value of the java.lang.String at the given index
     */
    public java.lang.String getNameIDFormat(final int index) throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.nameIDFormatList.size()) {
            throw new IndexOutOfBoundsException("getNameIDFormat: Index value '" + index + "' not in range [0.." + (this.nameIDFormatList.size() - 1) + "]");
        }

        return (java.lang.String) nameIDFormatList.get(index);
    }

    /**
     * Method getNameIDFormat.Returns the contents of the
     * collection in an Array.  <p>Note:  Just in case the
     * collection contents are changing in another thread, we pass
     * a 0-length Array of the correct type into the API call. 
     * This way we <i>know</i> that the Array returned is of
     * exactly the correct length.
     * 
     * @return this collection as an Array
     */
    public java.lang.String[] getNameIDFormat() {
        java.lang.String[] array = new java.lang.String[0];
        return 
        (
        java.lang.String[]
        ) this.nameIDFormatList.toArray(array);
    }

    /**
     * Method getNameIDFormatCount.
     * 
     * @return the size of this collection
     */
    public int getNameIDFormatCount() {
        return this.nameIDFormatList.size();
    }

    /**
     * Method getSingleLogoutService.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     * @return the value of the
     * com.mivavan.saml2.metadata.SingleLogoutService at the given
     * index
     */
    public com.mivavan.saml2.metadata.SingleLogoutService getSingleLogoutService(final int index) throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.singleLogoutServiceList.size()) {
            throw new IndexOutOfBoundsException("getSingleLogoutService: Index value '" + index + "' not in range [0.." + (this.singleLogoutServiceList.size() - 1) + "]");
        }

        return (com.mivavan.saml2.metadata.SingleLogoutService) singleLogoutServiceList.get(index);
    }

    /**
     * Method getSingleLogoutService.Returns the contents of the
     * collection in an Array.  <p>Note:  Just in case the
     * collection contents are changing in another thread, we pass
     * a 0-length Array of the correct type into the API call. 
     * This way we <i>know</i> that the Array returned is of
     * exactly the correct length.
     * 
     * @return this collection as an Array
     */
    public com.mivavan.saml2.metadata.SingleLogoutService[] getSingleLogoutService() {
        com.mivavan.saml2.metadata.SingleLogoutService[] array = new com.mivavan.saml2.metadata.SingleLogoutService[0];
        return 
        (
        com.mivavan.saml2.metadata.SingleLogoutService[]
        ) this.singleLogoutServiceList.toArray(array);
    }

    /**
     * Method getSingleLogoutServiceCount.
     * 
     * @return the size of this collection
     */
    public int getSingleLogoutServiceCount() {
        return this.singleLogoutServiceList.size();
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
     */
    public void removeAllArtifactResolutionService() {
        this.artifactResolutionServiceList.clear();
    }

    /**
     */
    public void removeAllManageNameIDService() {
        this.manageNameIDServiceList.clear();
    }

    /**
     */
    public void removeAllNameIDFormat() {
        this.nameIDFormatList.clear();
    }

    /**
     */
    public void removeAllSingleLogoutService() {
        this.singleLogoutServiceList.clear();
    }

    /**
     * Method removeArtifactResolutionService.
     * 
     * @param vArtifactResolutionService
     * @return true if the object was removed from the collection.
     */
    public boolean removeArtifactResolutionService(final com.mivavan.saml2.metadata.ArtifactResolutionService vArtifactResolutionService) {
        boolean removed = artifactResolutionServiceList.remove(vArtifactResolutionService);
        return removed;
    }

    /**
     * Method removeArtifactResolutionServiceAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public com.mivavan.saml2.metadata.ArtifactResolutionService removeArtifactResolutionServiceAt(final int index) {
        java.lang.Object obj = this.artifactResolutionServiceList.remove(index);
        return (com.mivavan.saml2.metadata.ArtifactResolutionService) obj;
    }

    /**
     * Method removeManageNameIDService.
     * 
     * @param vManageNameIDService
     * @return true if the object was removed from the collection.
     */
    public boolean removeManageNameIDService(final com.mivavan.saml2.metadata.ManageNameIDService vManageNameIDService) {
        boolean removed = manageNameIDServiceList.remove(vManageNameIDService);
        return removed;
    }

    /**
     * Method removeManageNameIDServiceAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public com.mivavan.saml2.metadata.ManageNameIDService removeManageNameIDServiceAt(final int index) {
        java.lang.Object obj = this.manageNameIDServiceList.remove(index);
        return (com.mivavan.saml2.metadata.ManageNameIDService) obj;
    }

    /**
     * Method removeNameIDFormat.
     * 
     * @param vNameIDFormat
     * @return true if the object was removed from the collection.
     */
    public boolean removeNameIDFormat(final java.lang.String vNameIDFormat) {
        boolean removed = nameIDFormatList.remove(vNameIDFormat);
        return removed;
    }

    /**
     * Method removeNameIDFormatAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public java.lang.String removeNameIDFormatAt(final int index) {
        java.lang.Object obj = this.nameIDFormatList.remove(index);
        return (java.lang.String) obj;
    }

    /**
     * Method removeSingleLogoutService.
     * 
     * @param vSingleLogoutService
     * @return true if the object was removed from the collection.
     */
    public boolean removeSingleLogoutService(final com.mivavan.saml2.metadata.SingleLogoutService vSingleLogoutService) {
        boolean removed = singleLogoutServiceList.remove(vSingleLogoutService);
        return removed;
    }

    /**
     * Method removeSingleLogoutServiceAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public com.mivavan.saml2.metadata.SingleLogoutService removeSingleLogoutServiceAt(final int index) {
        java.lang.Object obj = this.singleLogoutServiceList.remove(index);
        return (com.mivavan.saml2.metadata.SingleLogoutService) obj;
    }

    /**
     * 
     * 
     * @param index
     * @param vArtifactResolutionService
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setArtifactResolutionService(final int index,final com.mivavan.saml2.metadata.ArtifactResolutionService vArtifactResolutionService) throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.artifactResolutionServiceList.size()) {
            throw new IndexOutOfBoundsException("setArtifactResolutionService: Index value '" + index + "' not in range [0.." + (this.artifactResolutionServiceList.size() - 1) + "]");
        }

        this.artifactResolutionServiceList.set(index, vArtifactResolutionService);
    }

    /**
     * 
     * 
     * @param vArtifactResolutionServiceArray
     */
    public void setArtifactResolutionService(final com.mivavan.saml2.metadata.ArtifactResolutionService[] vArtifactResolutionServiceArray) {
        //-- copy array
        artifactResolutionServiceList.clear();

        for (int i = 0; i < vArtifactResolutionServiceArray.length; i++) {
                this.artifactResolutionServiceList.add(vArtifactResolutionServiceArray[i]);
        }
    }

    /**
     * 
     * 
     * @param index
     * @param vManageNameIDService
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setManageNameIDService(final int index,final com.mivavan.saml2.metadata.ManageNameIDService vManageNameIDService) throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.manageNameIDServiceList.size()) {
            throw new IndexOutOfBoundsException("setManageNameIDService: Index value '" + index + "' not in range [0.." + (this.manageNameIDServiceList.size() - 1) + "]");
        }

        this.manageNameIDServiceList.set(index, vManageNameIDService);
    }

    /**
     * 
     * 
     * @param vManageNameIDServiceArray
     */
    public void setManageNameIDService(final com.mivavan.saml2.metadata.ManageNameIDService[] vManageNameIDServiceArray) {
        //-- copy array
        manageNameIDServiceList.clear();

        for (int i = 0; i < vManageNameIDServiceArray.length; i++) {
                this.manageNameIDServiceList.add(vManageNameIDServiceArray[i]);
        }
    }

    /**
     * 
     * 
     * @param index
     * @param vNameIDFormat
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setNameIDFormat(final int index,final java.lang.String vNameIDFormat) throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.nameIDFormatList.size()) {
            throw new IndexOutOfBoundsException("setNameIDFormat: Index value '" + index + "' not in range [0.." + (this.nameIDFormatList.size() - 1) + "]");
        }

        this.nameIDFormatList.set(index, vNameIDFormat);
    }

    /**
     * 
     * 
     * @param vNameIDFormatArray
     */
    public void setNameIDFormat(final java.lang.String[] vNameIDFormatArray) {
        //-- copy array
        nameIDFormatList.clear();

        for (int i = 0; i < vNameIDFormatArray.length; i++) {
                this.nameIDFormatList.add(vNameIDFormatArray[i]);
        }
    }

    /**
     * 
     * 
     * @param index
     * @param vSingleLogoutService
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setSingleLogoutService(final int index,final com.mivavan.saml2.metadata.SingleLogoutService vSingleLogoutService) throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.singleLogoutServiceList.size()) {
            throw new IndexOutOfBoundsException("setSingleLogoutService: Index value '" + index + "' not in range [0.." + (this.singleLogoutServiceList.size() - 1) + "]");
        }

        this.singleLogoutServiceList.set(index, vSingleLogoutService);
    }

    /**
     * 
     * 
     * @param vSingleLogoutServiceArray
     */
    public void setSingleLogoutService(final com.mivavan.saml2.metadata.SingleLogoutService[] vSingleLogoutServiceArray) {
        //-- copy array
        singleLogoutServiceList.clear();

        for (int i = 0; i < vSingleLogoutServiceArray.length; i++) {
                this.singleLogoutServiceList.add(vSingleLogoutServiceArray[i]);
        }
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
     * Returns the first SingleLogoutService whose Binding matches, in
     * list order.
     * 
     * @param binding the protocol binding URI
     * @throws java.lang.IndexOutOfBoundsException if no service has
     * that binding
     * @return the matching SingleLogoutService
     */
    public com.mivavan.saml2.metadata.SingleLogoutService getSingleLogoutService(final java.lang.String binding) throws java.lang.IndexOutOfBoundsException {
        com.mivavan.saml2.metadata.SingleLogoutService[] services = getSingleLogoutService();
        for (int i = 0; i < services.length; i++) {
            if (com.mivavan.saml2.utility.Utility.safeCompare(services[i].getBinding(), binding)) {
                return services[i];
            }
        }
        throw new IndexOutOfBoundsException();
    }

    /**
     * Returns the first ManageNameIDService whose Binding matches, in
     * list order.
     * 
     * @param binding the protocol binding URI
     * @throws java.lang.IndexOutOfBoundsException if no service has
     * that binding
     * @return the matching ManageNameIDService
     */
    public com.mivavan.saml2.metadata.ManageNameIDService getManageNameIDService(final java.lang.String binding) throws java.lang.IndexOutOfBoundsException {
        com.mivavan.saml2.metadata.ManageNameIDService[] services = getManageNameIDService();
        for (int i = 0; i < services.length; i++) {
            if (com.mivavan.saml2.utility.Utility.safeCompare(services[i].getBinding(), binding)) {
                return services[i];
            }
        }
        throw new IndexOutOfBoundsException();
    }

    /**
     * Returns the first ArtifactResolutionService whose index
     * attribute equals the given index, in list order.
     * 
     * @param index the endpoint index an artifact carries
     * @throws java.lang.IndexOutOfBoundsException if no service has
     * that index
     * @return the matching ArtifactResolutionService
     */
    public com.mivavan.saml2.metadata.ArtifactResolutionService getArtifactResolutionServiceByIndex(final int index) throws java.lang.IndexOutOfBoundsException {
        com.mivavan.saml2.metadata.ArtifactResolutionService[] services = getArtifactResolutionService();
        for (int i = 0; i < services.length; i++) {
            if (services[i].getIndex() == index) {
                return services[i];
            }
        }
        throw new IndexOutOfBoundsException();
    }

}
