package com.vmware.horizon.components.calculator;

import com.vmware.horizon.components.calculator.model.CalculationJob;

import java.util.Collection;

import javax.annotation.Nonnull;

/**
 * Interface for calculation vetting implementations
 *
 */
public interface Vetter
{
   /**
    * Method that defines whether the vetter is enabled.
    * @return boolean representing if this vetter is enabled
    */
   public boolean isEnabled();

   /**
    * Method that will vet the supplied calculation jobs
    * @param jobs
    * @return altered list of jobs
    */
   public @Nonnull Collection<CalculationJob> vet(@Nonnull Collection<CalculationJob> jobs);

}
