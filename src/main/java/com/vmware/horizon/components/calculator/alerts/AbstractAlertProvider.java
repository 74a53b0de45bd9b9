/*
 * Base for alert providers that fixes, at construction, the calculation type returned by
 * getCalculationType and a scheduled executor.
 */
package com.vmware.horizon.components.calculator.alerts;

import java.util.concurrent.ScheduledExecutorService;

public abstract class AbstractAlertProvider<T extends Alert> implements AlertProvider<T>
{
   private final String calculationType;
   /**
    * Protected so subclasses can use the executor directly.
    */
   protected final ScheduledExecutorService executorService;

   public AbstractAlertProvider(String calculationType, ScheduledExecutorService executorService)
   {
      this.calculationType = calculationType;
      this.executorService = executorService;
   }

   @Override
   public String getCalculationType()
   {
      return calculationType;
   }
}
