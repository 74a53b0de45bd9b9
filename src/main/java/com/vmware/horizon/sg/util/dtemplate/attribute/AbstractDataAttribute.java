/*
 * Validates subclass fields marked with Required by reflection: getDataValidationIssues collects
 * one message per missing field, and isDataValid is true only when that list is empty. Subclasses
 * need only annotate their fields, and each call rereads the current field values.
 */
package com.vmware.horizon.sg.util.dtemplate.attribute;

import com.vmware.horizon.sg.util.dtemplate.Required;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;

/**
 * Abstract POJO capable of data validation.
 */
@Slf4j
public abstract class AbstractDataAttribute {

    /**
     * Is the data valid for the annotated schemas?
     * @return true if it is, else false
     */
    public boolean isDataValid() {
        // Rebuilds the whole issue list on every call, so the answer reflects the fields as they
        // are at call time.
        return CollectionUtils.isEmpty(getDataValidationIssues());
    }

    /**
     * What are the validation issues in the data for the annotated schemas.
     * @return a list of issues in the data (can be empty)
     */
    public List<String> getDataValidationIssues() {
        final List<String> validations = new ArrayList<>();
        // Inherited annotated fields are checked as well, and each field adds at most one message.
        for (Field field : FieldUtils.getFieldsListWithAnnotation(this.getClass(), Required.class)) {
            Required[] annotations = field.getAnnotationsByType(Required.class);
            Required required = annotations[0];
            try {
                // True for String and its supertypes such as Object or CharSequence; such a field
                // fails when it holds a blank String (null, empty or whitespace) and otherwise
                // only when it is null.
                if (field.getType().isAssignableFrom(String.class)) {
                    Object value = FieldUtils.readField(field, this, true);
                    if (value instanceof String ? StringUtils.isBlank((String) value) : value == null) {
                        log.debug("String field {} is empty", field.getName());
                        validations.add(required.message());
                    }
                } else if (Collection.class.isAssignableFrom(field.getType())) {
                    // A null collection counts as empty, so both a null list and a list with no
                    // elements fail.
                    Collection value = (Collection) FieldUtils.readField(field, this, true);
                    if (CollectionUtils.isEmpty(value)) {
                        log.debug("Collection field {} is empty", field.getName());
                        validations.add(required.message());
                    }
                } else if (Map.class.isAssignableFrom(field.getType())) {
                    Map value = (Map) FieldUtils.readField(field, this, true);
                    if (MapUtils.isEmpty(value)) {
                        log.debug("Map field {} is empty", field.getName());
                        validations.add(required.message());
                    }
                } else {
                    // Other types fail only on null, so a primitive field or a value such as 0
                    // always passes.
                    Object value = FieldUtils.readField(field, this, true);
                    if (value == null) {
                        log.debug("Field {} is null", field.getName());
                        validations.add(required.message());
                    }
                }
            } catch (IllegalAccessException il) {
                // An unreadable field is logged and adds no message, so it does not make the data
                // invalid.
                log.warn("Illegal Access of field {}",field.getName());
            }
        }
        return validations;
    }

}
