/*
 * Holds a forgot-password request as three mutable fields: a type string, the data it applies to,
 * and a flag for showing a failure message. The public constructor sets all three together, and
 * each field has its own getter and setter.
 */
package com.vmware.horizon.restapi.manager.media.passwordrecovery;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * Manager bean class for password recovery media type.
 *
 */
public class PasswordRecovery extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.passwordrecovery+json";

   private String forgotPasswordType;

   private String forgotPasswordData;

   /**
    * Stays false only for instances made by the private no-arg constructor, because the public
    * constructor always overwrites it.
    */
   private boolean showFailureMessage = false;

   /**
    * Private, so outside code must use the three-argument constructor, though reflection can still
    * create an empty instance.
    */
   private PasswordRecovery() {
      super();
   }

   /**
    * Constructor
    *
    * @param forgotPasswordType
    *           Type to validate <code>forgotPasswordData<code/>
    * @param forgotPasswordData
    *           Reset password email address
    */
   public PasswordRecovery(String forgotPasswordType, String forgotPasswordData, boolean showFailureMessage) {
      this.forgotPasswordType = forgotPasswordType;
      this.forgotPasswordData = forgotPasswordData;
      this.showFailureMessage = showFailureMessage;
   }

   public String getForgotPasswordType() {
      return forgotPasswordType;
   }

   public void setForgotPasswordType(String forgotPasswordType) {
      this.forgotPasswordType = forgotPasswordType;
   }

   public String getForgotPasswordData() {
      return forgotPasswordData;
   }

   public void setForgotPasswordData(String forgotPasswordData) {
      this.forgotPasswordData = forgotPasswordData;
   }

   public boolean isShowFailureMessage() {
      return showFailureMessage;
   }

   public void setShowFailureMessage(boolean showFailureMessage) {
      this.showFailureMessage = showFailureMessage;
   }
}
