/*
 * String keys for the WS-Federation message fields, plus username and realm. Callers read them as
 * static fields, because the private constructor blocks instances.
 */
package com.vmware.horizon.common.api.components.wsfed;

/**
 * List of constants related to WS-Federation protocol.
 */
public final class WSFedConstants {

   private WSFedConstants() {}

   public static final String wa = "wa";
   public static final String wctx = "wctx";
   public static final String wresult = "wresult";
   public static final String wtrealm = "wtrealm";
   public static final String wreply = "wreply";
   public static final String username = "username";
   public static final String realm = "realm";
}
