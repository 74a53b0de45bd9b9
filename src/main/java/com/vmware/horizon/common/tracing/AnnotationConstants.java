/*
 * Holds public string constants that act as tracing annotation keys and service labels, with three
 * of them being format patterns whose %s placeholders must be filled before use.
 */
package com.vmware.horizon.common.tracing;

public class AnnotationConstants {

    public final static String METRIC_NAME_KEY = "Metric_%s_Value";
    /**
     * Takes two arguments in order, so String.format(METRIC_DIMENSION_KEY, "Login", "Tenant")
     * yields "Metric_Login_Dimension_Tenant".
     */
    public final static String METRIC_DIMENSION_KEY = "Metric_%s_Dimension_%s";
    /**
     * Also needs two arguments, for example "A" and "B" give "VIDM_A_B".
     */
    public final static String FULL_QUALIFIED_METRIC_NAME = "VIDM_%s_%s";

    public final static String TENANT_ID_KEY = "TenantId";

    public final static String SERVICE_SAAS = "SAAS" ;
    public final static String SERVICE_AIRWATCH = "AirWatch" ;

    // Authentication Tracer annotations
    public final static String IDP_ID = "IdpId";
    public final static String USER_NAME = "UserName";
    public final static String AUTH_ADAPTER_NAME = "AuthAdapterName";
    public final static String ADAPTER_RESPONSE_STATUS = "AdapterResponseStatus";
    public final static String EMBEDDED_AUTH_USER_NAME = "EmbeddedAuth_UserName";
    public final static String EMBEDDED_AUTH_USER_STORE = "EmbeddedAuth_UserStore";
    public final static String EMBEDDED_AUTH_DOMAIN = "EmbeddedAuth_Domain";

    // Communication Channel annotations
    public final static String COMM_CHANNEL_HOST = "CommChannelHost";
    public final static String COMM_CHANNEL_REQ_ID = "CommChannelReqId";
    public final static String COMM_CHANNEL_REQ_URL = "CommChannelReqUrl";
    public final static String COMM_CHANNEL_USE_CASE = "CommChannelUseCase";
    public final static String COMM_CHANNEL_ID = "CommChannelId";
    public final static String COMM_CHANNEL_TYPE = "CommChannelType";

}
