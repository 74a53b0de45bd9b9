package com.norrolio.saas.persist.ds.hibernate;

public class HibConst {
   /**
    * Each String status has an int twin in the INT constants below with the same number; change
    * both together.
    */
   public static final String userStatuses_enabled       = "1" ;   // user can login
   public static final String userStatuses_disabled      = "2" ;   // user cannot log in; user is visible in horizon admin ui
   public static final String userStatuses_deleted       = "3" ;   // user cannot log in; user is invisible in horizon admin ui
   
   public static final int userStatuses_enabledINT   = 1 ;   // user can login
   public static final int userStatuses_disabledINT  = 2 ;   // user cannot log in; user is visible in horizon admin ui
   public static final int userStatuses_deletedINT   = 3 ;   // user cannot log in; user is invisible in horizon admin ui
   
   /**
    * Same value as userStatuses_enabled.
    */
   public static final String user_notDisabled            = "1" ;
   
   /**
    * Service provider codes start at 0, while identity provider codes start at 1.
    */
   public static final int serviceProviders_public               = 0 ; // anyone can be authenticated by here
   public static final int serviceProviders_unvetted             = 1 ; // FOR INTERNAL USE ONLY
   public static final int serviceProviders_private              = 2 ; // only users belonging to the enterprise organization can use this one

   /**
    * Adapter codes are not contiguous: 9 has no constant, and 7 is named unused.
    */
   public static final int authAdapter_dsp           = 1 ;
   public static final int authAdapter_oneSaaSExternal  = 2  ;
   public static final int authAdapter_oneSaaSNative    = 3 ;
   public static final int authAdapter_adDirect    = 4 ;
   public static final int authAdapter_ldapDirect    = 5 ;
   public static final int authAdapter_google        = 6 ;
   public static final int authAdapter_unused        = 7 ;
   public static final int authAdapter_dsp2          = 8 ;
   public static final int authAdapter_dbauth          = 10 ;
   
   public static final int identityProviders_active            = 1 ;
   public static final int identityProviders_notActivated     = 2 ;
   public static final int identityProviders_disabled          = 3 ;
   
}
