/*
 * Records that an operation was applied to a named tenant at a given time, as a REST media body.
 * The public constructor marks all three values non-null, while the setters and the private
 * no-argument constructor let a framework fill them one at a time, so a maintainer cannot assume
 * they are set.
 */
package com.vmware.horizon.tenant.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.tenant.model.TenantOperation;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class TenantMessage extends AbstractMediaType {

    public final static String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.tenant.message+json";

    private String name;
    /**
     * Date is mutable and both the constructor and the getter keep the same instance, so a
     * caller's later changes to it show through in this message.
     */
    private Date updateDate;
    private TenantOperation operation;


	private TenantMessage() {

    }

    public TenantMessage(@Nonnull String name, @Nonnull TenantOperation operation, @Nonnull Date updateDate) {
        this.name = name;
        this.operation = operation;
        this.updateDate = updateDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TenantOperation getOperation() {
        return operation;
    }

    public void setOperation(TenantOperation operation) {
        this.operation = operation;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
