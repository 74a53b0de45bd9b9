package com.vmware.horizon.api.v2.catalog;

/**
 * Settings of an application of a resource type registered at run time (ResourceType.AnyApp).
 */
public class AnyAppAuthInfo extends AuthInfo {
}
