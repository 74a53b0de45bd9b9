/*
 * Holds a dry run's outcome for entitlements in two forms: lists of NameCount entries, and maps
 * from name to count, for added, updated and deleted entitlements. All six start empty. Nothing
 * here keeps a list and its matching map in step, so whoever fills one must fill the other.
 */
package com.vmware.horizon.connector.model.resourcesync;

import com.vmware.horizon.connector.model.BaseSyncRunResult.NameCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntitlementDryRunResult {
  /**
   * NameCount comes from BaseSyncRunResult; each list keeps its entries in the order they were
   * added.
   */
  private List<NameCount> entitlementsAdded = new ArrayList<NameCount>();
  private List<NameCount> entitlementsUpdated = new ArrayList<NameCount>();
  private List<NameCount> entitlementsRemoved = new ArrayList<NameCount>();


  /**
   * HashMap keys are unique, so putting the same name twice keeps only the last count, and the
   * iteration order is not defined.
   */
  private Map<String, Integer> entitlementsAddedMap = new HashMap<String, Integer>();
  private Map<String, Integer> entitlementsUpdatedMap = new HashMap<String, Integer>();
  private Map<String, Integer> entitlementsDeletedMap = new HashMap<String, Integer>();

  public List<NameCount> getEntitlementsAdded() {
    return entitlementsAdded;
  }

  public void setEntitlementsAdded(List<NameCount> entitlementsAdded) {
    this.entitlementsAdded = entitlementsAdded;
  }

  public List<NameCount> getEntitlementsUpdated() {
    return entitlementsUpdated;
  }

  public void setEntitlementsUpdated(List<NameCount> entitlementsUpdated) {
    this.entitlementsUpdated = entitlementsUpdated;
  }

  public List<NameCount> getEntitlementsRemoved() {
    return entitlementsRemoved;
  }

  public void setEntitlementsRemoved(List<NameCount> entitlementsRemoved) {
    this.entitlementsRemoved = entitlementsRemoved;
  }

  public Map<String, Integer> getEntitlementsAddedMap() {
    return entitlementsAddedMap;
  }

  public void setEntitlementsAddedMap(Map<String, Integer> entitlementsAddedMap) {
    this.entitlementsAddedMap = entitlementsAddedMap;
  }

  public Map<String, Integer> getEntitlementsUpdatedMap() {
    return entitlementsUpdatedMap;
  }

  public void setEntitlementsUpdatedMap(Map<String, Integer> entitlementsUpdatedMap) {
    this.entitlementsUpdatedMap = entitlementsUpdatedMap;
  }

  public Map<String, Integer> getEntitlementsDeletedMap() {
    return entitlementsDeletedMap;
  }

  public void setEntitlementsDeletedMap(Map<String, Integer> entitlementsDeletedMap) {
    this.entitlementsDeletedMap = entitlementsDeletedMap;
  }

}
