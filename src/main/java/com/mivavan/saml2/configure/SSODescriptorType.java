/*
 * Binds the service entries that IdP and SP SSO descriptors share to XML through Castor. Each
 * repeated element lives in its own private Vector, which the add methods append to and the
 * removeAll methods empty. The array getters copy a list into a new typed array, so editing the
 * returned array leaves the list as it is. getArtifactResolutionServiceDefault builds on that
 * copy, and marshal hands the whole object to Castor's Marshaller.
 */
package com.mivavan.saml2.configure;

import org.exolab.castor.xml.Marshaller;

/**
 * Castor-bound base of the IdP and SP SSO descriptors of the configuration, read and written
 * through SSODescriptorTypeDescriptor. It holds the services both roles share, each repeated
 * element in its own Vector in document order.
 */
public abstract class SSODescriptorType
extends com.mivavan.saml2.configure.RoleDescriptorType
implements java.io.Serializable {

    /**
     * Created in the constructor and only emptied afterwards, never replaced, so it is never null
     * while the object exists.
     */
    private java.util.Vector _artifactResolutionServiceList;

    private java.util.Vector _singleLogoutServiceList;

    private java.util.Vector _manageNameIDServiceList;

    private java.util.Vector _nameIDFormatList;

    public SSODescriptorType()
    {
        super();
        // The lists are built eagerly so that a descriptor holding no services returns zero-length
        // arrays rather than null.
        this._artifactResolutionServiceList = new java.util.Vector();
        this._singleLogoutServiceList = new java.util.Vector();
        this._manageNameIDServiceList = new java.util.Vector();
        this._nameIDFormatList = new java.util.Vector();
    }

    public void addArtifactResolutionService(final ArtifactResolutionService vArtifactResolutionService)
    throws java.lang.IndexOutOfBoundsException
    {
        // Appends to the end, so getArtifactResolutionService returns entries in the order they
        // were added; a null argument is stored as it is.
        this._artifactResolutionServiceList.addElement(vArtifactResolutionService);
    }

    public void addManageNameIDService(final ManageNameIDService vManageNameIDService)
    throws java.lang.IndexOutOfBoundsException
    {
        this._manageNameIDServiceList.addElement(vManageNameIDService);
    }

    public void addNameIDFormat(final java.lang.String vNameIDFormat)
    throws java.lang.IndexOutOfBoundsException
    {
        this._nameIDFormatList.addElement(vNameIDFormat);
    }

    public void addSingleLogoutService(final SingleLogoutService vSingleLogoutService)
    throws java.lang.IndexOutOfBoundsException
    {
        this._singleLogoutServiceList.addElement(vSingleLogoutService);
    }

    public ArtifactResolutionService[] getArtifactResolutionService()
    {
        // Copies element by element into a fresh array of the list's current size, for example two
        // stored services give a two-slot array.
        int size = this._artifactResolutionServiceList.size();
        ArtifactResolutionService[] mArray = new ArtifactResolutionService[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (ArtifactResolutionService) this._artifactResolutionServiceList.elementAt(index);
        }
        return mArray;
    }

    /**
     * Returns the first service whose getIsDefault() is true, or null when none is marked as
     * default.
     */
    public ArtifactResolutionService getArtifactResolutionServiceDefault()
    {
        // Walks a snapshot from getArtifactResolutionService, so the first default in insertion
        // order wins when several are marked, and an empty list gives null.
        ArtifactResolutionService[] objServices = this.getArtifactResolutionService();

        for ( int i=0; i < objServices.length; ++i)
        {
            if ( objServices[i].getIsDefault())
            {
                return objServices[i];
            }
        }
        return null;
    }

    public ManageNameIDService[] getManageNameIDService()
    {
        int size = this._manageNameIDServiceList.size();
        ManageNameIDService[] mArray = new ManageNameIDService[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (ManageNameIDService) this._manageNameIDServiceList.elementAt(index);
        }
        return mArray;
    }

    public java.lang.String getNameIDFormat(final int index)
    throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= this._nameIDFormatList.size()) {
            // Index must lie in the range from 0 to size minus one; with two formats stored, index
            // 2 or -1 throws here, before elementAt is reached.
            throw new IndexOutOfBoundsException();
        }
        return (java.lang.String) this._nameIDFormatList.elementAt(index);
    }

    public java.lang.String[] getNameIDFormat()
    {
        int size = this._nameIDFormatList.size();
        java.lang.String[] mArray = new java.lang.String[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (java.lang.String) this._nameIDFormatList.elementAt(index);
        }
        return mArray;
    }

    public int getNameIDFormatCount()
    {
        // Gives the upper bound, exclusive, for getNameIDFormat(int).
        return this._nameIDFormatList.size();
    }

    public SingleLogoutService[] getSingleLogoutService()
    {
        int size = this._singleLogoutServiceList.size();
        SingleLogoutService[] mArray = new SingleLogoutService[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (SingleLogoutService) this._singleLogoutServiceList.elementAt(index);
        }
        return mArray;
    }

    public void marshal(final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor writes the whole object graph, inherited RoleDescriptorType fields included, and
        // may throw ValidationException before any output if the object breaks the schema.
        Marshaller.marshal(this, out);
    }

    public void marshal(final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    }

    public void removeAllArtifactResolutionService()
    {
        // Empties the list but keeps it, so the getter then returns an empty array.
        this._artifactResolutionServiceList.removeAllElements();
    }

    public void removeAllManageNameIDService()
    {
        this._manageNameIDServiceList.removeAllElements();
    }

    public void removeAllNameIDFormat()
    {
        this._nameIDFormatList.removeAllElements();
    }

    public void removeAllSingleLogoutService()
    {
        this._singleLogoutServiceList.removeAllElements();
    }
}
