/*
 * Response body pairing an authentication method UUID with full enterprise service objects and a
 * list of UI element metadata. It has only getters and setters, with no with* methods or
 * constraints, and ignores unknown JSON properties when read.
 */
package com.vmware.horizon.enterprise.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.model.enterpriseservice.EnterpriseServiceTO;
import com.vmware.vidm.common.auth.model.UIElementMetadata;

import java.util.List;
import java.util.Set;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnterpriseAuthMethodConfigMetadataResponseTO {

    private UUID authMethodUuid;
    private Set<EnterpriseServiceTO> enterpriseServiceTOSet;

    /**
     * Unlike in the request objects, nothing here requires this list to be non-null or non-empty.
     */
    private List<UIElementMetadata> uiElementMetadataList;

    public List<UIElementMetadata> getUiElementMetadataList() {
        return uiElementMetadataList;
    }

    public void setUiElementMetadataList(List<UIElementMetadata> uiElementMetadataList) {
        this.uiElementMetadataList = uiElementMetadataList;
    }

    public UUID getAuthMethodUuid() {
        return authMethodUuid;
    }

    public void setAuthMethodUuid(UUID authMethodUuid) {
        this.authMethodUuid = authMethodUuid;
    }

    public Set<EnterpriseServiceTO> getEnterpriseServiceTOSet() {
        return enterpriseServiceTOSet;
    }

    public void setEnterpriseServiceTOSet(Set<EnterpriseServiceTO> enterpriseServiceTOSet) {
        this.enterpriseServiceTOSet = enterpriseServiceTOSet;
    }
}
