/*
 * Gives AWS its ResourceContainerConfig subtype and adds no fields; generated equals and hashCode
 * skip the parent's fields, yet toString prints them.
 */
package com.vmware.horizon.sg.clouddriver.impl.aws.model;

import com.vmware.horizon.sg.clouddriver.base.model.ResourceContainerConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Schema(description = "Resource Container configuration for AWS")
@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
public class ResourceContainerConfigAWS extends ResourceContainerConfig {
}
