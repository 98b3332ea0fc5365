package com.mivavan.saml2.protocol;

/**
 * The generated descriptor of SubjectQueryAbstractType, under the name AuthnQueryTypeDescriptor
 * extends.
 */
public class SubjectQueryAbstractTypeDescriptor extends com.mivavan.saml2.protocol.descriptors.SubjectQueryAbstractTypeDescriptor {
}
