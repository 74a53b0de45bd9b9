package com.vmware.horizon.restapi.manager.media.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * This object is used define request and response object for Just In Time User Provision creation and update user api's.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@ApiModel(description = "Represents user information for Just in time user creation and update")
public class JitUserInfoMedia extends AbstractMediaType {

  /**
   * Name of the current media type.
   */
  public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.internal.jit.user.media+json";


  /**
   * Null object fields are left out of the JSON output. The boolean flags are primitives, so they
   * are always written, as false when never set. Unknown request properties are ignored, not
   * rejected.
   */
  private UUID id;
  private String userName;
  private String domain;
  /**
   * The collections here are null until set. The with* methods keep the caller's instance, so
   * later changes to it show in this object.
   */
  private Map<String, String> attributes;
  private boolean dynamicUserAttributesEnabled;
  private boolean groupMembershipsEnabled;
  private List<String> groupMemberships;
  /**
   * As an Integer, an unset row id stays null and is left out of the output. An int would be
   * written as 0.
   */
  private Integer internalRowId;
  private boolean administrator;
  /**
   * Held as a Set, so a ruleset id given twice is kept only once.
   */
  private Set<UUID> adminRulesetIds;


  /**
   * JitUserInfoMedia constructor.
   */
  public JitUserInfoMedia() {
  }


  /**
   * getter for id.
   *
   * @return UUID id
   */
  @ApiModelProperty(value = "id of user if known", notes = "ID will always be returned after JIT user is successfully created")
  public UUID getId() {
    // Null until withId is called, and then left out of the output.
    return id;
  }


  /**
   * getter for userName.
   *
   * @return String userName
   */
  @ApiModelProperty(value = "user name", required = true, notes = "Only used in request, Will not be returned in response")
  public String getUserName() {
    return userName;
  }


  /**
   * getter for user domain name.
   *
   * @return domain name
   */
  @ApiModelProperty(value = "user domain", required = true, notes = "Only used in request, will not be returned in response")
  public String getDomain() {
    return domain;
  }


  /**
   * getter for attributes. attributes map has attribute name as key and attribute value as value.
   *
   * @return attributes, or null/empty if attributes aren't set.
   */
  @ApiModelProperty(value = "attributes of user", notes = "Attributes configured as required must be sent in request. Will not be returned in response")
  public Map<String, String> getAttributes() {
    return attributes;
  }


  /**
   * Attribute dynamicUserAttributesEnabled getter.
   *
   * @return dynamicUserAttributesEnabled
   */

  @ApiModelProperty(value = "dynamic user attributes flag", notes = "Specifies whether dynamic user attributes is enabled")
  public boolean isDynamicUserAttributesEnabled() {
    return dynamicUserAttributesEnabled;
  }


  /**
   * Attribute groupMembershipsEnabled getter.
   *
   * @return groupMembershipsEnabled
   */
  @ApiModelProperty(value = "user group memberships processing flag", notes = "Specifies whether user group memberships should be processed. Will not be returned in response")
  public boolean isGroupMembershipsEnabled() {
    return groupMembershipsEnabled;
  }


  /**
   * getter for groupMemberships.
   *
   * @return List of groupMemberships
   */
  @ApiModelProperty(value = "group memberships of user", notes = "List of user memberships. Will not be returned in response")
  public List<String> getGroupMemberships() {
    return groupMemberships;
  }


  /**
   * Getter for rowId of a user.
   *
   * @return rowId of a user
   */
  @ApiModelProperty(value = "Internal row Id of user", readOnly = true, example = "50606", notes = "Row id of the user record in database, returned to support legacy APIs that check for this field")
  public Integer getInternalRowId() {
    return internalRowId;
  }


  /**
   * getter for isAdministrator flag.
   *
   * @return boolean is administrator flag
   */
  @ApiModelProperty(value = "Indicates if this user is an administrator", notes = "Indicates if this user is an administrator. Will not be returned in response")
  public boolean isAdministrator() {
    return administrator;
  }


  /**
   * getter for admin ruleset ids.
   *
   * @return Set of admin ruleset ids
   */
  @ApiModelProperty(value = "Set of Admin Ruleset Ids", notes = "Set of ruleset Ids that will be associated to the user. Currently support only exists for a single rulesetId.")
  public Set<UUID> getAdminRulesetIds() {
    return adminRulesetIds;
  }


  /**
   * set uuid.
   *
   * @param id id
   * @return JitUserInfoMedia
   */
  public JitUserInfoMedia withId(final UUID id) {
    // Each with* method returns this, so calls can be chained while building the media.
    this.id = id;
    return this;
  }


  /**
   * set userName.
   *
   * @param userName userName
   * @return JitUserInfoMedia
   */
  public JitUserInfoMedia withUserName(final String userName) {
    this.userName = userName;
    return this;
  }


  /**
   * Change user domain name.
   *
   * @param domain domain
   * @return JitUserInfoMedia
   */
  public JitUserInfoMedia withDomain(final String domain) {
    this.domain = domain;
    return this;
  }


  /**
   * set attributes. attributes map has attribute name as key and attribute value as value
   *
   * @param attributes attributes
   * @return JitUserInfoMedia
   */
  public JitUserInfoMedia withAttributes(final Map<String, String> attributes) {
    // Stores the caller's map itself and takes no copy.
    this.attributes = attributes;
    return this;
  }


  /**
   * set isDynamicUserAttributesEnabled flag for the user.
   *
   * @param dynamicUserAttributesEnabled dynamicUserAttributesEnabled
   * @return JitUserInfoMedia
   */
  public JitUserInfoMedia withDynamicUserAttributesEnabled(final boolean dynamicUserAttributesEnabled) {
    this.dynamicUserAttributesEnabled = dynamicUserAttributesEnabled;
    return this;
  }


  /**
   * set isGroupMembershipsEnabled flag for the user.
   *
   * @param groupMembershipsEnabled groupMembershipsEnabled
   * @return JitUserInfoMedia
   */
  public JitUserInfoMedia withGroupMembershipsEnabled(final boolean groupMembershipsEnabled) {
    this.groupMembershipsEnabled = groupMembershipsEnabled;
    return this;
  }


  /**
   * list of user group memberships.
   *
   * @param groupMemberships groupMemberships
   * @return JitUserInfoMedia
   */
  public JitUserInfoMedia withGroupMemberships(final List<String> groupMemberships) {
    // Stores the caller's list itself. Duplicates and order are kept as given.
    this.groupMemberships = groupMemberships;
    return this;
  }


  /**
   * set internal row id.
   *
   * @param internalRowId row id
   * @return JitUserInfoMedia
   */
  public JitUserInfoMedia withInternalRowId(final Integer internalRowId) {
    this.internalRowId = internalRowId;
    return this;
  }


  /**
   * set isAdministrator flag.
   *
   * @param administrator flag for is an administrator
   * @return JitUserInfoMedia
   */
  public JitUserInfoMedia withIsAdministrator(final boolean administrator) {
    // The builder is named withIsAdministrator, but the JSON property follows the getter
    // isAdministrator and is "administrator".
    this.administrator = administrator;
    return this;
  }


  /**
   * set admin ruleset ids.
   *
   * @param adminRulesetIds Set of ruleset Ids that will be associated to the user
   * @return JitUserInfoMedia
   */
  public JitUserInfoMedia withAdminRulesetIds(final Set<UUID> adminRulesetIds) {
    // Stores the caller's set itself and takes no copy.
    this.adminRulesetIds = adminRulesetIds;
    return this;
  }


}
