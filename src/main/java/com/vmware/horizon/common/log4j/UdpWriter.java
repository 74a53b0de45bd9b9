package com.vmware.horizon.common.log4j;

import com.google.common.base.Preconditions;
import com.norrolio.tacsag.common.Const;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each "write" will be turned into one or more udp packets
 * to the listening endpoint.
 */
public class UdpWriter implements OperationalWriter {
    /**
     * Default max packet size in bytes
     */
    public static final int DEFAULT_MAX_PACKET_SIZE = 2046;

    protected int maxPacketSize = DEFAULT_MAX_PACKET_SIZE;
    protected DatagramSocket dgSocket;

    public final InetSocketAddress addr;
    protected final AtomicLong charCount = new AtomicLong(0);

    public UdpWriter(final String host, final int port) {
        this.addr = new InetSocketAddress(host, port);
    }

    @Override
    public void connect() throws IOException {
        synchronized (this) {

            // Reconnecting discards any earlier socket before opening a new one.
            this.close();
            this.dgSocket = new DatagramSocket();
        }
    }

    @Override
    public void write(final String message) {
        try {
            DatagramPacket[] packets = this.createPackets(message);

            synchronized (this) {
                for (DatagramPacket packet : packets) {
                    // Any exception, including a null socket when connect was never called, drops
                    // the whole message silently.
                    this.dgSocket.send(packet);
                }
                this.charCount.addAndGet(message.length());
            }
        } catch (Exception e) {
            // Send errors are ignored
        }

    }

    @Override
    public void flush() throws java.io.IOException {
    }

    @Override
    public long getWrittenChars() {
        return this.charCount.get();
    }

    @Override
    public void close() {
        synchronized (this) {
            if (this.dgSocket != null) {
                this.dgSocket.close();
                this.dgSocket = null;
            }
        }
    }

    /**
     * Create a multi-packet message. Message size is limited to the maximum packet size,
     * so if necessary, break the message in to enough parts that the whole message can
     * be sent.
     *
     * @param message The message to send.
     * @return Array of packets for the message.
     * @throws SocketException if a packet cannot be created
     */
    protected DatagramPacket[] createPackets(final String message) throws SocketException {
        // Empty messages fail here. write swallows the resulting exception, so they are never
        // sent.
        Preconditions.checkArgument(message.length() > 0);

        // Characters per packet are half the byte limit: 2046 gives 1023.
        int maxCharsPerPacket = this.maxPacketSize / 2;
        DatagramPacket[] retVal =
                new DatagramPacket[(message.length() - 1) / maxCharsPerPacket + 1];
        int msgLen = message.length();

        for (int i = 0; i < retVal.length; i++) {
            String currSubString = message.substring(i * maxCharsPerPacket,
                    Math.min((i + 1) * maxCharsPerPacket, msgLen));
            byte[] msgBody = currSubString.getBytes(Const.defaultCharset);
            retVal[i] = new DatagramPacket(msgBody, msgBody.length, this.addr);
        }

        return retVal;
    }

}
