/*
 * Names the ways a resource can be launched, each with a message key for its label; toString and
 * getName both return the constant name, not the display name.
 */
package com.vmware.horizon.common.utils.launchclients;

public enum LaunchClientType{
   NONE("NONE","label.select.none"), BROWSER("BROWSER", "label.select.browserClient"), NATIVE("NATIVE", "label.select.nativeClient");

   private final String stringValue;
   private final String messageKey;
   /**
    * Mutable on a shared enum constant, so setDisplayName changes the value every user of that
    * constant sees; it is null until set.
    */
   private String displayName;

   private LaunchClientType(String str, String messageKey) {
      this.stringValue = str;
      this.messageKey = messageKey;
   }

   public String getDisplayName() {
      return this.displayName;
   }

   public void setDisplayName(String displayName) {
      this.displayName = displayName;
   }

   public String toString() {
      return this.name();
   }

   public String getMessageKey() {
      return messageKey;
   }

   public String getName(){
      return this.name();
   }

}
