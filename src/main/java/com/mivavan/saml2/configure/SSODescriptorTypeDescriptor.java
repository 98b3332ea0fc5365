package com.mivavan.saml2.configure;

/**
 * Castor descriptor for SSODescriptorType, kept in this package for the descriptors that extend
 * it here. The fields are those the generated descriptor describes.
 */
public class SSODescriptorTypeDescriptor
extends com.mivavan.saml2.configure.descriptors.SSODescriptorTypeDescriptor {

    public SSODescriptorTypeDescriptor() {
        super();
    }
}
