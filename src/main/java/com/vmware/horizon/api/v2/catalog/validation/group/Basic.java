/*
 * Empty marker interface; every Basic type is also a Client.
 */
package com.vmware.horizon.api.v2.catalog.validation.group;

public interface Basic extends Client
{
}
