/*
 * Indexes a config's pods by exact GUID in a new map. When pods share a GUID only the last one is
 * kept, and GUIDs that differ in case stay separate.
 */
package com.vmware.horizon.connector.model.resourcesync.view;

import java.util.HashMap;
import java.util.Map;

public class ViewUtils {

    public static Map<String, ViewPod> getPodGuidMap(ViewConfig viewConfig) {
        Map<String, ViewPod> pods = new HashMap<>();
        for (ViewPod viewPod : viewConfig.getViewPods()) {
            pods.put(viewPod.getViewPodGUID(), viewPod);
        }
        return pods;
    }

}
