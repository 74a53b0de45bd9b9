package com.vmware.horizon.common.api.components;

import com.vmware.horizon.common.OrganizationGroup;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Interface for Domain Organization Group service.
 */
public interface DomainOrganizationGroupService {

  /**
   * Gets the required domain organization mapping
   *
   * @param orgId - The org Id
   * @param domain - Fully qualified domain name to be searched
   * @return List of {@link OrganizationGroup}
   */
  List<OrganizationGroup> getDomainOrganizationMapping(@Nonnull final String orgId, @Nonnull final String domain);
}
