package com.vmware.horizon.launcher;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.persistence.Embeddable;
import javax.persistence.Entity;
import javax.persistence.MappedSuperclass;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.util.ClassUtils;

/**
 * The entity classes of the /SAAS SessionFactory: every @Entity under the given packages, except the ones
 * whose mapping names a class not in the build yet (a @Type class, in the entity or the classes it
 * extends or embeds, or another entity left out). Each one left out is logged with what it lacks; once
 * the datastore part is in the build, none is.
 */
final class MappedEntities {

    private static final Logger log = Logger.getLogger(MappedEntities.class.getName());

    private MappedEntities() {
    }

    static Class<?>[] find(String... basePackages) {
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(Entity.class));
        List<Class<?>> entities = new ArrayList<>();
        for (String basePackage : basePackages) {
            for (BeanDefinition candidate : scanner.findCandidateComponents(basePackage)) {
                try {
                    entities.add(ClassUtils.forName(candidate.getBeanClassName(), MappedEntities.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    log.warning("/SAAS: entity " + candidate.getBeanClassName() + " left out: " + e);
                }
            }
        }
        Map<Class<?>, String> leftOut = new LinkedHashMap<>();
        boolean changed = true;
        while (changed) {
            changed = false;
            for (Class<?> entity : entities) {
                if (!leftOut.containsKey(entity)) {
                    String missing = missing(entity, leftOut);
                    if (missing != null) {
                        leftOut.put(entity, missing);
                        log.warning("/SAAS: entity " + entity.getName() + " left out of the SessionFactory: it needs "
                                    + missing + ", which is not in the build");
                        changed = true;
                    }
                }
            }
        }
        entities.removeAll(leftOut.keySet());
        return entities.toArray(new Class<?>[0]);
    }

    private static String missing(Class<?> type, Map<Class<?>, String> leftOut) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            if (c != type && !c.isAnnotationPresent(MappedSuperclass.class) && !c.isAnnotationPresent(Entity.class)) {
                continue;
            }
            List<AnnotatedElement> members = new ArrayList<>();
            for (Field field : c.getDeclaredFields()) {
                members.add(field);
            }
            for (Method method : c.getDeclaredMethods()) {
                members.add(method);
            }
            for (AnnotatedElement member : members) {
                org.hibernate.annotations.Type typeAnnotation = member.getAnnotation(org.hibernate.annotations.Type.class);
                if (typeAnnotation != null && typeAnnotation.type().contains(".") && !present(typeAnnotation.type())) {
                    return typeAnnotation.type();
                }
                Type generic = member instanceof Field ? ((Field) member).getGenericType()
                        : ((Method) member).getGenericReturnType();
                for (Class<?> referenced : referencedClasses(generic)) {
                    if (leftOut.containsKey(referenced)) {
                        return "entity " + referenced.getName();
                    }
                    if (referenced != type && referenced.isAnnotationPresent(Embeddable.class)) {
                        String missing = missing(referenced, leftOut);
                        if (missing != null) {
                            return missing;
                        }
                    }
                }
            }
        }
        return null;
    }

    private static List<Class<?>> referencedClasses(Type type) {
        List<Class<?>> classes = new ArrayList<>();
        if (type instanceof Class) {
            classes.add((Class<?>) type);
        } else if (type instanceof ParameterizedType) {
            for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                if (argument instanceof Class) {
                    classes.add((Class<?>) argument);
                }
            }
        }
        return classes;
    }

    private static boolean present(String className) {
        return ClassUtils.isPresent(className, MappedEntities.class.getClassLoader());
    }
}
