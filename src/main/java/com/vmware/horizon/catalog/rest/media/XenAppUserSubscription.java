/*
 * Couples a subscription to a catalog item with the XenApp launch and farm settings, the identity
 * provider id and the connector UUIDs that go with it. The public constructor passes the
 * subscription id and the item to UserSubscription and stores everything else. The class offers
 * only getters, so its own fields are never reassigned after construction.
 */
package com.vmware.horizon.catalog.rest.media;

import com.vmware.horizon.catalog.model.xenapp.IcaArtifactProperties;
import com.vmware.horizon.catalog.model.xenapp.IntegrationBrokerSsoConfig;
import com.vmware.horizon.catalog.model.xenapp.XenAppLaunchRule;
import com.vmware.horizon.catalog.model.xenapp.XenFarmConfig;

import java.util.List;

public class XenAppUserSubscription extends UserSubscription {

    private XenAppLaunchRule xenAppLaunchRule;
    private IcaArtifactProperties icaArtifactProperties;
    private IntegrationBrokerSsoConfig integrationBrokerSsoConfig;
    private XenFarmConfig xenFarmConfig;
    /**
     * Boxed, so it may be null when no identity provider id is given.
     */
    private Integer idpId;
    private List<String> connectorUUIDs;



    /**
     * Leaves every field of this class null and can only be reached by reflection.
     */
    private XenAppUserSubscription() {
    }

    public XenAppUserSubscription(int subscriptionId,
                                  AbstractCatalogItem catalogItem,
                                  XenAppLaunchRule xenAppLaunchRule,
                                  IcaArtifactProperties icaArtifactProperties,
                                  IntegrationBrokerSsoConfig integrationBrokerSsoConfig,
                                  XenFarmConfig xenFarmConfig,
                                  Integer idpId,
                                  List<String> connectorUUIDs) {
        super (subscriptionId, catalogItem);
        this.xenAppLaunchRule = xenAppLaunchRule;
        this.icaArtifactProperties = icaArtifactProperties;
        this.integrationBrokerSsoConfig = integrationBrokerSsoConfig;
        this.xenFarmConfig = xenFarmConfig;
        this.idpId = idpId;
        // The list is stored as given, not copied, so later changes the caller makes to it are
        // seen through getConnectorUUIDs.
        this.connectorUUIDs = connectorUUIDs;
    }

    public XenAppLaunchRule getXenAppLaunchRule() {
        return xenAppLaunchRule;
    }

    public IcaArtifactProperties getIcaArtifactProperties() {
        return icaArtifactProperties;
    }

    public IntegrationBrokerSsoConfig getIntegrationBrokerSsoConfig() {
        return integrationBrokerSsoConfig;
    }

    public XenFarmConfig getXenFarmConfig() {
        return xenFarmConfig;
    }

    public Integer getIdpId() {
        return idpId;
    }

    public List<String> getConnectorUUIDs() {
        return connectorUUIDs;
    }
}
