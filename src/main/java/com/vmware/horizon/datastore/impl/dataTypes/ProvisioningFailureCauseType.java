/*
 * Stores a ProvisioningFailureCause in one column as a JSON object, which holds its message under
 * "message" through the class's JSON creator.
 */
package com.vmware.horizon.datastore.impl.dataTypes;

import com.fasterxml.jackson.core.type.TypeReference;
import com.vmware.horizon.entitlement.model.ProvisioningFailureCause;

/**
 * Stores why a provisioning event failed as a JSON object.
 */
public class ProvisioningFailureCauseType extends JsonDataType<ProvisioningFailureCause> {

    /**
     * The anonymous subclass keeps the target type for Jackson; it is built once per type object
     * and handed out by getTypeReference.
     */
    private final TypeReference<ProvisioningFailureCause> typeReference = new TypeReference<ProvisioningFailureCause>() {
    };

    @Override
    public TypeReference<ProvisioningFailureCause> getTypeReference() {
        return typeReference;
    }

    @Override
    public Class returnedClass() {
        return ProvisioningFailureCause.class;
    }
}
