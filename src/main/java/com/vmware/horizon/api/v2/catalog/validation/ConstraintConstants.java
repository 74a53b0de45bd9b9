/*
 * Shared limits and message keys for catalog validation: int caps for name and description
 * lengths, dot-separated message key strings, and one long cost cap.
 */
package com.vmware.horizon.api.v2.catalog.validation;

public class ConstraintConstants {
  /**
   * The general name and description caps (255, 1024) are larger than the policy set ones (100,
   * 250).
   */
  public static final int MAX_NAME_VALUE = 255;
  public static final int MAX_DESCRIPTION_VALUE = 1024;
  public static final int MAX_POLICYSET_NAME_VALUE = 100;
  public static final int MAX_POLICYSET_DESCRIPTION_VALUE = 250;
  public static final String CATALOG_ITEM_ID_REQUIRED = "catalogitem.uuid.required";
  public static final String CATALOG_ITEM_PACKAGE_VERSION_REQUIRED = "catalogitem.packageVersion.required";
  public static final String CATALOG_ITEM_NAME_REQUIRED = "catalogitem.name.required";
  public static final String CATALOG_ITEM_NAME_INVALID = "catalogitem.name.invalid";
  public static final String CATALOG_ITEM_DESCRIPTION_INVALID = "catalogitem.description.invalid";
  /**
   * Same key as the AdapterInstalled message default.
   */
  public static final String CATALOG_ITEM_ADAPTER_NOT_INSTALLED = "catalogitem.adapter.not.installed";
  public static final String CATALOG_ITEM_DELETION_PROHIBITED = "catalogitem.deletion.prohibited";
  public static final String CATALOG_ITEM_CONFIGURATION_PARAM_VALUE_MISSING = "catalogitem.configuration.parameter.value.missing";
  public static final String GLOBAL_CATALOG_ITEM_SUMMARY_ICON_URL_REQUIRED = "globalcatalogitem.iconurl.required";

  public static final long MAX_COST_PER_LICENSE_VALUE = 20000000;
}
