/*
 * Holds shared string constants: URL path segments, status markers, property keys and JCA
 * algorithm names. Each is a compile-time constant, so code that refers to them has the value
 * copied in when it is compiled, and editing a value only reaches code that is rebuilt. The class
 * holds no state and cannot be instantiated. CASUtil uses EMPTY_STRING as the thumbprint for a
 * null certificate and HASHING_ALG as its digest for both chain versions and thumbprints.
 */
package com.vmware.horizon.cas;

/**
 *
 * Common connector constants
 *
 */
public class CertAuthConst {

    // utilities
    public static final String EMPTY_STRING = "";

    // connector paths
    public static final String CAS_CONTEXT = "cas";
    /**
     * Path segments with no slashes; callers join them with SLASH, except CLIENT_SSL_URL_BASE,
     * which already starts with one.
     */
    public static final String CONNECTOR_CONTEXT = "hc";
    public static final String POST_PARAM = "cert-auth-token";
    public static final String SLASH = "/";
    public static final String ADMIN_URL_BASE = "admin";
    public static final String CLIENT_SSL_URL_BASE = "/API/1.0/REST";
    public static final String CLIENT_SSL_URL = "cssl";
    public static final String CLIENT_SSL_LANDNG = "landing";
    public static final String ADMIN_VERSION_URL = "version";
    public static final String ADMIN_CERT_URL = "cert";

    // CAS version
    public static final String CAS_STATUS_TENANT = "status:tenant";
    /**
     * The trailing colon leaves room for a value appended right after it when a status string is
     * built or matched.
     */
    public static final String CAS_STATUS_VERSION = "status:OK:";

    public static final String CLIENT_DATA = "clientData";
    /**
     * From here on, dotted names are keys looked up in configuration properties, not values.
     * Renaming one breaks every deployed property file that still uses the old name.
     */
    public static final String CAS_VERSION_CACHE_TTL = "components.certauth.versioncache.ttl";

    // CAS properties
    public static final String SECURE_CAS_ADMIN_PASSWORD = "secure.components.certauth.adminpassword";
    /**
     * The "secure." and "encrypted.property." prefixes are part of the key text itself and must
     * match the property file exactly.
     */
    public static final String ENCRYPTED_CAS_ADMIN_PASSWORD = "encrypted.property.components.certauth.adminpassword";
    public static final String CAS_HOST_KEY = "components.certauth.host";

    public static final String CAS_PORT_KEY = "components.certauth.port";

    public static final String CAS_LIST_KEY = "components.certauth.adminservers";

    /**
     * If a timeout key like this is read through CASUtil.getRequestTimeout, its value is taken as
     * whole seconds: "30" gives "30000" milliseconds, and a non-integer such as "2.5" gives "0".
     */
    public static final String CAS_STATUS_TIMEOUT = "components.certauth.statustimeout";
    public static final String CAS_STATUS_CACHE_TTL = "components.certauth.statuscache.ttl";
    public static final String CAS_STATUS_REQUIRE_ALL = "components.certauth.status.requireall";

    public static final String AWS_MIGRATION_ENABLED = "components.certauth.aws.migration.enabled";
    public static final String IDM_ROOT_TENANT_HOSTNAME = "components.certauth.idm.root.tenant.hostname";
    /**
     * These two keys start with the singular "component." rather than "components.", so property
     * files must spell them exactly that way.
     */
    public static final String AWS_TEST_TENANTS = "component.certauth.aws.test.tenants";
    // CAS AWS Hostname
    public static final String CAS_AWS_HOST = "component.certauth.aws.hostname";

