/*
 * AWS image configuration that adds no fields of its own and gives callers a public clone built on
 * the superclass copy.
 */
package com.vmware.horizon.sg.clouddriver.impl.aws.model;

import com.vmware.horizon.sg.clouddriver.base.model.ImageConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The generated equals and hashCode compare the inherited base fields, because callSuper is set.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Image configuration for AWS")
public class ImageConfigAWS extends ImageConfig<ImageConfigAWS> implements Cloneable {
    /**
     * Returns null instead of throwing when the superclass clone raises
     * CloneNotSupportedException.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            // Callers get null here instead of a checked exception, so they should check the
            // result before casting or using it.
            return null;
        }
    }
}
