/*
 * Lists resource file kinds. Mobile application files are the only kind.
 */
package com.vmware.horizon.api.v2.catalog;

public enum ResourceFileType {
  MOBILE_APPLICATION_FILE
}
