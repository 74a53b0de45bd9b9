/*
 * Empty vSphere provider configuration that fills the provider slot of VmTemplateVSphere; equality
 * and toString rely on ProviderConfig.
 */
package com.vmware.horizon.sg.clouddriver.impl.vsphere.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Schema(description = "Provider configuration for vSphere")
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class ProviderConfigVSphere extends ProviderConfig {

}
