/*
 * Holds the values the search index keeps for one user, among them the names, the contact and
 * directory details, and the distinguished names of the user and of the manager. The no-argument
 * constructor hands DbType.USER to the base class, so every instance is of the user kind. Every
 * field is a String that starts null and is stored and returned as given; no field is checked,
 * trimmed or derived from another here.
 */
package com.vmware.horizon.audit.model.search;

/**
 * A user, as the search index holds it.
 */
public class UserSearchDocument extends SearchDocumentBase {

    /**
     * Set on its own; nothing here builds it from firstName and lastName or keeps them in step.
     */
    private String displayName;
    private String description;
    private String email;
    private String firstName;
    private String lastName;
    private String externalId;
    private String domain;
    private String designation;
    private String imageURL;
    /**
     * userDN and managerDN are plain text; their DN syntax is not parsed or checked, and managerDN
     * does not link to any other document here.
     */
    private String userDN;
    private String managerDN;
    private String userType;
    /**
     * Text, unlike the UUID that AppSearchDocument uses for its resource.
     */
    private String userDirectoryId;

    public UserSearchDocument() {
        super(DbType.USER);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getUserDN() {
        return userDN;
    }

    public void setUserDN(String userDN) {
        this.userDN = userDN;
    }

    public String getManagerDN() {
        return managerDN;
    }

    public void setManagerDN(String managerDN) {
        this.managerDN = managerDN;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserDirectoryId() {
        return userDirectoryId;
    }

    public void setUserDirectoryId(String userDirectoryId) {
        this.userDirectoryId = userDirectoryId;
    }
}
