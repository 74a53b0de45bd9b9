/*
 * Aliyun image configuration with no fields of its own; because Lombok equality skips inherited
 * fields, any two instances compare equal.
 */
package com.vmware.horizon.sg.clouddriver.impl.aliyun.model;

import com.vmware.horizon.sg.clouddriver.base.model.ImageConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Schema(description = "Image configuration for Aliyun")
@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
public class ImageConfigAliyun extends ImageConfig<ImageConfigAliyun> implements Cloneable {

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
