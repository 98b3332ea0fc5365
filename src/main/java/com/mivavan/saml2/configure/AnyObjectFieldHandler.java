/*
 * Gives Castor read and write access to the wildcard child content of an ExtensionsType: getValue
 * returns what getAnyObject gives, and setValue passes each value it receives to addAnyObject.
 */
package com.mivavan.saml2.configure;

/**
 * Field handler for the wildcard content of ExtensionsType.
 */
final class AnyObjectFieldHandler 
extends org.exolab.castor.xml.XMLFieldHandler {

	private final ExtensionsTypeDescriptor descriptor;


	AnyObjectFieldHandler(ExtensionsTypeDescriptor descriptor) {
		super();this.descriptor = descriptor;
	}  

	public java.lang.Object getValue(Object object) 
	throws IllegalStateException
	{
		com.mivavan.saml2.configure.ExtensionsType target = (com.mivavan.saml2.configure.ExtensionsType) object;
		return target.getAnyObject();
	}

	public void setValue( Object object, Object value) 
	throws IllegalStateException, IllegalArgumentException
	{
		try {
			com.mivavan.saml2.configure.ExtensionsType target = (com.mivavan.saml2.configure.ExtensionsType) object;
			target.addAnyObject( value);
		} catch (java.lang.Exception ex) {
			// Any failure, such as a ClassCastException when object is not an ExtensionsType, is
			// rethrown as IllegalStateException carrying only its text.
			throw new IllegalStateException(ex.toString());
		}
	}

	public java.lang.Object newInstance(java.lang.Object parent) {
		return null;
	}

}
