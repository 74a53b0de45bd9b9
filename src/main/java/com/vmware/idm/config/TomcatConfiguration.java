/*
 * Reads Tomcat's server.xml afresh on every call and derives ports and keystore settings from the
 * SSL connectors whose keyAlias matches one of two fixed aliases. Every public getter goes through
 * getSslConnectors, which parses the file with read, keeps the SSL-enabled Connector elements of
 * one alias and sorts them by port, so index 0 is always the lowest port. Lookups turn read
 * failures into IllegalStateException, while setPassthroughPort reports them as IOException and
 * rewrites the whole file. No parsed document is kept between calls, so a change to the file shows
 * up on the next call.
 */
package com.vmware.idm.config;

import com.norrolio.tacsag.common.Const;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The SSL connectors of the appliance's Tomcat, read from conf/server.xml of the Tomcat instance
 * (catalina.base, see Const.idmInstanceDirectory). Each SSL connector names its keystore and key
 * alias: the connectors on the HTTPS alias serve the service (lowest port) and the configurator
 * (admin, next port); the connector on the passthrough alias serves certificate authentication.
 */
@Component
public class TomcatConfiguration {

    public static final String HTTPS_ALIAS = "server";
    public static final String PASSTHROUGH_ALIAS = "passthrough";

    private final File serverXml;

    /**
     * Resolves conf/server.xml under Const.idmInstanceDirectory once, at construction; the file is
     * first opened on the first lookup.
     */
    public TomcatConfiguration() {
        this(Paths.get(Const.idmInstanceDirectory, "conf", "server.xml").toFile());
    }

    /**
     * Reads and writes the given file instead of the instance's server.xml.
     */
    TomcatConfiguration(File serverXml) {
        this.serverXml = serverXml;
    }

    public String getHttpsAlias() {
        return HTTPS_ALIAS;
    }

    public String getPassthroughAlias() {
        return PASSTHROUGH_ALIAS;
    }

    public int getHttpsPort() {
        List<Element> connectors = getSslConnectors(HTTPS_ALIAS);
        // Index 0 is the lowest HTTPS port; -1 means no SSL connector carries the HTTPS alias.
        return connectors.isEmpty() ? -1 : port(connectors.get(0));
    }

    public int getAdminPort() {
        List<Element> connectors = getSslConnectors(HTTPS_ALIAS);
        // With HTTPS connectors on 443 and 8443 the sorted list is [443, 8443], so the admin port
        // is 8443; with only one connector, admin shares the HTTPS port, and with none both are
        // -1.
        return connectors.size() < 2 ? getHttpsPort() : port(connectors.get(1));
    }

    public int getPassthroughPort() {
        List<Element> connectors = getSslConnectors(PASSTHROUGH_ALIAS);
        return connectors.isEmpty() ? -1 : port(connectors.get(0));
    }

    /**
     * Moves the passthrough connector to the given port and saves server.xml; Tomcat takes it up on
     * its next start.
     */
    public synchronized void setPassthroughPort(int port) throws IOException {
        Document document = read();
        // The connectors come from the same document that is written below, so the attribute
        // change lands in what gets saved.
        List<Element> connectors = getSslConnectors(document, PASSTHROUGH_ALIAS);
        if (connectors.isEmpty()) {
            throw new IOException("No passthrough connector in " + serverXml);
        }
        // The lowest-port passthrough connector is the one moved; the value is written as given,
        // with no range check.
        connectors.get(0).setAttribute("port", String.valueOf(port));
        try {
            javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Serialises the whole DOM back over the file, indented.
            transformer.transform(new DOMSource(document), new StreamResult(serverXml));
        } catch (TransformerException e) {
            throw new IOException("Unable to write " + serverXml, e);
        }
    }

    public String getKeystoreLocation() {
        return httpsAttribute("keystoreFile");
    }

    public String getKeystoreType() {
        return StringUtils.defaultIfBlank(httpsAttribute("keystoreType"), "JKS");
    }

    public String getKeystorePwd() {
        return httpsAttribute("keystorePass");
    }

    private String httpsAttribute(String name) {
        List<Element> connectors = getSslConnectors(HTTPS_ALIAS);
        // getAttribute yields an empty string for a missing attribute, so missing and blank values
        // both come back as null.
        return connectors.isEmpty() ? null : StringUtils.trimToNull(connectors.get(0).getAttribute(name));
    }

    private static int port(Element connector) {
        // A connector with no port attribute makes parseInt throw NumberFormatException, which
        // escapes through the sort and the calling getter.
        return Integer.parseInt(connector.getAttribute("port").trim());
    }

    private List<Element> getSslConnectors(String alias) {
        try {
            // Wrapping the IOException as unchecked lets the getters keep signatures without
            // throws clauses.
            return getSslConnectors(read(), alias);
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * @return the SSL connectors with the alias, in ascending port order
     */
    private static List<Element> getSslConnectors(Document document, String alias) {
        List<Element> connectors = new ArrayList<>();
        NodeList nodes = document.getElementsByTagName("Connector");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element connector = (Element) nodes.item(i);
            // SSLEnabled is matched ignoring case and keyAlias exactly; Connector elements are
            // found anywhere in the document, not only under Service.
            if ("true".equalsIgnoreCase(connector.getAttribute("SSLEnabled"))
                    && alias.equals(connector.getAttribute("keyAlias"))) {
                connectors.add(connector);
            }
        }
        connectors.sort((a, b) -> Integer.compare(port(a), port(b)));
        return connectors;
    }

    private Document read() throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // With this feature a file containing a DOCTYPE fails with SAXException, which
            // surfaces as IOException.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return factory.newDocumentBuilder().parse(serverXml);
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Unable to read " + serverXml, e);
        }
    }
}
