/*
 * Extends the federation POST data type with three string fields: target, rstr and a SOAP
 * response. Each is accessed through plain getters and setters and stays null until set.
 */
package com.vmware.horizon.common.api.components.wsfed;

import com.norrolio.saas.to.FederationPostData;

/**
 * WS-Federation POST data
 */
public class WSFedPostData  extends FederationPostData {

   /**
    * Getters return null for any field that was never set, so readers must handle a missing value.
    */
   private String target = null;
   private String rstr = null;
   private String soapResponse = null;

   /**
    * Construct POST data object
    */
   public WSFedPostData() {
   }

   public String getTarget() {
      return target;
   }

   public void setTarget(String target) {
      this.target = target;
   }

   public String getRstr() {
      return rstr;
   }

   public void setRstr(String rstr) {
      this.rstr = rstr;
   }

   public String getSoapResponse() {
      return soapResponse;
   }

   public void setSoapResponse(String msg) {
      this.soapResponse = msg;
   }
}
