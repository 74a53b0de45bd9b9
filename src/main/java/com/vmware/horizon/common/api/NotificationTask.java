/*
 * Declares one callback, doNotify, taking no arguments and returning nothing.
 */
package com.vmware.horizon.common.api;

public interface NotificationTask {
   void doNotify();
}
