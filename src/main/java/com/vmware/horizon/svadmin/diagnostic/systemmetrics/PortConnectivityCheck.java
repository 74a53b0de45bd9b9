/*
 * Probes TCP reachability of cluster peers and checks forward and reverse DNS for cluster nodes,
 * connectors and the gateway host, collecting everything into one DiagnosticResult.
 * getDiagnosticResult builds a port list from runtime properties or built-in defaults, and a node
 * list from properties or cluster info. It then calls serverListening for every port on every peer
 * other than this host, narrowing to the ports all probed peers accept. The normal end and the two
 * early returns after the node lookup finish in setDNSAccessTODiagnostic, which calls
 * checkDNSLookup per host. Instance fields carry state between these calls: summary holds the
 * latest connection failure text and clusterDetails the node-to-IP map used by reverse lookups.
 */
package com.vmware.horizon.svadmin.diagnostic.systemmetrics;

import com.vmware.horizon.svadmin.config.ConfigHelper;
import com.vmware.horizon.svadmin.util.ApplianceNetworkDetails;
import com.vmware.horizon.svadmin.util.ApplianceUtil;
import com.vmware.idm.config.TomcatConfiguration;
import com.vmware.idm.diagnostic.executor.DataPoint;
import com.vmware.idm.diagnostic.executor.Summary;
import com.vmware.idm.diagnostic.model.DiagnosticResult;
import com.vmware.idm.diagnostic.model.DiagnosticStatus;
import com.vmware.idm.util.WatchedPropertyFile;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Name;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.ResolverConfig;
import org.xbill.DNS.ReverseMap;
import org.xbill.DNS.Type;

@Component
public class PortConnectivityCheck extends IdmSystemDiagnostics {

    private static final Logger log = LoggerFactory.getLogger(PortConnectivityCheck.class);

    @Autowired
    private ApplianceUtil applianceUtil;

    @Autowired
    private TomcatConfiguration        tomcatConfiguration;

    @Autowired
    private ClusterNodesAndConnectorsInfo clusterNodesAndConnectorsInfo;

    @Autowired
    private ConfigHelper configHelper;

    /**
     * Connect timeout in milliseconds for each port probe, 3000 unless the property overrides it;
     * a peer that silently drops packets costs this much per port, so five ports on three such
     * peers take about 3 × 5 × 3000 = 45000 ms.
     */
    @Value("${diagnostics.ports.connectivity.timeout:3000}")
    private int timeout;

    private WatchedPropertyFile runtimeConfigProperties;

    private static final String DIAGNOSTICS_DEFAULT_PORTS = "diagnostics.ports.default";
    private static final String DIAGNOSTICS_DEFAULT_NODES = "diagnostics.nodes.default";

    private static final int EHCACHE_REGISTRY_PORT = 40002;
    private static final int EHCACHE_REMOTEOBJECT_PORT = 40003;
    private static final int ELASTICSEARCH_PORT = 9300;
    private static final int HAZEL_CAST_PORT = 5701;
    private static final String EHCACHE_REGISTRY_PORT_PROPERTY = "ehcache.replication.rmi.registry.port";
    private static final String EHCACHE_REMOTEOBJECT_PORT_PROPERTY = "ehcache.replication.rmi.remoteObject.port";
    private static final String ELASTICSEARCH_PORT_PROPERTY = "datastore.elasticsearch.port";
    /**
     * Written by serverListening on each failed probe and read right after the call in
     * getDiagnosticResult, so it only ever reflects the most recent failure.
     */
    private String summary = StringUtils.EMPTY;

    /**
     * Maps cluster node hostnames to IP addresses; assigned at the start of getDiagnosticResult,
     * before any path reaches checkDNSLookup, which reads it.
     */
    private Map<String, String> clusterDetails;

    @Override
    protected int getSortOrder() {
        return 15;
    }

