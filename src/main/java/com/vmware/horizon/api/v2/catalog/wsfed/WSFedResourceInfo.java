/*
 * Abstract, member-less base placing WS-Fed resource types under AuthInfo.
 */
package com.vmware.horizon.api.v2.catalog.wsfed;

import com.vmware.horizon.api.v2.catalog.AuthInfo;

public abstract class WSFedResourceInfo extends AuthInfo
{
}
