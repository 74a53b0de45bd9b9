package com.vmware.horizon.entitlement.rest.media.approvals;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class RabbitMQConfiguration extends Configuration implements BasicCredentialConfiguration{

    /**
     * These keys are the messages reported by the constraints below, so renaming one changes what
     * callers receive on a failed check.
     */
    public static final String ERROR_USER_NAME_INVALID =
            "approval.configuration.rabbitmq.username.invalid";
    public static final String ERROR_PASSWORD_INVALID =
            "approval.configuration.rabbitmq.password.invalid";
    public static final String ERROR_EXCHANGE_INVALID =
            "approval.configuration.rabbitmq.exchange.invalid";
    public static final String ERROR_QUEUE_INVALID =
            "approval.configuration.rabbitmq.queue.invalid";
    public static final String ERROR_ROUTING_KEY_INVALID =
            "approval.configuration.rabbitmq.routingkey.invalid";
    public static final String ERROR_ADDRESSES_INVALID =
            "approval.configuration.rabbitmq.addresses.invalid";

    // User name used to connect to the RabbitMQ server
    @Size(min = 1, message = ERROR_USER_NAME_INVALID)
    @NotNull(message = ERROR_USER_NAME_INVALID)
    private String userName;

    // password of the user configured for the RabbitMQ server
    @Size(min = 1, message = ERROR_PASSWORD_INVALID)
    @NotNull(message = ERROR_PASSWORD_INVALID)
    private String password;

    // Name of the Exchange attached to the queue from which the requests
    // will be consumed
    @Size(min = 1, message = ERROR_EXCHANGE_INVALID)
    private String exchange;

    // Name of the queue from which the requests will be consumed
    @Size(min = 1, message = ERROR_QUEUE_INVALID)
    private String queue;

    // Routing key used to match messages with the queues bound to the exchange .
    @Size(min = 1, message = ERROR_ROUTING_KEY_INVALID)
    private String routingKey;

    /**
     * Required with at least one entry. Read as a TreeSet, so a JSON array is sorted with
     * duplicates dropped. For example, ["b:5672","a:5672","a:5672"] becomes [a:5672, b:5672].
     */
    @Size(min = 1, message = ERROR_ADDRESSES_INVALID)
    @NotNull(message = ERROR_ADDRESSES_INVALID)
    @JsonDeserialize(as = TreeSet.class , contentAs = String.class)
    private SortedSet<String> addresses;

    /**
     * @return the userName
     */
    @Override
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName the userName to set
     */
    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return the password
     */
    @Override
    public String getPassword() {
        return password;
    }

    /**
     * @param password the password to set
     */
    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return the exchange
     */
    public String getExchange() {
        return exchange;
    }

    /**
     * @param exchange the exchange to set
     */
    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    /**
     * @return the queue
     */
    public String getQueue() {
        return queue;
    }

    /**
     * @param queue the queue to set
     */
    public void setQueue(String queue) {
        this.queue = queue;
    }

    /**
     * @return the routingKey
     */
    public String getRoutingKey() {
        return routingKey;
    }

    /**
     * @param routingKey the routingKey to set
     */
    public void setRoutingKey(String routingKey) {
        this.routingKey = routingKey;
    }

    /**
     * @return the addresses
     */
    public SortedSet<String> getAddresses() {
        // Returns the stored set itself, so changes to it change this configuration.
        return addresses;
    }

    /**
     * @param addresses The addresses to set
     */
    public void setAddresses(Collection<String> addresses) {
        // Copies into a new TreeSet, so entries are sorted and deduplicated, and later changes to
        // the caller's collection are not seen here. A null element throws NullPointerException
        // under natural ordering. A null collection stores null, which then fails @NotNull.
        if (addresses != null)
            this.addresses = new TreeSet<>(addresses);
        else
            this.addresses = null;
    }
}
