package com.vmware.horizon.authAdapter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The Class ConfigAttribute represents configurations
 * attributes or the properties of an adapter. Any adapter that is being
 * created must define these properties (i.e. configurationAttributes) so
 * that the configuration tool can correctly display the user interface
 * elements for configuring the adapter.
 * <p>
 * For example, a configuration represents an {@link
 * AttributeUIType#TEXTBOX} will be displayed as a simple textbox on
 * the web console.
 *
 */

public class ConfigAttribute implements Cloneable {
  /**
   * These named constants (null callback, null image, read-only flags) exist so the long
   * constructor argument lists read clearly at call sites. READONLY is true and is meant for the
   * isReadOnly parameter.
   */
  public static final AuthAdapterValidateTypeCallback NO_CALLBACK = null;
  public static final boolean READWRITE = false;
  public static final boolean READONLY = true;
  public static final String NO_IMAGE = null;
  /**
   * This is an immutable empty list. getOptions returns the stored list itself, so calling add on
   * an attribute built with NO_OPTIONS throws UnsupportedOperationException.
   */
  public static final List<Pair<String, String>> NO_OPTIONS =
                                                 Collections.emptyList();

  /**
   * The Enum {@link ConfigAttribute.AttributeUIType} represents the user
   * interface display types of a given configuration .
   * <ul>
   * <li>TEXTBOX represents a simple single-line textbox. In the backend, it
   * is represented by a simple string.</li>
   * <li>PASSWORD represents a simple single-line textbox, where the content
   * is echoed by the closest equivalent character, for example asterisk
   * (*).</li>
   * <li>CONFIRM_PASSWORD represents a password field meant to confirm a
   * previously entered password. Echoed by the closest equivalent
   * character, for example asterisk (*).
   * <li>CHECKBOX represents a single boolean value. On the UI side, it will
   * be displayed as a check-box.</li>
   *
   * <li>MULTI_FILETYPE represents a multi-filetype uploader. In the
   * backend, it is represented as a map with filename as key and byte array
   * i.e. byte[] as the content.</li>
   * <li>FILENAMES represents a list of filenames. In the backend, it is
   * represented as array of string i.e. String[].</li>
   * <li>FILETYPE represents a single filetype uploader. In the backend, it
   * is represented as a single byte array i.e. byte[].</li>
   * <li>BUTTON represents a button. For example a button to trigger a
   * validation routine. In the backend, nothing is stored for this.</li>
   * <li>TEXT_BUTTON represents a hybrid object that is a textbox, and a
   * button.</li>
   * <li>
   * HEADING represents a simple heading (provided as value) on the page.
   * </li>
   * <li>
   * MESSAGE represents a simple message (provide as value) on the page.
   * </li>
   * <li>
   * ERROR represents a simple error message on the page.
   * </li>
   * <li>LINK represents a hyperlink with an URL specified as value, and a
   * user friendly message to be clicked.</li>
   * <li>TEXTAREA represents a multi-line textbox. In the backend, it is
   * represented by a simple string.</li>
   * <li>
   * TEXT represents a single text label and hint. In the backend, it is
   * represented by a simple string.</li>
   * <li>
   * DROP_DOWN represents a drop-down list with values and user displays.
   * Only one value can be selected at any given time. In the backend, it
   * will be represented by a single string object.</li>
   * <li>JAVASCRIPT represents a button with upda validation.</li>
   *
   * @see ConfigAttribute
   */
  public enum AttributeUIType {
    TEXTBOX,
    PASSWORD,
    CONFIRM_PASSWORD,
    CHECKBOX,
    MULTI_FILETYPE,
    FILENAMES,
    FILETYPE,
    BUTTON,
    RESET_BUTTON,
    RESET_BUTTON_WITH_RESTART,
    TEXT_BUTTON,
    HEADING,
    MESSAGE,
    ERROR,
    HIDDEN,
    LINK,
    TEXTAREA,
    TEXT,
    DROP_DOWN,
    JAVASCRIPT,
    SELECTION,
    MULTI_TEXTBOX
  };

  /** Instantiates a new configuration attribute. */
  public ConfigAttribute() {
  }

  /**
   * Instantiates a new configuration attribute with the given
   * name/display name.
   *
   * @param name the name
   * @param displayName the display name
   */

  public ConfigAttribute(String name, String displayName) {
    this.name = name;
    this.displayName = displayName;
  }

  /**
   * Instantiates a new configuration attribute with the given UIType
   * and name/display name.
   *
   * @param name the name
   * @param displayName the display name
   * @param defaultValue the default value
   * @param required true, if required
   * @param sensitive true, if need to encrypt the value
   * @param attributeUIType the UI display type
   * @param hintKey hint text shown with the input boxes.
   */

  public ConfigAttribute(
    String name,
    String displayName,
    String defaultValue,
    boolean required,
    boolean sensitive,
    AttributeUIType attributeUIType,
    String hintKey
  ) {
    // The shorter constructors supply a fresh mutable options list and set isReadOnly to true
    // exactly when the UI type is HIDDEN. Every HIDDEN attribute built through them is therefore
    // also protected (see isProtected).
    this(
      name,
      displayName,
      defaultValue,
      required,
      sensitive,
      attributeUIType,
      hintKey,
      null,
      null,
      new ArrayList<Pair<String, String>>(),
      attributeUIType == AttributeUIType.HIDDEN
    );
  }

  public ConfigAttribute(
    String name,
    String displayName,
    String defaultValue,
    boolean required,
    boolean sensitive,
    AttributeUIType attributeUIType,
    String hintKey,
    AuthAdapterValidateTypeCallback validateTypeCallback
  ) {
    this(
      name,
      displayName,
      defaultValue,
      required,
      sensitive,
      attributeUIType,
      hintKey,
      validateTypeCallback,
      null,
      new ArrayList<Pair<String, String>>(),
      attributeUIType == AttributeUIType.HIDDEN
    );
  }

  public ConfigAttribute(
    String name,
    String displayName,
    String defaultValue,
    boolean required,
    boolean sensitive,
    AttributeUIType attributeUIType,
    String hintKey,
    String imageFileName
  ) {
    this(
      name,
      displayName,
      defaultValue,
      required,
      sensitive,
      attributeUIType,
      hintKey,
      null,
      imageFileName,
      new ArrayList<Pair<String, String>>(),
      attributeUIType == AttributeUIType.HIDDEN
    );
  }

  public ConfigAttribute(
    String name,
    String displayName,
    String defaultValue,
    boolean required,
    boolean sensitive,
    AttributeUIType attributeUIType,
    String hintKey,
    AuthAdapterValidateTypeCallback validateTypeCallback,
    String imageFileName,
    List<Pair<String, String>> options
  ) {
    // Same read-only rule as above, but the caller's options list is kept as given. A null options
    // value stays null.
    this(name,
         displayName,
         defaultValue,
         required,
         sensitive,
         attributeUIType,
         hintKey,
         validateTypeCallback,
         imageFileName,
         options,
         attributeUIType == AttributeUIType.HIDDEN);
  }

  /**
   * Each argument is stored as given, without copies. Later changes to the caller's options list
   * show through getOptions.
   */
  public ConfigAttribute(
    String name,
    String displayName,
    String defaultValue,
    boolean required,
    boolean sensitive,
    AttributeUIType attributeUIType,
    String hintKey,
    AuthAdapterValidateTypeCallback validateTypeCallback,
    String imageFileName,
    List<Pair<String, String>> options,
    boolean isReadOnly
  ) {
    this.name = name;
    this.displayName = displayName;
    this.defaultValue = defaultValue;
    this.required = required;
    this.sensitive = sensitive;
    this.attributeUIType = attributeUIType;
    this.hintKey = hintKey;
    this.imageFileName = imageFileName;
    this.validateTypeCallback = validateTypeCallback;
    this.options = options;
    this.isReadOnly = isReadOnly;
  }

  /**
   * Gets the name of the attribute.
   *
   * @return The name of the attribute.
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the name of the attribute.
   *
   * @param name The name of the attribute.
   */
  public void setName(String name) {
    this.name = name;
  }

  private String name;

  /**
   * Gets the display name of the attribute.
   *
   * @return The display name of the attribute.
   */
  public String getDisplayName() {
    return displayName;
  }

  /**
   * Sets the display name of the attribute.
   *
   * @param displayName The display name of the attribute.
   */
  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  private String displayName;

  public String getDefaultValue() {
    return defaultValue;
  }

  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  private String defaultValue;

  /**
   * Checks if the attribute is required.
   *
   * @return True if required, false otherwise
   */
  public boolean isRequired() {
    return required;
  }

  /**
   * Sets whether it is a required attribute.
   *
   * @param required true, if it is required
   */
  public void setRequired(boolean required) {
    this.required = required;
  }

  private boolean required;

  /**
   * Checks if the attribute is a sensitive, i.e. if the value should
   * not be shown in a message log.
   *
   * @return True, if is sensitive attribute
   */
  public boolean isSensitive() {
    return sensitive;
  }

  /**
   * Sets whether it is a sensitive attribute.
   *
   * @param sensitive true, if sensitive
   */
  public void setSensitive(boolean sensitive) {
    this.sensitive = sensitive;
  }

  private boolean sensitive;

  public AttributeUIType getAttributeUIType() {
    return attributeUIType;
  }

  public void setAttributeUIType(AttributeUIType attributeUIType) {
    this.attributeUIType = attributeUIType;
  }

  private AttributeUIType attributeUIType;

  @Override
  public boolean equals(Object obj) {
    // equals and hashCode compare every field by reflection, including the callback, options and
    // defaultValueArray. Two attributes are equal only if their callbacks are equal too. Changing
    // any field changes the hash, so changing an attribute while it sits in a hash set or map
    // breaks lookups.
    return EqualsBuilder.reflectionEquals(this, obj);
  }

  @Override
  public int hashCode() {
    return HashCodeBuilder.reflectionHashCode(this);
  }

  public String getHintKey() {
    return hintKey;
  }

  public void setHintKey(String hintKey) {
    this.hintKey = hintKey;
  }

  private String hintKey;
  /**
   * No constructor takes hintDisplay. It stays null until setHintDisplay is called.
   */
  private String hintDisplay;

  public String getHintDisplay() {
    return hintDisplay;
  }

  public void setHintDisplay(String hintDisplay) {
    this.hintDisplay = hintDisplay;
  }

  /**
   * The Name of the Image File
   *
   */
  private String imageFileName;

  public String getImageFileName() {
    return imageFileName;
  }

  public void setImageFileName(String imageFileName) {
    this.imageFileName = imageFileName;
  }

  private AuthAdapterValidateTypeCallback validateTypeCallback;

  public AuthAdapterValidateTypeCallback getValidateTypeCallback() {
    return validateTypeCallback;
  }

  public void setValidateTypeCallback(
    AuthAdapterValidateTypeCallback validateTypeCallback
  ) {
    this.validateTypeCallback = validateTypeCallback;
  }

  /**
   * List of Options
   *
   */
  private List<Pair<String, String>> options = new ArrayList<Pair<String, String>>();

  public List<Pair<String, String>> getOptions() {
    return options;
  }

  public void setOptions(List<Pair<String, String>> options) {
    this.options = options;
  }

  // List of default values
  private List<String> defaultValueArray;

  public List<String> getDefaultValueArray() {
    return defaultValueArray;
  }

  /**
   * This is the only way to set defaultValueArray. No constructor assigns it, so it is otherwise
   * null.
   */
  public void setDefaultValueString(List<String> defaultValueArray) {
    this.defaultValueArray = defaultValueArray;
  }

  /**
   * The full constructor always overwrites this initializer. The false value only holds for the
   * no-arg and name/displayName constructors.
   */
  private boolean isReadOnly = false; // default value is false

  public boolean getIsReadOnly() {
    return isReadOnly;
  }

  public void setIsReadOnly(boolean isReadOnly) {
    this.isReadOnly = isReadOnly;
  }

  @JsonIgnore
  public boolean isProtected(){
    return (getAttributeUIType() == AttributeUIType.HIDDEN && getIsReadOnly());
  }

  // Shallow copy; field values are shared with the original.
  @Override
  public ConfigAttribute clone() {
    // The class implements Cloneable, so super.clone does not throw here. The catch only satisfies
    // the checked exception.
    try {
      return (ConfigAttribute) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }
}
