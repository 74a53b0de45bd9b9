package com.vmware.horizon.authbroker.rest;

import com.vmware.horizon.authAdapter.AuthAdapterCallback;
import com.vmware.horizon.authAdapter.IdpAdapter;

import java.net.URI;
import java.util.Map;

/**
 * Subclasses provide the tenant and the per-adapter URIs, keyed by adapter class name.
 */
public abstract class ConvertibleAuthAdapterResourceDescriptor {
   
   public abstract String getTenant();
   
   public abstract URI getSelfUri(String className);
   
   public abstract URI getFileUploadURI(String className);
   
   public abstract URI getResetURI(String className);
   
   /**
    * Changes made to config here are seen by the adapter when it builds its attributes.
    */
   public void adjustAdapterConfigAttributes(String className, Map<String, String> config) {
      /* default behavior is to do nothing; sub-classes may override */
   }
   
   /**
    * null means the adapter gets no callback.
    */
   public AuthAdapterCallback getCallBackForAuthMethod(IdpAdapter authAdapter) {
      /* default behavior is to return no callback; sub-classes may override */
      return null;
   }
   
}
