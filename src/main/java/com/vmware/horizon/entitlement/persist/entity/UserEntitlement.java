/*
 * Persists one user's entitlement to one resource, keyed by user id, organization id and resource
 * UUID, with the entitlement's activation policy and state, retry stamp, configuration state,
 * approval request id and per-device approval states. The policy and state fields are stored
 * through the Hibernate types named in their @Type annotations. Two shared Guava functions pull
 * the user id or resource UUID out of an entitlement for collection transforms. Equality and
 * hashing cover the nine fields declared here, but not the state inherited from
 * TimeStampedRecordBase, because super.equals and super.hashCode are never called. The audit
 * annotations link each record to its user and resource, mark the organization id, and keep the
 * retry stamp and device approvals out of audit output.
 */
package com.vmware.horizon.entitlement.persist.entity;

import com.google.common.base.Function;
import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecordBase;
import com.vmware.horizon.common.api.components.entitlements.ActivationPolicy;
import com.vmware.horizon.common.api.components.entitlements.ActivationState;
import com.vmware.horizon.common.api.components.entitlements.ConfigurationState;
import com.vmware.horizon.common.api.components.entitlements.DeviceState;
import com.vmware.vidm.audit.annotations.Auditable;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Type;

@Auditable(link = "User.getUserId,Resource.getResourceUuid")
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "UserEntitlement_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class UserEntitlement extends TimeStampedRecordBase {
    public static final Function<UserEntitlement, Integer> TO_USER_ID =
            new Function<UserEntitlement, Integer>() {
                @Override
                public Integer apply(@Nonnull UserEntitlement from) {
                    return from.getUserId();
                }
            };

    /**
     * Unlike TO_USER_ID, this maps a null entitlement to a null UUID, so it can run over
     * collections that hold nulls.
     */
    public static final Function<UserEntitlement, UUID> TO_RESOURCE_UUID =
            new Function<UserEntitlement, UUID>() {
                @Nullable
                @Override
                public UUID apply(@Nullable UserEntitlement entitlement) {
                    return entitlement != null ? entitlement.getResourceUuid() : null;
                }
            };

    Integer userId;

    @Type(type = "com.vmware.horizon.entitlement.persist.model.ActivationPolicyType")
    ActivationPolicy activationPolicy;

    @Type(type = "com.vmware.horizon.datastore.impl.dataTypes.ActivationStateType")
    ActivationState activationState;

    Long retryStamp;

    @Type(type = "com.vmware.horizon.datastore.impl.dataTypes.ConfigurationStateType")
    ConfigurationState configurationState;

    String approvalRequestId;
    Integer orgId;

    UUID resourceUuid;

    /**
     * Starts as the immutable Collections.emptyMap, so a freshly built entity reports no device
     * approvals; put on that default throws UnsupportedOperationException, so changes must go
     * through setDeviceApprovalsById with a new map.
     */
    @Nullable
    @Type(type = "com.vmware.horizon.datastore.impl.dataTypes.DeviceStateType")
    private Map<String, DeviceState> deviceApprovalsById = Collections.emptyMap();

    /**
     * JPA needs this no-arg constructor to build entities when loading rows; every field except
     * deviceApprovalsById is left null.
     */
    public UserEntitlement() {
    }

    /**
     * The getClass check makes an instance of any subclass unequal to a plain UserEntitlement even
     * when every field matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserEntitlement that = (UserEntitlement) o;

        // The policy and state fields are compared with == (reference identity); all other fields
        // use null-safe equals, so two nulls count as equal.
        if (activationPolicy != that.activationPolicy) return false;
        if (activationState != that.activationState) return false;
        if (approvalRequestId != null ? !approvalRequestId.equals(that.approvalRequestId) : that.approvalRequestId != null)
            return false;
        if (configurationState != that.configurationState) return false;
        if (deviceApprovalsById != null ? !deviceApprovalsById.equals(that.deviceApprovalsById) : that.deviceApprovalsById != null)
            return false;
        if (orgId != null ? !orgId.equals(that.orgId) : that.orgId != null) return false;
        if (resourceUuid != null ? !resourceUuid.equals(that.resourceUuid) : that.resourceUuid != null)
            return false;
        if (retryStamp != null ? !retryStamp.equals(that.retryStamp) : that.retryStamp != null)
            return false;
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;

        return true;
    }

    /**
     * Mixes the same nine fields that equals compares, so equal entitlements always hash alike; a
     * null field contributes 0. For example, with userId 7 and every other field null, the result
     * is 7 multiplied by 31 eight times, wrapping on int overflow.
     */
    @Override
    public int hashCode() {
        int result = userId != null ? userId.hashCode() : 0;
        result = 31 * result + (activationPolicy != null ? activationPolicy.hashCode() : 0);
        result = 31 * result + (activationState != null ? activationState.hashCode() : 0);
        result = 31 * result + (retryStamp != null ? retryStamp.hashCode() : 0);
        result = 31 * result + (configurationState != null ? configurationState.hashCode() : 0);
        result = 31 * result + (approvalRequestId != null ? approvalRequestId.hashCode() : 0);
        result = 31 * result + (orgId != null ? orgId.hashCode() : 0);
        result = 31 * result + (resourceUuid != null ? resourceUuid.hashCode() : 0);
        result = 31 * result + (deviceApprovalsById != null ? deviceApprovalsById.hashCode() : 0);
        return result;
    }

    /**
     * Keeps the given map reference as is, with no copy, so later changes the caller makes to that
     * map show through this entity.
     */
    public UserEntitlement(Integer userId,
                           Integer orgId,
                           UUID resourceUuid,
                           ActivationPolicy activationPolicy,
                           ActivationState activationState,
                           Long retryStamp,
                           ConfigurationState configurationState,
                           String approvalRequestId,
                           Map<String, DeviceState> deviceApprovalsById) {
        this.userId = userId;
        this.orgId = orgId;
        this.resourceUuid = resourceUuid;
        this.activationPolicy = activationPolicy;
        this.activationState = activationState;
        this.retryStamp = retryStamp;
        this.configurationState = configurationState;
        this.approvalRequestId = approvalRequestId;
        this.deviceApprovalsById = deviceApprovalsById;
    }

    @ObjectName("com.norrolio.saas.persist.ds.hibernate.entity.Users")
    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public ActivationPolicy getActivationPolicy() {
        return activationPolicy;
    }

    public void setActivationPolicy(ActivationPolicy activationPolicy) {
        this.activationPolicy = activationPolicy;
    }

    public ActivationState getActivationState() {
        return activationState;
    }

    public void setActivationState(ActivationState activationState) {
        this.activationState = activationState;
    }

    @SuppressAudit
    public Long getRetryStamp() {
        return retryStamp;
    }

    public void setRetryStamp(Long retryStamp) {
        this.retryStamp = retryStamp;
    }

    public ConfigurationState getConfigurationState() {
        return configurationState;
    }

    public void setConfigurationState(ConfigurationState configurationState) {
        this.configurationState = configurationState;
    }

    public String getApprovalRequestId() {
        return approvalRequestId;
    }

    public void setApprovalRequestId(String approvalRequestId) {
        this.approvalRequestId = approvalRequestId;
    }

    @Nonnull
    @SuppressAudit
    public Map<String, DeviceState> getDeviceApprovalsById() {
        return deviceApprovalsById;
    }

    public void setDeviceApprovalsById(@Nonnull Map<String, DeviceState> deviceApprovalsById) {
        this.deviceApprovalsById = deviceApprovalsById;
    }

    @OrganizationId
    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public UUID getResourceUuid() {
        return resourceUuid;
    }

    public void setResourceUuid(UUID resourceUuid) {
        this.resourceUuid = resourceUuid;
    }

    /**
     * Prints only user id, org id, resource UUID (labelled "resourceId") and activation state; the
     * policy, retry stamp, configuration state, approval id and device map are left out.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("userId", userId)
                .append("orgId", orgId)
                .append("resourceId", resourceUuid)
                .append("activationState", activationState)
                .toString();
    }
}
