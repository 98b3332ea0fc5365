/*
 * Tells Castor how to bind ExtensionsType: its element name, namespace and Java class, plus a
 * single field descriptor that accepts any child element. The constructor builds that descriptor
 * and wires it to AnyObjectFieldHandler, which moves values in and out of the ExtensionsType
 * instance. getValidator returns the descriptor itself as the type validator.
 */
package com.mivavan.saml2.configure;

public class ExtensionsTypeDescriptor 
extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private java.lang.String nsPrefix;
	private java.lang.String nsURI;
	private java.lang.String xmlName;
	private org.exolab.castor.xml.XMLFieldDescriptor identity;


	public ExtensionsTypeDescriptor() {
		super();
		nsURI = "idms-config";
		xmlName = "ExtensionsType";

		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc           = null;
		org.exolab.castor.xml.XMLFieldHandler        handler        = null;
		org.exolab.castor.xml.FieldValidator         fieldValidator = null;

		desc = 
				new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
						java.lang.Object.class, "_anyObject", null, org.exolab.castor.xml.NodeType.Element);
		handler =
				(new AnyObjectFieldHandler(
						this));
		desc.setHandler(handler);
		// wildcard: any child element is collected into _anyObject
		desc.setRequired(true);		desc.setMatches("*");
		// Multivalued, so each matching child element is handed to the handler's setValue in turn
		// rather than replacing the one before it.
		desc.setMultivalued(true);		addFieldDescriptor(desc);

		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
	}  

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.ClassDescriptor getExtends() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return identity;
	}

	public java.lang.Class getJavaClass() {
		return com.mivavan.saml2.configure.ExtensionsType.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		return this;
	}

	public java.lang.String getXMLName() {
		return xmlName;
	}

}
