/*
 * Describes a ZeroCloud desktop template: it binds the generic template to the four ZeroCloud
 * config types and adds a settable monkey field. The constructor pins the provider type, and the
 * overridden getter returns it with a schema that allows only that value. example() assembles a
 * filled-in sample from other ZeroCloud sample builders.
 */
package com.vmware.horizon.sg.clouddriver.impl.zerocloud.model;

import com.vmware.horizon.sg.clouddriver.base.model.AdConfig;
import com.vmware.horizon.sg.clouddriver.base.model.ProviderAccess;
import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;
import com.vmware.horizon.sg.clouddriver.base.model.VmTemplate;
import com.vmware.horizon.sg.clouddriver.impl.zerocloud.Monkey;
import com.vmware.horizon.sg.clouddriver.impl.zerocloud.Monkeys;
import com.vmware.horizon.sg.model.AgentCustomization;
import com.vmware.horizon.sg.model.TemplateType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * With callSuper, equality and toString cover inherited template fields as well as monkey, so two
 * templates with the same monkey but different ids are unequal.
 */
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Desktop template for ZeroCloud")
public class VmTemplateZeroCloud extends VmTemplate<NetworkConfigZeroCloud, ImageConfigZeroCloud, ProviderConfigZeroCloud, ResourceContainerConfigZeroCloud> {

    /**
     * Null unless set. example() fills it with Monkeys.NO_ERROR().
     */
    @Schema(description = "A chaos monkey who randomly creates failure")
    @Getter
    @Setter
    Monkey monkey;

    @Override
    @Schema(allowableValues = "ZEROCLOUD")
    public ProviderType getProviderType() {
        // Returns the inherited field the constructor sets; the override exists to attach the
        // narrower schema.
        return providerType;
    }

    /**
     * Builds a sample dedicated template. A null id falls back to "zero-dt". Active directory,
     * image, network and container get empty instances, so those nested fields are not null.
     */
    public static VmTemplateZeroCloud example(String id) {
        VmTemplateZeroCloud example =  new VmTemplateZeroCloud();
        if (id == null) {
            id = "zero-dt";
        }
        example.setId(id);
        example.setName("zerocloud-dtemplate");
        example.setVmNamePattern("desktop");
        example.setTemplateType(TemplateType.DEDICATED);
        example.setVmHubURL("https://vmhub.zerocloud");
        // Only sessionsPerVm is set here; other customization fields keep the builder's defaults.
        example.setAgentCustomization(AgentCustomization.builder()
                .sessionsPerVm(2)
                .build());

        AdConfig adConfig = new AdConfig();
        example.setActiveDirectory(adConfig);

        ImageConfigZeroCloud image = new ImageConfigZeroCloud();
        example.setImage(image);

        NetworkConfigZeroCloud networkConfig = new NetworkConfigZeroCloud();
        example.setNetwork(networkConfig);

        ResourceContainerConfigZeroCloud container = new ResourceContainerConfigZeroCloud();
        example.setContainer(container);

        ProviderConfigZeroCloud providerConfig = new ProviderConfigZeroCloud();
        // Only the sample access's id is kept, linking the provider config to that access by
        // reference; the access object itself is not stored on the template.
        ProviderAccess access = ProviderAccessZeroCloud.example();
        providerConfig.setProviderAccessId(access.getId());
        example.setProvider(providerConfig);
        
        // Gives the sample a monkey instead of leaving the field null.
        example.setMonkey(Monkeys.NO_ERROR());
        
        return example;
    }

    /**
     * Every new template starts as ZEROCLOUD, the only value the overridden getter's schema
     * allows.
     */
    public VmTemplateZeroCloud() {
        providerType = ProviderType.ZEROCLOUD;
    }
}
