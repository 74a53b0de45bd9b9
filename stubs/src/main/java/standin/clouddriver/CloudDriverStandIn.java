/*
 * Stand-in for the cloud-driver REST server the service-gateway CloudDriverClient calls
 * (clouddriver/v1/...): an HTTP server on loopback that keeps providers, templates and their VMs in
 * memory and does the VM operations it is sent (create, list, get, power on/off, delete, tasks).
 * Errors answer in the gateway's JSON error shape ({"status":..,"errors":[{"code","message",..}]}).
 * Every call needs the org_id query parameter (400 without it); unknown templates and VMs give 404.
 */
package standin.clouddriver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CloudDriverStandIn implements AutoCloseable {
    private static final String PREFIX = "/clouddriver/v1/";
    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer server;
    /** "providerId/templateId" to its VMs by id (each VM a JSON object as VmInfo reads it). */
    private final Map<String, Map<String, ObjectNode>> templates = new ConcurrentHashMap<>();
    private final Map<String, ObjectNode> tasks = new ConcurrentHashMap<>();

    public CloudDriverStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PREFIX, this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Makes a template known, with no VMs. */
    public void addTemplate(String providerId, String templateId) {
        templates.putIfAbsent(providerId + "/" + templateId, new ConcurrentHashMap<>());
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().substring(PREFIX.length()).split("/");
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (query.get("org_id") == null || query.get("org_id").isEmpty()) {
                error(exchange, 400, "MissingOrgId", "org_id is required");
                return;
            }
            String method = exchange.getRequestMethod();
            if (path.length >= 3 && path[0].equals("providers") && path[2].equals("tasks") && method.equals("POST")) {
                ArrayNode found = mapper.createArrayNode();
                for (JsonNode id : body(exchange)) {
                    if (tasks.containsKey(id.asText())) {
                        found.add(tasks.get(id.asText()));
                    }
                }
                send(exchange, 200, found);
                return;
            }
            if (path.length < 4 || !path[0].equals("providers") || !path[2].equals("templates")) {
                error(exchange, 404, "NotFound", "No such resource " + exchange.getRequestURI().getPath());
                return;
            }
            Map<String, ObjectNode> vms = templates.get(path[1] + "/" + path[3]);
            if (vms == null) {
                error(exchange, 404, "TemplateNotFound", "Template " + path[3] + " not found in provider " + path[1]);
                return;
            }
            if (path.length == 4 && method.equals("GET")) {
                send(exchange, 200, mapper.valueToTree(vms.values()));
            } else if (path.length == 5 && path[4].equals("prepare") && method.equals("POST")) {
                ObjectNode task = mapper.createObjectNode().put("id", UUID.randomUUID().toString()).put("status", "SUCCESS")
                        .put("message", "Template " + path[3] + " prepared").put("lastUpdate", System.currentTimeMillis());
                tasks.put(task.get("id").asText(), task);
                send(exchange, 202, task);
            } else if (path.length == 5 && method.equals("GET")) {
                ObjectNode vm = vms.get(path[4]);
                if (vm == null) {
                    error(exchange, 404, "VmNotFound", "VM " + path[4] + " not found");
                } else {
                    send(exchange, 200, vm);
                }
            } else if (path.length == 6 && path[4].equals("queue") && method.equals("POST")) {
                batch(exchange, path[5], vms, body(exchange));
            } else {
                error(exchange, 405, "NotSupported", method + " " + exchange.getRequestURI().getPath());
            }
        } catch (RuntimeException e) {
            error(exchange, 400, "BadRequest", e.toString());
        }
    }

    /** Runs one queued operation on each VM named in the body; each VM is accepted or rejected with a reason. */
    private void batch(HttpExchange exchange, String operation, Map<String, ObjectNode> vms, JsonNode items) throws IOException {
        ArrayNode accepted = mapper.createArrayNode();
        ObjectNode rejected = mapper.createObjectNode();
        for (JsonNode item : items) {
            String vmId = item.isObject() ? item.path("vmId").asText(null) : item.asText();
            if (vmId == null || vmId.isEmpty()) {
                rejected.put(String.valueOf(rejected.size()), "no vmId");
                continue;
            }
            ObjectNode vm = vms.get(vmId);
            String reason = null;
            switch (operation) {
                case "create":
                    if (vm != null) {
                        reason = "VM already exists";
                    } else {
                        vms.put(vmId, mapper.createObjectNode().put("id", vmId).put("cloudId", UUID.randomUUID().toString())
                                .put("lifecycleStatus", "PROVISIONED").put("powerState", "PoweredOn")
                                .put("computerName", vmId.toUpperCase()));
                    }
                    break;
                case "delete":
                    reason = vm == null ? "VM not found" : null;
                    vms.remove(vmId);
                    break;
                case "powerOn":
                case "powerOff":
                    String target = operation.equals("powerOn") ? "PoweredOn" : "PoweredOff";
                    if (vm == null) {
                        reason = "VM not found";
                    } else if (target.equals(vm.path("powerState").asText())) {
                        reason = "VM is already " + target;
                    } else {
                        vm.put("powerState", target);
                    }
                    break;
                default:
                    error(exchange, 405, "NotSupported", "Operation " + operation);
                    return;
            }
            if (reason == null) {
                accepted.add(vmId);
            } else {
                rejected.put(vmId, reason);
            }
        }
        ObjectNode result = mapper.createObjectNode();
        result.set("accepted", accepted);
        result.set("rejected", rejected);
        send(exchange, 202, result);
    }

    private JsonNode body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return mapper.readTree(in);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("code", code);
        detail.put("message", message);
        detail.put("domain", "CLOUDDRIVER");
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("status", status);
        response.put("errors", new Object[] {detail});
        send(exchange, status, mapper.valueToTree(response));
    }

    private void send(HttpExchange exchange, int status, JsonNode body) throws IOException {
        byte[] bytes = mapper.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
