/*
 * Converts group composition rules between GroupDefinition objects and indented JSON, using one
 * shared Jackson ObjectMapper for both files and strings. parseGroupDefinition reads a Group's
 * stored rules text into a GroupDefinition, and setGroupDefinition writes a definition back onto
 * the Group as JSON text. Jackson read failures become InvalidFormatException, and write failures
 * become PersistenceRuntimeException.
 */
package com.vmware.horizon.common.utils.components.authorization;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.Group;
import com.vmware.horizon.common.api.components.exceptions.InvalidFormatException;
import com.vmware.horizon.common.api.components.group.GroupDefinition;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * The composition rules of a group are serialized to JSON to be consumed as a
 * complex structure in memory. This class implements that serialization.
 */
public class GroupDefinitionSerializer {
    private static final Logger log = Logger.getLogger(GroupDefinitionSerializer.class);

    /**
     * INDENT_OUTPUT makes every JSON document written here multi-line and indented, including the
     * rule strings stored on groups.
     */
    public static final ObjectMapper objectMapper = new ObjectMapper().configure(SerializationFeature.INDENT_OUTPUT, true);

    public static void serializeToFile(GroupDefinition rule, File f) throws IOException {
        objectMapper.writeValue(f, rule);
    }

    public static GroupDefinition deserializeFromFile(File f) throws IOException {
        return objectMapper.readValue(f, GroupDefinition.class);
    }

    public static String serializeToString(GroupDefinition rule) throws IOException {
        return objectMapper.writeValueAsString(rule);
    }

    public static GroupDefinition deserializeFromString(String compositionRules) throws IOException {
        return objectMapper.readValue(compositionRules, GroupDefinition.class);
    }

    public static GroupDefinition parseGroupDefinition(Group group) throws InvalidFormatException {

        GroupDefinition groupDefinition;
        String compositionRules = group.getCompositionRules();
        // A group with no stored rules gets a definition built from null instead of a parse error.
        if (compositionRules == null) {
            groupDefinition = new GroupDefinition(null);
        }
        else {

            try {
                groupDefinition = GroupDefinitionSerializer.deserializeFromString(compositionRules);
            } catch (IOException ioe) {
                // The raw rules text and the Jackson error both travel with the exception.
                throw new InvalidFormatException(GroupDefinition.class, compositionRules, ioe);
            }
        }
        return groupDefinition;

    }

    public static void setGroupDefinition(Group grp, GroupDefinition groupDef) throws PersistenceRuntimeException {
        try {
            String compositionRules = GroupDefinitionSerializer.serializeToString(groupDef);
            grp.setCompositionRules(compositionRules);
        } catch (IOException ioe) {
            // The setter is reached only after serialization succeeds, so on failure the group's
            // stored rules are left unchanged.
            throw new PersistenceRuntimeException(ioe);
        }
    }
}
