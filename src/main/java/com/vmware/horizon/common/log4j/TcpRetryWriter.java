package com.vmware.horizon.common.log4j;

import com.vmware.horizon.common.utils.logging.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Wrap a TCP connection with a connect to retry logic.
 */
class TcpRetryWriter implements OperationalWriter {
    /**
     * Both values are in milliseconds. Retries wait 3, 6, 12, 24, 48, 96, 192 seconds, then 300
     * seconds from then on.
     */
    public static final long INITIAL_RETRY_TIME = 3000;
    public static final long MAX_RETRY_TIME = 300000;

    final int port;
    final String hostName;
    AtomicLong charCount = new AtomicLong(0);
    /**
     * A null writer means not connected. Every replacement goes through compareAndSet in
     * connect(Writer).
     */
    AtomicReference<Writer> writer = new AtomicReference<Writer>();
    RetryClass retryClass = null;
    long retryTime = INITIAL_RETRY_TIME;

    /**
     * This Timer owns a background thread that runs every RetryClass. It is a daemon thread, so a
     * program that is done sending (such as OperationalNetworkAppender's main) exits.
     */
    final Timer retryTimer = new Timer(true);

    TcpRetryWriter(final String hostName, final int port) {
        this.port = port;
        this.hostName = hostName;
    }

    /**
     * Initiate a new connection attempt. Set the retry
     * interval time. Increase the retry interval.
     */
    protected class RetryClass extends TimerTask {
        @Override
        public void run() {
            LogUtil.setGUID("RetryClass");
            /// After an exception, we set the retryTime to the next value.
            try {
                connect();
            } catch (final IOException ioe) {
                /// OK, increase the retryTime for the next attempt.
                retryTime = Math.min(retryTime * 2, MAX_RETRY_TIME);
                synchronized (retryTimer) {
                    // retryClass is cleared first because setupReconnectTimer schedules nothing
                    // while a task is recorded.
                    retryClass = null;
                    setupReconnectTimer();
                }
            }
        }
    }

    protected Writer connectInternal() throws IOException {
        Socket socket = new Socket();
        InetSocketAddress addr = new InetSocketAddress(this.hostName, this.port);
        socket.connect(addr);
        OutputStream outputStream = socket.getOutputStream();
        return new OutputStreamWriter(outputStream);
    }

    @Override
    public void connect() throws IOException {
        this.connect(this.writer.get());
    }

    void setupReconnectTimer() {
        synchronized (this.retryTimer) {
            // At most one retry task is pending at a time, however many writes fail.
            if (this.retryClass == null) {
                this.retryClass = new RetryClass();
                try {
                    this.retryTimer.schedule(this.retryClass, this.retryTime);
                } catch (final IllegalStateException ise) {
                    // The timer was cancelled by close(); no further retries.
                }
            }
        }
    }

    @Override
    public void close() {
        synchronized (this) {
            synchronized (this.retryTimer) {
                this.retryTimer.cancel();
            }
            // Clearing the writer first makes concurrent writes see no connection and drop their
            // messages.
            Writer currentWriter = this.writer.getAndSet(null);
            if (currentWriter == null) {
                return;
            }
            try {
                currentWriter.close();
            } catch (IOException e) {
            }
        }
    }

    void connect(final Writer oldWriter) throws IOException {
        Writer newWriter = connectInternal();
        // The new connection is installed only if the current writer is still oldWriter. If
        // another thread already replaced it, the extra socket is closed. The no-argument connect
        // passes the writer installed at that moment, so it replaces whatever is installed.
        if (!this.writer.compareAndSet(oldWriter, newWriter)) {
            try {
                newWriter.close();
            } catch (final IOException ioe) {
            }
        } else {
            if (oldWriter != null) {
                try {
                    oldWriter.close();
                } catch (final IOException ioe) {
                }
            }
            // A successful connect resets the backoff to 3 seconds.
            this.retryClass = null;
            this.retryTime = INITIAL_RETRY_TIME;
        }
    }

    @Override
    public void write(final String message) {
        this.write(message, false);
    }

    /**
     * Try to write a message and on error attempt to reconnect.
     *
     * @param message The character string to write.
     * @param dontRetry True if not to retry on error.
     */
    void write(final String message, final boolean dontRetry) {
        Writer currentWriter = this.writer.get();
        if (currentWriter != null) {
            try {
                // Holding the lock keeps concurrent messages from interleaving. charCount counts
                // characters, not bytes.
                synchronized (this) {
                    currentWriter.write(message);
                    currentWriter.flush();
                    this.charCount.addAndGet(message.length());
                }
            } catch (final IOException ioe) {
                if (!dontRetry) {
                    try {
                        // Reconnect once and retry with dontRetry set, so a second failure cannot
                        // recurse. That message is then dropped.
                        this.connect(currentWriter);
                        this.write(message, true);
                    } catch (final IOException e) {
                        // Reconnect error, setup reconnect timer to try again
                        this.setupReconnectTimer();
                    }
                } else {
                    // Already retried once; leave it to the retry timer
                    this.setupReconnectTimer();
                }
            }
        } else {
            // With no connection, the message is dropped and a reconnect is scheduled.
            System.out.println("Writer is null");
            this.setupReconnectTimer();
        }
    }

    /**
     * Writes the given string to the current connection without counting it; write
     * errors are ignored.
     *
     * @param message The character string to write.
     */
    void sendBunk(final String message) {
        Writer currentWriter = this.writer.get();
        if (currentWriter != null) {
            try {
                synchronized (this) {
                    currentWriter.write(message);
                    currentWriter.flush();
                }
            } catch (final IOException ioe) {
                // We're in reconnect mode
            }
        }
    }

    @Override
    public void flush() throws java.io.IOException {
        Writer currentWriter = this.writer.get();
        if (currentWriter != null) {
            synchronized (this) {
                currentWriter.flush();
            }
        }
    }

    @Override
    public long getWrittenChars() {
        return this.charCount.get();
    }

}
