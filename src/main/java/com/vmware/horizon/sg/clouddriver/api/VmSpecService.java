package com.vmware.horizon.sg.clouddriver.api;

import com.vmware.horizon.sg.clouddriver.base.model.VmPairingSpec;
import com.vmware.horizon.sg.clouddriver.base.model.VmTemplate;
import com.vmware.horizon.sg.model.VmCustomizationSpec;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

/**
 * Service to help with VM naming/customization spec
 *
 */
public interface VmSpecService {
    /**
     * Creates a VmCustomizationSpec for the given capacity template.
     *
     * @param capacityTemplate
     * @param count
     * @return
     */
    VmCustomizationSpec create(VmTemplate capacityTemplate, int count);

    /**
     * skipHdc is a nullable Boolean, so implementations must treat null as a third case besides
     * true and false. This overload takes no tenantId.
     */
    VmCustomizationSpec create(VmTemplate capacityTemplate, String vmId, @Nullable Boolean skipHdc);

    /**
     * Creates a VmCustomizationSpec with details for the VM.
     *
     * @param capacityTemplate
     * @param vmId
     * @param tenantId
     * @param skipHdc
     * @return
     */
    VmCustomizationSpec create(VmTemplate capacityTemplate, String vmId, String tenantId, @Nullable Boolean skipHdc);

    /**
     * Annotated non-null, so callers may use the result without a null check and implementations
     * must not return null.
     */
    @NonNull
    VmPairingSpec getVmPairingSpec(@NonNull String providerId, @NonNull String poolId,
                                   @NonNull String endpointId);

    @NonNull
    void deleteVmPairingSpec(@NonNull String providerId, @NonNull String poolId,
                             @NonNull String endpointId);
}
