package com.vmware.horizon.service.certificate.management.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The SAML certificate of a tenant, written unwrapped into the SAML certificate media types.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SamlCertificateTO {
}
