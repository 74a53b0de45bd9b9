/*
 * Outcomes of a calculation job, three of which count as success.
 */
package com.vmware.horizon.components.calculator.model;

public enum CalculationJobResult
{
    SUCCESS, SUCCESS_NO_OP, SUCCESS_WITH_ERRORS, FAILURE, ABORTED;
    
    public boolean isSuccess()
    {
        return (this == SUCCESS || this == SUCCESS_NO_OP || this == SUCCESS_WITH_ERRORS);
    }
    
    public static boolean isSuccess(CalculationJobResult result)
    {
        // Null-safe form: a missing result counts as not successful.
        return (result == null) ? false : result.isSuccess();
    }
}
