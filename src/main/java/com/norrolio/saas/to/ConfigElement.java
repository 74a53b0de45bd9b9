/*
 * Pairs an organization config artifact with a default value and, optionally, a global config
 * artifact. The two-argument constructor leaves the global artifact null, and all three fields are
 * public and final.
 */
package com.norrolio.saas.to;

public class ConfigElement {
	public final OrganizationConfigTO.ConfigArtifact orgConfigProperty;
	public final GlobalConfigTO.ConfigArtifact globalConfigProperty;
	public final String defaultValue;
	
	public ConfigElement(OrganizationConfigTO.ConfigArtifact orgConfigProperty, String defaultValue,
			GlobalConfigTO.ConfigArtifact globalConfigProperty) {
		this.orgConfigProperty = orgConfigProperty;
		this.globalConfigProperty = globalConfigProperty;
		this.defaultValue=defaultValue;
		
	}
	
	public ConfigElement(OrganizationConfigTO.ConfigArtifact orgConfigProperty, String defaultValue) {
		this(orgConfigProperty,defaultValue, null);
	}
}
