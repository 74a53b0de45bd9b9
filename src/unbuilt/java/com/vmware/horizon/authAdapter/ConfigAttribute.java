package com.vmware.horizon.authAdapter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Attribute description used in authentication adapter configuration. equals and hashCode are
 * reflective over all fields, and clone is shallow.
 */
public class ConfigAttribute implements Cloneable {

    /**
     * AttributeUIType - The different UI types for an attribute.
     */
    public enum AttributeUIType {
        /**
         * HIDDEN is special: the shorter constructors make hidden attributes read-only, and hidden
         * plus read-only makes an attribute protected.
         */
        TEXTBOX, PASSWORD, CONFIRM_PASSWORD, CHECKBOX, MULTI_FILETYPE, FILENAMES, 
        FILETYPE, BUTTON, RESET_BUTTON, RESET_BUTTON_WITH_RESTART, TEXT_BUTTON, HEADING,
	    MESSAGE, ERROR, HIDDEN, LINK, TEXTAREA, TEXT, DROP_DOWN, JAVASCRIPT, SELECTION, MULTI_TEXTBOX;
    }

    /**
     * {@link ConfigAttribute#isReadOnly} constant for read/write permissions
     */
    public static final boolean READWRITE = false;

    /**
     * {@link ConfigAttribute#isReadOnly} constant for read only permissions
     */
    public static final boolean READONLY = true;

    /**
     * Default configuration value for image file name.  Specifies that no image is to be
     * displayed.
     */
    public static final String NO_IMAGE = null;

    /**
     * Default configuration value for the validateTypeCallback parameter.  Specifies no
     * callback.
     */
    public static final AuthAdapterValidateTypeCallback NO_CALLBACK = null;

    /**
     * Default configuration value for the options parameter.  Specifies no options.
     */
    public static final List<Pair<String, String>> NO_OPTIONS = Collections.emptyList();

    // representing the internal attribute name
    private String name;
    /**
     * Shown name, separate from the internal name.
     */
    private String displayName;
    private String defaultValue;
    /**
     * List form of the default. It is independent of defaultValue and is never set by any
     * constructor.
     */
    private List<String> defaultValueArray;
    // whether this setting is mandatory
    private boolean required;
    private boolean sensitive;
    private AttributeUIType attributeUIType;
    private String imageFileName;
    private String hintKey;
    private String hintDisplay;
    private AuthAdapterValidateTypeCallback validateTypeCallback;
    /**
     * The no-arg and two-arg constructors keep this mutable empty list. The other constructors
     * replace it with whatever list they are given.
     */
    private List<Pair<String, String>> options = new ArrayList<Pair<String, String>>();

    /*
     * When ConfigAttribute is a readonly item, this will be true
     * By default the sense of this boolean attribute will be read/write permission attribute
     */
    private boolean isReadOnly = false;

    /**
     * Every field is null or false, so attributeUIType is null and isProtected() is false.
     */
    public ConfigAttribute() {
    }

    /**
     * This constructor creates a ConfigAttribute with a name and a display name
     * @param name the internal name of the attribute
     * @param displayName the display name of the attribute
     */
    public ConfigAttribute(String name, String displayName) {
        // attributeUIType stays null and isReadOnly stays false, so this attribute is never
        // protected unless both are set later.
        this.name = name;
        this.displayName = displayName;
    }

    /**
     * This constructor creates a ConfigAttribute without validate type callback, image
     * file name or options.
     *
     * @param name name string key for this attribute list
     * @param displayName value string for this attribute list
     * @param defaultValue default string key and value for the attribute list
     * @param required is the attribute required
     * @param sensitive is the attribute display sensitive
     * @param attributeUIType the attribute list data type
     * @param hintKey presentation value for this attribute instance
     */
    public ConfigAttribute(String name, String displayName, String defaultValue, boolean required, 
            boolean sensitive, AttributeUIType attributeUIType, String hintKey) {
        // Read-only is derived from the UI type here, so a HIDDEN attribute comes out protected.
        // Each call gets its own fresh options list.
        this(name, displayName, defaultValue, required, sensitive, attributeUIType, hintKey, NO_CALLBACK,
                NO_IMAGE, new ArrayList<Pair<String, String>>(), attributeUIType == AttributeUIType.HIDDEN );
    }