    // CERTPROXY properties
    public static final String SECURE_CERTPROXY_KEY = "secure.components.certproxy.key";
    public static final String CERTPROXY_STRICT_SSL = "components.certproxy.strictssl";
    public static final String CERTPROXY_FORWARDED_HEADERS = "components.certproxy.useforwardedheaders";
    public static final String CERTPROXY_NUM_LOADBALANCERS = "components.certproxy.numlb";
    /**
     * Same seconds-to-milliseconds rule as the status timeout when read via
     * CASUtil.getRequestTimeout, e.g. "5" becomes "5000".
     */
    public static final String CERTPROXY_RESPONSE_TIMEOUT = "components.certproxy.response.timeout";
    public static final String CERTPROXY_CONNECTION_TIMEOUT = "components.certproxy.connection.timeout";
    public static final String CERTPROXY_CONNECTIONREQUEST_TIMEOUT = "components.certproxy.connectionrequest.timeout";
    public static final String CERTPROXY_MAX_CONNECTIONS = "components.certproxy.max.connections";
    public static final String CERTPROXY_NUM_RETRIES = "components.certproxy.num.retries";
    public static final String CERTPROXY_ENABLED = "components.certproxy.enabled";
    public static final String CERTPROXY_EHCACHE_CONFIG = "components.certproxy.ehcache.config";
    public static final String CERTPROXY_EHCACHE_NAME = "components.certproxy.ehcache.name";
    /**
     * A whitelist in the form WhiteListIP parses is a semicolon-separated list; each entry is a
     * bare IP (treated as /32), a CIDR block, or an IP and mask separated by one space.
     */
    public static final String CERTPROXY_WHITELIST = "components.certproxy.whitelist";
    public static final String CERTPROXY_REFRESH_INTERVAL = "components.certproxy.refresh.interval";
    public static final String CERTPROXY_LOGFILE_PROPERTY = "components.certproxy.log.properties";
    public static final String CERTPROXY_CIPHERS = "components.certproxy.ciphers";
    public static final String CERTPROXY_PROTOCOLS = "components.certproxy.protocols";
    public static final String CERTPROXY_CERTIFICATE = "components.certproxy.certificate";
    public static final String CERTPROXY_CERTIFICATE_KEY = "components.certproxy.certificate.key";
    public static final String CERTPROXY_PORT = "components.certproxy.port";
    public static final String CERTPROXY_PORTS = "components.certproxy.ports";
    public static final String CERTPROXY_KEYSTORE = "components.certproxy.keystore";
    public static final String CERTPROXY_KEYSTORE_PWD = "secure.components.certproxy.keystore.pwd";
    public static final String CERTPROXY_KEYSTORE_TYPE = "components.certproxy.keystore.type";
    public static final String CERTPROXY_KEYSTORE_ALIAS = "components.certproxy.keystore.alias";
    public static final String CERTPROXY_LOAD_BALANCER = "components.certproxy.trusted.lb";
    public static final String CERTPROXY_IP_MAP = "components.certproxy.ip.map";
    public static final String CERTPROXY_TUNNEL_DESTINATION = "components.certproxy.tunnel.destination";
    public static final String CERTPROXY_AWS_S3_ENABLE = "components.certproxy.aws.s3.enable";
    public static final String CERTPROXY_AWS_S3_ENDPOINT =  "components.certproxy.aws.s3.endpoint";
    public static final String CERTPROXY_AWS_CLIENT_CERTIFICATES_S3_BUCKET = "components.certproxy.aws.client.certificates.s3.bucket";
    public static final String CERTPROXY_AWS_SERVER_CERTIFICATE_S3_BUCKET = "components.certproxy.aws.server.certificate.s3.bucket";
    public static final String CERTPROXY_AWS_SERVER_CERTIFICATE_S3_OBJECT_NAME = "components.certproxy.aws.server.certificate.s3.object.name";
    public static final String CERTPROXY_AWS_SERVER_CERTIFICATE_KEY_S3_OBJECT_NAME = "components.certproxy.aws.server.certificate.key.s3.object.name";
    public static final String CERTPROXY_AWS_X_FORWARDED_PORT_VALUE = "components.certproxy.aws.server.forwarded.port.value";
    /**
     * An HTTP header name, not a property key. The two constants that follow are also plain names
     * rather than dotted keys.
     */
    public static final String CERTPROXY_AWS_X_FORWARDED_PORT = "X-Forwarded-Port";
    public static final String CERTPROXY_AWS_HOST = "CertProxyHost";
    public static final String CERTPROXY_AWS_OUTBOUND_PORT = "CertProxyOutboundPort";
    /**
     * Standard JCA algorithm names, passed as-is to the Signature, CertificateFactory and
     * MessageDigest lookups.
     */
    public static final String SIG_ALG = "SHA256withRSA";
    public static final String CERT_FACTORY_TYPE = "X.509";
    /**
     * Changing this changes every chain version and thumbprint that CASUtil produces. With SHA-256
     * each one is 64 uppercase hex characters, so previously stored values would no longer match.
     */
    public static final String HASHING_ALG = "SHA-256";
    public static final String REQUIRED_ROLE = "secureconn";

    /**
     * The private constructor makes the class a pure constant holder that cannot be instantiated.
     */
    private CertAuthConst() {

    }



}
