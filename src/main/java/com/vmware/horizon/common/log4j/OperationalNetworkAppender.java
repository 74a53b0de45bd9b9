/*
 * Log4j appender that turns each event into one line ending in a carriage return and sends it
 * through an OperationalWriter. The constructor fixes the header layout, the body layout, the
 * deploy type and the host name. setHost then installs a TcpRetryWriter for the parsed address.
 * setHost must run before append, close, flush or getWrittenChars, since those use opWriter, which
 * is null until then. append filters by threshold, and createMessageString joins header, deploy
 * type, host name and body.
 */
package com.vmware.horizon.common.log4j;

import com.google.common.base.Preconditions;
import com.vmware.horizon.common.utils.collections.Pair;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.EnhancedPatternLayout;
import org.apache.log4j.Layout;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Sends operational log events to a remote log server over TCP. Each message is prefixed
 * with a header, the deploy type and the host name.
 */
public class OperationalNetworkAppender extends AppenderSkeleton {
    public static final String DEPLOY_TYPE_PROP = "HorizonDeployType";
    public static final String HOST_NAME_PROP = "HorizonHostName";

    public static final int DEFAULT_PORT = 5140;

    protected OperationalWriter opWriter;
    protected String logServer;
    protected Integer logServerPort;
    final String deployType;
    final String hostName;

    final Layout headerLayout;

    /**
     * Checks the JVM system property first, then an environment variable of the same name, and
     * only when both are null returns the default.
     */
    public static String loadProperty(String propertyName, String defaultVal) {
        String retVal = null;
        retVal = System.getProperty(propertyName);
        if (retVal == null) {
            retVal = System.getenv(propertyName);
            if (retVal == null) {
                retVal = defaultVal;
            }
        }
        return retVal;
    }

    /**
     * The resolved local name, or "UNKNOWN_HOST" when lookup fails, is only the default, so a
     * HorizonHostName property or environment variable overrides it.
     */
    public static String loadHostName() {
        String localHostname;
        try {
            InetAddress addr = InetAddress.getLocalHost();
            localHostname = addr.getHostName();
        } catch (UnknownHostException uhe) {
            localHostname = "UNKNOWN_HOST";
        }

        return loadProperty(HOST_NAME_PROP, localHostname);
    }

    /**
     * isForTimer puts the word TIMER in the header where the padded level would go; both headers
     * print the timestamp in ISO8601 UTC.
     */
    public OperationalNetworkAppender(boolean isForTimer) {
        if (isForTimer) {
            this.headerLayout =
                    new EnhancedPatternLayout("%d{ISO8601}{UTC} TIMER");
        } else {
            this.headerLayout =
                    new EnhancedPatternLayout("%d{ISO8601}{UTC} %-5p");
        }
        // The inherited layout field holds the body; its trailing \r is replaced in
        // createMessageString.
        this.layout =
                new EnhancedPatternLayout("(%X{Org},%X{User}) %c{2} %m\r");
        this.deployType = loadProperty(DEPLOY_TYPE_PROP,
                "dev");
        this.hostName = loadHostName();
    }

    public OperationalNetworkAppender() {
        this(false);
    }

    public OperationalNetworkAppender(boolean isForTimer, String logServer) {
        this(isForTimer);
        setHost(logServer);
    }

    public String createMessageString(final LoggingEvent event) {
        // Every \r in the body, including the layout's own trailing one, becomes a space, so the
        // message carries exactly one \r, at its end: a body of "(o,u) a.B hi\r" becomes "(o,u)
        // a.B hi ".
        String messageBody = this.layout.format(event).replace('\r', ' ');
        String header = this.headerLayout.format(event);
        return String.format("%s %s %s %s\r", header, this.deployType,
                this.hostName, messageBody);
    }

    @Override
    protected void append(final LoggingEvent event) {
        // main calls append directly rather than through doAppend, so this threshold check still
        // applies there.
        if (!this.isAsSevereAsThreshold(event.getLevel())) {
            return;
        }

        String msg = this.createMessageString(event);
        this.opWriter.write(msg);
    }

    @Override
    public void close() {
        this.opWriter.close();
    }

    @Override
    public boolean requiresLayout() {
        // Returns false because both layouts are built in the constructor, so configuration need
        // not supply one.
        return false;
    }

    /**
     * Writes a bare carriage return to the log server when the writer is a TcpRetryWriter.
     */
    void sendBunk() {
        if (this.opWriter instanceof TcpRetryWriter) {
            ((TcpRetryWriter) this.opWriter).sendBunk("\r");
        }
    }

    public void flush() throws java.io.IOException {
        this.opWriter.flush();
    }

    public long getWrittenChars() {
        return this.opWriter.getWrittenChars();
    }

    /**
     * Our hostname can either be of the form hostname or hostname:port. In the former case
     * the default port is used.
     * @param logServer The host name string to use.
     */
    public void setHost(final String logServer) {
        Pair<String, Integer> portPair =
                getHostPort(logServer);
        this.logServer = portPair.getFirst();
        this.logServerPort = portPair.getSecond();
        // Each call builds a fresh writer for the newly parsed address and port.
        this.opWriter = new TcpRetryWriter(this.logServer,
                this.logServerPort);
        try {
            // On failure, TcpRetryWriter retries in the background after 3 s, doubling the delay
            // up to 5 min, so an unreachable server does not make setHost throw.
            this.opWriter.connect();
        } catch (IOException ioe) {
            if (this.opWriter instanceof TcpRetryWriter) {
                ((TcpRetryWriter) this.opWriter).setupReconnectTimer();
            }
        }
    }

    public String getHost() {
        return this.logServer + ":" + this.logServerPort;
    }

    /**
     * Splits at the first colon only: "loghost:6000" gives ("loghost", 6000) and "loghost" gives
     * ("loghost", 5140). Integer.decode also accepts forms such as "0x1770". A non-numeric port
     * throws NumberFormatException, and null throws IllegalArgumentException.
     */
    public static Pair<String, Integer> getHostPort(final String logServer) {
        Preconditions.checkArgument(logServer != null);
        String[] parts = logServer.split(":", 2);
        Integer port = DEFAULT_PORT;
        if (parts.length == 2) {
            port = Integer.decode(parts[1]);
        }
        return new Pair<String, Integer>(parts[0], port);
    }

    /**
     * Sends 100 sample error events to the log server given as the first argument.
     * @param args Command line for the main method.
     */
    public static void main(final String[] args) {
        // args[0] is host or host:port. The retry timer runs on a daemon thread, so the JVM can
        // exit after the loop.
        OperationalNetworkAppender appender =
                new OperationalNetworkAppender(false, args[0]);
        for (int i = 0; i < 100; i++) {
            appender.append(new LoggingEvent("com.origami.foo",
                    Logger.getLogger(
                            OperationalNetworkAppender.class),
                    Priority.ERROR, "this thing", null));
        }
    }
}
