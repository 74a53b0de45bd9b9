/*
 * Data holder for one package: a name, a description, an id string and a registration flag, which
 * can be copied through clone.
 */
package com.vmware.horizon.connector.model.resourcesync.thinapp;

public class ThinAppPackage implements Cloneable {
	private String name;
	private String description;
	private String guid;
	private boolean isRegistered;

	public String getName() {
		return name;
	}
	public String getDescription() {
		return description;
	}
	public String getGuid() {
		return guid;
	}
	public boolean isRegistered() {
		return isRegistered;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setRegistered(boolean isRegistered) {
		this.isRegistered = isRegistered;
	}
	
	/**
	 * Builds the copy with the no-arg constructor and assigns all four fields by hand. The strings
	 * are shared references to immutable values.
	 */
	@Override
	public ThinAppPackage clone() throws CloneNotSupportedException {
        super.clone();
        ThinAppPackage clone = new ThinAppPackage();
        clone.name = this.name;
        clone.description = this.description;
        clone.guid = this.guid;
        clone.isRegistered = this.isRegistered;
        return clone;
    }
}
