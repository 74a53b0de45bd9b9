/*
 * Checked exception for enabling a module twice; the module type is stored as the module parameter
 * and read back by getModuleType.
 */
package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.exceptions.HorizonException;
import com.vmware.horizon.tenant.model.ModuleType;

/**
 * Exception thrown when a module is enabled twice
 *
 */
public class ModuleAlreadyEnabledException extends HorizonException {
    public static final String MESSAGE_KEY = "module.already.enabled";
    public static final String MODULE_KEY  = "module";

    public ModuleAlreadyEnabledException(ModuleType moduleType) {
        this(moduleType, null);
    }

    public ModuleAlreadyEnabledException(ModuleType moduleType, Throwable cause) {
        super(MESSAGE_KEY, cause);

        addParameter(MODULE_KEY, moduleType);
    }

    /**
     * Casts the stored parameter back; a null module type given at construction yields null here.
     */
    public ModuleType getModuleType() {
        return (ModuleType)getParameters().get(MODULE_KEY);
    }
}
