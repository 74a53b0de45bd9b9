/*
 * Holds one artifact row belonging to an organization, and is never placed in the second-level
 * cache. Type, subtype, data and timestamps live in BaseArtifact; this class adds the organization
 * id and an encryption method id. The EncryptedDataProvider view reads and writes the same base
 * strData that getstrData uses. The audit annotations tie each record to its organization through
 * getidOrganization, the getter the class-level @Auditable names.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.horizon.common.api.EncryptedDataProvider;
import com.vmware.vidm.audit.annotations.Auditable;
import com.vmware.vidm.audit.annotations.Encrypted;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.sql.Timestamp;
import java.util.Date;

import javax.annotation.Nullable;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Auditable(auditForObject="Organization.getidOrganization")
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "OrganizationArtifacts_id_seq")
@Cache (usage = CacheConcurrencyStrategy.NONE)
public class OrganizationArtifacts extends BaseArtifact implements EncryptedDataProvider{

   // Instances built without arguments start with encryption method id 3; the other constructors
   // take the id from their argument or from the source object instead.
   public OrganizationArtifacts() {
      idEncryptionMethod = 3;
   }

   // Copies field by field, including the id, so the copy refers to the same row identity as oa
   // rather than a new one.
   public OrganizationArtifacts(OrganizationArtifacts oa) {
      super.setId(oa.getId());
      idOrganization = oa.getidOrganization();
      super.idArtifactType = oa.getidArtifactType();
      idEncryptionMethod = oa.getidEncryptionMethod();
      super.strArtifactSubtype = oa.getstrArtifactSubtype();
      super.strData = oa.getstrData();
      super.setTimestamp(oa.getTimestamp());
   }

   // Shared columns go to BaseArtifact first, as Java requires; then the two fields this class
   // owns are set.
   public OrganizationArtifacts(Integer id, Integer idOrganization,
         Integer idArtifactType, String strArtifactSubtype,
         Integer idEncryptionMethod, String strData, Date createdDate,
         Timestamp timestamp) {
      super(id, idArtifactType, strArtifactSubtype,
            strData, createdDate, timestamp);

      this.idOrganization = idOrganization;
      this.idEncryptionMethod = idEncryptionMethod;
   }

   // Delegates with null data, for callers that build the record before its payload is known.
   public OrganizationArtifacts(Integer id, Integer idOrganization,
                                Integer idArtifactType, String strArtifactSubtype,
                                Integer idEncryptionMethod,
                                Date createdDate, Timestamp timestamp) {
      this(id, idOrganization, idArtifactType, strArtifactSubtype,
            idEncryptionMethod, null, createdDate, timestamp);
   }

   protected Integer idOrganization;
   // These annotations mark this getter as the organization id, and as the object name for audit
   // records.
   @OrganizationId
   @ObjectName(value="com.norrolio.saas.persist.ds.hibernate.entity.Organizations")
   public Integer getidOrganization() {
      return idOrganization;
   }

   public void setidOrganization(Integer idOrganization) {
      this.idOrganization = idOrganization;
   }

   protected Integer idEncryptionMethod;
   // Unboxes idEncryptionMethod to int, so it needs that field set; unlike getidEncryptionMethod
   // it cannot return null.
   @SuppressAudit
   public int getEncryptionMethod() {
      return idEncryptionMethod;
   }

   // Returns the stored strData unchanged; setEncryptedData writes it back the same way.
   @Encrypted
   public String getEncryptedData() {
      return getstrData();
   }
   public void setEncryptedData(@Nullable String data) {
      setstrData(data);
   }

   @SuppressAudit
   public Integer getidEncryptionMethod() {
      return idEncryptionMethod;
   }
   public void setidEncryptionMethod(Integer idEncryptionMethod) {
      this.idEncryptionMethod = idEncryptionMethod;
   }

   private static final long serialVersionUID = -8223796493597694914L;
}
