/*
 * Holds one configured mapping that takes a source attribute, a match pattern and a replace
 * template and names the target attribute it fills, plus flags saying whether the mapping is
 * required and whether it is multi-valued. It is a plain bean filled through setters and read
 * through getters, with no checks on any value.
 */
package com.vmware.horizon.dirsync.model;

/**
 * A representation of a mapping between a source attribute and a canonical attribute.
 */
public class AttributeMapping
{
    protected String sourceAttribute;
    protected String matchPattern;
    protected String replaceTemplate;
    protected String targetAttribute;
    protected boolean required;
    /**
     * Starts false unless set; required has no initializer, so it also starts false as the Java
     * default.
     */
    protected boolean multiValued = false;

    /*-
     * Accessors.
     */
    public String getSourceAttribute() {
        return sourceAttribute;
    }

    public String getMatchPattern() {
        return matchPattern;
    }

    public String getReplaceTemplate() {
        return replaceTemplate;
    }

    public String getTargetAttribute() {
        return targetAttribute;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isMultiValued() {
        return multiValued;
    }

    /*-
     * Mutators.
     */
    public void setSourceAttribute(String sourceAttribute) {
        this.sourceAttribute = sourceAttribute;
    }

    public void setMatchPattern(String matchPattern) {
        this.matchPattern = matchPattern;
    }

    public void setReplaceTemplate(String replaceTemplate) {
        this.replaceTemplate = replaceTemplate;
    }

    public void setTargetAttribute(String targetAttribute) {
        this.targetAttribute = targetAttribute;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setMultiValued(boolean multiValued) {
        this.multiValued = multiValued;
    }
}
