package com.vmware.horizon.components.calculator.alerts;

import com.vmware.horizon.components.calculator.CalculatorComponent;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Abstraction for registering and querying alerts
 *
 */
public interface AlertService extends CalculatorComponent
{
   /**
    * Method that will check if alert service feature is currently enabled.
    *
    * @return true if alert service is enabled, false otherwise
    */
   boolean isEnabled();

   /**
    * Add an alert to the list of alerts.
    * If alert with same id already exists, it will be overwritten.
    *
    * @param alert
    */
   void addAlert(@Nonnull Alert alert);

   /**
    * Get an alert with id ${alertId} or null if one does not exist.
    *
    * @param alertId
    * @return
    */
   @Nullable
   Alert getAlert(String alertId);

   /**
    * Get an unmodifiable collection of alerts that were registered.
    * The returned collection is weakly consistent snapshot of the service state.
    *
    * @return
    */
   @Nonnull
   Collection<Alert> getAlerts();

   /**
    * Remove alert by alert ID and return the removed alert or null if one was not found
    *
    * @param id
    * @return
    */
   @Nullable
   public Alert remove(@Nonnull String id);

   /**
    * Remove alerts by IDs and return actual removed value(s)
    * @param ids collection of alert IDs to be removed
    * @return
    */
   @Nonnull
   public Map<String, Alert> remove(@Nonnull Collection<String> ids);
}
