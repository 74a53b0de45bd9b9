/*
 * Builds one read-only SNMP scalar per JMX attribute row and registers or unregisters those
 * scalars with an agent's managed-object server. createMOs must run before registerMOs, because
 * registration walks only the scalars already collected in jmxScalars. Each row is read as {OID,
 * attribute name, attribute class}, and only the OID and class are used here.
 */
package com.vmware.horizon.svadmin.snmp;

import java.util.ArrayList;
import java.util.List;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOAccess;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOFactory;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class ConfiguratorManagementMib implements MOGroup {

    public static final int MODULE_ID = 1;

    public static final String MODULE_OID = "1.3.6.1.4.1.6876.4.6.1";

    public static final String MODULE_MIB = "VMWARE-HORIZON-CONFIGURATOR-MIB";

    public static final String MODULE_IDENTITY = "vmwHznCfg";

    /**
     * Filled by createMOs and walked in the same order by registerMOs and unregisterMOs; a second
     * createMOs call appends to it rather than replacing it.
     */
    private List<MOScalar> jmxScalars = new ArrayList<MOScalar>();

    protected void createMOs(MOFactory moFactory, Object[][] scalarMBeans) {
        // One read-only access object is shared by every scalar, so none of them accepts an SNMP
        // set.
        MOAccess moaccess = moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY);
        for (Object[] scalarMBean : scalarMBeans) {
            OID oid = (OID) scalarMBean[0];
            Class scalarClass = (Class) scalarMBean[2];
            // A class left null by a failed type lookup falls into the OctetString branch of
            // getSnmpVariableForJmxClass.
            Variable var = SnmpUtils.getSnmpVariableForJmxClass(scalarClass);
            String textualConvention = "DisplayString";
            // Only Boolean gets TruthValue; String, Long, Integer and any other class keep
            // DisplayString.
            if (scalarClass == Boolean.class) {
                textualConvention = "TruthValue";
            }

            MOScalar scalar =
                    moFactory.createScalar(oid, moaccess, var, MODULE_MIB, textualConvention);

            jmxScalars.add(scalar);
        }
    }

    @Override
    public void registerMOs(MOServer server, OctetString context)
            throws DuplicateRegistrationException {
        for (MOScalar jmxScalar : jmxScalars) {
            server.register(jmxScalar, context);
        }
    }

    @Override
    public void unregisterMOs(MOServer server, OctetString context) {
        for (MOScalar jmxScalar : jmxScalars) {
            server.unregister(jmxScalar, context);
        }
    }

    public static String getName() {
        return MODULE_MIB;
    }

}
