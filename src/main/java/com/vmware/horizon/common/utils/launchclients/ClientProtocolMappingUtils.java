package com.vmware.horizon.common.utils.launchclients;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * Utility class supporting mapping of protocols to launch client types.
 */
public class ClientProtocolMappingUtils {

    public static final String RDP = "RDP";
    public static final String PCOIP = "PCOIP";
    public static final String APPBLAST = "APPBLAST";
    public static final String BLAST = "BLAST";
    public static final String RGS = "RGS";

    /**
     * the map for normal protocol to launchClient type mapping.
     */
    private static final Map<String, List<String>> protocolClientTypesMapping = createProtocolClientTypesMapping();

    /**
     * Utility class, should not be used as instance.
     */
    private ClientProtocolMappingUtils() {
    }

    /**
     * Determines launch client types based on provided protocols.
     *
     * @param availableProtocols Protocols for which launch client types have to be determined.
     * @return Launch Client Types for given protocols.
     */
    @Nonnull
    public static Set<String> getLaunchClients(List<String> availableProtocols) {
        // A null or empty list gives an empty set, never null. Unknown protocols add nothing, and
        // duplicates collapse: [RDP, PCOIP, BLAST] gives {NATIVE, BROWSER}.
        Set<String> clientTypesSet = new HashSet<>();

        if (!CollectionUtils.isEmpty(availableProtocols)) {
            for (String protocol : availableProtocols) {
                List<String> clientTypes = getProtocolClientTypesMapping().get(protocol);
                if (!CollectionUtils.isEmpty(clientTypes)) {
                    clientTypesSet.addAll(clientTypes);
                }
            }
        }
        return clientTypesSet;
    }

    /**
     * API returns primary launch client type for the provided protocol.
     * @param defaultDisplayProtocol Default display protocol of entitlement
     * @return Primary launch client type for the provided protocol
     */
    @Nonnull
    public static String getLaunchClient(String defaultDisplayProtocol) {
        // A blank, unknown or unmapped protocol all fall back to NONE's name, so the result is
        // never null.
        if (StringUtils.isNotBlank(defaultDisplayProtocol)) {
            List<String> allLaunchClients = getProtocolClientTypesMapping().get(defaultDisplayProtocol);
            if (CollectionUtils.isEmpty(allLaunchClients)) {
                return LaunchClientType.NONE.name();
            }
            // Only the first entry, the primary client, is returned: BLAST yields BROWSER and RDP
            // yields NATIVE.
            String launchClient = allLaunchClients.get(0);

            if (StringUtils.isNotBlank(launchClient)) {
                return launchClient;
            }
        }
        return LaunchClientType.NONE.name();
    }

    /**
     * API to return all supported client types.
     * @return List of Supported client types
     */
    @Nonnull
    public static List<String> getAllSupportedClientTypes() {
        List<String> retVal = new ArrayList<>();

        for (LaunchClientType launchClientType : LaunchClientType.values()) {
            // NONE is the value the lookups return when nothing maps, so it is left out. The order
            // follows the enum declaration.
            if (!LaunchClientType.NONE.equals(launchClientType)) {
                retVal.add(launchClientType.toString());
            }
        }

        return retVal;
    }

    /**
     * Creates the map used to translate protocol to launch client types.
     * In the value list, the first element should be the primary launch client type.
     * @return the generated map.
     */
    @Nonnull
    private static Map<String, List<String>> createProtocolClientTypesMapping() {
        String nativeClient = LaunchClientType.NATIVE.name();
        String browserClient = LaunchClientType.BROWSER.name();

        Map<String, List<String>> retVal = new HashMap<>();
        retVal.put(RDP, Arrays.asList(nativeClient));
        retVal.put(PCOIP, Arrays.asList(nativeClient));
        retVal.put(RGS, Arrays.asList(nativeClient));
        // Client type names also map to themselves, so a client type passed in place of a protocol
        // resolves to that same type.
        retVal.put(nativeClient, Arrays.asList(nativeClient));
        retVal.put(browserClient, Arrays.asList(browserClient));
        // BLAST protocols list the browser first. getLaunchClient therefore picks BROWSER as
        // primary, while getLaunchClients still returns both types.
        retVal.put(APPBLAST, Arrays.asList(browserClient, nativeClient));
        retVal.put(BLAST, Arrays.asList(browserClient, nativeClient));
        return retVal;
    }

    /**
     * Returns the shared map itself. Keys match exactly, so case matters.
     */
    public static Map<String, List<String>> getProtocolClientTypesMapping() {
        return protocolClientTypesMapping;
    }
}
