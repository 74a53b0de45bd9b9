/*
 * Checks users and groups against the attribute mappings in the config, returns error alerts, and
 * removes each failing object from the caller's list, so apply changes the list it is given. It
 * first gathers the valid, required and multi-valued target names from the group and user
 * mappings, then checks each object's attributes against them.
 */
package com.vmware.horizon.dirsync;

import com.vmware.horizon.connector.model.Alert;
import com.vmware.horizon.connector.model.AlertLevel;
import com.vmware.horizon.dirsync.model.AttributeMapping;
import com.vmware.horizon.dirsync.model.CanonicalObject;
import com.vmware.horizon.dirsync.model.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ValidationEngine
{
    public <T extends CanonicalObject> List<Alert> apply(Config config, List<T> objects)
    {
        List<Alert> alerts = new ArrayList<Alert>();

        // Users and groups share this set, so a name marked multi-valued in either mapping list
        // may hold several values on any object.
        Set<String> multiValuedAttributes = new HashSet<String>();
        Set<String> requiredGroupAttributes = new HashSet<String>();
        Set<String> validGroupAttributes = new HashSet<String>();
        for (AttributeMapping mapping : config.getGroupQueryConfig().getAttributeMappings())
        {
            validGroupAttributes.add(mapping.getTargetAttribute());

            if (mapping.isRequired())
            {
                requiredGroupAttributes.add(mapping.getTargetAttribute());
            }
            if (mapping.isMultiValued())
            {
                multiValuedAttributes.add(mapping.getTargetAttribute());
            }
        }

        // we need a predictable order for reporting of errors
        Set<String> requiredUserAttributes = new LinkedHashSet<String>();
        List<String> validUserAttributes = new ArrayList<String>();

        for (AttributeMapping mapping : config.getUserQueryConfig().getAttributeMappings())
        {
            validUserAttributes.add(mapping.getTargetAttribute());

            if (mapping.isRequired())
            {
                requiredUserAttributes.add(mapping.getTargetAttribute());
            }
            if (mapping.isMultiValued())
            {
                multiValuedAttributes.add(mapping.getTargetAttribute());
            }
        }

        // Iterates over a copy because failing objects are removed from the passed-in list during
        // the loop, and removing from the list being iterated would throw a
        // ConcurrentModificationException.
        for (T o : new ArrayList<T>(objects))
        {
            // required attributes for the user or group
            Set<String> missingRequiredAttributes = new LinkedHashSet<String>();
            // Any type other than "USER" is checked with the group rules.
            if ("USER".equals(o.getType()))
            {
                missingRequiredAttributes.addAll(requiredUserAttributes);
            }
            else
            {
                missingRequiredAttributes.addAll(requiredGroupAttributes);
            }

            for (String attributeName : o.getAttributeNames())
            {
                if ("USER".equals(o.getType()))
                {
                    if (!validUserAttributes.contains(attributeName))
                    {
                        alerts.add(new Alert(AlertLevel.ERROR, Alert.Type.invalidUserAttributeName,
                                             "dirsync.invalidUserAttributeNameDetail",
                                             new String[]{attributeName}));
                        // An object can fail several checks and so reach remove more than once,
                        // while each failure still adds its own alert; List.remove simply returns
                        // false when the element is already gone.
                        objects.remove(o);
                    }
                }
                else
                {
                    if (!validGroupAttributes.contains(attributeName))
                    {
                        alerts.add(new Alert(AlertLevel.ERROR, Alert.Type.invalidGroupAttributeName,
                                             "dirsync.invalidGroupAttributeNameDetail",
                                             new String[]{attributeName}));
                        objects.remove(o);
                    }
                }

                Set<String> values = o.getAttribute(attributeName);

                // For example, a single-valued attribute with values {a, b} yields an alert
                // carrying "a,b" and the attribute name.
                if (!multiValuedAttributes.contains(attributeName) && values.size() > 1)
                {
                    alerts.add(new Alert(AlertLevel.ERROR, Alert.Type.multipleAttributeValues,
                                         "dirsync.invalidMultipleAttributeValuesDetail",
                                         new String[]{StringUtils.join(values, ","), attributeName}));
                    objects.remove(o);
                }

                // After all attributes are seen, what is left is the set of required names the
                // object lacks, in the config's mapping order.
                missingRequiredAttributes.remove(attributeName);
            }

            // For example, required user names email then userName, with only userName present,
            // give one alert listing "email" together with the object's string form.
            if (missingRequiredAttributes.size() > 0)
            {
                alerts.add(new Alert(AlertLevel.ERROR, Alert.Type.missingRequiredAttributes,
                                     "dirsync.missingRequiredAttributesDetail",
                                     new String[]{StringUtils.join(missingRequiredAttributes, ","),
                                          o.toString()}));
                objects.remove(o);
            }
        }

        return alerts;
    }
}
