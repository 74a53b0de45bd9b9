/*
 * Holds one audit record: the action, the affected object and, for links or owned entities, a
 * second object. It also carries the actor details and the changed property values before and
 * after. Tenant, organization, uuid and timestamp come from DocumentBase.
 */
package com.vmware.vidm.audit.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One change of an audited entity: which object, what was done to it, by whom, and the values of
 * the properties that changed (before and after).
 */
public class Audit extends DocumentBase {

    /**
     * What was done to the object.
     */
    public enum Type {
        CREATE,
        UPDATE,
        DELETE,
        /**
         * The generator sets LINK and UNLINK for link entities where it would otherwise set CREATE
         * and DELETE.
         */
        LINK,
        UNLINK
    }

    private Type type;
    private String objectType;
    private String objectId;
    private String objectName;
    /**
     * As the generator fills them, these hold the second end of a link, or the entity itself when
     * it is audited on behalf of another object. They stay null for plain objects.
     */
    private String linkedObjectType;
    private String linkedObjectId;
    /**
     * The generator leaves this null when the context's user id is -1.
     */
    private Integer actorId;
    private String actorUserName;
    private String actorDomain;
    private String sourceIp;
    /**
     * Both maps are keyed by property name. For updates they hold only the changed properties,
     * with non-null encrypted values shown as asterisks. The setters keep the given map object
     * itself rather than copying it.
     */
    private Map<String, String> values = new LinkedHashMap<>();
    private Map<String, String> previousValues = new LinkedHashMap<>();

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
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

    public String getLinkedObjectType() {
        return linkedObjectType;
    }

    public void setLinkedObjectType(String linkedObjectType) {
        this.linkedObjectType = linkedObjectType;
    }

    public String getLinkedObjectId() {
        return linkedObjectId;
    }

    public void setLinkedObjectId(String linkedObjectId) {
        this.linkedObjectId = linkedObjectId;
    }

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

    public String getSourceIp() {
        return sourceIp;
    }

    public void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public void setValues(Map<String, String> values) {
        this.values = values;
    }

    public Map<String, String> getPreviousValues() {
        return previousValues;
    }

    public void setPreviousValues(Map<String, String> previousValues) {
        this.previousValues = previousValues;
    }
}
