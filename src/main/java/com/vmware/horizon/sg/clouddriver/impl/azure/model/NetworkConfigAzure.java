/*
 * Adds nothing to the Azure base network settings; it gives them a concrete type with its own
 * schema description.
 */
package com.vmware.horizon.sg.clouddriver.impl.azure.model;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Schema(description = "Network configuration for Azure")
@Data
public class NetworkConfigAzure extends NetworkConfigAzureBase {
}
