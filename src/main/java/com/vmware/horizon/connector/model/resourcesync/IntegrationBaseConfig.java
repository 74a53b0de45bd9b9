/*
 * Keeps the activation policy and the optional profile id shared by integration configs, and
 * subclasses inherit both through plain getters and setters.
 */
package com.vmware.horizon.connector.model.resourcesync;

import com.vmware.horizon.common.api.components.entitlements.ActivationPolicy;
import com.vmware.horizon.connector.model.ConfigBean;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Base integration configuration holding the fields common to the various integrations, such as the activation
 * policy.
 */
public abstract class IntegrationBaseConfig extends ConfigBean {
   /**
    * Starts as userActivated, so a config that never calls the setter still has a policy.
    */
   @Nonnull
   private ActivationPolicy activationPolicy = ActivationPolicy.userActivated;

   /**
    * Null until setProfileId is called; it is protected so subclasses can read it directly.
    */
   @Nullable
   protected Integer profileId;

   public ActivationPolicy getActivationPolicy() {
      return activationPolicy;
   }

   public void setActivationPolicy(ActivationPolicy activationPolicy) {
      this.activationPolicy = activationPolicy;
   }

   public Integer getProfileId() {
      return profileId;
   }

   public void setProfileId(Integer profileId) {
      this.profileId = profileId;
   }
}
