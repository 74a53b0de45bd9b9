/*
 * Jackson-mapped value with three strings read from the JSON properties ota, url and tid. Unknown
 * properties are ignored when reading, and null ones are omitted when writing.
 */
package com.vmware.horizon.common.api.components.oauth2;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import javax.annotation.Nonnull;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectorActivationToken {

    String ota;
    String url;
    /**
     * Maps the JSON name tid to tenantId in both directions, so output uses tid rather than
     * tenantId.
     */
    @JsonProperty(value = "tid")
    String tenantId;

    @JsonCreator
    public ConnectorActivationToken(@Nonnull @JsonProperty(value = "ota") String ota,
                                    @Nonnull @JsonProperty(value = "url") String url,
                                    @Nonnull @JsonProperty(value = "tid") String tenantId) {
        this.ota = ota;
        this.url = url;
        this.tenantId = tenantId;
    }

    public String getOta() {
        return ota;
    }

    public void setOta(String ota) {
        this.ota = ota;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
