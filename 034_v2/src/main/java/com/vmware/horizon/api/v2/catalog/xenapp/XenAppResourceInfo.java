package com.vmware.horizon.api.v2.catalog.xenapp;

/**
 * Adds nothing to its parent; it names the plain XenApp resource type.
 */
public class XenAppResourceInfo extends AbstractXenAppResourceInfo
{
}
