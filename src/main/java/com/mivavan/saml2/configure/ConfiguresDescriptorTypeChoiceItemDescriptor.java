/*
 * Tells Castor how to bind ConfiguresDescriptorTypeChoiceItem to XML as a choice between two
 * elements, ConfigureDescriptor and ConfiguresDescriptor, both in the idms-config namespace. Each
 * alternative gets its own field descriptor, whose handler reads or sets the matching property and
 * creates a fresh object of that type for unmarshalling. ConfiguresDescriptorTypeChoiceDescriptor
 * uses this class for the entries of its item list, so those items take the shape defined here.
 */
package com.mivavan.saml2.configure;

public class ConfiguresDescriptorTypeChoiceItemDescriptor extends
		org.exolab.castor.xml.util.XMLClassDescriptorImpl {
	private java.lang.String nsPrefix;
	/**
	 * Only nsURI has a value; the prefix, XML name and identity stay null, so this class supplies
	 * no element name of its own.
	 */
	private java.lang.String nsURI = "idms-config";
	private java.lang.String xmlName;
	private org.exolab.castor.xml.XMLFieldDescriptor identity;
	
	public ConfiguresDescriptorTypeChoiceItemDescriptor() {
		super();
		
		// Marks the field descriptors added after it as alternatives of an XML choice, so an item
		// stands for one of the two elements rather than a sequence of both.
		setCompositorAsChoice();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.xml.XMLFieldHandler handler = null;
		org.exolab.castor.xml.FieldValidator fieldValidator = null;
		
		// Binds the child element named ConfigureDescriptor to the _configureDescriptor property.
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
				ConfigureDescriptor.class, "_configureDescriptor",
				"ConfigureDescriptor", org.exolab.castor.xml.NodeType.Element);
	
		handler = (new org.exolab.castor.xml.XMLFieldHandler() {
			@Override
			public java.lang.Object getValue(java.lang.Object object)
					throws java.lang.IllegalStateException {
				ConfiguresDescriptorTypeChoiceItem target = (ConfiguresDescriptorTypeChoiceItem) object;
				return target.getConfigureDescriptor();
			}
			
			@Override
			public void setValue(java.lang.Object object, java.lang.Object value)
					throws java.lang.IllegalStateException,
					java.lang.IllegalArgumentException {
				try {
					ConfiguresDescriptorTypeChoiceItem target = (ConfiguresDescriptorTypeChoiceItem) object;
					target.setConfigureDescriptor((ConfigureDescriptor) value);
				} catch (java.lang.Exception ex) {
					// Failures, such as a value of the wrong type, are rethrown as
					// IllegalStateException with the original exception's text.
					throw new java.lang.IllegalStateException(ex.toString());
				}
			}
			
			@Override
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Gives Castor a fresh empty object to fill while reading a ConfigureDescriptor
				// element.
				return new ConfigureDescriptor();
			}
		});
		desc.setHandler(handler);
		desc.setNameSpaceURI("idms-config");
		desc.setRequired(true);
		// Single-valued, so an item holds at most one ConfigureDescriptor.
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		
		
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		{
			fieldValidator.setMinOccurs(1);
		}		
		
		desc.setValidator(fieldValidator);
		
		// The second alternative is set up the same way as the first but is bound to the
		// ConfiguresDescriptor element and property.
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
				ConfiguresDescriptor.class, "_configuresDescriptor",
				"ConfiguresDescriptor", org.exolab.castor.xml.NodeType.Element);
		
		handler = (new org.exolab.castor.xml.XMLFieldHandler() {
			@Override
			public java.lang.Object getValue(java.lang.Object object)
					throws java.lang.IllegalStateException {
				ConfiguresDescriptorTypeChoiceItem target = (ConfiguresDescriptorTypeChoiceItem) object;
				return target.getConfiguresDescriptor();
			}
			
			@Override
			public void setValue(java.lang.Object object, java.lang.Object value)
					throws java.lang.IllegalStateException,
					java.lang.IllegalArgumentException {
				try {
					ConfiguresDescriptorTypeChoiceItem target = (ConfiguresDescriptorTypeChoiceItem) object;
					target.setConfiguresDescriptor((ConfiguresDescriptor) value);
				} catch (java.lang.Exception ex) {
					throw new java.lang.IllegalStateException(ex.toString());
				}
			}
			
			@Override
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Creates the empty ConfiguresDescriptor that Castor fills from the element's
				// content.
				return new ConfiguresDescriptor();
			}
		});
		desc.setHandler(handler);
		desc.setNameSpaceURI("idms-config");
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		
		
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		{
			fieldValidator.setMinOccurs(1);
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
		return ConfiguresDescriptorTypeChoiceItem.class;
	}
	
	public java.lang.String getNameSpacePrefix() {
		return nsPrefix;
	}
	
	public java.lang.String getNameSpaceURI() {
		// Returns idms-config, the same namespace that is set on both field descriptors.
		return nsURI;
	}
	
	public org.exolab.castor.xml.TypeValidator getValidator() {
		// Returns itself, so validating an item runs the choice rule and both field validators set
		// above.
		return this;
	}
	
	public java.lang.String getXMLName() {
		return xmlName;
	}
}
