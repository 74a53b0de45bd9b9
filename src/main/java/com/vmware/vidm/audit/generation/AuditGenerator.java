/*
 * Builds one Audit record from an entity's current and previous state. generate asks the analyzer
 * for the type's audit metadata and turns each audited property into a string. For updates it
 * keeps only the entries whose strings differ, then masks encrypted values and fills the object,
 * link or owner fields. Actor and tenant details come from the thread's AuditContext. Names and
 * organizations stored on other entities are read through the persistence helper, which uses the
 * cache and the database. An unloadable referenced class, or a missing organization that is not
 * nullable, ends in FatalRuntimeException.
 */
package com.vmware.vidm.audit.generation;

import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SoftDelete;
import com.vmware.vidm.audit.context.AuditContext;
import com.vmware.vidm.audit.model.Audit;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Turns a change of an audited entity (current state, previous state, what was done) into an
 * Audit record, or nothing when the type is not audited or an update changed nothing recorded.
 */
public class AuditGenerator {

    /**
     * Replaces any non-null encrypted value in both maps, so the record shows that a secret was
     * set or changed but not its content.
     */
    static final String ENCRYPTED_VALUE = "*****";

    private final AuditEntityAnalyzer analyzer;
    private final AuditEntityPersistenceHelper entityHelper;

    public AuditGenerator(@Nonnull AuditEntityAnalyzer analyzer, @Nonnull AuditEntityPersistenceHelper entityHelper) {
        this.analyzer = analyzer;
        this.entityHelper = entityHelper;
    }

    @Nonnull
    public <T> Optional<Audit> generate(@Nonnull T current, @Nullable T previous, @Nonnull Audit.Type type) {
        // The metadata comes from the runtime class of current, and previous is read with the same
        // metadata.
        AuditEntityAnalyzer.EntityInfo info = analyzer.analyze(current.getClass());
        if (!info.isAudited()) {
            return Optional.empty();
        }
        Audit.Type auditType = type;
        // An update that moves the soft-delete property onto its marker is recorded as a delete;
        // if previous already had the marker it stays an update. Example: marker "true", previous
        // "false", current "true" gives DELETE.
        if (auditType == Audit.Type.UPDATE && isSoftDeleted(info, current) && (previous == null || !isSoftDeleted(info, previous))) {
            auditType = Audit.Type.DELETE;
        }

        Map<String, String> values = values(info, current);
        // With no previous state, every lookup in the empty map gives null, so in an update each
        // property with a non-null value counts as changed.
        Map<String, String> previousValues = previous == null ? new LinkedHashMap<>() : values(info, previous);
        if (auditType == Audit.Type.UPDATE) {
            // Checked after the soft-delete switch, so a soft delete of a stateless type still
            // yields a DELETE record.
            if (info.isStateless()) {
                return Optional.empty();
            }
            Map<String, String> changed = new LinkedHashMap<>();
            Map<String, String> changedBefore = new LinkedHashMap<>();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                String before = previousValues.get(entry.getKey());
                // Values are compared as strings. Example: name "a" to "b" and size 3 to 3 gives
                // changed {name=b} and changedBefore {name=a}.
                if (!Objects.equals(before, entry.getValue())) {
                    changed.put(entry.getKey(), entry.getValue());
                    changedBefore.put(entry.getKey(), before);
                }
            }
            if (changed.isEmpty()) {
                return Optional.empty();
            }
            values = changed;
            previousValues = changedBefore;
        }
        // Masking comes after the comparison; masking first would hide a change between two
        // different non-null secrets.
        mask(info, values);
        mask(info, previousValues);

        Audit audit = new Audit();
        // For link entities a create becomes LINK, a delete becomes UNLINK and an update stays
        // UPDATE; the two ends are read from current.
        if (info.isLink()) {
            audit.setType(auditType == Audit.Type.DELETE ? Audit.Type.UNLINK
                          : auditType == Audit.Type.CREATE ? Audit.Type.LINK : auditType);
            audit.setObjectType(info.getLinkFrom().objectType);
            audit.setObjectId(asString(info.read(current, info.getLinkFrom().getter)));
            audit.setLinkedObjectType(info.getLinkTo().objectType);
            audit.setLinkedObjectId(asString(info.read(current, info.getLinkTo().getter)));
        } else if (info.getAuditForObject() != null) {
            audit.setType(Audit.Type.UPDATE);
            audit.setObjectType(info.getAuditForObject().objectType);
            audit.setObjectId(asString(info.read(current, info.getAuditForObject().getter)));
            audit.setLinkedObjectType(info.getObjectType());
            audit.setLinkedObjectId(asString(info.read(current, info.getIdGetter())));
        } else {
            audit.setType(auditType);
            audit.setObjectType(info.getObjectType());
            audit.setObjectId(asString(info.read(current, info.getIdGetter())));
            audit.setObjectName(objectName(info, current));
        }
        audit.setValues(values);
        audit.setPreviousValues(previousValues);