    /**
     * This constructor creates a ConfigAttribute without image file name or options.
     *
     * @param name name string key for this attribute list
     * @param displayName value string for this attribute list
     * @param defaultValue default string key and value for the attribute list
     * @param required is the attribute required
     * @param sensitive is the attribute display sensitive
     * @param attributeUIType the attribute list data type
     * @param hintKey presentation value for this instance of the attribute
     * @param validateTypeCallback the ConfigAttribute validate type callback
     */
    public ConfigAttribute(String name, String displayName, String defaultValue, boolean required,
            boolean sensitive, AttributeUIType attributeUIType, String hintKey,
            AuthAdapterValidateTypeCallback validateTypeCallback) {
        // The same HIDDEN-implies-read-only rule applies, with a fresh options list.
        this(name, displayName, defaultValue, required, sensitive, attributeUIType, hintKey, validateTypeCallback,
                NO_IMAGE, new ArrayList<Pair<String, String>>(), attributeUIType == AttributeUIType.HIDDEN );
    }

    /**
     * This constructor creates a ConfigAttribute without validate type callback or options.
     *
     * @param name name string key for this attribute list
     * @param displayName value string for this attribute list
     * @param defaultValue default string key and value for the attribute list
     * @param required is the attribute required
     * @param sensitive is the attribute display sensitive
     * @param attributeUIType the attribute list data type
     * @param hintKey presentation value for this instance of the attribute
     * @param imageFileName the name of a file containing a background image for this instance of
     *        the attribute
     */
    public ConfigAttribute(String name, String displayName, String defaultValue, boolean required,
            boolean sensitive, AttributeUIType attributeUIType, String hintKey,
            String imageFileName) {
        // The same HIDDEN-implies-read-only rule applies, with no callback and a fresh options
        // list.
        this(name, displayName, defaultValue, required, sensitive, attributeUIType, hintKey, NO_CALLBACK,
            imageFileName,new ArrayList<Pair<String, String>>(), attributeUIType == AttributeUIType.HIDDEN);
    }

    /**
     * This constructor creates a ConfigAttribute that is read only when it is hidden.
     *
     * @param name name string key for this attribute list
     * @param displayName value string for this attribute list
     * @param defaultValue default string key and value for the attribute list
     * @param required is the attribute required
     * @param sensitive is the attribute display sensitive
     * @param attributeUIType the attribute list data type
     * @param hintKey presentation value for this instance of the attribute
     * @param validateTypeCallback the ConfigAttribute validate type callback
     * @param imageFileName the name of a file containing a background image for this instance of
     *        the attribute
     * @param options to list the options when the attribute is a selection or an attribute
     * list
     */
    public ConfigAttribute(String name, String displayName, String defaultValue, boolean required,
            boolean sensitive, AttributeUIType attributeUIType, String hintKey,
            AuthAdapterValidateTypeCallback validateTypeCallback, String imageFileName,
            List<Pair<String, String>> options) {
        // The caller's options list is kept by reference, and HIDDEN still implies read-only.
        this(name, displayName, defaultValue, required, sensitive, attributeUIType, hintKey, validateTypeCallback,
                imageFileName, options,attributeUIType == AttributeUIType.HIDDEN );
    }

    /**
     * This constructor creates a ConfigAttribute with all of its settings.
     *
     * @param name name string key for this attribute list
     * @param displayName value string for this attribute list
     * @param defaultValue default string key and value for the attribute list
     * @param required is the attribute required
     * @param sensitive is the attribute display sensitive
     * @param attributeUIType the attribute list data type
     * @param hintKey presentation value for this instance of the attribute
     * @param validateTypeCallback the ConfigAttribute validate type callback
     * @param imageFileName the name of a file containing a background image for this instance of
     *        the attribute
     * @param options to list the options when the attribute is a selection or an attribute
     * list
     * @param isReadOnly the read/write attribute of the attribute
     */
    public ConfigAttribute(String name, String displayName, String defaultValue, boolean required,
            boolean sensitive, AttributeUIType attributeUIType, String hintKey,
            AuthAdapterValidateTypeCallback validateTypeCallback, String imageFileName,
            List<Pair<String, String>> options, boolean isReadOnly) {
        // Here isReadOnly is taken as given, so a HIDDEN attribute passed false is not protected.
        // hintDisplay and defaultValueArray stay unset.
        this.name = name;
        this.displayName = displayName;
        this.defaultValue = defaultValue;
        this.required = required;
        this.sensitive = sensitive;
        this.attributeUIType = attributeUIType;
        this.hintKey = hintKey;
        this.imageFileName = imageFileName;
        this.validateTypeCallback = validateTypeCallback;
        // The list is stored as passed, with no copy. It may be null or immutable, for example
        // NO_OPTIONS.
        this.options = options;
        this.isReadOnly = isReadOnly;
    }

