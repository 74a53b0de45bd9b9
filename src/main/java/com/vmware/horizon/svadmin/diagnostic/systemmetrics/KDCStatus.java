/*
 * Reports the health of the Kerberos KDC setup as one diagnostic result. getDiagnosticResult first
 * fetches the KDC auth adapter's enable flag and realm over REST from this appliance's own
 * hostname. It then compares them with the local KDC's init state and realm file to decide whether
 * the setup is hybrid. On non-Windows appliances with an initialized local KDC, it runs the KDC
 * script. When the service runs, it merges in the federation broker metrics and checks the realm's
 * Kerberos SRV records and the KDC host's A and AAAA records. The hybrid decision picks whether
 * the local result, the broker result or an empty result is returned.
 */
package com.vmware.horizon.svadmin.diagnostic.systemmetrics;

import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.common.utils.CommandUtils;
import com.vmware.horizon.common.utils.exceptions.CommandException;
import com.vmware.horizon.svadmin.config.ConfigHelper;
import com.vmware.horizon.svadmin.config.RestClient;
import com.vmware.horizon.svadmin.exception.AdminPortalException;
import com.vmware.horizon.svadmin.util.ApplianceUtil;
import com.vmware.idm.diagnostic.executor.DataPoint;
import com.vmware.idm.diagnostic.executor.Summary;
import com.vmware.idm.diagnostic.model.DiagnosticResult;
import com.vmware.idm.diagnostic.model.DiagnosticStatus;
import com.vmware.idm.util.WatchedPropertyFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.SRVRecord;
import org.xbill.DNS.Type;

@Component
public class KDCStatus extends IdmSystemDiagnostics {

    private static final Logger log = LoggerFactory.getLogger(KDCStatus.class);

    @Override
    protected int getSortOrder() {
        return 14;
    }

    /**
     * Local KDC layout under the IDM base directory: the realm is read from conf/kdc-init.input,
     * and scripts/kdc.sh is run with the status and inited arguments.
     */
    private static final String KDC_BASE_DIR = Paths.get(Const.idmBaseDirectory, "opt", "vmware", "kdc").toString();
    private static final String LOCAL_KDC_PROPERTIES_FILE = Paths.get(KDC_BASE_DIR, "conf", "kdc-init.input").toString();
    private static final String KDC_SCRIPT = Paths.get(KDC_BASE_DIR, "scripts", "kdc.sh").toString();
    private static final String ACCEPT_HEADER_VALUE = "application/vnd.vmware.workspace.identity.authadapter+json";
    private static final String CONTENT_TYPE_HEADER_VALUE = "application/vnd.vmware.horizon.manager.labels+json;charset=UTF-8";
    private static final String KDC_AUTH_ADAPTER_CLASS = "com.vmware.horizon.adapters.kdc.KdcKerberosAuthAdapter";
    /**
     * Written by setHybridKDCConfigured whenever the properties file is readable, and only read
     * back within that same call, so the realm it compares is always freshly loaded.
     */
    private WatchedPropertyFile localKDCProperties = null;

    @Autowired
    private IntegrationComponentMetricsCheck integrationComponentMetricsCheck;

    @Autowired
    private ApplianceUtil applianceUtil;

    @Autowired
    private ConfigHelper configHelper;

    @Autowired
    private RestClient restClient;

