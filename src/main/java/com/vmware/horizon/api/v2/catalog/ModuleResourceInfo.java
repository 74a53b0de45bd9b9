/*
 * Abstract AuthInfo subtype that groups module resource types without adding members.
 */
package com.vmware.horizon.api.v2.catalog;

public abstract class ModuleResourceInfo extends AuthInfo {

}
