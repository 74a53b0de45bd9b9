/*
 * Two tests send operational log records to a loopback listener. The first runs the appender
 * class's main in a child JVM that connects over TCP, and reads records terminated by carriage
 * returns. The second wires a UdpWriter into an appender directly. It checks threshold filtering,
 * MDC fields, flattening of line breaks and the character count, then the host:port parsing.
 */
package com.vmware.horizon.common.log4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;

/** Operational log events to a loopback log server over TCP and UDP. */
class OperationalNetworkAppenderTest {

    @Test
    void mainSendsHundredRecordsOverTcpAndExits() throws Exception {
        // Port 0 picks a free port; a backlog of one suffices for the single connection from the
        // child.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // the tool's main in a JVM of its own, as it is run
            Process tool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-cp", System.getProperty("java.class.path"), OperationalNetworkAppender.class.getName(),
                    "127.0.0.1:" + server.getLocalPort()).inheritIO().start();
            // Reads time out after five seconds, so a stalled child fails the test instead of
            // blocking it.
            try (Socket s = server.accept()) {
                s.setSoTimeout(5000);
                InputStream in = s.getInputStream();
                StringBuilder record = new StringBuilder();
                int records = 0;
                // Bytes are read one at a time. Each '\r' closes a record; a -1 fails the test
                // with the count received so far.
                while (records < 100) {
                    int c = in.read();
                    assertTrue(c >= 0, "connection closed after " + records + " records");
                    if (c == '\r') {
                        records++;
                        if (records == 1) {
                            // The first record must start with a four-digit year and contain
                            // ERROR, two tokens and an empty MDC pair "(,)". It then has a logger
                            // token and the message "this thing" followed by a space.
                            assertTrue(record.toString().matches("\\d{4}-.* ERROR \\S+ \\S+ \\(,\\) \\S+ this thing "), record.toString());
                        }
                        record.setLength(0);
                    } else {
                        record.append((char) c);
                    }
                }
            }
            // The child is killed whether or not it exited, so a hung process never outlives the
            // test; only then is the exit asserted.
            boolean exited = tool.waitFor(30, TimeUnit.SECONDS);
            tool.destroyForcibly();
            assertTrue(exited, "the tool exits after sending");
        }
    }

    @Test
    void udpRecordsWithThresholdAndLogContext() throws Exception {
        try (DatagramSocket listener = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            listener.setSoTimeout(5000);
            OperationalNetworkAppender appender = new OperationalNetworkAppender(true);
            // The writer field is replaced with a UDP writer aimed at the listener and connected
            // before any event is appended.
            appender.opWriter = new UdpWriter("127.0.0.1", listener.getLocalPort());
            appender.opWriter.connect();
            // With threshold WARN the INFO event is never sent. If it were, receive would return
            // it first and the assertions would fail.
            appender.setThreshold(Level.WARN);
            Logger logger = Logger.getLogger("a.b.C");
            // MDC values appear in the record as "(acme,jdoe)". They are removed in finally so
            // that later logging on this thread does not carry them.
            MDC.put("Org", "acme");
            MDC.put("User", "jdoe");
            try {
                appender.doAppend(new LoggingEvent("x", logger, Priority.INFO, "dropped", null));
                appender.doAppend(new LoggingEvent("x", logger, Priority.ERROR, "line1\rline2", null));
            } finally {
                MDC.remove("Org");
                MDC.remove("User");
            }
            DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
            listener.receive(packet);
            String msg = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            assertTrue(msg.contains(" TIMER "), msg);
            // The logger "a.b.C" is printed as "b.C". The '\r' inside the message becomes a space,
            // leaving the trailing '\r' as the only record terminator.
            assertTrue(msg.endsWith("(acme,jdoe) b.C line1 line2 \r"), msg);
            // The counter must equal the one datagram's length, which shows that the dropped INFO
            // event added nothing.
            assertEquals(msg.length(), appender.getWrittenChars(), "only the event sent is counted");
            appender.close();
        }
        // Without a port, 5140 is used; "logs:6000" gives 6000; a non-numeric port is not caught
        // and surfaces as NumberFormatException.
        assertEquals(5140, OperationalNetworkAppender.getHostPort("logs").getSecond());
        assertEquals(6000, OperationalNetworkAppender.getHostPort("logs:6000").getSecond());
        assertThrows(NumberFormatException.class, () -> OperationalNetworkAppender.getHostPort("logs:x"));
    }
}