    /**
     * Gets the configuration parameter name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of the configuration parameter.
     *
     * @param name the name parameter to set
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Gets the default value of the configuration parameter.
     *
     * @return defaultValue
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Sets the default value of the configuration parameter.
     *
     * @param defaultValue the defaultValue to set
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isSensitive() {
        return sensitive;
    }

    public void setSensitive(boolean sensitive) {
        this.sensitive = sensitive;
    }

    public AttributeUIType getAttributeUIType() {
        return attributeUIType;
    }

    public void setAttributeUIType(AttributeUIType attributeUIType) {
        this.attributeUIType = attributeUIType;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares every field by reflection, including options and the callback's own equals.
        // Changing any field after use as a hash key loses the entry.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        // This must cover the same fields as equals. Both are reflective, so adding a field
        // changes both.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    public String getHintKey() {
        return hintKey;
    }

    public void setHintKey(String hintKey) {
        this.hintKey = hintKey;
    }

    public String getHintDisplay() {
        return hintDisplay;
    }

    public void setHintDisplay(String hintDisplay) {
        this.hintDisplay = hintDisplay;
    }

    /**
     * Gets the image file name.
     *
     * @return the name of the image file displayed with this configuration attribute
     */
    public String getImageFileName() {
        return imageFileName;
    }

    /**
     * Sets the image file name should one be desired.
     *
     * @param imageFileName the file name to use
     */
    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    /**
     * Returns the validate type callback for this attribute.
     *
     * @return the callback reference
     */
    public AuthAdapterValidateTypeCallback getValidateTypeCallback() {
        return validateTypeCallback;
    }

    /**
     * Sets the validate type callback for this attribute.
     *
     * @param validateTypeCallback the callback reference to set
     */
    public void setValidateTypeCallback(AuthAdapterValidateTypeCallback validateTypeCallback) {
        this.validateTypeCallback = validateTypeCallback;
    }

    /**
     * Returns the list of options for this attribute.
     *
     * @return the list of options
     */
    public List<Pair<String, String>> getOptions() {
        return options;
    }

    /**
     * Sets the list of options for this attribute.
     *
     * @param options The list of options to set
     */
    public void setOptions(List<Pair<String, String>> options) {
        this.options = options;
    }
    
    public List<String> getDefaultValueArray() {
        return defaultValueArray;
    }

    /**
     * Sets only the list form. defaultValue is left unchanged.
     */
    public void setDefaultValueString(List<String> defaultValueArray) {
        this.defaultValueArray = defaultValueArray;
    }

    /**
     * The getter and setter share the bean name isReadOnly. Renaming one alone would split the
     * JSON property.
     */
    public boolean getIsReadOnly() {
        return isReadOnly;
    }

    /**
     * Changing this flag also changes isProtected() for a HIDDEN attribute.
     */
    public void setIsReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }



    /**
     * Not serialized. It is derived from two fields, and removeProtectedFields() uses it to strip
     * attributes.
     */
    @JsonIgnore
	public boolean isProtected() {
		return getAttributeUIType() == AttributeUIType.HIDDEN && getIsReadOnly();
	}
    
    /**
     * This is a shallow copy: the clone shares options, defaultValueArray and the callback with
     * the original. Cloneable is implemented, so the catch only satisfies the checked exception.
     */
    @Override
    public ConfigAttribute clone() {
        try {
            return (ConfigAttribute) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
