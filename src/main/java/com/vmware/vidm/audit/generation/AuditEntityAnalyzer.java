/*
 * Turns the audit annotations of an entity class into an EntityInfo, built once per class by
 * reflection and kept in a concurrent map for the life of the analyzer. The EntityInfo constructor
 * does all the work: it decides whether the type is audited, picks the id, name, organization and
 * soft-delete getters, collects the recorded properties sorted by name, and resolves link and
 * owner references into a Reference holding an object type and a Method. Callers then read values
 * through EntityInfo.read. The two listing methods report only types already passed to analyze, so
 * their output grows as more entity classes are analyzed.
 */
package com.vmware.vidm.audit.generation;

import com.vmware.vidm.audit.annotations.Auditable;
import com.vmware.vidm.audit.annotations.Encrypted;
import com.vmware.vidm.audit.annotations.Identifier;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SoftDelete;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads the audit annotations of entity types: whether and as what a type is audited, its
 * identifier, name, organization and the properties whose values are recorded. Each type is
 * analyzed once.
 */
public class AuditEntityAnalyzer {

    /**
     * A constructor that throws leaves no entry here, so the same type fails again on its next
     * analyze call.
     */
    private final Map<Class<?>, EntityInfo> infos = new ConcurrentHashMap<>();

    @Nonnull
    public EntityInfo analyze(@Nonnull Class<?> type) {
        // computeIfAbsent runs the EntityInfo constructor at most once per class, even under
        // concurrent calls.
        return infos.computeIfAbsent(type, EntityInfo::new);
    }

    /**
     * The object types of the analyzed audited types that are not links.
     */
    @Nonnull
    public List<String> getObjectTypes() {
        // TreeSet drops duplicates, such as two classes both declaring objectType User, and sorts
        // the names.
        TreeSet<String> types = new TreeSet<>();
        // Iteration over the concurrent map may or may not include types being added at the same
        // moment.
        for (EntityInfo info : infos.values()) {
            if (info.isAudited() && !info.isLink()) {
                types.add(info.getObjectType());
            }
        }
        return new ArrayList<>(types);
    }

    /**
     * The object types that analyzed link types join.
     */
    @Nonnull
    public List<String> getLinkedObjectTypes() {
        TreeSet<String> types = new TreeSet<>();
        for (EntityInfo info : infos.values()) {
            if (info.isAudited() && info.isLink()) {
                // A link type contributes both of its ends, e.g. "User.getIdUser,Group.getIdGroup"
                // adds User and Group.
                types.add(info.getLinkFrom().objectType);
                types.add(info.getLinkTo().objectType);
            }
        }
        return new ArrayList<>(types);
    }

    /**
     * "ObjectType.getterName": the getter gives the id of an object of that type.
     */
    public static final class Reference {
        public final String objectType;
        /**
         * Found by name ignoring case, so the reference text may differ in case from the declared
         * method.
         */
        public final Method getter;

        Reference(String objectType, Method getter) {
            this.objectType = objectType;
            this.getter = getter;
        }
    }

    /**
     * What the annotations of one type say.
     */
    public static final class EntityInfo {
        private final Class<?> type;
        private final boolean audited;
        private final String objectType;
        private final boolean stateless;
        private final Reference linkFrom;
        private final Reference linkTo;
        private final Reference auditForObject;
        private Method idGetter;
        private Method nameGetter;
        private Method organizationGetter;
        private Method softDeleteGetter;
        private final List<Method> properties = new ArrayList<>();

