package com.vmware.horizon.sg.util.dtemplate.attribute;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

import lombok.Data;

/**
 * Support for mapping a list of instances of type T and names.
 * @param <T> the POJO mapping the data in the map to the type.
 */
@Data
public abstract class ProviderInstanceAttribute<T> {

    /**
     * Keyed by name, and each value is the POJO of type T for that instance.
     */
    @Schema
    private Map<String, T> providerDetailsMap;

}
