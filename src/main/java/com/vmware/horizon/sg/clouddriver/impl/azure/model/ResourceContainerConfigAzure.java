/*
 * Azure resource container placement that adds nothing to ResourceContainerConfigAzureBase, so its
 * only field is the inherited resourceGroup.
 */
package com.vmware.horizon.sg.clouddriver.impl.azure.model;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Schema(description = "Resource Container configuration for Azure")
public class ResourceContainerConfigAzure extends ResourceContainerConfigAzureBase {
}
