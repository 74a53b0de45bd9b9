package com.vmware.horizon.components.calculator.registry;

import com.vmware.horizon.components.calculator.CalculatorComponent;

import java.util.Set;

/**
 * Interface for a component to register another component
 *
 */
public interface CalculatorComponentRegistry
{
   /**
    * Register a new component instance with its name
    * Component name uses namespace version naming and will be defaulted to interface name.
    *
    * @param component
    * @throws IllegalArgumentException if name and class do not match
    */
   void register(CalculatorComponent component) throws IllegalArgumentException;

   /**
    * Obtain a registered CalculatorComponent by its interface and version.
    *
    * @param name
    * @param interfaceType
    * @return CalculatorComponent instance or null if it is not registered
    * @throws IllegalArgumentException if register component class does not match supplied {@code interfaceType}
    */
   <T extends CalculatorComponent> T getComponent(String name, Class<T> interfaceType) throws IllegalArgumentException;

   /**
    * Obtain all registered CalculatorComponent by its interface that match name supplied.
    *
    * @param name
    * @return
    */
   <T extends CalculatorComponent> Set<T> getComponents(String name, Class<T> interfaceType);
}
