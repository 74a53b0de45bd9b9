/*
 * Holds shared string constants: short key names for workspace, subscription and application ids,
 * the target URL, org, footer and credential update action, plus a footer logo path.
 */
package com.norrolio.saas.action.portal;

public class PortalConst {

   public final static String CURR_APP_SPEC = "currAppSpec";
   public final static String WORKSPACE_ID = "wid";
   public final static String SUBSCRIPTION_ID = "sid";
   public final static String APPLICATION_ID = "aid";
   public final static String TARGET_URL = "TARGET";
   public final static String ORG = "org";
   public final static String FOOTER = "footer";
   public final static String CREDENTIAL_UPDATE_ACTION = "credentialUpdateAction";
  
   /**
    * A relative path with no leading slash, unlike the short key names above.
    */
   public final static String DEFAULT_FOOTER_LOGO_PATH = "horizon/images/vm_icon.png";
}
