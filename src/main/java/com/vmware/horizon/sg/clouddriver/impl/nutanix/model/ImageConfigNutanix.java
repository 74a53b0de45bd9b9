/*
 * Image configuration for Nutanix that adds version details and free-form image properties to the
 * shared ImageConfig model, with a clone method for copies.
 */
package com.vmware.horizon.sg.clouddriver.impl.nutanix.model;

import com.vmware.horizon.sg.clouddriver.base.model.ImageConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * With callSuper false, equals and hashCode compare only the four fields declared here, not the
 * inherited ImageConfig fields.
 */
@Schema(description = "Image configuration for Nutanix")
@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
public class ImageConfigNutanix extends ImageConfig<ImageConfigNutanix> implements Cloneable {
    public String versionId;
    public String versionName;
    public Boolean isActiveVersion;
    public Map<String, Object> imageProperties;

    /**
     * Delegates to the superclass clone and returns null when CloneNotSupportedException is
     * thrown, so callers must handle a null copy.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException exc) {
            return null;
        }
    }
}
