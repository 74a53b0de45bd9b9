/*
 * Windows 365 provider configuration that adds nothing to ProviderConfig; it serves as the
 * provider-config type argument of VmTemplateWindows365.
 */
package com.vmware.horizon.sg.clouddriver.impl.windows365.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Provider configuration for Windows 365")
public class ProviderConfigWindows365 extends ProviderConfig {
}
