/*
 * Holds the OID numbering shared by the agent and the MIB text, and maps JMX attribute types to
 * SNMP values and syntax names. getSnmpVariableForJmxClass gives the runtime value holder, and
 * getSnmpSyntaxForJmxAttribute gives the matching SYNTAX text. createMib assembles a whole MIB
 * module from attribute and notification metadata using the same position-based numbering as
 * SnmpAgent, so an attribute's position and type decide both its live OID and its published
 * definition. The two type mappings must stay aligned, or the MIB would describe a type the agent
 * does not serve.
 */
package com.vmware.horizon.svadmin.snmp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.management.AttributeChangeNotification;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanNotificationInfo;

import org.apache.commons.lang3.ClassUtils;
import org.snmp4j.smi.AbstractVariable;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

public class SnmpUtils {

    /**
     * Base id for the differente JMX beans
     */
    public static final int VMW_HORIZON = 6;
    /**
     * Joined as HORIZON_BASE_OID.bean.attribute.last-arc, where the last arc is ATTRIBUTES_ID or
     * NOTIFICATIONS_ID; the value OID for the configurator's second attribute is
     * 1.3.6.1.4.1.6876.4.6.1.2.0.
     */
    public static final String HORIZON_BASE_OID = "1.3.6.1.4.1.6876" + ".4" + "." + VMW_HORIZON;
    public static final String HORIZON_BASE_MODULE = "vmwHorizon";

    /**
     * JMX beans id
     */
    public static final int CONFIGURATOR = 1;
    public static final int APP_MANAGER = 2;
    public static final int ANALYTICS = 3;
    public static final int CONNECTOR = 4;

    /**
     * Attributes and notifications id
     */
    public static final int ATTRIBUTES_ID = 0;
    /**
     * Last arc of an attribute's notification OID, beside ATTRIBUTES_ID 0 for its value.
     */
    public static final int NOTIFICATIONS_ID = 1;

    /**
     * Returns an empty value holder of the SNMP type for a wrapper class. String maps to
     * OctetString, Long to Counter64, Integer and Boolean to Integer32, and anything else,
     * including null, to OctetString.
     */
    public static Variable getSnmpVariableForJmxClass(Class clazz) {
        Variable var;
        if (clazz == String.class) {
            var = new OctetString();
        } else if (clazz == Long.class) {
            var = new Counter64();
        } else if (clazz == Integer.class) {
            var = new Integer32();
        } else if (clazz == Boolean.class) {
            // Booleans are held as integers so they can carry the TruthValue convention that
            // ConfiguratorManagementMib assigns.
            var = new Integer32();
        } else {
            var = new OctetString();
        }
        return var;
    }

    /**
     * Gives the SYNTAX text for createMib: it resolves the type the same way SnmpAgent does and
     * mirrors getSnmpVariableForJmxClass, with Boolean as TruthValue and unknown or unresolvable
     * types as the octet-string syntax.
     */
    public static String getSnmpSyntaxForJmxAttribute(MBeanAttributeInfo attributeInfo) {
        String attribSyntax;
        Class<?> attributeClass = null;
        try {
            // JMX names primitive types by their keyword, such as "long"; they map to their wrappers.
            attributeClass = ClassUtils.primitiveToWrapper(ClassUtils.getClass(attributeInfo.getType()));
        } catch (ClassNotFoundException e) {
        }

        // A failed lookup leaves attributeClass null, which ends in the final octet-string branch.
        if (attributeClass == String.class) {
            attribSyntax = AbstractVariable.getSyntaxString(SMIConstants.SYNTAX_OCTET_STRING);
        } else if (attributeClass == Long.class) {
            attribSyntax = AbstractVariable.getSyntaxString(SMIConstants.SYNTAX_COUNTER64);
        } else if (attributeClass == Integer.class) {
            attribSyntax = AbstractVariable.getSyntaxString(SMIConstants.SYNTAX_INTEGER);
        } else if (attributeClass == Boolean.class) {
            attribSyntax = "TruthValue";
        } else if (attributeClass == Boolean.class) {
            attribSyntax = "TruthValue";
        } else {
            attribSyntax = AbstractVariable.getSyntaxString(SMIConstants.SYNTAX_OCTET_STRING);
        }

        return attribSyntax;
    }

