/*
 * Image configuration for Windows 365 with no fields of its own. It can be cloned through the
 * inherited Object.clone, and its patch ignores the other image and returns false for every input.
 */
package com.vmware.horizon.sg.clouddriver.impl.windows365.model;

import com.vmware.horizon.sg.clouddriver.base.model.ImageConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Image configuration for Windows 365")
public class ImageConfigWindows365 extends ImageConfig<ImageConfigWindows365> implements Cloneable {

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    protected boolean patch(ImageConfigWindows365 otherImage) {
        return false;
    }
}
