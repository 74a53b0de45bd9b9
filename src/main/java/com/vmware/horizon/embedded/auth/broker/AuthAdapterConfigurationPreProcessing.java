package com.vmware.horizon.embedded.auth.broker;

import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Before configuration checking can be done, the adapter has to pre process the received configuration.
 * This may be required in case there are several update requests are done.
 */
public interface AuthAdapterConfigurationPreProcessing {

   /**
    * This method should be executed before the adapter specific validation on the empty map if no configuration for
    * the specific adapter. It give the adapter a chance to add default values before the adapter specific
    * validation. This is useful in case there are more then one update request before the adapter is enabled.
    *
    * @param adapterID           The adapter id.
    * @param storedConfiguration The current configuration.
    * @param newConfiguration    The new configuration received in the update request.
    * @param locale              The locale to provide message on the right language.
    */
   void configurationPreProcessing(@Nonnull String adapterID,
                                   @Nullable Map<String, String> storedConfiguration,
                                   @Nonnull Map<String, String> newConfiguration,
                                   @Nonnull Locale locale);
}
