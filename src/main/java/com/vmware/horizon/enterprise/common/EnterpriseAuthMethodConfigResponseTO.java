/*
 * Extends the summary response with the UI element metadata list, so one object carries the
 * inherited summary fields plus the configuration details; unknown JSON properties are ignored
 * when read.
 */
package com.vmware.horizon.enterprise.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.vidm.common.auth.model.UIElementMetadata;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnterpriseAuthMethodConfigResponseTO extends EnterpriseAuthMethodConfigSummaryResponseTO {

    private List<UIElementMetadata> uiElementMetadataList;

    public List<UIElementMetadata> getUiElementMetadataList() {
        return uiElementMetadataList;
    }

    public void setUiElementMetadataList(List<UIElementMetadata> uiElementMetadataList) {
        this.uiElementMetadataList = uiElementMetadataList;
    }
}
