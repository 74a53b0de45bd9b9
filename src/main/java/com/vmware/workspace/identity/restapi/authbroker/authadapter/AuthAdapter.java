/*
 * Mutable JSON bean for one installed auth adapter in REST payloads. Jackson fills it through the
 * empty constructor and the setters and skips unknown properties. Server code can instead use the
 * six-argument constructor for the descriptive fields and set the flag and links afterwards.
 */
package com.vmware.workspace.identity.restapi.authbroker.authadapter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.net.URI;
import java.util.List;

/**
 * An installed auth adapter as the REST API shows it: what it is, where it came from, its
 * configuration attributes and the links to act on it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthAdapter {

    private String name;
    private String displayName;
    private String jarFile;
    private String authMethod;
    private String version;
    /**
     * Stored as the reference it was given, without a copy, so later changes to the caller's list
     * show through here. It stays null when never set.
     */
    private List<AuthAdapterAttribute> attributes;
    /**
     * Stays false unless the JSON or a setter supplies it, because neither constructor takes it.
     */
    private boolean domainRequired;
    /**
     * None of the three links is set by either constructor, so each stays null until its setter
     * runs.
     */
    private URI selfUri;
    private URI authAdaptorFileUploadURI;
    private URI authAdapterResetURI;

    /**
     * Jackson needs this constructor because it builds the object empty and then calls the
     * setters. Until then every reference field is null and domainRequired is false.
     */
    public AuthAdapter() {
    }

    /**
     * Sets only the descriptive fields and the attribute list. Callers fill in domainRequired and
     * the three URIs afterwards if the response needs them.
     */
    public AuthAdapter(String name, String displayName, String jarFile, String authMethod, String version,
                       List<AuthAdapterAttribute> attributes) {
        this.name = name;
        this.displayName = displayName;
        this.jarFile = jarFile;
        this.authMethod = authMethod;
        this.version = version;
        this.attributes = attributes;
    }

    /**
     * The JSON property names follow the getter and setter names, so renaming an accessor changes
     * the wire format that clients read.
     */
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

    public String getJarFile() {
        return jarFile;
    }

    public void setJarFile(String jarFile) {
        this.jarFile = jarFile;
    }

    public String getAuthMethod() {
        return authMethod;
    }

    public void setAuthMethod(String authMethod) {
        this.authMethod = authMethod;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this adapter.
     */
    public List<AuthAdapterAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<AuthAdapterAttribute> attributes) {
        this.attributes = attributes;
    }

    public boolean isDomainRequired() {
        return domainRequired;
    }

    public void setDomainRequired(boolean domainRequired) {
        this.domainRequired = domainRequired;
    }

    public URI getSelfUri() {
        return selfUri;
    }

    public void setSelfUri(URI selfUri) {
        this.selfUri = selfUri;
    }

    public URI getAuthAdaptorFileUploadURI() {
        return authAdaptorFileUploadURI;
    }

    public void setAuthAdaptorFileUploadURI(URI authAdaptorFileUploadURI) {
        this.authAdaptorFileUploadURI = authAdaptorFileUploadURI;
    }

    public URI getAuthAdapterResetURI() {
        return authAdapterResetURI;
    }

    public void setAuthAdapterResetURI(URI authAdapterResetURI) {
        this.authAdapterResetURI = authAdapterResetURI;
    }
}
