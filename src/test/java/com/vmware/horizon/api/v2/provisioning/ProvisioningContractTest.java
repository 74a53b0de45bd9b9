/*
 * Checks two small contracts: a minimal AbstractProvisioningAdapter subclass reports no
 * configuration attributes, and two CalculatorUtils helpers keep the node name within 128
 * characters and detect an InterruptedException in a cause chain, including one that loops.
 */
package com.vmware.horizon.api.v2.provisioning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.api.v2.catalog.attributeMapper.AttributeValue;
import com.vmware.horizon.components.calculator.util.CalculatorUtils;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The provisioning adapter contract as an adapter implements it, and the calculator types.
 */
class ProvisioningContractTest {

    /** An adapter as a plug-in writes one. */
    static class RecordingAdapter extends AbstractProvisioningAdapter {
        @Override
        public List<DiagnosticMessage> testConnection(Map<String, AttributeValue> configuration, Locale userLocale) {
            return Collections.emptyList();
        }

        @Override
        public ProvisioningEventResult provision(ProvisioningEventParameters params, Locale userlocale) {
            return new ProvisioningEventResult();
        }

        @Override
        public ProvisioningEventResult deprovision(ProvisioningEventParameters params, Locale userlocale) {
            return new ProvisioningEventResult();
        }

        @Override
        public List<ProvisioningEnumValue> getAllowedValues(String name, Map<String, AttributeValue> configSession,
                Locale userLocale) {
            return null;
        }

        /**
         * Exposes the protected attribute count so the test can read it.
         */
        int configurationSize() {
            return getConfigurationAttributesSize();
        }
    }

    @Test
    void adapterWithoutConfigurationCountsNone() {
        assertEquals(0, new RecordingAdapter().configurationSize());
    }

    @Test
    void calculatorNodeNameAndInterruptionChecks() {
        // Only the length of the node name is checked.
        assertTrue(CalculatorUtils.getCurrentNodeName().length() <= 128);

        // outer and inner become each other's cause, so walking getCause never reaches null. The
        // check must still return, and return false.
        Exception cyclic = new Exception("outer");
        RuntimeException inner = new RuntimeException("inner", cyclic);
        cyclic.initCause(inner);
        assertFalse(CalculatorUtils.isCausedByInterruption(cyclic));
        // An InterruptedException one cause level down counts as interruption.
        assertTrue(CalculatorUtils.isCausedByInterruption(new Exception(new InterruptedException())));
    }
}
