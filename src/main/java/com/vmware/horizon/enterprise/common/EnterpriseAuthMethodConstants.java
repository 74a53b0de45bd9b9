/*
 * Shared string constants: two service type codes, four authentication method names and the
 * message keys used by the NotNull and Size constraints on the request objects.
 */
package com.vmware.horizon.enterprise.common;

public class EnterpriseAuthMethodConstants {

    /**
     * The private constructor keeps the class from being instantiated, since it holds only static
     * constants.
     */
    private EnterpriseAuthMethodConstants(){}

    public static final String INBOUND_SERVICE_TYPE = "EKS";
    public static final String OUTBOUND_SERVICE_TYPE = "EAS";

    public static final String PASSWORD_AUTH_METHOD_NAME  = "PasswordIdpAdapter";
    public static final String SECURID_AUTH_METHOD_NAME = "SecurIDIdpAdapter";
    public static final String RADIUS_AUTH_METHOD_NAME = "RadiusAuthAdapter";
    public static final String KERBEROS_AUTH_METHOD_NAME = "Kerberos";

    /**
     * These are compile-time constants, which is what lets them be used as the message attribute
     * of constraint annotations.
     */
    public static final String MESSAGE_AUTH_METHOD_ID_REQUIRED = "enterprise.auth.method.config.authentication.method.id.required";
    public static final String MESSAGE_ENTERPRISE_SERVICES_REQUIRED = "enterprise.auth.method.config.enterprise.services.required";
    public static final String MESSAGE_DIRECTORY_UUID_REQUIRED = "enterprise.auth.method.config.directory.uuid.required";
    public static final String MESSAGE_AUTH_METHOD_CONFIG_REQUIRED = "enterprise.auth.method.config.required";
}
