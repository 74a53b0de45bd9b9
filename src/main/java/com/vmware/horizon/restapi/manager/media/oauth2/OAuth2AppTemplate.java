package com.vmware.horizon.restapi.manager.media.oauth2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * One OAuth2 application template, an item of {@link OAuth2AppTemplates}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OAuth2AppTemplate extends AbstractMediaType {
}
