/*
 * Stores the provisioning progress of one user on one resource within an organization. The row
 * holds a status string, a message, a hash of the user's attributes, the result text of the last
 * event, the id of the instance that last touched it, and an optional failure cause. The nested
 * Status enum gives each state a message key and flags the two error states. The status field is a
 * plain String that the enum does not govern, so callers move between the two themselves.
 * Constructors either take the full set of fields or only the id, auth-data id, status and
 * message.
 */
package com.vmware.horizon.entitlement.persist.entity;

import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecordBase;
import com.vmware.horizon.entitlement.model.ProvisioningFailureCause;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Type;

@Entity
@SequenceGenerator(name="idgen",sequenceName="ProvisioningState_id_seq")
public class ProvisioningState extends TimeStampedRecordBase
{
   private static final long serialVersionUID = 1L;
   //Status Enum
   public enum Status {
      /**
       * Each message key is the prefix application.provisioning. followed by the constant's own
       * name, e.g. PROVISIONED maps to application.provisioning.PROVISIONED.
       */
      READY_TO_PROVISION ("application.provisioning.READY_TO_PROVISION"), PROVISIONING ("application.provisioning.PROVISIONING"),
      PROVISIONED ("application.provisioning.PROVISIONED"), ERROR_NOT_PROVISIONED("application.provisioning.ERROR_NOT_PROVISIONED"),
      READY_TO_DEPROVISION ("application.provisioning.READY_TO_DEPROVISION"), DEPROVISIONING ("application.provisioning.DEPROVISIONING"),
      DEPROVISIONED("application.provisioning.DEPROVISIONED"), ERROR_NOT_DEPROVISIONED ("application.provisioning.ERROR_NOT_DEPROVISIONED");
      private String messageKey;
      Status(String messageKey){
         this.messageKey = messageKey;
      }
      public String getMessageKey(){
         return messageKey;
      }
      /**
       * True for exactly ERROR_NOT_PROVISIONED and ERROR_NOT_DEPROVISIONED; in-progress states
       * such as DEPROVISIONING return false.
       */
      public boolean isError()
      {
         return Status.ERROR_NOT_PROVISIONED.equals(this) || Status.ERROR_NOT_DEPROVISIONED.equals(this);
      }
   }

   private Integer orgId ;
   private UUID resourceUuid;
   private Integer userId;
   /**
    * Held as a plain Integer rather than a mapped association, so loading this entity loads no
    * related row.
    */
   private Integer idUserAuthData;
   /**
    * Free text: setStatus accepts any string, so nothing ties stored values to Status constant
    * names.
    */
   private String status;
   private String message;
   /**
    * The array is stored and returned by reference through the constructor, setter and getter, so
    * changing the caller's array changes this entity's state.
    */
   private byte[] userAttributeHash;

   //string that has the information received from the last event
   private String strLastEventResult;

   //String of the ID of the instance that touched this state last
   private String provisioningEngineInstanceId;

   @Type(type="com.vmware.horizon.datastore.impl.dataTypes.ProvisioningFailureCauseType")
   private ProvisioningFailureCause causeOfFailure;

   public ProvisioningState(){}

   /**
    * Delegates to the full constructor with a null failure cause.
    */
   public ProvisioningState(@Nullable Integer id, @Nonnull Integer idUserAuthData,
         @Nonnull String status, @Nullable String message, @Nonnull Integer userId, @Nonnull UUID resourceUuid,
         @Nonnull Integer orgId, @Nullable byte[] userAttributeHash, @Nullable String strLastEventResult)
   {
      this(id, idUserAuthData, status, message, userId, resourceUuid, orgId, userAttributeHash, strLastEventResult, null);
   }

   /**
    * The nullable id goes to the base constructor. provisioningEngineInstanceId is never set by
    * any constructor and stays null until its setter runs.
    */
   public ProvisioningState(@Nullable Integer id, @Nonnull Integer idUserAuthData,
         @Nonnull String status, @Nullable String message, @Nonnull Integer userId, @Nonnull UUID resourceUuid,
         @Nonnull Integer orgId, @Nullable byte[] userAttributeHash, @Nullable String strLastEventResult, @Nullable ProvisioningFailureCause causeOfFailure)
   {
      super(id);
      this.idUserAuthData = idUserAuthData;
      this.status = status;
      this.message = message;
      this.userId = userId;
      this.resourceUuid = resourceUuid;
      this.orgId = orgId;
      this.userAttributeHash = userAttributeHash;
      this.strLastEventResult = strLastEventResult;
      this.causeOfFailure = causeOfFailure;
   }

   @OrganizationId
   public Integer getOrgId()
   {
      return orgId;
   }

   public void setOrgId(Integer orgId)
   {
      this.orgId = orgId;
   }

   public UUID getResourceUuid()
   {
      return resourceUuid;
   }

   public void setResourceUuid(UUID resourceUuid)
   {
      this.resourceUuid = resourceUuid;
   }

   /**
    * The annotation names a user entity class by a fully qualified string, so renaming that class
    * is not caught by the compiler.
    */
   @ObjectName("com.norrolio.saas.persist.ds.hibernate.entity.Users")
   public Integer getUserId()
   {
      return userId;
   }

   public void setUserId(Integer userId)
   {
      this.userId = userId;
   }

   @SuppressAudit
   public Integer getIdUserAuthData()
   {
      return idUserAuthData;
   }

   public void setIdUserAuthData(Integer idUserAuthData)
   {
      this.idUserAuthData = idUserAuthData;
   }


   public String getStatus()
   {
      return status;
   }

   public void setStatus(String status) {this.status = status;}

   public String getMessage()
   {
      return message;
   }

   public void setMessage(String message) {this.message = message;}

   @Nullable
   public String getStrLastEventResult()
   {
      return strLastEventResult;
   }

   public void setStrLastEventResult(@Nullable String strLastEventResult) {this.strLastEventResult = strLastEventResult;}

   @SuppressAudit
   @Nullable
   public byte[] getUserAttributeHash()
   {
      return userAttributeHash;
   }

   public void setUserAttributeHash(@Nullable byte[] userAttributeHash) {this.userAttributeHash = userAttributeHash;}

   @Nullable
   public String getProvisioningEngineInstanceId()
   {
      return provisioningEngineInstanceId;
   }

   public void setProvisioningEngineInstanceId(@Nullable String provisioningEngineInstanceId) {this.provisioningEngineInstanceId = provisioningEngineInstanceId;}

   @Nullable
   public ProvisioningFailureCause getCauseOfFailure()
   {
      return causeOfFailure;
   }

   public void setCauseOfFailure(@Nullable ProvisioningFailureCause causeOfFailure)
   {
      this.causeOfFailure = causeOfFailure;
   }

   /**
    * Takes idUserAuthData before id, the reverse of the other constructors; both are Integer, so a
    * swapped call compiles. orgId, userId and resourceUuid stay null.
    */
   public ProvisioningState(Integer idUserAuthData, Integer id, String status, String message)
   {
      super(id);
      this.idUserAuthData = idUserAuthData;
      this.status = status;
      this.message = message;
   }
}
