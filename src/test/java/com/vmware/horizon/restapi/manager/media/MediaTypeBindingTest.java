/*
 * Checks that the REST media classes go to and from JSON with Jackson, and to and from XML with
 * JAXB, keeping subtypes, nested entities and hypermedia links. The JSON tests use a plain
 * ObjectMapper with nothing registered, so any type handling must come from the media classes
 * themselves. Each test builds its own objects and shares no state.
 */
package com.vmware.horizon.restapi.manager.media;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.horizon.api.v2.catalog.AnyAppAuthInfo;
import com.vmware.horizon.api.v2.catalog.AuthInfo;
import com.vmware.horizon.api.v2.catalog.DesktoneApplicationResourceInfo;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.api.v2.catalog.WebAppLinkInfo;
import com.vmware.horizon.catalog.rest.media.AbstractCatalogItem;
import com.vmware.horizon.catalog.rest.media.WebAppLinkCatalogItem;
import com.vmware.horizon.messaging.model.MessagingHealthStatus;
import com.vmware.horizon.messaging.rest.media.MessagingHealth;
import com.vmware.horizon.restapi.manager.media.saml.CertificateManagementRoot;
import com.vmware.horizon.restapi.manager.media.sync.bulk.BulkSyncRequest;
import com.vmware.horizon.restapi.manager.media.sync.bulk.BulkSyncResponse;
import com.vmware.horizon.restapi.manager.media.sync.bulk.HttpMethod;
import com.vmware.horizon.restapi.manager.media.sync.bulk.SyncRequestOperation;
import com.vmware.horizon.restapi.manager.media.sync.bulk.UserSyncRequestOperation;
import com.vmware.horizon.restapi.manager.media.sync.entity.SyncAttribute;
import com.vmware.horizon.restapi.manager.media.sync.entity.SyncUser;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

/**
 * The REST media types and their links through Jackson and through JAXB.
 */
class MediaTypeBindingTest {

    /**
     * A default mapper: no modules or mix-ins are added to it anywhere in this class.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    void bulkSyncMediaTypesCarryOperationsAndLinksThroughJson() throws Exception {
        SyncUser user = new SyncUser();
        user.setExternalId("u-1");
        user.getAttributes().add(new SyncAttribute("userName", "alice"));
        List<SyncRequestOperation> operations = new ArrayList<>();
        operations.add(new UserSyncRequestOperation(HttpMethod.POST, user));
        BulkSyncRequest request = new BulkSyncRequest(operations);
        // Links are added by relation name and come out in JSON under _links, each relation an
        // object with an href.
        request.addLink("self", new Link(URI.create("https://127.0.0.1/sync/bulk")));

        JsonNode json = mapper.readTree(mapper.writeValueAsString(request));
        // The operation is written with its HTTP method as a string and the user under data. An
        // attribute's value sits in a values array, so the single value alice is values[0].
        JsonNode op = json.get("operations").get(0);
        assertEquals("POST", op.get("method").asText());
        assertEquals("u-1", op.get("data").get("externalId").asText());
        assertEquals("alice", op.get("data").get("attributes").get(0).get("values").get(0).asText());
        assertEquals("https://127.0.0.1/sync/bulk", json.get("_links").get("self").get("href").asText());

        // The status is read as a nested object with code and description, and the relative next
        // link stays the URI /page/2, which getUri finds by relation name.
        BulkSyncResponse response = mapper.readValue("{\"operations\":[{\"method\":\"PUT\",\"status\":"
                + "{\"code\":409,\"description\":\"exists\"}}],\"_links\":{\"next\":{\"href\":\"/page/2\"}}}",
                BulkSyncResponse.class);
        assertEquals(HttpMethod.PUT, response.getOperations().get(0).getHttpMethod());
        assertEquals(409, response.getOperations().get(0).getStatus().getCode());
        assertEquals(URI.create("/page/2"), response.getUri("next"));
    }

    @Test
    void catalogItemTypeAndAuthInfoSurviveJsonRoundTrip() throws Exception {
        WebAppLinkInfo info = new WebAppLinkInfo();
        info.setTargetUrl("https://127.0.0.1/app");
        // The null arguments check that absent parts do not break the round trip.
        WebAppLinkCatalogItem item = new WebAppLinkCatalogItem(UUID.randomUUID(), "h", "App", "1", "label",
                null, null, info, null);

        // Read back through the abstract type, so the subtype must be chosen from what the
        // serialized item carries.
        AbstractCatalogItem back = mapper.readValue(mapper.writeValueAsString(item), AbstractCatalogItem.class);

        assertTrue(back instanceof WebAppLinkCatalogItem);
        assertEquals("https://127.0.0.1/app", ((WebAppLinkCatalogItem) back).getAuthInfo().getTargetUrl());
    }

    @Test
    void anyAppAuthInfoIsBoundByItsResourceType() throws Exception {
        // The type value AnyApp selects the subtype, and the unknown field must be ignored rather
        // than fail the read.
        AuthInfo info = mapper.readValue("{\"type\":\"AnyApp\",\"unknown\":1}", AuthInfo.class);
        assertTrue(info instanceof AnyAppAuthInfo);
        // getResourceType accepts the lower-case name anyapp here.
        assertEquals(AnyAppAuthInfo.class, ResourceType.getExpectedAuthInfoClass(ResourceType.getResourceType("anyapp")));
    }

    @Test
    void desktoneApplicationHasItsExpectedAuthInfoClass() {
        assertEquals(DesktoneApplicationResourceInfo.class,
                ResourceType.getExpectedAuthInfoClass(ResourceType.DesktoneApplication));
    }

    @Test
    void messagingHealthWritesEachEntryOnce() throws Exception {
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts occurrences
        // exactly, e.g. one "host" key gives two pieces and a count of 1; the JSON is shown on
        // failure.
        String json = mapper.writeValueAsString(new MessagingHealth(new MessagingHealthStatus()));
        assertEquals(1, json.split("\"host\"", -1).length - 1, json);
        // A status with nothing set reads back with host unknown.
        assertEquals("unknown", mapper.readValue(json, MessagingHealth.class).getHost());
    }

    @Test
    void mediaTypeAndItsLinksRoundTripThroughJaxb() throws Exception {
        CertificateManagementRoot root = new CertificateManagementRoot();
        root.setCertificateUri(URI.create("https://127.0.0.1/cert"));
        // The link carries parameters in LinkParams, which JAXB must keep along with the URI.
        root.addLink("next", new Link(URI.create("https://127.0.0.1/csr"), new LinkParams(Map.of("page", "2"))));
        // The context is built from the root class alone, so Link and LinkParams must be reachable
        // from it.
        JAXBContext context = JAXBContext.newInstance(CertificateManagementRoot.class);
        StringWriter xml = new StringWriter();
        context.createMarshaller().marshal(root, xml);

        CertificateManagementRoot back = (CertificateManagementRoot) context.createUnmarshaller()
                .unmarshal(new StringReader(xml.toString()));
        assertEquals(URI.create("https://127.0.0.1/cert"), back.getCertificateUri());
        // The whole link must compare equal after unmarshalling, and the page parameter is also
        // checked by key.
        assertEquals(root.getLink("next"), back.getLink("next"));
        assertEquals("2", back.getLink("next").getParams().get("page"));
    }
}
