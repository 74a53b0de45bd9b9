/*
 * AVD provider configuration with no fields beyond its base. Lombok supplies a no-argument
 * constructor, plus toString and equality that defer to the base class.
 */
package com.vmware.horizon.sg.clouddriver.impl.avd.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Cloud provider configuration for AVD")
public class ProviderConfigAVD extends ProviderConfig {
}
