/*
 * Akka image configuration with no fields of its own, passing itself as the base ImageConfig type
 * parameter.
 */
package com.vmware.horizon.sg.clouddriver.impl.akka.model;

import com.vmware.horizon.sg.clouddriver.base.model.ImageConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
@Schema(description = "Image configuration for Akka")
public class ImageConfigAkka extends ImageConfig<ImageConfigAkka> implements Cloneable {

    @Override
    public Object clone() {
        // Returns the superclass copy, or null when cloning is refused, so callers must handle
        // null.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
