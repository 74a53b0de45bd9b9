/*
 * Drives CloudDriverClient over HTTP against a CloudDriverStandIn server on loopback, opened per
 * test and closed by try-with-resources. Batch calls answer with a BatchResult that splits VM ids
 * into accepted and rejected-with-reason, so a failure of one VM does not throw. A failing whole
 * call throws CloudDriverClientException with the server's parsed error, or with status -1 and the
 * cause when no server answers. The last tests bind templates and provider access by type, through
 * Jackson mix-ins and through a Gson deserializer.
 */
package com.vmware.horizon.sg.clouddriver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.InvalidTypeIdException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vmware.horizon.sg.clients.config.ServiceGatewayWebClientConfig;
import com.vmware.horizon.sg.clouddriver.base.impl.VmTemplateDeserializer;
import com.vmware.horizon.sg.clouddriver.base.model.ProviderAccess;
import com.vmware.horizon.sg.clouddriver.base.model.ProviderAccessPolymorphicMixIn;
import com.vmware.horizon.sg.clouddriver.base.model.VmInfo;
import com.vmware.horizon.sg.clouddriver.base.model.VmTemplate;
import com.vmware.horizon.sg.clouddriver.base.model.VmTemplatePolymorphicMixIn;
import com.vmware.horizon.sg.clouddriver.client.CloudDriverClient;
import com.vmware.horizon.sg.clouddriver.client.CloudDriverClientException;
import com.vmware.horizon.sg.clouddriver.impl.avd.model.ProviderAccessAVD;
import com.vmware.horizon.sg.clouddriver.impl.azure.model.NetworkConfigAzure;
import com.vmware.horizon.sg.clouddriver.impl.azure.model.VmTemplateAzure;
import com.vmware.horizon.sg.clouddriver.impl.vsphere.model.VmTemplateVSphere;
import com.vmware.horizon.sg.clouddriver.impl.zerocloud.model.VmTemplateZeroCloud;
import com.vmware.horizon.sg.clouddriver.model.BatchResult;
import com.vmware.horizon.sg.clouddriver.model.TaskInfo;
import com.vmware.horizon.sg.model.VmCustomizationSpec;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.web.reactive.function.client.WebClient;

import standin.clouddriver.CloudDriverStandIn;

/**
 * The cloud-driver client against the cloud-driver stand-in on loopback, and the polymorphic
 * template and provider-access JSON binding.
 */
class CloudDriverClientTest {

    /**
     * Each test gets its own client from fresh builders with the same fixed arguments, so no
     * configuration is shared between tests.
     */
    private static CloudDriverClient client(String baseUrl) {
        return new CloudDriverClient(new ServiceGatewayWebClientConfig(),
                WebClient.builder(), baseUrl, "hdc1", 10, 2);
    }

    /**
     * Every spec names tmpl1, the template the server knows after addTemplate.
     */
    private static VmCustomizationSpec spec(String vmId) {
        return VmCustomizationSpec.builder().vmId(vmId).templateId("tmpl1").build();
    }

    @Test
    void createsPowersAndDeletesVms() throws Exception {
        try (CloudDriverStandIn driver = new CloudDriverStandIn()) {
            // Provider and template must exist on the server before any VM call; naming another
            // template gives 404, as the next test shows.
            driver.addTemplate("prov1", "tmpl1");
            CloudDriverClient client = client(driver.getBaseUrl());

            BatchResult created = client.beginCreateVMs("org1", "prov1", "tmpl1", List.of(spec("vm-001"), spec("vm-002")), Map.of());
            // Compared as a list, so accepted ids come back in request order.
            assertEquals(List.of("vm-001", "vm-002"), List.copyOf(created.accepted));
            // Creating vm-001 again does not throw: it lands in rejected with the server's reason,
            // and the VM count stays at 2.
            BatchResult again = client.beginCreateVMs("org1", "prov1", "tmpl1", List.of(spec("vm-001")), Map.of());
            assertEquals(Map.of("vm-001", "VM already exists"), again.rejected);
            assertEquals(2, client.listVMs("org1", "prov1", "tmpl1", Map.of()).size());

            assertEquals(List.of("vm-001"), List.copyOf(
                    client.beginPowerOffVMs("org1", "prov1", "tmpl1", List.of("vm-001"), Map.of()).accepted));
            assertEquals(VmInfo.PowerState.PoweredOff, client.getVM("org1", "prov1", "tmpl1", "vm-001").getPowerState());

            // A mixed batch splits: vm-002 is accepted and the unknown vm-404 is rejected with its
            // reason.
            BatchResult deleted = client.beginDeleteVMs("org1", "prov1", "tmpl1", List.of("vm-002", "vm-404"), Map.of());
            assertEquals(List.of("vm-002"), List.copyOf(deleted.accepted));
            assertEquals(Map.of("vm-404", "VM not found"), deleted.rejected);
            // Single-VM reads do throw, exposing the HTTP status; vm-002 is gone after the delete.
            CloudDriverClientException missing = assertThrows(CloudDriverClientException.class,
                    () -> client.getVM("org1", "prov1", "tmpl1", "vm-002"));
            assertEquals(HttpStatus.NOT_FOUND, missing.getHttpStatus());

            // The preparation task reports SUCCESS at once. Asking for it together with the
            // unknown t-404 still returns it as the first task.
            TaskInfo prepared = client.beginPreparePool("org1", "prov1", "tmpl1");
            assertEquals(TaskInfo.Status.SUCCESS, prepared.getStatus());
            assertEquals(prepared.getId(), client.getTasks("org1", "prov1", List.of(prepared.getId(), "t-404")).iterator().next().getId());
        }
    }

