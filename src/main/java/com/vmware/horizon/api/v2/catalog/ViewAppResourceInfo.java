package com.vmware.horizon.api.v2.catalog;

/**
 * Class to define the resource Info for an view app entitlement.
 */
public class ViewAppResourceInfo extends ViewResourceInfo
{
}
