/*
 * Defines the audit record for one user or system action: who acted, the client, device and IP
 * they came from, the object acted on, and a free-form string map of extra values. Two JSON
 * mapping strings describe how these fields are typed and indexed in Elasticsearch, keyed by the
 * class's simple name "Action". The constants in the middle name keys for the values map. Two of
 * those keys are spliced into both mappings, so the map's indexed sub-fields follow those names.
 * Instances are plain mutable beans, filled in through the setters or through ActionBuilder.
 */
package com.vmware.vidm.audit.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Represents a user action event.
 * <p/>
 * This fact is stored (indexed), and must match the mapping created on the ElasticSearch server.
 */

@ApiModel(value = "Action", description = "Represents a user action event")
public class Action extends DocumentBase {

    /**
     * Built by string concatenation, with the type key taken from getSimpleName(), so renaming the
     * class changes the mapping's type name. Every string field here is not_analyzed, so a search
     * matches only the whole exact value; actorId is an integer and timestamp a date. Under
     * values, dynamic false means only resourceType and authMethods get index entries; any other
     * key is kept in the stored source but cannot be searched by field. RESOURCE_TYPE and
     * AUTH_METHODS are compile-time constants, so their values are already in place here even
     * though they are declared further down.
     */
    public static final String ACTION_MAPPING = "{ \"" + Action.class.getSimpleName() + "\" : {\n"
            + "    \"properties\" : {\n"
            + "        \"baseType\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
            + "\n        \"tenantId\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
            + "\n        \"uuid\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
            + "\n        \"timestamp\" : {\n            \"type\" : \"date\"\n        },"
            + "\n"
            + "        \"actorUserName\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
            + "\n        \"actorId\" : {\n            \"type\" : \"integer\"\n        },"
            + "\n        \"actorDomain\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
            + "\n        \"actorUuid\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
            + "\n        \"clientId\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
            + "\n        \"deviceId\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
            + "\n        \"workspaceId\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
            + "\n"
            + "        \"objectType\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
            + "\n        \"objectId\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
            + "\n        \"objectName\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
            + "\n"
            + "        \"values\" : {\n"
            + "            \"type\" : \"object\",\n"
            + "            \"dynamic\" : false,\n"
            + "            \"index\" : \"not_analyzed\", \n"
            + "            \"properties\" : {\n"
            + "                    \"" + Action.RESOURCE_TYPE + "\" : {\"type\" : \"string\", \"index\" : \"not_analyzed\"},\n"
            + "                    \"" + Action.AUTH_METHODS + "\" : {\"type\" : \"string\", \"index\" : \"not_analyzed\"}\n"
            + "             }\n"
            + "        }\n"
            + "    }\n  }\n}";

    /**
     * Same field list as ACTION_MAPPING except that the values object has no index setting of its
     * own; its two named sub-fields are indexed the same way. Both strings repeat every field by
     * hand, so a field added to one is absent from the other unless it is added there too.
     */
    public static final String ACTION_MAPPING_V2 = "{ \"" + Action.class.getSimpleName() + "\" : {\n"
             + "    \"properties\" : {\n"
             + "        \"baseType\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
             + "\n        \"tenantId\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
             + "\n        \"uuid\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
             + "\n        \"timestamp\" : {\n            \"type\" : \"date\"\n        },"
             + "\n"
             + "        \"actorUserName\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
             + "\n        \"actorId\" : {\n            \"type\" : \"integer\"\n        },"
             + "\n        \"actorDomain\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
             + "\n        \"actorUuid\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
             + "\n        \"clientId\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
             + "\n        \"deviceId\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
             + "\n        \"workspaceId\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
             + "\n"
             + "        \"objectType\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
             + "\n        \"objectId\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
             + "\n        \"objectName\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
             + "\n"
             + "        \"values\" : {\n"
             + "            \"type\" : \"object\",\n"
             + "            \"dynamic\" : false,\n"
             + "            \"properties\" : {\n"
             + "                    \"" + Action.RESOURCE_TYPE + "\" : {\"type\" : \"string\", \"index\" : \"not_analyzed\"},\n"
             + "                    \"" + Action.AUTH_METHODS + "\" : {\"type\" : \"string\", \"index\" : \"not_analyzed\"}\n"
             + "             }\n"
             + "        }\n"
             + "    }\n  }\n}";

