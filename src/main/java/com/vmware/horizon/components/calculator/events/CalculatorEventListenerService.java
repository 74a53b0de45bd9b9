package com.vmware.horizon.components.calculator.events;

import com.vmware.horizon.components.calculator.CalculatorComponent;

/**
 * Common interface for pub/sub of {@link Event}s related to Calculation execution.
 *
 */
public interface CalculatorEventListenerService extends CalculatorComponent
{
   /**
    * Check if event processing is enabled.
    *
    * @return
    */
   boolean isEventsEnabled();

   /**
    * Add {@link EventListener} for processing of Calculation related events of the listener type.
    *
    * @param listener
    * @return {@link EventListenerHandle} that can be used to initialize and destroy the listener.
    */
   <T extends Event> EventListenerHandle addEventListener(EventListener<T> listener);

   /**
    * Common interface to process Calculation Events
    *
    * @param <T>
    */
   public static interface EventListener<T extends Event>
   {
      /**
       * Event class this listener is registered for; it fixes the type that onEvent receives.
       */
      Class<T> getType();

      void onEvent(T event);
   }

   /**
    * Common interface for processing Calculation Events using WorkQueues.
    * This interface extends {@link EventListener} with WorkQueue naming.
    *
    * @param <T>
    */
   public static interface EventWorkQueueListener<T extends Event> extends EventListener<Event>
   {
      String getWorkQueue();
   }

   /**
    * Common interface for abstracting support for Listener initialization and destruction.
    */
   public static interface EventListenerHandle
   {
      /**
       * Returns a handle, so registration and start fit in one expression,
       * addEventListener(listener).init(), whose result can be kept to call destroy later.
       */
      EventListenerHandle init();

      void destroy();
   }
}
