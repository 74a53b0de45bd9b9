package com.vmware.horizon.sg.clouddriver.impl.openstack.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * This class extends the ProviderConfig model for Openstack
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Schema(description = "Cloud provider configuration for Openstack")
public class ProviderConfigOpenstack extends ProviderConfig {
}