    @Override
    public DiagnosticResult getDiagnosticResult() {
        ApplianceNetworkDetails applianceNetworkDetails = applianceUtil.getApplianceNetworkDetails();
        clusterDetails =clusterNodesAndConnectorsInfo.getIDMNodesInClusterWithIP();
        List<Integer> ports = new ArrayList<>();
        List<String> nodes = new ArrayList<>();
        DiagnosticResult diagnosticResult = new DiagnosticResult();
        diagnosticResult.setName(getClass().getSimpleName());
        diagnosticResult.setKey("PORT_CONNECTIVITY");
        // Starts at UNKNOWN and moves only through a failed probe, a cluster error or a DNS
        // result.
        diagnosticResult.setStatus(DiagnosticStatus.UNKNOWN);
        try {
            // Loaded on every run, so current values of the port and node override properties are
            // used each time.
            runtimeConfigProperties = WatchedPropertyFile.load();
        } catch (IOException e) {
            log.error("Failed to initialize runtime-config properties: "+e.getMessage(),e);
            diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
            // Returns before any port or DNS checking, with no summary or data points.
            return diagnosticResult;
        }
        String defaultPorts = runtimeConfigProperties.getProperty(DIAGNOSTICS_DEFAULT_PORTS);
        // With no override, five ports are probed: Hazelcast at 5701, the two ehcache RMI ports
        // and the Elasticsearch port (each read from its property with the constant as fallback),
        // plus Tomcat's admin port.
        if (StringUtils.isEmpty(defaultPorts)) {
            ports.add(HAZEL_CAST_PORT);
            ports.add(runtimeConfigProperties.getProperty(EHCACHE_REGISTRY_PORT_PROPERTY, EHCACHE_REGISTRY_PORT));
            ports.add(runtimeConfigProperties.getProperty(EHCACHE_REMOTEOBJECT_PORT_PROPERTY, EHCACHE_REMOTEOBJECT_PORT));
            ports.add(tomcatConfiguration.getAdminPort());
            ports.add(runtimeConfigProperties.getProperty(ELASTICSEARCH_PORT_PROPERTY, ELASTICSEARCH_PORT));
        } else {
            // Empty tokens are skipped by split and tokens are trimmed, but a token with letters
            // makes parseInt throw, ending the whole check.
            for (String port : StringUtils.split(defaultPorts, ",")) {
                ports.add(Integer.parseInt(port.trim()));
            }
        }
        String nodesList = runtimeConfigProperties.getProperty(DIAGNOSTICS_DEFAULT_NODES);
        // A configured node list skips both the cluster lookup and the single-node shortcut below.
        if(StringUtils.isEmpty(nodesList)){
            try {
                nodes = clusterNodesAndConnectorsInfo.getIDMNodesInCluster();
            } catch (Exception e) {
                diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary()
                        .withKey("diagnostics.portconnectivity.clusterinfo.error").build());
                diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
                log.error("Error retrieving cluster info.",e);
                setDNSAccessTODiagnostic(diagnosticResult);
                return diagnosticResult;
            }
            // A one-node cluster has no peers to probe, so the result is INFO and only the DNS
            // checks run.
            if (nodes.size() == 1) {
                diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary()
                        .withKey("diagnostics.portconnectivity.clusterinfo.notapplicable").build());
                diagnosticResult.setStatus(DiagnosticStatus.INFO);
                setDNSAccessTODiagnostic(diagnosticResult);
                return diagnosticResult;
            }
        }
        else{
            // Configured node names are used untrimmed, so a space after a comma becomes part of
            // the hostname used for probing and for the self-comparison in the loop.
            nodes.addAll(Arrays.asList(StringUtils.split(nodesList, ",")));
        }
        List<String> portsList = new ArrayList<>();
        for (Integer port : ports){
            portsList.add(String.valueOf(port));
        }
        // Records the probed ports as one comma-joined summary key, in the order they were added.
        diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary()
                .withKey("port list being validated :" + String.join(",",portsList )).build());
        String currentNode = applianceNetworkDetails.getHostname();
        List<String> portsAvailable = new ArrayList<>();
        boolean firstPeer = true;
        for (String node : nodes) {
            List<String> availablePortsToNode = new ArrayList<>();
            List<String> unavailablePortsToNode = new ArrayList<>();
            // This appliance is skipped only when the entry equals its hostname ignoring case; an
            // IP or other name for it would still be probed.
            if (!node.equalsIgnoreCase(currentNode)) {
                for (int port : ports) {
                    if (serverListening(node, port)) {
                        availablePortsToNode.add(String.valueOf(port));
                    } else {
                        unavailablePortsToNode.add(String.valueOf(port));
                        // One failed port on any peer makes the whole result CRITICAL; the summary
                        // read next names this node and port because serverListening has just set
                        // it.
                        diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
                        diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary().withKey(summary).build());
                    }
                }
                // narrow the available ports down to those reachable on every checked node
                if(firstPeer){
                    // Seeding from the first peer avoids intersecting with the empty start list.
                    // Example: first peer accepts 5701,9300, giving {5701,9300}; next accepts only
                    // 9300, so retainAll leaves {9300}; a later peer accepting none clears the
                    // set.
                    portsAvailable.addAll(availablePortsToNode);
                    firstPeer = false;
                }else if (!availablePortsToNode.isEmpty()){
                    portsAvailable.retainAll(availablePortsToNode);
                }else{
                    portsAvailable.clear();
                }
                // Per-node failures become a data point whose label is the node name itself and
                // whose value is the failed ports.
                if(!unavailablePortsToNode.isEmpty()) {
                    diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint()
                            .withLabelKey( node + " failed for ports")
                            .withValueKey(String.join(",",unavailablePortsToNode)).build());
                }
            }
        }
        // Nothing is reported when no peer was probed or when no port is common to all probed
        // peers.
        if (!portsAvailable.isEmpty()) {
            diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint()
                    .withLabelKey( "diagnostics.portconnectivity.available")
                    .withValueKey(String.join(",",portsAvailable)).build());
        }
        setDNSAccessTODiagnostic(diagnosticResult);
        return diagnosticResult;
    }


    /**
     * Tries a TCP connect within timeout and closes at once on success; on failure it returns
     * false and leaves a message in summary for the caller. A hostname that does not resolve
     * surfaces as an IOException (UnknownHostException), so it reads as "Unable to connect" rather
     * than a timeout.
     */
    private boolean serverListening(String hostName, int port) {
        SocketAddress socketAddress = new InetSocketAddress(hostName, port);
        Socket socket = new Socket();
        try {
            socket.connect(socketAddress, timeout);
            socket.close();
            return true;
        } catch (SocketTimeoutException exception) {
            log.info("SocketTimeoutException " + hostName + ":" + port + ". " + exception.getMessage());
            summary =  "Timeout connecting to " + hostName + ":" + port + ". ";
        } catch (IOException exception) {
            log.info("IOException - Unable to connect to " + hostName + ":" + port + ". " + exception.getMessage());
            summary =  "Unable to connect to " + hostName + ":" + port + ". ";
        }
        return false;
    }

    /**
     * Appends a DNS section: a header data point, then for each non-empty group a NODE_TYPE marker
     * followed by one checkDNSLookup per host, service nodes first, then connectors, then always
     * the gateway host. It fetches cluster nodes again rather than reusing the probed list, so a
     * configured node override does not change which hosts get DNS checks.
     */
    private void setDNSAccessTODiagnostic(DiagnosticResult diagnosticResult){

        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint()
                .withLabelKey("diagnostics.portconnectivity.dnsaccessdetails").build());
        List<String> connectors = clusterNodesAndConnectorsInfo.getAllConnectors();

        List<String> idmNodes;
        try {
            idmNodes = clusterNodesAndConnectorsInfo.getIDMNodesInCluster();
        } catch (Exception e) {
            log.error("Error retrieving cluster nodes for DNS check.", e);
            diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
            idmNodes = new ArrayList<>();
        }

        if(!idmNodes.isEmpty()){
            diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint()
                    .withLabelKey("NODE_TYPE").withValueKey("diagnostics.nodetype.service").build());
            for(String node : idmNodes)
            checkDNSLookup(diagnosticResult, node);
        }
        if(!connectors.isEmpty()){
            diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint()
                    .withLabelKey("NODE_TYPE").withValueKey("diagnostics.nodetype.connector").build());
            for(String connector : connectors)
                checkDNSLookup(diagnosticResult,connector);
        }
        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint()
                .withLabelKey("NODE_TYPE").withValueKey("diagnostics.nodetype.gatewayhost").build());
        checkDNSLookup(diagnosticResult,configHelper.getGatewayHostname());
    }

    /**
     * Runs an A lookup for host and a PTR lookup for its address against the system's configured
     * DNS servers, adding FORWARD_DNS_ENTRY and REVERSE_DNS_ENTRY data points. Success merges OK
     * into the current status through resolveStatus, while each failure sets CRITICAL outright.
     */
    private  void checkDNSLookup(DiagnosticResult diagnosticResult, String host) {
        try {
            Lookup forwardLookup = new Lookup(host, Type.A);
            Resolver forwardResolver = new ExtendedResolver(ResolverConfig.getCurrentConfig()
                    .servers());
            forwardLookup.setResolver(forwardResolver);
            // Cache disabled so each run queries the servers instead of reusing an earlier answer.
            forwardLookup.setCache(null);
            forwardLookup.run();
            if (forwardLookup.getResult() == Lookup.SUCCESSFUL) {
                diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint()
                        .withLabelKey("FORWARD_DNS_ENTRY").withValueKey("Found for " + host).build());
                diagnosticResult
                        .setStatus(DiagnosticStatus.resolveStatus(diagnosticResult.getStatus(), DiagnosticStatus.OK));
            } else if (forwardLookup.getResult() == Lookup.HOST_NOT_FOUND) {
                diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("FORWARD_DNS_ENTRY")
                        .withValueKey("Not found for " + host
                                + "Please add forward and reverse lookup entries in DNS")
                        .build());
                diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
            } else {
                diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("FORWARD_DNS_ENTRY")
                        .withValueKey("Unknown for " + host).build());
                diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
            }

            InetAddress inetAddress = null;
            try {
                // The reverse lookup uses the cluster's recorded IP for the host when one is
                // present, otherwise the JVM's own resolver.
                if(StringUtils.isNotBlank(clusterDetails.get(host))){
                     inetAddress = InetAddress.getByName(clusterDetails.get(host));
                }
                else
                    inetAddress = InetAddress.getByName(host);
            } catch (UnknownHostException e) {
                log.error("IP address of a hostname could not be determined for "+ host + " Please add forward and reverse lookup entries in dns");
                diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint()
                        .withLabelKey("REVERSE_DNS_ENTRY").withValueKey(
                                "Reverse DNS lookup failed, IP address of hostname could not be determined for " + host )
                        .build());
                diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
                return;
            }
            log.info("inetAddress for host is :" + inetAddress);
            Name name = ReverseMap.fromAddress(inetAddress);
            Lookup reverseLookup = new Lookup(name, Type.PTR);
            Resolver reverseResolver = new ExtendedResolver(ResolverConfig.getCurrentConfig()
                    .servers());
            reverseLookup.setResolver(reverseResolver);
            reverseLookup.setCache(null);
            reverseLookup.run();
            if (reverseLookup.getResult() == Lookup.SUCCESSFUL) {
                diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint()
                        .withLabelKey("REVERSE_DNS_ENTRY").withValueKey("Found for " + host).build());
                diagnosticResult
                        .setStatus(DiagnosticStatus.resolveStatus(diagnosticResult.getStatus(), DiagnosticStatus.OK));
            } else if (reverseLookup.getResult() == Lookup.HOST_NOT_FOUND) {
                diagnosticResult
                        .addDataPoint(
                                DataPoint.DataPointBuilder.aDataPoint().withLabelKey("REVERSE_DNS_ENTRY")
                                        .withValueKey("Not found for " + host)
                                        .build());
                diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
            } else {
                diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("REVERSE_DNS_ENTRY")
                        .withValueKey("Unknown for " + host).build());
                diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
            }
        } catch (Exception e) {
            // Any other exception from either lookup is reported under FORWARD_DNS_ENTRY, even
            // when the forward step had already succeeded.
            log.error("DNS Lookup failed", e);
            diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint()
                    .withLabelKey("FORWARD_DNS_ENTRY").withValueKey("Lookup failed for " + host).build());
            diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
        }
    }
}
