/*
 * Empty marker interface with no members, extended by Basic.
 */
package com.vmware.horizon.api.v2.catalog.validation.group;

public interface Client
{
}
