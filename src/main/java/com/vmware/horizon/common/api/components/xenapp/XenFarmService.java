package com.vmware.horizon.common.api.components.xenapp;

import com.vmware.horizon.api.v2.catalog.Resource;
import com.vmware.horizon.catalog.rest.media.xenapp.XenFarmConfigurationsMediaType;
import com.vmware.horizon.common.api.components.xenapp.exception.XenFarmNotFoundException;
import com.vmware.horizon.common.api.exception.BadRequestException;
import com.vmware.horizon.common.api.exception.ConflictException;
import com.vmware.horizon.common.utils.UriBuilder;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * Reads and writes the farm configurations of an organization, identified by organization ID and
 * farm UUID. Organization IDs are Strings here, while the other XenApp services take int or
 * Integer, so callers must convert. createXenFarm declares ConflictException when a farm
 * configuration already exists. updateXenFarm, deleteXenFarm and the single-farm lookups declare
 * XenFarmNotFoundException when none exists. updateXenFarm can also raise ConflictException, and
 * both create and update can raise BadRequestException for an invalid configuration.
 */
public interface XenFarmService {
  /***
   * returns a list of all XenFarmConfigurations for the given organization
   *
   * <p>
   * NOTE: Should not be called directly. Use {@link #getXenFarmConfigurationsWithProfileID} instead.
   */
  @Nonnull
  List<XenFarmConfigurationTO> getAllXenFarmConfigurations(String organizationId);


  /**
   * gets the given organizations' farm configuration for the given farm UUID
   * 
   * @param farmUuid id of the farm
   * @throws com.vmware.horizon.common.api.components.xenapp.exception.XenFarmNotFoundException if there is no farm
   * configuration to be obtained.
   */
  @Nonnull
  XenFarmConfigurationTO getXenFarmConfiguration(@Nonnull String organizationId, @Nonnull UUID farmUuid)
      throws XenFarmNotFoundException;

  /***
   * Creates a new XenFarmConfiguration for the given organization
   * 
   * @param organizationId           organization identifier
   * @param xenFarmConfiguration configuration to be written
   * @return xenfarm configuration
   * @throws ConflictException Xenfarm configuration already exist.
   */
  @Nonnull
  XenFarmConfigurationTO createXenFarm(@Nonnull String organizationId,
                                       @Nonnull XenFarmConfigurationTO xenFarmConfiguration)
      throws ConflictException, BadRequestException;

  /**
   * updates the xenfarm configuration for the given organization
   * 
   * @param organizationId organization identifier
   * @param xenFarmConfiguration configuration to be updated
   * @throws XenFarmNotFoundException if there is no farm configuration to be updated
   */
  @Nonnull
  XenFarmConfigurationTO updateXenFarm(@Nonnull String organizationId,
                                       @Nonnull XenFarmConfigurationTO xenFarmConfiguration)
      throws XenFarmNotFoundException, ConflictException, BadRequestException;

  /**
   * deletes the given farm of the specified organization from the catalog if exists
   * 
   * @param organizationId organization identifier
   * @param farmUuid id of the farm
   *
   * @throws XenFarmNotFoundException if there is no farm configuration to be deleted
   */
  void deleteXenFarm(@Nonnull String organizationId, @Nonnull UUID farmUuid)
      throws XenFarmNotFoundException;

  /**
   * returns the XenFarmConfigurationTO for the given organization and resource.
   *
   * @throws XenFarmNotFoundException if there is no farm configuration associated with the resource
   */
  @Nonnull
  XenFarmConfigurationTO getXenFarmConfigurationFromResource(@Nonnull String organizationId,
                                                             @Nonnull Resource resource) throws XenFarmNotFoundException;

  /**
   * Return an object that contains a list of all XenFarmConfigurations associated to the given organization ID,
   * each with its associated ProfileId.
   * @param organizationId organization identifier
   * @param uriBuilder URI builder
   * @return the farm configurations of the organization
   */
  @Nonnull
  XenFarmConfigurationsMediaType getXenFarmConfigurationsWithProfileID(@Nonnull String organizationId,
                                                                       @Nonnull UriBuilder uriBuilder) throws XenFarmNotFoundException;
}
