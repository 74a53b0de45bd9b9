/*
 * Reports the outcome of testing one directory configuration: its id, an overall result and a list
 * of failures. Unknown JSON properties are ignored when reading.
 */
package com.vmware.horizon.connector.management.model.eds;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

/**
 * Data-transfer-object class to represent result of test-validation of directory for a service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ValidateDirectoryConnectionResultTO implements Serializable
{
   private UUID directoryConfigurationId;
   /**
    * A wrapper type, so it stays null until set, which is distinct from false.
    */
   private Boolean result;

   /**
    * Stays null until set, because nothing here creates an empty list.
    */
   private List<TestValidationFailureStatus> failureReasonList;

   public UUID getDirectoryConfigurationId()
   {
      return directoryConfigurationId;
   }

   public void setDirectoryConfigurationId(UUID directoryConfigurationId)
   {
      this.directoryConfigurationId = directoryConfigurationId;
   }

   public Boolean getResult()
   {
      return result;
   }

   public void setResult(Boolean result)
   {
      this.result = result;
   }

   public List<TestValidationFailureStatus> getFailureReasonList()
   {
      return failureReasonList;
   }

   public void setFailureReasonList(List<TestValidationFailureStatus> failureReasonList)
   {
      this.failureReasonList = failureReasonList;
   }
}
