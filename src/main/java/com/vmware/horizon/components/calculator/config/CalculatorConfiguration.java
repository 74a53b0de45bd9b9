package com.vmware.horizon.components.calculator.config;

/**
 * Settings for producer pacing, queue retry and expiry, heartbeat and capacity; every time value
 * is returned as a long.
 */
public interface CalculatorConfiguration
{
   /**
    * Multiplies the calculator capacity to bound how many messages one producer execution may
    * queue. For example, with capacity 20 a single run can send up to 200 messages. Changing it
    * changes queue depth for every producer run.
    */
   public static final int FAULT_TOLERANCE_FACTOR = 10;

   /**
    * How frequently should the producer execute with each execution potentially sending up to capacity * ${FAULT_TOLERANCE_FACTOR} of messages to the queue
    * @return
    */
   public long getProducerFrequency();

   /**
    * What should be the capacity of the calculator
    * @return
    */
   public int getCapacity();

   /**
    * How frequently should a heart beat be sent
    * @return
    */
   public long getHeartbeatFrequency();

   /**
    * How many times can a CalculationJob return from the "inQueue" without being dropped
    * @return
    */
   public int getInQueueRetryLimit();

   /**
    * How frequently can a Job be in the "inQueue" state without being dropped
    * @return
    */
   public long getInQueueMessageExpiration();

   /**
    * Long polling to fill up the inbound calculator queue has a wait timeout. If however,
    * the calculator has large number of tasks that take a long time to complete, the
    * system can end up being over utilized for a long time. To avoid that, a maximum limit
    * is set that will be used if the existing polling wait times exceeds a certain value.
    * @return
    */
   public long getMaxWaitTimeForCapacity();

   /**
    * Whether the event broadcasting of calculation events is enabled
    *
    * @return
    */
   public boolean isEventBroadcastingEnabled();

   /**
    * The expiration rate of calculations that this instance has locally and will be checked
    * against in addition to the producer status.
    *
    * @return
    */
   public long getMaxExpirationRate();

   /**
    * If no-op execution occur during processing within this duration, they will be made available to other calculators
    * @return
    */
   public long getNoOpExecutionDurationLimit();
}
