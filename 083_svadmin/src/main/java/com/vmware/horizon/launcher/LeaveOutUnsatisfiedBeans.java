package com.vmware.horizon.launcher;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Logger;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.util.ClassUtils;

/**
 * Lets a web context start with what is in the build: before any bean is created, leaves out each bean
 * that needs (by @Autowired field, method or constructor, or @Bean method parameter) a project type that
 * no bean of the context provides, again until none is left out. Each one left out is logged with what
 * it lacks and kept in {@link #getLeftOut()}; once every part is in the build, nothing is left out.
 * Types of the JDK, javax and Spring are taken as provided by the container.
 */
public class LeaveOutUnsatisfiedBeans implements BeanFactoryPostProcessor {

    private static final Logger log = Logger.getLogger(LeaveOutUnsatisfiedBeans.class.getName());

    private final String contextPath;
    private final Map<String, String> leftOut = new LinkedHashMap<>();

    public LeaveOutUnsatisfiedBeans(String contextPath) {
        this.contextPath = contextPath;
    }

    /**
     * Bean name to what it lacked, in the order left out.
     */
    public Map<String, String> getLeftOut() {
        return leftOut;
    }

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
        BeanDefinitionRegistry registry = (BeanDefinitionRegistry) beanFactory;
        ClassLoader classLoader = beanFactory.getBeanClassLoader();
        boolean changed = true;
        while (changed) {
            changed = false;
            for (String name : beanFactory.getBeanDefinitionNames()) {
                BeanDefinition definition = beanFactory.getBeanDefinition(name);
                String missing = missingDependency(beanFactory, definition, classLoader);
                if (missing != null) {
                    registry.removeBeanDefinition(name);
                    leftOut.put(name, missing);
                    log.warning(contextPath + ": bean '" + name + "' left out: it needs " + missing
                                + ", which no bean of this context provides");
                    changed = true;
                }
            }
        }
    }

    private static String missingDependency(ConfigurableListableBeanFactory beanFactory, BeanDefinition definition,
                                            ClassLoader classLoader) {
        String factoryBeanName = definition.getFactoryBeanName();
        if (factoryBeanName != null && !beanFactory.containsBeanDefinition(factoryBeanName)) {
            return "its configuration '" + factoryBeanName + "'";
        }
        List<Executable> injected = new ArrayList<>();
        Class<?> beanClass;
        try {
            if (definition.getFactoryMethodName() != null) {
                String configClassName = factoryBeanName != null
                        ? beanFactory.getBeanDefinition(factoryBeanName).getBeanClassName()
                        : definition.getBeanClassName();
                if (configClassName == null) {
                    return null;
                }
                Class<?> configClass = ClassUtils.forName(configClassName, classLoader);
                Method factoryMethod = null;
                for (Method method : configClass.getDeclaredMethods()) {
                    if (method.getName().equals(definition.getFactoryMethodName())) {
                        factoryMethod = method;
                    }
                }
                if (factoryMethod == null) {
                    return null;
                }
                injected.add(factoryMethod);
                beanClass = factoryMethod.getReturnType();
            } else {
                if (definition.getBeanClassName() == null) {
                    return null;
                }
                beanClass = ClassUtils.forName(definition.getBeanClassName(), classLoader);
                if (!(definition instanceof AbstractBeanDefinition)
                    || !((AbstractBeanDefinition) definition).hasConstructorArgumentValues()) {
                    Constructor<?> constructor = injectionConstructor(beanClass);
                    if (constructor != null) {
                        injected.add(constructor);
                    }
                }
            }
        } catch (ClassNotFoundException | LinkageError e) {
            return "class " + e.getMessage();
        }
        if (beanClass.getName().startsWith("org.springframework.")) {
            return null;
        }
        for (Executable executable : injected) {
            for (Parameter parameter : executable.getParameters()) {
                String missing = missing(beanFactory, parameter.getType(), parameter);
                if (missing != null) {
                    return missing;
                }
            }
        }
        for (Class<?> type = beanClass; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (required(field)) {
                    String missing = missing(beanFactory, field.getType(), field);
                    if (missing != null) {
                        return missing;
                    }
                }
            }
            for (Method method : type.getDeclaredMethods()) {
                if (required(method)) {
                    for (Parameter parameter : method.getParameters()) {
                        String missing = missing(beanFactory, parameter.getType(), parameter);
                        if (missing != null) {
                            return missing;
                        }
                    }
                }
            }
        }
        return null;
    }

    private static Constructor<?> injectionConstructor(Class<?> beanClass) {
        if (beanClass.isInterface() || Modifier.isAbstract(beanClass.getModifiers())) {
            return null;
        }
        Constructor<?>[] constructors = beanClass.getDeclaredConstructors();
        for (Constructor<?> constructor : constructors) {
            if (required(constructor)) {
                return constructor;
            }
        }
        return constructors.length == 1 && constructors[0].getParameterCount() > 0 ? constructors[0] : null;
    }

    private static boolean required(java.lang.reflect.AnnotatedElement element) {
        Autowired autowired = AnnotatedElementUtils.findMergedAnnotation(element, Autowired.class);
        if (autowired != null) {
            return autowired.required();
        }
        for (Annotation annotation : element.getAnnotations()) {
            if (annotation.annotationType().getName().equals("javax.inject.Inject")) {
                return true;
            }
        }
        return false;
    }

    private static String missing(ConfigurableListableBeanFactory beanFactory, Class<?> type,
                                  java.lang.reflect.AnnotatedElement element) {
        if (element.isAnnotationPresent(Value.class) || type.isPrimitive() || type.isArray()
            || Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type)
            || Optional.class == type || ObjectFactory.class.isAssignableFrom(type)
            || type.getName().startsWith("java.") || type.getName().startsWith("javax.")
            || type.getName().startsWith("org.springframework.")) {
            return null;
        }
        Autowired autowired = element.getAnnotation(Autowired.class);
        if (autowired != null && !autowired.required()) {
            return null;
        }
        String[] candidates = beanFactory.getBeanNamesForType(type, true, false);
        Qualifier qualifier = element.getAnnotation(Qualifier.class);
        if (qualifier == null || qualifier.value().isEmpty()) {
            return candidates.length > 0 ? null : type.getName();
        }
        for (String candidate : candidates) {
            if (candidate.equals(qualifier.value())
                || java.util.Arrays.asList(beanFactory.getAliases(candidate)).contains(qualifier.value())) {
                return null;
            }
            Class<?> candidateType = beanFactory.getType(candidate, false);
            Qualifier onCandidate = candidateType == null ? null : candidateType.getAnnotation(Qualifier.class);
            if (onCandidate != null && onCandidate.value().equals(qualifier.value())) {
                return null;
            }
        }
        return type.getName() + " '" + qualifier.value() + "'";
    }
}
