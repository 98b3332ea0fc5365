/*
 * Tells Castor how to bind ConfiguresDescriptorTypeChoice to XML through a single multivalued
 * field, _items, whose entries are ConfiguresDescriptorTypeChoiceItem objects described by
 * ConfiguresDescriptorTypeChoiceItemDescriptor. The field is a container with no XML name of its
 * own, so the items' elements appear directly in the parent's content. The anonymous handler links
 * Castor to the class's array getter and its single-item add method.
 */
package com.mivavan.saml2.configure;

public class ConfiguresDescriptorTypeChoiceDescriptor extends
		org.exolab.castor.xml.util.XMLClassDescriptorImpl {
	/**
	 * The prefix, namespace and XML name are never assigned here, so their getters return null;
	 * identity also stays null.
	 */
	private java.lang.String nsPrefix;
	private java.lang.String nsURI;
	private java.lang.String xmlName;
	private org.exolab.castor.xml.XMLFieldDescriptor identity;
	
	public ConfiguresDescriptorTypeChoiceDescriptor() {
		super();
		
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.xml.XMLFieldHandler handler = null;
		org.exolab.castor.xml.FieldValidator fieldValidator = null;
		
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
				ConfiguresDescriptorTypeChoiceItem.class, "_items", (java.lang.String) null,
				org.exolab.castor.xml.NodeType.Element);
		
		// getValue returns the whole array for marshalling; setValue is called once for each
		// unmarshalled item and appends it, so document order becomes list order.
		handler = (new org.exolab.castor.xml.XMLFieldHandler() {
			@Override
			public java.lang.Object getValue(java.lang.Object object)
					throws java.lang.IllegalStateException {
				ConfiguresDescriptorTypeChoice target = (ConfiguresDescriptorTypeChoice) object;
				return target.getConfiguresDescriptorTypeChoiceItem();
			}
			
			@Override
			public void setValue(java.lang.Object object, java.lang.Object value)
					throws java.lang.IllegalStateException,
					java.lang.IllegalArgumentException {
				try {
					ConfiguresDescriptorTypeChoice target = (ConfiguresDescriptorTypeChoice) object;
					target.addConfiguresDescriptorTypeChoiceItem((com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoiceItem) value);
				} catch (java.lang.Exception ex) {
					// Any failure, such as a value of the wrong type failing the cast, is rethrown
					// as IllegalStateException carrying the original exception's text.
					throw new java.lang.IllegalStateException(ex.toString());
				}
			}
			
			@Override
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Castor calls this to get an empty item, fills it, and then passes it to
				// setValue.
				return new com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoiceItem();
			}
		});
		desc.setHandler(handler);
		// A container with a null XML name means the items' own elements sit directly inside the
		// parent element, with no wrapper.
		desc.setContainer(true);
		desc.setClassDescriptor(new com.mivavan.saml2.configure.ConfiguresDescriptorTypeChoiceItemDescriptor());
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		{
			// A minimum of zero means a choice group with no items still passes validation.
			fieldValidator.setMinOccurs(0);
		}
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
		return ConfiguresDescriptorTypeChoice.class;
	}
	
	public java.lang.String getNameSpacePrefix() {
		return nsPrefix;
	}
	
	public java.lang.String getNameSpaceURI() {
		return nsURI;
	}
	
	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor itself acts as the type validator and applies its field validators to an
		// instance.
		return this;
	}
	
	public java.lang.String getXMLName() {
		return xmlName;
	}
}
