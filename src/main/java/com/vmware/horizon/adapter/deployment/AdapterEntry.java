package com.vmware.horizon.adapter.deployment;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * What the scan found for one class file. Names use the internal slash form, e.g. com/x/Foo.
 * parentClass is null when the superclass is java/lang/Object. constructable means public, not
 * abstract and not an interface. annotationValues is null when the class has no annotation members.
 */
public class AdapterEntry {

    private final String fullyQualifiedName;
    private final String parentClass;
    private final List<String> interfaces;
    private final boolean constructable;
    private final List<AnnotationValue> annotationValues;

    public AdapterEntry(@Nonnull String fullyQualifiedName, @Nullable String parentClass,
            @Nonnull List<String> interfaces, boolean constructable,
            @Nullable List<AnnotationValue> annotationValues) {
        this.fullyQualifiedName = fullyQualifiedName;
        this.parentClass = parentClass;
        this.interfaces = interfaces;
        this.constructable = constructable;
        this.annotationValues = annotationValues;
    }

    @Nonnull
    public String getFullyQualifiedName() {
        return fullyQualifiedName;
    }

    @Nullable
    public String getParentClass() {
        return parentClass;
    }

    @Nonnull
    public List<String> getInterfaces() {
        return interfaces;
    }

    public boolean isConstructable() {
        return constructable;
    }

    @Nullable
    public List<AnnotationValue> getAnnotationValues() {
        return annotationValues;
    }
}
