/*
 * Openstack image configuration that adds a version id and name. Because callSuper is false,
 * equals and hashCode compare only these two fields, while toString also includes the parent's
 * output. clone delegates to the superclass clone.
 */
package com.vmware.horizon.sg.clouddriver.impl.openstack.model;

import com.vmware.horizon.sg.clouddriver.base.model.ImageConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * This class extends the ImageConfig model for Openstack
 */

@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
@Schema(description = "Image configuration for Openstack")
public class ImageConfigOpenstack extends ImageConfig<ImageConfigOpenstack> implements Cloneable {
    public String versionId;
    public String versionName;


    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
