package com.vmware.horizon.catalog.rest.media.xenapp;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Jackson reads and writes the private fields directly and ignores the accessors, so JSON property
 * names are the field names; renaming a field changes the JSON even if its getter keeps its name.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
getterVisibility = JsonAutoDetect.Visibility.NONE,
setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ICAFileMediaType extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.xenapp.icafile+json";

    // The launchable ICA File contents. The raw string representation of the ICA file.
    private String launchableICAFileString;

    // The encoding for the ICA File. Used in HTTP Content-Encoding header and by HWS client to decode.
    private String encoding;

    public String getLaunchableICAFileString() {
        return launchableICAFileString;
    }

    public void setLaunchableICAFileString(String launchableICAFileString) {
        this.launchableICAFileString = launchableICAFileString;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}