        EntityInfo(Class<?> type) {
            this.type = type;
            Auditable auditable = type.getAnnotation(Auditable.class);
            // getAnnotation honours @Inherited, so Auditable or SuppressAudit on a superclass
            // counts; either of the two SuppressAudit annotations turns auditing off.
            this.audited = auditable != null && type.getAnnotation(SuppressAudit.class) == null
                    && type.getAnnotation(com.vmware.horizon.audit.annotations.SuppressAudit.class) == null;
            // A type without Auditable, or with an empty objectType, falls back to its simple
            // class name.
            this.objectType = auditable == null || auditable.objectType().isEmpty() ? type.getSimpleName() : auditable.objectType();
            this.stateless = auditable != null && auditable.isStateless();
            // getMethods returns public methods, inherited ones included, in no fixed order.
            for (Method method : type.getMethods()) {
                // Only non-static, no-argument methods not declared by Object are examined, which
                // keeps getClass out of the properties.
                if (method.getParameterCount() != 0 || Modifier.isStatic(method.getModifiers())
                        || method.getDeclaringClass() == Object.class) {
                    continue;
                }
                Identifier identifier = method.getAnnotation(Identifier.class);
                // The first Identifier getter seen is kept unless a later one is a primary key,
                // which replaces it; with two primary keys the last one seen is kept.
                if (identifier != null && (idGetter == null || identifier.isPrimaryKey())) {
                    idGetter = method;
                }
                if (method.getAnnotation(ObjectName.class) != null) {
                    // With several annotated getters the last one seen wins; the same holds for
                    // the organization and soft-delete getters.
                    nameGetter = method;
                }
                if (method.getAnnotation(OrganizationId.class) != null) {
                    organizationGetter = method;
                }
                if (method.getAnnotation(SoftDelete.class) != null) {
                    softDeleteGetter = method;
                }
                // Id, name and organization getters are recorded as properties too, unless they
                // themselves carry SuppressAudit.
                if (isGetter(method) && method.getAnnotation(SuppressAudit.class) == null) {
                    properties.add(method);
                }
            }
            if (idGetter == null) {
                // This fallback match ignores case, so getID or getid also qualifies; it stays
                // null if no such method exists.
                idGetter = findGetter(type, "getId");
            }
            // Sorting by name gives a repeatable property order despite the unordered getMethods
            // result.
            properties.sort(Comparator.comparing(Method::getName));
            String link = auditable == null ? "" : auditable.link();
            if (StringUtils.isNotBlank(link)) {
                // split drops trailing empty strings, so "User.getIdUser," yields one end and is
                // rejected.
                String[] ends = link.split(",");
                if (ends.length != 2) {
                    throw new FatalRuntimeException("Malformed link '" + link + "' on " + type.getName());
                }
                linkFrom = reference(type, ends[0]);
                linkTo = reference(type, ends[1]);
            } else {
                linkFrom = null;
                linkTo = null;
            }
            String owner = auditable == null ? "" : auditable.auditForObject();
            auditForObject = StringUtils.isNotBlank(owner) ? reference(type, owner) : null;
        }

        private static boolean isGetter(Method method) {
            String name = method.getName();
            // getFoo counts with any non-void return type, isFoo only with boolean or Boolean; the
            // bare names get and is do not count.
            return (name.startsWith("get") && name.length() > 3 && method.getReturnType() != void.class)
                    || (name.startsWith("is") && name.length() > 2
                    && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class));
        }

        private static Method findGetter(Class<?> type, String name) {
            // Returns the first case-insensitive match among public methods; overloads that take
            // parameters are skipped.
            return Arrays.stream(type.getMethods())
                         .filter(m -> m.getName().equalsIgnoreCase(name) && m.getParameterCount() == 0)
                         .findFirst().orElse(null);
        }

        private static Reference reference(Class<?> type, String text) {
            // "User.getidUser" splits into User and getidUser and resolves to getIdUser; text with
            // no dot or with more than one dot is rejected.
            String[] parts = text.trim().split("\\.");
            Method getter = parts.length == 2 ? findGetter(type, parts[1]) : null;
            if (getter == null) {
                throw new FatalRuntimeException("Unknown reference '" + text + "' on " + type.getName());
            }
            // The object type part is kept as written; only the getter part is checked.
            return new Reference(parts[0], getter);
        }

        public Class<?> getType() {
            return type;
        }

        public boolean isAudited() {
            return audited;
        }

        public String getObjectType() {
            return objectType;
        }

        public boolean isStateless() {
            return stateless;
        }

        public boolean isLink() {
            // The constructor sets both link ends or neither, so one check suffices.
            return linkFrom != null;
        }

        public Reference getLinkFrom() {
            return linkFrom;
        }

        public Reference getLinkTo() {
            return linkTo;
        }

        @Nullable
        public Reference getAuditForObject() {
            return auditForObject;
        }

        @Nullable
        public Method getIdGetter() {
            return idGetter;
        }

        @Nullable
        public Method getNameGetter() {
            return nameGetter;
        }

        @Nullable
        public Method getOrganizationGetter() {
            return organizationGetter;
        }

        @Nullable
        public Method getSoftDeleteGetter() {
            return softDeleteGetter;
        }

        public List<Method> getProperties() {
            return properties;
        }

        public boolean isEncrypted(Method getter) {
            return getter.getAnnotation(Encrypted.class) != null;
        }

        /**
         * The value of a getter of this type on the given object.
         */
        @Nullable
        public Object read(@Nonnull Object entity, @Nullable Method getter) {
            if (getter == null) {
                return null;
            }
            try {
                // A getter that throws surfaces as InvocationTargetException, a
                // ReflectiveOperationException, and is rethrown as FatalRuntimeException.
                return getter.invoke(entity);
            } catch (ReflectiveOperationException e) {
                throw new FatalRuntimeException("Cannot read " + getter.getName() + " of " + type.getName(), e);
            }
        }
    }
}
