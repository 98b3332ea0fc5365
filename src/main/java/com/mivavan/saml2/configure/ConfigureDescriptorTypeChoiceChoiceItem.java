package com.mivavan.saml2.configure;

/**
 * Class ConfigureDescriptorTypeChoiceChoiceItem.
 */
public class ConfigureDescriptorTypeChoiceChoiceItem implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _roleDescriptor
     */
    private com.mivavan.saml2.configure.RoleDescriptor _roleDescriptor;

    /**
     * Field _IDPSSODescriptor
     */
    private com.mivavan.saml2.configure.IDPSSODescriptor _IDPSSODescriptor;

    /**
     * Field _SPSSODescriptor
     */
    private com.mivavan.saml2.configure.SPSSODescriptor _SPSSODescriptor;

    /**
     * Field _authnAuthorityDescriptor
     */
    private com.mivavan.saml2.configure.AuthnAuthorityDescriptor _authnAuthorityDescriptor;

    /**
     * Field _attributeAuthorityDescriptor
     */
    private com.mivavan.saml2.configure.AttributeAuthorityDescriptor _attributeAuthorityDescriptor;

    /**
     * Field _PDPDescriptor
     */
    private com.mivavan.saml2.configure.PDPDescriptor _PDPDescriptor;


      //----------------/
     //- Constructors -/
    //----------------/

    public ConfigureDescriptorTypeChoiceChoiceItem() {
        // All six descriptor fields start null. No setter clears the others, so nothing here stops
        // an item from holding several descriptors at once. Keeping a single one set is up to the
        // caller.
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'attributeAuthorityDescriptor'.
     * 
     * @return the value of field 'AttributeAuthorityDescriptor'.
     */
    public com.mivavan.saml2.configure.AttributeAuthorityDescriptor getAttributeAuthorityDescriptor()
    {
        // Each getter returns the stored reference as is, or null when that field was never set or
        // was set to null.
        return this._attributeAuthorityDescriptor;
    } //-- com.mivavan.saml2.configure.AttributeAuthorityDescriptor getAttributeAuthorityDescriptor() 

    /**
     * Returns the value of field 'authnAuthorityDescriptor'.
     * 
     * @return the value of field 'AuthnAuthorityDescriptor'.
     */
    public com.mivavan.saml2.configure.AuthnAuthorityDescriptor getAuthnAuthorityDescriptor()
    {
        return this._authnAuthorityDescriptor;
    } //-- com.mivavan.saml2.configure.AuthnAuthorityDescriptor getAuthnAuthorityDescriptor() 

    /**
     * Returns the value of field 'IDPSSODescriptor'.
     * 
     * @return the value of field 'IDPSSODescriptor'.
     */
    public com.mivavan.saml2.configure.IDPSSODescriptor getIDPSSODescriptor()
    {
        return this._IDPSSODescriptor;
    } //-- com.mivavan.saml2.configure.IDPSSODescriptor getIDPSSODescriptor() 

    /**
     * Returns the value of field 'PDPDescriptor'.
     * 
     * @return the value of field 'PDPDescriptor'.
     */
    public com.mivavan.saml2.configure.PDPDescriptor getPDPDescriptor()
    {
        return this._PDPDescriptor;
    } //-- com.mivavan.saml2.configure.PDPDescriptor getPDPDescriptor() 

    /**
     * Returns the value of field 'roleDescriptor'.
     * 
     * @return the value of field 'RoleDescriptor'.
     */
    public com.mivavan.saml2.configure.RoleDescriptor getRoleDescriptor()
    {
        // The role descriptor is a separate field. Setting one of the five more specific
        // descriptors does not fill it, and setting it does not fill them.
        return this._roleDescriptor;
    } //-- com.mivavan.saml2.configure.RoleDescriptor getRoleDescriptor() 

    /**
     * Returns the value of field 'SPSSODescriptor'.
     * 
     * @return the value of field 'SPSSODescriptor'.
     */
    public com.mivavan.saml2.configure.SPSSODescriptor getSPSSODescriptor()
    {
        return this._SPSSODescriptor;
    } //-- com.mivavan.saml2.configure.SPSSODescriptor getSPSSODescriptor() 

    /**
     * Sets the value of field 'attributeAuthorityDescriptor'.
     * 
     * @param attributeAuthorityDescriptor the value of field
     * 'attributeAuthorityDescriptor'.
     */
    public void setAttributeAuthorityDescriptor(final com.mivavan.saml2.configure.AttributeAuthorityDescriptor attributeAuthorityDescriptor)
    {
        // Each setter stores the given reference without copying it, so later changes to that
        // object are visible through this item. Passing null clears the field.
        this._attributeAuthorityDescriptor = attributeAuthorityDescriptor;
    } //-- void setAttributeAuthorityDescriptor(com.mivavan.saml2.configure.AttributeAuthorityDescriptor) 

    /**
     * Sets the value of field 'authnAuthorityDescriptor'.
     * 
     * @param authnAuthorityDescriptor the value of field
     * 'authnAuthorityDescriptor'.
     */
    public void setAuthnAuthorityDescriptor(final com.mivavan.saml2.configure.AuthnAuthorityDescriptor authnAuthorityDescriptor)
    {
        this._authnAuthorityDescriptor = authnAuthorityDescriptor;
    } //-- void setAuthnAuthorityDescriptor(com.mivavan.saml2.configure.AuthnAuthorityDescriptor) 

    /**
     * Sets the value of field 'IDPSSODescriptor'.
     * 
     * @param IDPSSODescriptor the value of field 'IDPSSODescriptor'
     */
    public void setIDPSSODescriptor(final com.mivavan.saml2.configure.IDPSSODescriptor IDPSSODescriptor)
    {
        this._IDPSSODescriptor = IDPSSODescriptor;
    } //-- void setIDPSSODescriptor(com.mivavan.saml2.configure.IDPSSODescriptor) 

    /**
     * Sets the value of field 'PDPDescriptor'.
     * 
     * @param PDPDescriptor the value of field 'PDPDescriptor'.
     */
    public void setPDPDescriptor(final com.mivavan.saml2.configure.PDPDescriptor PDPDescriptor)
    {
        this._PDPDescriptor = PDPDescriptor;
    } //-- void setPDPDescriptor(com.mivavan.saml2.configure.PDPDescriptor) 

    /**
     * Sets the value of field 'roleDescriptor'.
     * 
     * @param roleDescriptor the value of field 'roleDescriptor'.
     */
    public void setRoleDescriptor(final com.mivavan.saml2.configure.RoleDescriptor roleDescriptor)
    {
        this._roleDescriptor = roleDescriptor;
    } //-- void setRoleDescriptor(com.mivavan.saml2.configure.RoleDescriptor) 

    /**
     * Sets the value of field 'SPSSODescriptor'.
     * 
     * @param SPSSODescriptor the value of field 'SPSSODescriptor'.
     */
    public void setSPSSODescriptor(final com.mivavan.saml2.configure.SPSSODescriptor SPSSODescriptor)
    {
        this._SPSSODescriptor = SPSSODescriptor;
    } //-- void setSPSSODescriptor(com.mivavan.saml2.configure.SPSSODescriptor) 

}
