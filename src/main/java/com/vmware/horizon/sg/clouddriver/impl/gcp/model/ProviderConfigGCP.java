/*
 * Holds GCP provider configuration, with no fields of its own beyond the shared ones.
 */
package com.vmware.horizon.sg.clouddriver.impl.gcp.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderConfig;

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
@Schema(description = "Cloud provider configuration for GCP")
public class ProviderConfigGCP extends ProviderConfig
{

}