        AuditContext context = AuditContext.getOrCreate();
        Integer organizationId = organizationId(info, current);
        // The entity's own organization wins; otherwise the context user's organization is used.
        audit.setOrganizationId(organizationId != null ? organizationId : context.getUsersOrganizationId());
        audit.setTenantId(context.getTenantId());
        // A context user id of -1 leaves actorId null; any other value, null included, is copied.
        if (!Integer.valueOf(-1).equals(context.getUserId())) {
            audit.setActorId(context.getUserId());
        }
        audit.setActorUserName(context.getUserName());
        audit.setActorDomain(context.getUserDomain());
        audit.setSourceIp(context.getSourceIp());
        return Optional.of(audit);
    }

    private Map<String, String> values(AuditEntityAnalyzer.EntityInfo info, Object entity) {
        Map<String, String> values = new LinkedHashMap<>();
        for (Method getter : info.getProperties()) {
            Object value = info.read(entity, getter);
            // One entry per audited property, in getProperties order, keyed by the property name;
            // null values stay null.
            values.put(propertyName(getter), asString(value));
        }
        return values;
    }

    /**
     * Encrypted properties are compared by value but recorded only as changed.
     */
    private static void mask(AuditEntityAnalyzer.EntityInfo info, Map<String, String> values) {
        for (Method getter : info.getProperties()) {
            String name = propertyName(getter);
            // Null values are left as null so an absent secret still shows as absent.
            if (info.isEncrypted(getter) && values.get(name) != null) {
                values.put(name, ENCRYPTED_VALUE);
            }
        }
    }

    private boolean isSoftDeleted(AuditEntityAnalyzer.EntityInfo info, Object entity) {
        Method getter = info.getSoftDeleteGetter();
        // Compares the SoftDelete marker text with the property's string form; a type without a
        // soft-delete getter is never soft deleted.
        return getter != null && getter.getAnnotation(SoftDelete.class).value().equals(asString(info.read(entity, getter)));
    }

    @Nullable
    private String objectName(AuditEntityAnalyzer.EntityInfo info, Object entity) {
        Method getter = info.getNameGetter();
        if (getter == null) {
            return null;
        }
        Object value = info.read(entity, getter);
        String referenced = getter.getAnnotation(ObjectName.class).value();
        // An empty ObjectName value means the property is the name itself. Otherwise the property
        // is an id of the named class, and that object's name is looked up. Example: value
        // "com.x.Group" and property 7 give the name of Group 7.
        return referenced.isEmpty() ? asString(value) : entityHelper.getObjectName(loadClass(referenced), value);
    }

    @Nullable
    private Integer organizationId(AuditEntityAnalyzer.EntityInfo info, Object entity) {
        Method getter = info.getOrganizationGetter();
        if (getter == null) {
            return null;
        }
        Object value = info.read(entity, getter);
        String referenced = getter.getAnnotation(OrganizationId.class).value();
        // A class name in OrganizationId means the property is the id of an owner entity, whose
        // own organization property is read instead. If no owner is found the result is null, even
        // when the annotation is not nullable.
        if (!referenced.isEmpty() && value instanceof java.io.Serializable) {
            Object owner = entityHelper.getEntityFromDatabase(loadClass(referenced), (java.io.Serializable) value);
            if (owner == null) {
                return null;
            }
            AuditEntityAnalyzer.EntityInfo ownerInfo = analyzer.analyze(owner.getClass());
            value = ownerInfo.read(owner, ownerInfo.getOrganizationGetter());
        }
        if (value == null) {
            if (!getter.getAnnotation(OrganizationId.class).isNullable()) {
                throw new FatalRuntimeException("No organization for " + info.getObjectType());
            }
            return null;
        }
        // Numbers are narrowed with intValue and other values are parsed from their text. Example:
        // "42" gives 42, and non-numeric text throws NumberFormatException.
        return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString());
    }

    private static Class<?> loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new FatalRuntimeException("Unknown audited type " + name, e);
        }
    }

    private static String propertyName(Method getter) {
        String name = getter.getName();
        // Drops "is", otherwise the first three characters, then lower-cases the next one.
        // Example: getDisplayName gives displayName and isEnabled gives enabled.
        String bare = name.startsWith("is") ? name.substring(2) : name.substring(3);
        return Character.toLowerCase(bare.charAt(0)) + bare.substring(1);
    }

    @Nullable
    private static String asString(@Nullable Object value) {
        // Keeps null distinct from the text "null".
        return value == null ? null : String.valueOf(value);
    }
}
