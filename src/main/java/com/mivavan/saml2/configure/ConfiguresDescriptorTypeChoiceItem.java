/*
 * Plain holder for one choice entry, a ConfigureDescriptor or a ConfiguresDescriptor, which Castor
 * fills and reads through ConfiguresDescriptorTypeChoiceItemDescriptor's handlers. Both fields
 * start null, and neither setter clears the other field.
 */
package com.mivavan.saml2.configure;

public class ConfiguresDescriptorTypeChoiceItem implements java.io.Serializable {
	private com.mivavan.saml2.configure.ConfigureDescriptor _configureDescriptor;
	private com.mivavan.saml2.configure.ConfiguresDescriptor _configuresDescriptor;
	
	public ConfigureDescriptor getConfigureDescriptor() {
		return _configureDescriptor;
	}
	
	public ConfiguresDescriptor getConfiguresDescriptor() {
		return _configuresDescriptor;
	}
	
	public void setConfigureDescriptor(ConfigureDescriptor configureDescriptor) {
		this._configureDescriptor = configureDescriptor;
	}
	
	public void setConfiguresDescriptor(ConfiguresDescriptor configuresDescriptor) {
		this._configuresDescriptor = configuresDescriptor;
	}
	
}
