/*
 * Kinds of app association. By default Jackson writes each one by its lowercase constant name,
 * such as self_service.
 */
package com.vmware.horizon.tenant.model.prehireuserappassociation;

public enum AppAssociationType {
    auth,
    self_service;
}
