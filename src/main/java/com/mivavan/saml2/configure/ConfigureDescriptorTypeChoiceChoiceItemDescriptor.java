package com.mivavan.saml2.configure;

/**
 * Castor descriptor for ConfigureDescriptorTypeChoiceChoiceItem, the one role descriptor element
 * of a choice item, as ConfigureDescriptorTypeChoiceChoiceDescriptor uses it. The fields are those
 * the generated descriptor describes.
 */
public class ConfigureDescriptorTypeChoiceChoiceItemDescriptor
extends com.mivavan.saml2.configure.descriptors.ConfigureDescriptorTypeChoiceChoiceItemDescriptor {

    public ConfigureDescriptorTypeChoiceChoiceItemDescriptor() {
        super();
    }
}