    @Test
    void failuresCarryTheServersErrorOrTheCause() throws Exception {
        // baseUrl is kept past the close, so the second call targets an address where nothing
        // listens.
        String baseUrl;
        try (CloudDriverStandIn driver = new CloudDriverStandIn()) {
            baseUrl = driver.getBaseUrl();
            CloudDriverClientException e = assertThrows(CloudDriverClientException.class,
                    () -> client(driver.getBaseUrl()).listVMs("org1", "prov1", "nope", Map.of()));
            // The server's error body is parsed into the exception: status 404 and a message
            // naming both template and provider.
            assertEquals(404, e.getErrorResponse().getStatus());
            assertEquals("Template nope not found in provider prov1", e.getErrorResponse().getErrors().get(0).getMessage());
        }
        // Nothing listens any more: after the retries the connection failure is reported with its cause.
        CloudDriverClientException e = assertThrows(CloudDriverClientException.class,
                () -> client(baseUrl).listVMs("org1", "prov1", "tmpl1", Map.of()));
        // With no HTTP answer there is no status, so -1 is reported with code
        // CloudDriverClientError; the cause text is shown if the check fails.
        assertEquals(-1, e.getErrorResponse().getStatus());
        assertEquals("CloudDriverClientError", e.getErrorResponse().getErrors().get(0).getCode());
        assertTrue(e.getErrorResponse().getErrors().get(0).getCause().contains("Connect"), e.getErrorResponse().getErrors().get(0).getCause());
    }

    @Test
    void bindsTemplatesAndProviderAccessByType() throws Exception {
        // Mix-ins attach the polymorphic type handling to the base types: templates are chosen by
        // providerType and provider access by type.
        ObjectMapper mapper = new ObjectMapper()
                .addMixIn(VmTemplate.class, VmTemplatePolymorphicMixIn.class)
                .addMixIn(ProviderAccess.class, ProviderAccessPolymorphicMixIn.class);
        String azure = "{\"providerType\":\"AZURE\",\"id\":\"dt1\",\"region\":\"westus2\","
                + "\"network\":{\"subnets\":[{\"name\":\"s1\",\"vNetName\":\"vnet1\"}]}}";
        VmTemplateAzure template = assertInstanceOf(VmTemplateAzure.class, mapper.readValue(azure, VmTemplate.class));
        assertEquals("westus2", template.getRegion());
        // The network object binds to NetworkConfigAzure as well, down to vNetName inside the
        // subnet list.
        assertEquals("vnet1", assertInstanceOf(NetworkConfigAzure.class, template.getNetwork()).getSubnets().get(0).getVNetName());
        ProviderAccessAVD access = assertInstanceOf(ProviderAccessAVD.class,
                mapper.readValue("{\"type\":\"AVD\",\"id\":\"pa1\",\"tenantId\":\"tid\"}", ProviderAccess.class));
        assertEquals("tid", access.getTenantId());
        // An unknown providerType fails in Jackson with InvalidTypeIdException.
        assertThrows(InvalidTypeIdException.class, () -> mapper.readValue("{\"providerType\":\"MARS\"}", VmTemplate.class));

        // On the Gson side, VmTemplateDeserializer maps VSPHERE to VmTemplateVSphere with its
        // nested container, and an unknown type raises IllegalArgumentException instead.
        Gson gson = new GsonBuilder().registerTypeAdapter(VmTemplate.class, new VmTemplateDeserializer()).create();
        VmTemplateVSphere vsphere = assertInstanceOf(VmTemplateVSphere.class,
                gson.fromJson("{\"providerType\":\"VSPHERE\",\"name\":\"pool\",\"container\":{\"datacenter\":\"dc1\"}}", VmTemplate.class));
        assertEquals("dc1", vsphere.getContainer().getDatacenter());
        assertThrows(IllegalArgumentException.class, () -> gson.fromJson("{\"providerType\":\"MARS\"}", VmTemplate.class));
    }

    @Test
    void zeroCloudExampleHasItsProviderConfig() {
        // example accepts null and still sets a provider whose access id is zero-provider.
        assertEquals("zero-provider", VmTemplateZeroCloud.example(null).getProvider().getProviderAccessId());
    }
}