    // for values
    public static final String RESOURCE = "resource";
    /**
     * Only this key and AUTH_METHODS appear in the mappings above, so they are the only values
     * keys that can be searched by field; the other keys here are stored but unindexed.
     */
    public static final String RESOURCE_TYPE = "resourceType";
    public static final String REDIRECT_URL = "redirectUrl";
    public static final String TRIGGER = "trigger";
    public static final String RBAC_SUBRESOURCE = "subresource";
    public static final String RBAC_ACTION = "action";
    public static final String MESSAGE = "message";
    /**
     * Referenced from both mapping strings, so changing this value also changes the field name the
     * index expects under values.
     */
    public static final String AUTH_METHODS = "authMethods";
    public static final String EVENT = "event";
    public static final String EXPIRES = "expires";
    public static final String SAML_RESPONSE = "samlResponse";
    public static final String EXPIRE_TIME = "expireTime";
    public static final String ISSUED_TO = "issuedTo";

    /**
     * Boxed Integer rather than int so that a system event can leave it null; both mappings store
     * it as an integer.
     */
    @ApiModelProperty("The userId of who performed the event.  Will be null for system events.")
    private Integer actorId;
    @ApiModelProperty("The user name of who performed the event.  Will be null for system events.")
    private String actorUserName;
    @ApiModelProperty("The domain of the user of who performed the event.  Will be null for system events.")
    private String actorDomain;
    /**
     * Held as a UUID object but declared in both mappings as a not_analyzed string.
     */
    @ApiModelProperty("The UUID of the user of who performed the event.  Will be null for system events.")
    private UUID actorUuid;
    @ApiModelProperty("The OAuth2 client associated with the user, if the user logged in via an OAuth2 flow.")
    private String clientId;
    @ApiModelProperty("The device id of the device the user logged in from.  Will be null for browsers.")
    private String deviceId;
    @ApiModelProperty("The workspaceId of the managed device the user logged in from.  Will be null if they did not use a managed device.")
    private String workspaceId;
    @ApiModelProperty("The client IP address the user logged in from.")
    private String sourceIp;

    /**
     * Starts as an empty string rather than null, unlike objectId and objectName, so a freshly
     * built Action never has a null type.
     */
    @ApiModelProperty(value = "The type of action the event is for.", example = "LOGIN")
    private String objectType = "";
    @ApiModelProperty("The id (if applicable) of the object the event is for.")
    private String objectId = null;
    @ApiModelProperty("The name (if applicable) of the object the event is for.")
    private String objectName = null;
    /**
     * Starts as an empty HashMap, so entries can be put into a new Action without a null check.
     * setValues can still replace it with any other map, including null.
     */
    @ApiModelProperty(value = "Additional name/value pairs for values, depending on the objectType.", example = "success:true/false")
    private Map<String, String> values = new HashMap<>();

    public Integer getActorId() {
        return actorId;
    }

    public void setActorId(Integer actorId) {
        this.actorId = actorId;
    }

    public String getActorUserName() {
        return actorUserName;
    }

    public void setActorUserName(String actorUserName) {
        this.actorUserName = actorUserName;
    }

    public String getActorDomain() {
        return actorDomain;
    }

    public void setActorDomain(String actorDomain) {
        this.actorDomain = actorDomain;
    }

    public UUID getActorUuid() {
        return actorUuid;
    }

    public void setActorUuid(UUID actorUuid) {
        this.actorUuid = actorUuid;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getWorkspaceId() {
        return workspaceId;
    }

    public void setWorkspaceId(String workspaceId) {
        this.workspaceId = workspaceId;
    }

    public String getSourceIp() {
        return sourceIp;
    }

    public void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    /**
     * Returns the stored map itself, not a copy, so entries added to or removed from the result
     * change this Action directly.
     */
    public Map<String, String> getValues() {
        return values;
    }

    /**
     * Keeps the caller's map by reference; later changes the caller makes to that map show up in
     * this Action.
     */
    public void setValues(Map<String, String> values) {
        this.values = values;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }
}
