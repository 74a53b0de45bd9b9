/*
 * Carries an enterprise service's health report as a mutable bean: an overall pass flag plus a
 * free-form map of extra details. Jackson can fill it through the setters and skips any JSON
 * fields it does not know. The nested builder assembles one fluently, or starts from an existing
 * instance so some fields can be changed before build.
 */
package com.vmware.horizon.model.enterpriseservice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

import org.apache.commons.lang3.builder.Builder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnterpriseServiceHealthTO {
   /**
    * True if the enterprise service has been reported healthy, false otherwise.
    */
   private boolean allOk;

   /**
    * Additional health information.
    */
   private Map<String, Object> additionalInfo;

   public boolean isAllOk() {
      return allOk;
   }

   public void setAllOk(boolean allOk) {
      this.allOk = allOk;
   }

   public Map<String, Object> getAdditionalInfo() {
      return additionalInfo;
   }

   public void setAdditionalInfo(Map<String, Object> additionalInfo) {
      this.additionalInfo = additionalInfo;
   }

   public static class EnterpriseServiceHealthTOBuilder implements Builder<EnterpriseServiceHealthTO> {
      private boolean allOk;
      private Map<String, Object> additionalInfo;

      public static EnterpriseServiceHealthTOBuilder aEnterpriseServiceHealthTOBuilder() {
         return new EnterpriseServiceHealthTOBuilder();
      }

      /**
       * Copies both fields from the given instance; the map reference is shared, not copied, so
       * changes to its entries show through both objects.
       */
      public static EnterpriseServiceHealthTOBuilder EnterpriseServiceHealthTOBuilder(EnterpriseServiceHealthTO enterpriseServiceTO) {
         EnterpriseServiceHealthTOBuilder enterpriseServiceTOBuilder = new EnterpriseServiceHealthTOBuilder();
         enterpriseServiceTOBuilder.allOk = enterpriseServiceTO.isAllOk();
         enterpriseServiceTOBuilder.additionalInfo = enterpriseServiceTO.getAdditionalInfo();
         return enterpriseServiceTOBuilder;
      }

      public EnterpriseServiceHealthTOBuilder withAllOk(boolean allOk) {
         this.allOk = allOk;
         return this;
      }

      public EnterpriseServiceHealthTOBuilder withAdditionalInfo(Map<String, Object> additionalInfo) {
         this.additionalInfo = additionalInfo;
         return this;
      }

      @Override
      public EnterpriseServiceHealthTO build() {
         EnterpriseServiceHealthTO enterpriseServiceTO = new EnterpriseServiceHealthTO();
         enterpriseServiceTO.setAdditionalInfo(additionalInfo);
         enterpriseServiceTO.setAllOk(allOk);
         return enterpriseServiceTO;
      }
   }
}
