/*
 * Mutable JSON bean describing one adapter configuration attribute: its identity, its current
 * value or values, its UI type, its hints and its selectable options. Jackson builds it through
 * the empty constructor and the setters and ignores unknown properties. The twelve-argument
 * constructor sets every field at once.
 */
package com.vmware.workspace.identity.restapi.authbroker.authadapter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * One configuration attribute of an auth adapter as the REST API shows it. Sensitive values
 * arrive replaced by a placeholder.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthAdapterAttribute {

    private String name;
    private String displayName;
    /**
     * The single value and the list of values are kept independently. Nothing here keeps them
     * consistent, so both may be set, or both null, at the same time.
     */
    private String value;
    private List<String> values;
    private boolean required;
    private boolean sensitive;
    /**
     * Null when absent. Jackson's default enum handling rejects a JSON name that is not an
     * AttributeUIType constant, so the whole attribute fails to bind.
     */
    private AttributeUIType type;
    /**
     * The hint key and the hint text are separate strings, and neither is derived from the other
     * here.
     */
    private String hintKey;
    private String hint;
    private String imageFileName;
    /**
     * Each option is a Pair compared on both elements, so two options with the same value but
     * different labels are not equal.
     */
    private List<Pair<String, String>> options;
    private boolean readOnly;

    /**
     * Jackson uses this constructor. The references start null and the three booleans start false
     * until the JSON or a setter provides them.
     */
    public AuthAdapterAttribute() {
    }

    public AuthAdapterAttribute(String name, String displayName, String value, List<String> values,
                                boolean required, boolean sensitive, AttributeUIType type, String hintKey,
                                String hint, String imageFileName, List<Pair<String, String>> options,
                                boolean readOnly) {
        this.name = name;
        this.displayName = displayName;
        this.value = value;
        // Both lists are stored without copying, so changes the caller makes later are visible
        // through this object.
        this.values = values;
        this.required = required;
        this.sensitive = sensitive;
        this.type = type;
        this.hintKey = hintKey;
        this.hint = hint;
        this.imageFileName = imageFileName;
        this.options = options;
        this.readOnly = readOnly;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * A boolean getter with the is prefix gives the JSON property name "sensitive", so the
     * accessor name sets the wire format.
     */
    public boolean isSensitive() {
        return sensitive;
    }

    public void setSensitive(boolean sensitive) {
        this.sensitive = sensitive;
    }

    public AttributeUIType getType() {
        return type;
    }

    public void setType(AttributeUIType type) {
        this.type = type;
    }

    public String getHintKey() {
        return hintKey;
    }

    public void setHintKey(String hintKey) {
        this.hintKey = hintKey;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    /**
     * Returns the live list, so adding an option here changes this attribute.
     */
    public List<Pair<String, String>> getOptions() {
        return options;
    }

    public void setOptions(List<Pair<String, String>> options) {
        this.options = options;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
}