    @Override
    public DiagnosticResult getDiagnosticResult() {

        // Both flags start false and the realm null; they stay that way when the adapter config
        // can't be fetched.
        boolean kdcAuthenticationEnabled = false,kdcRunning = false;
        String adapterRealm = null;

        DiagnosticResult kdcDiagnosticResult  = new DiagnosticResult();
        kdcDiagnosticResult.setName(getClass().getSimpleName());
        kdcDiagnosticResult.setKey("KDC_STATUS");
        // UNKNOWN remains on Windows, when the KDC isn't initialized, or when the status command
        // fails with IOException.
        kdcDiagnosticResult.setStatus(DiagnosticStatus.UNKNOWN);

        // The helper returns the config entries whose displayName is either label, keyed by
        // displayName, so both kdcAuthenticationEnabled and adapterRealm can be filled. An empty
        // object leaves both at their defaults.
        JSONObject configEntries = setkdcAuthenticationEnabledAndAdapterRealm(applianceUtil.getApplianceNetworkDetails().getHostname());
        for (String configLabel : configEntries.keySet()) {
            JSONObject configValues = configEntries.getJSONObject(configLabel);
            if(configValues.get("displayName").toString().equalsIgnoreCase("Enable KDC Authentication")) {
                // defaultValue is cast to String, and parseBoolean gives true only for the text
                // true in any case: "TRUE" enables it, "yes" does not.
                kdcAuthenticationEnabled = Boolean.parseBoolean((String) configValues.get("defaultValue"));
            }
            else if(configValues.get("displayName").toString().equalsIgnoreCase("Realm")) {
                // String.valueOf turns a JSON null into the text null, which dnsRecordCheck treats
                // like a blank realm.
                adapterRealm = String.valueOf(configValues.get("defaultValue"));
            }
        }

        // Stays an unnamed, keyless result unless the setup counts as hybrid, in which case it is
        // replaced by the broker's result.
        DiagnosticResult hybridKdcDiagnosticResult = new DiagnosticResult();
        boolean hybridKDCConfigured = setHybridKDCConfigured(kdcAuthenticationEnabled,adapterRealm);
        if(hybridKDCConfigured) {
            hybridKdcDiagnosticResult = integrationComponentMetricsCheck.parseFederationBrokerStatus();
            hybridKdcDiagnosticResult.setName(getClass().getSimpleName());
            hybridKdcDiagnosticResult.setKey("HYBRID_KDC_STATUS");
        }

        // Without an initialized local KDC, no data points are added to the local result.
        if(!Const.isWindowsDeployment && isKDCInitialized()) {

            String status = "UNKNOWN";
            try {
                // A normal return means the service is running. A CommandException marks it
                // NOT_RUNNING and CRITICAL, while an IOException is only logged and leaves STATE
                // as UNKNOWN.
                CommandUtils.executeCommand(KDC_SCRIPT + " status");
                kdcDiagnosticResult.setStatus(DiagnosticStatus.OK);
                status = "RUNNING";
            } catch (CommandException e) {
                kdcDiagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
                status = "NOT_RUNNING";
            } catch (IOException e) {
                log.error("Failed to get the service status :" + e.getMessage());
            }
            DataPoint dataPoint = DataPoint.DataPointBuilder.aDataPoint().withLabelKey("STATE").withValueKey(status)
                    .build();
            kdcDiagnosticResult.addDataPoint(dataPoint);

            if(StringUtils.equalsIgnoreCase(status, "RUNNING")) {

                kdcRunning = true;
                // parseFederationBrokerStatus is invoked once for these data points and once more
                // for the status merged below.
                for (DataPoint metricPoint : integrationComponentMetricsCheck.parseFederationBrokerStatus().getDataPoints()) {
                    kdcDiagnosticResult.addDataPoint(metricPoint);
                }
                kdcDiagnosticResult.setStatus(DiagnosticStatus.resolveStatus(kdcDiagnosticResult.getStatus(),
                        integrationComponentMetricsCheck.parseFederationBrokerStatus().getStatus()));

                if (hybridKDCConfigured) {
                    dataPoint = DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.kdcadapter.configured").withValueKey("Yes")
                            .build();
                } else {
                    dataPoint = DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.kdcadapter.configured").withValueKey("No")
                            .build();
                }
                kdcDiagnosticResult.addDataPoint(dataPoint);
                // May force CRITICAL or merge in WARNING or INFO, and adds DNS data points and
                // summaries to this same result.
                dnsRecordCheck(kdcDiagnosticResult, adapterRealm);
                kdcDiagnosticResult.setStatus(DiagnosticStatus.resolveStatus(kdcDiagnosticResult.getStatus(),
                        DiagnosticStatus.OK));
            }
        }

        // A hybrid setup always returns the broker result, even while the local KDC runs. A stopped
        // local KDC returns its CRITICAL result. Otherwise an empty result without name or key comes back.
        if ((kdcRunning || DiagnosticStatus.CRITICAL.equals(kdcDiagnosticResult.getStatus())) && !hybridKDCConfigured) {
            return kdcDiagnosticResult;
        } else if (hybridKDCConfigured) {
            return hybridKdcDiagnosticResult;
        } else {
            return new DiagnosticResult();
        }
    }

