/*
 * Common contract giving each status component its calculation type.
 */
package com.vmware.horizon.components.calculator;

public interface CalculatorComponent
{

    String getCalculationType();

}
