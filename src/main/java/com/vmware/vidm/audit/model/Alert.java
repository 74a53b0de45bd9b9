/*
 * Holds one alert record: the user and IP address involved, where the alert came from, its
 * category and level, a message, and whether it has been acknowledged. ALERT_MAPPING gives the
 * Elasticsearch field types under the type name "Alert". The fields are plain mutable bean
 * properties, set directly or through AlertBuilder.
 */
package com.vmware.vidm.audit.model;

public class Alert extends DocumentBase {

    /**
     * Every string field except message is not_analyzed, so those fields match only as whole exact
     * values. Message has no index setting, so it is analyzed as full text, and a search can find
     * it by the words it contains. The type key comes from getSimpleName(), so it follows the
     * class name.
     */
    public static final String ALERT_MAPPING = "{ \"" + Alert.class.getSimpleName() + "\" : {\n"
            + "    \"properties\" : {\n"
            + "        \"baseType\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
            + "\n        \"tenantId\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
            + "\n        \"uuid\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
            + "\n        \"timestamp\" : {\n            \"type\" : \"date\"\n        },"
            + "\n"
            + "        \"username\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
            + "\n        \"ipAddress\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
            + "\n        \"source\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
            + "\n        \"category\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
            + "\n        \"level\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },"
            + "\n"
            + "        \"message\" : {\n            \"type\" : \"string\"\n        }"
            + "\n"
            + "    }\n  }\n}";

    /**
     * A primitive boolean, so it can never be null: every alert starts unacknowledged, as false,
     * until it is set to true.
     */
    private boolean acknowledged = false;
    /**
     * Boxed Integer rather than int, so an alert with no user attached keeps a null id instead of
     * zero.
     */
    private Integer userId;
    private String username;
    private String ipAddress;
    private String source;
    private String category;
    private String level;
    private String message;

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(final boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(final Integer userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(final String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getSource() {
        return source;
    }

    public void setSource(final String source) {
        this.source = source;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(final String level) {
        this.level = level;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }
}
