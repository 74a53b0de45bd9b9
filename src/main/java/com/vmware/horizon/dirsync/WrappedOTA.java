package com.vmware.horizon.dirsync;

/**
 * Simple holder for a URL and an OTA string, exposed through setter/getter methods.
 */
class WrappedOTA {
   /**
    * Package-visible fields with no checks, so any value, including null, is kept.
    */
   String url;
   String ota;

   public void setUrl(String url) { this.url = url; }

   public void setOta(String ota) { this.ota = ota; }

   public String getUrl() { return this.url; }

   public String getOta() { return this.ota; }
}
