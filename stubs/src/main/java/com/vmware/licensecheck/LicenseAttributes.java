package com.vmware.licensecheck;

/**
 * Stands in for the licence-check library's class of this name (not served anywhere here): the
 * attributes of a licence key that passed the check. No key is checked here, so no instance is
 * ever made and no key passes.
 */
public final class LicenseAttributes {

    private LicenseAttributes() {
    }
}
