package com.vmware.horizon.messaging.model;

/**
 * The way to send request
 * 
 */
public enum ChannelType {
    /**
     * The message is indirectly consumed repeatedly by performing a HTTP POST
     * request to given URI
     */
    HTTP,
    /**
     * The message gets indirectly consumed by sending the message over a socket
     * to given URI which is based on SockJS protocol
     */
    SOCKJS,
    /**
     * The message is directly consumed in memory without going over HTTP/socket
     * protocol.
     * 
     * @see ConsumerTO
     */
    LOCAL
}
