/*
 * Telemetry record describing a product instance, marked "crd_product_instance". Its name, version
 * and edition are written under the shorter JSON keys "name", "version" and "edition".
 */
package com.vmware.horizon.telemetry.rest.media;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.telemetry.common.rest.media.VIDMTelemetry;

public class ProductInstanceTelemetry extends VIDMTelemetry {

    private String type = "crd_product_instance";
    private String productName;
    private String productVersion;
    private String productEdition;

    @JsonProperty(value = "@type")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public void setProductName(String productName) {
        this.productName = productName;
    }

    @JsonProperty(value = "name")
    public String getProductName() {
        return productName;
    }


    /**
     * The parameter name differs only in case from the field. Jackson takes the property name from
     * the method name, so the value still maps to "version".
     */
    public void setProductVersion(String productversion) {
        this.productVersion = productversion;
    }

    @JsonProperty(value = "version")
    public String getProductVersion() {
        return productVersion;
    }

    public void setProductEdition(String productEdition){
        this.productEdition = productEdition;
    }

    @JsonProperty(value = "edition")
    public String getProductEdition(){
        return productEdition;
    }
}
