package com.vmware.horizon.svadmin.util;

import java.util.Map;

import org.json.JSONObject;

/**
 * Small helpers of the configurator.
 */
public final class AdminPortalUtil {

    private AdminPortalUtil() {
    }

    /**
     * @return a JSON object holding the entries of the map
     */
    public static JSONObject aJsonObject(Map<?, ?> values) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            jsonObject.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return jsonObject;
    }
}
