/*
 * Aliyun VM template that binds the generic template to the Aliyun network, image, provider and
 * resource container configs. It adds a region and a hidden orchestration template, and new
 * instances have providerType ALIYUN.
 */
package com.vmware.horizon.sg.clouddriver.impl.aliyun.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;
import com.vmware.horizon.sg.clouddriver.base.model.VmTemplate;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Schema(description = "DTemplate configuration for Aliyun")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class VmTemplateAliyun extends VmTemplate<NetworkConfigAliyun, ImageConfigAliyun, ProviderConfigAliyun, ResourceContainerConfigAliyun> {

    /**
     * Hidden from the generated API schema, but Lombok still generates its getter and setter.
     */
    @Schema(description = "Resource Orchestration Service template to use", hidden = true)
    private String resourceManagerTemplate;

    @Schema(description = "Aliyun Region id", example = "cn-hangzhou", requiredMode = Schema.RequiredMode.REQUIRED)
    String region;

    /**
     * Overridden only to restrict the schema to ALIYUN.
     */
    @Schema(allowableValues = {"ALIYUN"})
    @Override
    public ProviderType getProviderType() {
        return providerType;
    }

    public VmTemplateAliyun() {
        providerType = ProviderType.ALIYUN;
    }
}