    /**
     * Creates the contents for a mib
     *
     * @param mibName The mib name
     * @param moduleId They module identity ID
     * @param moduleIdentity The module identity name
     * @param attributes The list of mib attributs
     * @param notifications The list of mib notifications
     */
    public static String createMib(String mibName, String moduleIdentity, int moduleId,
                                   MBeanAttributeInfo[] attributes, Map<String, MBeanNotificationInfo> notifications) {
        // Output is one MIB module: header, IMPORTS, MODULE-IDENTITY, one OBJECT-TYPE per
        // attribute, one NOTIFICATION-TYPE per map entry, then END.
        StringBuilder mibContents = new StringBuilder();
        // Supplies the date part of LAST-UPDATED; the appended 0000Z completes the form of eight
        // date digits, four time digits and Z.
        SimpleDateFormat snmpDateFormat = new SimpleDateFormat("yyyyMMdd");

        mibContents.append("-- **********************************************************\n");
        mibContents.append("-- Copyright 2013 Example Corp.  All rights reserved.\n");
        mibContents.append("-- **********************************************************\n");
        mibContents.append("\n");

        mibContents.append(mibName + " DEFINITIONS ::= BEGIN\n");
        mibContents.append("\n");

        mibContents.append("IMPORTS\n");
        mibContents.append("    MODULE-IDENTITY, OBJECT-TYPE, NOTIFICATION-TYPE, Counter64, Integer32\n");
        mibContents.append("        FROM SNMPv2-SMI\n");
        mibContents.append("    DisplayString, TruthValue\n");
        mibContents.append("        FROM SNMPv2-TC\n");
        mibContents.append("    " + HORIZON_BASE_MODULE + "\n");
        mibContents.append("        FROM VMWARE-HORIZON-MIB;\n");
        mibContents.append("\n");

        mibContents.append(moduleIdentity + " MODULE-IDENTITY\n");
        mibContents.append("    LAST-UPDATED \"" + snmpDateFormat.format(new Date()) + "0000Z\"\n");
        mibContents.append("    ORGANIZATION \"Example Corp\"\n");
        mibContents.append("    CONTACT-INFO\n");
        mibContents.append("        \"Example Corp\n");
        mibContents.append("        100 Example Street\n");
        mibContents.append("        Example City, CA 00000\n");
        mibContents.append("        Tel: 555-0100 or 555-0101\n");
        mibContents.append("        Fax: 555-0102\n");
        mibContents.append("        Web: http://community.example/developer/forums/managementapi\n");
        mibContents.append("        \"\n");
        mibContents.append("    DESCRIPTION\n");
        mibContents.append("        \"This MIB module identifies Example Corp Workspace " + moduleIdentity + " managed objects and traps.\"\n");
        mibContents.append("\n");

        // Places the module under HORIZON_BASE_MODULE at moduleId; the OID comments written below
        // assume moduleId is the same arc used in the live OIDs, such as CONFIGURATOR.
        mibContents.append("    ::= { " + HORIZON_BASE_MODULE + " " + moduleId + "  }\n");
        mibContents.append("\n");

        mibContents.append("-- **********************************************************\n");
        mibContents.append("-- Managed Objects\n");
        mibContents.append("\n");

        // JMX Attributes
        for (int i = 0; i < attributes.length; i++) {
            MBeanAttributeInfo attributeInfo = attributes[i];
            // Attribute i is numbered i + 1, the scheme SnmpAgent uses for its scalars; the object
            // sits at moduleIdentity.(i+1), and the trailing ATTRIBUTES_ID 0 in this comment is
            // its scalar instance.
            mibContents.append("-- " + HORIZON_BASE_OID + "." + moduleId + "." + (i + 1) + "." + ATTRIBUTES_ID + "\n");
            // Object names are moduleIdentity followed directly by the attribute name; vmwHznCfg
            // with an attribute Status gives vmwHznCfgStatus.
            mibContents.append(moduleIdentity + attributeInfo.getName() + " OBJECT-TYPE\n");
            mibContents.append("    SYNTAX     " + getSnmpSyntaxForJmxAttribute(attributeInfo) + "\n");
            mibContents.append("    MAX-ACCESS  read-only\n");
            mibContents.append("    STATUS      current\n");
            mibContents.append("    DESCRIPTION\n");
            mibContents.append("        \"" + attributeInfo.getDescription() + "\"\n");
            mibContents.append("    ::= { " + moduleIdentity + " " + (i + 1) + " }\n");
            mibContents.append("\n");
        }
        mibContents.append("-- **********************************************************\n");
        mibContents.append("-- Traps\n");
        mibContents.append("\n");

        // JMX Notifications
        for (Map.Entry<String, MBeanNotificationInfo> notification : notifications.entrySet()) {
            String attributeIdentity = notification.getKey();
            MBeanNotificationInfo notificationInfo = notification.getValue();
            // Throws IllegalArgumentException if a notification key names no attribute, so every
            // key must also appear in attributes.
            int attributeId = getAttributeId(attributeIdentity, attributes);

            String notificationType = moduleIdentity + attributeIdentity;

            // AttributeChangeNotification gets the suffix Changed; any other notification name
            // gets Exceeded.
            if (notificationInfo.getName().equals(AttributeChangeNotification.class.getName())) {
                notificationType += "Changed";
            } else {
                notificationType += "Exceeded";
            }

            mibContents.append("-- " + HORIZON_BASE_OID + "." + moduleId + "." + attributeId + "." + NOTIFICATIONS_ID + "\n");
            mibContents.append(notificationType + " NOTIFICATION-TYPE\n");
            // The trap's single object is the attribute's own OBJECT-TYPE, referred to by the same
            // name built for it in the attribute loop.
            mibContents.append("    OBJECTS     { " + moduleIdentity + attributeIdentity + " } \n");
            mibContents.append("    STATUS      current\n");
            mibContents.append("    DESCRIPTION\n");
            mibContents.append("        \"" + notificationInfo.getDescription() + "\"\n");
            // Places the trap at arc NOTIFICATIONS_ID under the attribute object, matching the OID
            // comment written just before it.
            mibContents.append("    ::= { " + moduleIdentity + attributeIdentity + " " + NOTIFICATIONS_ID + " }\n");
            mibContents.append("\n");
        }

        mibContents.append("END -- end of module " + mibName + ".\n");

        return mibContents.toString();
    }

    /**
     * A linear search by exact name returns the 1-based position, matching the i + 1 numbering;
     * with duplicate names the first match wins.
     */
    @Nonnull
    private static int getAttributeId(String attribute, MBeanAttributeInfo[] attributes) {
        for (int i = 0; i < attributes.length; i++) {
            MBeanAttributeInfo attributeInfo = attributes[i];
            if (attributeInfo.getName().equals(attribute)) {
                return i + 1;
            }
        }

        throw new IllegalArgumentException("Attribute " + attribute + " does not exist");
    }

}
