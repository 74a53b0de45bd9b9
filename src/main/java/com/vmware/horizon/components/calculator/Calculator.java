package com.vmware.horizon.components.calculator;

import com.vmware.horizon.components.calculator.model.CalculationJobResult;

public interface Calculator
{
   public static final String CALC_V2_INFRA_READ_REPLICA_FLAG = "calcV2ReadReplicaEnabled";
   /**
    * Keys under which CalculatorUtils stores the tenant id and execution id in the log4j MDC;
    * renaming them renames the logged context keys.
    */
   public static final String ORG_ID_MDC_KEY = "orgId";
   public static final String EXECUTION_ID_MDC_KEY = "executionId";

   /**
    * Method that will carry out the calculation in a specified time window
    *
    * @param tenantId
    * @param timeWindow the time window to process calculation in
    * @return result of the calculation
    */
   public CalculationJobResult calculate(String tenantId, TimeWindow timeWindow) throws InterruptedException;
}
