/*
 * AVD network configuration that adds no fields to the shared Azure network base. Lombok generates
 * accessors, a no-argument constructor, and equality and toString that include the parent's state.
 */
package com.vmware.horizon.sg.clouddriver.impl.avd.model;

import com.vmware.horizon.sg.clouddriver.impl.azure.model.NetworkConfigAzureBase;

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
@Schema(description = "Network configuration for AVD")
public class NetworkConfigAVD extends NetworkConfigAzureBase {
}
