package com.vmware.horizon.catalog.rest.media.view;

/**
 * List of attributes supported by Horizon View Pod plugin and associated Access Policy Rule (APR).
 * The values of these attributes are used to create View APR. Some attributes are mandatory and
 * user must specify these at the time of APR creation.
 */
public enum ViewPodAccessPolicyAttributes {

    /**
     * User defined name of APR
     * Mandatory
     */
    Title,

    /**
     * Network UUID attribute to specify if access policy rule is network specific.
     * Optional
     */
    NetworkUUID,
    /**
     * Client Access URL/FQDN for Horizon View Pod
     * Mandatory
     */
    ClientAccessURL,
    /**
     * Horizon View POD customer defined port number
     * Mandatory for new Profile, Optional for existing Profile
     */
    ClientAccessPort,
    /**
     * Horizon View Pod GUID
     * Mandatory
     */
    ViewPodGUID,
    /**
     * Horizon View Pod primary Connection server
     * Mandatory
     */
    ViewPodPrimaryBroker,
    /**
     * Boolean flag to indicate if Horizon View profile is on Premise but behind CPA or not
     * Mandatory for new Profile, Optional for existing Profile
     */
    IsCPA,
    /**
     * Horizon View Profile ID
     * Mandatory for updating existing profile
     */
    ProfileID,
    /**
     * Boolean flag to indicate if artifact generated on Accsvc should be wrapped inside JWT
     * Optional
     */
    WrapArtifactInJWT,
    /**
     * If WrapArtifactInJWT is enabled audience field in the JWT is specified using this attribute
     *
     * Note: Multiple values can be added as comma separated string values
     * Optional
     */
    AudienceInJWT;
}
