package com.norrolio.saas.to.artifact;

import com.vmware.horizon.tenant.model.ModuleType;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A comma-separated list of module names ({@link ModuleType} constants).
 */
public class AllowedModulesArtifactType extends BaseArtifactType {

    public AllowedModulesArtifactType(@Nullable String stringValue) {
        super(stringValue);
    }

    /** The modules; empty when the setting is blank; an unknown name throws IllegalArgumentException. */
    @Nonnull
    public List<ModuleType> getValue() {
        List<ModuleType> modules = new ArrayList<>();
        for (String entry : StringListArtifactType.split(getStringValue())) {
            modules.add(ModuleType.valueOf(entry));
        }
        return modules;
    }
}
