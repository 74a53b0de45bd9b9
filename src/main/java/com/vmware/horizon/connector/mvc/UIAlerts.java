/*
 * Keeps an in-memory list of UI alerts, capped at MAX_SIZE, and records when the latest one was
 * added. Each added alert may first get its display text filled in from the connector message
 * bundle. It is then stored, timestamped, logged and trimmed, in that order.
 */
package com.vmware.horizon.connector.mvc;

import com.vmware.horizon.connector.model.Alert;
import com.vmware.horizon.connector.model.AlertLevel;
import com.vmware.horizon.connector.utils.Messages;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * This is a singleton bean given the component annotation.
 */
@Component
public final class UIAlerts {

    private final static Logger logger = LoggerFactory.getLogger(UIAlerts.class);

    /**
     * Null until the first alert is added and again after clear.
     */
    private Long timeReported;

    private List<Alert> alerts;

    // Oldest alerts are dropped once the list grows beyond this size.
    private static final int MAX_SIZE = 1000;
    
    @Qualifier("connectorMessages")
    @Autowired
    private Messages messages;

    public UIAlerts() {
        // Copy-on-write storage means getAlerts iterates a snapshot, so adding alerts while the UI
        // reads them does not throw ConcurrentModificationException.
        this.alerts = new CopyOnWriteArrayList<Alert>();
    }

    public Long getTimeReported() {
        return timeReported;
    }

    public Iterator<Alert> getAlerts() {
        return alerts.iterator();
    }

    public void addAlerts(List<Alert> alerts) {
        // Adds one at a time, so every alert gets its own message lookup, timestamp, log line and
        // trim check.
        for (Alert alert: alerts) {
            addAlert(alert);
        }
    }

    public void addAlert(Alert alert) {
        // Looks up display text only when the alert type names a message key and the alert has no
        // message key yet. processAlert resolves that key with the alert's arguments and stores
        // the result on the alert.
        if (StringUtils.isNotBlank(alert.getType().getKeyName()) && StringUtils.isBlank(alert.getMessageKey())) {
            processAlert(alert);
        }
        alerts.add(alert);
        timeReported = System.currentTimeMillis();
        logAlert(alert);
        // Trimming happens after the add, so the 1001st alert pushes out the oldest one at index
        // 0.
        trimAlertsListIfTooLarge();
    }

    public boolean hasAlerts() {
        return alerts == null ? false : (alerts.size() > 0 ? true : false);
    }

    public int size() {
        return alerts.size();
    }

    public void clear() {
        timeReported = null;
        alerts.clear();
    }

    private void trimAlertsListIfTooLarge() {
        while(alerts.size() > MAX_SIZE) {
            alerts.remove(0);
        }
    }

    private void logAlert(Alert alert) {
        if (alert.getLevel() == AlertLevel.ERROR) {
            // Logs the alert's message key rather than a resolved message, at error level for
            // ERROR and info for every other level.
            logger.error(alert.getMessageKey());
        } else {
            logger.info(alert.getMessageKey());
        }
    }
    
    private void processAlert(Alert alert) {
        String displayMessage = messages.getMessage(alert.getType().getKeyName(), alert.getKeyArgs());
        alert.updateMessage(displayMessage);
     
    }
}
