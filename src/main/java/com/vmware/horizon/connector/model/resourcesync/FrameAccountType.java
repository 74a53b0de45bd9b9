/*
 * Holds a fixed lookup from account type identifiers to the labels Demo, Trial and Standard.
 */
package com.vmware.horizon.connector.model.resourcesync;

import java.util.HashMap;
import java.util.Map;

public class FrameAccountType {
    public static Map<String, String> getFrameAccountTypes() {
      return frameAccountTypes;
    }

    private static Map<String, String> frameAccountTypes = new HashMap<>();

  static {
    // The map field is initialized above this block, so it already exists when these puts run.
    frameAccountTypes.put("3533-2020-2020-2020", "Demo");
    frameAccountTypes.put("3534-2020-2020-2020", "Trial");
    frameAccountTypes.put("3532-2020-2020-2020", "Standard");
  }
}
