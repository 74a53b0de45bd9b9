/*
 * Describes one approval request as a media type: the requesting User with multi-valued
 * attributes, an optional Device, the target CatalogItem, and whether the Operation is ACTIVATION
 * or DEACTIVATION. The outer constructor takes flat values and builds the three nested objects
 * itself, so callers never construct them directly. Getters return the stored objects, and the
 * maps are exposed only as read-only views over internal copies.
 */
package com.vmware.horizon.entitlement.rest.media.approvals;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ApprovalRequest extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.approvals.request+json";
    public enum Operation {
        ACTIVATION, DEACTIVATION
    }

    public static class User{
        private String id;
        /**
         * Initialised here so it is never null, even after reflective creation through the
         * no-argument constructor; the public constructor copies entries into it instead of
         * keeping the caller's map.
         */
        private Map<String, List<String>> attributes = new HashMap<>();

        //Reflection
        @SuppressWarnings("unused") private User(){}

        public User(@Nonnull String id, @Nullable Map<String, List<String>> attributes){
            this();
            this.id = id;
            if (attributes != null) {
                this.attributes.putAll(attributes);
            }
        }

        @Nonnull
        public Map<String, List<String>> getAttributes() {
            // This is a read-only view, so callers cannot add or remove keys. The List values are
            // still the objects that were passed in, so changes to those lists show here.
            return Collections.unmodifiableMap(attributes);
        }

        @Nonnull
        public String getId() {
            return id;
        }
    }

    public static class Device {
        private String id;
        private String name;
        /**
         * Same pattern as User.attributes: it is never null, and it is filled by a shallow copy,
         * so later changes to the caller's map do not reach this object.
         */
        private Map<String, String> properties = new HashMap<>();

        // Reflection
        @SuppressWarnings("unused") private Device(){}

        public Device(@Nonnull String id, @Nullable String name, @Nullable Map<String, String> properties) {
            this();
            this.id = id;
            this.name = name;
            if (properties != null) {
                this.properties.putAll(properties);
            }
        }

        @Nonnull
        public String getId() {
            return id;
        }

        @Nullable
        public String getName() {
            return name;
        }

        @Nonnull
        public Map<String, String> getProperties(){
            return Collections.unmodifiableMap(properties);
        }
    }

    public static class CatalogItem {
        private UUID id;
        private String name;
        private List<String> categories;

        // Reflection
        @SuppressWarnings("unused") private CatalogItem(){}

        public CatalogItem(@Nonnull UUID id, @Nonnull String name, @Nullable List<String> categories) {
            this();
            this.id = id;
            this.name = name;
            // Unlike the maps above, the list is kept by reference and may stay null, so
            // getCategories can return null and reflects later changes to the caller's list.
            this.categories = categories;
        }

        @Nonnull
        public UUID getId() {
            return id;
        }

        @Nonnull
        public String getName() {
            return name;
        }

        @Nullable
        public List<String> getCategories() {
            return categories;
        }
    }

    private String requestId;
    private Operation operation;
    private String notes;
    private User user;
    private Device device;
    private CatalogItem catalogItem;

    //Reflection
    @SuppressWarnings("unused") private ApprovalRequest(){}

    public ApprovalRequest(@Nonnull String requestId, @Nonnull Operation operation, @Nullable String notes,
                           @Nonnull String userId, @Nullable Map<String, List<String>> userAttributes,
                           @Nonnull String deviceId, @Nullable String deviceName, @Nullable Map<String, String> deviceProperties,
                           @Nonnull UUID catalogItemId, @Nonnull String catalogItemName, @Nullable List<String> categories){
        this();
        this.requestId = requestId;
        this.operation = operation;
        this.notes = notes;
        // User and CatalogItem are always created, so their getters return an object even when the
        // optional arguments are null.
        this.user = new User(userId, userAttributes);
        // A null deviceId skips the Device entirely, so getDevice returns null and deviceName and
        // deviceProperties are dropped; for example, deviceId null with name "laptop" still yields
        // no device.
        this.device = deviceId == null ? null : new Device(deviceId, deviceName, deviceProperties);
        this.catalogItem = new CatalogItem(catalogItemId, catalogItemName, categories);
    }

    @Nonnull
    public String getRequestId() {
        return requestId;
    }

    @Nonnull
    public Operation getOperation() {
        return operation;
    }

    @Nullable
    public String getNotes() {
        return notes;
    }

    @Nonnull
    public User getUser() {
        return user;
    }

    @Nullable
    public Device getDevice() {
        return device;
    }

    @Nonnull
    public CatalogItem getCatalogItem() {
        return catalogItem;
    }
}
