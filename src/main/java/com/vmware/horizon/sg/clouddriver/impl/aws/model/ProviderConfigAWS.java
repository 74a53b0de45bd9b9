/*
 * Gives AWS its ProviderConfig subtype with no fields of its own; equals skips the parent's fields
 * while toString prints them.
 */
package com.vmware.horizon.sg.clouddriver.impl.aws.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Schema(description = "Cloud provider configuration for AWS")
@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
public class ProviderConfigAWS extends ProviderConfig {
}
