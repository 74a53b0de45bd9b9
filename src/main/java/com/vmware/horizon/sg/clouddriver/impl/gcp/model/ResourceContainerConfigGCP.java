/*
 * Holds GCP resource container configuration, adding no fields to the shared ones; it fills one
 * type slot of the GCP VM template.
 */
package com.vmware.horizon.sg.clouddriver.impl.gcp.model;

import com.vmware.horizon.sg.clouddriver.base.model.ResourceContainerConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Equality skips inherited fields, so any two instances compare equal.
 */
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
@Data
@Schema(description = "Resource Container configuration for GCP")
public class ResourceContainerConfigGCP extends ResourceContainerConfig
{
}