    /**
     * Runs kdc.sh inited on every call, with no caching, so one diagnostic run can execute it up
     * to three times. Only an IOException from the command counts as not initialized.
     */
    private Boolean isKDCInitialized() {
        try {
            CommandUtils.executeCommand(KDC_SCRIPT + " inited");
            return true;
        } catch (IOException e) {
            log.debug("KDC configuration not yet initialized.");
            return false;
        }
    }

    /**
     * Returns the adapter config entries labelled "Enable KDC Authentication" or "Realm", matched
     * case-insensitively and keyed by displayName. Returns an empty object when the suite token is blank, when the
     * request fails with AdminPortalException, or when no entry matches.
     */
    private JSONObject setkdcAuthenticationEnabledAndAdapterRealm(String host) {

        String suiteToken = configHelper.getSuiteToken();
        // With no token, no request is made, and the caller keeps its defaults.
        if (StringUtils.isBlank(suiteToken)) {
            log.info("Suite token is null, unable to call /SAAS/jersey/manager/api/embeddedAuthadapters");
            return new JSONObject();
        }
        String requestUrl = new StringBuilder().append("https://").append(host)
                .append("/SAAS/jersey/manager/api/embeddedAuthadapters/").append(KDC_AUTH_ADAPTER_CLASS).toString();

        HttpHeaders headers = new HttpHeaders();
        // The suite token is sent under the HZN scheme, addressed to the adapter by its class name
        // on this host.
        headers.add(HttpHeaders.AUTHORIZATION, "HZN " + suiteToken);
        headers.add(HttpHeaders.ACCEPT, ACCEPT_HEADER_VALUE);
        headers.add(HttpHeaders.CONTENT_TYPE, CONTENT_TYPE_HEADER_VALUE);

        JSONObject configEntries = new JSONObject();
        try {
            JSONObject response = restClient.getForJsonResponse(requestUrl, headers);
            // The config field is re-parsed from its string form. A response without a config key
            // makes JSONObject.get throw JSONException, which the catch below does not cover.
            JSONArray config = new JSONArray(response.get("config").toString());

            if (config != null && config.length() > 0) {
                for (int j = 0; j < config.length(); j++) {
                JSONObject configValues = (JSONObject) config.get(j);
                    // Matching ignores case, but the key keeps the original displayName text. A
                    // later entry with the same displayName replaces an earlier one.
                    if (StringUtils.equalsAnyIgnoreCase(configValues.get("displayName").toString(), "Enable KDC Authentication", "Realm")) {
                        configEntries.put(configValues.get("displayName").toString(), configValues);
                    }
                }
            }
        } catch (AdminPortalException e) {
            log.error("Unable to get JSON response for Embedded Auth Adapters");
        }
            return configEntries;
    }

    /**
     * On Windows, a hybrid setup needs only an enabled adapter with a realm. Elsewhere the method
     * also reads the local realm and asks kdc.sh whether the local KDC is initialized.
     */
    private boolean setHybridKDCConfigured(boolean kdcAuthenticationEnabled,String adapterRealm) {

        boolean hybridKDCConfigured ;
        String localRealm = null;

        if (Const.isWindowsDeployment) {
            hybridKDCConfigured = kdcAuthenticationEnabled && adapterRealm != null;

        } else {
            try {
                // A missing or unreadable file leaves localRealm null. An IOException while
                // loading a readable file aborts the whole diagnostic with a RuntimeException.
                if (new File(LOCAL_KDC_PROPERTIES_FILE).canRead()) {
                    localKDCProperties = WatchedPropertyFile.load(LOCAL_KDC_PROPERTIES_FILE);
                    if (localKDCProperties != null) {
                        localRealm = localKDCProperties.getProperty("realm");
                    }
                }
            } catch (IOException e) {
                log.error("exception while reading properties", e);
                throw new RuntimeException("unable to read KDC properties file");
            }
            // Hybrid when the adapter is enabled without a local KDC, or the local KDC serves a different realm
            hybridKDCConfigured =
                    (kdcAuthenticationEnabled && adapterRealm != null && !isKDCInitialized()) ||
                            (isKDCInitialized() && !StringUtils.equalsIgnoreCase(adapterRealm,localRealm));

        }
        // Example: an enabled adapter with realm EXAMPLE.COM and no local KDC gives true. A local
        // KDC with realm example.com gives false, because case is ignored. Two null realms also
        // give false. The second clause ignores kdcAuthenticationEnabled.
        return hybridKDCConfigured;

    }

