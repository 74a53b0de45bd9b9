/*
 * Describes one virtual machine template as a data model: its identity, owning org, provider type,
 * Active Directory settings, network, image, resource container, VM sizing and naming, tags, agent
 * and edge gateway settings, and lifecycle options. It has no behaviour of its own. Lombok
 * generates the accessors, and the Schema annotations feed the OpenAPI description.
 * Provider-specific subclasses fix the four type parameters, so each config field holds that
 * provider's own config subtype.
 */
package com.vmware.horizon.sg.clouddriver.base.model;

import com.vmware.horizon.sg.model.AgentCustomization;
import com.vmware.horizon.sg.model.EdgeGateway;
import com.vmware.horizon.sg.model.HDC;
import com.vmware.horizon.sg.model.HibernateSettings;
import com.vmware.horizon.sg.model.PostCustomizationScript;
import com.vmware.horizon.sg.model.TemplateOSType;
import com.vmware.horizon.sg.model.TemplateTimeZone;
import com.vmware.horizon.sg.model.TemplateType;
import com.vmware.horizon.sg.model.VmRefreshType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

import lombok.Data;

import org.springframework.data.annotation.Id;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so two
 * templates are equal only when all fields match, nested configs included; package-private fields
 * still get public accessors.
 */
@Data
@Schema(description = "Virtual machine template info.")
public abstract class VmTemplate<NetworkConfigType extends NetworkConfig, ImageConfigType extends ImageConfig, ProviderConfigType extends ProviderConfig, ResourceContainerConfigType extends ResourceContainerConfig> {
    /**
     * Spring Data treats this field as the stored entity's identifier.
     */
    @Schema(description = "DTemplate ID", requiredMode = Schema.RequiredMode.REQUIRED)
    @Id
    String id;

    @Schema(description = "Org ID")
    String orgId;

    /**
     * Protected, so subclasses can assign the provider type directly in addition to using the
     * generated setter.
     */
    @Schema(description = "Type of cloud provider", requiredMode = Schema.RequiredMode.REQUIRED)
    protected ProviderType providerType;

    @Schema(description = "Name of the DTemplate", requiredMode = Schema.RequiredMode.NOT_REQUIRED)
    String name;

    String description;

    @Schema(description = "AD configuration", requiredMode = Schema.RequiredMode.REQUIRED)
    AdConfig activeDirectory;

    @Schema(description = "Cloud provider ID", requiredMode = Schema.RequiredMode.NOT_REQUIRED)
    ProviderConfigType provider;

    @Schema(description = "Network configuration", requiredMode = Schema.RequiredMode.REQUIRED)
    NetworkConfigType network;

    @Schema(description = "Image configuration", requiredMode = Schema.RequiredMode.REQUIRED)
    ImageConfigType image;

    @Schema(description = "Pending Image configuration", requiredMode = Schema.RequiredMode.NOT_REQUIRED)
    ImageConfigType pendingImage;

    @Schema(description = "Resource container configuration. E.g. resource group/pool, folders", requiredMode = Schema.RequiredMode.REQUIRED)
    ResourceContainerConfigType container;

    @Schema(description = "VM Size", requiredMode = Schema.RequiredMode.REQUIRED)
    String vmSize;

    /**
     * The {n} in the example is a placeholder within the name pattern; nothing in this class
     * expands it.
     */
    @Schema(example = "desktop-{n}", description = "Pattern for VM names", requiredMode = Schema.RequiredMode.REQUIRED)
    String vmNamePattern;
    @Schema(description = "VM customization", requiredMode = Schema.RequiredMode.REQUIRED)
    VmCustomization vmSpec;

    @Schema(description = "Tags", requiredMode = Schema.RequiredMode.REQUIRED)
    Map<String, String> resourceTags;
    @Schema(description = "Provider Tags",requiredMode = Schema.RequiredMode.REQUIRED)
    Map<String, String> providerTags;
    @Schema(description = "Additional properties", requiredMode = Schema.RequiredMode.REQUIRED)
    Map<String, String> properties;
    @Schema(description = "Template Type", requiredMode = Schema.RequiredMode.REQUIRED)
    TemplateType templateType;

    @Schema(description = "VM Hub URL", requiredMode = Schema.RequiredMode.NOT_REQUIRED)
    String vmHubURL;
    @Schema
    String desktopAdminCredentialId;

    @Schema
    HDC hdc;

    @Schema(description = "Edge gateway configuration", requiredMode = Schema.RequiredMode.REQUIRED)
    EdgeGateway edgeGateway;

    @Schema(description = "Agent customization", requiredMode = Schema.RequiredMode.REQUIRED)
    AgentCustomization agentCustomization;

    /**
     * A primitive boolean defaults to false when never set, and Lombok names its getter
     * isNsxCloudManaged.
     */
    @Schema(description = "NSX Cloud Managed", type = "boolean")
    private boolean nsxCloudManaged;

    @Schema(description = "Operation executed when refreshing VM")
    private VmRefreshType vmRefreshType;

    @Schema(description = "Hibernate settings for the template")
    private HibernateSettings hibernateSettings;

    @Schema(description = "Time zone for template")
    private TemplateTimeZone templateTimeZone;

    @Schema(description = "Post customization script to be executed inside the VM")
    private PostCustomizationScript postCustomizationScript;

    @Schema(description = "Template OS type")
    private TemplateOSType osType;


    /**
     * The schema example shows MANUAL as one LifecycleType value.
     */
    @Schema(description = "Type of lifecycle",
            example = "MANUAL")
    private LifecycleType lifecycleType;


}
