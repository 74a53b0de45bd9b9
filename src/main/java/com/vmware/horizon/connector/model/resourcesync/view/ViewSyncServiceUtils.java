/*
 * Tracks pods without resources in one static set. Initializing fills the set with each pod's
 * lowercased broker name, and removing drops a pod once it is found to have resources. The getter
 * joins the names that remain with commas, in no set order.
 */
package com.vmware.horizon.connector.model.resourcesync.view;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ViewSyncServiceUtils {

    private static Set<String> podsWithZeroResources = new HashSet<>();

    public static void initializeZeroResourcePodSet(ViewConfig viewConfig) {
        podsWithZeroResources.clear();
        for (ViewPod viewPod : viewConfig.getViewPods()) {
            podsWithZeroResources.add(viewPod.getViewBroker().toLowerCase());
        }
    }

    public static void removeNonZeroResourcePodFromSet(String viewPodName) {
        podsWithZeroResources.remove(viewPodName.toLowerCase());
    }

    public static String getPodsWithZeroResource() {
        return StringUtils.join(podsWithZeroResources, ",");
    }
}