    /**
     * Runs one SRV lookup each for _kerberos._tcp and _kerberos._udp under the realm, then A and
     * AAAA lookups of the TCP target host. Any exception is logged and ends the checks, keeping
     * whatever the result already holds.
     */
    private void dnsRecordCheck(DiagnosticResult kdcDiagnosticResult,String adapterRealm){

        String[] tcpHostRecords = null;
        String[] udpHostRecords = null;

        try {

            Record [] records;
            DataPoint dataPoint;

            // Lookups need a usable realm. Otherwise only a WARNING and a realm
            // error summary are added.
            if(StringUtils.isNotBlank(adapterRealm) && !adapterRealm.equalsIgnoreCase("null")) {

                // Lookup.run returns null when nothing is found, which leads to the Unresolvable
                // branch.
                records = new Lookup("_kerberos._tcp." + adapterRealm, Type.SRV).run();
                // Exactly one SRV record is accepted, and its port must be 88: a record on port
                // 750 records dnsport.tcp 750 and forces CRITICAL. A null from
                // getHostFromSRVRecord makes the index throw into the outer catch.
                if (records != null && records.length == 1) {
                    tcpHostRecords = getHostFromSRVRecord(records);
                    kdcDiagnosticResult.setStatus(DiagnosticStatus.resolveStatus(kdcDiagnosticResult.getStatus(),
                            DiagnosticStatus.OK));
                    dataPoint = DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.kdc.dnsrecord.tcp").withValueKey("Resolvable")
                            .build();
                    kdcDiagnosticResult.addDataPoint(dataPoint);

                    dataPoint = DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.kdc.dnsport.tcp").withValueKey(tcpHostRecords[1])
                            .build();
                    kdcDiagnosticResult.addDataPoint(dataPoint);

                    if(!tcpHostRecords[1].equals("88")){
                        // setStatus replaces the status outright instead of resolving it.
                        kdcDiagnosticResult.setStatus(DiagnosticStatus.CRITICAL);

                    }
                } else if(records != null && records.length > 1){
                    // Several records add a summary but no host, so tcpHostRecords stays null and
                    // the A and AAAA checks are skipped.
                    kdcDiagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
                    Summary summary = Summary.SummaryBuilder.aSummary().withKey("diagnostics.kdc.multiplednsrecord.tcp").build();
                    kdcDiagnosticResult.addSummary(summary);
                } else {
                    kdcDiagnosticResult.setStatus(DiagnosticStatus.resolveStatus(kdcDiagnosticResult.getStatus(),
                            DiagnosticStatus.INFO));
                    dataPoint = DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.kdc.dnsrecord.tcp").withValueKey("Unresolvable")
                            .build();
                    kdcDiagnosticResult.addDataPoint(dataPoint);
                }

                // The UDP lookup repeats the same three cases independently of the TCP outcome.
                records = new Lookup("_kerberos._udp." + adapterRealm, Type.SRV).run();
                if (records != null && records.length == 1) {
                    udpHostRecords = getHostFromSRVRecord(records);
                    kdcDiagnosticResult.setStatus(DiagnosticStatus.resolveStatus(kdcDiagnosticResult.getStatus(),
                            DiagnosticStatus.OK));

                    dataPoint = DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.kdc.dnsrecord.udp").withValueKey("Resolvable")
                            .build();
                    kdcDiagnosticResult.addDataPoint(dataPoint);

                    dataPoint = DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.kdc.dnsport.udp").withValueKey(udpHostRecords[1])
                            .build();
                    kdcDiagnosticResult.addDataPoint(dataPoint);

                    if(!udpHostRecords[1].equals("88")){
                        kdcDiagnosticResult.setStatus(DiagnosticStatus.CRITICAL);

                    }
                } else if(records != null && records.length > 1){
                    kdcDiagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
                    Summary summary = Summary.SummaryBuilder.aSummary().withKey("diagnostics.kdc.multiplednsrecord.udp").build();
                    kdcDiagnosticResult.addSummary(summary);
                } else {
                    kdcDiagnosticResult.setStatus(DiagnosticStatus.resolveStatus(kdcDiagnosticResult.getStatus(),
                            DiagnosticStatus.INFO));

                    dataPoint = DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.kdc.dnsrecord.udp").withValueKey("Unresolvable")
                            .build();
                    kdcDiagnosticResult.addDataPoint(dataPoint);

                }

            } else {
                log.error("Error fetching REALM");
                kdcDiagnosticResult.setStatus(DiagnosticStatus.resolveStatus(kdcDiagnosticResult.getStatus(),
                        DiagnosticStatus.WARNING));
                Summary summary = Summary.SummaryBuilder.aSummary().withKey("diagnostics.kdc.realm.error").build();
                kdcDiagnosticResult.addSummary(summary);
            }

            // If the UDP lookup did not yield exactly one record, udpHostRecords is null, and the
            // comparison below throws into the outer catch.
            if (tcpHostRecords != null && StringUtils.isNotBlank(tcpHostRecords[0])) {

                // Hosts are compared ignoring case. On a mismatch the method returns without A or
                // AAAA data points.
                if (!tcpHostRecords[0].equalsIgnoreCase(udpHostRecords[0])) {
                    log.error("TCP and UDP hosts are mismatching");
                    return;
                }
                // Only the TCP host is resolved, since it has just been shown to equal the UDP
                // host.
                records = new Lookup(tcpHostRecords[0], Type.A).run();
                if (records != null) {
                    kdcDiagnosticResult.setStatus(DiagnosticStatus.resolveStatus(kdcDiagnosticResult.getStatus(),
                            DiagnosticStatus.OK));

                    dataPoint = DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.kdc.dnsrecord.typea").withValueKey("Resolvable")
                            .build();
                    kdcDiagnosticResult.addDataPoint(dataPoint);
                } else {
                    kdcDiagnosticResult.setStatus(DiagnosticStatus.resolveStatus(kdcDiagnosticResult.getStatus(),
                            DiagnosticStatus.INFO));

                    dataPoint = DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.kdc.dnsrecord.typea").withValueKey("Unresolvable")
                            .build();
                    kdcDiagnosticResult.addDataPoint(dataPoint);
                }

                // The AAAA check is separate, so a host with only an IPv4 address gets typea
                // Resolvable and typeaaaa Unresolvable with INFO.
                records = new Lookup(tcpHostRecords[0], Type.AAAA).run();
                if (records != null) {
                    kdcDiagnosticResult.setStatus(DiagnosticStatus.resolveStatus(kdcDiagnosticResult.getStatus(),
                            DiagnosticStatus.OK));

                    dataPoint = DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.kdc.dnsrecord.typeaaaa").withValueKey("Resolvable")
                            .build();
                    kdcDiagnosticResult.addDataPoint(dataPoint);
                } else {
                    kdcDiagnosticResult.setStatus(DiagnosticStatus.resolveStatus(kdcDiagnosticResult.getStatus(),
                            DiagnosticStatus.INFO));

                    dataPoint = DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.kdc.dnsrecord.typeaaaa").withValueKey("Unresolvable")
                            .build();
                    kdcDiagnosticResult.addDataPoint(dataPoint);
                }

            } else {
                    log.error("Error fetching host from SRV Records, DNS Record for A/AAAA could not be retrieved");
            }
        } catch (Exception e){
            log.error("DNS Lookup failed");

        }

    }

    /**
     * Reads only the first record and returns {target host, port as text}, so port 88 yields "88".
     * Returns null when the record or its target is null. The cast relies on the lookup having
     * been for SRV.
     */
    private String[] getHostFromSRVRecord(Record[] record) {

        SRVRecord srvRecord = (SRVRecord) record[0];

        if(srvRecord != null && srvRecord.getTarget() != null) {
            return new String[] {srvRecord.getTarget().toString(), String.valueOf(srvRecord.getPort())};
        }

        return null;
    }
}
