/*
 * Telemetry record stating whether one named feature is used, marked "crd_feature". Its JSON keys
 * differ from the Java names: feature becomes "name", the enabled flag becomes "used", and the
 * product instance ID becomes "crd_product_instance__fk", whose prefix matches the "@type" of
 * ProductInstanceTelemetry.
 */
package com.vmware.horizon.telemetry.rest.media;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.telemetry.common.rest.media.VIDMTelemetry;

public class FeaturesTelemetry extends VIDMTelemetry {

    private String type = "crd_feature";
    private boolean isEnabled;
    private String feature;
    private String productInstanceId;

    @JsonProperty(value = "@type")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public void setFeature(String feature) {
        this.feature = feature;
    }

    @JsonProperty(value = "name")
    public String getFeature() {
        return feature;
    }


    /**
     * The setter and getter share the property name isFeatureEnabled, so Jackson also reads the
     * flag from "used"; the private field name isEnabled is not exposed.
     */
    public void setIsFeatureEnabled(boolean isFeatureEnabled) {
        this.isEnabled = isFeatureEnabled;
    }

    @JsonProperty(value = "used")
    public boolean getIsFeatureEnabled() {
        return isEnabled;
    }

    public void setProductInstanceId(String productInstanceId){
        this.productInstanceId = productInstanceId;
    }

    @JsonProperty(value = "crd_product_instance__fk")
    public String getProductInstanceId(){
        return productInstanceId;
    }
}
