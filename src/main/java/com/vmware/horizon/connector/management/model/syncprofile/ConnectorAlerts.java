/*
 * Describes one connector alert: its level, its type, a message key with arguments for that key,
 * and optionally a ready-made message text. It has no JSON or validation annotations and is not
 * Serializable. Callers build it with one of the two public constructors and may change any field
 * afterward through the setters.
 */
package com.vmware.horizon.connector.management.model.syncprofile;

import com.vmware.horizon.connector.model.Alert;
import com.vmware.horizon.connector.model.AlertLevel;

public class ConnectorAlerts {

    private Alert.Type alertType;

    private String alertMessageKey;

    private String alertMessage;

    private AlertLevel alertLevel;

    private String[] keyArgs;

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    private ConnectorAlerts() {}

    /**
     * Leaves alertMessage null, so only the key and its arguments describe the message.
     */
    public ConnectorAlerts(AlertLevel alertLevel, Alert.Type alertType,
                           String alertMessageKey, String[] keyArgs) {
        this.alertLevel = alertLevel;
        this.alertMessageKey = alertMessageKey;
        // The array is stored by reference and getKeyArgs returns that same array, so edits made
        // through either side change this alert.
        this.keyArgs = keyArgs;
        this.alertType = alertType;
    }

    public ConnectorAlerts(AlertLevel alertLevel, Alert.Type alertType,
        String alertMessageKey, String alertMessage, String[] keyArgs) {
        this.alertLevel = alertLevel;
        this.alertMessageKey = alertMessageKey;
        this.alertMessage = alertMessage;
        this.keyArgs = keyArgs;
        this.alertType = alertType;
    }

    public String getAlertMessageKey() {
        return alertMessageKey;
    }

    public void setAlertMessageKey(String alertMessageKey) {
        this.alertMessageKey = alertMessageKey;
    }

    public AlertLevel getAlertLevel() {
        return alertLevel;
    }

    public void setAlertLevel(AlertLevel alertLevel) {
        this.alertLevel = alertLevel;
    }

    public String[] getKeyArgs() {
        return keyArgs;
    }

    public void setKeyArgs(String[] keyArgs) {
        this.keyArgs = keyArgs;
    }

    public Alert.Type getAlertType() {
        return alertType;
    }

    public void setAlertType(Alert.Type alertType) {
        this.alertType = alertType;
    }
}
