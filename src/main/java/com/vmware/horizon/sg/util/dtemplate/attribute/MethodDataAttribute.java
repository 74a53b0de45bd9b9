package com.vmware.horizon.sg.util.dtemplate.attribute;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Support for a mapping to a method based data structure.
 * <pre>
 * {
 *     "method": "Foo",
 *     "data" {
 *         "key": "value",
 *         ...
 *     }
 * }
 * </pre>
 */
@NoArgsConstructor
@SuperBuilder
@Data
public abstract class MethodDataAttribute {

    @Schema(example = "MethodName")
    private String method;

    /**
     * Nothing here is checked: there are no Required fields, and the class does not extend
     * AbstractDataAttribute.
     */
    @Schema
    private Map<String, Object> data;
}
