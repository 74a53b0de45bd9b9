package com.vmware.horizon.api.v2.catalog;

/**
 * Class to define the resource Info for an view desktop entitlement.
 */
public class ViewPoolResourceInfo extends ViewResourceInfo
{
}
