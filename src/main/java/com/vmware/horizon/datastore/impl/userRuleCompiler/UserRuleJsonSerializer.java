/*
 * Converts user rule trees to and from JSON text, either as files or as strings. All four methods
 * share one static Jackson ObjectMapper. Reading asks Jackson for a UserRuleBase, so which rule
 * subclass gets built depends on Jackson's type handling for that class.
 */
package com.vmware.horizon.datastore.impl.userRuleCompiler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserRuleBase;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class UserRuleJsonSerializer
{
    private static final Logger log = Logger.getLogger(UserRuleJsonSerializer.class);
    /**
     * INDENT_OUTPUT makes all written JSON multi-line and indented. The mapper is public, so other
     * code can use the same configuration.
     */
    public static final ObjectMapper objectMapper = new ObjectMapper().configure(SerializationFeature.INDENT_OUTPUT, true);

    public UserRuleJsonSerializer()
    {
    }

    public static void serializeToFile(UserRuleBase rule, File f) throws IOException
    {
        objectMapper.writeValue(f, rule);
    }

    public static UserRuleBase deserializeFromFile(File f) throws IOException
    {
        return objectMapper.readValue(f, UserRuleBase.class);
    }

    public static String serializeToString(UserRuleBase rule) throws IOException
    {
        return objectMapper.writeValueAsString(rule);
    }

    public static UserRuleBase deserializeFromString(String payload) throws IOException
    {
        return objectMapper.readValue(payload, UserRuleBase.class);
    }
}
