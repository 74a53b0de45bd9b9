package com.vmware.horizon.api.v2.provisioning;

/**
 * Enum describing the types of UI controls that might be needed to represent the provisioning attributes to the
 * user
 *
 */
public enum AttributeUIType
{
    /**
     * The shorter ProvisioningAttribute constructors default to TEXTBOX.
     */
    TEXTBOX,
    PASSWORD,
    CHECKBOX,
    SELECT,
    NONE
}
