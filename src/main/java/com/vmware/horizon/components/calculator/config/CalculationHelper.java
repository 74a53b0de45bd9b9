package com.vmware.horizon.components.calculator.config;

import com.vmware.horizon.components.calculator.Calculator;
import com.vmware.horizon.components.calculator.TimeWindow;
import com.vmware.horizon.components.calculator.Vetter;
import com.vmware.horizon.components.calculator.model.CalculationJob;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Provide an interface with which the Producer can interface with the calculators and vice versa.
 *
 */
public interface CalculationHelper
{

   /**
    * Get an instance of a given calculation type.
    *
    * @param calculationType
    * @return
    */
   public Calculator getInstance(@Nonnull String calculationType);

   /**
    * Get a list of all custom vetters
    * @return
    */
   public List<Vetter> getCustomVetters();

   /**
    * Get the time in millis for the next calculation using the last execution time of a calculation for a given tenant
    * and type.
    *
    * @param job interested in for which the time window will be provided
    * @return
    */
   public TimeWindow getTimeWindow(@Nonnull CalculationJob job);

   /**
    * Method that will get name of the producer that calculation job has to be attached to
    *
    * @param tenantId
    * @return name of the producer
    */
   public String getProducerLockName(@Nonnull String tenantId);

   /**
    * Method that will check if particular calculation type is enabled
    *
    * @param calculationType
    * @return true if enabled, false otherwise
    */
   public boolean isEnabled(@Nonnull String calculationType);

   /**
    * Method that will return a list of active tenant IDs in the system
    *
    * @return
    */
   public List<String> getActiveTenantIds();

   /**
    * Provides a decision if a given tenant is inactive
    *
    * @return
    */
   public boolean isTenantInactive(@Nonnull String tenantId);
   
   /**
    * Get Calculation Configuration of all the loaded calculations Key - Calculation type are the calculations loaded by
    * the system Value - String value of true if enabled and false if disabled
    * 
    * @return
    */
   public Map<String, String> getConfiguration();
}
