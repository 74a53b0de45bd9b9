package com.vmware.horizon.api.v2.provisioning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.api.v2.catalog.attributeMapper.AttributeValue;
import com.vmware.horizon.components.calculator.events.CalculationJobCompletedEvent;
import com.vmware.horizon.components.calculator.util.CalculatorUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * E4: the provisioning adapter contract as an adapter implements it, and the calculator types.
 */
class ProvisioningContractTest {

    /** An adapter as a plug-in writes one: it keeps the last result it was given. */
    static class RecordingAdapter extends AbstractProvisioningAdapter {
        @Override
        public List<DiagnosticMessage> testConnection(Map<String, AttributeValue> configuration, Locale userLocale) {
            return Collections.emptyList();
        }

        @Override
        public ProvisioningEventResult provision(ProvisioningEventParameters params, Locale userlocale) {
            ProvisioningEventResult result = new ProvisioningEventResult();
            Map<String, String> out = new HashMap<>();
            Map<String, String> last = params.getLastEventResult();
            out.put("count", String.valueOf(last == null ? 1 : Integer.parseInt(last.get("count")) + 1));
            result.setResult(out);
            result.setStatus("SUCCESS");
            return result;
        }

        @Override
        public ProvisioningEventResult deprovision(ProvisioningEventParameters params, Locale userlocale) {
            return provision(params, userlocale);
        }

        @Override
        public List<ProvisioningEnumValue> getAllowedValues(String name, Map<String, AttributeValue> configSession,
                Locale userLocale) {
            return null;
        }

        int configurationSize() {
            return getConfigurationAttributesSize();
        }
    }

    @Test
    void adapterFeedsItsLastResultIntoTheNextEvent() {
        RecordingAdapter adapter = new RecordingAdapter();
        assertEquals(0, adapter.configurationSize());
        ProvisioningEventResult first = adapter.provision(
                new ProvisioningEventParameters(Collections.emptyMap(), Collections.emptyMap(), null), Locale.ENGLISH);
        ProvisioningEventResult second = adapter.deprovision(
                new ProvisioningEventParameters(Collections.emptyMap(), Collections.emptyMap(), first.getResult()), Locale.ENGLISH);
        assertEquals("2", second.getResult().get("count"));
    }

    @Test
    void calculatorEventsAndInterruptionChecks() {
        CalculationJobCompletedEvent event = new CalculationJobCompletedEvent(CalculatorUtils.getCurrentNodeName(),
                "t1", "e1", 4, 2, "calc", 1L, 2L, 0L, null, null);
        assertTrue(event.getNodeName().length() <= 128);
        assertTrue(event.getTimestamp() <= System.currentTimeMillis());

        Exception cyclic = new Exception("outer");
        RuntimeException inner = new RuntimeException("inner", cyclic);
        cyclic.initCause(inner);
        assertFalse(CalculatorUtils.isCausedByInterruption(cyclic));
        assertTrue(CalculatorUtils.isCausedByInterruption(new Exception(new InterruptedException())));
    }
}
