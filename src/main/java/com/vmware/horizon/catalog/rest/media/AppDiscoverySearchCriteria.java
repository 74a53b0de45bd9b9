/*
 * Abstract base that gives app discovery search criteria payloads a shared media type; concrete
 * criteria classes extend it.
 */
package com.vmware.horizon.catalog.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * Base search criteria exposing a media type.
 */
public abstract class AppDiscoverySearchCriteria extends AbstractMediaType
{
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.application.launch.search+json";

   /**
    * Protected so that only subclasses can be created.
    */
   protected AppDiscoverySearchCriteria()
   {
   }
}
