package com.vmware.horizon.components.calculator.alerts;

import com.vmware.horizon.components.calculator.CalculatorComponent;
import com.vmware.horizon.components.calculator.events.CalculatorEventListenerService;

import javax.annotation.Nonnull;

/**
 * Abstraction for generating alerts based on events
 *
 */
public interface AlertProvider<T extends Alert> extends CalculatorComponent
{
   /**
    * Initialize the AlertProvider with reference to {@link AlertService} and
    * {@link CalculatorEventListenerService}
    *
    * @param alertService
    * @param eventListenerService
    */
   public void init(@Nonnull AlertService alertService, @Nonnull CalculatorEventListenerService eventListenerService);

   /**
    * Destroy AlertProvider and release registered event listeners
    */
   public void destroy();
}
