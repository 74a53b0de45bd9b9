/*
 * Concrete resource-info type under ModuleResourceInfo that adds no fields or behavior of its own.
 */
package com.vmware.horizon.api.v2.catalog;

public class AppBlastModuleResourceInfo extends ModuleResourceInfo {
}
