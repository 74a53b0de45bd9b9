/*
 * Exposes an authentication plugin's health to JMX as a dynamic MBean. Attribute reads come from a
 * name-to-value map, every write is refused, and invoke dispatches the single operation
 * refreshStatus. getMBeanInfo builds its metadata from protected hooks for the description,
 * attributes, operations and notifications. Subclasses override those hooks, together with
 * refreshStatus, to add attributes and real checks. The AllOk flag lives in the same map and is
 * set through setAllOk.
 */
package com.vmware.horizon.authAdapter;

import java.util.HashMap;
import java.util.Map;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.ReflectionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The superclass of all status MBeans for authentication plugins
 */
public class AuthAdapterStatusMBean implements DynamicMBean {

  private static final Logger LOGGER = LoggerFactory.getLogger(AuthAdapterStatusMBean.class);

  public static final String ALL_OK_ATTRIBUTE = "AllOk";

  private static final String REFRESH_OPERATION = "refreshStatus";

  private final static MBeanAttributeInfo[] ATTRIBUTE_INFO = new MBeanAttributeInfo[]{
      new MBeanAttributeInfo(ALL_OK_ATTRIBUTE, // name
          Boolean.class.getName(), // type
          "Are all the components functioning correctly and connected?", // description
          true, // isReadable
          false, // isWritable
          true)
  };

  /**
   * Backs every JMX read. Only keys present here can be read, and this class adds only AllOk,
   * through setAllOk.
   */
  protected Map<String, Object> attributes = new HashMap<String, Object>();

  /**
   * Checks the current status of the component.
   */
  public boolean isAllOk() {
    // setAllOk must have run first: before that the map holds no AllOk entry, so get returns null
    // and the unboxing cast throws NullPointerException.
    return (Boolean) attributes.get(ALL_OK_ATTRIBUTE);
  }

  protected void setAllOk(boolean b) {
    attributes.put(ALL_OK_ATTRIBUTE, b);
  }

  /**
   * Forces an update of the status.
   */
  public void refreshStatus() {
    // Actual status will be performed in subclasses.
  }

  @Override
  public Object getAttribute(String attribute) throws AttributeNotFoundException,
      MBeanException, ReflectionException {
    // The check uses containsKey rather than a null test, so a key mapped to null is still
    // returned. A key that was never put, such as AllOk before setAllOk, raises
    // AttributeNotFoundException.
    if (attributes.containsKey(attribute)) {
      return attributes.get(attribute);
    }
    throw new AttributeNotFoundException(attribute);
  }

  @Override
  public void setAttribute(javax.management.Attribute attribute) throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException {
    // Every write is rejected, which makes all attributes read-only through JMX.
    throw new AttributeNotFoundException(attribute.getName());
  }

  @Override
  public AttributeList getAttributes(String[] attributes) {
    AttributeList results = new AttributeList();
    if (attributes != null) {
      for (String attribute : attributes) {
        try {
          // A failed read is logged and skipped, so the returned list can be shorter than the
          // requested names. A null array yields an empty list.
          results.add(new javax.management.Attribute(attribute, getAttribute(attribute)));
        } catch (Exception e) {
          LOGGER.error("Unable to get attribute value for " + attribute + " :" + e.getMessage(), e);
        }
      }
    }
    return results;
  }

  @Override
  public AttributeList setAttributes(AttributeList list) {
    AttributeList result = new AttributeList();
    // Because setAttribute here always throws, this list stays empty unless a subclass overrides
    // setAttribute.
    for (javax.management.Attribute attribute : list.asList()) {
      try {
        setAttribute(attribute);
        result.add(new javax.management.Attribute(attribute.getName(), attribute.getValue()));
      } catch (Exception e) {
        LOGGER.error("Unable to set attribute " + attribute.getName() + " :" + e.getMessage(), e);
      }
    }
    return result;
  }

  @Override
  public Object invoke(String operation, Object[] params, String[] signature)
      throws MBeanException, ReflectionException {
    // Any other operation name is ignored, and the call returns null either way.
    if (REFRESH_OPERATION.equals(operation)) {
      refreshStatus();
    }
    return null;
  }

  @Override
  public MBeanInfo getMBeanInfo() {
    return new MBeanInfo(getClass().getName(),
        getDescription(),
        getAttributeInfo(),
        new MBeanConstructorInfo[0],
        getOperationInfo(),
        getNotificationInfo());
  }

  protected String getDescription() {
    return "Undefined";
  }

  protected MBeanAttributeInfo[] getAttributeInfo() {
    return ATTRIBUTE_INFO;
  }

  protected MBeanOperationInfo[] getOperationInfo() {
    MBeanParameterInfo[] nullParams = new MBeanParameterInfo[0];
    return new MBeanOperationInfo[]{
        new MBeanOperationInfo(REFRESH_OPERATION, // name,
            "Forces an update of the status.", // description
            nullParams, // parameters,
            "void", // return type
            MBeanOperationInfo.ACTION)
    };
  }

  protected MBeanNotificationInfo[] getNotificationInfo() {
    return new MBeanNotificationInfo[0];
  }

}
