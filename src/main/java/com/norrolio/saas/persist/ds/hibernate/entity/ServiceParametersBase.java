/*
 * Holds the label, three access numbers and an encrypted data string for an external service, and
 * exposes the data and its encryption method through EncryptedDataProvider. The provider methods
 * are thin wrappers: getEncryptedData and setEncryptedData go through getstrData and setstrData,
 * and getEncryptionMethod reads idEncryptionMethod, so both views share the same two fields.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.horizon.common.api.EncryptedDataProvider;
import com.vmware.vidm.audit.annotations.Encrypted;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import javax.annotation.Nullable;

/**
 * Data related to external services
 */
public class ServiceParametersBase
        extends TimeStampedRecordBase
        implements EncryptedDataProvider
{
    /**
     * Label of the service
     */
    protected String strLabel;

    /**
     * Each access field starts at 0 and is stored exactly as given; the class puts no range on it.
     */
    protected Integer nUserAccess = 0;

    protected Integer nOrgAdminAccess = 0;

    protected Integer nOperatorAccess = 0;

    /**
     * Method of encryption used
     */
    protected Integer idEncryptionMethod = 3;

    /**
     * Encrypted service data
     */
    protected String strData;

    @ObjectName
    public String getstrLabel() {
        return strLabel;
    }

    public void setstrLabel(String strLabel) {
        this.strLabel = strLabel;
    }

    public Integer getnUserAccess() {
        return nUserAccess;
    }

    public void setnUserAccess(Integer nUserAccess) {
        this.nUserAccess = nUserAccess;
    }

    public Integer getnOrgAdminAccess() {
        return nOrgAdminAccess;
    }

    public void setnOrgAdminAccess(Integer nOrgAdminAccess) {
        this.nOrgAdminAccess = nOrgAdminAccess;
    }

    public Integer getnOperatorAccess() {
        return nOperatorAccess;
    }

    public void setnOperatorAccess(Integer nOperatorAccess) {
        this.nOperatorAccess = nOperatorAccess;
    }

    @SuppressAudit
    public Integer getidEncryptionMethod() {
        return idEncryptionMethod;
    }

    public void setidEncryptionMethod(Integer idEncryptionMethod) {
        this.idEncryptionMethod = idEncryptionMethod;
    }

    public String getstrData() {
        return strData;
    }

    public void setstrData(String data) {
        this.strData = data;
    }

    //
    // EncryptedDataProvider
    //

    @Override
    @SuppressAudit
    public int getEncryptionMethod() {
        // Unboxes idEncryptionMethod, so this throws if that field is null. It starts at 3, and
        // only setidEncryptionMethod can clear it.
        return idEncryptionMethod;
    }

    @Encrypted
    @Override
    public String getEncryptedData() {
        return getstrData();
    }

    @Override
    public void setEncryptedData(@Nullable String data) {
        // Accepts null and stores it unchanged in strData.
        setstrData(data);
    }

}
