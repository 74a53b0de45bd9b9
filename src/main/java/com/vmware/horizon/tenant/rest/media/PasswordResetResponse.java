/*
 * Returns a single reset URL as a REST media object, with equality and hashing computed by
 * reflection over the object's fields.
 */
package com.vmware.horizon.tenant.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class PasswordResetResponse extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.tenant.user.password" +
                                                 ".reset.response+json";

    private String resetUrl = null;

    /**
     * Protected no-arg constructor that leaves resetUrl null for later setting or reflective
     * binding.
     */
    protected PasswordResetResponse() {
    }

    public PasswordResetResponse(String resetUrl) {
        this.resetUrl = resetUrl;
    }

    public String getResetUrl() {
        return resetUrl;
    }

    public void setResetUrl(String resetUrl) {
        this.resetUrl = resetUrl;
    }

    @Override
    public boolean equals(Object o) {
        // The reflective comparison walks the non-static, non-transient fields, so any added field
        // joins equality and the matching reflective hash below without code changes.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
