/*
 * Stand-in for a desktop connection server's XML broker API (version 9.0, POST /broker/xml): an
 * HTTP server on loopback that reads the <broker> request with its own DOM parser and answers
 * do-submit-authentication (windows-password screen checked against its user table, saml screen
 * against the artifacts it issued), reset-desktop (the session's own desktops only) and do-logout.
 * A successful login opens a session, kept in the JSESSIONID cookie; the other requests need it.
 */
package standin.viewbroker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ViewBrokerStandIn implements AutoCloseable {
    private final HttpServer server;
    /** "DOMAIN\\user" (domain upper-cased) to password and SID. */
    private final Map<String, String[]> users = new ConcurrentHashMap<>();
    private final Map<String, String> desktopOwners = new ConcurrentHashMap<>();
    private final Map<String, String> artifacts = new ConcurrentHashMap<>();
    /** Session id to the logged-in user's key. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Set<String> resetDesktops = ConcurrentHashMap.newKeySet();

    public ViewBrokerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/broker/xml", this::handle);
        server.start();
    }

    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void addUser(String domain, String user, String password, String sid) {
        users.put(domain.toUpperCase() + "\\" + user, new String[] {password, sid});
    }

    /** Gives the user a desktop with the given common name. */
    public void addDesktop(String domain, String user, String desktopCN) {
        desktopOwners.put(desktopCN, domain.toUpperCase() + "\\" + user);
    }

    /** Issues a SAML artifact for the user, good for one login. */
    public String issueArtifact(String domain, String user) {
        String artifact = UUID.randomUUID().toString();
        artifacts.put(artifact, domain.toUpperCase() + "\\" + user);
        return artifact;
    }

    public boolean wasReset(String desktopCN) {
        return resetDesktops.contains(desktopCN);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Document request;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            request = factory.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            send(exchange, 400, null, "Malformed XML: " + e.getMessage());
            return;
        }
        Element root = request.getDocumentElement();
        if (!"POST".equals(exchange.getRequestMethod()) || !"broker".equals(root.getTagName())
                || !"9.0".equals(root.getAttribute("version"))) {
            send(exchange, 400, null, "Expected a version 9.0 <broker> POST");
            return;
        }
        String session = session(exchange);
        Document reply = newDocument();
        Element broker = reply.createElement("broker");
        broker.setAttribute("version", "9.0");
        reply.appendChild(broker);
        String newSession = null;
        for (Element element : children(root)) {
            switch (element.getTagName()) {
                case "do-submit-authentication":
                    String user = authenticate(element);
                    Element result = add(broker, "submit-authentication");
                    if (user == null) {
                        text(result, "result", "error");
                        text(result, "error-code", "AUTHENTICATION_FAILED");
                        text(result, "error-message", "Unknown user name or bad password.");
                    } else {
                        newSession = UUID.randomUUID().toString();
                        sessions.put(newSession, user);
                        text(result, "result", "ok");
                        text(result, "user-sid", users.get(user)[1]);
                    }
                    break;
                case "reset-desktop":
                    String desktop = childText(element, "desktop-cn");
                    Element reset = add(broker, "reset-desktop");
                    String owner = session == null ? null : sessions.get(session);
                    if (owner == null) {
                        text(reset, "result", "error");
                        text(reset, "error-code", "NOT_AUTHENTICATED");
                    } else if (desktop == null || !owner.equals(desktopOwners.get(desktop))) {
                        text(reset, "result", "error");
                        text(reset, "error-code", "DESKTOP_NOT_AVAILABLE");
                        text(reset, "error-message", "No desktop " + desktop + " for this user.");
                    } else {
                        resetDesktops.add(desktop);
                        text(reset, "desktop-cn", desktop);
                        text(reset, "result", "ok");
                    }
                    break;
                case "do-logout":
                    boolean loggedIn = session != null && sessions.remove(session) != null;
                    text(add(broker, "do-logout"), "result", loggedIn ? "ok" : "error");
                    break;
                default:
                    send(exchange, 400, null, "Unsupported request " + element.getTagName());
                    return;
            }
        }
        send(exchange, 200, newSession, serialize(reply));
    }

    /** The user key the screen's credentials identify, or null. */
    private String authenticate(Element request) {
        Element screen = first(request, "screen");
        if (screen == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        Element paramsElement = first(screen, "params");
        if (paramsElement != null) {
            for (Element param : children(paramsElement)) {
                Element values = first(param, "values");
                Element value = values == null ? null : first(values, "value");
                params.put(childText(param, "name"), value == null ? null : value.getTextContent());
            }
        }
        String screenName = childText(screen, "name");
        if ("windows-password".equals(screenName)) {
            if (params.get("domain") == null || params.get("username") == null) {
                return null;
            }
            String key = params.get("domain").toUpperCase() + "\\" + params.get("username");
            String[] account = users.get(key);
            return account != null && account[0].equals(params.get("password")) ? key : null;
        }
        if ("saml".equals(screenName) && params.get("artifact") != null) {
            return artifacts.remove(params.get("artifact"));
        }
        return null;
    }

    private static String session(HttpExchange exchange) {
        for (String cookies : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("JSESSIONID")) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    private static List<Element> children(Element parent) {
        List<Element> elements = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                elements.add((Element) nodes.item(i));
            }
        }
        return elements;
    }

    private static Element first(Element parent, String name) {
        return children(parent).stream().filter(e -> e.getTagName().equals(name)).findFirst().orElse(null);
    }

    private static String childText(Element parent, String name) {
        Element child = first(parent, name);
        return child == null ? null : child.getTextContent();
    }

    private static Element add(Element parent, String name) {
        Element element = parent.getOwnerDocument().createElement(name);
        parent.appendChild(element);
        return element;
    }

    private static void text(Element parent, String name, String value) {
        add(parent, name).setTextContent(value);
    }

    private static Document newDocument() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String serialize(Document document) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(new DOMSource(document), new StreamResult(out));
            return out.toString("UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String newSession, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "text/xml;charset=UTF-8" : "text/plain;charset=UTF-8");
        if (newSession != null) {
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + newSession + "; Path=/broker; HttpOnly");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
